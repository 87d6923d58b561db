package app.game;

import appupdate.InstallState;
import appupdate.InstallStateListener;

/**
 * Install-state listener registered with the update manager: a finished download (installStatus 11)
 * marks the controller downloaded, as the update-info listeners do.
 */
public final class UpdateManagerRef implements InstallStateListener {
    public final AppUpdateController controller;

    public UpdateManagerRef(AppUpdateController appUpdateController) {
        this.controller = appUpdateController;
    }

    @Override
    public final void onStateUpdate(InstallState state) {
        if (state.installStatus == 11) {
            controller.downloaded = true;
        }
    }
}
