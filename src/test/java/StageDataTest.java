/*
 * Starts each of the seven stages through Phone.play and checks the loaded data. The map must
 * cover its length; actionIndex holds 80 types at two bytes each, and propertyData holds 22 bytes
 * per type. Sprites, music and the boss groups must match the stage.
 */
import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;

import org.junit.Test;

/** Every stage's files load, and the boss stages place their boss group. */
public class StageDataTest {

    @Test
    public void everyStageLoadsItsFiles() throws Exception {
        for (int stage = 1; stage <= 7; stage++) {
            GameCanvas game = Phone.play(stage);
            String at = "stage " + stage;
            int ground = Phone.<Integer>get(game, "mapLength");
            // Ten entries per 50-pixel row of mapLength plus nine rows more, so a mapLength of
            // 1000 needs at least 290.
            assertTrue(at, game.mapData.length >= 10 * (ground / 50 + 9));
            assertEquals(at, 160, game.actionIndex.length);
            assertEquals(at, 80 * 22, game.propertyData.length);
            Image[] sprites = Phone.get(game, "sprites");
            // Stages 3 and 6 start their enemy sprites at 148 instead of 170.
            int base = stage == 3 || stage == 6 ? 148 : 170;
            assertNotNull(at, sprites[base]);
            assertNotNull(at, sprites[base + game.enemyImageCounts[stage] - 1]);
            assertNotNull(at, sprites[138]);
            assertNotEquals(at, -1, Phone.ship(game));
            assertEquals(at, stage == 1 || stage == 2 ? 1 : stage == 3 || stage == 6 || stage == 7 ? 4 : 2,
                    game.playingSound);
            if (stage == 3) {
                assertEquals(7, Phone.count(game.enemies, 50) + Phone.count(game.enemies, 51)
                        + Phone.count(game.enemies, 53) + Phone.count(game.enemies, 54)
                        + Phone.count(game.enemies, 55) + Phone.count(game.enemies, 56));
            }
            if (stage == 6) {
                assertEquals(1900, game.scrollY);
                assertEquals(4, Phone.count(game.enemies, 56));
            }
        }
    }
}
