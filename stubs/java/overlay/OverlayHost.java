// Stand-in for the GMA overlay host whose listener hears the overlay events.
package overlay;

public final class OverlayHost {
    public OverlayListener listener;
}
