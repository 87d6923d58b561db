// Stand-in for Kotlin's Function1: a call with one argument that returns a value.
package functions;

public interface Emitter {
    Object apply(Object value);
}
