/*
 * Supplies map definitions. getMaps returns a preset list built on first access by a lazy
 * PresetSupplier and cached afterwards. loadMap prefers a JSON file under maps/ and otherwise runs
 * a caller-supplied fallback.
 */
package app.game;

import kotlin.jvm.functions.Function0;

import kotlin.Lazy;
import kotlin.LazyKt;

import app.util.CoreUtils;

import com.badlogic.gdx.Gdx;

import java.util.List;

public abstract class MapLoader {
    public static final Lazy mapList;

    static {
        PresetSupplier presetSupplier = new PresetSupplier(1);
        mapList = LazyKt.lazy(presetSupplier);
    }

    public static final MapData loadMap(String str, Function0 action) {
        // A name "a" checks internal file maps/a.json; if it is absent the fallback's result is
        // cast to MapData.
        if (Gdx.files.internal("maps/" + str + ".json").exists()) {
            return CoreUtils.loadMapConfig(str);
        }
        return (MapData) action.invoke();
    }

    public static List getMaps() {
        return (List) mapList.getValue();
    }

    /**
     * Adds i rectangles 6 by 2.4 units centred on (f, f2), long along the first axis when z is
     * true; the last numbers are 2.6 and i2 * 2.6, so i = 3 gives 0, 2.6 and 5.2.
     */
    public static final void drawSegments(webkit.Arena taggedHolder, float f, float f2, boolean z, String str, int i) {
        for (int i2 = 0; i2 < i; i2++) {
            if (z) {
                taggedHolder.addRect(f - 3.0f, f2 - 1.2f, f + 3.0f, f2 + 1.2f, 2.6f, i2 * 2.6f, str);
            } else {
                taggedHolder.addRect(f - 1.2f, f2 - 3.0f, f + 1.2f, f2 + 3.0f, 2.6f, i2 * 2.6f, str);
            }
        }
    }
}
