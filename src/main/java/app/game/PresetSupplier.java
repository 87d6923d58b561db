/*
 * Builds the game's fixed presets on demand, choosing what to build from the int passed to the
 * constructor. Kind 0 makes a one-pixel white texture. Kind 1 gathers the selectable maps into an
 * ItemList, giving MapLoader.loadMap one PresetSupplier of kind 2, 3 or 4 per map instead of
 * finished MapData. Those kinds, and any other value, each lay out an arena. The arena steps are
 * adding boxes to a webkit.Arena, pairing material names with MaterialProps, listing ten ground
 * points, and packing everything into a MapData. No state is shared between calls, so each invoke
 * builds fresh objects.
 */
package app.game;

import builders.ItemList;
import kotlin.jvm.functions.Function0;
import kotlin.Pair;
import app.util.CoreUtils;
import app.util.MapBuilder;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Implements Kotlin's Function0, so an instance can be passed wherever a no-argument producer is
 * expected, as case 1 does when handing suppliers to MapLoader.loadMap.
 */
public final class PresetSupplier implements Function0 {
    /**
     * Selects the branch of invoke: 0 gives a Texture, 1 the map list, 2 the desert, 3 the
     * warehouse, and every other value, negative ones included, the mansion.
     */
    public final int kind;

    public PresetSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Every case returns, so no case falls through and nothing follows the switch.
        switch (kind) {
            case 0: {
                // A 1×1 RGBA8888 pixmap filled with white gives a texture that any tint can
                // colour.
                Pixmap p2 = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
                p2.setColor(Color.WHITE);
                p2.fill();
                // The Texture keeps its own GPU copy of the pixels, so the pixmap can be freed
                // right away. The caller owns the returned texture and must dispose it, and libGDX
                // needs a GL context on the calling thread for this step.
                Texture white = new Texture(p2);
                p2.dispose();
                return white;
            }
            case 1: {
                ItemList allMaps1 = new ItemList(10);
                // The extra map is loaded only when maps/gov.json exists among the internal files,
                // and it then comes first in the list.
                if (Gdx.files.internal("maps/gov.json").exists()) allMaps1.add(CoreUtils.loadMapConfig("gov"));
                // Each map gets a new supplier of its kind rather than the built MapData, so the
                // building code below runs only when that supplier is invoked.
                allMaps1.add(MapLoader.loadMap("desert", new PresetSupplier(2)));
                allMaps1.add(MapLoader.loadMap("warehouse", new PresetSupplier(3)));
                allMaps1.add(MapLoader.loadMap("mansion", new PresetSupplier(4)));
                return CoreUtils.closeSource(allMaps1);
            }
            case 2: {
                webkit.Arena bx5 = new webkit.Arena(3);
                // The floor spans 0..48 in x and 0..64 in z, and H5 is the height given to the
                // outer walls.
                float WW5 = 48f, DD5 = 64f, H5 = 5f;
                // walls
                bx5.addRect(-1, -1, WW5 + 1, 0, H5, 0, "wall");
                // With the call above, these four boxes ring the floor one unit thick. The first
                // runs x -1..49 along z -1..0, this one z 64..65, and the next two x -1..0 and
                // 48..49 across z 0..64, closing the corners.
                bx5.addRect(-1, DD5, WW5 + 1, DD5 + 1, H5, 0, "wall");
                bx5.addRect(-1, 0, 0, DD5, H5, 0, "wall");
                bx5.addRect(WW5, 0, WW5 + 1, DD5, H5, 0, "wall");
                // stone wall
                bx5.addRect(8, 12, 16, 12.6f, 1.1f, 0, "stone");
                bx5.addRect(30, 12, 40, 12.6f, 1.1f, 0, "stone");
                // crates
                webkit.Arena.addCrates(bx5, 22, 16, 2, 24);
                webkit.Arena.addCrates(bx5, 23.2f, 16, 0, 28);
                webkit.Arena.addCrates(bx5, 4, 6, 2, 24);
                webkit.Arena.addCrates(bx5, 44, 8, 0, 28);
                webkit.Arena.addCrates(bx5, 44, 9.2f, 2, 24);
                // clay huts
                bx5.addRect(3, 22, 15, 33, 4.5f, 0, "stone");
                bx5.addRect(31, 26, 44, 36, 5.0f, 0, "stone");
                bx5.addRect(0, 42, 19, 43, 3.6f, 0, "wall");
                bx5.addRect(25, 42, 48, 43, 3.6f, 0, "wall");
                webkit.Arena.addCrates(bx5, 20.5f, 30, 2, 24);
                webkit.Arena.addCrates(bx5, 26, 24, 0, 28);
                webkit.Arena.addCrates(bx5, 27.2f, 24, 0, 28);
                // cover elements
                bx5.addRect(17, 36, 18, 37, 3, 0, "concrete");
                bx5.addRect(28, 38, 29, 39, 3, 0, "concrete");
                // Four 1×1 posts at z 52..53, centred on x 10, 20, 30 and 40. For hx = 10 the post
                // spans 9.5..10.5.
                for (float hx : CoreUtils.listOf(10f, 20f, 30f, 40f))
                    bx5.addRect(hx - 0.5f, 52, hx + 0.5f, 53, 3.2f, 0, "stone");
                bx5.addRect(18, 57, 30, 63.9f, 4, 0, "wall");
                webkit.Arena.addCrates(bx5, 6, 58, 2, 24);
                webkit.Arena.addCrates(bx5, 7.2f, 58, 0, 28);
                webkit.Arena.addCrates(bx5, 40, 48, 2, 24);
                webkit.Arena.addCrates(bx5, 41.2f, 48, 0, 28);
                webkit.Arena.addCrates(bx5, 34, 58, 0, 28);
                bx5.addRect(2, 47, 8, 47.6f, 1.1f, 0, "stone");
                // The keys are the material strings passed to addRect above and the floor name
                // "sand" given to MapData, which pairs each with its MaterialProps.
                Map<String, MaterialProps> fx5 = MapBuilder.mapOf(
                        new Pair<>("sand", new MaterialProps("sand", new Color(1.05f, 0.95f, 0.80f, 1f), 4.0f, 0f, null, 56)),
                        new Pair<>("wall", new MaterialProps("plaster", new Color(0.93f, 0.80f, 0.60f, 1f), 3.0f, 0f, null, 56)),
                        new Pair<>("stone", new MaterialProps("stone", null, 2.5f, 0f, "stone", 26)),
                        new Pair<>("crate", new MaterialProps("crate", null, 1.2f, 0.75f, "wood", 18)),
                        new Pair<>("concrete", new MaterialProps("concrete", new Color(0.90f, 0.85f, 0.78f, 1f), 0f, 0f, "stone", 28))
                );
                // Ten points, all at y = 0, spread over the floor.
                List<Vector3> sSp5 = CoreUtils.listOf(
                        new Vector3(24, 0, 50), new Vector3(10, 0, 56), new Vector3(38, 0, 55), new Vector3(22, 0, 38),
                        new Vector3(8, 0, 38), new Vector3(40, 0, 44), new Vector3(24, 0, 30), new Vector3(12, 0, 48),
                        new Vector3(34, 0, 22), new Vector3(4, 0, 20));
                // The raw cast needs bx5.value to be an ArrayList at runtime, or a
                // ClassCastException is thrown. The desert passes null and 0f in the slots where
                // the other two maps pass a direction vector, colours and a float.
                return new MapData("desert", "DESERT YARD", "Sun-baked compound, long sight lines", WW5, DD5, (ArrayList) bx5.value, "sand", fx5, new Vector3(24, 0, 3), sSp5, null, null, 0f, null, null, null, 522240);
            }
            case 3: {
                webkit.Arena bx6 = new webkit.Arena(3);
                float WW6 = 60f, DD6 = 60f;
                // Only t6 / 2 is used, giving 0.5 as the thickness of the shed walls below.
                float t6 = 1f;
                bx6.addRect(-1, -1, WW6 + 1, 0, 3.2f, 0, "brick");
                bx6.addRect(-1, DD6, WW6 + 1, DD6 + 1, 3.2f, 0, "brick");
                bx6.addRect(-1, 0, 0, DD6, 3.2f, 0, "brick");
                bx6.addRect(WW6, 0, WW6 + 1, DD6, 3.2f, 0, "brick");
                float hx1 = 26, hx2 = 34;
                // These two calls run along x 14..46 at z 28 and z 52, and the two door calls run
                // along z 28..52 at x 14 and x 46. Together they outline the 14..46 by 28..52
                // shed, and each pair lies inside its own wall's range.
                bx6.addSpans(14, 46, 28, t6 / 2, 7.0f, "corr_red", CoreUtils.listOf(new Pair<>(hx1, hx2)), 4.2f);
                bx6.addSpans(14, 46, 52, t6 / 2, 7.0f, "corr_red", CoreUtils.listOf(new Pair<>(38f, 41f)), 2.6f);
                // tor pruchody (dvere)
                bx6.addDoorRects(28, 52, 14, t6 / 2, 7.0f, "corr_red", CoreUtils.listOf(new Pair<>(37f, 40f)), 2.6f);
                bx6.addDoorRects(28, 52, 46, t6 / 2, 7.0f, "corr_red", CoreUtils.listOf(new Pair<>(33f, 36f)), 2.6f);
                // Roof
                bx6.addRect(13.5f, 27.5f, 46.5f, 52.5f, 0.3f, 7.0f, "roof");
                // place crates
                float YY = t6 / 2 / 2;
                // YY is a quarter of t6, half the 0.5 wall thickness, so this thin floor is pulled
                // in by 0.25 per side to 14.25..45.75 by 28.25..51.75. The roof above spans
                // 13.5..46.5 by 27.5..52.5, 0.5 beyond the walls, and its sixth argument, 7.0,
                // equals the wall height.
                bx6.addRect(14 + YY, 28 + YY, 46 - YY, 52 - YY, 0.02f, 0, "concrete2");
                webkit.Arena.addCrates(bx6, 20, 33, 3, 16);
                webkit.Arena.addCrates(bx6, 21.4f, 33, 2, 16);
                webkit.Arena.addCrates(bx6, 20, 34.4f, 0, 28);
                webkit.Arena.addCrates(bx6, 40, 32, 2, 16);
                webkit.Arena.addCrates(bx6, 38.6f, 32, 0, 28);
                webkit.Arena.addCrates(bx6, 30, 36, 2, 16);
                webkit.Arena.addCrates(bx6, 31.4f, 36, 0, 28);
                // Two shelf rows 1.1 deep and 3.2 high, at z 40..41.1 and 45..46.1, both running x
                // 22..34.
                for (float shy : CoreUtils.listOf(40f, 45f)) {
                    bx6.addRect(22, shy, 34, shy + 1.1f, 3.2f, 0, "shelf");
                }
                float hx3 = 18.5f, hx4 = 20;
                // A thin interior partition, 0.2 thick and 3.0 high, along z 45 from x 14 to 22,
                // with the pair 18.5..20 inside that range. The next call runs along z 45..52 at x
                // 22, closing the corner where the two meet at (22, 45).
                bx6.addSpans(14, 22, 45, 0.2f, 3.0f, "plaster", CoreUtils.listOf(new Pair<>(hx3, hx4)), 2.4f);
                webkit.Arena.addDoorRectsOrDefault(bx6, 45, 52, 22, 0.2f, 3.0f, "plaster", null, 192);
                // containers
                bx6.addRect(15, 48, 18, 49, 0.8f, 0, "wood");
                webkit.Arena.addCrates(bx6, 40, 48, 2, 24);
                webkit.Arena.addCrates(bx6, 41.4f, 48, 0, 28);
                webkit.Arena.addCrates(bx6, 42, 44, 0, 28);
                MapLoader.drawSegments(bx6, 8, 10, true, "cont_blue", 2);
                MapLoader.drawSegments(bx6, 20, 14, false, "cont_green", 1);
                MapLoader.drawSegments(bx6, 40, 12, true, "cont_red", 1);
                MapLoader.drawSegments(bx6, 52, 20, false, "cont_blue", 1);
                MapLoader.drawSegments(bx6, 6, 30, false, "cont_green", 2);
                MapLoader.drawSegments(bx6, 54, 44, false, "cont_red", 2);
                MapLoader.drawSegments(bx6, 8, 54, true, "cont_blue", 1);
                MapLoader.drawSegments(bx6, 30, 56, true, "cont_green", 1);
                // crates outside
                webkit.Arena.addCrates(bx6, 30, 20, 2, 24);
                webkit.Arena.addCrates(bx6, 31.2f, 20, 0, 28);
                webkit.Arena.addCrates(bx6, 48, 30, 0, 28);
                webkit.Arena.addCrates(bx6, 10, 22, 0, 28);
                webkit.Arena.addCrates(bx6, 12, 42, 2, 24);
                webkit.Arena.addCrates(bx6, 50, 55, 0, 28);
                bx6.addRect(24, 6, 36, 6.6f, 1.1f, 0, "concrete2");
                // MaterialProps is built with two argument shapes. Most entries end in a
                // sound-like string and an int. The roof and the three container colours end in an
                // extra float followed by the string.
                Map<String, MaterialProps> fx6 = MapBuilder.mapOf(
                        new Pair<>("asphalt", new MaterialProps("asphalt", new Color(0.9f, 0.9f, 0.9f, 1f), 5.0f, 0.95f, "stone", 16)),
                        new Pair<>("brick", new MaterialProps("brick", null, 2.2f, 0f, "stone", 26)),
                        new Pair<>("corr_red", new MaterialProps("corr_red", null, 3.0f, 0.6f, "metal", 2)),
                        new Pair<>("roof", new MaterialProps("metalplate", new Color(0.70f, 0.72f, 0.75f, 1f), 3.0f, 0.7f, 0.3f, "metal")),
                        new Pair<>("concrete2", new MaterialProps("concrete2", null, 4.0f, 0f, "stone", 26)),
                        new Pair<>("crate", new MaterialProps("crate", null, 1.4f, 0.75f, "wood", 18)),
                        new Pair<>("shelf", new MaterialProps("planks_dark", null, 2.0f, 0.8f, "wood", 18)),
                        new Pair<>("plaster", new MaterialProps("plaster", new Color(0.85f, 0.85f, 0.82f, 1f), 0f, 0f, null, 60)),
                        new Pair<>("wood", new MaterialProps("wood", null, 1.5f, 0.6f, "wood", 18)),
                        new Pair<>("cont_blue", new MaterialProps("corr_grey", new Color(0.35f, 0.50f, 0.85f, 1f), 3.0f, 0.55f, 0.4f, "metal")),
                        new Pair<>("cont_green", new MaterialProps("corr_grey", new Color(0.40f, 0.65f, 0.40f, 1f), 3.0f, 0.55f, 0.4f, "metal")),
                        new Pair<>("cont_red", new MaterialProps("corr_grey", new Color(0.80f, 0.45f, 0.30f, 1f), 3.0f, 0.55f, 0.4f, "metal"))
                );
                // Ten ground points at y = 0; the first seven lie inside or beside the shed, the
                // rest out in the yard.
                List<Vector3> sSp6 = CoreUtils.listOf(new Vector3(30, 0, 38), new Vector3(18, 0, 43), new Vector3(40, 0, 38), new Vector3(28, 0, 48), new Vector3(44, 0, 49),
                        new Vector3(52, 0, 34), new Vector3(8, 0, 44), new Vector3(30, 0, 24), new Vector3(46, 0, 16), new Vector3(12, 0, 16));
                // Same MapData shape as the desert, plus a light direction vector, colours and a
                // 1.6 float in the slots the desert leaves null.
                return new MapData("warehouse", "HARBOR WAREHOUSE", "Containers and a dark warehouse", WW6, DD6, (ArrayList) bx6.value, "asphalt", fx6, new Vector3(30, 0, 3), sSp6,
                        // svetlo
                        new Vector3(0.50f, -0.55f, 0.60f), new Color(1.00f, 0.78f, 0.60f, 1f), 1.6f, new Color(0.42f, 0.48f, 0.60f, 1f), new Color(0.85f, 0.72f, 0.62f, 1f), new Color(0.45f, 0.45f, 0.45f, 1f), 393216);
            }
            default: {
                webkit.Arena bx7 = new webkit.Arena(3);
                // The map is square: both sides are 64, and the wall ring below uses DDv for the x
                // bounds too, which gives the same 64.
                float DDv = 64f, S = 64f;
                bx7.addRect(-1, -1, S + 1, 0, 2.6f, 0, "stonewall");
                bx7.addRect(-1, DDv, S + 1, DDv + 1, 2.6f, 0, "stonewall");
                bx7.addRect(-1, 0, 0, DDv, 2.6f, 0, "stonewall");
                bx7.addRect(DDv, 0, DDv + 1, DDv, 2.6f, 0, "stonewall");
                // A flat strip 0.02 high, x 29..35, from the z = 0 wall to z 30, where it meets
                // the porch path below.
                bx7.addRect(29, 0, 35, 30, 0.02f, 0, "path");
                // hedges
                for (float[] hg : CoreUtils.<float[]>listOf(new float[]{6, 8, 20, 9.2f}, new float[]{44, 8, 58, 9.2f},
                        new float[]{6, 18, 7.2f, 27}, new float[]{56.8f, 18, 58, 27},
                        new float[]{12, 16, 22, 17.2f}, new float[]{42, 16, 52, 17.2f},
                        new float[]{22, 22, 26, 23.2f}, new float[]{38, 22, 42, 23.2f})) {
                    // Each array is x1, z1, x2, z2 for one 1.5-high hedge. The first gives 6..20
                    // by 8..9.2.
                    bx7.addRect(hg[0], hg[1], hg[2], hg[3], 1.5f, 0, "hedge");
                }
                // A 5×5 base 0.6 high centred on (32, 15), with a 1.2×1.2 core 1.6 high on the
                // same centre.
                bx7.addRect(29.5f, 12.5f, 34.5f, 17.5f, 0.6f, 0, "marble");
                bx7.addRect(31.4f, 14.4f, 32.6f, 15.6f, 1.6f, 0, "marble");
                for (float[] pl : CoreUtils.<float[]>listOf(new float[]{10, 4}, new float[]{54, 4}, new float[]{4, 36}, new float[]{60, 36})) {
                    float h = pl[0], k = pl[1];
                    // Square 1.6-wide stone pillars 3.0 high. The centre (10, 4) gives 9.2..10.8
                    // by 3.2..4.8.
                    bx7.addRect(h - 0.8f, k - 0.8f, h + 0.8f, k + 0.8f, 3.0f, 0, "stonewall");
                }
                // The checker floor covers the house footprint 10..54 by 30..58, the rectangle the
                // four facade calls below outline.
                bx7.addRect(10, 30, 54, 58, 0.25f, 0, "checker");
                // facade
                float mT = 0.45f;
                // The front facade along z 30 lists three x pairs. The widest, 29.5..34.5, lines
                // up with the path reaching the door.
                bx7.addSpans(10, 54, 30, mT, 4.6f, "facade", CoreUtils.listOf(new Pair<>(29.5f, 34.5f), new Pair<>(15f, 17f), new Pair<>(47f, 49f)), 3.0f);
                bx7.addSpans(10, 54, 58, mT, 4.6f, "facade", CoreUtils.listOf(new Pair<>(31f, 33f)), 2.4f);
                webkit.Arena.addDoorRectsOrDefault(bx7, 30, 58, 10, mT, 4.6f, "facade", CoreUtils.listOf(new Pair<>(42f, 44f)), 128);
                webkit.Arena.addDoorRectsOrDefault(bx7, 30, 58, 54, mT, 4.6f, "facade", CoreUtils.listOf(new Pair<>(42f, 44f)), 128);
                // roof
                bx7.addRect(9.4f, 29.4f, 54.6f, 58.6f, 0.35f, 4.6f, "roof");
                // Four porch columns, each 0.7 square, at z 26.6..27.3; x = 27 gives 26.65..27.35.
                for (float ry : CoreUtils.listOf(27f, 29.8f, 34.2f, 37f))
                    bx7.addRect(ry - 0.35f, 26.6f, ry + 0.35f, 27.3f, 4.6f, 0, "marble");
                bx7.addRect(26, 26, 38, 30, 0.25f, 0, "path");
                // The porch roof sits at the same 4.6 base as the house roof and covers the 26..38
                // by 26..30 porch path.
                bx7.addRect(25.5f, 25.8f, 38.5f, 30, 0.3f, 4.6f, "roof");
                // interior walls
                float iW1 = 0.25f;
                // Interior walls at x 22 and x 42 split the front half, z 30..46, and the z 46
                // wall below crosses the whole house. Their 0.25 thickness is iW1.
                webkit.Arena.addDoorRectsOrDefault(bx7, 30, 46, 22, iW1, 4.6f, "wallpaper", CoreUtils.listOf(new Pair<>(35f, 37.5f), new Pair<>(40f, 42f)), 128);
                webkit.Arena.addDoorRectsOrDefault(bx7, 30, 46, 42, iW1, 4.6f, "wallpaper", CoreUtils.listOf(new Pair<>(35f, 37.5f), new Pair<>(40f, 42f)), 128);
                bx7.addSpans(10, 54, 46, iW1, 4.6f, "wallpaper", CoreUtils.listOf(new Pair<>(15f, 17.5f), new Pair<>(30.5f, 33.5f), new Pair<>(47f, 49.5f)), 2.4f);
                float iT = 0.45f / 2;
                // iT is half the 0.45 facade thickness, so each parquet floor stops short of the
                // outer walls. The left room gives 10.225..22 by 30.225..46.
                bx7.addRect(10 + iT, 30 + iT, 22, 46, 0.27f, 0, "parquet");
                bx7.addRect(42, 30 + iT, 54 - iT, 46, 0.27f, 0, "parquet");
                bx7.addRect(10 + iT, 46, 54 - iT, 58 - iT, 0.27f, 0, "parquet");
                bx7.addRect(12, 33, 15, 34.2f, 0.95f, 0, "sofa");
                bx7.addRect(12, 40, 15, 41.2f, 0.95f, 0, "sofa");
                bx7.addRect(15.5f, 36, 18, 38.4f, 0.8f, 0, "wood");
                // Three wall shelves 3 long against the east wall: 33..36, 38..41 and 43..46 in z.
                for (float shY : CoreUtils.listOf(33f, 38f, 43f))
                    bx7.addRect(52.2f, shY, 53.6f, shY + 3, 2.6f, 0, "shelf");
                bx7.addRect(44, 36, 48, 37, 2.2f, 0, "shelf");
                bx7.addRect(24, 51, 40, 53, 0.8f, 0, "wood");
                // dining cabinets
                for (float tx : CoreUtils.listOf(26f, 30f, 34f, 38f)) {
                    // Each tx adds two 0.6-wide cabinets, one at z 49.8..50.4 and one at
                    // 53.6..54.2. They flank the 24..40 by 51..53 wood block.
                    float tw = 0.6f;
                    bx7.addRect(tx, 49.8f, tx + tw, 50.4f, 1.1f, 0, "wood");
                    bx7.addRect(tx, 53.6f, tx + tw, 54.2f, 1.1f, 0, "wood");
                }
                bx7.addRect(29, 36, 35, 37, 1.1f, 0, "marble");
                webkit.Arena bx7final = bx7;
                // The keys again match the strings used above, with "grass" as the floor name
                // passed to MapData.
                Map<String, MaterialProps> fx7 = MapBuilder.mapOf(
                        new Pair<>("grass", new MaterialProps("grass", new Color(0.85f, 0.95f, 0.80f, 1f), 3.0f, 0.95f, null, 48)),
                        new Pair<>("stonewall", new MaterialProps("stone", new Color(0.95f, 0.92f, 0.88f, 1f), 2.5f, 0f, "stone", 24)),
                        new Pair<>("path", new MaterialProps("stonepath", new Color(1.10f, 1.05f, 1.00f, 1f), 2.0f, 0.8f, "stone", 16)),
                        new Pair<>("hedge", new MaterialProps("grass", new Color(0.35f, 0.55f, 0.30f, 1f), 1.2f, 1.00f, "leaves", 16)),
                        new Pair<>("marble", new MaterialProps("marble", null, 1.5f, 0.35f, "stone", 18)),
                        new Pair<>("facade", new MaterialProps("plaster", new Color(1.00f, 0.96f, 0.90f, 1f), 3.0f, 0f, null, 56)),
                        new Pair<>("roof", new MaterialProps("planks_dark", new Color(0.60f, 0.40f, 0.35f, 1f), 2.0f, 0.8f, "wood", 16)),
                        new Pair<>("checker", new MaterialProps("checker", null, 2.0f, 0.3f, "stone", 18)),
                        new Pair<>("parquet", new MaterialProps("parquet", null, 2.0f, 0.45f, "wood", 18)),
                        new Pair<>("wallpaper", new MaterialProps("wallpaper", new Color(1.12f, 0.84f, 0.55f, 1f), 2.0f, 0f, null, 56)),
                        new Pair<>("sofa", new MaterialProps("carpet", new Color(0.80f, 0.50f, 0.45f, 1f), 1.0f, 1.00f, "cloth", 16)),
                        new Pair<>("wood", new MaterialProps("wood", null, 1.2f, 0.5f, "wood", 18)),
                        new Pair<>("shelf", new MaterialProps("wood", new Color(0.70f, 0.60f, 0.55f, 1f), 1.2f, 0.6f, "wood", 16))
                );
                // Ten ground points: five inside the house, z 38 to 52, and five in the garden.
                List<Vector3> sSp7 = CoreUtils.listOf(new Vector3(16, 0, 38), new Vector3(32, 0, 40), new Vector3(48, 0, 40), new Vector3(20, 0, 52), new Vector3(44, 0, 52),
                        new Vector3(32, 0, 20), new Vector3(10, 0, 20), new Vector3(54, 0, 22), new Vector3(4, 0, 50), new Vector3(60, 0, 50));
                // bx7final refers to the same Arena as bx7, so value holds every box added above.
                return new MapData("mansion", "HILLSIDE MANSION", "A garden and a house of many rooms", S, DDv, (ArrayList) bx7final.value, "grass", fx7, new Vector3(32, 0, 3), sSp7,
                        // svetlo
                        new Vector3(-0.35f, -0.80f, 0.45f), new Color(1.00f, 0.96f, 0.88f, 1f), 2.3f, new Color(0.30f, 0.55f, 0.95f, 1f), new Color(0.75f, 0.88f, 1.00f, 1f), new Color(0.50f, 0.60f, 0.40f, 1f), 393216);
            }
        }
    }
}
