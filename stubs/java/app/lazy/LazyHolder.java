// Stand-in for Kotlin's lazy { }: computes its value once, on first use, from the given supplier.
package app.lazy;

import app.function.Action;

public final class LazyHolder {
    private Action supplier;
    private Object value;

    public LazyHolder(Action supplier) {
        this.supplier = supplier;
    }

    public synchronized Object getValue() {
        if (supplier != null) {
            value = supplier.run();
            supplier = null;
        }
        return value;
    }
}
