// Stand-in for Google Play services' OnCanceledListener (also named tasks.DoneListener in webkit/Arena.kt).
package tasks;

public interface TaskListener {
    void onComplete();
}
