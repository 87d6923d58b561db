/*
 * Checks the map presets and map files. It uses Arena's walkability, line of sight and surface
 * heights on the built maps, and reads map JSON through CoreUtils.loadMapConfig. Map files come
 * from a temporary directory: for one call, Gdx.files is swapped for a proxy that serves them, and
 * the real Files is put back afterwards. Every test first calls GameHost.start, so Gdx is set up
 * before any map is built.
 */
package app.game;

import static org.junit.Assert.*;

import app.util.CoreUtils;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Vector3;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.concurrent.Callable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MapsTest {
    /**
     * Gives every optional field. A box is min x, y, z, max x, y, z and a kind. The player is x, z
     * and a heading. A spawn is x, z and an optional height.
     */
    static final String MAP = "{boxes: [[2, 0, 3, 4, 2.5, 7, wall], [6, 0, 6, 7, 1, 7, crate]], player: [10, 1, 90],"
            + " spawns: [[12, 14], [15, 16, 0.5]], w: 20, d: 24, name: GOV, floor: tiles, menu: [1, 2, 3],"
            + " light: {sunDir: [0, -1, 0], sun: 3, sunColor: [1, 0, 0], sky: [0, 0, 1], ground: [0, 1, 0]}}";
    /**
     * Only the required fields, so everything else takes its default.
     */
    static final String PLAIN = "{boxes: [], player: [1, 2, 0], spawns: [], w: 8, d: 9}";

    @Test
    public void mapListHasThePresetsAndPrefersMapFiles() throws Exception {
        GameHost.start();
        assertEquals("[desert, warehouse, mansion]", names(MapLoader.getMaps()));
        // The preset list cannot be modified.
        assertThrows(UnsupportedOperationException.class, () -> MapLoader.getMaps().add(null));
        // As the lazy holder builds it, with maps/gov.json and maps/desert.json there.
        List maps = withMapFiles(() -> (List) new PresetSupplier(1).invoke(), "gov", MAP, "desert", PLAIN);
        // Map files come first. A file named like a preset (desert) replaces that preset, and the
        // other presets follow in their usual order.
        assertEquals("[gov, desert, warehouse, mansion]", names(maps));
        // A file without a name field gets its upper-cased map name as the title.
        assertEquals("DESERT", ((MapData) maps.get(1)).mapTitle);
    }

    @Test
    public void presetsBuildBoxesWithMaterialsAndAFreeStart() throws Exception {
        GameHost.start();
        int[] boxCounts = {37, 61, 80};
        for (int i = 0; i < 3; i++) {
            MapData map = (MapData) MapLoader.getMaps().get(i);
            assertEquals(boxCounts[i], map.boxes.size());
            // loadLevel draws no box (nor floor) whose kind has no material.
            for (Object box : map.boxes) assertTrue(map.materials.containsKey(((Box) box).kind) && map.materials.containsKey(map.floorMaterial));
            // Each preset's spawn point lies on a walkable cell.
            assertTrue(new Arena(map).isWalkable(map.spawnPoint.x, map.spawnPoint.z));
        }
        // The desert takes MapData's default light; the warehouse gives its own.
        assertEquals("5b99eaff 1.6", ((MapData) MapLoader.getMaps().get(0)).sky + " " + ((MapData) MapLoader.getMaps().get(1)).sunIntensity);
    }

    @Test
    public void doorsLeaveGapsAndCratesStack() throws Exception {
        GameHost.start();
        Arena warehouse = new Arena((MapData) MapLoader.getMaps().get(1));
        // Wall on z 28 with a door over x 26..34 under a lintel from 4.2 up.
        assertTrue(warehouse.isWalkable(30, 28));
        assertFalse(warehouse.isWalkable(20, 28));
        // At height 5 the sight line passes through the lintel, which starts at 4.2, so it is
        // blocked.
        assertFalse(warehouse.hasLineOfSight(new Vector3(30, 5f, 24), new Vector3(30, 5f, 32)));
        // The wall on x 22 gets no doors (mask 192).
        for (float z = 45.25f; z < 52; z += 0.5f) assertFalse(warehouse.isWalkable(22, z));
        // The mansion facade's doors are given out of x order.
        Arena mansion = new Arena((MapData) MapLoader.getMaps().get(2));
        assertTrue(mansion.isWalkable(16, 30) && mansion.isWalkable(32, 30));
        assertFalse(mansion.isWalkable(24, 30));
        // Under the roof (7.3): three 1.4 crates at (20, 33), one 1.2 crate at (20, 34.4).
        assertEquals(4.2f, warehouse.surfaceHeightBelow(20, 33, 5, 0), 1e-4f);
        assertEquals(2.8f, warehouse.surfaceHeightBelow(20, 33, 3.5f, 0), 1e-4f);
        // At z 34.9 only the single 1.2 crate is below.
        assertEquals(1.2f, warehouse.surfaceHeightBelow(20, 34.9f, 5, 0), 1e-4f);
        // Two containers stacked by drawSegments.
        assertEquals(5.2f, warehouse.surfaceHeightBelow(8, 10, 6, 0), 1e-4f);
    }

    @Test
    public void mapFileIsReadIntoMapData() throws Exception {
        GameHost.start();
        MapData map = read(MAP);
        // The map name is the file name "m", and the name field "GOV" becomes the title. Player
        // [10, 1, 90] gives spawn (10, 0, 1) and heading 90. The model name also comes from the
        // file name.
        assertEquals("m GOV tiles 20.0 24.0 (10.0,0.0,1.0) 90.0 m 3",
                map.mapName + " " + map.mapTitle + " " + map.floorMaterial + " " + map.width + " " + map.depth + " "
                        + map.spawnPoint + " " + map.spawnHeading + " " + map.modelName + " " + map.menuCameraPath.length);
        // [12, 14] gets height 0, while [15, 16, 0.5] puts 0.5 in y.
        assertEquals("[(12.0,0.0,14.0), (15.0,0.5,16.0)]", map.enemySpawns.toString());
        // Colours are RGBA hex. sky [0, 0, 1] gives 0000ffff, and skyNear, which is not given,
        // keeps its default.
        assertEquals("(0.0,-1.0,0.0) 3.0 ff0000ff 0000ffff c6e0f9ff 00ff00ff",
                map.sunDir + " " + map.sunIntensity + " " + map.sunColor + " " + map.sky + " " + map.skyNear + " " + map.ground);
        // Box values are min and max corners, as the nav grid reads them.
        Arena grid = new Arena(map);
        // The first box covers x 2..4 and z 3..7, so (3, 5) is blocked. (5, 5) lies between that
        // box and the second one, which starts at x 6.
        assertFalse(grid.isWalkable(3, 5));
        assertTrue(grid.isWalkable(5, 5));
    }

    @Test
    public void mapFileWithMissingOrBadValues() throws Exception {
        GameHost.start();
        // Name, floor, light and menu have defaults, the rest none; a colour needs three values, a box seven.
        MapData plain = read(PLAIN);
        assertEquals("M dust (-0.45,-0.75,0.35) 2.2 ccad84ff null", plain.mapTitle + " " + plain.floorMaterial + " "
                + plain.sunDir + " " + plain.sunIntensity + " " + plain.ground + " " + plain.menuCameraPath);
        // A missing boxes list fails with NullPointerException, and a missing width with
        // IllegalArgumentException.
        assertThrows(NullPointerException.class, () -> read(PLAIN.replace("boxes: [],", "")));
        assertThrows(IllegalArgumentException.class, () -> read(PLAIN.replace("w: 8,", "")));
        // A two-value player and a two-value sky colour overrun their arrays.
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> read(PLAIN.replace("2, 0]", "2]")));
        assertThrows(ArrayIndexOutOfBoundsException.class, () -> read(PLAIN.replace("}", ", light: {sky: [1, 1]}}")));
        // A six-value box is rejected with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> read(PLAIN.replace("boxes: []", "boxes: [[0, 0, 0, 1, 1, 1]]")));
    }

    private static MapData read(String json) throws Exception {
        // Loads the map named "m" from the given text.
        return withMapFiles(() -> CoreUtils.loadMapConfig("m"), "m", json);
    }

    /** Android reads internal files from the packed assets: the map files are put before them. */
    static <T> T withMapFiles(Callable<T> read, String... nameAndJson) throws Exception {
        // deleteOnExit deletes in reverse order of registration, so the files are deleted before
        // their directories.
        Path dir = Files.createTempDirectory("maps");
        dir.toFile().deleteOnExit();
        Files.createDirectory(dir.resolve("maps")).toFile().deleteOnExit();
        // The arguments are name and JSON pairs. An odd count overruns the array.
        for (int i = 0; i < nameAndJson.length; i += 2) {
            Files.writeString(dir.resolve("maps/" + nameAndJson[i] + ".json"), nameAndJson[i + 1]).toFile().deleteOnExit();
        }
        // Only internal() calls for paths that exist as files under dir are redirected. Every
        // other call goes to the real Files.
        com.badlogic.gdx.Files real = Gdx.files, f = (com.badlogic.gdx.Files) Proxy.newProxyInstance(
                real.getClass().getClassLoader(), new Class<?>[]{com.badlogic.gdx.Files.class}, (p, m, a) ->
                m.getName().equals("internal") && dir.resolve((String) a[0]).toFile().isFile()
                        ? new FileHandle(dir.resolve((String) a[0]).toFile()) : m.invoke(real, a));
        Gdx.files = f;
        try {
            return read.call();
        } finally {
            // Restored in finally, so later tests get the real files even if reading throws.
            Gdx.files = real;
        }
    }

    private static String names(List<MapData> maps) {
        return maps.stream().map(m -> m.mapName).toList().toString();
    }
}
