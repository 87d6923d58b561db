// Stand-in for a UMP (Dagger) factory linked to the app module: hands out what its linked provider makes.
package consent.form;

import inject.ValueSource;

public final class LinkedProvider implements ValueSource {
    public final webkit.Arena module;
    public final Provider linked;
    public final int kind;

    public LinkedProvider(webkit.Arena module, Provider linked, int kind) {
        this.module = module;
        this.linked = linked;
        this.kind = kind;
    }

    @Override
    public Object provide() {
        return linked.provide();
    }
}
