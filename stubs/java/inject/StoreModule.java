// Stand-in for a UMP Dagger module built from the store and the default component.
package inject;

import data.Store;

public final class StoreModule {
    public final Store store;
    public final Defaults component;

    public StoreModule(Store store, Defaults component) {
        this.store = store;
        this.component = component;
    }
}
