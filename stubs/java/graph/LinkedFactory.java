// Stand-in for UMP's form factories told apart by their last argument: 2 makes the form-build task, 3 a form.
package graph;

import android.app.Application;

import consent.FormBuildTask;
import consent.form.FormSession;
import inject.ValueSource;
import support.MultiCallback;
import tasks.BoundAction;

public final class LinkedFactory implements ValueSource {
    public final webkit.Arena module;
    public final Object a;
    public final Object b;
    public final Object c;
    public final Object d;
    public final Object e;
    public final int kind;

    public LinkedFactory(webkit.Arena module, ValueSource app, ValueSource requests, ValueSource executor,
                         MultiCallback task, ValueSource handlers, int kind) {
        this.module = module;
        this.a = app;
        this.b = requests;
        this.c = executor;
        this.d = task;
        this.e = handlers;
        this.kind = kind;
    }

    public LinkedFactory(webkit.Arena module, ValueSource forms, ValueSource app, ValueSource handlers,
                         webkit.Arena request, BoundAction binder, int kind) {
        this.module = module;
        this.a = forms;
        this.b = app;
        this.c = handlers;
        this.d = request;
        this.e = binder;
        this.kind = kind;
    }

    @Override
    public Object provide() {
        if (kind == 2) {
            return new FormBuildTask((webkit.Arena) d, (BoundAction) e);
        }
        return new FormSession((Application) module.provide());
    }
}
