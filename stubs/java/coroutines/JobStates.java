// Stand-in for kotlinx.coroutines' JobSupport symbols and unboxState.
package coroutines;

import keys.NamedKey;

public final class JobStates {
    public static final Object ALREADY_COMPLETING = new NamedKey("COMPLETING_ALREADY");

    private JobStates() {
    }

    /** The state a job reports; these stand-ins keep no boxed incomplete states, so it is the state itself. */
    public static Object unbox(Object state) {
        return state;
    }
}
