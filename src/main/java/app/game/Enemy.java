/*
 * Drives one enemy each frame. update(dt) counts down its timers, may start a flee path away from
 * a close frag grenade, checks every 0.12 s whether it can see the player, may throw a grenade,
 * then runs the PATROL/ENGAGE/CHASE switch and ends by turning, picking a movement clip and
 * rebuilding the model transform. setPathTarget fills path from the arena's pathfinder, and
 * followPath walks those waypoints while pushing away from other living enemies. takeDamage and
 * onNoiseHeard record lastSeenPos and zero timeSinceAlert, and the switch reads that timer to move
 * from ENGAGE to CHASE and back to PATROL. A lethal hit plays a death clip, drops a weapon copy,
 * updates the kill feed and, on the last kill, scores the mission and saves progress.
 */
package app.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.model.Node;
import com.badlogic.gdx.graphics.g3d.model.NodePart;
import com.badlogic.gdx.graphics.g3d.utils.AnimationController;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

import net.mgsx.gltf.scene3d.scene.Scene;
import net.mgsx.gltf.scene3d.scene.SceneAsset;

import kotlin.ranges.RangesKt;
import kotlin.Pair;
import geometry.AngleUtils;

/**
 * One enemy soldier, run as a state machine over PATROL, ENGAGE and CHASE. A grenade escape
 * (fleeTimer) and a flashbang's blinding (blindTimer) can override the state for a while.
 */
public final class Enemy {

    public final CounterTerrorGame game;
    public final Vector3 origin;
    public final EnemyConfig settings;
    public final Scene scene;

    /**
     * Can be null if the model has no node of that name, and getHeadPosition then falls back to a
     * fixed height.
     */
    public final Node headNode;
    public final Vector3 position;
    /**
     * Yaw in degrees about Y, with forward taken as (sin, cos), so 0 faces +Z and 90 faces +X.
     */
    public float heading;

    public float speed;
    public EnemyState state;
    public float health;
    /**
     * Filled in place by the arena's findPath. pathIndex is the next waypoint, and hasPath goes
     * false when the path ends, cannot be found or a step is blocked.
     */
    public final ArrayList<Vector3> path;
    public int pathIndex;
    public boolean hasPath;
    /**
     * Set by followPath to the yaw of the current travel direction, and used for turning only
     * while moving along a path.
     */
    public float targetYaw;
    public final Vector3 target;
    public float wanderTimer;
    /**
     * Starts at 99 so a new enemy counts as long unalerted. Sighting, damage and noise reset it to
     * 0.
     */
    public float timeSinceAlert;
    public float shotTimer;
    public int hitZone;
    /**
     * In ENGAGE, chaseTimer counts from the moment the enemy engaged, and no shot is fired until
     * it passes chaseDuration.
     */
    public float chaseTimer;
    public float chaseDuration;
    /**
     * Gap between shots inside a burst, while shotTimer is the longer rest after a burst ends.
     */
    public float pauseTimer;
    public int burstCount;
    public final Vector3 lastSeenPos;
    /**
     * Scratch vectors reused during update. getHeadPosition, getCameraPosition and getEyePosition
     * write into them, so values do not survive between steps.
     */
    public final Vector3 tmpTarget;
    public final Vector3 tmpAim;
    public String currentAnim;
    /**
     * While positive, sight checks are skipped and the enemy stands and jitters in place.
     */
    public float blindTimer;
    /**
     * Used as the interval of the sight check rather than for shooting. Its random start of up to
     * 0.2 s spreads the checks of different enemies across frames.
     */
    public float fireCooldown;
    /**
     * -1 means no death clip is being timed, and 0 or more counts seconds since death.
     */
    public float deathTimer;
    public float deathDuration;
    public final Node weaponNode;
    public Scene weaponScene;
    public float grenadeCooldown;
    /**
     * A grenade is thrown only while this is above zero, and each throw uses one.
     */
    public int grenadeCount;
    /**
     * While positive, fleeing overrides sight checks, shooting and the state switch.
     */
    public float fleeTimer;
    public final Node muzzleNode;

    /**
     * Sets a random starting heading and timers, then starts the idle clip and builds the
     * transform so the model is posed at origin before its first update.
     */
    public Enemy(CounterTerrorGame game, SceneAsset asset, Vector3 origin, EnemyConfig settings) {
        this.tmpTarget = new Vector3();
        this.tmpAim = new Vector3();
        this.game = game;
        this.origin = origin;
        this.settings = settings;
        this.scene = new Scene(asset.scene);
        this.position = new Vector3(origin);
        this.heading = MathUtils.random(360f);
        this.health = 100f;
        this.headNode = scene.modelInstance.getNode("Bip01 Head", true);
        this.muzzleNode = scene.modelInstance.getNode("muzzle", true);
        this.state = EnemyState.PATROL;
        this.path = new ArrayList<>();
        this.target = new Vector3();
        this.wanderTimer = MathUtils.random(0.5f, 2.5f);
        this.timeSinceAlert = 99f;
        this.lastSeenPos = new Vector3();
        this.currentAnim = "";
        this.fireCooldown = MathUtils.random(0.2f);
        this.deathTimer = -1f;
        this.deathDuration = 1f;
        this.weaponNode = this.scene.modelInstance.getNode("weapon", true);
        this.grenadeCooldown = MathUtils.random(3f, 8f);
        playAnimation("idle_neutral_01", 1f);
        updateTransform();
        this.hitZone = 1;
    }

    /**
     * Picks the clip from speed and scales its rate. The chase speed of 3.4 runs at 3.4/4.4 ≈
     * 0.77, and the patrol speed of 1.5 walks at 1.5/1.35 ≈ 1.11. Both rates are clamped.
     */
    public final void updateMovementAnimation() {
        if (speed > 2.6f) {
            playAnimation("run_fast_01", RangesKt.coerceIn(speed / 4.4f, 0.7f, 1.3f));
        } else if (speed > 0.3f) {
            playAnimation("walk_neutral_01", RangesKt.coerceIn(speed / 1.35f, 0.7f, 1.4f));
        } else {
            playAnimation("idle_neutral_01", 1f);
        }
    }

    public final Vector3 getEyePosition(Vector3 out) {
        return out.set(position.x, position.y + 1.30f, position.z);
    }

    /**
     * Ignored once dead. Any hit alerts the enemy toward from, but only a patrolling enemy is
     * moved into CHASE, so an engaged one keeps shooting.
     */
    public final void takeDamage(Vector3 from, float amount) {
        if (!isAlive()) return;
        health -= amount;
        lastSeenPos.set(from);
        timeSinceAlert = 0f;
        if (state == EnemyState.PATROL) { state = EnemyState.CHASE; hasPath = false; }
        if (health <= 0f) {
            health = 0f;
            // The sign of the dot product of forward with the direction to the shooter tells a
            // front hit (0 or more) from a hit from behind.
            float fx0 = (float) Math.sin(heading * MathUtils.degreesToRadians);
            float fz0 = (float) Math.cos(heading * MathUtils.degreesToRadians);
            // a hit from the front throws the body backwards
            String anim = (from.x - position.x) * fx0 + (from.z - position.z) * fz0 >= 0f
                    ? "death_back" : "death_fwd";
            deathTimer = 0f;
            scene.animationController.animate(anim, -1, 1f, null, 0.08f);
            AnimationController.AnimationDesc current = scene.animationController.current;
            // The clip length is kept so update can pause on the final pose, with 1 s used if no
            // clip is current.
            deathDuration = current != null ? current.duration : 1f;

            CounterTerrorGame g = game;
            if (weaponNode != null) {
                // hide the held weapon and drop a loose copy beside the body
                for (NodePart np : weaponNode.parts) np.enabled = false;
                // A fresh instance holding only the weapon node. Its local transform is reset so
                // that only wi.transform places it.
                ModelInstance wi = new ModelInstance(this.scene.modelInstance.model, "weapon", true, false, false);
                for (Node node : wi.nodes) {
                    node.translation.setZero();
                    node.rotation.idt();
                    node.scale.set(1, 1, 1);
                }
                wi.calculateTransforms();
                // Places the copy 0.55 to the left or right of the body at random, just above the
                // feet height, with a random yaw of up to 50° and a roll of ±90° about Z.
                float side = MathUtils.randomBoolean() ? 1f : -1f;
                float lhs = side * 90f;
                float yaw = heading + lhs;
                wi.transform.setToTranslation(
                        position.x + (float) Math.sin(yaw * MathUtils.degreesToRadians) * 0.55f,
                        position.y + 0.035f,
                        position.z + (float) Math.cos(yaw * MathUtils.degreesToRadians) * 0.55f);
                wi.transform.rotate(Vector3.Y, heading + MathUtils.random(-50f, 50f));
                wi.transform.rotate(Vector3.Z, lhs);
                weaponScene = new Scene(wi);
                g.getSceneManager().addScene(weaponScene);
            }
            game.killCount++;
            ArrayList feed = game.getController().killFeed;
            feed.add(0, new WeaponInfo(game.lastHitWeapon, game.lastHitHeadshot));
            // The feed holds the newest entry first and keeps at most four.
            if (feed.size() > 4) {
                feed.remove(feed.size() - 1);
            }
            SoundManager.playRandomPitch(g.getAudio(), "thud", 0.6f);
            float dist = position.dst(g.getPlayer().position);
            // Volume falls with distance to the player. At 20 units it is 1.1 − 0.5 = 0.6, clamped
            // to 0.15–0.9.
            g.getAudio().playSound(MathUtils.randomBoolean() ? "hurt1" : "hurt2",
                    RangesKt.coerceIn(1.1f - dist / 40f, 0.15f, 0.9f), MathUtils.random(0.72f, 0.85f));
            // The count of enemies left is entities minus kills, so the last living enemy gets its
            // own voice line.
            int left = g.entities.size() - g.killCount;
            if (left > 0) {
                SoundManager au = g.getAudio();
                if (left == 1) {
                    au.playVoice("r_last", true);
                } else if (g.lastHitHeadshot) {
                    au.playVoice("r_headshot", false);
                } else {
                    au.playVoice("r_down" + MathUtils.random(1, 6), false);
                }
            }
            if (g.killCount >= g.entities.size()) {
                ScheduledEvent t = (ScheduledEvent) CounterTerrorGame.weaponTiers.get(g.missionIndex);
                // Stars are 1, plus 1 if player health is 50 or more, plus 1 if frac > 0.4 and
                // health is 30 or more. Health 60 with frac 0.5 gives 3, and health 40 gives 2.
                float frac = g.roundTimer / t.delay;
                int hit = 1 + (g.getPlayer().health >= 50f ? 1 : 0)
                        + (frac > 0.4f && g.getPlayer().health >= 30f ? 1 : 0);
                g.stars = hit;
                String level = g.getCurrentLevel().mapName;
                if (hit > g.getSlots(g.getCurrentLevel())[g.missionIndex]) {
                    g.getSlots(g.getCurrentLevel())[g.missionIndex] = hit;
                    g.prefs.putInteger("stars_" + level + "_" + g.missionIndex, hit);
                }
                // Unlocks the next mission of this map, capped at the number of tiers. Finishing
                // missionIndex 0 makes at least 2 available.
                if (g.missionIndex + 2 > g.getCountForLevel(g.getCurrentLevel())) {
                    g.countByLevel.put(level, Math.min(CounterTerrorGame.weaponTiers.size(), g.missionIndex + 2));
                    g.prefs.putInteger("unlocked_" + level, g.getCountForLevel(g.getCurrentLevel()));
                }
                g.prefs.flush();
                g.phase = GameState.WIN;
                g.phaseTime = 0f;
                g.prefs.putInteger("wins", g.prefs.getInteger("wins", 0) + 1);
                g.prefs.flush();
                g.hostActivity.logEvent("mission_complete", new Pair[]{
                        new Pair("map", g.getCurrentLevel().mapName),
                        new Pair("mission", g.missionIndex + 1),
                        new Pair("stars", g.stars),
                        new Pair("weapon", g.selectedWeapon)});
                g.getAudio().playVoice("r_win", true);
            }
        }
    }

    /**
     * Transforms the head node's origin by its global transform and then by the model transform,
     * and adds 8 cm on Y.
     */
    public final Vector3 getHeadPosition(Vector3 out) {
        if (this.headNode != null) {
            out.set(0, 0, 0).mul(this.headNode.globalTransform).mul(this.scene.modelInstance.transform);
            out.y += 0.080f;
            return out;
        }
        return out.set(position.x, position.y + 1.65f, position.z);
    }

    public final boolean isAlive() { return health > 0f; }

    /**
     * Noise further than 30 units away is ignored, and so is any noise while engaged, so it never
     * pulls an enemy out of a firefight.
     */
    public final void onNoiseHeard(Vector3 from) {
        if (!isAlive() || state == EnemyState.ENGAGE) return;
        if (from.dst(position) > 30f) return;
        lastSeenPos.set(from);
        timeSinceAlert = 0f;
        state = EnemyState.CHASE;
        hasPath = false;
    }

    /**
     * Steers toward path[pathIndex]. A waypoint within 0.45 horizontal units counts as reached,
     * and that frame does not move.
     */
    public final void followPath(float dt, float speedTarget) {
        if (pathIndex >= path.size()) { hasPath = false; return; }
        Vector3 wp = path.get(pathIndex);
        float dx = wp.x - position.x, dz = wp.z - position.z;
        float dst = (float) Math.hypot(dx, dz);
        if (dst < 0.45f) {
            pathIndex++;
            if (pathIndex >= path.size()) hasPath = false;
            return;
        }
        // Speed eases toward speedTarget by min(1, 5·dt) each frame, which is 8% of the gap at dt
        // = 0.016.
        speed = Math.min(1f, 5f * dt) * (speedTarget - speed) + speed;
        float dirX = dx / dst, dirZ = dz / dst;
        // push away from other living enemies that are too close
        for (Enemy o : game.entities) {
            if (o == this || !o.isAlive()) continue;
            float ox = position.x - o.position.x, oz = position.z - o.position.z;
            float dd = (float) Math.hypot(ox, oz);
            // Push strength is 1 − distance, so a neighbour 0.4 away adds 0.6 along the unit
            // vector away from it. The lower bound avoids dividing by zero for overlapping
            // enemies.
            if (dd < 1f && dd > 0.001f) {
                float pw = 1f - dd; dirX += ox / dd * pw; dirZ += oz / dd * pw;
            }
        }
        // Renormalizes after the push, with a floor that keeps the division finite when the push
        // cancels the direction.
        float mag = Math.max(0.001f, (float) Math.hypot(dirX, dirZ));
        dirX /= mag; dirZ /= mag;
        targetYaw = (float) Math.atan2(dirX, dirZ) * MathUtils.radiansToDegrees;
        float nx = dirX * speed * dt + position.x;
        float nz = dirZ * speed * dt + position.z;
        // A step into non-walkable ground is refused and drops the path, so the calling state
        // makes a new one.
        if (game.getArena().isWalkable(nx, nz)) { position.x = nx; position.z = nz; }
        else { hasPath = false; }
        // Snaps height to the surface found below a probe 0.45 above the current feet, which lets
        // the enemy step up small ledges.
        position.y = game.getArena().surfaceHeightBelow(position.x, position.z, position.y + 0.45f, 0f);
    }

    public final void updateTransform() {
        Matrix4 tr = scene.modelInstance.transform;
        tr.setToTranslation(position);
        tr.rotate(Vector3.Y, heading);
    }

    /**
     * Asking for the clip already playing only changes its speed, so a clip is not restarted or
     * blended every frame.
     */
    public final void playAnimation(String anim, float rate) {
        if (anim.equals(currentAnim)) {
            if (scene.animationController.current != null) scene.animationController.current.speed = rate;
            return;
        }
        currentAnim = anim;
        scene.animationController.animate(anim, -1, rate, null, 0.25f);
    }

    /**
     * Always restarts at the first waypoint. If no path is found, hasPath stays false and callers
     * try again later.
     */
    public final void setPathTarget(Vector3 p) {
        target.set(p);
        hasPath = game.getArena().findPath(position.x, position.z, p.x, p.z, path);
        pathIndex = 0;
    }

    public final void update(float dt) {
        if (!isAlive()) {
            // The animation is paused 0.05 s before the clip ends to hold the death pose, and the
            // timer is set to -1 so this runs once.
            if (deathTimer >= 0f && (deathTimer += dt) >= deathDuration - 0.05f) {
                scene.animationController.paused = true;
                deathTimer = -1f;
            }
            return;
        }
        CounterTerrorGame g = game;
        Player player = g.getPlayer();
        blindTimer = Math.max(0f, blindTimer - dt);
        grenadeCooldown -= dt;
        // run away from a nearby frag grenade
        if (fleeTimer <= 0f) {
            Grenade threat = null;
            for (Object o : (ArrayList) g.getGrenades().appHolder) {
                Grenade gr = (Grenade) o;
                // dst2 < 30.25 means within 5.5 units. Only a frag with less than 2.6 s of fuse
                // left counts.
                if (gr.kind == GrenadeType.FRAG && gr.position.dst2(position) < 30.25f && gr.fuse < 2.6f) {
                    threat = gr;
                    break;
                }
            }
            if (threat != null) {
                // Aims 7 units straight away from the grenade and looks for a reachable spot
                // within 2.5 of that point. The flee lasts at most 2.2 s.
                tmpTarget.set(position).sub(threat.position).nor().scl(7f).add(position);
                if (g.getArena().findRandomSpot(tmpTarget, tmpTarget, 2.5f)) { setPathTarget(tmpTarget); fleeTimer = 2.2f; }
            }
        }
        if (fleeTimer > 0f) {
            fleeTimer -= dt;
            if (hasPath) { followPath(dt, 4.2f); heading = Math.min(1f, dt * 10f) * AngleUtils.delta(targetYaw, heading) + heading; }
            else fleeTimer = 0f;
            updateMovementAnimation(); updateTransform(); return;
        }
        fireCooldown -= dt;
        // periodic check whether the player can be seen
        if (fireCooldown <= 0f) {
            fireCooldown = 0.12f;
            if (blindTimer <= 0f) {
                Player p = g.getPlayer();
                if (!p.isAlive()) {
                    if (state == EnemyState.ENGAGE) state = EnemyState.PATROL;
                } else if (!(g.elapsedTime < 4f)) {
                    Vector3 eye = getHeadPosition(tmpAim);
                    Vector3 ct = p.getCameraPosition(tmpTarget);
                    float dx = ct.x - eye.x, dz = ct.z - eye.z, dst = (float) Math.hypot(dx, dz);
                    if (dst < settings.sightRange) {
                        float fx = (float) Math.sin(heading * MathUtils.degreesToRadians);
                        float fz = (float) Math.cos(heading * MathUtils.degreesToRadians);
                        float dot = (dx * fx + dz * fz) / Math.max(dst, 0.001f);
                        // A dot above 0.34 is within about 70° of facing to either side. A target
                        // under 4 units away, or an enemy already out of PATROL, is checked in any
                        // direction.
                        if (dot > 0.34f || dst < 4f || state != EnemyState.PATROL) {
                            // Sight needs a clear line to either the camera or the eye position,
                            // and also a path that isn't blocked by the grenade system's test.
                            if ((g.getArena().hasLineOfSight(eye, ct)
                                    || g.getArena().hasLineOfSight(eye, p.getEyePosition(tmpTarget)))
                                    && !g.getGrenades().isPathBlocked(eye, ct)) {
                                // Entering ENGAGE sets the reaction delay to 0.8–1.4 times
                                // reactionTime and clears any burst in progress. A sighting while
                                // already engaged only refreshes the alert.
                                if (state != EnemyState.ENGAGE) {
                                    state = EnemyState.ENGAGE;
                                    chaseTimer = 0f;
                                    chaseDuration = MathUtils.random(0.8f, 1.4f) * settings.reactionTime;
                                    burstCount = 0;
                                    shotTimer = 0f;
                                }
                                lastSeenPos.set(p.position);
                                timeSinceAlert = 0f;
                            }
                        }
                    }
                }
            }
        }
        // While blindTimer runs, the enemy stops and its heading jitters by up to 60° per second.
        if (blindTimer > 0f) {
            speed = Math.max(0f, speed - dt * 10f);
            heading += MathUtils.random(-60f, 60f) * dt;
            updateMovementAnimation(); updateTransform(); return;
        }
        // Grenades are thrown only between 1.2 s and 7 s after the last alert, and only outside
        // PATROL.
        if (grenadeCount > 0 && grenadeCooldown <= 0f && state != EnemyState.PATROL
                && 1.2f <= timeSinceAlert && timeSinceAlert <= 7f) {
            grenadeCooldown = MathUtils.random(6f, 12f);
            float dgp = (float) Math.hypot(lastSeenPos.x - position.x, lastSeenPos.z - position.z);
            if (7f <= dgp && dgp <= 26f) {
                // Throws only when every grenade in play came from the player, which includes the
                // case of none.
                boolean allByPlayer = true;
                for (Object o : (ArrayList) g.getGrenades().appHolder) {
                    if (!((Grenade) o).thrownByPlayer) { allByPlayer = false; break; }
                }
                if (allByPlayer) {
                    grenadeCount--;
                    Vector3 from = new Vector3(position.x, position.y + 1.7f, position.z);
                    float gx = lastSeenPos.x - from.x, gz = lastSeenPos.z - from.z;
                    float hd = (float) Math.hypot(gx, gz);
                    // Flight time is distance / 11, clamped to 0.7–1.8 s. Vertical speed solves y
                    // = vy·t − 7t² for a landing 0.2 above lastSeenPos. At 22 units, t = 2.0 is
                    // clamped to 1.8, and the fuse is t + 0.8.
                    float gt = RangesKt.coerceIn(hd / 11f, 0.7f, 1.8f);
                    Vector3 vel = new Vector3(gx / gt, (7f * gt * gt + (lastSeenPos.y + 0.2f - from.y)) / gt, gz / gt);
                    from.add(gx / hd * 0.5f, 0f, gz / hd * 0.5f);
                    heading = (float) Math.atan2(gx, gz) * MathUtils.radiansToDegrees;
                    g.getGrenades().spawnEntity(GrenadeType.FRAG, from, vel, false, gt + 0.8f);
                    float d2 = position.dst(g.getPlayer().position);
                    g.getAudio().playSound("e_grenade", RangesKt.coerceIn(1.1f - d2 / 35f, 0.15f, 0.9f),
                            MathUtils.random(0.92f, 1.05f));
                }
            }
        }
        timeSinceAlert += dt;
        boolean moving = false; float hTarget = heading;
        switch (state) {
            case PATROL:
                if (!hasPath) {
                    wanderTimer -= dt;
                    if (wanderTimer <= 0f) {
                        if (g.getArena().findRandomSpot(origin, tmpTarget, 10f)) setPathTarget(tmpTarget);
                        wanderTimer = MathUtils.random(1f, 3.5f);
                    }
                } else moving = true;
                break;
            // Always turns toward the player, but fires only after the reaction delay has passed.
            case ENGAGE:
                chaseTimer += dt;
                hTarget = (float) Math.atan2(player.position.x - position.x, player.position.z - position.z)
                        * MathUtils.radiansToDegrees;
                if (chaseTimer > chaseDuration) {
                    Player p = g.getPlayer();
                    pauseTimer -= dt; shotTimer -= dt;
                    if (shotTimer <= 0f && pauseTimer <= 0f) {
                        float dx = p.position.x - position.x, dz = p.position.z - position.z;
                        // Fires only when the player is within 14° of the current heading.
                        if (Math.abs(AngleUtils.delta((float) Math.atan2(dx, dz) * MathUtils.radiansToDegrees, heading)) <= 14f) {
                            if (burstCount <= 0) burstCount = MathUtils.random(3, 6);
                            // A burst is 3–6 shots 0.11 s apart, followed by a 0.5–1.3 s rest.
                            burstCount--; pauseTimer = 0.11f; if (burstCount == 0) shotTimer = MathUtils.random(0.5f, 1.3f);
                            float dst = (float) Math.hypot(dx, dz);
                            // Accuracy grows from 0.35 to 1 over about 1 s after the delay. It is
                            // then scaled by settings.accuracy, by range and by player motion.
                            // With accuracy 0.8, full ramp, 35 units away and a still player, the
                            // result is 0.8 × 0.5 = 0.4, and 0.32 when crouched.
                            float acc = Math.min(1f, (chaseTimer - chaseDuration) / 1.5f + 0.35f);
                            float move = Math.min(1f, p.getHorizontalSpeed() / 5f);
                            acc = (1f - move * 0.45f) * ((1f - Math.min(0.75f, dst / 70f)) * (settings.accuracy * acc));
                            if (p.crouched) acc *= 0.8f;
                            boolean hit = MathUtils.random() < acc;
                            if (muzzleNode != null) {
                                tmpAim.set(0, 0, 0).mul(muzzleNode.globalTransform).mul(this.scene.modelInstance.transform);
                            } else {
                                tmpAim.set(position.x + (float) Math.sin(heading * MathUtils.degreesToRadians) * 0.8f,
                                        position.y + 1.40f, position.z + (float) Math.cos(heading * MathUtils.degreesToRadians) * 0.8f);
                            }
                            Vector3 aim = p.getEyePosition(tmpTarget);
                            // A miss shifts the aim point by a random offset so the tracer and
                            // impact land near the player.
                            if (!hit) aim.add(MathUtils.random(-0.9f, 0.9f), MathUtils.random(-0.6f, 0.8f), MathUtils.random(-0.9f, 0.9f));
                            float dmg = MathUtils.random(0.8f, 1.25f) * settings.damage;
                            float d2 = tmpAim.dst(g.getPlayer().position);
                            SoundManager.playRandomPitch(g.getAudio(), d2 > 20f ? "shot_k47_far" : "shot_k47",
                                    RangesKt.coerceIn(1.2f - d2 / 60f, 0.15f, 0.8f));
                            ImpactEffects.spawnDecal(g.getEffects(), g.getEffects().fragRegion, tmpAim, 0.45f, 0.05f, Vector3.Zero, 0f,
                                    new Color(1f, 0.85f, 0.6f, 1f), 0f, 384);
                            Vector3 dir = g.cameraPosition.set(aim).sub(tmpAim); float len = dir.len(); dir.scl(1f / len);
                            // The ray from muzzle toward the aim point returns the distance to the
                            // first world hit, up to len, and fills workVector with that surface's
                            // normal.
                            float end = g.getArena().raycast(tmpAim, dir, g.workVector, len);
                            Vector3 hp = new Vector3(tmpAim).mulAdd(dir, end);
                            if (MathUtils.random() < 0.5f)
                                g.getEffects().tracers.add(new ProjectileTrace(new Vector3(new Vector3(tmpAim).mulAdd(dir, 1.2f)), new Vector3(hp)));
                            // The player is damaged only on a hit whose ray reaches within 5 cm of
                            // the aim point. A ray stopped by geometry spawns an impact instead.
                            if (hit && end >= len - 0.05f) g.getPlayer().takeDamage(tmpAim, dmg);
                            else if (end < len - 0.05f)
                                g.getEffects().spawnImpact(hp, g.workVector, g.getArena().surfaceFor(g.getArena().kindAt(new Vector3(hp).mulAdd(g.workVector, -0.03f))));
                        }
                    }
                }
                // Leaves ENGAGE once the player has gone unseen for 1.2 s, since each sighting in
                // the 0.12 s check resets the timer.
                if (timeSinceAlert > 1.2f) { state = EnemyState.CHASE; hasPath = false; }
                break;
            case CHASE:
                // Paths to the last known position and paths again whenever the path ends. It
                // returns to PATROL after 12 s without a new alert.
                if (!hasPath) setPathTarget(lastSeenPos);
                if (timeSinceAlert > 12f) { state = EnemyState.PATROL; hasPath = false; }
                moving = true;
                break;
        }
        if (moving && hasPath) followPath(dt, state == EnemyState.CHASE ? 3.4f : 1.5f);
        else speed = Math.max(0f, speed - dt * 10f);
        float rate = state == EnemyState.ENGAGE ? 9f : 6f;
        // Turns toward targetYaw while walking a path and toward hTarget otherwise, faster while
        // engaged.
        heading = Math.min(1f, dt * rate) * AngleUtils.delta(moving && hasPath ? targetYaw : hTarget, heading) + heading;
        updateMovementAnimation();
        updateTransform();
    }
}
