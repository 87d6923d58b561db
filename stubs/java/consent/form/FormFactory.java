// Stand-in for UMP's consent-info updater factory: holds the parts the consent update is made of.
package consent.form;

import holders.TaggedTriple;

public final class FormFactory {
    public final webkit.Arena module;
    public final Provider executor;
    public final Provider handler;
    public final Provider store;
    public final LinkedProvider app;
    public final TaggedTriple listeners;
    public final Provider formLoader;

    public FormFactory(webkit.Arena module, Provider executor, Provider handler, Provider store,
                       LinkedProvider app, TaggedTriple listeners, Provider formLoader) {
        this.module = module;
        this.executor = executor;
        this.handler = handler;
        this.store = store;
        this.app = app;
        this.listeners = listeners;
        this.formLoader = formLoader;
    }
}
