// Stand-in for Google Play services' OnSuccessListener.
package tasks;

public interface Callback {
    void onSuccess(Object result);
}
