// Stand-in for Play Core's in-app review service client, bound to the application context.
package service;

import android.content.Context;

public final class ServiceClient {
    public final Context context;

    public ServiceClient(Context context) {
        this.context = context;
    }
}
