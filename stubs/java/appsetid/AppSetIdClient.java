// Stand-in for the GMS app set ID client: its `fallback` is the local client used when Play services cannot answer.
package appsetid;

public final class AppSetIdClient {
    public final Object fallback;

    public AppSetIdClient(Object fallback) {
        this.fallback = fallback;
    }
}
