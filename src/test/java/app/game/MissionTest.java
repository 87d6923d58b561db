package app.game;

import static org.junit.Assert.*;

import com.badlogic.gdx.math.Vector3;
import java.util.HashSet;
import java.util.Set;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MissionTest {
    @Test
    public void startMissionTakesTheTierResetsThePlayerAndPlacesEnemies() throws Exception {
        Mission m = new Mission(0);
        CounterTerrorGame game = m.game;
        game.selectedWeapon = "k47"; // as the weapon card saves it
        m.player.health = 5;
        m.player.grenades[0] = 0;
        new GameStep(game, 13).run(); // "next"
        ScheduledEvent tier = (ScheduledEvent) CounterTerrorGame.weaponTiers.get(1);
        assertEquals(1, game.missionIndex);
        assertEquals(GameState.PLAY, game.phase);
        assertEquals(tier.delay, game.roundTimer, 0f);
        assertEquals(tier.index, game.entities.size());
        Set<String> spots = new HashSet<>();
        for (Object p : game.getCurrentLevel().pickups) spots.add(((Vector3) p).x + "," + ((Vector3) p).z);
        for (Enemy e : game.entities) {
            assertSame(tier.trigger, e.settings);
            assertTrue(spots.contains(e.position.x + "," + e.position.z));
        }
        Player p = m.player;
        assertEquals(100f, p.health, 0f);
        assertEquals(100f, p.armor, 0f);
        assertEquals(game.getCurrentLevel().spawnPoint, p.position);
        assertEquals("k47", ((ProjectileDef) p.weapons[0].source).id);
        assertSame(Weapons.P9, p.weapons[1].source);
        assertArrayEquals(new int[]{2, 1, 1}, p.grenades);
        assertTrue(event(1).startsWith("mission_start") && event(1).contains("weapon=k47") && event(1).contains("mission=2"));

        // "retry" keeps the mission; an unknown saved weapon gives the default; the start voice is
        // "r_start" or the hidden "" (CounterTerrorGame:1661), which plays nothing.
        game.selectedWeapon = "gone";
        Set<String> firstSpots = new HashSet<>();
        Set<Object> voices = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            game.getAudio().currentSound = null;
            new GameStep(game, 14).run();
            voices.add(game.getAudio().currentSound);
            firstSpots.add(game.entities.get(0).position.toString());
        }
        assertEquals(1, game.missionIndex);
        assertSame(Weapons.C556, p.weapons[0].source);
        assertEquals(new HashSet<>(java.util.Arrays.asList(null, game.getAudio().sounds.get("r_start"))), voices);
        assertTrue(firstSpots.size() > 1); // shuffled

        new SetLevelAction(game, 99).run(); // past the last tier: the last tier
        assertEquals(CounterTerrorGame.weaponTiers.size() - 1, game.missionIndex);
    }

    @Test
    public void theLastKillWinsWithStarsAndUnlocksTimeOrDeathLoses() throws Exception {
        Mission m = new Mission(0);
        CounterTerrorGame game = m.game;
        m.player.health = 40; // stars: 1, +1 for health >= 50, +1 for > 40% time left and health >= 30
        for (Enemy e : game.entities) e.takeDamage(m.player.position, 500);
        assertEquals(GameState.WIN, game.phase);
        assertEquals(2, game.stance);
        assertEquals(2, game.prefs.getInteger("stars_desert_0"));
        assertEquals(2, game.prefs.getInteger("unlocked_desert"));
        assertEquals(1, game.prefs.getInteger("wins"));
        assertTrue(event(1).startsWith("mission_complete") && event(1).contains("stars=2"));

        new GameStep(game, 14).run();
        m.player.health = 20;
        for (Enemy e : game.entities) e.takeDamage(m.player.position, 500);
        assertEquals(1, game.stance); // a worse result keeps the saved stars
        assertEquals(2, game.getSlots(game.getCurrentLevel())[0]);
        assertEquals(2, game.prefs.getInteger("wins"));

        new SetLevelAction(game, 7).run(); // the last tier unlocks no further than the tier count
        for (Enemy e : game.entities) e.takeDamage(m.player.position, 500);
        assertEquals(8, game.prefs.getInteger("unlocked_desert"));

        new GameStep(game, 14).run();
        game.roundTimer = 0.01f;
        m.frames(2);
        assertEquals(GameState.LOSE, game.phase);
        assertEquals(0f, game.roundTimer, 0f);
        assertTrue(event(-1).startsWith("mission_fail") && event(-1).contains("reason=time"));
        new GameStep(game, 14).run();
        m.player.armor = 0;
        m.player.takeDamage(m.player.position, 100);
        assertEquals(GameState.LOSE, game.phase);
        assertTrue(event(-1).startsWith("mission_fail") && event(-1).contains("reason=killed"));
    }

    @Test
    public void autoPlayOverridesPlayTheMissionToAWin() throws Exception {
        Mission m = new Mission(0, "auto", 1, "near", 1, "calm", 1, "nade", 0);
        Vector3 spawn = m.game.getCurrentLevel().spawnPoint;
        assertEquals(spawn.z + 7, m.game.entities.get(0).position.z, 0.1f); // "near"
        for (int i = 0; i < 600 && m.game.phase == GameState.PLAY; i++) {
            m.frames(1);
            assertEquals(0f, m.game.elapsedTime, 0f); // "calm": enemies never get to look
        }
        assertEquals(GameState.WIN, m.game.phase);
        assertEquals(1, m.player.grenades[0]); // "nade" 0: one frag thrown
        assertEquals(100f, m.player.health, 0f);
    }

    /** The i-th analytics event of this run (negative: from the end). */
    static String event(int i) {
        java.util.List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("FA");
        return log.get(i < 0 ? log.size() + i : i).msg;
    }
}
