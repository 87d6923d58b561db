/*
 * Plays missions through the Mission helper. It checks the state after "next", a retry with an
 * unknown weapon, star scoring and saved progress on a win, both kinds of loss, and an automatic
 * run under start overrides. Analytics events are read back from the "FA" log tag.
 */
package app.game;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector3;
import java.util.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MissionTest {
    @Test
    public void startMission() {
        Mission m = new Mission(0);
        CounterTerrorGame g = m.game;
        Player p = m.player;
        g.selectedWeapon = "k47"; // as the weapon card saves it
        // Zeroed, so the checks below show that the start resets health and grenades.
        p.health = p.grenades[0] = 0;
        new GameStep(g, 13).invoke(); // "next"
        // After "next" from mission 0, mission index 1 uses this tier.
        ScheduledEvent tier = (ScheduledEvent) CounterTerrorGame.weaponTiers.get(1);
        // The round timer comes from tier.delay and the enemy count from tier.index.
        assertTrue(g.phase == GameState.PLAY && g.roundTimer == tier.delay && g.entities.size() == tier.index);
        // Each enemy stands on one of the level's spawns; the height is ignored.
        for (Enemy e : g.entities) assertTrue(e.settings == tier.trigger && g.getCurrentLevel().enemySpawns.contains(new Vector3(e.position.x, 0, e.position.z)));
        assertTrue(p.health == 100 && p.armor == 100 && p.position.equals(g.getCurrentLevel().spawnPoint));
        assertTrue(((ProjectileDef) p.weapons[0].source).id.equals("k47") && p.weapons[1].source == Weapons.P9);
        assertArrayEquals(new int[]{2, 1, 1}, p.grenades);
        // The event reports the mission one-based: index 1 is mission 2.
        assertTrue(event(1).matches("mission_start(?=.*weapon=k47)(?=.*mission=2).*"));
        // "retry"; an unknown weapon gives the default; the voice: "r_start" or the hidden "" (none)
        g.selectedWeapon = "gone";
        Set<Object> voices = new HashSet<>();
        // Twenty retries, so both voice outcomes show up. The sound is cleared each time, so a
        // retry without a voice adds null.
        for (int i = 0; i < 20; i++) {
            g.getAudio().currentSound = null;
            new GameStep(g, 14).invoke();
            voices.add(g.getAudio().currentSound);
        }
        // A retry keeps mission index 1, and the unknown weapon falls back to C556.
        assertTrue(g.missionIndex == 1 && p.weapons[0].source == Weapons.C556);
        assertEquals(new HashSet<>(Arrays.asList(null, g.getAudio().sounds.get("r_start"))), voices);
    }

    @Test
    public void winOrLose() {
        Mission m = new Mission(0);
        CounterTerrorGame g = m.game;
        for (int health : new int[]{40, 20}) { // 2 stars, then 1, which keeps the saved 2
            new GameStep(g, 14).invoke();
            m.player.health = health;
            // 500 damage kills every enemy and ends the mission in a win. Stars are health / 20:
            // 40 gives 2, 20 gives 1.
            for (Enemy e : g.entities) e.takeDamage(m.player.position, 500);
            assertTrue(g.phase == GameState.WIN && g.stars == health / 20);
        }
        assertTrue(event(2).matches("mission_complete(?=.*stars=2).*"));
        new SetLevelAction(g, 7).invoke(); // the last tier unlocks no further than the tier count
        for (Enemy e : g.entities) e.takeDamage(m.player.position, 500);
        // Three wins are counted, and each mission's best star count is kept.
        assertEquals(Map.of("wins", 3, "stars_desert_0", 2, "stars_desert_7", 3, "unlocked_desert", 8), g.prefs.get());
        new GameStep(g, 14).invoke();
        g.roundTimer = 0.01f;
        // A timer of 0.01 s runs out within two 50 ms frames and is clamped to 0.
        m.frames(2);
        assertTrue(g.phase == GameState.LOSE && g.roundTimer == 0 && event(-1).matches("mission_fail(?=.*reason=time).*"));
        new GameStep(g, 14).invoke();
        // With no armour, 100 damage kills the player.
        m.player.armor = 0;
        m.player.takeDamage(m.player.position, 100);
        assertTrue(g.phase == GameState.LOSE && event(-1).matches("mission_fail(?=.*reason=killed).*"));
    }

    @Test
    public void autoPlay() {
        Mission m = new Mission(0, "auto", "near", "calm", "nade");
        // The first enemy stands about 7 units ahead of the spawn in z.
        assertEquals(m.game.getCurrentLevel().spawnPoint.z + 7, m.game.entities.get(0).position.z, 0.1f);
        // At most 600 frames, that is 30 s of clock.
        for (int i = 0; i < 600 && m.game.phase == GameState.PLAY; i++) {
            m.frames(1);
            assertEquals(0, m.game.elapsedTime, 0); // "calm": enemies never get to look
        }
        assertTrue(m.game.phase == GameState.WIN && m.player.grenades[1] == 0); // "nade" 1: a flash
    }

    static String event(int i) {
        // A negative index counts from the end, so -1 is the latest event.
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("FA");
        return log.get(i < 0 ? log.size() + i : i).msg;
    }
}
