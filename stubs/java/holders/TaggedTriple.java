// Stand-in for UMP's three-part values and factories: app info (package, publisher, version), and kind 8 the consent information.
package holders;

import consent.form.FormState;
import inject.ValueSource;

public final class TaggedTriple implements ValueSource {
    public final Object first;
    public final Object second;
    public final Object third;
    public final int kind;

    public TaggedTriple(Object first, Object second, Object third, int kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public Object provide() {
        if (kind == 8) {
            return new FormState();
        }
        return this;
    }
}
