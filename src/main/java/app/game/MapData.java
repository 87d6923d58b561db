/*
 * Describes one playable map: its names, width and depth, collision boxes, floor and per-material
 * settings, player spawn point and heading, and enemy spawns. It also holds the sun direction,
 * colour and intensity, the sky, near-sky and ground colours, and an optional model name and menu
 * camera path. All fields are final, but the list, map, vectors, colours and array are stored by
 * reference, so changes made through a caller's handle show up here. The second constructor fills
 * lighting fields from defaults chosen by bits, and creates fresh Vector3 and Color objects on
 * each call, so one map's defaults never share an object with another's.
 */
package app.game;

import app.checks.Checks;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class MapData {
    public final String floorMaterial;
    public final ArrayList boxes;
    public final float depth;
    public final float spawnHeading;
    public final float[] menuCameraPath;
    public final Color ground;
    public final String mapName;
    public final String mapTitle;
    public final Map materials;
    public final String modelName;
    public final List enemySpawns;
    public final Color sky;
    public final Color skyNear;
    public final Vector3 spawnPoint;
    public final Vector3 sunDir;
    public final Color sunColor;
    public final float sunIntensity;
    public final float width;

    /**
     * Only boxes, sunDir, sunColor and the three sky colours are null-checked; names, materials,
     * spawn point, enemy spawns, model name and camera path may arrive as null.
     */
    public MapData(String str, String str2, String str3, float f, float f2, ArrayList arrayList, String str4, Map map, Vector3 vector3, float f3, List list, Vector3 vector32, Color color, float f4, Color color2, Color color3, Color color4, String str5, float[] fArr) {
        Checks.checkNotNullParameter(arrayList, "boxes");
        Checks.checkNotNullParameter(vector32, "sunDir");
        Checks.checkNotNullParameter(color, "sunColor");
        Checks.checkNotNullParameter(color2, "sky");
        Checks.checkNotNullParameter(color3, "skyNear");
        Checks.checkNotNullParameter(color4, "ground");
        this.mapName = str;
        this.mapTitle = str2;
        this.width = f;
        this.depth = f2;
        this.boxes = arrayList;
        this.floorMaterial = str4;
        this.materials = map;
        this.spawnPoint = vector3;
        this.spawnHeading = f3;
        this.enemySpawns = list;
        this.sunDir = vector32;
        this.sunColor = color;
        this.sunIntensity = f4;
        this.sky = color2;
        this.skyNear = color3;
        this.ground = color4;
        this.modelName = str5;
        this.menuCameraPath = fArr;
    }

    // bits of i select default values for the lighting parameters
    public MapData(String str, String str2, String str3, float f, float f2, ArrayList arrayList, String str4, Map map, Vector3 vector3, List list, Vector3 vector32, Color color, float f3, Color color2, Color color3, Color color4, int i) {
        // 2048 sets sunDir, 4096 sets sunColor, 8192 sets intensity 2.2, 16384 sets sky, 32768
        // sets skyNear and 65536 sets ground. The spawn heading is always 0, and modelName and
        // menuCameraPath are null.
        // For example, i = 6144 replaces only sunDir and sunColor.
        this(str, str2, str3, f, f2, arrayList, str4, map, vector3, 0.0f, list, (i & 2048) != 0 ? new Vector3(-0.45f, -0.75f, 0.35f) : vector32, (i & 4096) != 0 ? new Color(1.0f, 0.93f, 0.8f, 1.0f) : color, (i & 8192) != 0 ? 2.2f : f3, (i & 16384) != 0 ? new Color(0.36f, 0.6f, 0.92f, 1.0f) : color2, (32768 & i) != 0 ? new Color(0.78f, 0.88f, 0.98f, 1.0f) : color3, (i & 65536) != 0 ? new Color(0.8f, 0.68f, 0.52f, 1.0f) : color4, null, null);
    }
}
