/*
 * Checks that starting a mission writes exactly one analytics line under the log tag "FA".
 * GameSteps 3 and 4 prepare the level before startMission(0). The logged line is then split on
 * spaces, and it must carry the map, mission and weapon parameters.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Test
    public void aMissionStartIsWrittenToTheAnalyticsLog() throws Exception {
        GameHost host = GameHost.start();
        CounterTerrorGame game = host.game;
        new GameStep(game, 3).invoke();
        new GameStep(game, 4).invoke();
        game.startMission(0);

        List<String> starts = ShadowLog.getLogsForTag("FA").stream().map(i -> i.msg)
                .filter(m -> m.startsWith("mission_start ")).collect(Collectors.toList());
        assertEquals(1, starts.size());
        List<String> params = Arrays.asList(starts.get(0).split(" "));
        // Mission index 0 is logged as mission=1, so the analytics count starts from one; the map
        // and weapon are read back from the game itself.
        assertTrue(params.toString(), params.containsAll(Arrays.asList(
                "map=" + game.getCurrentLevel().mapName, "mission=1", "weapon=" + game.selectedWeapon)));
    }
}
