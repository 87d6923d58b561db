// Stand-in for Kotlin's Function0: a call with no arguments that returns a value.
package app.function;

public interface Action {
    Object run();
}
