// Stand-in for UMP's reference to its consent component.
package wiring;

public final class TaggedReference implements data.Store {
    public final int kind;
    public final Object component;

    public TaggedReference(int kind, Object component) {
        this.kind = kind;
        this.component = component;
    }
}
