// Stand-in for the GMA overlay listener (obfuscated method c0).
package overlay;

public interface OverlayListener {
    void c0();
}
