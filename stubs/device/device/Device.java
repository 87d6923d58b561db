// Device stand-in (test class path only): the phone that hosts the app. It starts MainActivity under
// Robolectric, answers for the app's own media files, gives libGDX a GL thread (surface size, one
// onDrawFrame a frame, with the main looper run between frames) and delivers touches and keys.
package device;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidGraphics;
import java.lang.reflect.Proxy;
import java.time.Duration;
import javax.microedition.khronos.opengles.GL10;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;

public final class Device {
    public static final String MAIN_ACTIVITY = "com.malikoglu.counterops.MainActivity";

    public final Activity activity;
    public final AndroidGraphics graphics;
    /**
     * Every GL10 call does nothing and returns 0, false or null, where a phone would give a real
     * GL context.
     */
    private final GL10 gl10 = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[]{GL10.class},
            (proxy, method, args) -> method.getReturnType() == int.class ? 0 : method.getReturnType() == boolean.class ? false : null);
    public int frames;

    /** Starts MainActivity with the given launch intent (or none) on a 1280x720 surface. */
    @SuppressWarnings("unchecked")
    public Device(Intent intent) throws ClassNotFoundException {
        // Every media source reports a 1000 ms duration with no preparation delay, whatever the
        // file holds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(MAIN_ACTIVITY);
        ActivityController<? extends Activity> controller = intent == null
                ? Robolectric.buildActivity(main) : Robolectric.buildActivity(main, intent);
        activity = controller.setup().get();
        graphics = (AndroidGraphics) Gdx.graphics;
        graphics.setGL20(GpuStandIn.create());
        graphics.onSurfaceChanged(gl10, 1280, 720);
        idle();
    }

    /**
     * Draws one frame 16 ms after the last, then runs what the frame posted to the main thread. The
     * backend reads Robolectric's clock, which moves only when it is told to.
     */
    public void frame() {
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        graphics.onDrawFrame(gl10);
        frames++;
        idle();
    }

    /** Draws the given number of frames, 16 ms apart. */
    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            frame();
        }
    }

    public void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** A finger at (x, y) in screen pixels, top-left origin; reaches the game at the next frame. */
    public void touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        View view = graphics.getView();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    public void tap(float x, float y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    public void key(int keyCode) {
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
    }
}
