/*
 * Update-info callback for AppUpdateController with two modes chosen by kind, both marking the
 * controller downloaded when installStatus is 11. Kind 0 starts an immediate update when nothing
 * is running or has failed, for updateAvailability 3, or for 2 if the controller was already set
 * to immediate. Any other kind offers an update for availability 2: it picks immediate or flexible
 * from staleness and the intents the info holds, records the choice in controller.immediate, logs
 * it and starts the flow. Kind 0's availability-2 case therefore depends on the other kind having
 * run first.
 */
package app.game;

import android.app.PendingIntent;

import appupdate.AppUpdateInfo;
import kotlin.jvm.functions.Function1;
import helpers.MathHelper;
import app.checks.Checks;
import kotlin.Pair;
import kotlin.Unit;

public final class UpdateStateListener implements Function1 {
    public final int kind;
    public final AppUpdateController controller;

    public UpdateStateListener(AppUpdateController appUpdateController, int kind) {
        this.kind = kind;
        this.controller = appUpdateController;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                AppUpdateController controller = this.controller;
                AppUpdateInfo info = (AppUpdateInfo) obj;
                Checks.checkNotNullParameter(info, "info");
                if (info.installStatus == 11) {
                    controller.downloaded = true;
                } else if (!controller.failed && !controller.updateRunning) {
                    int status = info.updateAvailability;
                    // Availability 3 launches type 1; availability 2 launches only when
                    // controller.immediate is true; any other value is ignored.
                    if (status == 3 || (controller.immediate && status == 2)) {
                        controller.startUpdate(info, 1);
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                AppUpdateController controller = this.controller;
                AppUpdateInfo info = (AppUpdateInfo) obj;
                Checks.checkNotNullParameter(info, "info");
                if (info.installStatus == 11) {
                    controller.downloaded = true;
                } else if (info.updateAvailability == 2) {
                    int staleness = info.stalenessDays;
                    int type;
                    chooseType:
                    {
                        // At a staleness of 4 days or more, an immediate intent wins. For example,
                        // staleness 5 with both intents gives type 1, while staleness 2 with both
                        // gives type 0.
                        if (staleness >= 4) {
                            // Update options with both required properties set, so this check never fails.
                            byte setProperties = (byte) ((byte) 1 | 2);
                            if (setProperties != 3) {
                                StringBuilder builder = new StringBuilder();
                                if ((setProperties & 1) == 0) {
                                    builder.append(" appUpdateType");
                                }
                                if ((setProperties & 2) == 0) {
                                    builder.append(" allowAssetPackDeletion");
                                }
                                throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
                            }
                            PendingIntent immediateIntent = info.immediateIntent;
                            if (immediateIntent != null) {
                                type = 1;
                                break chooseType;
                            }
                        }
                        // Fallback below 4 days, or when no immediate intent exists: flexible
                        // first, then immediate. For example, staleness 2 with only an immediate
                        // intent gives type 1.
                        byte setProperties = (byte) ((byte) 1 | 2);
                        if (setProperties != 3) {
                            StringBuilder builder = new StringBuilder();
                            if ((setProperties & 1) == 0) {
                                builder.append(" appUpdateType");
                            }
                            if ((setProperties & 2) == 0) {
                                builder.append(" allowAssetPackDeletion");
                            }
                            throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
                        }
                        PendingIntent flexibleIntent = info.flexibleIntent;
                        if (flexibleIntent != null) {
                            type = 0;
                        } else {
                            if (setProperties != 3) {
                                StringBuilder builder = new StringBuilder();
                                if ((setProperties & 1) == 0) {
                                    builder.append(" appUpdateType");
                                }
                                if ((setProperties & 2) == 0) {
                                    builder.append(" allowAssetPackDeletion");
                                }
                                throw new IllegalStateException("Missing required properties:".concat(builder.toString()));
                            }
                            PendingIntent immediateIntent = info.immediateIntent;
                            // With neither intent present no flow can be launched, so it returns
                            // without logging or touching the controller.
                            if (immediateIntent == null) {
                                return Unit.INSTANCE;
                            }
                            type = 1;
                        }
                    }
                    boolean isImmediate = type == 1;
                    // Stored before startUpdate, so the kind-0 listener later also relaunches an
                    // immediate flow for availability 2.
                    controller.immediate = isImmediate;
                    String typeName = controller.immediate ? "immediate" : "flexible";
                    Pair[] params = new Pair[1];
                    params[0] = new Pair("type", typeName);
                    MathHelper.logEvent("app_update_offered", params);
                    controller.startUpdate(info, type);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
