// Stand-in for UMP's form host: the application and the activity a consent form is shown over.
package consent.form;

import android.app.Activity;
import android.app.Application;

public final class FormHost {
    public final Application application;
    public Activity activity;

    public FormHost(Application application) {
        this.application = application;
    }
}
