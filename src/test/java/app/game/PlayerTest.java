package app.game;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector3;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Test
    public void playerLooksMovesJumpsCrouchesZoomsSwitchesReloadsAndThrows() throws Exception {
        Mission m = new Mission(0, "near", 1, "calm", 1); // an enemy straight ahead, 8 m off
        Player p = m.player;
        GameUi ui = m.ui;
        Vector3 ahead = p.getCameraPosition(new Vector3()).add(0, 0, 10);
        // A drag to the right turns right (what was ahead moves left), slowed by aim assist while
        // the enemy is in the sights; a drag up looks up. 100 px at sensitivity 1: 14.4 degrees.
        ui.touchDown(900, 300, 1, 0);
        ui.touchDragged(1000, 300, 1);
        m.frames(1);
        assertEquals(-14.4f * 0.55f, p.pitch, 1e-3f);
        assertTrue(m.game.getCamera().project(ahead).x < 640);
        ui.touchDragged(1100, 200, 1);
        m.frames(1);
        ui.touchUp(1100, 200, 1, 0);
        assertEquals(-14.4f * 1.55f, p.pitch, 1e-3f);
        assertEquals(14.4f, p.yaw, 1e-3f);

        // The stick walks into the low stone wall (z 12, 1.1 high) and stops a radius short; then
        // strafes right (-x) along it.
        p.position.set(12, 0, 8);
        p.pitch = 0;
        ui.touchDown(200, 500, 2, 0);
        ui.touchDragged(200, 420, 2);
        m.frames(40);
        assertEquals(11.68f, p.position.z, 1e-3f);
        assertEquals(12f, p.position.x, 1e-3f);
        ui.touchDragged(280, 500, 2);
        m.frames(10);
        ui.touchUp(280, 500, 2, 0);
        assertTrue(p.position.x < 10);
        assertEquals(11.68f, p.position.z, 1e-3f);

        m.tap("jump");
        m.frames(3);
        assertTrue(p.position.y > 0.3f);
        m.frames(20);
        assertEquals(0f, p.position.y, 0f);
        m.tap("crouch");
        m.frames(10);
        assertEquals(1.12f, p.getCameraPosition(new Vector3()).y, 0.01f);
        m.tap("crouch");

        m.tap("zoom");
        m.frames(10);
        assertEquals(50f, p.fov, 0.1f);
        m.tap("switch");
        m.frames(10);
        assertSame(Weapons.P9, p.getCurrentWeapon().source);
        assertEquals(0, p.zoom);
        assertSame(m.game.mapScenes.get("p9"), m.game.viewModelScene);
        p.yaw = 60;
        m.hold("fire");
        m.frames(5);
        m.release();
        int left = p.getCurrentWeapon().minValue;
        assertTrue(left < 12);
        m.tap("reload");
        m.frames(35); // P9 reloads in 1.6 s
        assertEquals(12, p.getCurrentWeapon().minValue);
        assertEquals(48 - (12 - left), p.getCurrentWeapon().maxValue);

        m.tap("g_SMOKE");
        m.frames(8);
        assertEquals(0, p.grenades[2]);
        Grenade g = (Grenade) ((java.util.List) m.game.getGrenades().appHolder).get(0);
        assertTrue(g.kind == GrenadeType.SMOKE && g.thrownByPlayer);
    }

    @Test
    public void shotsHitByZoneLoseDamageWithDistanceAndLeaveTheBurstCounterAlone() throws Exception {
        Mission m = new Mission(0, "near", 1, "calm", 1);
        Enemy e = m.game.entities.get(1);
        e.burstCount = 5;
        float[] heights = {1.2f, 0.5f};
        float[] damage = {Weapons.C556.bodyDamage, Weapons.C556.legDamage};
        float health = 100;
        for (int i = 0; i < 2; i++) {
            m.aim(new Vector3(e.position).add(0, heights[i], 0));
            float d = m.player.getCameraPosition(new Vector3()).dst(e.position.x, heights[i], e.position.z);
            m.tap("fire");
            health -= damage[i] * (1 - (d - 0.27f) / 200);
            assertEquals(health, e.health, 0.1f);
            assertEquals(i + 1, e.strafeCount);
            assertEquals(5, e.burstCount);
            assertEquals(Weapons.C556.recoilGain, m.player.recoil, 1e-6f);
            m.frames(3);
        }
        assertEquals(EnemyState.CHASE, m.game.entities.get(0).state); // every shot is heard
        m.aim(e.getHeadPosition(new Vector3()));
        m.tap("fire");
        assertFalse(e.isAlive());
        WeaponInfo feed = (WeaponInfo) m.ui.enemies.get(0);
        assertEquals("c556", feed.weapon); // icons are keyed by weapon id (w_c556, ..., w_frag)
        assertTrue(feed.automatic); // headshot
    }
}
