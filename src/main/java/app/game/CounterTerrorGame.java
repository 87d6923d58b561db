/*
 * Runs the whole game loop for a libGDX shooter: create builds fonts, preferences and a list of
 * loading steps, and render first runs one step per frame behind a progress screen, then turns
 * touch input into InputState, simulates the round and draws the 3D world, the weapon view model
 * and the UI. loadLevel builds or loads an arena and must run before startMission, which resets
 * the player and spawns a tier's enemies. Many subsystems (player, arena, cameras, scene managers,
 * audio, UI) are set outside this class, and their getters throw until then. The mission tier
 * list, the level index and the phase field are shared by the simulation, the camera and the
 * view-model code.
 */
package app.game;

import android.content.Context;
import android.media.MediaPlayer;
import android.opengl.GLES20;
import android.util.Log;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Cubemap;
import com.badlogic.gdx.graphics.GLTexture;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Attributes;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.decals.Decal;
import com.badlogic.gdx.graphics.g3d.decals.DecalBatch;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.g3d.utils.TextureDescriptor;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.malikoglu.counterops.MainActivity;

import app.ads.AdState;
import interstitial.InterstitialAd;
import app.checks.Checks;
import app.consent.ConsentStatus;
import kotlin.jvm.functions.Function0;
import kotlin.Pair;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.ranges.RangesKt;
import appupdate.AppUpdateManager;
import kotlin.collections.CollectionsKt;
import app.util.CoreUtils;
import kotlin.collections.EmptyList;
import consent.form.ConsentController;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import net.mgsx.gltf.loaders.gltf.GLTFLoader;
import net.mgsx.gltf.scene3d.attributes.PBRColorAttribute;
import net.mgsx.gltf.scene3d.attributes.PBRCubemapAttribute;
import net.mgsx.gltf.scene3d.attributes.PBRFloatAttribute;
import net.mgsx.gltf.scene3d.attributes.PBRTextureAttribute;
import net.mgsx.gltf.scene3d.lights.DirectionalLightEx;
import net.mgsx.gltf.scene3d.lights.DirectionalShadowLight;
import net.mgsx.gltf.scene3d.scene.Scene;
import net.mgsx.gltf.scene3d.scene.SceneAsset;
import net.mgsx.gltf.scene3d.scene.SceneManager;
import net.mgsx.gltf.scene3d.scene.SceneModel;
import net.mgsx.gltf.scene3d.scene.SceneSkybox;
import net.mgsx.gltf.scene3d.utils.IBLBuilder;

public final class CounterTerrorGame extends ApplicationAdapter {
   /**
    * Mission tiers filled in the static block, one ScheduledEvent per mission: its index is how
    * many enemies startMission spawns, its delay is the round length in seconds, and its trigger
    * configures each Enemy.
    */
   public static final List weaponTiers;
   public final MainActivity activity;
   public final MainActivity hostActivity;
   /**
    * Grenade scenes keyed by the player's grenade type, shown in the weapon scene manager only
    * while a throw is being wound up.
    */
   public final HashMap grenadeScenes;
   /**
    * Soldier scene assets that startMission hands out to enemies in turn, by spawn index modulo
    * the list size.
    */
   public final ArrayList soldierAssets;
   /**
    * First-person weapon scenes keyed by weapon id; swapViewModel puts the current weapon's scene
    * in the weapon scene manager.
    */
   public final HashMap viewModelScenes;
   /**
    * Muzzle points in view-model space keyed by weapon id, moved by the model's transform to place
    * the muzzle flash.
    */
   public final HashMap muzzlePoints;
   /**
    * Diffuse and normal texture pairs keyed by surface name, loaded once by loadLevel and reused
    * by later levels that use the same surface.
    */
   public final HashMap textureCache;
   /**
    * Live enemies of the current round; clearEntities takes their scenes out of the main scene
    * manager and empties the list.
    */
   public final ArrayList<Enemy> entities;
   public Cubemap envMap;
   public Cubemap irradianceMap;
   public Cubemap radianceMap;
   public Cubemap customSkybox;
   public Texture brdfLookup;
   public SceneSkybox skybox;
   /**
    * Current game phase; render uses it to choose between round simulation, menu camera and
    * view-model drawing, and startMission and returnToMenu set it.
    */
   public GameState phase;
   /**
    * Index into MapLoader's map list, starting at -1 for no level loaded; getCurrentLevel,
    * rebuildEnvironment and the world branch of render need it to be 0 or more.
    */
   public int levelIndex;
   public int nextLevelIndex;
   /**
    * Index into weaponTiers, clamped by startMission, so the last tier repeats for any later
    * mission.
    */
   public int missionIndex;
   /**
    * Seconds left in the round; startMission sets it from the tier delay, and render counts it
    * down and ends the round when it reaches zero.
    */
   public float roundTimer;
   /**
    * Seconds of play since the round began; the "calm" tuning value pins it to zero every frame.
    */
   public float elapsedTime;
   public int killCount;
   public int stars;
   public float hitMarkerTimer;
   public boolean lastHitHeadshot;
   public float phaseTime;
   /**
    * Checked by pause, resume and resize so they do nothing before the game's subsystems exist;
    * this class never sets it.
    */
   public boolean initialized;
   public SpriteBatch spriteBatch;
   public BitmapFont titleFont;
   public BitmapFont hudFont;
   public Texture loadingTexture;
   /**
    * Lazily created texture that the loading screen tints and stretches to draw its panels and
    * progress bar.
    */
   public final Lazy textureSource;
   public LoadingScreen loadingScreen;
   /**
    * Chosen once in create from the current language's tips; render takes it modulo the tip count,
    * so a later language change can't index out of range.
    */
   public int tipIndex;
   public VideoBackground videoBackground;
   /**
    * Call counter for pollUpdate; only even counts go through the update and ad checks.
    */
   public int updateCounter;
   public Settings settings;
   public Preferences prefs;
   public boolean reviveUsed;
   public SceneManager sceneManager;
   public DirectionalShadowLight shadowLight;
   public final DirectionalLightEx sunLight;
   public SceneManager weaponSceneManager;
   public final InputState inputState;
   public String selectedWeapon;
   public String lastHitWeapon;
   public PerspectiveCamera camera;
   public PerspectiveCamera weaponCamera;
   public Arena arena;
   public Player player;
   /**
    * Scratch vectors: canSeeEnemy fills cameraPosition and aimDirection, and the flash shake in
    * render reuses cameraPosition as a rotation axis, so neither holds a value from one frame to
    * the next.
    */
   public final Vector3 workVector;
   public final Vector3 cameraPosition;
   public final Vector3 aimDirection;
   /**
    * Kill count seen by the auto-play aim logic; each new kill sets a 1.6 second pause before it
    * fires again.
    */
   public int lastKillCount;
   public SoundManager audio;
   /**
    * Seconds until auto-play may fire; it goes down by the raw frame time, not the capped delta.
    */
   public float autoFireDelay;
   /**
    * Path corners toward the auto-play target, recomputed every 0.8 seconds while the target is
    * hidden and trimmed as the player reaches each one.
    */
   public final ArrayList pathCorners;
   public ConsentController grenades;
   public float repathTimer;
   public boolean autoGrenadeThrown;
   public ImpactEffects effects;
   public GameUi controller;
   public Scene heldGrenadeScene;
   public Scene viewModelScene;
   /**
    * Ease factor from 0 (hip) to 1 (aiming down a non-scoped weapon's sights), used to blend
    * view-model offsets and damp weapon bob.
    */
   public float aimBlend;
   public final Vector3 viewModelOffset;
   /**
    * Per-map counters keyed by map name; getCountForLevel stores 1 the first time a map is asked
    * for.
    */
   public final HashMap countByLevel;
   /**
    * Per-map int arrays keyed by map name, one slot per mission tier, created on first request by
    * getSlots.
    */
   public final HashMap slotsByLevel;

   /**
    * Only allocates containers and defaults; GL resources, cameras, scene managers and the player
    * are created later, so most getters throw until loading has run.
    */
   public CounterTerrorGame(MainActivity activity, MainActivity hostActivity) {
      super();
      this.activity = activity;
      this.hostActivity = hostActivity;
      this.grenadeScenes = new HashMap();
      this.soldierAssets = new ArrayList();
      this.viewModelScenes = new HashMap();
      this.muzzlePoints = new HashMap();
      this.textureCache = new HashMap();
      this.entities = new ArrayList();
      this.inputState = new InputState();
      // A fresh game starts in the menu with no level loaded (-1), so render shows the menu
      // background until a level is loaded.
      this.phase = GameState.MENU;
      this.levelIndex = -1;
      this.selectedWeapon = "";
      this.countByLevel = new HashMap();
      this.slotsByLevel = new HashMap();
      PresetSupplier supplier = new PresetSupplier(0);
      this.textureSource = LazyKt.lazy(supplier);
      this.sunLight = new DirectionalLightEx();
      this.lastHitWeapon = "";
      this.workVector = new Vector3();
      this.cameraPosition = new Vector3();
      this.aimDirection = new Vector3();
      this.pathCorners = new ArrayList();
      this.viewModelOffset = new Vector3();
   }

   /**
    * Makes a linearly filtered font with a dark outline that grows with the screen scale; the
    * requested size is cut to whole pixels, so 39.6 becomes 39.
    */
   public static final BitmapFont createFont(FreeTypeFontGenerator generator, float scale, float size) {
      FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
      parameter.size = (int) size;
      parameter.characters = parameter.characters + "";
      parameter.magFilter = parameter.minFilter = Texture.TextureFilter.Linear;
      // The outline is two pixels at the 720-pixel reference height: with scale 1.5 it is 3 pixels
      // wide.
      parameter.borderWidth = scale * 2.0F;
      parameter.borderColor = new Color(0.0F, 0.0F, 0.0F, 0.85F);
      return generator.generateFont(parameter);
   }

   // Materials without a metallic factor are made fully non-metallic.
   public static void ensureMetallic(SceneAsset asset) {
      Array.ArrayIterator<Material> iterator = asset.scene.model.materials.iterator();
      while (iterator.hasNext()) {
         Attributes material = iterator.next();
         if (!material.has(PBRFloatAttribute.Metallic)) {
            material.set(PBRFloatAttribute.createMetallic(0.0F));
         }
      }
   }

   /**
    * Reads a per-weapon tuning float under the key joined to the weapon id with an underscore, for
    * example "adsy" and id "x" give "adsy_x", and returns the fallback when none is stored.
    */
   public static final float readWeaponTuning(CounterTerrorGame game, ProjectileDef weapon, String key, float fallback) {
      // The result is unused; the call only makes sure the UI controller exists, throwing if it
      // has not been created.
      game.getController();
      return GameUi.readFloat(key + "_" + weapon.id, fallback);
   }

   /**
    * Loads a mipmapped JPEG with repeat wrapping in both directions so surface UVs above 1 tile
    * it, plus trilinear minification and 4x anisotropic filtering for floors seen at shallow
    * angles.
    */
   public static final Texture loadTiledTexture(String name) {
      Texture texture = new Texture(Gdx.files.internal("" + name + ".jpg"), true);
      texture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
      Texture.TextureWrap wrap = Texture.TextureWrap.Repeat;
      texture.setWrap(wrap, wrap);
      texture.setAnisotropicFilter(4.0F);
      return texture;
   }

   // Every second call goes through the pending update and interstitial checks before continuing.
   public final void pollUpdate(Function0 action) {
      // The counter goes up before the test, so the 1st, 3rd and 5th calls run the action directly
      // and the 2nd, 4th and 6th go through the checks below.
      if (++this.updateCounter % 2 == 0) {
         MainActivity host = this.hostActivity;
         // Every path below ends by running this wrapper instead of the raw action, either
         // directly or, for an ad, after the interstitial is shown.
         PostAction postAction = new PostAction(1, action);
         AppUpdateController updater = host.updateHelper;
         // A downloaded app update takes priority: it is finished once (the flag is cleared first)
         // and no ad is considered on that call.
         if (updater != null && updater.downloaded) {
            AppUpdateController pending = host.updateHelper;
            if (pending != null && pending.downloaded) {
               pending.downloaded = false;
               try {
                  AppUpdateManager client = pending.updateManager;
                  if (client != null) {
                     client.completeUpdate();
                  }
               } catch (Throwable e) {
                  Log.w("CTOUpdate", "complete: " + e.getMessage());
               }
            }
            postAction.invoke();
            return;
         }
         // Once consent has loaded and says to skip ads, the action runs at once and the request
         // counter is left as it is.
         ConsentStatus consent = host.consentStatus;
         if (consent != null && consent.isLoaded()) {
            ConsentStatus current = host.consentStatus;
            if (current != null && current.shouldSkipAds()) {
               postAction.invoke();
               return;
            }
         }
         // Counts ad opportunities; an interstitial is only shown after more than three of them
         // and at least 90 seconds after the last one.
         AdState.requestCount++;
         InterstitialAd ad = AdState.interstitial;
         if (!AdState.adsDisabled && AdState.requestCount > 3 && ad != null && System.currentTimeMillis() - AdState.lastShownMillis >= 90000L) {
            // The ad is taken out of AdState before it is shown so a later call can't show the
            // same one twice, and the show time is stored at once so the 90-second gap starts
            // here.
            AdState.interstitial = null;
            AdState.lastShownMillis = System.currentTimeMillis();
            Context applicationContext = host.getApplicationContext();
            // Shown on the UI thread; the wrapped action is handed to the shower instead of being
            // run here, so it runs only through that object.
            host.runOnUiThread(new InterstitialShower(ad, host, applicationContext, postAction));
            return;
         }
         // With no ad loaded but the ad SDK ready, a load is queued on the UI thread for a later
         // opportunity, and this call goes on without an ad.
         if (ad == null && AdState.sdkReady) {
            host.runOnUiThread(new AdInitTask(host, 0));
         }
         postAction.invoke();
         return;
      }
      action.invoke();
   }

   /**
    * Rebuilds image-based lighting and the skybox from the current level's sun and sky colors; it
    * needs a loaded level, both scene managers and the BRDF lookup texture, and resume calls it
    * again when a level is loaded.
    */
   public final void rebuildEnvironment() {
      // Old cubemaps are freed before new ones replace the fields, so repeated calls don't build
      // up GPU memory.
      Cubemap irradiance = this.irradianceMap;
      if (irradiance != null) {
         irradiance.dispose();
      }

      Cubemap radiance = this.radianceMap;
      if (radiance != null) {
         radiance.dispose();
      }

      Cubemap env = this.envMap;
      if (env != null) {
         env.dispose();
      }

      MapData level = this.getCurrentLevel();
      // A separate light is used only to feed the IBL builder; the scene's shadow light is set in
      // loadLevel.
      DirectionalLightEx sun = new DirectionalLightEx();
      sun.direction.set(level.sunDir).nor();
      sun.color.set(level.sunColor);
      IBLBuilder builder = IBLBuilder.createOutdoor(sun);
      builder.nearSkyColor.set(level.skyNear);
      builder.farSkyColor.set(level.sky);
      Color ground = level.ground;
      builder.nearGroundColor.set(ground);
      // The far ground is the ground color at 75% brightness, so a ground of (0.4, 0.6, 0.2) gives
      // (0.3, 0.45, 0.15) at the horizon.
      builder.farGroundColor.set(ground.r * 0.75F, ground.g * 0.75F, ground.b * 0.75F, 1.0F);
      this.envMap = builder.buildEnvMap(512);
      this.irradianceMap = builder.buildIrradianceMap(32);
      this.radianceMap = builder.buildRadianceMap(6);
      // The builder is freed once the three maps are built; only the maps are kept.
      builder.dispose();
      SceneManager mainManager = this.getSceneManager();
      SceneManager weaponManager = this.weaponSceneManager;
      if (weaponManager == null) {
         Checks.throwUninitialized("");
         throw null;
      }

      // The main world and the weapon view model get the same diffuse and specular maps, BRDF
      // lookup and ambient level, so a weapon is lit like the world around it.
      for (SceneManager manager : CoreUtils.listOf(new SceneManager[]{mainManager, weaponManager})) {
         manager.environment.set(PBRCubemapAttribute.createDiffuseEnv(this.irradianceMap));
         manager.environment.set(PBRCubemapAttribute.createSpecularEnv(this.radianceMap));
         Attributes environment = manager.environment;
         Texture brdf = this.brdfLookup;
         if (brdf == null) {
            Checks.throwUninitialized("");
            throw null;
         }
         environment.set(PBRTextureAttribute.createBRDFLookupTexture(brdf));
         manager.setAmbientLight(0.9F);
      }

      SceneSkybox oldSkybox = this.skybox;
      if (oldSkybox != null) {
         oldSkybox.dispose();
      }

      Cubemap oldCustom = this.customSkybox;
      if (oldCustom != null) {
         oldCustom.dispose();
      }

      this.customSkybox = null;
      // Maps a face name to a file for this level; only when its first file exists are six faces
      // loaded as a custom skybox.
      Receiver skyName = new Receiver(0, level);
      if (((FileHandle) skyName.invoke("")).exists()) {
         Cubemap cubemap = new Cubemap((FileHandle) skyName.invoke(""), (FileHandle) skyName.invoke(""), (FileHandle) skyName.invoke(""), (FileHandle) skyName.invoke(""), (FileHandle) skyName.invoke(""), (FileHandle) skyName.invoke(""), false);
         cubemap.setFilter(Texture.TextureFilter.Linear, Texture.TextureFilter.Linear);
         this.customSkybox = cubemap;
      }

      Cubemap sky = this.customSkybox;
      // Without a custom skybox the sky shows the generated environment map.
      this.skybox = new SceneSkybox(sky == null ? this.envMap : sky);
      this.getSceneManager().setSkyBox(this.skybox);
   }

   /**
    * Takes every enemy's body scene and carried weapon scene out of the main scene manager, then
    * empties the list; the scenes themselves are not freed here.
    */
   public final void clearEntities() {
      ArrayList list = this.entities;
      Iterator iterator = list.iterator();

      while (iterator.hasNext()) {
         Enemy enemy = (Enemy) iterator.next();
         this.getSceneManager().removeScene(enemy.scene);
         Scene weapon = enemy.weaponScene;
         if (weapon != null) {
            this.getSceneManager().removeScene(weapon);
         }
      }

      list.clear();
   }

   @Override
   public final void create() {
      // Every size is in units of a 720-pixel-high screen: at a height of 1080, s is 1.5, so the
      // title font is 99 px and the HUD font 39 px.
      float s = (float) Gdx.graphics.getHeight() / 720.0F;
      FileHandle titleFile = Gdx.files.internal("fonts/title.ttf");
      if (!titleFile.exists()) {
         titleFile = null;
      }
      // Uses the title font file when present and the fallback otherwise; the generator is freed
      // once both fonts exist.
      FreeTypeFontGenerator gen = new FreeTypeFontGenerator(titleFile == null ? Gdx.files.internal("") : titleFile);
      this.titleFont = createFont(gen, s, 66.0F * s);
      this.hudFont = createFont(gen, s, 26.0F * s);
      gen.dispose();
      this.spriteBatch = new SpriteBatch();
      // The loading image is optional; without it render draws the game title in its place.
      FileHandle loadingFile = Gdx.files.internal("ui/loading.jpg");
      if (!loadingFile.exists()) {
         loadingFile = null;
      }
      if (loadingFile != null) {
         Texture texture = new Texture(loadingFile, true);
         texture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
         this.loadingTexture = texture;
      }

      Preferences pref = Gdx.app.getPreferences("");
      Checks.checkNotNullExpressionValue(pref, "getPreferences(...)");
      this.prefs = pref;
      // Localization reads the same preferences, so saving the language there affects later
      // translations.
      Localization.preferences = pref;
      String language = Locale.getDefault().getLanguage();
      List languageCodes = Localization.languageCodes;
      // A saved language wins; otherwise the device language is used when Localization supports
      // it.
      String saved = pref.getString("lang", !languageCodes.contains(language) ? "" : language);
      Checks.checkNotNullExpressionValue(saved, "getString(...)");
      Localization.language = saved;
      Preferences current = this.prefs;
      if (current == null) {
         Checks.throwUninitialized("prefs");
         throw null;
      }

      this.settings = new Settings(current);
      int languageIndex = languageCodes.indexOf(Localization.language);
      // Picks a random tip index in the range of the current language's tip list.
      this.tipIndex = MathUtils.random(((List) Localization.tips.get(languageIndex)).size() - 1);
      String title = Localization.translate("loading");
      // Nine loading steps paired with translated labels; render runs one per frame in this order
      // and shows each label while the bar advances.
      Pair[] steps = new Pair[9];
      steps[0] = new Pair(Localization.translate("load_core"), new GameStep(this, 6));
      steps[1] = new Pair(Localization.translate("load_soldiers"), new GameStep(this, 7));
      steps[2] = new Pair(Localization.translate("load_soldiers"), new GameStep(this, 8));
      steps[3] = new Pair(Localization.translate("load_soldiers"), new GameStep(this, 9));
      steps[4] = new Pair(Localization.translate("load_weapons"), new GameStep(this, 10));
      steps[5] = new Pair(Localization.translate("load_sound"), new GameStep(this, 11));
      steps[6] = new Pair(Localization.translate("load_fx"), new GameStep(this, 12));
      steps[7] = new Pair(Localization.translate("load_ui"), new GameStep(this, 0));
      steps[8] = new Pair(Localization.translate("load_lobby"), new GameStep(this, 1));
      List stepList = CoreUtils.listOf(steps);
      // Run once by render after every step has finished and the shown progress has passed 97%.
      GameStep onComplete = new GameStep(this, 5);
      this.loadingScreen = new LoadingScreen(title, stepList, onComplete);
   }

   @Override
   public final void dispose() {
      // Frees only these resources, and skips any that was never created, so a call before loading
      // has finished still works.
      for (Disposable item : new Disposable[]{this.spriteBatch, this.titleFont, this.hudFont, this.loadingTexture, this.brdfLookup, this.envMap, this.irradianceMap, this.radianceMap, this.customSkybox, this.skybox}) {
         if (item != null) {
            item.dispose();
         }
      }
   }

   /**
    * Returns true when any living enemy within 60 units has its eye point inside a cone of coneDeg
    * degrees around the view direction and nothing blocks the line to it.
    */
   public final boolean canSeeEnemy(float coneDeg) {
      Player viewer = this.getPlayer();
      Vector3 eye = this.cameraPosition;
      viewer.getCameraPosition(eye);
      Player looker = this.getPlayer();
      Vector3 aim = this.aimDirection;
      looker.getLookDirection(aim);
      Iterator iterator = this.entities.iterator();

      while (iterator.hasNext()) {
         Enemy enemy = (Enemy) iterator.next();
         if (enemy.isAlive()) {
            Vector3 dv = enemy.getEyePosition(new Vector3()).sub(eye);
            float len = dv.len();
            // The direction is normalized and compared by dot product with the cosine of the cone:
            // for 30 degrees the dot must be above about 0.866.
            if (!(len > 60.0F) && dv.scl(1.0F / len).dot(aim) > (float) Math.cos(0.017453292F * coneDeg)) {
               ConsentController blockers = this.getGrenades();
               // The scratch vector is overwritten again with the enemy's eye point, since it was
               // scaled to a unit direction above.
               Vector3 chest = enemy.getEyePosition(dv);
               Checks.checkNotNullExpressionValue(chest, "chest(...)");
               // The first clear line of sight ends the search; the order of enemies only affects
               // how soon it returns.
               if (!blockers.isPathBlocked(eye, chest)) {
                  return true;
               }
            }
         }
      }

      return false;
   }

   /**
    * Every getter of this kind throws through throwUninitialized when its field has not been set
    * yet, so calling it early fails at once rather than returning null.
    */
   public final Arena getArena() {
      Arena var10000 = this.arena;
      if (var10000 == null) {
         Checks.throwUninitialized("arena");
         throw null;
      }

      return var10000;
   }

   public final PerspectiveCamera getCamera() {
      PerspectiveCamera var10000 = this.camera;
      if (var10000 == null) {
         Checks.throwUninitialized("");
         throw null;
      }

      return var10000;
   }

   public final ImpactEffects getEffects() {
      ImpactEffects var10000 = this.effects;
      if (var10000 == null) {
         Checks.throwUninitialized("");
         throw null;
      }

      return var10000;
   }

   public final ConsentController getGrenades() {
      ConsentController var10000 = this.grenades;
      if (var10000 == null) {
         Checks.throwUninitialized("grenades");
         throw null;
      }

      return var10000;
   }

   public final GameUi getController() {
      GameUi var10000 = this.controller;
      if (var10000 == null) {
         Checks.throwUninitialized("");
         throw null;
      }

      return var10000;
   }

   /**
    * Looks up MapLoader's map list by levelIndex, so it needs a level loaded; at the starting -1
    * the list lookup throws.
    */
   public final MapData getCurrentLevel() {
      return (MapData) MapLoader.getMaps().get(this.levelIndex);
   }

   public final Player getPlayer() {
      Player var10000 = this.player;
      if (var10000 == null) {
         Checks.throwUninitialized("player");
         throw null;
      }

      return var10000;
   }

   /**
    * Same lookup as getCurrentLevel but with nextLevelIndex, which this class never sets itself.
    */
   public final MapData getNextLevel() {
      return (MapData) MapLoader.getMaps().get(this.nextLevelIndex);
   }

   public final Settings getSettings() {
      Settings var10000 = this.settings;
      if (var10000 == null) {
         Checks.throwUninitialized("settings");
         throw null;
      }

      return var10000;
   }

   public final SoundManager getAudio() {
      SoundManager var10000 = this.audio;
      if (var10000 == null) {
         Checks.throwUninitialized("");
         throw null;
      }

      return var10000;
   }

   @Override
   public final void pause() {
      // Before initialization there is no audio or video to pause.
      if (this.initialized) {
         Music music = this.getAudio().music;
         if (music != null) {
            music.pause();
         }

         VideoBackground video = this.videoBackground;
         // The player is only paused when it is actually playing, and resume starts it again under
         // the same video flag.
         if (video != null && video.playing) {
            MediaPlayer mediaPlayer = video.player;
            if (mediaPlayer.isPlaying()) {
               mediaPlayer.pause();
            }
         }
      }
   }

   public final SceneManager getSceneManager() {
      SceneManager var10000 = this.sceneManager;
      if (var10000 == null) {
         Checks.throwUninitialized("");
         throw null;
      }

      return var10000;
   }

   /**
    * Clamps the index to the last map, for example 7 with five maps gives 4, and returns early
    * when that map is already loaded, so calling it again for the same level builds nothing.
    */
   public final void loadLevel(int index) {
      int target = RangesKt.coerceAtMost(index, MapLoader.getMaps().size() - 1);
      int current = this.levelIndex;
      if (target == current) {
         return;
      }
      // Tears down the old level: enemies leave first, then the arena scenes, then the old GPU
      // data is freed.
      if (current >= 0) {
         this.clearEntities();
         Iterator sceneIterator = this.getArena().objects.iterator();
         while (sceneIterator.hasNext()) {
            Scene scene = (Scene) sceneIterator.next();
            this.getSceneManager().removeScene(scene);
         }

         Arena oldArena = this.getArena();
         SceneAsset mapAsset = oldArena.sceneAsset;
         // A glTF arena frees its asset and AO texture; a box-built arena frees each model, and
         // its cached surface textures stay loaded.
         if (mapAsset != null) {
            mapAsset.dispose();
            Texture ao = oldArena.texture;
            if (ao != null) {
               ao.dispose();
            }
         } else {
            Iterator modelIterator = oldArena.objects.iterator();
            while (modelIterator.hasNext()) {
               ((Scene) modelIterator.next()).modelInstance.model.dispose();
            }
         }
      }

      this.levelIndex = target;
      MapData level = this.getCurrentLevel();
      this.arena = new Arena(level);
      Arena grid = this.getArena();
      MapData data = grid.layout;
      String mapFile = data.modelName;
      ArrayList scenes = grid.objects;
      if (mapFile != null) {
         long start = System.nanoTime();
         // Loads the level geometry and logs how long the load took in milliseconds.
         SceneAsset asset = new GLTFLoader().load(Gdx.files.internal("map_" + mapFile + ""));
         grid.sceneAsset = asset;
         Gdx.app.log("", "" + (System.nanoTime() - start) / 1000000 + "");
         FileHandle aoFile = Gdx.files.internal("maps/" + mapFile + "_ao.jpg");
         Pixmap source = new Pixmap(aoFile);
         int width = source.getWidth();
         int height = source.getHeight();
         // The AO image is copied into a luminance-alpha pixmap with blending off, so pixels are
         // copied as they are instead of blended over the empty target.
         Pixmap converted = new Pixmap(width, height, Pixmap.Format.LuminanceAlpha);
         converted.setBlending(Pixmap.Blending.None);
         converted.drawPixmap(source, 0, 0);
         source.dispose();
         Texture aoTexture = new Texture(converted, true);
         aoTexture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
         converted.dispose();
         grid.texture = aoTexture;
         Array.ArrayIterator<Material> materials = asset.scene.model.materials.iterator();
         while (materials.hasNext()) {
            Attributes material = materials.next();
            Iterator<Attribute> attributeIterator = material.iterator();
            // Every PBR texture of the map gets repeat wrapping so tiled UVs keep working across
            // large surfaces.
            while (attributeIterator.hasNext()) {
               Attribute attribute = attributeIterator.next();
               if (attribute instanceof PBRTextureAttribute) {
                  TextureDescriptor descriptor = ((PBRTextureAttribute) attribute).textureDescription;
                  descriptor.vWrap = descriptor.uWrap = Texture.TextureWrap.Repeat;
               }
            }
            Attribute baseColor = material.get(PBRTextureAttribute.BaseColorTexture);
            TextureAttribute baseTexture;
            if (baseColor instanceof PBRTextureAttribute) {
               baseTexture = (PBRTextureAttribute) baseColor;
            } else {
               baseTexture = null;
            }
            if (baseTexture != null) {
               TextureDescriptor descriptor = baseTexture.textureDescription;
               if (descriptor != null) {
                  GLTexture texture = (Texture) descriptor.texture;
                  if (texture != null) {
                     texture.setFilter(Texture.TextureFilter.MipMapLinearLinear, Texture.TextureFilter.Linear);
                     texture.setAnisotropicFilter(4.0F);
                  }
               }
            }
            // Each material gets the shared AO map on its second UV set, so the baked occlusion
            // uses its own unwrap and not the tiled texture coordinates.
            TextureAttribute occlusion = new PBRTextureAttribute(PBRTextureAttribute.OcclusionTexture, aoTexture);
            occlusion.uvIndex = 1;
            material.set(occlusion);
         }
         // The AO texture alone is clamped, since its second UV set covers the map once and edge
         // texels should not wrap around.
         Texture.TextureWrap wrap = Texture.TextureWrap.ClampToEdge;
         aoTexture.setWrap(wrap, wrap);
         SceneModel sceneModel = asset.scene;
         scenes.add(new Scene(sceneModel));
      } else {
         // Without a model file the arena is built from its boxes, one mesh and material per box
         // kind.
         ModelBuilder builder = new ModelBuilder();
         ArrayList boxes = grid.boxes;
         // An insertion-ordered map keeps the groups in the order their kinds first appear among
         // the boxes.
         LinkedHashMap byMaterial = new LinkedHashMap<>();
         for (Object box : boxes) {
            String key = ((Box) box).kind;
            Object group = byMaterial.get(key);
            if (group == null) {
               group = new ArrayList<>();
               byMaterial.put(key, group);
            }
            ((List) group).add(box);
         }
         for (Map.Entry entry : (Set<Map.Entry>) byMaterial.entrySet()) {
            String key = (String) entry.getKey();
            List group = (List) entry.getValue();
            // Floor boxes use the level's chosen floor material; any other kind names its material
            // directly, and a kind with no material entry is skipped and not drawn.
            String materialName = Checks.areEqual(key, "floor") ? data.floorMaterial : key;
            MaterialProps surface = (MaterialProps) data.materials.get(materialName);
            if (surface == null) {
               continue;
            }
            // Texture tiling is the reciprocal of the surface scale, so a scale of 2 stretches one
            // texture repeat over two world units.
            float tileScale = 1.0F / surface.scale;
            // Reserves 288 floats per box: six faces at 12 floats per vertex, which comes to 24
            // vertices per box.
            int capacity = group.size() * 288;
            ArrayList vertices = new ArrayList<>(capacity);
            ArrayList indices = new ArrayList<>();
            for (Box box : (List<Box>) group) {
               // Six calls add the faces facing +X, -X, +Y, -Y, +Z and -Z, appending vertices and
               // indices to this group's lists.
               Arena.addFace(vertices, grid, tileScale, indices, box, 1.0F, 0.0F, 0.0F);
               Arena.addFace(vertices, grid, tileScale, indices, box, -1.0F, 0.0F, 0.0F);
               Arena.addFace(vertices, grid, tileScale, indices, box, 0.0F, 1.0F, 0.0F);
               Arena.addFace(vertices, grid, tileScale, indices, box, 0.0F, -1.0F, 0.0F);
               Arena.addFace(vertices, grid, tileScale, indices, box, 0.0F, 0.0F, 1.0F);
               Arena.addFace(vertices, grid, tileScale, indices, box, 0.0F, 0.0F, -1.0F);
            }
            // Twelve floats per vertex match the layout below: position 3, normal 3, tangent 4 and
            // one UV pair 2.
            int vertexCount = vertices.size() / 12;
            int indexCount = indices.size();
            VertexAttribute[] vertexAttributes = {VertexAttribute.Position(), VertexAttribute.Normal(),
                    new VertexAttribute(128, 4, "a_tangent"), VertexAttribute.TexCoords(0)};
            Mesh mesh = new Mesh(true, vertexCount, indexCount, new VertexAttributes(vertexAttributes));
            float[] vertexData = new float[vertices.size()];
            Iterator vertexIterator = vertices.iterator();
            int vertexIndex = 0;
            while (vertexIterator.hasNext()) {
               vertexData[vertexIndex] = ((Number) vertexIterator.next()).floatValue();
               vertexIndex++;
            }
            mesh.setVertices(vertexData);
            short[] indexData = new short[indices.size()];
            Iterator indexIterator = indices.iterator();
            int indexIndex = 0;
            while (indexIterator.hasNext()) {
               // Indices are narrowed to 16 bits, so a group's vertex count has to fit in 16 bits.
               indexData[indexIndex] = ((Number) indexIterator.next()).shortValue();
               indexIndex++;
            }
            mesh.setIndices(indexData);
            String textureName = surface.name;
            Checks.checkNotNullParameter(textureName, "");
            HashMap cache = this.textureCache;
            Object cached = cache.get(textureName);
            // Each surface's diffuse and normal textures are loaded once and cached for later
            // levels.
            if (cached == null) {
               Texture diffuse = loadTiledTexture(textureName.concat(""));
               Texture normal = loadTiledTexture(textureName.concat(""));
               Pair pair = new Pair(diffuse, normal);
               cache.put(textureName, pair);
               cached = pair;
            }
            Pair pair = (Pair) cached;
            Texture diffuse = (Texture) pair.getFirst();
            Texture normal = (Texture) pair.getSecond();
            // The level's material properties drive the PBR factors: tint as base color factor,
            // spread as metallic and alpha as roughness.
            Attribute[] materialAttributes = {PBRTextureAttribute.createBaseColorTexture(diffuse),
                    PBRTextureAttribute.createNormalTexture(normal), PBRColorAttribute.createBaseColorFactor(surface.tint),
                    PBRFloatAttribute.createMetallic(surface.spread), PBRFloatAttribute.createRoughness(surface.alpha)};
            Material material = new Material(materialAttributes);
            builder.begin();
            builder.part("" + key, mesh, 4, material);
            // Each box kind ends up as its own model and scene, so one material group can be drawn
            // and freed on its own.
            Model model = builder.end();
            ModelInstance instance = new ModelInstance(model);
            scenes.add(new Scene(instance));
         }
      }

      // Scenes are added only after both building paths have finished, whichever one ran.
      Iterator addIterator = this.getArena().objects.iterator();
      while (addIterator.hasNext()) {
         Scene scene = (Scene) addIterator.next();
         this.getSceneManager().addScene(scene);
      }

      DirectionalLightEx shadow = this.shadowLight;
      if (shadow == null) {
         Checks.throwUninitialized("");
         throw null;
      }
      Color sunColor = this.getCurrentLevel().sunColor;
      Vector3 sunDir = this.getCurrentLevel().sunDir;
      // The direction is copied before it is normalized so the level's own sun vector stays
      // unchanged.
      shadow.set(sunColor, new Vector3(sunDir).nor());
      DirectionalLightEx shadow2 = this.shadowLight;
      if (shadow2 == null) {
         Checks.throwUninitialized("");
         throw null;
      }
      shadow2.intensity = this.getCurrentLevel().sunIntensity;
   }

   @Override
   public final void render() {
      // The frame time is capped at 50 ms, so after a 200 ms stall the simulation moves only 50 ms
      // and nothing jumps far in one step.
      float delta = Math.min(Gdx.graphics.getDeltaTime(), 0.05F);
      LoadingScreen loading = this.loadingScreen;
      // While a loading screen exists, each frame only draws progress and runs at most one loading
      // step; the world is not drawn.
      if (loading != null) {
         SpriteBatch batch = this.spriteBatch;
         List steps = loading.items;
         if (batch != null) {
            float width = Gdx.graphics.getWidth();
            float height = Gdx.graphics.getHeight();
            float scale = height / 720.0F;
            batch.getProjectionMatrix().setToOrtho2D(0.0F, 0.0F, width, height);
            Gdx.gl.glClearColor(0.04F, 0.05F, 0.06F, 1.0F);
            Gdx.gl.glClear(16384);
            batch.begin();
            Color white = Color.WHITE;
            batch.setColor(white);
            Texture background = this.loadingTexture;
            if (background != null) {
               // The background is scaled to cover the screen and centered: a 1280x720 image on a
               // 1920x1080 screen gets scale 1.5 with no offset, and a wider screen crops the top
               // and bottom.
               float cover = Math.max(width / background.getWidth(), height / background.getHeight());
               float drawWidth = background.getWidth() * cover;
               float drawHeight = background.getHeight() * cover;
               float half = 2;
               batch.draw(background, (width - drawWidth) / half, (height - drawHeight) / half, drawWidth, drawHeight);
            }
            batch.setColor(0.0F, 0.0F, 0.0F, 0.62F);
            Texture panel = (Texture) this.textureSource.getValue();
            float panelHeight = 150 * scale;
            batch.draw(panel, 0.0F, 0.0F, width, panelHeight);
            batch.setColor(0.0F, 0.0F, 0.0F, 0.35F);
            batch.draw((Texture) this.textureSource.getValue(), 0.0F, panelHeight, width, 30 * scale);
            // Target progress is finished steps over total steps, clamped to 0..1; the step count
            // is at least 1 so an empty list doesn't divide by zero.
            float target = RangesKt.coerceIn((float) loading.selected / Math.max(1, steps.size()), 0.0F, 1.0F);
            float progress = loading.scale;
            // The shown progress eases toward the target by min(1, 8·delta) of the gap each frame:
            // at 60 fps that is about 13% of what remains.
            loading.scale = Math.min(1.0F, delta * 8.0F) * (target - progress) + progress;
            float barX = width * 0.12F;
            float barY = 92 * scale;
            float barHeight = 14 * scale;
            batch.setColor(1.0F, 1.0F, 1.0F, 0.15F);
            Texture track = (Texture) this.textureSource.getValue();
            float barWidth = width * 0.76F;
            batch.draw(track, barX, barY, barWidth, barHeight);
            batch.setColor(1.0F, 0.62F, 0.12F, 1.0F);
            batch.draw((Texture) this.textureSource.getValue(), barX, barY, barWidth * loading.scale, barHeight);
            batch.setColor(1.0F, 0.85F, 0.4F, 1.0F);
            Texture highlight = (Texture) this.textureSource.getValue();
            float highlightHeight = 3 * scale;
            batch.draw(highlight, barX, barY + barHeight - highlightHeight, barWidth * loading.scale, highlightHeight);
            GlyphLayout layout = new GlyphLayout();
            batch.setColor(white);
            // The game title is drawn only when there is no loading image.
            if (this.loadingTexture == null) {
               BitmapFont font = this.titleFont;
               Checks.checkNotNull(font);
               font.setColor(new Color(1.0F, 0.8F, 0.3F, 1.0F));
               layout.setText(this.titleFont, "COUNTER TERROR OPS");
               BitmapFont titleDraw = this.titleFont;
               Checks.checkNotNull(titleDraw);
               titleDraw.draw(batch, layout, (width - layout.width) / 2, height * 0.62F);
            }
            BitmapFont labelFont = this.hudFont;
            Checks.checkNotNull(labelFont);
            labelFont.setColor(new Color(1.0F, 0.85F, 0.45F, 1.0F));
            layout.setText(this.hudFont, loading.title);
            BitmapFont labelDraw = this.hudFont;
            Checks.checkNotNull(labelDraw);
            float labelY = 50 * scale + barY;
            labelDraw.draw(batch, layout, barX, labelY);
            BitmapFont percentFont = this.hudFont;
            Checks.checkNotNull(percentFont);
            percentFont.setColor(new Color(0.85F, 0.85F, 0.85F, 1.0F));
            // The percentage follows the eased bar, not the raw step count, so it rises smoothly.
            layout.setText(this.hudFont, (int) (loading.scale * 100) + "%");
            BitmapFont percentDraw = this.hudFont;
            Checks.checkNotNull(percentDraw);
            percentDraw.draw(batch, layout, barX + barWidth - layout.width, labelY);
            int languageIndex = Localization.languageCodes.indexOf(Localization.language);
            List tips = (List) Localization.tips.get(languageIndex);
            // Taken modulo the tip count so the index from create stays in range if the language's
            // tip list is shorter.
            String tip = (String) tips.get(this.tipIndex % tips.size());
            BitmapFont tipFont = this.hudFont;
            Checks.checkNotNull(tipFont);
            tipFont.setColor(new Color(0.8F, 0.8F, 0.8F, 1.0F));
            BitmapFont tipLayoutFont = this.hudFont;
            Checks.checkNotNull(tipLayoutFont);
            layout.setText(tipLayoutFont, tip, tipLayoutFont.getColor(), barWidth, 1, true);
            BitmapFont tipDraw = this.hudFont;
            Checks.checkNotNull(tipDraw);
            tipDraw.draw(batch, layout, barX, barY - 22 * scale);
            batch.end();
         }
         // Loading steps start after the first frame has been drawn.
         if (loading.sortOrder++ >= 1) {
            // Exactly one step runs per frame and the frame returns at once, so the bar and label
            // redraw between steps.
            if (loading.selected < steps.size()) {
               long start = System.nanoTime();
               ((Function0) ((Pair) steps.get(loading.selected)).getSecond()).invoke();
               int done = loading.selected++;
               Application app = Gdx.app;
               Object label = ((Pair) steps.get(done)).getFirst();
               long millis = (System.nanoTime() - start) / 1000000;
               app.log("", "step " + label + " " + millis + "");
               return;
            }
            // Loading only ends once the eased bar has nearly caught up, so the bar is seen near
            // full before the game appears.
            if (loading.scale > 0.97F) {
               // The screen is cleared before the completion callback, so render switches to the
               // game next frame, and a new loading screen set by the callback is not overwritten.
               this.loadingScreen = null;
               loading.onSelect.invoke();
            }
         }
         return;
      }

      GameUi ui = this.getController();
      InputState input = this.inputState;
      Checks.checkNotNullParameter(input, "");
      // A finger on the move stick turns its offset from the touch start into movement, in units
      // of an 80-pixel radius scaled by the UI.
      if (ui.aimPointer >= 0) {
         float radius = 80 * ui.scale;
         Vector3 stick = ui.aimCurrent;
         float stickX = stick.x;
         Vector3 origin = ui.aimStart;
         float moveX = (stickX - origin.x) / radius;
         float moveY = (stick.y - origin.y) / radius;
         float length = (float) Math.hypot(moveX, moveY);
         // Offsets past the radius are scaled back to unit length, so diagonal input is never
         // faster than straight input.
         if (length > 1.0F) {
            moveX /= length;
            moveY /= length;
         }
         // A dead zone of 0.12 on each axis ignores small finger drift.
         input.moveX = Math.abs(moveX) < 0.12F ? 0.0F : moveX;
         input.moveY = Math.abs(moveY) < 0.12F ? 0.0F : moveY;
         // When the finger drags past 1.4 radii, the start point is pulled along behind it: with
         // radius 80 and the finger 200 pixels right, the start moves to 112 pixels left of the
         // finger.
         if (length > 1.4F) {
            origin.set(stick.x - moveX * radius * 1.4F, stick.y - moveY * radius * 1.4F, 0.0F);
         }
      } else if (GameUi.readFloat("auto", 0.0F) <= 0.0F) {
         input.moveX = 0.0F;
         input.moveY = 0.0F;
      }
      float lookX = input.lookX;
      float lookDeltaX = ui.aimDx;
      float uiScale = ui.scale;
      // Look deltas from the UI are turned into screen-scale-independent units at 0.9 sensitivity,
      // with vertical inverted, and then cleared so each drag counts once.
      input.lookX = lookDeltaX / uiScale * 0.9F + lookX;
      input.lookY -= ui.aimDy / uiScale * 0.9F;
      ui.aimDx = 0.0F;
      ui.aimDy = 0.0F;
      float auto = GameUi.readFloat("auto", 0.0F);
      HashMap actions = ui.touchActions;
      if (auto <= 0.0F) {
         Collection values = actions.values();
         Checks.checkNotNullExpressionValue(values, "<get-values>(...)");
         boolean firing = false;
         // Firing is held while any active touch is bound to either fire button; auto-play instead
         // decides firing itself.
         for (String action : (Collection<String>) values) {
            if (Checks.areEqual(action, "fire") || Checks.areEqual(action, "fire2")) {
               firing = true;
               break;
            }
         }
         input.fire = firing;
      }
      // One-shot UI presses are merged into the input and cleared on the UI side, so each tap acts
      // once; the input side is reset after the update further down.
      input.reload = input.reload || ui.reloading;
      ui.reloading = false;
      input.jump = input.jump || ui.jumping;
      ui.jumping = false;
      input.switchWeapon = input.switchWeapon || ui.switchPressed;
      ui.switchPressed = false;
      input.toggleZoom = input.toggleZoom || ui.zooming;
      ui.zooming = false;
      GrenadeType tappedGrenade = ui.grenadeType;
      if (tappedGrenade != null) {
         input.grenade = tappedGrenade;
         ui.grenadeType = null;
      }
      input.crouch = ui.crouching;
      GameState uiPhase = ui.game.phase;
      GameState play = GameState.PLAY;
      // Outside active play every touch is dropped, so a finger still down when a round ends
      // doesn't carry into the next one.
      if (uiPhase != play) {
         actions.clear();
         ui.touchPoints.clear();
         ui.aimPointer = -1;
      }

      int ordinal = this.phase.ordinal();
      ArrayList enemies = this.entities;
      GameState lose = GameState.LOSE;
      // Ordinals 2 and 3 keep enemies and grenades moving and count phaseTime; the player is
      // updated there only when dead.
      if (ordinal != 1) {
         if (ordinal == 2 || ordinal == 3) {
            this.phaseTime += delta;
            Iterator enemyIterator = enemies.iterator();
            while (enemyIterator.hasNext()) {
               ((Enemy) enemyIterator.next()).update(delta);
            }
            this.getGrenades().updateEntities(delta);
            if (!this.getPlayer().isAlive()) {
               this.getPlayer().update(delta, input);
            }
         }
      } else {
         this.getController();
         // Auto-play: the game aims, fires, zooms and walks for the player toward the nearest
         // living enemy.
         if (GameUi.readFloat("auto", 0.0F) > 0.0F) {
            Vector3 eye = this.getPlayer().getCameraPosition(new Vector3());
            ArrayList alive = new ArrayList<>();
            for (Object entity : enemies) {
               if (((Enemy) entity).isAlive()) {
                  alive.add(entity);
               }
            }
            Iterator aliveIterator = alive.iterator();
            Object nearest;
            if (!aliveIterator.hasNext()) {
               nearest = null;
            } else {
               nearest = aliveIterator.next();
               // Nearest is chosen by squared distance, which orders the same as distance without
               // a square root; on a tie the earlier enemy stays.
               if (aliveIterator.hasNext()) {
                  float best = ((Enemy) nearest).position.dst2(this.getPlayer().position);
                  do {
                     Object candidate = aliveIterator.next();
                     float distance = ((Enemy) candidate).position.dst2(this.getPlayer().position);
                     if (Float.compare(best, distance) > 0) {
                        best = distance;
                        nearest = candidate;
                     }
                  } while (aliveIterator.hasNext());
               }
            }
            Enemy target = (Enemy) nearest;
            if (target != null) {
               Vector3 chest = target.getEyePosition(new Vector3());
               float dx = chest.x - eye.x;
               float dy = chest.y - eye.y;
               float dz = chest.z - eye.z;
               double dxd = dx;
               double dzd = dz;
               // Horizontal angle from atan2(dx, dz) and vertical angle from the horizontal
               // distance, both turned from radians to degrees.
               float yaw = (float) Math.atan2(dxd, dzd) * 57.295776F;
               float pitch = (float) Math.atan2(dy, (float) Math.hypot(dxd, dzd)) * 57.295776F;
               Player aimer = this.getPlayer();
               float currentYaw = aimer.pitch;
               // The heading error is wrapped into -180..180 so the turn takes the short way: a
               // target at 170 with the player at -170 gives 340, wrapped to -20.
               float yawDelta = (yaw - this.getPlayer().pitch) % 360.0F;
               if (yawDelta > 180.0F) {
                  yawDelta -= 360.0F;
               }
               // The horizontal angle is eased into the player's pitch field and the vertical one
               // into its yaw field, a quarter of the error per frame.
               aimer.pitch = (yawDelta < -180.0F ? yawDelta + 360.0F : yawDelta) * 0.25F + currentYaw;
               Player pitcher = this.getPlayer();
               float currentPitch = pitcher.yaw;
               pitcher.yaw = (pitch - this.getPlayer().yaw) * 0.25F + currentPitch;
               boolean visible = this.getArena().hasLineOfSight(eye, chest);
               int kills = this.killCount;
               if (kills > this.lastKillCount) {
                  this.lastKillCount = kills;
                  this.autoFireDelay = 1.6F;
               }
               boolean fire;
               // Fires only after the post-kill pause, with a clear line of sight and the heading
               // within 2.5 degrees of the target.
               if ((this.autoFireDelay -= Gdx.graphics.getDeltaTime()) <= 0.0F && visible) {
                  float aimError = (yaw - this.getPlayer().pitch) % 360.0F;
                  if (aimError > 180.0F) {
                     aimError -= 360.0F;
                  }
                  if (Math.abs(aimError < -180.0F ? aimError + 360.0F : aimError) < 2.5F) {
                     fire = true;
                  } else {
                     fire = false;
                  }
               } else {
                  fire = false;
               }
               input.fire = fire;
               // A scoped weapon zooms in once the target is visible and the player is not zoomed
               // yet.
               if (((ProjectileDef) this.getPlayer().getCurrentWeapon().source).hasScope && visible && this.getPlayer().zoom == 0) {
                  input.toggleZoom = true;
               }
               input.moveX = 0.0F;
               input.moveY = 0.0F;
               // With the target hidden, the player follows a grid path, recomputed every 0.8
               // seconds rather than every frame.
               if (!visible) {
                  float repath = this.repathTimer -= Gdx.graphics.getDeltaTime();
                  ArrayList corners = this.pathCorners;
                  if (repath <= 0.0F) {
                     Arena grid = this.getArena();
                     float playerX = this.getPlayer().position.x;
                     float playerZ = this.getPlayer().position.z;
                     Vector3 enemyPosition = target.position;
                     grid.findPath(playerX, playerZ, enemyPosition.x, enemyPosition.z, corners);
                     this.repathTimer = 0.8F;
                  }
                  // Corners within 0.6 units count as reached and are dropped, so the next corner
                  // ahead becomes the goal.
                  while (!corners.isEmpty() && (float) Math.hypot(((Vector3) corners.get(0)).x - this.getPlayer().position.x,
                          ((Vector3) corners.get(0)).z - this.getPlayer().position.z) < 0.6F) {
                     corners.remove(0);
                  }
                  Vector3 nextCorner = (Vector3) (corners.isEmpty() ? null : corners.get(0));
                  if (nextCorner != null) {
                     float toX = nextCorner.x - this.getPlayer().position.x;
                     float toZ = nextCorner.z - this.getPlayer().position.z;
                     float distance = (float) Math.hypot(toX, toZ);
                     float dirX = toX / distance;
                     float dirZ = toZ / distance;
                     float sin = (float) Math.sin(this.getPlayer().pitch * 0.017453292F);
                     float cos = (float) Math.cos(this.getPlayer().pitch * 0.017453292F);
                     // The world direction to the corner is turned into stick input relative to
                     // the player's heading, using the sine and cosine of that angle.
                     input.moveY = dirZ * cos + dirX * sin;
                     input.moveX = dirZ * sin + dirX * -cos;
                  }
               }
            }
         }
         this.getController();
         int grenadeIndex = (int) GameUi.readFloat("nade", -1.0F);
         // A tuned grenade index throws that grenade once per round, after more than 1.5 seconds
         // have passed: with a 90-second tier and 88 seconds left, 2 > 1.5, so it throws.
         if (grenadeIndex >= 0 && ((ScheduledEvent) weaponTiers.get(this.missionIndex)).delay - this.roundTimer > 1.5F && !this.autoGrenadeThrown) {
            this.autoGrenadeThrown = true;
            input.grenade = GrenadeType.values()[grenadeIndex];
         }
         // The player updates before the enemies, so they react to where the player moved this
         // frame.
         this.getPlayer().update(delta, input);
         Iterator enemyIterator = enemies.iterator();
         while (enemyIterator.hasNext()) {
            ((Enemy) enemyIterator.next()).update(delta);
         }
         this.getGrenades().updateEntities(delta);
         this.roundTimer -= delta;
         this.elapsedTime += delta;
         this.getController();
         if (GameUi.readFloat("calm", 0.0F) > 0.0F) {
            this.elapsedTime = 0.0F;
         }
         // When time runs out the round ends in LOSE; the timer is clamped at zero and the failure
         // is logged with the map, the 1-based mission number and the reason.
         if (this.roundTimer <= 0.0F) {
            this.roundTimer = 0.0F;
            this.phase = lose;
            this.phaseTime = 0.0F;
            this.getAudio().playVoice("r_timeup", true);
            Pair[] params = new Pair[3];
            params[0] = new Pair("map", this.getCurrentLevel().mapName);
            params[1] = new Pair("mission", Integer.valueOf(this.missionIndex + 1));
            params[2] = new Pair("reason", "time");
            this.hostActivity.logEvent("mission_fail", params);
         }
         this.hitMarkerTimer = Math.max(0.0F, this.hitMarkerTimer - delta);
      }

      GameState current = this.phase;
      GameState win = GameState.WIN;
      GameState menu = GameState.MENU;
      // In win, lose and menu phases zoom is cleared and the field of view goes back to 72.
      if (current == win || current == lose || current == menu) {
         this.getPlayer().zoom = 0;
         this.getPlayer().fov = 72.0F;
      }
      // One-shot input is cleared after the simulation has used it; held movement and fire stay
      // for the next frame.
      input.lookX = 0.0F;
      input.lookY = 0.0F;
      input.jump = false;
      input.reload = false;
      input.switchWeapon = false;
      input.toggleZoom = false;
      input.grenade = null;

      ImpactEffects fx = this.getEffects();
      Iterator particleIterator = fx.decals.iterator();
      while (particleIterator.hasNext()) {
         Particle particle = (Particle) particleIterator.next();
         // Particles whose life has run out are removed while iterating, through the iterator so
         // the list is not changed under it.
         if ((particle.life -= delta) <= 0.0F) {
            particleIterator.remove();
            continue;
         }
         Vector3 velocity = particle.velocity;
         // Gravity lowers vertical speed before the move, and the new speed times delta is the
         // vertical step.
         float velocityY = velocity.y -= particle.gravity * delta;
         float stepX = velocity.x * delta;
         float stepZ = velocity.z * delta;
         Decal decal = particle.decal;
         decal.translate(stepX, velocityY * delta, stepZ);
         float growth = particle.growth;
         if (growth > 0.0F) {
            float decalWidth = decal.getWidth();
            float grow = growth * delta;
            decal.setDimensions(decalWidth + grow, decal.getHeight() + grow);
         }
         float life = particle.life;
         float maxLife = particle.maxLife;
         float fade = life / maxLife;
         Color color = decal.getColor();
         // Particles living more than 5 seconds stay fully opaque until their last fifth: with
         // maxLife 10 and life 3 the ratio 0.3 times 5 caps at 1, and at life 1 it is 0.5.
         if (maxLife > 5.0F) {
            fade = 5.0F * fade;
            if (fade > 1.0F) {
               fade = 1.0F;
            }
         }
         color.a = particle.alpha * fade;
         decal.setColor(decal.getColor());
      }
      Iterator tracerIterator = fx.tracers.iterator();
      while (tracerIterator.hasNext()) {
         if ((((ProjectileTrace) tracerIterator.next()).life -= delta) <= 0.0F) {
            tracerIterator.remove();
         }
      }

      GameState shown = this.phase;
      // With a level loaded the 3D world is drawn; otherwise only the menu background and the UI.
      if (this.levelIndex >= 0) {
         if (shown == menu) {
            this.phaseTime += delta;
            float[] path = this.getCurrentLevel().menuCameraPath;
            if (path != null) {
               // The menu camera eases between the path's start (values 0-2) and end (3-5) points
               // and looks at values 6-8; t = 0.5 - 0.5·cos(0.07·time) runs back and forth about
               // every 90 seconds.
               float t = 0.5F - (float) Math.cos(this.phaseTime * 0.07F) * 0.5F;
               Vector3 position = this.getCamera().position;
               float startX = path[0];
               float x = (path[3] - startX) * t + startX;
               float startY = path[1];
               float y = (path[4] - startY) * t + startY;
               float startZ = path[2];
               position.set(x, y, (path[5] - startZ) * t + startZ);
               this.getCamera().up.set(0.0F, 1.0F, 0.0F);
               this.getCamera().lookAt(path[6], path[7], path[8]);
            } else {
               // Without a path the camera circles the arena center at height 24 on an ellipse of
               // 0.62 width and 0.56 depth, at 0.06 radians per second.
               float angle = this.phaseTime * 0.06F;
               Arena grid = this.getArena();
               float half = 2;
               float centerX = grid.width / half;
               float centerZ = this.getArena().depth / half;
               Vector3 position = this.getCamera().position;
               double angleD = angle;
               position.set((float) Math.sin(angleD) * this.getArena().width * 0.62F + centerX, 24.0F,
                       (float) Math.cos(angleD) * this.getArena().depth * 0.56F + centerZ);
               this.getCamera().lookAt(centerX, 1.5F, centerZ);
               this.getCamera().up.set(0.0F, 1.0F, 0.0F);
            }
            this.getCamera().fieldOfView = 72.0F;
         } else {
            this.getCamera().fieldOfView = this.getPlayer().fov;
            Player viewer = this.getPlayer();
            Vector3 position = this.getCamera().position;
            Checks.checkNotNullExpressionValue(position, "position");
            viewer.getCameraPosition(position);
            if (this.getPlayer().isAlive()) {
               Vector3 bobbed = this.getCamera().position;
               float baseY = bobbed.y;
               // Head bob grows with speed up to 5 units per second: at 2.5 the 0.025 amplitude is
               // halved.
               float bob = (float) Math.sin(this.getPlayer().bobDistance * 2.0F) * 0.025F;
               bobbed.y = Math.min(1.0F, this.getPlayer().getHorizontalSpeed() / 5.0F) * bob + baseY;
            }
            Player looker = this.getPlayer();
            Vector3 direction = this.getCamera().direction;
            Checks.checkNotNullExpressionValue(direction, "direction");
            looker.getLookDirection(direction);
            this.getCamera().up.set(0.0F, 1.0F, 0.0F);
            // Flash shake turns the view by up to flash squared times 2.2 degrees, once around
            // world up and once around the camera's right axis, which is built in the scratch
            // vector.
            if (this.getPlayer().flash > 0.0F) {
               float amount = this.getPlayer().flash * this.getPlayer().flash * 2.2F;
               Vector3 shaken = this.getCamera().direction;
               Vector3 up = Vector3.Y;
               float negative = -amount;
               shaken.rotate(up, MathUtils.random(negative, amount));
               this.cameraPosition.set(this.getCamera().direction).crs(up).nor();
               this.getCamera().direction.rotate(this.cameraPosition, MathUtils.random(negative, amount));
            }
         }
         this.getCamera().update();
         DirectionalShadowLight shadow = this.shadowLight;
         if (shadow == null) {
            Checks.throwUninitialized("");
            throw null;
         }
         Vector3 center;
         // Shadows center on the arena in the menu and on the player in play, so the shadow map
         // covers what is seen.
         if (this.phase == menu) {
            float half = 2;
            center = new Vector3(this.getArena().width / half, 0.0F, this.getArena().depth / half);
         } else {
            center = this.getPlayer().position;
         }
         shadow.setCenter(center);
         Gdx.gl.glClearColor(0.5F, 0.65F, 0.85F, 1.0F);
         Gdx.gl.glClear(16640);
         this.getSceneManager().update(delta);
         this.getSceneManager().render();
         ImpactEffects drawFx = this.getEffects();
         Camera view = this.getCamera();
         Iterator decalIterator = drawFx.decals.iterator();
         DecalBatch decalBatch;
         while (true) {
            boolean hasNext = decalIterator.hasNext();
            decalBatch = drawFx.decalBatch;
            if (!hasNext) {
               break;
            }
            Particle particle = (Particle) decalIterator.next();
            Decal decal = particle.decal;
            // Billboard particles are turned to face the camera each frame before batching.
            if (particle.billboard) {
               decal.lookAt(view.position, view.up);
            }
            decalBatch.add(decal);
         }
         decalBatch.flush();
         ArrayList tracers = drawFx.tracers;
         if (!tracers.isEmpty()) {
            Gdx.gl.glEnable(3042);
            Gdx.gl.glBlendFunc(770, 1);
            Matrix4 combined = view.combined;
            ShapeRenderer shapes = drawFx.shapeRenderer;
            shapes.setProjectionMatrix(combined);
            shapes.begin(ShapeRenderer.ShapeType.Line);
            Iterator lineIterator = tracers.iterator();
            while (lineIterator.hasNext()) {
               ProjectileTrace tracer = (ProjectileTrace) lineIterator.next();
               // Tracer alpha is remaining life divided by 0.06, so it fades as the tracer's life
               // runs out.
               shapes.setColor(1.0F, 0.85F, 0.5F, tracer.life / 0.06F);
               shapes.line(tracer.start, tracer.end);
            }
            shapes.end();
         }
         float blend = this.aimBlend;
         // Eases toward 1 when zoomed with a weapon that has no scope (iron sights) and toward 0
         // otherwise, at min(1, 12·delta) of the gap per frame.
         float blendTarget = (this.getPlayer().zoom > 0 && !((ProjectileDef) this.getPlayer().getCurrentWeapon().source).hasScope ? 1.0F : 0.0F) - this.aimBlend;
         this.aimBlend = Math.min(1.0F, 12.0F * delta) * blendTarget + blend;
         // The view model is drawn on its own scene manager after the world, only in play, while
         // alive, not scoped, and with a model loaded.
         if (this.phase == play && this.getPlayer().isAlive() && !this.getPlayer().isScoped() && this.viewModelScene != null) {
            Gdx.gl.glClear(256);
            this.updateViewModel();
            Scene grenade;
            // The grenade is in hand only during the first 0.3 seconds of pinTimer; scenes are
            // swapped only when the wanted grenade changes.
            if (this.getPlayer().pinTimer >= 0.0F && this.getPlayer().pinTimer < 0.3F) {
               grenade = (Scene) this.grenadeScenes.get(this.getPlayer().grenadeType);
            } else {
               grenade = null;
            }
            Scene held = this.heldGrenadeScene;
            if (grenade != held) {
               if (held != null) {
                  SceneManager weaponManager = this.weaponSceneManager;
                  if (weaponManager == null) {
                     Checks.throwUninitialized("");
                     throw null;
                  }
                  weaponManager.removeScene(held);
               }
               if (grenade != null) {
                  SceneManager weaponManager = this.weaponSceneManager;
                  if (weaponManager == null) {
                     Checks.throwUninitialized("");
                     throw null;
                  }
                  weaponManager.addScene(grenade);
               } else {
                  grenade = null;
               }
               this.heldGrenadeScene = grenade;
            }
            Scene shownGrenade = this.heldGrenadeScene;
            if (shownGrenade != null) {
               ModelInstance instance = shownGrenade.modelInstance;
               if (instance != null) {
                  Matrix4 transform = instance.transform;
                  if (transform != null) {
                     // Throw progress goes from 0 to 1 over 0.3 seconds, moving the grenade up,
                     // back and away and pitching it down by up to 60 more degrees.
                     float throwProgress = this.getPlayer().pinTimer / 0.3F;
                     transform.setToTranslation(0.13F - throwProgress * 0.05F, throwProgress * 0.12F + -0.16F, -0.34F - 0.1F * throwProgress);
                     transform.rotate(Vector3.X, -20.0F - throwProgress * 60.0F);
                     transform.scl(1.1F);
                  }
               }
            }
            SceneManager weaponManager = this.weaponSceneManager;
            if (weaponManager == null) {
               Checks.throwUninitialized("");
               throw null;
            }
            weaponManager.update(delta);
            SceneManager weaponRenderer = this.weaponSceneManager;
            if (weaponRenderer == null) {
               Checks.throwUninitialized("");
               throw null;
            }
            weaponRenderer.render();
         }
         this.getController().render(delta);
         return;
      }

      // Menu without a level: a playing video is drawn full screen, otherwise the UI's own
      // background.
      this.phaseTime += delta;
      Gdx.gl.glClearColor(0.05F, 0.06F, 0.08F, 1.0F);
      Gdx.gl.glClear(16640);
      VideoBackground video = this.videoBackground;
      if (video != null) {
         if (video.playing) {
            // A new video frame is latched only when one is flagged; a failed latch keeps the
            // previous frame.
            if (video.frameAvailable) {
               video.frameAvailable = false;
               try {
                  video.surfaceTexture.updateTexImage();
               } catch (Exception e) {
                  // a frame that cannot be latched is skipped
               }
            }
            video.surfaceTexture.getTransformMatrix(video.transformMatrix);
            float screenWidth = Gdx.graphics.getWidth();
            float screenHeight = Gdx.graphics.getHeight();
            float videoAspect = (float) video.videoWidth / video.videoHeight;
            float screenAspect = screenWidth / screenHeight;
            // Aspect correction for the video quad: with a 2.0 screen and a 1.78 video, scaleX is
            // 1 and scaleY 1.78 / 2 = 0.89.
            float scaleX = screenAspect > videoAspect ? 1.0F : screenAspect / videoAspect;
            float scaleY = screenAspect > videoAspect ? videoAspect / screenAspect : 1.0F;
            Gdx.gl.glDisable(2929);
            Gdx.gl.glDisable(3042);
            GLES20.glActiveTexture(33984);
            GLES20.glBindTexture(36197, video.textureIds[0]);
            video.shader.bind();
            video.shader.setUniformi("", 0);
            video.shader.setUniformMatrix4fv("", video.transformMatrix, 0, 16);
            video.shader.setUniformf("u_scale", scaleX, scaleY);
            video.shader.setUniformf("", 1.0F);
            video.mesh.render(video.shader, 4);
            GLES20.glBindTexture(36197, 0);
         } else {
            this.getController().drawBackground();
         }
      } else {
         this.getController().drawBackground();
      }
      this.getController().render(delta);
   }

   @Override
   public final void resize(int width, int height) {
      // Before initialization there are no cameras or scene managers to resize.
      if (this.initialized) {
         this.getCamera().viewportWidth = (float) width;
         this.getCamera().viewportHeight = (float) height;
         this.getCamera().update();
         PerspectiveCamera var10000 = this.weaponCamera;
         if (var10000 == null) {
            Checks.throwUninitialized("");
            throw null;
         }

         PerspectiveCamera var3 = var10000;
         var3.viewportWidth = (float) width;
         var3.viewportHeight = (float) height;
         var3.update();
         this.getSceneManager().updateViewport((float) width, (float) height);
         SceneManager weaponManager = this.weaponSceneManager;
         if (weaponManager == null) {
            Checks.throwUninitialized("");
            throw null;
         }

         weaponManager.updateViewport((float) width, (float) height);
         this.getController().resize(width, height);
      }
   }

   @Override
   public final void resume() {
      // When a level is loaded its lighting and skybox are rebuilt, then music and a flagged video
      // are restarted.
      if (this.initialized) {
         if (this.levelIndex >= 0) {
            this.rebuildEnvironment();
         }

         Music music = this.getAudio().music;
         if (music != null) {
            music.play();
         }

         VideoBackground video = this.videoBackground;
         if (video != null && video.playing) {
            MediaPlayer mediaPlayer = video.player;
            if (!mediaPlayer.isPlaying()) {
               mediaPlayer.start();
            }
         }
      }
   }

   /**
    * Takes the old view model out of the weapon scene manager and adds the current weapon's; with
    * no model for that id the field becomes null and none is drawn.
    */
   public final void swapViewModel() {
      Scene current = this.viewModelScene;
      Scene next = null;
      if (current != null) {
         SceneManager weaponManager = this.weaponSceneManager;
         if (weaponManager == null) {
            Checks.throwUninitialized("");
            throw null;
         }
         weaponManager.removeScene(current);
      }

      Scene found = (Scene) this.viewModelScenes.get(((ProjectileDef) this.getPlayer().getCurrentWeapon().source).id);
      if (found != null) {
         SceneManager weaponManager = this.weaponSceneManager;
         if (weaponManager == null) {
            Checks.throwUninitialized("");
            throw null;
         }
         weaponManager.addScene(found);
         next = found;
      }

      this.viewModelScene = next;
   }

   public final void updateViewModel() {
      Player viewer = this.getPlayer();
      ProjectileDef weapon = (ProjectileDef) viewer.getCurrentWeapon().source;
      // Weapon bob scales with speed up to 5 units per second and is cut by up to 70% as the aim
      // blend nears 1.
      float speedFactor = viewer.getHorizontalSpeed() / 5.0F;
      float lowered = 1.0F;
      float moving = Math.min(1.0F, speedFactor);
      float bobAmount = (1.0F - this.aimBlend * 0.7F) * moving;
      float bobX = (float) Math.sin(viewer.bobDistance) * 0.012F * bobAmount;
      float bobY = -Math.abs((float) Math.cos(viewer.bobDistance)) * 0.012F * bobAmount;
      // Kick falls linearly from 1 to 0 over 0.09 seconds of bobTime and is 1.8 times stronger on
      // scoped weapons.
      float kick = Math.max(0.0F, 1.0F - viewer.bobTime / 0.09F) * (weapon.hasScope ? 1.8F : 1.0F);
      float reload = viewer.reloadTimer;
      float reloadSwing;
      if (reload >= 0.0F) {
         // Reload swing is sin(pi · progress), peaking halfway: a reload timer of 0.5 on a
         // 1-second reload gives 1, and the start and end give 0.
         reloadSwing = (float) Math.sin(Math.min(1.0F, reload / weapon.reloadDuration) * 3.1415927F);
      } else {
         reloadSwing = 0.0F;
      }
      // With a grenade in hand the weapon is fully lowered; otherwise lowering is 1 minus the
      // player's aim value.
      if (!(viewer.pinTimer >= 0.0F)) {
         lowered = 1.0F - viewer.aim;
      }
      // Each offset axis blends from its hip value to its aim value by the aim blend, and tuning
      // values can override either end.
      float offsetX = MathUtils.lerp(readWeaponTuning(this, weapon, "", weapon.hipX), readWeaponTuning(this, weapon, "", weapon.adsX), this.aimBlend);
      float offsetY = MathUtils.lerp(readWeaponTuning(this, weapon, "", weapon.hipY), readWeaponTuning(this, weapon, "adsy", weapon.adsY), this.aimBlend);
      float offsetZ = MathUtils.lerp(readWeaponTuning(this, weapon, "", weapon.hipZ), readWeaponTuning(this, weapon, "", weapon.adsZ), this.aimBlend);
      Vector3 offset = this.viewModelOffset;
      offset.set(offsetX + bobX, offsetY + bobY - 0.12F * reloadSwing - 0.22F * lowered, 0.035F * kick + offsetZ);
      Scene viewModel = this.viewModelScene;
      Checks.checkNotNull(viewModel);
      Matrix4 transform = viewModel.modelInstance.transform;
      transform.setToTranslation(offset);
      transform.rotate(Vector3.Y, readWeaponTuning(this, weapon, "", 0.0F));
      transform.rotate(Vector3.X, kick * 2.2F + readWeaponTuning(this, weapon, "vmpitch", 0.0F) - 30.0F * reloadSwing - lowered * 40.0F);
      transform.rotate(Vector3.Z, reloadSwing * 18.0F);
      // Early in the kick the muzzle point is moved by the weapon transform and projected through
      // the weapon camera, so the UI draws the flash where the barrel is on screen.
      if (viewer.bobTime < 0.05F) {
         Vector3 muzzle = new Vector3((Vector3) this.muzzlePoints.get(weapon.id)).mul(transform);
         GameUi ui = this.getController();
         Camera weaponView = this.weaponCamera;
         if (weaponView == null) {
            Checks.throwUninitialized("");
            throw null;
         }
         Vector3 screen = weaponView.project(muzzle.cpy());
         Checks.checkNotNullExpressionValue(screen, "project(...)");
         ui.flashPos.set(screen);
         ui.flashPending = true;
         ui.flashScale = weapon.muzzleSize;
      }
   }

   /**
    * Returns the map's slot array, one entry per mission tier, created zeroed on first request;
    * callers get the stored array, so their changes persist.
    */
   public final int[] getSlots(MapData level) {
      Checks.checkNotNullParameter(level, "");
      Map map = this.slotsByLevel;
      String name = level.mapName;
      Object slots = map.get(name);
      if (slots == null) {
         slots = new int[weaponTiers.size()];
         map.put(name, slots);
      }
      return (int[]) slots;
   }

   public final void startMission(int mission) {
      List tiers = weaponTiers;
      // Clamps the mission to the last tier, so mission 10 with eight tiers plays tier 7, and
      // stores the clamped index.
      ScheduledEvent tier = (ScheduledEvent) tiers.get(this.missionIndex = RangesKt.coerceAtMost(mission, tiers.size() - 1));
      this.getAudio().playAmbient(this.getCurrentLevel().mapName);
      // Both lights are removed before one is added back, so repeated starts never leave both in
      // the environment.
      if (this.shadowLight != null) {
         Environment environment = this.getSceneManager().environment;
         DirectionalShadowLight shadow = this.shadowLight;
         if (shadow == null) {
            Checks.throwUninitialized("");
            throw null;
         }
         environment.remove(shadow);
         Environment sunEnvironment = this.getSceneManager().environment;
         DirectionalLightEx sun = this.sunLight;
         sunEnvironment.remove(sun);
         if (this.getSettings().shadows) {
            Environment shadowEnvironment = this.getSceneManager().environment;
            DirectionalShadowLight shadowToAdd = this.shadowLight;
            if (shadowToAdd == null) {
               Checks.throwUninitialized("");
               throw null;
            }
            shadowEnvironment.add(shadowToAdd);
         } else {
            // With shadows off, the plain sun copies the shadow light's color, direction and
            // intensity so lighting looks the same without a shadow map.
            DirectionalShadowLight source = this.shadowLight;
            if (source == null) {
               Checks.throwUninitialized("");
               throw null;
            }
            sun.set(source.color, source.direction);
            DirectionalLightEx intensitySource = this.shadowLight;
            if (intensitySource == null) {
               Checks.throwUninitialized("");
               throw null;
            }
            sun.intensity = intensitySource.intensity;
            this.getSceneManager().environment.add(sun);
         }
      }

      this.reviveUsed = false;
      GameUi ui = this.getController();
      ui.settingsOpen = false;
      ui.quitOpen = false;
      ui.pressedId = null;
      Pair[] params = new Pair[3];
      params[0] = new Pair("map", this.getCurrentLevel().mapName);
      params[1] = new Pair("mission", Integer.valueOf(this.missionIndex + 1));
      params[2] = new Pair("weapon", this.selectedWeapon);
      this.hostActivity.logEvent("mission_start", params);
      // Leftover enemies, particles, tracers and grenade scenes from the last round are cleared
      // before spawning.
      this.clearEntities();
      ImpactEffects fx = this.getEffects();
      fx.decals.clear();
      fx.tracers.clear();
      this.getGrenades().clearScenes();
      Arena grid = this.getArena();
      Player spawned = this.getPlayer();
      MapData level = grid.layout;
      Vector3 spawn = level.spawnPoint;
      String weaponName = this.selectedWeapon;
      Checks.checkNotNullParameter(weaponName, "");
      Iterator weaponIterator = Weapons.ALL.iterator();
      Object found;
      // Linear search of all weapons by id; an unknown or empty selection gets the default
      // primary.
      do {
         if (!weaponIterator.hasNext()) {
            found = null;
            break;
         }
         found = weaponIterator.next();
      } while (!((ProjectileDef) found).id.equals(weaponName));
      ProjectileDef primary = (ProjectileDef) found;
      if (primary == null) {
         primary = Weapons.C556;
      }
      Checks.checkNotNullParameter(spawn, "spawn");
      Checks.checkNotNullParameter(primary, "primary");
      spawned.position.set(spawn);
      spawned.velocity.setZero();
      spawned.pitch = level.spawnHeading;
      spawned.yaw = 0.0F;
      spawned.health = 100.0F;
      // The loadout is always the chosen primary in slot 0 and the P9 in slot 1, starting on the
      // primary.
      ProjectileState[] slots = new ProjectileState[2];
      slots[0] = new ProjectileState(primary);
      slots[1] = new ProjectileState(Weapons.P9);
      spawned.weapons = slots;
      spawned.weaponIndex = 0;
      spawned.aim = 1.0F;
      spawned.zoom = 0;
      spawned.fov = 72.0F;
      spawned.boltTimer = -1.0F;
      spawned.hitTimer = 0.0F;
      spawned.armor = 100.0F;
      // Grenade counts for each mission: 2, 1 and 1 for the first three grenade kinds.
      int[] grenadeCounts = spawned.grenades;
      grenadeCounts[0] = 2;
      grenadeCounts[1] = 1;
      grenadeCounts[2] = 1;
      spawned.pinTimer = -1.0F;
      spawned.kick = 0.0F;
      spawned.flash = 0.0F;
      spawned.reloadTimer = -1.0F;
      spawned.yawSway = 0.0F;
      spawned.pitchSway = 0.0F;
      spawned.recoil = 0.0F;
      spawned.crouched = false;
      spawned.crouch = 0.0F;
      // Done after the weapons are set, since it reads the current weapon to choose the view
      // model.
      this.swapViewModel();

      List spawnPoints = level.enemySpawns;
      Checks.checkNotNullParameter(spawnPoints, "<this>");
      // A shuffled copy, so the level's spawn list keeps its order and each round uses different
      // spots.
      List shuffled = CollectionsKt.toMutableList(spawnPoints);
      Collections.shuffle(shuffled);
      int count = tier.index;
      if (count < 0) {
         String message = "Requested element count " + count + " is less than zero.";
         throw new IllegalArgumentException(message);
      }
      Iterable chosen = EmptyList.INSTANCE;
      if (count != 0) {
         ArrayList candidates = (ArrayList) shuffled;
         // Asking for more enemies than spawn points spawns one per point, so the count can be
         // smaller than the tier's.
         if (count >= candidates.size()) {
            chosen = CollectionsKt.toList(shuffled);
         } else if (count != 1) {
            ArrayList taken = new ArrayList<>(count);
            int takenCount = 0;
            for (Object candidate : candidates) {
               taken.add(candidate);
               if (++takenCount == count) {
                  break;
               }
            }
            int size = taken.size();
            if (size != 0) {
               chosen = size != 1 ? taken : CoreUtils.listOf(taken.get(0));
            }
         } else {
            if (candidates.isEmpty()) {
               throw new NoSuchElementException("List is empty.");
            }
            chosen = CoreUtils.listOf(candidates.get(0));
         }
      }

      int index = 0;
      for (Object spotObject : chosen) {
         int nextIndex = index + 1;
         if (index < 0) {
            CoreUtils.throwIndexOverflow();
            throw null;
         }
         Vector3 pickup = (Vector3) spotObject;
         this.getController();
         Vector3 spot;
         // The "near" tuning lines enemies up in front of the player's spawn: the i-th is at x - 3
         // + 3i, z + 7 + i, so the third (i = 2) is at x + 3, z + 9.
         if (GameUi.readFloat("near", 0.0F) > 0.0F) {
            Vector3 playerSpawn = level.spawnPoint;
            float offset = index;
            spot = new Vector3(3.0F * offset + (playerSpawn.x - 3.0F), 0.0F, playerSpawn.z + 7.0F + offset);
         } else {
            spot = new Vector3(pickup);
         }

         // Each spawn is dropped onto the surface found below a point 0.45 units above it, so
         // enemies stand on the floor.
         spot.y = this.getArena().surfaceHeightBelow(spot.x, spot.z, spot.y + 0.45F, 0.0F);
         ArrayList enemies = this.entities;
         ArrayList assets = this.soldierAssets;
         // Soldier models are handed out in turn: with three assets, five enemies get 0, 1, 2, 0,
         // 1; the asset list must not be empty.
         SceneAsset asset = (SceneAsset) assets.get(index % assets.size());
         EnemyConfig config = tier.trigger;
         Enemy proto = new Enemy(this, asset, spot, config);
         // Enemies carry one grenade from the second mission on.
         proto.grenadeCount = this.missionIndex >= 1 ? 1 : 0;
         this.getSceneManager().addScene(proto.scene);
         enemies.add(proto);
         index = nextIndex;
      }

      this.killCount = 0;
      // Round counters are reset last and the phase turns to PLAY only once everything is in
      // place.
      this.roundTimer = tier.delay;
      this.elapsedTime = 0.0F;
      this.lastKillCount = 0;
      this.autoGrenadeThrown = false;
      this.inputState.fire = false;
      this.phase = GameState.PLAY;
      this.getAudio().playVoice(MathUtils.randomBoolean() ? "r_start" : "", true);
   }

   /**
    * Clears round contents and switches to the menu; the level stays loaded, so the menu camera
    * shows it behind the UI.
    */
   public final void returnToMenu() {
      this.clearEntities();
      this.phase = GameState.MENU;
      ImpactEffects fx = this.getEffects();
      fx.decals.clear();
      fx.tracers.clear();
      this.getGrenades().clearScenes();
      this.getAudio().playAmbient("");
   }

   /**
    * Returns the map's stored count, storing and returning 1 the first time a map is asked for.
    */
   public final int getCountForLevel(MapData level) {
      Checks.checkNotNullParameter(level, "");
      Map map = this.countByLevel;
      String name = level.mapName;
      Object count = map.get(name);
      if (count == null) {
         count = 1;
         map.put(name, count);
      }
      return ((Number) count).intValue();
   }

   static {
      // Eight tiers, rising from 3 enemies with 90 seconds to 10 enemies with 180 seconds; each
      // tier's EnemyConfig values rise or fall step by step from one tier to the next.
      List tiers = CoreUtils.listOf(new ScheduledEvent[]{new ScheduledEvent(3, new EnemyConfig(0.28F, 0.75F, 9.0F, 35.0F), 90.0F), new ScheduledEvent(4, new EnemyConfig(0.32F, 0.7F, 10.0F, 38.0F), 100.0F), new ScheduledEvent(5, new EnemyConfig(0.35F, 0.65F, 10.0F, 40.0F), 110.0F), new ScheduledEvent(5, new EnemyConfig(0.4F, 0.55F, 11.0F, 42.0F), 110.0F), new ScheduledEvent(6, new EnemyConfig(0.42F, 0.5F, 12.0F, 45.0F), 120.0F), new ScheduledEvent(7, new EnemyConfig(0.45F, 0.45F, 12.0F, 45.0F), 130.0F), new ScheduledEvent(8, new EnemyConfig(0.5F, 0.42F, 13.0F, 48.0F), 150.0F), new ScheduledEvent(10, new EnemyConfig(0.55F, 0.38F, 14.0F, 50.0F), 180.0F)});
      weaponTiers = tiers;
   }
}
