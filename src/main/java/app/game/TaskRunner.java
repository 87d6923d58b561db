/*
 * Runnable whose five Object slots are read according to kind. Kind 0 shows a rewarded ad: first
 * is the ad, second the activity, third the context, fourth the action run after dismissal, and
 * fifth the action handed to the reward adapter. Any other kind links futures: first is the task
 * future, second the settable output, third the future to forward, fourth the future whose
 * cancellation is watched, and fifth the executor state.
 */
package app.game;

import android.content.Context;

import rewarded.RewardedAd;
import com.google.common.util.concurrent.AbstractFuture;
import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.util.concurrent.SettableFuture;
import com.malikoglu.counterops.MainActivity;

import ads.FullScreenCallback;
import futures.RunState;
import futures.SequencedExecutor;
import futures.TaskFuture;

public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    public TaskRunner(Object first, Object second, Object third, Object fourth, Object fifth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final void run() {
        Object fifthValue = this.fifth;
        Object fourthValue = this.fourth;
        Object thirdValue = this.third;
        Object secondValue = this.second;
        Object firstValue = this.first;
        switch (this.kind) {
            case 0: {
                RewardedAd rewardedAd = (RewardedAd) firstValue;
                MainActivity mainActivity = (MainActivity) secondValue;
                Context context = (Context) thirdValue;
                PostAction postAction = (PostAction) fourthValue;
                // Kind 1 makes the callback reload a rewarded ad rather than an interstitial when
                // this ad closes or fails to show. It is set before show so neither event is
                // missed.
                FullScreenCallback adLoader2 = new AdLoader2(context, postAction, 1);
                rewardedAd.setFullScreenContentCallback(adLoader2);
                CallbackAdapter callbackAdapter = new CallbackAdapter(0, (PostAction) fifthValue);
                rewardedAd.show(mainActivity, callbackAdapter);
                return;
            }
            default: {
                AbstractFuture taskFuture = (TaskFuture) firstValue;
                // Once the task is done, its result future is forwarded to the output. Otherwise a
                // cancelled upstream cancels the task, but only when the state swaps from NOT_RUN
                // to CANCELLED. A task already past NOT_RUN is therefore never cancelled here, and
                // racing callers cancel it at most once; false means no interrupt. If neither
                // condition holds, nothing happens.
                if (taskFuture.isDone()) {
                    ((SettableFuture) secondValue).setFuture((ListenableFuture) thirdValue);
                } else if (((ListenableFuture) fourthValue).isCancelled()) {
                    RunState notRun = RunState.NOT_RUN;
                    RunState cancelled = RunState.CANCELLED;
                    if (((SequencedExecutor) fifthValue).compareAndSet(notRun, cancelled)) {
                        taskFuture.cancel(false);
                    }
                }
                return;
            }
        }
    }
}
