// Stand-in for UMP's controller task run on the background executor (the form's configure_app_assets action).
package consent.form;

public final class ControllerTask implements Runnable {
    public final ConsentController controller;
    public final int kind;

    public ControllerTask(ConsentController controller, int kind) {
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The app assets are configured by the form's server side; the stand-in has no server, so
        // nothing is sent.
    }
}
