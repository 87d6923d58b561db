// Stand-in for UMP's executor factories: BACKGROUND makes the background executor of the consent work.
package consent.form;

import inject.ValueSource;

public final class ExecutorProviders implements ValueSource {
    public static final ExecutorProviders BACKGROUND = new ExecutorProviders();

    @Override
    public Object provide() {
        return new BackgroundExecutor();
    }
}
