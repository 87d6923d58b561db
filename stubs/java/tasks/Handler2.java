// Stand-in for Google Play services' OnFailureListener.
package tasks;

public interface Handler2 {
    void onFailure(Exception e);
}
