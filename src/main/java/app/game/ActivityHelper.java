/*
 * Connects activity callbacks to the consent flow and to ad start-up. onFinish, and the
 * ActionRunner built in onRequestAd, pass the consent state to Navigator.handleConsent and start
 * ads when they are allowed. onRequestAd skips the form when ConsentController's current state
 * already allows ads. Otherwise it builds a FormBuildTask from the controller's holders and starts
 * it with a success callback and a failure callback, each wrapping the same ActionRunner.
 */
package app.game;

import app.ads.AdState;
import callbacks.ActivityCallback;
import callbacks.ResumeCallback;
import com.malikoglu.counterops.MainActivity;
import consent.form.ConsentController;
import consent.FormBuildTask;
import consent.FormBuilderFactory;
import consent.form.FormError;
import consent.FormLoader;
import consent.FormRequest;
import consent.form.FormState;
import consent.form.Provider;
import consent.ThreadChecks;
import factories.DeferredFactory;
import graph.LinkedFactory;
import inject.ValueSource;
import navigation.Navigator;
import app.checks.Checks;
import support.MultiCallback;
import tasks.BoundAction;

public final class ActivityHelper implements ActivityCallback, ResumeCallback {
    public final MainActivity activity;
    public final FormState state;

    public ActivityHelper(MainActivity mainActivity, FormState formState) {
        this.activity = mainActivity;
        this.state = formState;
    }

    @Override
    public void onFinish() {
        FormState state = this.state;
        Checks.checkNotNull(state);
        MainActivity activity2 = this.activity;
        Navigator.handleConsent(activity2, state);
        boolean canRequestAds = state.canRequestAds();
        if (canRequestAds) {
            AdState.initialize(activity2);
        }
    }

    @Override
    public void onRequestAd() {
        MainActivity activity = this.activity;

        // Action 0 null-checks the state before consent handling, and this one runner serves the
        // immediate path and both form callbacks.
        ActionRunner load = new ActionRunner(activity, state, 0);
        // The state read from ConsentController, not the stored state field, decides whether the
        // form can be skipped.
        if (((FormState) ((ValueSource) ConsentController.getInstance(activity).dialogState).provide()).canRequestAds()) {
            load.execute();
            return;
        }
        FormLoader loader = (FormLoader) ((ValueSource) ConsentController.getInstance(activity).listenerHolder).provide();
        ThreadChecks.checkMainThread();
        BoundAction onLoaded = new BoundAction(12, activity, load);
        MultiCallback onFailed = new MultiCallback(8, load);
        ThreadChecks.checkMainThread();
        FormRequest request = (FormRequest) loader.pendingRequest.get();
        // With no pending request no form can be built, so the failure callback gets error code 3
        // at once and the task graph is never assembled.
        if (request == null) {
            onFailed.onFailure(new FormError(3, "No available form can be built.").toPublicError());
            return;
        }
        FormBuilderFactory factory = (FormBuilderFactory) loader.builderFactory.get();
        ConsentController controller = factory.controller;
        webkit.Arena appModule = (webkit.Arena) controller.appHolder;
        Provider appProvider = Provider.singleton(new DeferredFactory(5, appModule));
        webkit.Arena requestHolder = new webkit.Arena(9, request);
        // taskSlot is handed to linked while still empty and is filled only after taskProvider
        // exists, which closes the loop taskProvider, binder, linked, taskSlot.
        MultiCallback taskSlot = new MultiCallback(9, false);
        webkit.Arena module = (webkit.Arena) controller.appHolder;
        ValueSource handlers = (ValueSource) controller.handlerHolder;
        LinkedFactory linked = new LinkedFactory(module, appProvider, (ValueSource) controller.queueHolder, (ValueSource) controller.executorHolder, taskSlot, handlers, 3);
        BoundAction binder = new BoundAction(13, appProvider, linked);
        Provider taskProvider = Provider.singleton(new LinkedFactory(module, (ValueSource) controller.urlHolder, appProvider, handlers, requestHolder, binder, 2));
        // the slot may be bound only once
        if (taskSlot.delegate != null) {
            throw new IllegalStateException();
        }
        // The slot must be bound before taskSlot.get(), which the next line uses to obtain the
        // task and start it.
        taskSlot.delegate = taskProvider;
        ((FormBuildTask) taskSlot.get()).start(onLoaded, onFailed);
    }
}
