/*
 * Runs a deferred step after consent handling: it passes the activity and the consent form state
 * to Navigator.handleConsent, then starts ads through AdState.initialize only when that state
 * reports that ads may be requested. The action code given at construction picks the branch. Both
 * branches follow the same order, and code 0 also null-checks the state first.
 */
package app.game;

import app.ads.AdState;
import com.malikoglu.counterops.MainActivity;
import consent.form.FormState;
import navigation.Navigator;
import app.checks.Checks;

public final class ActionRunner {


    public final MainActivity activity;
    public final FormState state;
    public final int action;

    public ActionRunner(MainActivity mainActivity, FormState formState, int action) {
        this.action = action;
        this.activity = mainActivity;
        this.state = formState;
    }

    public final void execute() {
        switch (this.action) {
            case 0: {
                FormState state = this.state;
                Checks.checkNotNull(state);
                MainActivity activity2 = this.activity;
                // handleConsent runs before the canRequestAds check, so the check sees the state
                // as it stands after consent handling.
                Navigator.handleConsent(activity2, state);
                boolean canRequestAds = state.canRequestAds();
                if (canRequestAds) {
                    AdState.initialize(activity2);
                    return;
                }
                return;
            }
            default:
                MainActivity activity = this.activity;
                Navigator.handleConsent(activity, this.state);
                if (this.state.canRequestAds()) {
                    AdState.initialize(activity);
                    return;
                }
                return;
        }
    }
}
