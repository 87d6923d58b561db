// Stand-in for UMP's merged callbacks: kind 8 is the form-load failure listener, kind 9 a provider bound once (Dagger DelegateFactory).
package support;

import app.game.ActionRunner;
import inject.ValueSource;

public final class MultiCallback {
    public final int kind;
    public final Object target;
    public final boolean flag;
    public ValueSource delegate;

    public MultiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.flag = false;
    }

    public MultiCallback(int kind, boolean flag) {
        this.kind = kind;
        this.target = null;
        this.flag = flag;
    }

    /** Kind 8: the form could not be loaded; the app goes on as after a dismissed form. */
    public void onFailure(Object error) {
        ((ActionRunner) target).execute();
    }

    /** Kind 9: what the bound provider makes. */
    public Object get() {
        return delegate.provide();
    }
}
