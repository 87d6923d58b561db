// Stand-in for a UMP Dagger module built from the Application.
package inject;

import android.app.Application;

public final class ApplicationModule {
    public final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }
}
