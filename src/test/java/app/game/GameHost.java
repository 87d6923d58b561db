/*
 * Starts the app for a test and draws frames until the loading screen is gone. If a frame throws
 * GdxRuntimeException, that exception ends the load and is kept in stop rather than failing the
 * start.
 */
package app.game;

import android.content.Intent;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.malikoglu.counterops.MainActivity;
import device.Device;

/**
 * Opens the app on the device stand-in as a player would and draws frames until the loading screen
 * stops where the hidden body-font path of GameUi.resize stops it (loading step kind 0). The game and
 * its objects are then what MainActivity and the loading steps built.
 */
public final class GameHost {
    public final Device device;
    public final MainActivity activity;
    public final CounterTerrorGame game;
    /** The error that stopped the load, or null if it ran to the end. */
    public GdxRuntimeException stop;

    private GameHost(Intent intent) throws ClassNotFoundException {
        // The start overrides are static: a run starts with only those its own launch extras give.
        ResourceCache.cache.clear();
        device = new Device(intent);
        activity = (MainActivity) device.activity;
        game = activity.game;
        // At most 60 frames are drawn; the loop ends early once loadingScreen is null or a frame
        // throws.
        for (int i = 0; i < 60 && game.loadingScreen != null; i++) {
            try {
                device.frame();
            } catch (GdxRuntimeException e) {
                stop = e;
                break;
            }
        }
    }

    public static GameHost start() throws ClassNotFoundException {
        // A null intent starts the app with no launch extras.
        return new GameHost(null);
    }

    public static GameHost start(Intent intent) throws ClassNotFoundException {
        return new GameHost(intent);
    }
}
