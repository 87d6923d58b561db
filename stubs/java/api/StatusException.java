// Stand-in for GMS ApiException: a failed Google API call with its status.
package api;

public class StatusException extends Exception {
    public final Status status;

    public StatusException(Status status) {
        super(String.valueOf(status.code));
        this.status = status;
    }
}
