// Stand-in for UMP's consent store: the shared preferences the consent result is written to.
package consent.form;

import android.content.SharedPreferences;

public final class FormStore {
    public final SharedPreferences preferences;

    public FormStore(SharedPreferences preferences) {
        this.preferences = preferences;
    }
}
