// Stand-in for GMS Status: the status code of a Google API call.
package api;

public final class Status {
    public final int code;

    public Status(int code) {
        this.code = code;
    }
}
