/*
 * Runs work on whatever thread executes it, chosen by kind. It either invokes a callback or
 * DeferredPost directly, or requests a service result for a menu holder. In the last case it
 * creates the holder's ServiceManager on first use and keeps it on the holder, so later runs reuse
 * it. The request's success is delivered on the main-thread executor to a Receiver that stores the
 * result as pendingReview.
 */
package app.game;

import android.content.Context;

import com.malikoglu.counterops.MainActivity;

import review.MenuHolder;
import kotlin.jvm.functions.Function0;
import manager.ServiceManager;
import service.ServiceClient;
import tasks.Task;
import tasks.TaskExecutors;

public final class RunnableTask implements Runnable {

    public final int kind;

    public final Object target;

    public RunnableTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        Object target = this.target;
        switch (kind) {
            case 0: {
                Function0 r = (Function0) target;
                r.invoke();
                return;
            }
            case 1: {
                DeferredPost post = (DeferredPost) target;
                post.invoke();
                return;
            }
            default: {
                MenuHolder menu = (MenuHolder) target;
                try {
                    // Lazily create the service manager, then request a result and store it on the holder.
                    ServiceManager manager = (ServiceManager) menu.manager;
                    if (manager == null) {
                        Context base = (MainActivity) menu.activity;
                        Context appContext = base.getApplicationContext();
                        // Prefers the application context over the activity itself, falling back
                        // to the activity when none is returned.
                        Context ctx = appContext != null ? appContext : base;
                        manager = new ServiceManager(new ServiceClient(ctx));
                        menu.manager = manager;
                    }
                    Task task = manager.request();
                    Receiver receiver = new Receiver(1, menu);
                    CallbackAdapter callbackAdapter = new CallbackAdapter(1, receiver);
                    // getClass() dereferences task, so a null request result throws here and is
                    // swallowed by the catch below.
                    task.getClass();
                    // When the request succeeds, the receiver stores the result on the holder. Any
                    // failure before this point is ignored, so no result is stored.
                    task.addSuccessListener(TaskExecutors.mainThread, callbackAdapter);
                } catch (Throwable ignored) {
                }
                return;
            }
        }
    }
}
