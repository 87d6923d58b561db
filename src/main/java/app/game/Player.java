/*
 * Simulates the first-person player. Each frame, update reads one InputState, turns look input
 * into view angles, then moves the body with gravity, box collision and floor snapping against the
 * arena. It then runs the grenade, weapon switch, zoom, reload and firing logic in that order.
 * Several timers use -1 for idle and count up from 0 while active, and firing is refused during a
 * reload, a grenade throw or while aim is below 1. A shot is a ray tested against the arena and
 * each live enemy's head sphere and body capsule, with damage chosen by hit zone and distance.
 */
package app.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;

import kotlin.Pair;
import geometry.AngleUtils;
import kotlin.ranges.RangesKt;

public final class Player {
    /**
     * Starts with full health and armor, two weapon slots built from Weapons.C556 and Weapons.P9,
     * zero grenades, aim already at 1, a 72-degree field of view, and the reload, bolt and grenade
     * timers idle at -1.
     */
    public Player(CounterTerrorGame game) {
        this.game = game;
        position = new Vector3();
        velocity = new Vector3();
        health = 100;
        grounded = true;
        weapons = new ProjectileState[]{ new ProjectileState(Weapons.C556), new ProjectileState(Weapons.P9) };
        reloadTimer = -1;
        aim = 1;
        fov = 72;
        boltTimer = -1;
        armor = 100;
        grenades = new int[3];
        pinTimer = -1;
        grenadeType = GrenadeType.FRAG;
        shotOrigin = new Vector3();
        shotDir = new Vector3();
    }

    public final CounterTerrorGame game;
    public final Vector3 position;
    public final Vector3 velocity;
    public float health;
    public float armor;
    /**
     * Distance left until the next footstep sound; it drops by horizontal distance travelled and
     * resets to 2.2.
     */
    public float stepTimer;
    /**
     * Heading in degrees: getLookDirection and the movement basis take the horizontal direction
     * from pitch, and lookX input turns it.
     */
    public float pitch;
    /**
     * Vertical look angle in degrees, clamped to -80..80 in update; positive values tilt the view
     * upward and recoil raises it.
     */
    public float yaw;
    public float kick;
    /**
     * Fades at 1.8 per second, so a value of 1 clears in about 0.56 s.
     */
    public float flash;
    public boolean grounded;
    /**
     * crouched is the stance requested by input; crouch eases between 0 and 1 toward it and is
     * what lowers the camera and head height by up to 0.5.
     */
    public boolean crouched;
    public float crouch;

    public ProjectileState[] weapons;
    /**
     * switchWeapon is only called with 1 - weaponIndex, so this alternates between slots 0 and 1.
     */
    public int weaponIndex;

    /**
     * 0 means unzoomed; a value k from 1 to n makes zoomLevels[k - 1] of the current weapon the
     * target field of view.
     */
    public int zoom;
    public float fov;
    /**
     * Readiness from 0 to 1 that refills over 0.45 s; firing and cycleZoom need it at 1, and a
     * weapon switch or a finished grenade throw resets it to 0.
     */
    public float aim;
    /**
     * Recoil in 0..1; it adds to spread and scales the view kick of each shot.
     */
    public float recoil;
    /**
     * Angle offsets added in getLookDirection that decay toward zero in update, so the kick from
     * firing recovers on its own.
     */
    public float yawSway;
    public float pitchSway;
    public float fireCooldown;
    /**
     * Seconds into the current reload, or negative when none is running.
     */
    public float reloadTimer;
    public float boltTimer;

    /**
     * Grenade counts indexed by GrenadeType.ordinal(); the three entries match the three types
     * handled in update.
     */
    public final int[] grenades;
    /**
     * Seconds since the pin was pulled, or -1 when no throw is in progress; thrown marks that this
     * throw has already launched its grenade.
     */
    public float pinTimer;
    public GrenadeType grenadeType;
    public boolean thrown;

    /**
     * While positive, takeDamage ignores hits; update counts it down.
     */
    public float hurtCooldown;
    /**
     * Wall-clock milliseconds of the last hurt voice, used to space those sounds at least 900 ms
     * apart.
     */
    public long lastHurtTime;
    /**
     * hitTimer counts down from 0.9 after each accepted hit, and hitAngle holds the heading toward
     * the damage source in the same convention as pitch.
     */
    public float hitTimer;
    public float hitAngle;

    public float bobTime;
    public float bobDistance;

    /**
     * Reused for each shot and grenade throw to hold the ray start and direction.
     */
    public final Vector3 shotOrigin;
    public final Vector3 shotDir;

    /**
     * Writes a point 0.35 below the camera into out: 1.27 above the feet standing, 0.77 fully
     * crouched.
     */
    public final Vector3 getEyePosition(Vector3 out) {
        return out.set(this.position.x, 1.62f - (this.crouch * 0.5f) + this.position.y - 0.35f, this.position.z);
    }

    /**
     * The camera sits 1.62 above the feet and drops by up to 0.5 as crouch reaches 1.
     */
    public final Vector3 getCameraPosition(Vector3 out) {
        return out.set(this.position.x, 1.62f - (this.crouch * 0.5f) + this.position.y, this.position.z);
    }

    /**
     * Both angles include their sway and are converted from degrees. Heading pitch turns the
     * vector about the vertical axis and yaw sets its height, so the result is unit length; e.g.
     * pitch 0 and yaw 0 give (0, 0, 1), and pitch 90 gives (1, 0, 0).
     */
    public final Vector3 getLookDirection(Vector3 out) {
        return out.set(
            (float) Math.sin((double) ((this.pitch + this.pitchSway) * 0.017453292f)) * (float) Math.cos((double) ((this.yaw + this.yawSway) * 0.017453292f)),
            (float) Math.sin((double) ((this.yaw + this.yawSway) * 0.017453292f)),
            (float) Math.cos((double) ((this.pitch + this.pitchSway) * 0.017453292f)) * (float) Math.cos((double) ((this.yaw + this.yawSway) * 0.017453292f))
        );
    }

    /**
     * Advances the player by dt seconds using input c. The early returns mean a dead player only
     * sinks, and a player who cannot fire skips all shot code.
     */
    public final void update(float dt, InputState c) {
        if (!this.isAlive()) {
            // A dead player only sinks toward a full crouch at 3 per second, lowering the camera;
            // nothing else changes.
            this.crouch = Math.min(1.0f, this.crouch + (dt * 3.0f));
            return;
        }

        this.hitTimer = Math.max(0.0f, this.hitTimer - dt);

        // With aim assist on and an enemy inside a cone that narrows with fov, turning slows to
        // 0.55 of normal.
        float aimAssist = this.game.getSettings().aimAssist
            && this.game.canSeeEnemy((this.fov * 3.5f) / 72.0f)
            ? 0.55f
            : 1.0f;

        // Scaling by fov/72 slows turning while zoomed; at a 36-degree field of view sensitivity
        // halves.
        float fovScale = this.fov / 72.0f;
        float sens = fovScale * aimAssist * this.game.getSettings().sensitivity;

        this.pitch -= c.lookX * 0.16f * sens;

        this.yaw = RangesKt.coerceIn(this.yaw - c.lookY * 0.16f * sens, -80.0f, 80.0f);

        // Each frame the fov closes min(1, 14·dt) of the gap to its target, about 23% at 60 frames
        // per second.
        float targetFov = this.zoom > 0 ? ((ProjectileDef) this.getCurrentWeapon().source).zoomLevels[this.zoom - 1] : 72.0f;
        this.fov = Math.min(1.0f, 14.0f * dt) * (targetFov - this.fov) + this.fov;

        if (c.crouch != this.crouched) {
            this.crouched = c.crouch;
        }

        // Same easing at 10 per second, toward 1 when crouched or 0 when standing.
        this.crouch = Math.min(1.0f, 10.0f * dt) * ((this.crouched ? 1.0f : 0.0f) - this.crouch) + this.crouch;

        // (sy, cy) is the forward axis in XZ, the same horizontal direction getLookDirection uses;
        // moveY runs along it and moveX along (-cy, sy).
        float sy = (float) Math.sin(this.pitch * 0.017453292f);
        float cy = (float) Math.cos(this.pitch * 0.017453292f);

        // Only the first matching case applies: crouched 0.4, else zoomed 0.6, else reloading
        // 0.85. A crouched reload still moves at 0.4 of the weapon's moveSpeed.
        float scale = ((ProjectileDef) this.getCurrentWeapon().source).moveSpeed * (
            this.crouched ? 0.4f :
                this.zoom > 0 ? 0.6f :
                    this.reloadTimer >= 0 ? 0.85f :
                        1.0f
        );

        float tx = ((-cy * c.moveX) + (sy * c.moveY)) * scale;
        float tz = ((sy * c.moveX) + (cy * c.moveY)) * scale;
        // Horizontal velocity blends toward the target at 12 per second on the ground and 2 in the
        // air; min(1, …) prevents overshoot on long frames.
        float accel = Math.min(1.0f, dt * (this.grounded ? 12.0f : 2.0f));

        this.velocity.x = (tx - this.velocity.x) * accel + this.velocity.x;
        this.velocity.z = (tz - this.velocity.z) * accel + this.velocity.z;

        // Jumping clears crouched, but if the crouch input is still held it is set again on the
        // next frame.
        if (this.grounded && c.jump) {
            this.velocity.y = 4.8f;
            this.grounded = false;

            if (this.crouched) {
                this.crouched = false;
            }
        }

        // Gravity of 14 per second squared is applied before integrating, so this frame's position
        // uses the updated velocity.
        this.velocity.y = this.velocity.y - (14.0f * dt);
        this.position.mulAdd(this.velocity, dt);

        float headHeight = 1.75f - (this.crouch * 0.5f);

        // push the player sideways out of boxes that are too tall to step onto
        for (Box b : this.game.getArena().boxes) {
            if (b.kind.equals("floor")) {
                continue;
            }

            // Only boxes that overlap the body vertically and whose top is more than 0.45 above
            // the feet push the player; lower boxes are skipped, and the 0.001 tolerance skips a
            // box the player stands on.
            if (!(this.position.y + headHeight <= b.minY)) {
                if (!(this.position.y >= b.maxY - 0.001f) && b.maxY - this.position.y > 0.45f) {
                    // Closest point of the box footprint to the player's centre; 0.1024 is 0.32
                    // squared, so anything closer than 0.32 horizontally is pushed out to exactly
                    // 0.32.
                    float clampedX = RangesKt.coerceIn(this.position.x, b.minX, b.maxX);
                    float clampedZ = RangesKt.coerceIn(this.position.z, b.minZ, b.maxZ);
                    float dx = this.position.x - clampedX;
                    float dz = this.position.z - clampedZ;

                    if (dx * dx + dz * dz < 0.1024f) {
                        float gap = 0.32f;

                        // With the centre outside the footprint, the player moves out along the
                        // line from the closest point; e.g. 0.2 from a side ends 0.32 away on that
                        // line.
                        if (dx * dx + dz * dz > 1.0E-8f) {
                            float dist = (float) Math.sqrt(dx * dx + dz * dz);
                            this.position.x = clampedX + ((dx / dist) * gap);
                            this.position.z = clampedZ + ((dz / dist) * gap);
                        } else {
                            // With the centre inside the footprint, the player leaves through the
                            // nearest face, with ties going to left, right, front, then back. E.g.
                            // 0.1 past minX, with the other faces farther, sets x to minX - 0.32.
                            float left = this.position.x - b.minX;
                            float right = b.maxX - this.position.x;
                            float front = this.position.z - b.minZ;
                            float back = b.maxZ - this.position.z;
                            float m = Math.min(
                                Math.min(left, right),
                                Math.min(front, back)
                            );

                            if (m == left) {
                                this.position.x = b.minX - gap;
                            } else if (m == right) {
                                this.position.x = b.maxX + gap;
                            } else if (m == front) {
                                this.position.z = b.minZ - gap;
                            } else {
                                this.position.z = b.maxZ + gap;
                            }
                        }
                    }
                }
            }
        }

        float posX = this.position.x;
        float posZ = this.position.z;
        // Only boxes whose bottom is at least 1.0 above the feet and whose footprint contains the
        // player's centre point count as ceilings.
        float capsuleBottom = this.position.y + 1.0f;
        float ceiling = Float.POSITIVE_INFINITY;

        // lowest box bottom above the player
        for (Box b : this.game.getArena().boxes) {
            if (b.kind.equals("floor")) {
                continue;
            }

            if (
                b.minY >= capsuleBottom
                && posX >= b.minX - 0.0f && posX <= b.maxX + 0.0f
                && posZ >= b.minZ - 0.0f && posZ <= b.maxZ + 0.0f
                && b.minY < ceiling
            ) {
                ceiling = b.minY;
            }
        }

        float crouchDrop = this.crouch * 0.5f;
        // The head top is 1.8 above the feet, less up to 0.5 when crouched. E.g. a ceiling at 2.5
        // moves a standing player at 0.8 down to 0.7 and stops any upward motion.
        if (this.position.y + 1.8f - crouchDrop > ceiling) {
            this.position.y = ceiling - 1.8f + crouchDrop;

            if (this.velocity.y > 0.0f) {
                this.velocity.y = 0.0f;
            }
        }

        // Keeps the centre at least 0.4 inside the arena edges on X and Z.
        this.position.x = RangesKt.coerceIn(this.position.x, 0.4f, this.game.getArena().width - 0.4f);
        this.position.z = RangesKt.coerceIn(this.position.z, 0.4f, this.game.getArena().depth - 0.4f);

        // The floor is looked up from 0.45 above the feet, the same margin below which the
        // push-out loop ignores boxes.
        float floor = this.game.getArena().surfaceHeightBelow(
            this.position.x,
            this.position.z,
            this.position.y + 0.45f,
            0.2f
        );

        // Landing snaps to the floor and cancels downward speed. Hovering less than 0.05 above it
        // still counts as grounded, which keeps ground acceleration and jumping available.
        if (this.position.y <= floor) {
            this.position.y = floor;

            if (this.velocity.y < 0.0f) {
                this.velocity.y = 0.0f;
            }

            this.grounded = true;
        } else {
            this.grounded = this.position.y - floor < 0.05f;
        }

        float planar = this.getHorizontalSpeed();

        // Footsteps are spaced by distance, not time: one plays every 2.2 units moved while
        // grounded at speeds above 0.5.
        if (this.grounded && planar > 0.5f) {
            this.bobDistance += planar * dt * 1.9f;
            this.stepTimer -= planar * dt;

            if (this.stepTimer <= 0.0f) {
                this.stepTimer = 2.2f;

                SoundManager.playRandomPitch(this.game.getAudio(), "step", 0.35f);
            }
        }

        this.fireCooldown -= dt;
        this.bobTime += dt;

        this.aim = Math.min(1.0f, this.aim + (dt / 0.45f));
        // Recoil drains slowly (0.6/s) while fire is held and quickly (3.2/s) once released, so
        // sustained fire keeps spread high.
        this.recoil = Math.max(0.0f, this.recoil - (dt * (c.fire ? 0.6f : 3.2f)));
        this.yawSway = this.yawSway + ((0.0f - this.yawSway) * Math.min(1.0f, 7.0f * dt));
        this.pitchSway = this.pitchSway + ((0.0f - this.pitchSway) * Math.min(1.0f, 7.0f * dt));

        // A scoped shot sets boltTimer to 0; after 0.35 s the bolt sound plays and the timer goes
        // back to idle at -1.
        if (this.boltTimer >= 0.0f) {
            this.boltTimer += dt;

            if (this.boltTimer >= 0.35f) {
                this.boltTimer = -1.0f;
                SoundManager.playRandomPitch(this.game.getAudio(), "bolt", 0.8f);
            }
        }

        this.kick = Math.max(0.0f, this.kick - dt);
        this.flash = Math.max(0.0f, this.flash - (1.8f * dt));
        this.hurtCooldown = Math.max(0.0f, this.hurtCooldown - dt);

        // A throw starts only when none is in progress and one of that type is left. The count
        // drops at once, and any reload or zoom is cancelled.
        if (c.grenade != null && this.pinTimer < 0.0f && this.grenades[c.grenade.ordinal()] > 0) {
            this.pinTimer = 0.0f;
            this.grenadeType = c.grenade;
            this.thrown = false;
            this.grenades[c.grenade.ordinal()]--;
            this.reloadTimer = -1.0f;
            this.zoom = 0;

            SoundManager.playRandomPitch(this.game.getAudio(), "gr_pin", 0.7f);
        }

        if (this.pinTimer >= 0.0f) {
            this.pinTimer += dt;

            // At 0.3 s the grenade leaves the hand, once per throw because of thrown.
            if (!this.thrown && this.pinTimer >= 0.3f) {
                this.thrown = true;

                this.getCameraPosition(this.shotOrigin);
                this.getLookDirection(this.shotDir);
                // Adding 0.13 upward before normalising lofts the throw slightly above the aim
                // line.
                this.shotDir.y += 0.13f;
                this.shotDir.nor();

                Vector3 start = new Vector3(this.shotOrigin);
                // The spawn point is at most 0.35 ahead and kept 0.1 short of any wall found
                // within 0.5, then lowered by 0.1.
                start.mulAdd(
                    this.shotDir,
                    Math.min(
                        0.35f,
                        this.game.getArena().raycast(this.shotOrigin, this.shotDir, null, 0.5f) - 0.1f
                    )
                );
                start.y = start.y - 0.1f;
                // Throw speed is 11 crouched or 15 standing, plus 60% of the player's horizontal
                // velocity.
                Vector3 throwVel = new Vector3(this.shotDir)
                    .scl(this.crouched ? 11.0f : 15.0f)
                    .add(this.velocity.x * 0.6f, 0.0f, this.velocity.z * 0.6f);

                this.game.getGrenades().spawnEntity(
                    this.grenadeType,
                    start,
                    throwVel,
                    true,
                    switch (this.grenadeType) {
                        case FRAG -> 1.9f;
                        case FLASH -> 1.5f;
                        case SMOKE -> 1.7f;
                    }
                );

                SoundManager.playRandomPitch(this.game.getAudio(), "gr_throw", 0.7f);

                GrenadeType k = this.grenadeType;

                this.game.getAudio().playVoice(
                    switch (k) {
                        case FRAG -> "r_fire";
                        case FLASH -> "r_flash";
                        case SMOKE -> "r_smoke";
                    },
                    false
                );
            }

            // The throw ends at 0.65 s; aim resets to 0, so firing waits another 0.45 s.
            if (this.pinTimer >= 0.65f) {
                this.pinTimer = -1.0f;
                this.aim = 0.0f;
            }
        }

        // Weapon switching and zoom are blocked while a throw is in progress.
        if (c.switchWeapon && this.pinTimer < 0.0f) {
            this.switchWeapon(1 - this.weaponIndex);
        }

        if (c.toggleZoom && this.pinTimer < 0.0f) {
            this.cycleZoom();
        }

        if (this.reloadTimer >= 0.0f) {
            this.reloadTimer += dt;

            // On completion, rounds move from reserve (maxValue) into the magazine (minValue).
            // E.g. magazineSize 30 holding 12 with 10 in reserve moves min(18, 10) = 10, leaving
            // 22 and 0.
            if (this.reloadTimer >= ((ProjectileDef) this.getCurrentWeapon().source).reloadDuration) {
                ProjectileState w = this.getCurrentWeapon();

                int moved = Math.min(
                    ((ProjectileDef) this.getCurrentWeapon().source).magazineSize - w.minValue,
                    w.maxValue
                );
                w.minValue = w.minValue + moved;
                w.maxValue = w.maxValue - moved;

                this.reloadTimer = -1.0f;
            }
        }

        // A manual reload needs no reload already running, a magazine below full and some reserve
        // left.
        if (
            c.reload
            && this.reloadTimer < 0.0f
            && this.getCurrentWeapon().minValue < ((ProjectileDef) this.getCurrentWeapon().source).magazineSize
            && this.getCurrentWeapon().maxValue > 0
        ) {
            this.reload();
        }

        // Firing needs fire held, no reload, an expired cooldown, aim at 1 and no grenade in
        // progress.
        if (!c.fire || this.reloadTimer >= 0.0f || this.fireCooldown > 0.0f || this.aim < 1.0f || this.pinTimer >= 0.0f) {
            return;
        }

        if (this.getCurrentWeapon().minValue > 0) {
            this.getCurrentWeapon().minValue--;
            this.fireCooldown = ((ProjectileDef) this.getCurrentWeapon().source).fireInterval;
            this.bobTime = 0.0f;

            float spreadRad = this.getCurrentSpread() * 0.017453292f;

            this.getCameraPosition(this.shotOrigin);
            this.getLookDirection(this.shotDir);

            // The random angle and a radius of spreadRad·sqrt(u) spread shots evenly over the disc
            // instead of bunching them at the centre.
            float angle = MathUtils.random(MathUtils.PI2);
            float s = spreadRad * (float) Math.sqrt(MathUtils.random());

            // right and realUp are perpendicular to the shot, so the offsets along them tilt it by
            // roughly s radians for small angles.
            Vector3 up = new Vector3(0.0f, 1.0f, 0.0f);
            Vector3 right = new Vector3(this.shotDir).crs(up).nor();
            Vector3 realUp = new Vector3(right).crs(this.shotDir).nor();

            this.shotDir.mulAdd(right, (float) Math.cos(angle) * s)
                .mulAdd(realUp, (float) Math.sin(angle) * s)
                .nor();

            ProjectileDef w = (ProjectileDef) this.game.getPlayer().getCurrentWeapon().source;

            SoundManager.playRandomPitch(this.game.getAudio(), w.fireSound, 0.9f);

            // Distance to the arena along the ray, up to 150; the later wallD < 150 test treats
            // 150 as no surface hit. The call also fills game.workVector, which is used for the
            // impact below.
            float wallD = this.game.getArena().raycast(this.shotOrigin, this.shotDir, this.game.workVector, 150.0f);
            Enemy hit = null;

            for (Enemy e_ : this.game.entities) {
                float d;

                if (!e_.isAlive()) {
                    d = -1.0f;
                } else {
                    // The head is a sphere of radius 0.15 centred 0.02 above the head position.
                    Vector3 chest = e_.getHeadPosition(e_.tmpAim);
                    d = AngleUtils.rayPointDistance(this.shotOrigin, this.shotDir, chest.x, chest.y + 0.02f, chest.z, 0.15f);

                    // body: vertical cylinder of radius 0.27 from just above the feet to below the head
                    Vector3 feet = e_.position;
                    float px = feet.x;
                    float pz = feet.z;
                    float bottom = feet.y + 0.15f;
                    float top = chest.y - 0.2f;
                    float dx = this.shotOrigin.x - px;
                    float dz = this.shotOrigin.z - pz;
                    float bdx = this.shotDir.x;
                    float bdz = this.shotDir.z;

                    // This solves |(origin + t·dir) - axis|² = 0.27² in XZ only; 0.0729 is 0.27
                    // squared and the smaller root is the entry point. It counts only ahead of the
                    // origin and between bottom and top.
                    float aa = bdz * bdz + bdx * bdx;
                    float t;

                    if (aa > 1.0E-8f) {
                        float bb = bdz * dz + dx * bdx;
                        float disc = bb * bb - (dz * dz + dx * dx - 0.072900005f) * aa;

                        if (disc >= 0.0f) {
                            t = (-bb - (float) Math.sqrt(disc)) / aa;
                            float hitY = this.shotDir.y * t + this.shotOrigin.y;

                            if (!(t > 0.0f) || !(bottom <= hitY) || !(hitY <= top)) {
                                t = -1.0f;
                            }
                        } else {
                            t = -1.0f;
                        }
                    } else {
                        t = -1.0f;
                    }

                    // rounded ends of the body cylinder
                    float[] heights = new float[]{ bottom, top };

                    for (int i = 0; i < 2; i++) {
                        // Spheres of radius 0.27 at both ends catch rays passing over or under the
                        // cylinder, keeping the nearest positive distance.
                        float dist = AngleUtils.rayPointDistance(this.shotOrigin, this.shotDir, px, heights[i], pz, 0.27f);

                        if (dist > 0.0f && (t < 0.0f || dist < t)) {
                            t = dist;
                        }
                    }

                    // hitZone holds the hit zone: 0 head, 1 body, 2 legs.
                    if (0.0f <= d && d <= wallD) {
                        e_.hitZone = 0;
                    } else {
                        d = -1.0f;
                    }

                    // A nearer body hit overrides the head; it counts as legs when the hit height
                    // is less than 0.9 above the feet.
                    if (0.0f <= t && t <= wallD && (d < 0.0f || t < d)) {
                        e_.hitZone = this.shotDir.y * t + this.shotOrigin.y < feet.y + 0.9f ? 2 : 1;
                        d = t;
                    }
                }

                // Each accepted hit lowers wallD, so later enemies must be nearer still and the
                // final hit is the closest.
                if (d > 0.0f && d < wallD) {
                    wallD = d;
                    hit = e_;
                }
            }

            Vector3 hitPoint = new Vector3(this.shotOrigin).mulAdd(this.shotDir, wallD);

            if (hit != null) {
                int zone = hit.hitZone;
                // Damage falls off by wallD/200, or wallD/600 for scoped weapons, capped at a 30%
                // loss. E.g. 100 units unscoped gives 0.7 of base, and 60 units scoped gives 0.9.
                float base = zone != 0 ? zone != 2 ? w.bodyDamage : w.legDamage : w.headDamage;
                float dmg = (1.0f - Math.min(0.3f, wallD / (w.hasScope ? 600.0f : 200.0f))) * base;

                ImpactEffects effects = this.game.getEffects();
                TextureRegion region = effects.sparkRegion;
                Vector3 spray = new Vector3(this.shotDir).scl(1.2f);

                // One larger blood splash is spawned at the hit point, then five small drops
                // sprayed forward with random spread.
                ImpactEffects.spawnDecal(effects, region, hitPoint, 0.3f, 0.45f, spray, 0.8f, new Color(0.45f, 0.02f, 0.02f, 0.9f), 0.0f, 896);

                for (int i = 0; i < 5; i++) {
                    Vector3 drop = new Vector3(this.shotDir)
                        .add(MathUtils.random(-0.5f, 0.5f), MathUtils.random(0.0f, 0.6f), MathUtils.random(-0.5f, 0.5f))
                        .scl(2.0f);

                    ImpactEffects.spawnDecal(effects, region, hitPoint, 0.06f, 0.5f, drop, 0.0f, new Color(0.4f, 0.01f, 0.01f, 1.0f), 9.0f, 640);
                }

                // Shows the hit marker for 0.2 s and records whether the hit was a headshot and
                // which weapon made it.
                this.game.hitMarkerTimer = 0.2f;
                this.game.lastHitHeadshot = zone == 0;
                this.game.lastHitWeapon = w.id;

                hit.takeDamage(this.game.getPlayer().position, dmg);

                if (zone == 0) {
                    SoundManager.playRandomPitch(this.game.getAudio(), "headshot", 0.7f);
                }
            } else if (wallD < 150.0f) {
                ImpactEffects effects = this.game.getEffects();

                effects.spawnImpact(
                    hitPoint,
                    this.game.workVector,
                    this.game.getArena().surfaceFor(
                        this.game.getArena().kindAt(
                            new Vector3(hitPoint).mulAdd(this.game.workVector, -0.03f)
                        )
                    )
                );
            }

            // Each enemy, alive or dead, is notified of the shot at the player's position.
            for (Enemy e_ : this.game.entities) {
                e_.onNoiseHeard(this.game.getPlayer().position);
            }

            // Recoil rises by recoilGain up to 1. yawSway lifts the view and pitchSway jitters it
            // sideways at random; both decay, while the share added to yaw stays.
            this.recoil = Math.min(1.0f, this.recoil + ((ProjectileDef) this.getCurrentWeapon().source).recoilGain);
            this.yawSway += this.recoil * 0.6f * ((ProjectileDef) this.getCurrentWeapon().source).sideKick;
            this.pitchSway = (this.recoil + 0.4f) * MathUtils.random(-0.35f, 0.35f) * ((ProjectileDef) this.getCurrentWeapon().source).sideKick / 0.55f + this.pitchSway;
            this.yaw += this.recoil * 0.1f * ((ProjectileDef) this.getCurrentWeapon().source).verticalKick;

            // Scoped weapons restart the bolt timer after each shot.
            if (((ProjectileDef) this.getCurrentWeapon().source).hasScope) {
                this.boltTimer = 0.0f;
            }
        } else if (this.getCurrentWeapon().maxValue > 0) {
            this.reload();
        } else if (this.weapons[1 - this.weaponIndex].minValue + this.weapons[1 - this.weaponIndex].maxValue > 0) {
            this.switchWeapon(1 - this.weaponIndex);
        } else {
            SoundManager.playRandomPitch(this.game.getAudio(), "dry", 0.6f);

            this.fireCooldown = 0.3f;
        }
    }

    /**
     * Spread in degrees. A scoped weapon fires unzoomed with scopedSpread; otherwise spread
     * applies, cut to 60% when zoomed. Movement adds up to movingSpread at speed 5, recoil up to
     * 3.5, being airborne 4, and crouching scales the total by 0.65. E.g. spread 1, movingSpread 2
     * at speed 2.5, recoil 0.5, grounded and crouched: (1 + 1 + 1.75) × 0.65 = 2.4375.
     */
    public final float getCurrentSpread() {
        return ((((ProjectileDef) this.getCurrentWeapon().source).hasScope && this.zoom == 0
            ? ((ProjectileDef) this.getCurrentWeapon().source).scopedSpread
            : ((ProjectileDef) this.getCurrentWeapon().source).spread * (this.zoom > 0 ? 0.6f : 1.0f)) + (Math.min(1.0f, this.getHorizontalSpeed() / 5.0f) * ((ProjectileDef) this.getCurrentWeapon().source).movingSpread) + (this.recoil * 3.5f) + (this.grounded ? 0.0f : 4.0f)
            ) * (this.crouched ? 0.65f : 1.0f);
    }

    /**
     * Does nothing for the current slot or when dead. Otherwise it cancels reload, zoom, bolt and
     * recoil, clears the cooldown and sets aim to 0, so the new weapon can fire after 0.45 s.
     */
    public final void switchWeapon(int index) {
        if (index != this.weaponIndex && this.isAlive()) {
            this.weaponIndex = index;

            this.reloadTimer = -1.0f;
            this.zoom = 0;
            this.aim = 0.0f;
            this.boltTimer = -1.0f;
            this.recoil = 0.0f;
            this.fireCooldown = 0.0f;

            SoundManager.playRandomPitch(this.game.getAudio(), "switch", 0.8f);

            this.game.swapViewModel();
        }
    }

    /**
     * Ignored when the weapon has no zoom levels, during a reload, or before aim reaches 1. zoom
     * wraps through 0..n, e.g. 0, 1, 2, 0 with two levels; the sound pitch drops when leaving zoom
     * and rises with each deeper level.
     */
    public final void cycleZoom() {
        if (((ProjectileDef) this.getCurrentWeapon().source).zoomLevels.length == 0 || this.reloadTimer >= 0.0f || this.aim < 1.0f) return;

        this.zoom = (this.zoom + 1) % (((ProjectileDef) this.getCurrentWeapon().source).zoomLevels.length + 1);

        this.game.getAudio().playSound("zoom", 0.7f, this.zoom == 0 ? 0.85f : 1.0f + (this.zoom * 0.08f));
    }

    public final ProjectileState getCurrentWeapon() {
        return this.weapons[this.weaponIndex];
    }

    /**
     * Performs no ammo check itself; its callers in update check magazine and reserve first. Zoom
     * is dropped.
     */
    public final void reload() {
        this.reloadTimer = 0.0f;
        this.zoom = 0;

        SoundManager.playRandomPitch(this.game.getAudio(), ((ProjectileDef) this.getCurrentWeapon().source).reloadSound, 0.85f);
    }

    public final float getHorizontalSpeed() {
        return (float) Math.hypot((double) this.velocity.x, (double) this.velocity.z);
    }

    public final boolean isAlive() {
        return this.health > 0;
    }

    /**
     * Zooming with a weapon that has no scope does not count.
     */
    public final boolean isScoped() {
        return this.zoom > 0 && ((ProjectileDef) this.getCurrentWeapon().source).hasScope;
    }

    /**
     * Ignored when dead or while hurtCooldown is positive. Armor takes up to half the damage,
     * limited by what armor remains: 40 damage against 10 armor removes all 10 armor and 30
     * health.
     */
    public final void takeDamage(Vector3 from, float damage) {
        if (!this.isAlive() || this.hurtCooldown > 0.0f) return;

        if (this.armor > 0) {
            float absorbed = Math.min(this.armor, damage * 0.5f);

            this.armor -= absorbed;
            damage -= absorbed;
        }

        this.health = Math.max(0, this.health - damage);
        this.hitTimer = 0.9f;
        // Heading toward the source in degrees, from atan2 of the X and Z offsets, matching how
        // pitch maps onto X and Z.
        this.hitAngle = (float) Math.atan2(from.x - this.position.x, from.z - this.position.z) * 57.295776f;

        SoundManager.playRandomPitch(this.game.getAudio(), "hit", 0.8f);

        long now = System.currentTimeMillis();

        // The hit sound plays on every accepted hit, but the hurt voice plays at most once per 900
        // ms of wall-clock time.
        if (now - this.lastHurtTime > 900L) {
            this.lastHurtTime = now;

            this.game.getAudio().playSound(
                MathUtils.randomBoolean() ? "hurt1" : "hurt2",
                0.75f,
                MathUtils.random(1.0f, 1.1f)
            );
        }

        // Dying during PLAY switches to LOSE, so the failure is logged once; the mission is
        // reported 1-based.
        if (this.health <= 0 && this.game.phase == GameState.PLAY) {
            this.game.phase = GameState.LOSE;
            this.game.phaseTime = 0.0f;

            this.game.getAudio().playVoice("r_dead", true);

            this.game.hostActivity.logEvent(
                "mission_fail",
                new Pair[]{
                    new Pair("map", this.game.getCurrentLevel().mapName),
                    new Pair("mission", this.game.missionIndex + 1),
                    new Pair("reason", "killed")
                }
            );
        }
    }
}
