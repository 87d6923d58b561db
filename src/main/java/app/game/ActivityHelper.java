package app.game;

import ads.Analytics;
import callbacks.ActivityCallback;
import callbacks.ResumeCallback;
import com.malikoglu.counterops.MainActivity;
import consent.form.ConsentController;
import consent.FormBuildTask;
import consent.FormBuilderFactory;
import consent.FormFailure;
import consent.FormLoader;
import consent.FormRequest;
import consent.form.FormState;
import consent.LazyValue;
import consent.ThreadChecks;
import executors.ExecutorModule;
import factories.DeferredFactory;
import graph.LinkedFactory;
import inject.ValueHolder;
import navigation.Navigator;
import app.checks.Checks;
import support.MultiCallback;
import tasks.BoundAction;

/**
 * Consent callbacks for the main activity. Ads are initialised only after consent allows ad
 * requests.
 */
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
            Analytics.initialize(activity2);
        }
    }

    @Override
    public void onRequestAd() {
        MainActivity activity = this.activity;

        ActionRunner load = new ActionRunner(activity, state, 0);
        // If consent already allows ad requests, the form is skipped and initialisation runs at
        // once.
        if (((FormState) ((LazyValue) ConsentController.of(activity).consentInfo).get()).canRequestAds()) {
            load.execute();
            return;
        }
        FormLoader loader = (FormLoader) ((LazyValue) ConsentController.of(activity).formLoader).get();
        // Loading the form must happen on the main thread, so the thread is checked before the
        // loader is used.
        ThreadChecks.checkMainThread();
        BoundAction onLoaded = new BoundAction(12, activity, load);
        MultiCallback onFailed = new MultiCallback(8, load);
        ThreadChecks.checkMainThread();
        FormRequest request = (FormRequest) loader.pendingRequest.get();
        // With no pending request, the failure callback gets code 3 and no form is shown.
        if (request == null) {
            onFailed.onFailure(new FormFailure(3, "No available form can be built.").toError());
            return;
        }
        FormBuilderFactory factory = (FormBuilderFactory) loader.builderFactory.get();
        ConsentController controller = factory.controller;
        ValueHolder appModule = (ValueHolder) controller.appModule;
        // This same appProvider is handed to both the linked factory and the binder.
        LazyValue appProvider = LazyValue.of(new DeferredFactory(5, appModule));
        ValueHolder requestHolder = new ValueHolder(9, request);
        MultiCallback taskSlot = new MultiCallback(9, false);
        ValueHolder module = (ValueHolder) controller.appModule;
        LazyValue handlers = (LazyValue) controller.handlerProvider;
        // taskSlot goes in empty and is bound below, once taskProvider exists. taskProvider itself
        // depends on this factory through binder.
        LinkedFactory linked = new LinkedFactory(module, appProvider, (LazyValue) controller.requestProvider, (ExecutorModule) controller.executorModule, taskSlot, handlers, 3);
        BoundAction binder = new BoundAction(13, appProvider, linked);
        LazyValue taskProvider = LazyValue.of(new LinkedFactory(module, (LazyValue) controller.formProvider, appProvider, handlers, requestHolder, binder, 2));
        // the slot may be bound only once
        if ((LazyValue) taskSlot.delegate != null) {
            throw new IllegalStateException();
        }
        taskSlot.delegate = taskProvider;
        ((FormBuildTask) taskSlot.get()).start(onLoaded, onFailed);
    }
}
