// Stand-in for UMP's memoising provider (Dagger DoubleCheck): runs its factory once.
package consent.form;

import inject.ValueSource;

public final class Provider implements ValueSource {
    public final ValueSource factory;
    public Object instance;
    public boolean created;

    private Provider(ValueSource factory) {
        this.factory = factory;
    }

    public static Provider singleton(ValueSource factory) {
        return factory instanceof Provider ? (Provider) factory : new Provider(factory);
    }

    @Override
    public synchronized Object provide() {
        // A reentrant call during creation goes unchecked here, whereas Dagger's DoubleCheck
        // throws if it yields a different instance.
        if (!created) {
            instance = factory.provide();
            created = true;
        }
        return instance;
    }
}
