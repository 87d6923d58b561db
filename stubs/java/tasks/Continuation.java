// Stand-in for Google Play services' Continuation (then(Task), named mapAppSetIdError in webkit/Arena.kt): maps a
// finished task to the next result.
package tasks;

public interface Continuation {
    Object mapAppSetIdError(Task task);
}
