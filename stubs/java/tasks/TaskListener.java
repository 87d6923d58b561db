// Stand-in for Google Play services' OnCanceledListener.
package tasks;

public interface TaskListener {
    void onComplete();
}
