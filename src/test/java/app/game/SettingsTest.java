/*
 * Checks that Settings reads saved values from the preferences it is given and uses defaults for
 * keys that were never saved.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.badlogic.gdx.backends.android.AndroidPreferences;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void readsSavedValuesAndFallsBackToDefaults() {
        Context context = RuntimeEnvironment.getApplication();
        AndroidPreferences prefs = new AndroidPreferences(context.getSharedPreferences("settings", Context.MODE_PRIVATE));
        // flush writes the values before Settings reads them.
        prefs.putFloat("vol", 0.25f).putBoolean("assist", false).flush();

        Settings settings = new Settings(prefs);

        assertEquals(0.25f, settings.volume, 0f);
        assertFalse(settings.aimAssist);
        // Unsaved keys fall back to their defaults: sensitivity 1, ambience 0.7, shadows on.
        assertEquals(1f, settings.sensitivity, 0f);
        assertEquals(0.7f, settings.ambience, 0f);
        assertTrue(settings.shadows);
    }
}
