// Stand-in for UMP's factory that hands out what the app module holds.
package factories;

import inject.ValueSource;

public final class DeferredFactory implements ValueSource {
    public final int kind;
    public final webkit.Arena module;

    public DeferredFactory(int kind, webkit.Arena module) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public Object provide() {
        return module.provide();
    }
}
