// Stand-in for the GMA request log's shared lock.
package util;

public final class RequestLog {
    public static final Object lock = new Object();

    private RequestLog() {
    }
}
