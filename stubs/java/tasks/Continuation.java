// Stand-in for Google Play services' Continuation: maps a finished task to the next result.
package tasks;

public interface Continuation {
    Object mapAppSetIdError(Task task);
}
