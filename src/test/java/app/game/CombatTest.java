/*
 * Plays whole missions through Mission, a harness that drags, taps, holds and steps frames, and
 * checks the results against values from Weapons and the level. Each test builds a mission from a
 * level index plus options such as "near" and "calm". It then reads state straight from Player,
 * Enemy, the grenade controller and the effects. Frames are stepped in fixed counts, and the
 * timings here take a frame as 0.05 s, as the rate test does.
 */
package app.game;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector3;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CombatTest {
    @Test
    public void playerLooksShootsMovesJumpsCrouchesZoomsSwitchesThrows() {
        Mission m = new Mission(0, "near", "calm"); // enemy 1 stands 8 m ahead
        Player p = m.player;
        Enemy e = m.game.entities.get(1);
        Vector3 ahead = p.getCameraPosition(new Vector3()).add(0, 0, 10), vm = m.game.viewModelOffset;
        // A 100 px drag right and up turns 14.4 degrees; with the enemy in sight only 0.55 of it
        // applies, so 14.4 × 0.55 = 7.92 of yaw and −7.92 of pitch.
        m.drag(900, 300, 100, -100, 1); // 14.4 degrees right and up, 0.55 of it with the enemy in sight
        assertTrue(Math.abs(p.pitch + 7.92f) < 1e-4f && Math.abs(p.yaw - 7.92f) < 1e-4f);
        Vector3 seen = m.game.getCamera().project(ahead);
        // Projected onto the 1280x720 view, the point that was 10 m straight ahead now lies left
        // of centre x 640 and below centre y 360.
        assertTrue(seen.x < 640 && seen.y < 360); // what was ahead moves left and down
        e.burstCount = 5;
        float health = 100;
        // Zone 1 aims at 1.9 − 0.7 = 1.2 m and zone 2 at 1.9 − 1.4 = 0.5 m. The expected loss is
        // the zone damage times 1 − d/200, so at about 8 m a hit keeps about 96% of its damage.
        for (int zone = 1; zone < 3; zone++) { // body at 1.2 m, legs at 0.5 m; damage falls off
            float h = 1.9f - 0.7f * zone;
            m.aim(new Vector3(e.position).add(0, h, 0));
            float d = p.getCameraPosition(new Vector3()).dst(e.position.x, h, e.position.z) - 0.27f;
            m.tap("fire", 0);
            health -= (zone == 1 ? Weapons.C556.bodyDamage : Weapons.C556.legDamage) * (1 - d / 200);
            assertEquals(health, e.health, 0.1f);
            // Each hit records its zone, leaves burstCount at 5 and sets recoil to the weapon's
            // recoil gain.
            assertTrue(e.hitZone == zone && e.burstCount == 5 && p.recoil == Weapons.C556.recoilGain);
            m.frames(3);
        }
        m.aim(e.getHeadPosition(new Vector3()));
        m.tap("fire", 0);
        WeaponInfo feed = (WeaponInfo) m.ui.killFeed.get(0);
        // The head shot kills, and the first kill feed entry records both the headshot and the
        // weapon id.
        assertTrue(!e.isAlive() && feed.headshot && feed.weapon.equals("c556")); // icons: w_<id>

        p.position.set(12, 0, 8); // the stick walks into a low wall (z 12), then strafes right
        p.pitch = p.yaw = 0;
        // Forty frames of stick pushed forward from z 8 would pass z 12, but the low wall stops
        // the player at z 11.68.
        m.drag(200, 500, 0, -80, 40);
        assertTrue(p.position.epsilonEquals(12, 0, 11.68f, 1e-4f));
        m.drag(200, 500, 80, 0, 10);
        // Strafing right lowers x while z stays against the wall, and the walk moves the view
        // model sideways.
        assertTrue(p.position.x < 10 && Math.abs(p.position.z - 11.68f) < 1e-4f && vm.x != 0); // bob
        m.tap("jump", 3);
        assertTrue(p.position.y > 0.3f);
        m.frames(20);
        m.tap("crouch", 10);
        // Crouched, the eye sits at 1.12 m.
        assertEquals(1.12f, p.getCameraPosition(new Vector3()).y, 0.01f);
        m.tap("zoom", 10);
        assertEquals(50, p.fov, 0.1f);
        m.tap("switch", 0); // the P9 comes up from below
        // Switching clears the zoom, and the P9's view model starts more than 0.15 below its hip
        // height.
        assertTrue(p.getCurrentWeapon().source == Weapons.P9 && p.zoom == 0 && vm.y < Weapons.P9.hipY - 0.15f);
        assertSame(m.game.viewModelScenes.get("p9"), m.game.viewModelScene);
        m.frames(10);
        p.yaw = -30;
        m.tap("fire", 0); // kicks back; the impact leaves a puff, four chips and a mark
        // The shot pushes the view model 0.035 back along z, and the muzzle flash takes the
        // weapon's muzzle size; the impact leaves six decals in all.
        assertTrue(vm.epsilonEquals(0, Weapons.P9.hipY, Weapons.P9.hipZ + 0.035f, 1e-5f) && m.ui.flashScale == Weapons.P9.muzzleSize);
        assertEquals(6, m.game.getEffects().decals.size());
        m.frames(4);
        m.tap("reload", 10);
        // Reloading lowers the view model below hipY − 0.09, and after four frames only the mark
        // is left among the decals.
        assertTrue(vm.y < Weapons.P9.hipY - 0.09f && m.game.getEffects().decals.size() == 1);
        m.tap("g_SMOKE", 30);
        assertSame(GrenadeType.SMOKE, ((Grenade) ((List) m.game.getGrenades().appHolder).get(0)).kind);
        // Grenade slot 2 holds the smokes and is now empty.
        assertTrue(p.grenades[2] == 0 && p.getCurrentWeapon().minValue == 11); // the throw ends the reload
    }

    @Test
    public void weaponsFireAtTheirRateAndReload() {
        Mission m = new Mission(0, "calm");
        Player p = m.player;
        for (Object o : Weapons.ALL) {
            ProjectileDef w = (ProjectileDef) o;
            m.ui.touchUp(0, 0, 5, 0);
            m.game.selectedWeapon = w.id;
            new GameStep(m.game, 14).invoke();
            // The P9 sits in weapon slot 1 and every other weapon in slot 0.
            p.switchWeapon(w == Weapons.P9 ? 1 : 0);
            m.frames(10);
            ProjectileState s = p.getCurrentWeapon();
            p.yaw = 60;
            m.hold("fire");
            int n = 0;
            // Frames are counted while the reserve is untouched; it first drops when the emptied
            // magazine reloads.
            for (; s.maxValue == w.reserveAmmo; n++) m.frames(1); // the empty magazine reloads
            // t is the time left after the reload and the magazine's firing intervals. For
            // example, 60 frames (3.0 s) with a 2 s reload and 10 shots 0.1 s apart gives t = 3.0
            // − 2 − 0.9 = 0.1, inside the bound of 0.5 + 0.1 + 0.2.
            float t = n * 0.05f - w.reloadDuration - (w.magazineSize - 1) * w.fireInterval;
            assertTrue(t > 0 && t < w.magazineSize * 0.05f + w.fireInterval + 0.2f);
            // Exactly one magazine was taken from the reserve.
            assertEquals(w.reserveAmmo - w.magazineSize, s.maxValue);
        }
        p.weapons[1].minValue = p.weapons[1].maxValue = 0;
        m.frames(5);
        // With slot 1 emptied and no reserve left, the player is moved to slot 0.
        assertEquals(0, p.weaponIndex); // no reserve: the other gun
        p.weapons[0].minValue = p.weapons[0].maxValue = 0;
        m.frames(15);
        // With both guns empty the player stays on slot 0, and the running fire cooldown shows the
        // dry trigger.
        assertTrue(p.weaponIndex == 0 && p.fireCooldown > 0); // both empty: dry
    }

    @Test
    public void enemiesPatrolChaseShootThrowFleeDie() {
        Mission m = new Mission(2, "near", "calm"); // five enemies, a frag each
        CounterTerrorGame g = m.game;
        Enemy e = g.entities.get(1), f = g.entities.get(0);
        m.frames(60);
        float walked = 0;
        // walked is the farthest any enemy got from its origin during the first 60 frames of
        // patrol.
        for (Enemy x : g.entities) walked = Math.max(walked, x.position.dst(x.origin));
        m.player.yaw = 60;
        m.tap("fire", 0); // heard by all: they chase along grid paths
        float before = e.position.dst(m.player.position);
        m.frames(20);
        assertTrue(walked > 0.5f && e.state == EnemyState.CHASE && !e.path.isEmpty() && e.position.dst(m.player.position) < before - 1);
        assertEquals("run_fast_01", e.scene.animationController.current.animation.id);
        e.position.set(m.player.position).add(0, 0, 10);
        // Ten metres off, alerted two seconds ago and with its cooldown cleared, the enemy throws
        // within a single frame.
        e.timeSinceAlert = 2;
        e.grenadeCooldown = 0;
        m.frames(1);
        assertTrue(e.grenadeCount == 0 && !((Grenade) ((List) g.getGrenades().appHolder).get(0)).thrownByPlayer); // thrown
        Vector3 at = new Vector3(f.position);
        // A frag lands 1 m beside enemy 0 with a 2.5 s fuse; within twenty frames that enemy must
        // have moved more than 3 m away.
        g.getGrenades().spawnEntity(GrenadeType.FRAG, new Vector3(at).add(1, 0, 0), Vector3.Zero, true, 2.5f);
        m.frames(20);
        assertTrue(f.position.dst(at) > 3);
        // Grenades are cleared and every count zeroed, so the loop below sees only gunfire; the
        // "calm" cache entry is removed as well.
        g.getGrenades().clearScenes();
        ResourceCache.cache.remove("calm");
        for (Enemy x : g.entities) x.grenadeCount = 0;
        boolean engaged = false, tracer = false;
        // Runs for up to 600 frames and stops once some enemy has engaged, a tracer was drawn and
        // the player took damage.
        for (int i = 0; i < 600 && !(engaged && tracer && m.player.health < 100); i++) {
            m.frames(1);
            for (Enemy x : g.entities) engaged |= x.state == EnemyState.ENGAGE;
            tracer |= !g.getEffects().tracers.isEmpty();
        }
        assertTrue(engaged && tracer && m.player.health < 100);
        e.takeDamage(m.player.position, 500);
        // 500 damage kills. A death animation plays, a weapon scene exists, and the kill is
        // counted once in the game and the feed.
        assertTrue(e.scene.animationController.current.animation.id.startsWith("death_") && e.weaponScene != null);
        assertTrue(g.killCount == 1 && m.ui.killFeed.size() == 1);
        m.frames(40);
        // Forty frames later, the death animation has stopped on its last pose.
        assertTrue(e.scene.animationController.paused);
    }

    @Test
    public void fragFlashAndSmoke() {
        Mission m = new Mission(0, "near", "calm");
        var c = m.game.getGrenades();
        List live = (List) c.appHolder;
        m.tap("g_FRAG", 0);
        while (live.isEmpty()) m.frames(1);
        Grenade frag = (Grenade) live.get(0);
        float top = 0, start = frag.position.y;
        boolean rested = false;
        // Steps until the frag leaves the list. It must rise above its start, come to rest and lie
        // over 10 m away. Just before it goes off, enemy 1 is placed 1 m from it.
        for (; !live.isEmpty(); m.frames(1)) {
            top = Math.max(top, frag.position.y);
            rested |= frag.resting;
            if (frag.fuse < 0.1f) m.game.entities.get(1).position.set(frag.position).add(1, 0, 0); // one stands by it
        }
        assertTrue(top > start && rested && frag.position.dst(m.player.position) > 10);
        assertTrue(m.game.entities.get(1).health < 100 && m.game.entities.get(0).state == EnemyState.CHASE);
        // The blast also reaches the player's flash and leaves more than 50 decals.
        assertTrue(m.player.flash > 0 && m.game.getEffects().decals.size() > 50); // flash: shake
        Vector3 eye = m.player.getCameraPosition(new Vector3()), far = new Vector3(eye).add(0, -0.3f, 10);
        // A flash 3 m in front of the eye with a 0.05 s fuse goes off in the next frame.
        c.spawnEntity(GrenadeType.FLASH, new Vector3(eye).add(0, 0, 3), Vector3.Zero, false, 0.05f);
        m.frames(1);
        assertTrue(m.player.kick > 2); // the white-out GameUi draws
        for (Enemy e : m.game.entities) assertTrue(e.blindTimer >= 0.4f);
        // A smoke 5 m ahead blocks the line from the eye to a point 10 m ahead and 0.3 m down
        // after 40 frames. After 320 more frames the line is clear and the handler list is empty.
        c.spawnEntity(GrenadeType.SMOKE, new Vector3(eye.x, 0, eye.z + 5), Vector3.Zero, false, 0.05f);
        m.frames(40);
        assertTrue(c.isPathBlocked(eye, far));
        m.frames(320);
        assertTrue(!c.isPathBlocked(eye, far) && ((List) c.handlerHolder).isEmpty());
    }
}
