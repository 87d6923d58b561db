// Device stand-in (test class path only): the phone's OpenGL ES 2.0 support. Robolectric has no
// EGL, so libGDX's check for GL ES 2.0 answers true here, as it does on the phone.
package device;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = AndroidGraphics.class, isInAndroidSdk = false)
public class ShadowAndroidGraphics {
    @Implementation
    protected boolean checkGL20() {
        return true;
    }
}
