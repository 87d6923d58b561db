// Stand-in for UMP's numbered factory without dependencies: number 10 makes the consent-form loader.
package factories;

import consent.FormLoader;
import inject.ValueSource;

public final class IndexedFactory implements ValueSource {
    public final int index;

    public IndexedFactory(int index) {
        this.index = index;
    }

    @Override
    public Object provide() {
        return new FormLoader();
    }
}
