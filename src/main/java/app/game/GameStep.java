/*
 * Runs one startup or mission step on a shared CounterTerrorGame; the step is chosen by the kind
 * given at construction, so each step can be scheduled as its own Function0 callback. The steps
 * build the UI and its generated textures, read saved progress, create cameras, lights and scene
 * managers, load enemy and weapon models, and set up audio, the player, effects and grenade
 * scenes. Others start, restart or advance missions. Steps pass state through fields of the game
 * and static caches. Case 6 sets the camera and nextLevelIndex that cases 3, 5 and 12 read, and
 * case 0 creates the controller that case 5 installs for input.
 */
package app.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.math.Vector3;
import com.malikoglu.counterops.MainActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import net.mgsx.gltf.loaders.glb.GLBLoader;
import net.mgsx.gltf.scene3d.lights.DirectionalLightEx;
import net.mgsx.gltf.scene3d.lights.DirectionalShadowLight;
import net.mgsx.gltf.scene3d.scene.Scene;
import net.mgsx.gltf.scene3d.scene.SceneAsset;
import net.mgsx.gltf.scene3d.scene.SceneManager;

import app.util.CoreUtils;
import consent.form.ConsentController;
import kotlin.ranges.RangesKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import app.checks.Checks;
import kotlin.text.StringsKt;

public final class GameStep implements Function0 {

    /**
     * Selects the step that invoke runs: 0 to 13 each name a step, and any other value restarts
     * the current mission.
     */
    public final int kind;

    public final CounterTerrorGame game;

    public GameStep(CounterTerrorGame game, int kind) {
        this.kind = kind;
        this.game = game;
    }

    /**
     * Every branch returns Unit.INSTANCE, so callers use this only for its effect on the game and
     * the shared caches.
     */
    @Override
    public final Object invoke() {
        CounterTerrorGame game = this.game;
        switch (kind) {
            case 0: {
                // Creates the UI controller and sizes it to the current screen before the icon and
                // texture loads below use it.
                game.controller = new GameUi(game);
                game.getController().resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                GameUi gameUi = game.getController();
                ShaderUtils ui = ShaderUtils.instance;
                // For every ThemeColor, stores in the shared ShaderUtils.themes map a pair of
                // nine-patches built with the flag false and then true, keyed by the colour.
                for (ThemeColor t : ThemeColor.values()) {
                    HashMap hashMap = ShaderUtils.themes;
                    NinePatch p = ui.buildPatch(t, false);
                    NinePatch p2 = ui.buildPatch(t, true);
                    Pair pair = new Pair(p, p2);
                    hashMap.put(t, pair);
                }
                // The panel, button, pressed-button and card nine-patches are generated by shaders
                // rather than loaded from images, and they go into static ShaderUtils fields that
                // outlive this step.
                ShaderUtils.panelPatch = ShaderUtils.createPatch(ui, 96, 24, new SpotShader(3), 2140517375, 3f, 0, false, 26, 0, 768);
                ShaderUtils.buttonPatch = ShaderUtils.createPatch(ui, 96, 20, new SpotShader(5), 1247705855, 3f, 0, true, 24, 0, 768);
                ShaderUtils.buttonPressedPatch = ShaderUtils.createPatch(ui, 96, 20, new SpotShader(6), -3587841, 5f, 0, true, 24, 0, 768);
                ShaderUtils.cardPatch = ShaderUtils.createPatch(ui, 64, 30, new SpotShader(7), -208, 2f, 0, false, 30, 0, 768);
                // Each remaining UI image is rendered into a new Texture of the given pixel size
                // and wrapped whole in a TextureRegion. The white pixel, at 4 by 4, and the shade
                // strip, at 4 by 128, are the smallest.
                Texture w = ShaderUtils.createTexture(160, 160, new RingShader(977688288, 269819112, -96));
                ShaderUtils.backgroundRegion = new TextureRegion(w);
                Texture w2 = ShaderUtils.createTexture(160, 160, new RingShader(-9742864, -1339942160, -64));
                ShaderUtils.knobRegion = new TextureRegion(w2);
                Texture w3 = ShaderUtils.createTexture(160, 160, new RingShader(0, 0, -1));
                ShaderUtils.cursorRegion = new TextureRegion(w3);
                Texture w4 = ShaderUtils.createTexture(128, 128, new RadialShader(-2798849, -259391233));
                ShaderUtils.checkRegion = new TextureRegion(w4);
                Texture w5 = ShaderUtils.createTexture(128, 128, new RadialShader(1247110911, 741622015));
                ShaderUtils.arrowRegion = new TextureRegion(w5);
                Texture w6 = ShaderUtils.createTexture(4, 4, new SpotShader(8));
                ShaderUtils.whitePixel = new TextureRegion(w6);
                Texture w7 = ShaderUtils.createTexture(128, 128, new SpotShader(10));
                ShaderUtils.gearRegion = new TextureRegion(w7);
                Texture w8 = ShaderUtils.createTexture(96, 96, new SpotShader(4));
                ShaderUtils.lockRegion = new TextureRegion(w8);
                Texture w9 = ShaderUtils.createTexture(4, 128, new SpotShader(9));
                ShaderUtils.shadeRegion = new TextureRegion(w9);
                // Each HUD and weapon icon is loaded by name up front. The call is made only for
                // its effect on gameUi.
                for (String n : (List<String>) CoreUtils.listOf(new String[]{"fire", "reload", "jump", "crouch", "zoom",
                        "pause", "frag", "flash", "smoke", "health", "armor", "kill", "headshot",
                        "w_c556", "w_k47", "w_longbow", "w_p9", "w_frag"})) {
                    gameUi.loadIcon(n);
                }
                // Likewise requests the texture for each map by name, and then the lobby texture,
                // discarding the returned values.
                for (MapData mapData : (List<MapData>) MapLoader.getMaps()) {
                    gameUi.getMapTexture(mapData.mapName);
                }
                gameUi.getLobbyTexture();
                return Unit.INSTANCE;
            }
            case 1: {
                // The video background is optional. It is created only when ui/lobby_loop.mp4 is
                // bundled, so without that file game.videoBackground is left unchanged.
                if (Gdx.files.internal("ui/lobby_loop.mp4").exists()) {
                    MainActivity c = game.activity;
                    game.videoBackground = new VideoBackground(c);
                }
                return Unit.INSTANCE;
            }
            case 2: {
                game.returnToMenu();
                return Unit.INSTANCE;
            }
            case 3: {
                // Loads the level at nextLevelIndex, which case 6 reads from the start-up cache or
                // from preferences and caps at the last map.
                game.loadLevel(game.nextLevelIndex);
                return Unit.INSTANCE;
            }
            case 4: {
                game.rebuildEnvironment();
                return Unit.INSTANCE;
            }
            case 5: {
                // Marks the game initialized and resizes it before routing input to the controller
                // from case 0. setCatchKey(4, true) catches the Android back key (libGDX key code
                // 4) so the game receives it instead of the system.
                game.initialized = true;
                game.resize(Gdx.graphics.getWidth(), Gdx.graphics.getHeight());
                Gdx.input.setInputProcessor(game.getController());
                Gdx.input.setCatchKey(4, true);
                // Shows the menu first; the block below goes further only when a start value is
                // cached.
                game.returnToMenu();
                // Optional start-up overrides: jump straight into a mission and place the player.
                HashMap cache = ResourceCache.cache;
                float f = 0.0f;
                // Cached values are Floats and are truncated where an index is needed. start is
                // one-based, so a cached 3.0 loads and builds the level and then starts mission
                // index 2.
                Number start = (Float) cache.get("start");
                if (start != null) {
                    float startF = start.floatValue();
                    game.loadLevel(game.nextLevelIndex);
                    game.rebuildEnvironment();
                    game.startMission(((int) startF) - 1);
                    // px and pz each override one coordinate of the player's position on their
                    // own; a missing key leaves that coordinate unchanged.
                    Number px = (Float) cache.get("px");
                    if (px != null) {
                        float pxF = px.floatValue();
                        game.getPlayer().position.x = pxF;
                    }
                    Number pz = (Float) cache.get("pz");
                    if (pz != null) {
                        float pzF = pz.floatValue();
                        game.getPlayer().position.z = pzF;
                    }
                    Number yaw = (Float) cache.get("yaw");
                    if (yaw != null) {
                        float yawF = yaw.floatValue();
                        game.getPlayer().pitch = yawF;
                    }
                    Number pitch = (Float) cache.get("pitch");
                    if (pitch != null) {
                        float pitchF = pitch.floatValue();
                        game.getPlayer().yaw = pitchF;
                    }
                    Float sec = (Float) cache.get("sec");
                    // A positive sec value switches the player to weapon slot 1 and sets aim to
                    // 1.0. A missing or non-positive value leaves both alone.
                    float secF = sec != null ? sec.floatValue() : 0.0f;
                    if (secF > 0.0f) {
                        game.getPlayer().switchWeapon(1);
                        game.getPlayer().aim = 1.0f;
                    }
                    Float zoom = (Float) cache.get("zoom");
                    // zoom gives the number of cycleZoom calls after truncation. For example, 2.7
                    // calls it twice, and a missing key falls back to f, which is 0, so it makes
                    // no calls.
                    float zoomF = zoom != null ? zoom.floatValue() : f;
                    int z = (int) zoomF;
                    for (int i = 0; i < z; i++) {
                        game.getPlayer().cycleZoom();
                    }
                }
                Gdx.app.log("CTO", "load done");
                return Unit.INSTANCE;
            }
            case 6: {
                // Builds per-map progress from preferences. countByLevel gets each map's unlocked
                // count, and slotsByLevel gets one star value per weapon tier.
                for (MapData mapData2 : (List<MapData>) MapLoader.getMaps()) {
                    String mapName = mapData2.mapName;
                    boolean isDesert = Checks.areEqual(mapName, "desert");
                    HashMap cachedValue = game.countByLevel;
                    Preferences prefs = game.prefs;
                    // prefs must already be set. When it is null, the step stops here by throwing,
                    // either from Checks.throwUninitialized or from throw null.
                    if (prefs == null) {
                        Checks.throwUninitialized("prefs");
                        throw null;
                    }
                    String str = "unlocked_" + mapName;
                    // The desert map falls back to the older, map-independent keys.
                    int unlocked = 1;
                    if (isDesert) {
                        Preferences prefsUnlocked = game.prefs;
                        if (prefsUnlocked == null) {
                            Checks.throwUninitialized("prefs");
                            throw null;
                        }
                        // For desert, a missing unlocked_desert falls back to the plain unlocked
                        // key, which itself defaults to 1. Every other map defaults straight to 1.
                        unlocked = prefsUnlocked.getInteger("unlocked", 1);
                    }
                    cachedValue.put(mapName, prefs.getInteger(str, unlocked));
                    HashMap slots = game.slotsByLevel;
                    // Each map's star array has one slot per entry in weaponTiers, so its length
                    // follows that list.
                    int count = CounterTerrorGame.weaponTiers.size();
                    int[] starsArray = new int[count];
                    for (int i2 = 0; i2 < count; i2++) {
                        Preferences prefs2 = game.prefs;
                        if (prefs2 == null) {
                            Checks.throwUninitialized("prefs");
                            throw null;
                        }
                        // Keys look like stars_desert_0. For desert, a missing key falls back to
                        // stars0, and for other maps to 0.
                        String str2 = "stars_" + mapName + "_" + i2;
                        int starDef = 0;
                        if (isDesert) {
                            Preferences prefs3 = game.prefs;
                            if (prefs3 == null) {
                                Checks.throwUninitialized("prefs");
                                throw null;
                            }
                            starDef = prefs3.getInteger("stars" + i2, 0);
                        }
                        starsArray[i2] = prefs2.getInteger(str2, starDef);
                    }
                    slots.put(mapName, starsArray);
                }
                Preferences prefs4 = game.prefs;
                if (prefs4 == null) {
                    Checks.throwUninitialized("prefs");
                    throw null;
                }
                // The primary weapon id defaults to c556 when nothing is saved; case 10 may later
                // replace it from the gun cache value.
                String primary = prefs4.getString("primary", "c556");
                Checks.checkValue(primary, "getString(...)");
                game.selectedWeapon = primary;
                int stored;
                HashMap cleanup = ResourceCache.cache;
                // A map value in ResourceCache takes precedence over the saved map preference and
                // is truncated from float to int.
                if (cleanup.get("map") != null) {
                    Object storedMap = cleanup.get("map");
                    Checks.checkNotNull(storedMap);
                    stored = (int) ((Number) storedMap).floatValue();
                } else {
                    Preferences prefs5 = game.prefs;
                    if (prefs5 == null) {
                        Checks.throwUninitialized("prefs");
                        throw null;
                    }
                    stored = prefs5.getInteger("map", 0);
                }
                // Caps the index at the last map, so with three maps a stored 5 becomes 2. Only
                // the upper bound is applied.
                game.nextLevelIndex = RangesKt.coerceAtMost(stored, MapLoader.getMaps().size() - 1);
                float width = Gdx.graphics.getWidth();
                float height = Gdx.graphics.getHeight();
                // World camera: a 72 degree field of view sized to the screen, with near and far
                // planes of 0.05 and 220 bounding what the world scene renders.
                PerspectiveCamera perspectiveCamera = new PerspectiveCamera(72f, width, height);
                perspectiveCamera.near = 0.05f;
                perspectiveCamera.far = 220f;
                game.camera = perspectiveCamera;
                float width2 = Gdx.graphics.getWidth();
                float height2 = Gdx.graphics.getHeight();
                // A separate first-person weapon camera has a 58 degree view and a 0.01 to 5 depth
                // range. It is fixed at the origin looking down negative z with y up, and update()
                // is called once because nothing in this step moves it.
                PerspectiveCamera perspectiveCamera2 = new PerspectiveCamera(58f, width2, height2);
                perspectiveCamera2.near = 0.01f;
                perspectiveCamera2.far = 5.0f;
                perspectiveCamera2.position.set(0f, 0f, 0f);
                perspectiveCamera2.direction.set(0f, 0f, -1f);
                perspectiveCamera2.up.set(0f, 1f, 0f);
                perspectiveCamera2.update();
                game.weaponCamera = perspectiveCamera2;
                // Two scene managers keep the world and the held weapon apart, each bound to its
                // own camera, so the weapon is drawn with its own projection and lights.
                game.sceneManager = new SceneManager();
                game.getSceneManager().setCamera(game.getCamera());
                game.weaponSceneManager = new SceneManager();
                SceneManager sceneManager = game.weaponSceneManager;
                PerspectiveCamera perspectiveCamera3 = game.weaponCamera;
                if (perspectiveCamera3 == null) {
                    Checks.throwUninitialized("fpCam");
                    throw null;
                }
                sceneManager.setCamera(perspectiveCamera3);
                // Loads the BRDF lookup texture from the gltf library's classpath rather than from
                // the game's internal assets.
                FileHandle fileHandleClasspath = Gdx.files.classpath("net/mgsx/gltf/shaders/brdfLUT.png");
                game.brdfLookup = new Texture(fileHandleClasspath);
                // The shadow-casting sun uses a 2048 by 2048 shadow map covering a 70 by 70 area
                // between depths 1 and 120. It is added only to the world environment.
                game.shadowLight = new DirectionalShadowLight(2048, 2048, 70.0f, 70.0f, 1.0f, 120.0f);
                Environment e = game.getSceneManager().environment;
                DirectionalShadowLight directionalShadowLight = game.shadowLight;
                if (directionalShadowLight == null) {
                    Checks.throwUninitialized("sun");
                    throw null;
                }
                e.add(directionalShadowLight);
                // A second world light at intensity 0.45 uses a pale blue colour and a normalized
                // direction; it casts no shadow.
                DirectionalLightEx directionalLightEx = new DirectionalLightEx();
                directionalLightEx.set(new Color(0.75f, 0.82f, 1.0f, 1.0f), new Vector3(0.5f, -0.4f, -0.6f).nor());
                directionalLightEx.intensity = 0.45f;
                game.getSceneManager().environment.add(directionalLightEx);
                // The weapon scene gets its own warm light at intensity 1.8, so the held weapon is
                // lit by this light rather than by the world's sun.
                DirectionalLightEx directionalLightEx2 = new DirectionalLightEx();
                directionalLightEx2.set(new Color(1.0f, 0.93f, 0.8f, 1.0f), new Vector3(-0.3f, -0.8f, -0.4f).nor());
                directionalLightEx2.intensity = 1.8f;
                SceneManager sceneManager2 = game.weaponSceneManager;
                if (sceneManager2 == null) {
                    Checks.throwUninitialized("fpSm");
                    throw null;
                }
                sceneManager2.environment.add(directionalLightEx2);
                return Unit.INSTANCE;
            }
            case 7: {
                // Cases 7, 8 and 9 each load one enemy model, apply ensureMetallic and append it,
                // so the order of soldierAssets follows the order in which these steps run.
                SceneAsset sceneAssetLoad = new GLBLoader().load(Gdx.files.internal("models/enemy_1.glb"));
                Checks.checkNotNull(sceneAssetLoad);
                CounterTerrorGame.ensureMetallic(sceneAssetLoad);
                game.soldierAssets.add(sceneAssetLoad);
                return Unit.INSTANCE;
            }
            case 8: {
                SceneAsset sceneAssetLoad2 = new GLBLoader().load(Gdx.files.internal("models/enemy_2.glb"));
                Checks.checkNotNull(sceneAssetLoad2);
                CounterTerrorGame.ensureMetallic(sceneAssetLoad2);
                game.soldierAssets.add(sceneAssetLoad2);
                return Unit.INSTANCE;
            }
            case 9: {
                SceneAsset sceneAssetLoad3 = new GLBLoader().load(Gdx.files.internal("models/enemy_3.glb"));
                Checks.checkNotNull(sceneAssetLoad3);
                CounterTerrorGame.ensureMetallic(sceneAssetLoad3);
                game.soldierAssets.add(sceneAssetLoad3);
                return Unit.INSTANCE;
            }
            case 10: {
                // For every weapon definition, loads its model and stores a Scene for it in
                // viewModelScenes and a muzzle point in muzzlePoints, both keyed by the weapon id.
                Iterator it = Weapons.ALL.iterator();
                while (it.hasNext()) {
                    ProjectileDef weaponDef = (ProjectileDef) it.next();
                    SceneAsset asset = new GLBLoader().load(Gdx.files.internal("models/" + weaponDef.model + ".glb"));
                    Checks.checkNotNull(asset);
                    CounterTerrorGame.ensureMetallic(asset);
                    Scene scene = new Scene(asset.scene);
                    HashMap hashMap3 = game.viewModelScenes;
                    String str3 = weaponDef.id;
                    hashMap3.put(str3, scene);
                    HashMap hashMap4 = game.muzzlePoints;
                    Vector3 vector3 = new Vector3();
                    // Collect world-space positions of all vertices in nodes whose id contains "weapon".
                    ArrayList arrayList2 = new ArrayList();
                    Iterator<Node> it2 = scene.modelInstance.nodes.iterator();
                    Checks.checkValue(it2, "iterator(...)");
                    while (it2.hasNext()) {
                        Node node = it2.next();
                        String id = node.id;
                        Checks.checkValue(id, "id");
                        // The match is case-sensitive and may fall anywhere in the id, so a node
                        // named rifle_weapon_body also counts.
                        if (StringsKt.indexOf(id, "weapon", 0, false) >= 0) {
                            Iterator<NodePart> it3 = node.parts.iterator();
                            Checks.checkValue(it3, "iterator(...)");
                            while (it3.hasNext()) {
                                NodePart part = it3.next();
                                Mesh mesh = part.meshPart.mesh;
                                // getVertexSize is in bytes, and getVertexAttribute(1) asks for
                                // the position attribute (usage 1 in libGDX), so dividing both by
                                // 4 gives float strides. With 32-byte vertices and the position at
                                // offset 0, vertex 2 starts at index 16.
                                int vertexSize = mesh.getVertexSize();
                                int vertexSize2 = vertexSize / 4;
                                int offset = mesh.getVertexAttribute(1).offset / 4;
                                float[] fArr = new float[mesh.getNumVertices() * vertexSize2];
                                mesh.getVertices(fArr);
                                int numVertices = mesh.getNumVertices();
                                for (int i3 = 0; i3 < numVertices; i3++) {
                                    int i4 = (vertexSize2 * i3) + offset;
                                    float x = fArr[i4];
                                    float f2 = fArr[i4 + 1];
                                    float f3 = fArr[i4 + 2];
                                    Vector3 vector3AsList = new Vector3(x, f2, f3);
                                    arrayList2.add(vector3AsList.mul(node.globalTransform));
                                }
                            }
                        }
                    }
                    // The muzzle is the average of the vertices lying at the front-most z.
                    float f4 = Float.MAX_VALUE;
                    Iterator it4 = arrayList2.iterator();
                    Checks.checkValue(it4, "iterator(...)");
                    while (it4.hasNext()) {
                        Object next = it4.next();
                        Checks.checkValue(next, "next(...)");
                        f4 = Math.min(f4, ((Vector3) next).z);
                    }
                    int i5 = 0;
                    Iterator it5 = arrayList2.iterator();
                    Checks.checkValue(it5, "iterator(...)");
                    while (it5.hasNext()) {
                        Object next2 = it5.next();
                        Checks.checkValue(next2, "next(...)");
                        Vector3 vector32 = (Vector3) next2;
                        // Vertices within 0.01 of the smallest z count as front-most. With z
                        // values -0.50, -0.495 and -0.30, the threshold is -0.49 and the first two
                        // are averaged.
                        if (vector32.z < 0.01f + f4) {
                            vector3.add(vector32);
                            i5++;
                        }
                    }
                    // Dividing by max(1, count) avoids a division by zero. With no matching
                    // vertices, the muzzle stays at the zero vector.
                    Vector3 vector3Scl = vector3.scl(1.0f / Math.max(1, i5));
                    Gdx.app.log("CTO", "fp muzzle " + vector3Scl + " from " + i5 + " verts");
                    Checks.checkNotNull(vector3Scl);
                    hashMap4.put(str3, vector3Scl);
                }
                // A cached gun value picks a primary weapon by index, capped at 2, so 7.0 selects
                // PRIMARIES entry 2 and overrides the preference read in case 6.
                Number num = (Float) ResourceCache.cache.get("gun");
                if (num != null) {
                    float gunF = num.floatValue();
                    String str4 = ((ProjectileDef) Weapons.PRIMARIES.get(RangesKt.coerceAtMost((int) gunF, 2))).id;
                    game.selectedWeapon = str4;
                }
                return Unit.INSTANCE;
            }
            case 11: {
                SoundManager soundManager = new SoundManager();
                game.audio = soundManager;
                // Effect volume comes from the settings volume, and music volume comes from the
                // ambience setting.
                game.getAudio().sfxVolume = game.getSettings().volume;
                SoundManager audio = game.getAudio();
                float musicVolume = game.getSettings().ambience;
                audio.musicVolume = musicVolume;
                Music music = audio.music;
                if (music != null) {
                    // Music that already exists plays at 45% of the ambience value, so ambience
                    // 0.8 gives 0.36. With no music object, only the stored volume changes.
                    music.setVolume(musicVolume * 0.45f);
                }
                return Unit.INSTANCE;
            }
            case 12: {
                // Creates the player, then impact effects bound to the world camera from case 6,
                // then the grenade controller.
                game.player = new Player(game);
                PerspectiveCamera perspectiveCamera4 = game.getCamera();
                game.effects = new ImpactEffects(perspectiveCamera4);
                game.grenades = new ConsentController(game);
                for (GrenadeType type : GrenadeType.values()) {
                    HashMap hashMap5 = game.grenadeScenes;
                    ConsentController consentController = game.getGrenades();
                    Checks.checkParameter(type, "k");
                    // Looks up each grenade type's model in the controller's executorHolder map
                    // and wraps it in a new ModelInstance and Scene, stored in grenadeScenes by
                    // type.
                    Model model = (Model) ((HashMap) consentController.executorHolder).get(type);
                    ModelInstance instance = new ModelInstance(model);
                    Scene sceneCreate = new Scene(instance);
                    hashMap5.put(type, sceneCreate);
                }
                return Unit.INSTANCE;
            }
            case 13: {
                // Advances to the mission after missionIndex.
                game.startMission(game.missionIndex + 1);
                return Unit.INSTANCE;
            }
            default: {
                // Any kind that is negative or above 13 restarts the current mission index.
                game.startMission(game.missionIndex);
                return Unit.INSTANCE;
            }
        }
    }
}
