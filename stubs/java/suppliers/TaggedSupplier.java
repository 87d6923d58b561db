// Stand-in for UMP's supplier that reads from the app module.
package suppliers;

import inject.ValueSource;

public final class TaggedSupplier implements ValueSource {
    public final int kind;
    public final Object module;

    public TaggedSupplier(int kind, Object module) {
        this.kind = kind;
        this.module = module;
    }

    @Override
    public Object provide() {
        return ((ValueSource) module).provide();
    }
}
