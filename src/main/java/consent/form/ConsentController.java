/*
 * Serves two unrelated roles, chosen by which constructor builds the instance: a consent-form
 * controller and the grenade system of a 3D shooter. In the consent role, getInstance keeps one
 * shared instance. dispatchAction turns an action URL from the form into an ActionTask queued to
 * this and a second handler; handleAction then updates the FormSession. requestConsentInfo posts a
 * JSON request and parses the reply, and collectSignals gathers a map of short-keyed values. In
 * the game role, spawnEntity adds grenades, updateEntities moves and detonates them and ages smoke
 * clouds, isPathBlocked tests segments against those clouds, and clearScenes resets all of it. The
 * eight Object fields are shared by both roles and cast back at each use.
 */
package consent.form;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.util.JsonReader;
import android.util.JsonWriter;
import android.util.Log;
import android.webkit.WebSettings;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g3d.Attribute;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.BoxShapeBuilder;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.CylinderShapeBuilder;
import com.badlogic.gdx.graphics.g3d.utils.shapebuilders.SphereShapeBuilder;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.google.android.gms.internal.ads.Bd;
import com.google.android.gms.internal.ads.Et;
import com.google.android.gms.internal.ads.Fl;
import com.google.android.gms.internal.ads.J5;
import com.google.android.gms.internal.ads.O4;
import com.google.android.gms.internal.ads.R6;
import com.google.android.gms.internal.ads.Uw;
import com.google.android.gms.internal.ads.V6;
import com.google.android.gms.internal.ads.jf;
import com.google.android.gms.internal.ads.lr;
import com.google.android.gms.internal.ads.mf;
import com.google.android.gms.internal.ads.of;
import com.google.android.gms.internal.ads.q5;
import com.google.android.gms.internal.ads.rn;
import com.google.android.gms.internal.ads.sa;
import com.google.android.gms.internal.ads.u5;
import com.google.android.gms.internal.ads.z5;
import com.google.android.gms.internal.ads.zt;
import com.google.common.util.concurrent.ListenableFuture;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Scanner;
import java.util.concurrent.Executor;

import kotlin.NoWhenBranchMatchedException;

import net.mgsx.gltf.scene3d.attributes.PBRColorAttribute;
import net.mgsx.gltf.scene3d.attributes.PBRFloatAttribute;
import net.mgsx.gltf.scene3d.scene.Scene;

import org.json.JSONObject;

import app.game.CounterTerrorGame;
import app.game.Enemy;
import app.game.Grenade;
import app.game.GrenadeType;
import app.game.ImpactEffects;
import app.game.Arena;
import app.game.Player;
import app.game.SoundManager;
import app.game.AimState;
import app.game.ActionRunner;
import factories.IndexedFactory;
import handlers.FormActionHandler;
import holders.TaggedTriple;
import kotlin.ranges.RangesKt;
import scheduling.TaskScheduler;
import sdk.SdkInfo;
import sizing.ViewSpec;
import suppliers.TaggedSupplier;
import tasks.ActionTask;
import versioning.VersionInfo;
import wiring.TaggedReference;

public final class ConsentController implements Effects, Uw {
    /**
     * Assigned only inside getInstance while holding the class lock; no other code in this class
     * writes it.
     */
    public static ConsentController instance;

    // Each field holds a different object depending on which constructor built this instance.
    public final Object context;
    /**
     * Application constructor: a webkit.Arena tagged 9 that wraps the application. Game
     * constructor: the ArrayList of live Grenade entities that spawnEntity appends to and
     * updateEntities and clearScenes remove from.
     */
    public final Object appHolder;
    /**
     * Application constructor: a Provider singleton around the application wrapper; getExecutor
     * casts it to Handler. Game constructor: the ArrayList of smoke clouds (AimState) that
     * detonations add to and updateEntities ages and expires.
     */
    public final Object handlerHolder;
    /**
     * Application constructor: a Provider over ExecutorProviders.BACKGROUND; handleAction casts it
     * to BackgroundExecutor. Game constructor: a HashMap from GrenadeType to the one Model built
     * for that type.
     */
    public final Object executorHolder;
    /**
     * Application constructor: a Provider singleton whose source holds a reference back to this
     * controller. Game constructor: the scratch Vector3 that holds the per-frame movement step and
     * later serves as an effect and fragment origin.
     */
    public final Object queueHolder;
    /**
     * Application constructor: a Provider over IndexedFactory(10); dispatchAction casts it to
     * FormActionHandler. Game constructor: a scratch Vector3 that holds the unit movement
     * direction and receives eye, head and camera positions.
     */
    public final Object listenerHolder;
    /**
     * Application constructor: a Provider over the TaggedTriple that holds the FormFactory;
     * handleAction casts it to FormSession. Game constructor: a scratch Vector3 that holds raycast
     * hit normals and facing directions.
     */
    public final Object dialogState;
    /**
     * Application constructor: a TaggedTriple built from the app, the handler and the linked
     * app-id provider; loadWebView casts it to String for loadUrl. Game constructor: the scratch
     * Vector3 that isPathBlocked overwrites with each cloud's center.
     */
    public final Object urlHolder;

    /**
     * Wires the consent object graph bottom-up. Each statement takes values built by the
     * statements before it, so the order cannot be changed freely: dialogState needs the
     * FormFactory, and the FormFactory needs every provider assigned before it.
     */
    public ConsentController(Application application) {
        // In this role context refers to the controller itself, so methods that cast context act
        // on this object.
        this.context = this;
        appHolder = new webkit.Arena(9, application);
        handlerHolder = Provider.singleton(new webkit.Arena(7, appHolder));
        executorHolder = Provider.singleton(ExecutorProviders.BACKGROUND);
        // The controller passes itself into the queue's source before the constructor has
        // finished, so that source must not call back into fields that are assigned later.
        TaggedReference messageClient = new TaggedReference(3, this);
        queueHolder = Provider.singleton(new webkit.Arena(8, messageClient));
        // Links the application wrapper to the handler provider with tag 1; only the FormFactory
        // below uses it.
        LinkedProvider appProvider = new LinkedProvider((webkit.Arena) appHolder, (Provider) handlerHolder, 1);
        listenerHolder = Provider.singleton(new IndexedFactory(10));

        // The app-id supplier is wrapped in a singleton and then linked to the application with
        // tag 0; the URL triple below consumes the linked result.
        Provider appIdProvider = Provider.singleton(new TaggedSupplier(7, appHolder));
        Provider linkedAppId = Provider.singleton(new LinkedProvider((webkit.Arena) appHolder, appIdProvider, 0));
        urlHolder = new TaggedTriple(appHolder, handlerHolder, linkedAppId, 6);

        // Combines the listener provider, the URL triple and the handler into the listener invoker
        // passed to FormFactory.
        TaggedTriple listenerInvoker = new TaggedTriple(listenerHolder,
                urlHolder, handlerHolder, 5);
        // FormFactory receives every provider assigned so far; dialogState is the only holder that
        // keeps a reference to it.
        FormFactory delegate = new FormFactory((webkit.Arena) appHolder, (Provider) executorHolder,
                (Provider) handlerHolder, (Provider) queueHolder,
                appProvider, listenerInvoker, (Provider) listenerHolder);
        // Assigned last because it wraps the delegate together with the handler and queue
        // providers.
        dialogState = Provider.singleton(new TaggedTriple(handlerHolder, delegate, queueHolder, 8));
    }

    /**
     * Builds a PBR material from three attributes: base colour, metallic factor and roughness
     * factor. The game constructor calls it once per part, for example (0.8, 0.35, grey) for the
     * metal fuse pieces that every grenade model shares.
     */
    public static final Material createMaterial(float metallicFactor, float roughnessFactor, Color baseColor) {
        return new Material(new Attribute[] {
                PBRColorAttribute.createBaseColorFactor(baseColor),
                PBRFloatAttribute.createMetallic(metallicFactor),
                PBRFloatAttribute.createRoughness(roughnessFactor)
        });
    }

    /** Explosion damage at the given distance from the blast. */
    public static float explosionDamage(float distance) {
        // Precondition: distance is below 7, the only case both callers pass. Otherwise the base 1
        // − d/7 becomes zero or negative, and Math.pow of a negative base with exponent 1.3
        // returns NaN. Worked values: d = 0 gives 125 + 25 = 150; d = 1.29 gives about 96 + 25 ≈
        // 121; d = 1.3 gives about 95.7 with no bonus, so damage drops sharply at that boundary; d
        // = 7 gives 0.
        return (float) Math.pow(1.0F - distance / 7.0F, 1.3F) * 125.0F + (distance < 1.3F ? 25.0F : 0.0F);
    }

    /** Flash strength seen at a point facing a direction, fading with distance. */
    public static float computeLightFactor(Vector3 lightPos, Vector3 point, Vector3 directionToLight, float distanceLightToEnemy) {
        // These components point from the point toward the light; the same offset feeds both the
        // distance and the dot product.
        float dx = lightPos.x - point.x;
        float dy = lightPos.y - point.y;
        float dz = lightPos.z - point.z;
        // The 0.01 floor keeps the division below finite when the light and the point coincide.
        float dist = Math.max(0.01F, (float) Math.sqrt(dz * dz + (dy * dy + dx * dx)));

        Vector3 dirToLight = directionToLight;
        // Dotting the offset with the given direction and dividing by its length gives the cosine
        // between that direction and the line to the light, provided the direction has unit
        // length. Values below zero mean the light is behind and are clamped to 0.
        float ndotl = dz * dirToLight.z + (dy * dirToLight.y + dx * dirToLight.x);
        float facing = Math.max(0.0F, ndotl / dist);
        // Maps facing from [0, 1] to [0.25, 1], so even a light directly behind still counts a
        // quarter.
        float visibility = facing * 0.75F + 0.25F;
        // Linear falloff over 30 units: 15 units gives 0.5. Beyond 30 the value turns negative and
        // the final clamp makes it 0.
        float attenuation = 1.0F - distanceLightToEnemy / 30.0F;

        // Example: looking straight at a flash 6 units away gives 0.8 × 1.0 = 0.8; facing away at
        // 6 units gives 0.8 × 0.25 = 0.2.
        return RangesKt.coerceIn(attenuation * visibility, 0.0F, 1.0F);
    }

    /**
     * Returns the shared instance, creating it from the application context on first use.
     *
     * @param activity any context of the application
     * @return the shared instance of {@link ConsentController}
     */
    public static ConsentController getInstance(Context context) {
        // Locking on the class object stops two threads from both seeing null and building two
        // controllers.
        synchronized (ConsentController.class) {
            if (instance == null) {
                // The controller stores the application context rather than the caller's context,
                // so the shared instance is not tied to one activity.
                Application applicationContext = (Application) context.getApplicationContext();
                instance = new ConsentController(applicationContext);
            }
            return instance;
        }
    }

    /**
     * Casts the shared fields to the parameter types of sa.g, so this works only on an instance
     * whose fields hold those types. The object returned as the future is the R6 built around the
     * web view.
     */
    @Override
    public ListenableFuture loadWebView() throws of {
        // build web view
        jf webView = sa.g(
                new ViewSpec(0, 0, 0),
                (Context) context,
                (TaskScheduler) executorHolder,
                (q5) appHolder,
                null,
                new V6(),
                null,
                (Fl) dialogState,
                (rn) queueHolder,
                null,
                null,
                (lr) listenerHolder,
                "",
                (VersionInfo) handlerHolder,
                false,
                false
        );
        // The mf hook that refers to the form is installed on the view before loadUrl starts the
        // page load.
        R6 form = new R6(webView);
        webView.N().w = new mf(form, 0);

        // Load the form url.
        webView.loadUrl((String) urlHolder);

        return form;
    }

    /**
     * Returns true when the action was recognised. Any action not listed falls through with
     * handled still false, and so does a dismiss with an unknown status before its error branch
     * returns.
     */
    @Override
    public boolean handleAction(String action, JSONObject args) {
        boolean handled = false;
        FormSession form = (FormSession) dialogState;
        switch (action) {
            // the form's web content finished loading
            case "load_complete":
                // getAndSet(null) takes the callback and clears it in one step, so a repeated
                // load_complete message runs it at most once and still reports true.
                FormLoadCallback signal = (FormLoadCallback) form.loadCallback.getAndSet(null);
                if (signal != null) {
                    signal.onFormLoaded(form);
                }
                return true;

            // the user closed the form; the status carries their choice
            case "dismiss":
                handled = true;
                // NOT_REQUIRED stores 1 and each other listed status stores 3. For example, status
                // "personalized" writes 3 under consent_status before the dismiss callback runs.
                int consentStatus = 3;
                switch (args.optString("status")) {
                    case "CONSENT_SIGNAL_NOT_REQUIRED":
                        consentStatus = 1;
                        break;
                    case "CONSENT_SIGNAL_SUFFICIENT":
                    case "CONSENT_SIGNAL_PERSONALIZED_ADS":
                    case "personalized":
                        consentStatus = 3;
                        break;
                    case "CONSENT_SIGNAL_NON_PERSONALIZED_ADS":
                    case "non_personalized":
                        consentStatus = 3;
                        break;
                    default:
                        // an unknown status from the web view is an error.
                        handled = false;
                        break;
                }

                // Both branches tear down in the same order: close the dialog, clear the host
                // activity, unregister the lifecycle tracker, then take the dismiss callback. That
                // leaves the session reusable however the form ended.
                if (handled) {
                    // clean up.
                    Dialog dialog = form.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        form.dialog = null;
                    }
                    form.host.activity = null;
                    // Clearing the reference atomically ensures only one dismissal unregisters the
                    // tracker from the application.
                    LifecycleTracker oldInner = (LifecycleTracker) form.lifecycleCallbacks.getAndSet(null);
                    if (oldInner != null) {
                        oldInner.owner.application.unregisterActivityLifecycleCallbacks(oldInner);
                    }
                    // Taking the callback with getAndSet(null) makes sure it runs once. The status
                    // is saved before execute is called, so code run by the callback can read the
                    // new value.
                    ActionRunner oldCallback = (ActionRunner) form.dismissCallback.getAndSet(null);
                    if (oldCallback != null) {
                        // persist the consent status.
                        form.store.preferences.edit().putInt("consent_status", consentStatus).commit();

                        oldCallback.execute();
                    }
                    return true;
                } else {
                    // An unrecognised dismiss status is reported as error code 1 after the same
                    // teardown as a successful dismiss.
                    FormError error = new FormError(1, "We are getting something wrong with the webview.");
                    // clean up.
                    Dialog dialog = form.dialog;
                    if (dialog != null) {
                        dialog.dismiss();
                        form.dialog = null;
                    }
                    form.host.activity = null;
                    // result is ready. Unregister the listener.
                    LifecycleTracker oldInner = (LifecycleTracker) form.lifecycleCallbacks.getAndSet(null);
                    if (oldInner != null) {
                        oldInner.owner.application.unregisterActivityLifecycleCallbacks(oldInner);
                    }
                    ActionRunner oldCallback = (ActionRunner) form.dismissCallback.getAndSet(null);
                    // When no dismiss callback is registered, nothing is reported; the action
                    // still counts as handled.
                    if (oldCallback == null) {
                        return true;
                    }
                    error.toPublicError();
                    oldCallback.execute();
                    return true;
                }

            // An empty URL and a missing scheme are only logged; the intent is still attempted
            // with the parsed Uri.
            case "browser":
                // open the link in the default browser.
                String url = args.optString("url");
                String errorMsg;
                if (TextUtils.isEmpty(url)) {
                    errorMsg = "empty url.";
                    Log.d("UserMessagingPlatform", "Action[browser]: " + errorMsg);
                }
                // fall back to attempt loading anyways.
                Uri uri = Uri.parse(url);
                if (uri.getScheme() == null) {
                    errorMsg = "empty scheme: " + url;
                    Log.d("UserMessagingPlatform", "Action[browser]: " + errorMsg);
                }
                // A missing handler activity is caught and logged, and the action is still marked
                // handled, so the form gets the same result whether or not a browser opened.
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    ((Activity) appHolder).startActivity(i);
                    handled = true;
                } catch (ActivityNotFoundException e) {
                    Log.d("UserMessagingPlatform", "Action[browser]: can not open url: " + url, e);
                    handled = true;
                }
                break;

            // Work runs on the background executor, so handleAction returns true before the task
            // has run.
            case "configure_app_assets":
                // run the asset configuration on the background executor.
                ControllerTask registerTask = new ControllerTask(this, 1);
                BackgroundExecutor executor = (BackgroundExecutor) executorHolder;
                executor.execute(registerTask);
                handled = true;
                break;
        }
        // Reached only by the browser and configure_app_assets cases and by unlisted actions.
        return handled;
    }

    /** Remove all grenade scenes and smoke clouds. */
    public void clearScenes() {
        // Each grenade's scene is removed from the scene manager before the list is cleared;
        // clearing first would leave those scenes drawn with no entity to update or remove them.
        // Clouds have no scene of their own, so their list is just emptied.
        ArrayList arrayList = (ArrayList) appHolder;
        Iterator iterator = arrayList.iterator();

        while (iterator.hasNext()) {
            Object object = iterator.next();
            Grenade obj = (Grenade) object;
            CounterTerrorGame game = (CounterTerrorGame) this.context;
            game.getSceneManager().removeScene(obj.scene);
        }

        arrayList.clear();
        ArrayList clouds = (ArrayList) handlerHolder;
        clouds.clear();
    }

    /**
     * Is there a smoke cloud between two points?
     *
     * @param from start position
     * @param to end position
     * @return true if a cloud blocks the segment
     */
    public boolean isPathBlocked(Vector3 from, Vector3 to) {
        // Reads only the cloud list, so this works only on an instance built by the game
        // constructor.
        Iterator iterator = ((ArrayList) handlerHolder).iterator();

        while (iterator.hasNext()) {
            Object object = iterator.next();
            AimState cloud = (AimState) object;

            // cloud radius grows, holds, then fades with its age
            float age = cloud.offsetX;
            float t = 0.0F;
            // Radius by age in seconds: it grows 2.4 per second up to 4.8 at age 2, holds 4.8
            // until age 14, then shrinks linearly to 0 at 16.5, all scaled by 0.85. Examples: age
            // 1 gives 2.04, age 5 gives 4.08, age 15 gives 2.448.
            float radius = (age < 2.0F ? age * 2.4F :
                    (age < 14.0F ? 4.8F : Math.max(0.0F,
                            (1.0F - (age - 14.0F) / 2.5F) * 4.8F))) * 0.85F;
            // Clouds thinner than 0.5 are skipped, so a fading cloud stops blocking shortly before
            // updateEntities removes it at age 17.
            if (!(radius < 0.5F)) {
                Vector3 center = (Vector3) urlHolder;
                Vector3 pos = cloud.position;
                // The scratch vector is overwritten for each cloud, raising the center 1.3 above
                // the cloud's base position.
                center.set(pos.x, pos.y + 1.3F, pos.z);

                float dx = to.x - from.x;
                float dy = to.y - from.y;
                float dz = to.z - from.z;
                // This is the squared length of the segment, used as the denominator of the
                // projection.
                float abSq = dz * dz + (dy * dy + dx * dx);

                // Parameter t in [0..1] of the point on the segment closest to the cloud
                if (!(abSq < 1.0E-6F)) {
                    float ex = (center.x - from.x) * dx;
                    float partial = (center.y - from.y) * dy + ex;
                    t = RangesKt.coerceIn(((center.z - from.z) * dz + partial) / abSq, 0.0F, 1.0F);
                }

                // Example: from (0,0,0) to (10,0,0) with the center at (5,1.3,2) gives t = 0.5 and
                // the nearest point (5,0,0), at distance √(1.69 + 4) ≈ 2.39. That is under the
                // radius 4.08 of a cloud aged 5, so the path is blocked.
                if (center.dst(dx * t + from.x, dy * t + from.y, dz * t + from.z) < radius) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Creates and launches a new grenade entity.
     * Each call instantiates a new {@link Scene} with its corresponding 3D model.
     *
     * @param kind type of grenade
     * @param spawnPos world position where it is thrown
     * @param velocity initial motion vector
     * @param thrownByPlayer whether the player threw it
     * @param fuseTime seconds until detonation
     */
    public void spawnEntity(GrenadeType kind, Vector3 spawnPos, Vector3 velocity, boolean thrownByPlayer, float fuseTime) {
        // Uses the model built for this kind in the game constructor. Each grenade gets its own
        // ModelInstance, so transforms are per grenade while the Model is shared.
        Model modelBase = (Model) ((HashMap) executorHolder).get(kind);
        ModelInstance modelInstance = new ModelInstance(modelBase);
        Scene scene = new Scene(modelInstance);
        // Position and velocity are copied into new vectors, so the caller may reuse its own. Note
        // that the Grenade constructor takes fuseTime before thrownByPlayer.
        Grenade entity = new Grenade(kind, new Vector3(spawnPos), new Vector3(velocity), fuseTime, thrownByPlayer, scene);
        // The grenade goes into both the entity list and the scene manager; updateEntities and
        // clearScenes remove it from both.
        ArrayList entities = (ArrayList) appHolder;
        entities.add(entity);
        CounterTerrorGame game = (CounterTerrorGame) this.context;
        game.getSceneManager().addScene(scene);
    }

    /**
     * Updates all active grenades and smoke clouds each frame.
     * Handles: movement, bounce, fuse timing,
     * explosions, effects, and damage application.
     *
     * @param deltaTime time elapsed since last frame (in seconds)
     */
    public void updateEntities(float deltaTime) {
        // Two passes run in order: first every grenade is moved, transformed and possibly
        // detonated, then every cloud is aged and may emit puffs. Clouds created by detonations
        // this frame are aged in the same call.
        CounterTerrorGame game = (CounterTerrorGame) this.context;
        Arena levelGeometry = game.getArena();
        Iterator iterator = ((ArrayList) appHolder).iterator();
        Vector3 step;
        ArrayList clouds;

        while (true) {
            boolean hasNext = iterator.hasNext();
            // The scratch vector and the cloud list come from fields that never change, so
            // re-reading them each pass only makes them available after the loop for the cloud
            // pass.
            step = (Vector3) queueHolder;
            clouds = (ArrayList) handlerHolder;
            if (!hasNext) {
                break;
            }

            Object object = iterator.next();
            Grenade grenade = (Grenade) object;
            // The fuse counts down whether the grenade is flying or resting.
            grenade.fuse -= deltaTime;
            Vector3 direction = (Vector3) listenerHolder;
            Vector3 normal = (Vector3) dialogState;
            Vector3 position = grenade.position;

            if (!grenade.resting) {
                Vector3 velocity = grenade.velocity;
                float gravity = 14.0F;
                // Gravity of 14 units per second squared is applied to velocity before the step is
                // taken, a semi-implicit Euler update.
                velocity.y -= gravity * deltaTime;
                step.set(velocity).scl(deltaTime);
                float dLen = step.len();
                // Very short steps skip collision entirely, which avoids normalising a near-zero
                // vector.
                if (dLen > 1.0E-5F) {
                    direction.set(step).scl(1.0F / dLen);
                    // Sweeping 0.06 past the step finds surfaces just ahead, so the grenade can be
                    // kept 0.06 away from them.
                    float sweepMax = dLen + 0.06F;
                    float hitDist = levelGeometry.raycast(position, direction, normal, sweepMax);
                    if (hitDist < sweepMax) {
                        float clearance = 0.06F;
                        // Moves to 0.06 short of the hit; when the hit is closer than that, the
                        // grenade does not move this frame.
                        float contact = Math.max(0.0F, hitDist - clearance);
                        position.mulAdd(direction, contact);

                        float vn = velocity.dot(normal);
                        // Removes 1.38 times the normal component and then scales everything by
                        // 0.68. Example: hitting a floor with vy = −5 gives −5 + 6.9 = 1.9, times
                        // 0.68 ≈ 1.29 upward; tangential speed keeps 68%.
                        velocity.mulAdd(normal, -1.38F * vn).scl(0.68F);
                        grenade.spinSpeed *= 0.6F;

                        // Only impacts with normal speed above 2 make a sound. Its volume falls by
                        // 1/30 per unit of distance to the player and is clamped to [0.05, 0.8].
                        if (Math.abs(vn) > 2.0F) {
                            SoundManager.playRandomPitch(game.getAudio(), "gr_bounce",
                                    RangesKt.coerceIn(0.9F - position.dst(game.getPlayer().position) / 30.0F, 0.05F, 0.8F));
                        }

                        // The grenade comes to rest only on a mostly upward surface (normal y
                        // above 0.7) once its post-bounce speed is under 1.1; walls never stop it.
                        if (normal.y > 0.7F && velocity.len() < 1.1F) {
                            grenade.resting = true;
                            velocity.setZero();
                        }
                    } else {
                        position.add(step);
                    }
                }
                // Spin accumulates only while moving, so a resting grenade keeps its last angle.
                grenade.spinAngle = grenade.spinSpeed * deltaTime + grenade.spinAngle;
            } else {
                // start falling again once the ground below is gone
                float ground = levelGeometry.surfaceHeightBelow(position.x, position.z, position.y + 0.1F, 0.0F);
                // A resting grenade more than 0.07 above the ground below it, for example after
                // that ground has gone, starts falling again next frame.
                if (position.y > ground + 0.07F) {
                    grenade.resting = false;
                }
            }

            Scene scene = grenade.scene;
            Matrix4 transform = scene.modelInstance.transform;
            // The transform is rebuilt from scratch each frame: translation lifted 0.04, then
            // rotation about the spin axis by the accumulated angle.
            transform.setToTranslation(position.x, position.y + 0.04F, position.z);
            transform.rotate(grenade.spinAxis, grenade.spinAngle);

            // Removing through the iterator keeps the loop valid without a
            // ConcurrentModificationException. The scene is dropped before any effects, so the
            // model disappears on the frame it detonates.
            if (grenade.fuse <= 0.0F) {
                iterator.remove();
                game.getSceneManager().removeScene(scene);
                Player player = game.getPlayer();
                float distanceFromPlayer = position.dst(player.position);
                ArrayList enemies = game.entities;
                // Ordinal 0 explodes with damage, 1 blinds, and 2 leaves a smoke cloud. Any
                // further enum value reaches the default and throws, so a new GrenadeType needs a
                // case here and a model in the constructor.
                switch (grenade.kind.ordinal()) {
                    case 0: {
                        ImpactEffects effects = game.getEffects();
                        Vector3 center = new Vector3(position).add(0.0F, 0.6F, 0.0F);
                        TextureRegion puff = effects.sparkRegion;
                        // The blast is layered as two short bright flashes, 14 fast sparks, 16
                        // dark rising puffs, 8 lighter high puffs, a ring of 12 dust puffs, 22
                        // small dark debris bits and a flat mark at ground level.
                        ImpactEffects.spawnDecal(
                                effects,
                                puff,
                                center,
                                7.0F,
                                0.16F,
                                Vector3.Zero,
                                14.0F,
                                new Color(1.0F, 0.92F, 0.75F, 1.0F),
                                0.0F,
                                384
                        );
                        ImpactEffects.spawnDecal(
                                effects,
                                effects.fragRegion,
                                center,
                                4.5F,
                                0.1F,
                                Vector3.Zero,
                                10.0F,
                                new Color(1.0F, 0.9F, 0.6F, 1.0F),
                                0.0F,
                                384
                        );

                        for (int i = 0; i < 14; ++i) {
                            Vector3 dir = new Vector3(MathUtils.random(-1.0F, 1.0F), MathUtils.random(0.1F, 1.3F), MathUtils.random(-1.0F, 1.0F)).nor().scl(MathUtils.random(2.5F, 6.0F));
                            Vector3 pos = new Vector3(center).add(MathUtils.random(-0.4F, 0.4F), MathUtils.random(-0.2F, 0.4F), MathUtils.random(-0.4F, 0.4F));
                            ImpactEffects.spawnDecal(
                                    effects,
                                    puff,
                                    pos,
                                    MathUtils.random(2.0F, 3.2F),
                                    MathUtils.random(0.4F, 0.7F),
                                    dir,
                                    5.0F,
                                    new Color(1.0F, MathUtils.random(0.4F, 0.75F), MathUtils.random(0.08F, 0.2F), 1.0F),
                                    0.0F,
                                    384
                            );
                        }

                        for (int i = 0; i < 16; ++i) {
                            Vector3 dir = new Vector3(MathUtils.random(-1.0F, 1.0F) * 2.0F, MathUtils.random(1.4F, 3.2F), MathUtils.random(-1.0F, 1.0F) * 2.0F);
                            float s = MathUtils.random(0.1F, 0.2F);
                            Vector3 pos = new Vector3(center).add(MathUtils.random(-1.0F, 1.0F), MathUtils.random(0.0F, 1.2F), MathUtils.random(-1.0F, 1.0F));
                            ImpactEffects.spawnDecal(
                                    effects,
                                    puff,
                                    pos,
                                    MathUtils.random(2.4F, 3.6F),
                                    MathUtils.random(2.6F, 4.0F),
                                    dir,
                                    1.8F,
                                    new Color(s, s, s, 0.88F),
                                    -0.35F,
                                    640
                            );
                        }

                        for (int i = 0; i < 8; ++i) {
                            float s = MathUtils.random(0.45F, 0.6F);
                            ImpactEffects.spawnDecal(
                                    effects,
                                    puff,
                                    new Vector3(center).add(MathUtils.random(-0.6F, 0.6F), MathUtils.random(1.0F, 2.5F), MathUtils.random(-0.6F, 0.6F)),
                                    MathUtils.random(3.0F, 4.0F),
                                    MathUtils.random(4.0F, 5.5F),
                                    new Vector3(MathUtils.random(-0.4F, 0.4F), MathUtils.random(0.8F, 1.6F), MathUtils.random(-0.4F, 0.4F)),
                                    1.5F,
                                    new Color(s, 0.97F * s, 0.94F * s, 0.6F),
                                    0.0F,
                                    896
                            );
                        }

                        for (int i = 0; i < 12; ++i) {
                            // Spacing by 2π/12 places the dust puffs every 30 degrees, each sent
                            // outward at speed 7.
                            float ang = i * 6.2831855F / 12;
                            ImpactEffects.spawnDecal(
                                    effects,
                                    puff,
                                    new Vector3(position).add(0.0F, 0.25F, 0.0F),
                                    1.4F,
                                    1.6F,
                                    new Vector3(MathUtils.cos(ang) * 7.0F, 0.3F, MathUtils.sin(ang) * 7.0F),
                                    2.2F,
                                    new Color(0.75F, 0.68F, 0.58F, 0.75F),
                                    0.0F,
                                    896
                            );
                        }

                        for (int i = 0; i < 22; ++i) {
                            Vector3 pos = new Vector3(center);
                            Vector3 dir = (new Vector3(MathUtils.random(-1.0F, 1.0F), MathUtils.random(0.3F, 1.6F), MathUtils.random(-1.0F, 1.0F))).scl(MathUtils.random(6.0F, 12.0F));
                            ImpactEffects.spawnDecal(
                                    effects,
                                    puff,
                                    pos,
                                    0.09F,
                                    1.3F,
                                    dir,
                                    0.0F,
                                    new Color(0.12F, 0.1F, 0.08F, 1.0F),
                                    12.0F,
                                    640
                            );
                        }

                        // The mark sits 0.02 above the grenade and is turned by lookAt toward the
                        // point one unit above it.
                        ImpactEffects.spawnDecal(
                                effects,
                                effects.puffRegion,
                                new Vector3(position.x, position.y + 0.02F, position.z),
                                3.2F,
                                25.0F,
                                Vector3.Zero,
                                0.0F,
                                new Color(1.0F, 1.0F, 1.0F, 0.85F),
                                0.0F,
                                768
                        ).lookAt(new Vector3(position).add(0.0F, 1.0F, 0.0F), Vector3.X);
                        // Beyond 28 units the far sound is used. Volume is 1.3 − d/60 clamped to
                        // [0.2, 1]: d = 18 gives 1.0 and d = 60 gives 0.3.
                        game.getAudio().playSound(distanceFromPlayer > 28.0F ? "gr_explode_far" : "gr_explode", RangesKt.coerceIn(1.3F - distanceFromPlayer / 60.0F, 0.2F, 1.0F), MathUtils.random(0.9F, 1.05F));

                        // Example: the player at 13 units gets 0.6 × 1.2 = 0.72 and at 26 or more
                        // gets 0. Taking the max keeps a stronger flash already in progress.
                        float blast = Math.max(0.0F, 1.0F - distanceFromPlayer / 26.0F) * 1.2F;
                        player.flash = Math.max(player.flash, blast);
                        // step is reused here as scratch because this grenade's movement is
                        // already finished. direction is overwritten by each getEyePosition call
                        // below.
                        Vector3 fragPos = step.set(position).add(0.0F, 0.3F, 0.0F);
                        // Enemies are damaged only when the player threw the grenade; the player
                        // is always checked and takes 60% from their own grenade.
                        boolean byPlayer = grenade.thrownByPlayer;
                        if (byPlayer) {
                            Iterator iterator2 = enemies.iterator();

                            while (iterator2.hasNext()) {
                                Object obj = iterator2.next();
                                Enemy enemy = (Enemy) obj;
                                if (enemy.isAlive()) {
                                    // The eye position is written into the scratch direction
                                    // vector, which is then the end point of the line-of-sight
                                    // test. The range limit of 7 keeps explosionDamage within its
                                    // valid range.
                                    float distance = enemy.getEyePosition(direction).dst(fragPos);
                                    if (distance < 7.0F) {
                                        if (game.getArena().hasLineOfSight(fragPos, direction)) {
                                            // The hit bookkeeping is set before takeDamage, so
                                            // code that reads it during the damage call sees a
                                            // non-headshot frag hit.
                                            game.lastHitHeadshot = false;
                                            game.lastHitWeapon = "frag";
                                            enemy.takeDamage(position, explosionDamage(distance));
                                        }
                                    }
                                }
                            }
                        }

                        float dp = player.getEyePosition(direction).dst(fragPos);
                        if (dp < 7.0F) {
                            if (game.getArena().hasLineOfSight(fragPos, direction)) {
                                // Example: a player-thrown grenade 2 units from the eye deals
                                // about 80.7 × 0.6 ≈ 48.4.
                                player.takeDamage(position, explosionDamage(dp) * (byPlayer ? 0.6F : 1.0F));
                            }
                        }

                        // Every enemy in the list is told about the noise, including dead ones and
                        // those out of blast range.
                        Iterator iterator3 = enemies.iterator();

                        while (iterator3.hasNext()) {
                            Object obj = iterator3.next();
                            Enemy enemy = (Enemy) obj;
                            enemy.onNoiseHeard(position);
                        }
                        break;
                    }

                    case 1: {
                        ImpactEffects effects = game.getEffects();
                        ImpactEffects.spawnDecal(
                                effects,
                                effects.sparkRegion,
                                new Vector3(position).add(0.0F, 0.4F, 0.0F),
                                8.0F,
                                0.22F,
                                Vector3.Zero,
                                10.0F,
                                new Color(1.0F, 1.0F, 0.95F, 1.0F),
                                0.0F,
                                384
                        );
                        ImpactEffects.spawnDecal(
                                effects,
                                effects.fragRegion,
                                new Vector3(position).add(0.0F, 0.4F, 0.0F),
                                3.0F,
                                0.12F,
                                Vector3.Zero,
                                4.0F,
                                new Color(1.0F, 1.0F, 1.0F, 1.0F),
                                0.0F,
                                384
                        );
                        // Volume is 1.3 − d/50 clamped to [0.2, 1].
                        SoundManager.playRandomPitch(game.getAudio(), "gr_flash", RangesKt.coerceIn(1.3F - distanceFromPlayer / 50.0F, 0.2F, 1.0F));
                        // The scratch step vector is reused as the light origin, 0.25 above the
                        // grenade, for all checks below.
                        Vector3 lightPos = step.set(position).add(0.0F, 0.25F, 0.0F);
                        Iterator iterator5 = enemies.iterator();

                        while (iterator5.hasNext()) {
                            Object obj = iterator5.next();
                            Enemy enemy = (Enemy) obj;
                            if (enemy.isAlive()) {
                                Vector3 head = enemy.getHeadPosition(direction);
                                float distance = head.dst(lightPos);
                                // Enemies within 24 units with a clear line get blinded; others
                                // are unaffected.
                                if (distance < 24.0F) {
                                    if (game.getArena().hasLineOfSight(lightPos, head)) {
                                        // the enemy's facing from its yaw in degrees
                                        Vector3 facing = normal.set((float) Math.sin(enemy.heading * 0.017453292F), 0.0F,
                                                (float) Math.cos(enemy.heading * 0.017453292F));
                                        // Example: facing the flash at 6 units gives 0.8 × 4.5 +
                                        // 0.4 = 4.0; facing away gives 0.2 × 4.5 + 0.4 = 1.3.
                                        // Taking the max never shortens an existing blind.
                                        float blind = computeLightFactor(lightPos, head, facing, distance) * 4.5F + 0.4F;
                                        if (enemy.isAlive()) {
                                            enemy.blindTimer = Math.max(enemy.blindTimer, blind);
                                        }
                                    }
                                }
                            }
                        }

                        // The camera position goes into the direction scratch and the look
                        // direction into the normal scratch. Range is judged from the player's
                        // body position, not from the camera.
                        Vector3 playerHead = player.getCameraPosition(direction);
                        float intensity;
                        if (distanceFromPlayer < 30.0F) {
                            if (game.getArena().hasLineOfSight(lightPos, playerHead)) {
                                intensity = computeLightFactor(lightPos, playerHead, player.getLookDirection(normal), distanceFromPlayer);
                            } else {
                                intensity = 0.0F;
                            }
                        } else {
                            intensity = 0.0F;
                        }
                        // A player effect needs intensity above 0.05, and the ringing sound needs
                        // above 0.3, played at half the intensity.
                        if (intensity > 0.05F) {
                            player.kick = Math.max(player.kick, 4.5F * intensity);
                            if (intensity > 0.3F) {
                                game.getAudio().playSound("gr_ring", intensity * 0.5F, 1.0F);
                            }
                        }
                        break;
                    }

                    case 2:
                        // The cloud gets its own copy of the position. It starts at age 0, and its
                        // puff timer is whatever AimState sets initially.
                        clouds.add(new AimState(new Vector3(position)));
                        SoundManager.playRandomPitch(game.getAudio(), "gr_smoke", RangesKt.coerceIn(1.1F - distanceFromPlayer / 40.0F, 0.1F, 0.7F));
                        break;

                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }
        }

        // smoke clouds age, puff and expire
        Iterator it = clouds.iterator();
        while (it.hasNext()) {
            Object o = it.next();
            AimState cloud = (AimState) o;
            // offsetX holds the cloud's age in seconds and offsetY counts down to the next puff.
            float age = cloud.offsetX + deltaTime;
            cloud.offsetX = age;
            float timer = cloud.offsetY -= deltaTime;
            // Puffs stop at age 14.5, and after each puff the timer resets to 0.13 seconds. A
            // large deltaTime still gives at most one puff per frame.
            if (age < 14.5F && timer <= 0.0F) {
                cloud.offsetY = 0.13F;

                // Spread starts at 0.8 and grows 2.2 per second up to 4.2, reached near age 1.55.
                // After the 0.7 scale, puffs land up to ±2.94 sideways.
                float spread = Math.min(4.2F, age * 2.2F + 0.8F);
                Vector3 spawnPos = step.set(cloud.position);
                spawnPos.add(MathUtils.random(-spread, spread) * 0.7F, MathUtils.random(0.3F, 2.4F), MathUtils.random(-spread, spread) * 0.7F);
                ImpactEffects effects = game.getEffects();
                float startSize = MathUtils.random(2.6F, 3.8F);
                float size;
                // Puffs spawned after age 12 use the smaller size, matching the shrinking radius
                // in isPathBlocked.
                if (cloud.offsetX < 12.0F) {
                    size = 4.2F;
                } else {
                    size = 2.5F;
                }
                float shade = MathUtils.random(0.72F, 0.84F);
                ImpactEffects.spawnDecal(
                        effects,
                        effects.sparkRegion,
                        step,
                        startSize,
                        size,
                        new Vector3(MathUtils.random(-0.25F, 0.25F), MathUtils.random(0.05F, 0.25F), MathUtils.random(-0.25F, 0.25F)),
                        0.5F,
                        new Color(shade, shade, 1.02F * shade, 0.92F),
                        0.0F,
                        896
                );
            }
            // Clouds are removed after age 17, past the 16.5 at which their blocking radius has
            // already reached zero.
            if (cloud.offsetX > 17.0F) {
                it.remove();
            }
        }
    }

    /**
     * Posts the consent request and parses the server's response.
     */
    public ConsentResponse requestConsentInfo(ConsentRequest contactInfo) {
        // Every failure leaves as a FormError or another throwable rethrown unchanged through
        // sneakyThrow; the method returns only a parsed response.
        try {
            HttpURLConnection connection;

            try {
                URL url = new URL("https://fundingchoicesmessages.google.com/a/consent");
                connection = (HttpURLConnection) url.openConnection();
                // The user agent comes from the platform WebView default for this application. The
                // connection waits up to 10 seconds to connect and 30 seconds per read.
                connection.setRequestProperty("User-Agent", WebSettings.getDefaultUserAgent((Application) context));
                connection.setConnectTimeout(10_000);
                connection.setReadTimeout(30_000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json");

                // Request payload section
                // app id
                try (Writer writer = new OutputStreamWriter(connection.getOutputStream(), "UTF-8");
                     JsonWriter jsonWriter = new JsonWriter(writer);
                ) {
                    jsonWriter.beginObject();
                    // Each optional field is written only when non-null, so absent values are
                    // omitted rather than sent as JSON null.
                    String appId = (String) contactInfo.appId;
                    if (appId != null) {
                        jsonWriter.name("admob_app_id");
                        jsonWriter.value(appId);
                    }

                    // device info
                    DeviceInfo deviceInfo = (DeviceInfo) contactInfo.deviceInfo;
                    if (deviceInfo != null) {
                        jsonWriter.name("device_info");
                        jsonWriter.beginObject();
                        int osType = deviceInfo.osType;
                        // osType 1 omits the key, 2 writes UNKNOWN and 3 writes ANDROID.
                        if (osType != 1) {
                            jsonWriter.name("os_type");
                            switch (osType - 1) {
                                case 1:
                                    jsonWriter.value("ANDROID");
                                    break;
                                case 0:
                                    jsonWriter.value("UNKNOWN");
                                    break;
                            }
                        }
                        String model = (String) deviceInfo.model;
                        if (model != null) {
                            jsonWriter.name("model");
                            jsonWriter.value(model);
                        }
                        Integer apiLevel = (Integer) deviceInfo.apiLevel;
                        if (apiLevel != null) {
                            jsonWriter.name("android_api_level");
                            jsonWriter.value(apiLevel);
                        }
                        jsonWriter.endObject();
                    }

                    // language code
                    String lang = (String) contactInfo.languageCode;
                    if (lang != null) {
                        jsonWriter.name("language_code");
                        jsonWriter.value(lang);
                    }

                    // Underage tag
                    Boolean tag = (Boolean) contactInfo.underAgeOfConsent;
                    if (tag != null) {
                        jsonWriter.name("tag_for_under_age_of_consent");
                        jsonWriter.value(tag.booleanValue());
                    }

                    // Stored consent data
                    Map<String, String> vendorConsentInfo = (Map<String, String>) contactInfo.storedInfos;
                    // storedInfos must be non-null since isEmpty is called on it; an empty map
                    // omits the key.
                    if (!vendorConsentInfo.isEmpty()) {
                        jsonWriter.name("stored_infos_map");
                        jsonWriter.beginObject();
                        for (Map.Entry<String, String> vendorConsent : vendorConsentInfo.entrySet()) {
                            jsonWriter.name(vendorConsent.getKey());
                            jsonWriter.value(vendorConsent.getValue());
                        }
                        jsonWriter.endObject();
                    }

                    // Screen info
                    Bd screenInfo = (Bd) contactInfo.screenInfo;
                    if (screenInfo != null) {
                        jsonWriter.name("screen_info");
                        jsonWriter.beginObject();
                        Integer width = (Integer) screenInfo.b;
                        if (width != null) {
                            jsonWriter.name("width");
                            jsonWriter.value(width);
                        }
                        Integer height = (Integer) screenInfo.c;
                        if (height != null) {
                            jsonWriter.name("height");
                            jsonWriter.value(height);
                        }
                        Double density = (Double) screenInfo.d;
                        if (density != null) {
                            jsonWriter.name("density");
                            jsonWriter.value(density);
                        }
                        // The insets list must be non-null; each inset object contains only its
                        // non-null sides.
                        List<ScreenInset> screenInsets = (List<ScreenInset>) screenInfo.g;
                        if (!screenInsets.isEmpty()) {
                            jsonWriter.name("screen_insets");
                            jsonWriter.beginArray();
                            for (ScreenInset screenInset : screenInsets) {
                                jsonWriter.beginObject();
                                Integer top = screenInset.top;
                                if (top != null) {
                                    jsonWriter.name("top");
                                    jsonWriter.value(top);
                                }
                                Integer left = screenInset.left;
                                if (left != null) {
                                    jsonWriter.name("left");
                                    jsonWriter.value(left);
                                }
                                Integer right = screenInset.right;
                                if (right != null) {
                                    jsonWriter.name("right");
                                    jsonWriter.value(right);
                                }
                                Integer bottom = screenInset.bottom;
                                if (bottom != null) {
                                    jsonWriter.name("bottom");
                                    jsonWriter.value(bottom);
                                }
                                jsonWriter.endObject();
                            }
                            jsonWriter.endArray();
                        }
                        jsonWriter.endObject();
                    }

                    // App info
                    TaggedTriple appInfo = (TaggedTriple) contactInfo.appInfo;
                    if (appInfo != null) {
                        jsonWriter.name("app_info");
                        jsonWriter.beginObject();
                        String packageName = (String) appInfo.first;
                        if (packageName != null) {
                            jsonWriter.name("package_name");
                            jsonWriter.value(packageName);
                        }
                        String publisherName = (String) appInfo.second;
                        if (publisherName != null) {
                            jsonWriter.name("publisher_display_name");
                            jsonWriter.value(publisherName);
                        }
                        String versionName = (String) appInfo.third;
                        if (versionName != null) {
                            jsonWriter.name("version");
                            jsonWriter.value(versionName);
                        }
                        jsonWriter.endObject();
                    }

                    // SdkInfo
                    SdkInfo sdkInfo = (SdkInfo) contactInfo.sdkInfo;
                    // When sdkInfo is present, only a fixed version string is written; nothing is
                    // read from the object itself.
                    if (sdkInfo != null) {
                        jsonWriter.name("sdk_info");
                        jsonWriter.beginObject();
                        jsonWriter.name("version");
                        jsonWriter.value("3.2.0");
                        jsonWriter.endObject();
                    }

                    // debug params
                    List<DebugParam> debugParams = (List<DebugParam>) contactInfo.debugParams;
                    // debugParams must be non-null. Each entry is written as a name chosen by its
                    // ordinal, from 0 to 6.
                    if (!debugParams.isEmpty()) {
                        jsonWriter.name("debug_params");
                        jsonWriter.beginArray();
                        for (Iterator iterator = debugParams.iterator(); iterator.hasNext(); ) {
                            DebugParam debugParam = (DebugParam) iterator.next();
                            switch (debugParam.ordinal()) {
                                case 0:
                                    jsonWriter.value("DEBUG_PARAM_UNKNOWN");
                                    break;
                                case 1:
                                    jsonWriter.value("ALWAYS_SHOW");
                                    break;
                                case 2:
                                    jsonWriter.value("GEO_OVERRIDE_EEA");
                                    break;
                                case 3:
                                    jsonWriter.value("GEO_OVERRIDE_REGULATED_US_STATE");
                                    break;
                                case 4:
                                    jsonWriter.value("GEO_OVERRIDE_OTHER");
                                    break;
                                case 5:
                                    jsonWriter.value("GEO_OVERRIDE_NON_EEA");
                                    break;
                                case 6:
                                    jsonWriter.value("PREVIEWING_DEBUG_MESSAGES");
                                    break;
                            }
                        }
                        jsonWriter.endArray();
                    }
                    jsonWriter.endObject();
                }
            } catch (SocketTimeoutException e) {
                throw new FormError(4, "The server timed out.", e);
            } catch (IOException e) {
                throw new FormError(2, "Error making request.", e);
            }

            // Response section.
            try {
                int responseCode = connection.getResponseCode();
                // For any non-200 reply, the whole error body is read (the \A delimiter matches
                // only at input start, so next() returns everything) and thrown as an IOException,
                // which the catch below turns into code 2.
                if (responseCode != HttpURLConnection.HTTP_OK) {
                    try (Scanner errorScanner = new Scanner(connection.getErrorStream())) {
                        String error = errorScanner.useDelimiter("\\A").next();
                        throw new IOException("Http error code - " + responseCode + ".\n" + error);
                    }
                }

                // The response may arrive in a header instead of the body.
                String header = connection.getHeaderField("x-ump-using-header");
                // When the header is present, the consent data is parsed from the header and the
                // entire body is stored raw on the result.
                if (header != null) {
                    JsonReader reader = new JsonReader(new StringReader(header));
                    ConsentResponse consentInfo = ConsentResponse.parse(reader);
                    try (Scanner bodyScanner = new Scanner(connection.getInputStream())) {
                        consentInfo.body = bodyScanner.useDelimiter("\\A").next();
                    }
                    return consentInfo;
                }
                try (
                        BufferedReader reader = new BufferedReader(
                        new InputStreamReader(connection.getInputStream(), "UTF-8"));
                ) {
                    // the first line of the body is skipped.
                    reader.readLine();
                    try (JsonReader jsonReader = new JsonReader(reader)) {
                        return ConsentResponse.parse(jsonReader);
                    }
                }
            } catch (SocketTimeoutException e) {
                throw new FormError(4, "The server timed out.", e);
            } catch (IOException e) {
                throw new FormError(2, "Error making request.", e);
            }
        } catch (Throwable thrown) {
            // sneakyThrow always throws; the throw statement only satisfies the compiler. Any
            // throwable, checked or not, leaves the method as itself.
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Quality signals implementation.
     */
    public HashMap collectSignals() {
        // Fills a map of short keys with values cast from the fields, so it works only on an
        // instance whose fields hold these types. Timing, network and visibility entries are added
        // only when dialogState is non-null.
        HashMap signals = new HashMap();
        zt af = (zt) context;
        Optional optionalAdvertisingIdInfo = (Optional) ((Bd) appHolder).g;
        // When no advertising-id info is present, the Et.a default is used, so the int and att
        // keys are always filled.
        O4 adid = optionalAdvertisingIdInfo.isPresent() ? (O4) optionalAdvertisingIdInfo.get() : Et.a;
        signals.put("v", af.a);
        signals.put("gms", af.c);
        signals.put("int", adid.n0());
        signals.put("attts", adid.m0().w());
        signals.put("att", adid.m0().y());
        signals.put("attkid", adid.m0().z());
        signals.put("up", ((z5) executorHolder).a);
        // A new Throwable records the current call stack as the t value; it is not thrown.
        signals.put("t", new Throwable());
        com.google.android.gms.internal.ads.P_2 timings = (com.google.android.gms.internal.ads.P_2) dialogState;
        if (timings != null) {
            signals.put("tcq", timings.a);
            signals.put("tpq", timings.b);
            signals.put("tcv", timings.c);
            signals.put("tpv", timings.d);
            signals.put("tchv", timings.e);
            signals.put("tphv", timings.f);
            signals.put("tcc", timings.g);
            signals.put("tpc", timings.h);
            u5 networkMonitor = (u5) queueHolder;
            if (networkMonitor != null) {
                long networkType = -1;
                // Locking on u5.class ensures the capabilities are not read while other code
                // holding the same lock is changing them.
                synchronized (u5.class) {
                    NetworkCapabilities networkCapabilities = (NetworkCapabilities) networkMonitor.b;
                    if (networkCapabilities != null) {
                        // Using the platform transport constants, VPN (4) gives 2, Wi-Fi (1) gives
                        // 1 and cellular (0) gives 0, checked in that priority order. Missing
                        // capabilities or any other transport stays −1.
                        if (networkCapabilities.hasTransport(4)) {
                            networkType = 2;
                        } else if (((NetworkCapabilities) networkMonitor.b).hasTransport(1)) {
                            networkType = 1;
                        } else {
                            boolean hasTransport = ((NetworkCapabilities) networkMonitor.b).hasTransport(0);
                            networkType = hasTransport ? 0L : -1L;
                        }
                    }
                }
                signals.put("nt", networkType);
            }
            J5 visibilityTracker = (J5) listenerHolder;
            if (visibilityTracker != null) {
                // vs is b − a only when flag d is set, otherwise −1.
                signals.put("vs", visibilityTracker.d ? visibilityTracker.b - visibilityTracker.a : -1L);
                long pending = visibilityTracker.c;
                // The pending value is reset to −1 after being read, so each value is reported by
                // one call and later calls get −1 until it is set again.
                visibilityTracker.c = -1L;
                signals.put("vf", pending);
            }
        }
        return signals;
    }

    /** Parses a consent action url and hands it to the action handlers. */
    public void dispatchAction(String consentMessage) {
        // Action and args come from the query string; either is null when its parameter is absent.
        // The task is queued and runs after this method returns.
        Log.d("UserMessagingPlatform", "Receive consent action: " + consentMessage);
        Uri uri = Uri.parse(consentMessage);
        String action = uri.getQueryParameter("action");
        String args = uri.getQueryParameter("args");
        Effects[] listeners;
        // Both this controller and the form action handler receive the same action and args, in
        // that order.
        listeners = new Effects[]{this, (FormActionHandler) listenerHolder};
        ActionQueue queue = (ActionQueue) this.queueHolder;
        ActionTask task = new ActionTask(action, args, listeners);
        queue.executor.execute(task);
    }

    /**
     * Stores each argument as given without checks, so the caller decides which role the instance
     * plays by the types it passes.
     */
    public ConsentController(Object context, Object appHolder, Object handlerHolder, Object executorHolder,
                             Object queueHolder, Object listenerHolder, Object dialogState, Object urlHolder) {
        this.context = context;
        this.appHolder = appHolder;
        this.handlerHolder = handlerHolder;
        this.executorHolder = executorHolder;
        this.queueHolder = queueHolder;
        this.listenerHolder = listenerHolder;
        this.dialogState = dialogState;
        this.urlHolder = urlHolder;
    }

    /**
     * Game role: builds one model per GrenadeType up front, so spawnEntity only creates instances.
     * The single Matrix4 is reused as the vertex transform for every shape, so each shape sets its
     * own offset first.
     */
    public ConsentController(CounterTerrorGame game) {
        this.context = game;
        appHolder = new ArrayList<>();
        handlerHolder = new ArrayList<>();
        executorHolder = new HashMap<>();
        Matrix4 matrix = new Matrix4();
        // one model per grenade type
        for (GrenadeType type : GrenadeType.values()) {
            ModelBuilder builder = new ModelBuilder();
            builder.begin();
            // This metal fuse material is shared by the fuse parts of all three models.
            Material material = createMaterial(0.8F, 0.35F, new Color(0.55F, 0.56F, 0.58F, 1.0F));
            int ordinal = type.ordinal();
            if (ordinal != 0) {
                if (ordinal != 1) {
                    if (ordinal != 2) {
                        throw new NoWhenBranchMatchedException();
                    }
                    // Parts use primitive type 4 (GL_TRIANGLES) with position and normal
                    // attributes (1 | 8 = 9). The body is a plain cylinder.
                    CylinderShapeBuilder.build(builder.part("body", 4, 9L,
                            createMaterial(0.2F, 0.6F, new Color(0.34F, 0.37F, 0.33F, 1.0F))), 0.064F, 0.13F, 0.064F, 12);
                    MeshPartBuilder fuse = builder.part("fuse", 4, 9L, material);
                    fuse.setVertexTransform(matrix.setToTranslation(0.0F, 0.075F, 0.0F));
                    CylinderShapeBuilder.build(fuse, 0.03F, 0.024F, 0.03F, 8);
                    // The lever is a thin box offset to the side and tilted −8 degrees about Z.
                    fuse.setVertexTransform(matrix.setToTranslation(0.02F, 0.035F, 0.0F).rotate(Vector3.Z, -8.0F));
                    BoxShapeBuilder.build(fuse, 0.008F, 0.07F, 0.016F);
                    MeshPartBuilder band = builder.part("band", 4, 9L,
                            createMaterial(0.0F, 0.6F, new Color(0.85F, 0.85F, 0.82F, 1.0F)));
                    band.setVertexTransform(matrix.setToTranslation(0.0F, 0.02F, 0.0F));
                    CylinderShapeBuilder.build(band, 0.066F, 0.02F, 0.066F, 12);
                } else {
                    // This model has a darker, narrower body and adds a flat ring 0.02 below the
                    // center.
                    CylinderShapeBuilder.build(builder.part("body", 4, 9L,
                            createMaterial(0.4F, 0.5F, new Color(0.12F, 0.13F, 0.14F, 1.0F))), 0.056F, 0.11F, 0.056F, 12);
                    MeshPartBuilder fuse = builder.part("fuse", 4, 9L, material);
                    fuse.setVertexTransform(matrix.setToTranslation(0.0F, 0.066F, 0.0F));
                    CylinderShapeBuilder.build(fuse, 0.03F, 0.024F, 0.03F, 8);
                    fuse.setVertexTransform(matrix.setToTranslation(0.02F, 0.03F, 0.0F).rotate(Vector3.Z, -8.0F));
                    BoxShapeBuilder.build(fuse, 0.008F, 0.07F, 0.016F);
                    fuse.setVertexTransform(matrix.setToTranslation(0.0F, -0.02F, 0.0F));
                    CylinderShapeBuilder.build(fuse, 0.058F, 0.012F, 0.058F, 12);
                }
            } else {
                // Ordinal 0 uses a sphere body stretched vertically, its lever tilted −12 degrees,
                // and a ring turned 90 degrees about X.
                SphereShapeBuilder.build(builder.part("body", 4, 9L,
                        createMaterial(0.1F, 0.7F, new Color(0.28F, 0.33F, 0.2F, 1.0F))),
                        0.066F, 0.082F, 0.066F, 12, 10);
                MeshPartBuilder fuse = builder.part("fuse", 4, 9L, material);
                fuse.setVertexTransform(matrix.setToTranslation(0.0F, 0.05F, 0.0F));
                CylinderShapeBuilder.build(fuse, 0.028F, 0.03F, 0.028F, 8);
                fuse.setVertexTransform(matrix.setToTranslation(0.018F, 0.02F, 0.0F).rotate(Vector3.Z, -12.0F));
                BoxShapeBuilder.build(fuse, 0.008F, 0.075F, 0.016F);
                fuse.setVertexTransform(matrix.setToTranslation(-0.022F, 0.058F, 0.0F).rotate(Vector3.X, 90.0F));
                CylinderShapeBuilder.build(fuse, 0.022F, 0.004F, 0.022F, 10);
            }
            ((HashMap) executorHolder).put(type, builder.end());
        }
        // These four vectors are scratch space shared by updateEntities and isPathBlocked. Any
        // value left in them is overwritten on the next call.
        queueHolder = new Vector3();
        listenerHolder = new Vector3();
        dialogState = new Vector3();
        urlHolder = new Vector3();
    }

    @Override
    public Executor getExecutor() {
        // The Handler is read once here; requireNonNull makes a missing handler fail at this call,
        // not at the first execute.
        Handler handler = (Handler) this.handlerHolder;
        Objects.requireNonNull(handler);
        // Tasks given to the returned executor are posted to the handler and run on its thread, in
        // order.
        return handler::post;
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because of erasure the cast to T does nothing at runtime, so the original throwable is
        // thrown unchanged and the method never returns.
        throw (T) thrown;
    }
}
