// Stand-in for androidx.webkit's WebMessagePortImpl (merged class, chosen by kind): holds a boundary port.
package ports;

public final class PortHolder {
    public final int kind;
    public Object port;

    public PortHolder(int kind, boolean flag) {
        this.kind = kind;
    }
}
