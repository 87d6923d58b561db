/*
 * One class serves several callback interfaces, and kind together with the type of target decides
 * what each method does. create returns target unchanged for kind 4 and otherwise builds a
 * ContextService. onReviewComplete expects target to be a MenuHolder and onRewardEarned expects a
 * PostAction, while onSuccess dispatches on kind.
 */
package app.game;

import android.content.Context;
import android.content.SharedPreferences;

import adsupport.Factory;
import apps.ServiceProvider;
import com.google.android.gms.internal.ads.J2;
import com.google.android.gms.internal.ads.sa;
import components.ComponentKey;
import components.RewardListener;
import kotlin.jvm.functions.Function1;
import review.MenuHolder;
import review.ResultCallback;
import app.checks.Checks;
import services.ContextService;
import services.ServiceKey;
import support.PlatformInfo;
import tasks.Callback;
import tasks.Task;
import kotlin.Pair;
import helpers.MathHelper;

import java.util.concurrent.Executor;

public final class CallbackAdapter implements Factory, ResultCallback, Callback, RewardListener {
    public final int kind;
    public final Object target;

    public CallbackAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public Object create(J2 componentArgs) {
        switch (this.kind) {
            case 4:
                return this.target;
            default:
                // The ContextService is assembled from componentArgs lookups, and target supplies
                // the ComponentKey for the Executor.
                return new ContextService((Context)componentArgs.b(Context.class), ((ServiceProvider)componentArgs.b(ServiceProvider.class)).getKey(), componentArgs.e(ComponentKey.of(ServiceKey.class)), componentArgs.h(PlatformInfo.class), (Executor)componentArgs.i((ComponentKey) this.target));
        }
    }

    @Override
    public void onReviewComplete(Task task) {
        // The task is only null-checked, so a completed flow marks the review as asked whatever
        // its result; apply() updates the preferences in memory at once and writes them to disk in
        // the background.
        Checks.checkNotNullParameter(task, "it");
        ((MenuHolder)this.target).pendingReview = null;
        MathHelper.logEvent("app_review_flow", new Pair("result", "shown"));
        ((SharedPreferences)((MenuHolder) this.target).prefs).edit().putBoolean("review_asked", true).apply();
    }

    @Override
    public void onRewardEarned(sa rewardItem) {
        // The event is logged before the revive action runs, so it is recorded even if the action
        // throws.
        MathHelper.logEvent("ad_rewarded", new Pair("placement", "revive"));
        ((PostAction)this.target).invoke();
    }

    @Override
    public void onSuccess(Object obj) {
        switch (this.kind) {
            // For kind 1 the target must be a Receiver. For any other kind it must be a Function1.
            case 1:
                ((Receiver)this.target).invoke(obj);
                return;
            default:
                ((Function1) this.target).invoke(obj);
                return;
        }
    }
}
