package app.game;

/**
 * Listener handle registered with the update manager; it only holds the controller.
 */
public final class UpdateManagerRef {
    public final AppUpdateController controller;

    public UpdateManagerRef(AppUpdateController appUpdateController) {
        this.controller = appUpdateController;
    }
}
