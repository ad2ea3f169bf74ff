/*
 * Exercises the System radial through key, aim and scroll commands: opening windows from a
 * category and entry, closing everything from the centre, cancelling on a category, cycling the
 * HUD profile with the wheel, resetting a moved layout and refusing a sixth window. Profile and
 * position changes are checked in the saved sls-windows.json as well as in the drawn texts.
 */
package com.cynerex.sls.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;

import standin.Trace;

class RadialTest extends GameTest {
    @Test
    void radialOpensTheChosenWindowOnlyForPlayers() {
        // A debug window keeps the HUD active, so only the Player gate stops the radial.
        run("command sls debug open quests", "press F", "tick 2");
        // Before the player has Player status, the radial's "PLAYER" category must not be drawn.
        assertFalse(worldTexts().contains("PLAYER"));
        run("release F", "tick");

        List<String> out = openFromRadial("PLAYER", "STATUS");
        // The traced "world" lines include the window count "1/5" and the other radial category
        // labels drawn while choosing.
        assertTrue(out.containsAll(List.of("world 1/5", "world SYSTEM", "world INVENTORY", "world STATUS", "world SKILLS")), out::toString);
        List<String> texts = worldTexts();
        assertTrue(texts.contains("STR: 0"), texts::toString);
        assertFalse(texts.contains("PLAYER"), texts::toString);
    }

    @Test
    void centreClosesAllWindows() {
        openFromRadial("PLAYER", "STATUS");
        // Aiming at the radial's centre, labelled "CLOSE", and releasing closes the status window
        // and the quests window together.
        run("command sls debug open quests", "press F", "tick 2", "frame", "aim CLOSE", "tick", "release F", "tick");
        assertTrue(worldTexts().isEmpty());
    }

    @Test
    void releasingOnACategoryCancels() {
        openFromRadial("PLAYER", "STATUS");
        // Releasing F while aiming at a category, with no entry chosen, closes only the radial;
        // the status window stays open.
        run("press F", "tick 2", "frame", "aim PLAYER", "tick", "release F", "tick");
        List<String> texts = worldTexts();
        assertTrue(texts.contains("STR: 0"), texts::toString);
        assertFalse(texts.contains("PLAYER"), texts::toString);

        // With no window left the cancel ends the session, so H has nothing to lock.
        run("press U", "tick", "release U", "press F", "tick 2", "frame", "aim PLAYER", "tick", "release F", "tick");
        // H is pressed after the session has ended, so no "HUD LOCK" notice may appear.
        run("press H", "tick", "release H");
        assertFalse(worldTexts().contains("HUD LOCK"));
    }

    @Test
    void wheelWithRadialKeyHeldCyclesTheProfile() throws IOException {
        // Without Player status, the wheel input is passed on to the game; as a Player with F
        // held, it is taken. Scroll -1 moves from Default to Custom 1 and scroll 1 moves back, and
        // each step is written to the config file.
        assertContains(run("press F", "tick", "scroll -1", "release F", "tick"), "scroll passed on");

        run("player Player=true", "press F", "tick");
        assertContains(run("scroll -1"), "scroll taken");
        assertEquals(List.of("HUD PROFILE", "Custom 1"), worldTexts());
        assertTrue(Files.readString(config.resolve("sls-windows.json")).contains("\"activeProfile\": \"CUSTOM_1\""));
        run("scroll 1", "release F", "tick");
        assertEquals(List.of("HUD PROFILE", "Default"), worldTexts());
        assertTrue(Files.readString(config.resolve("sls-windows.json")).contains("\"activeProfile\": \"DEFAULT\""));
    }

    @Test
    void resetLayoutForgetsAndUndoesMovedPlaces() throws IOException {
        openFromRadial("PLAYER", "STATUS");
        // Under Custom 1, holding shift and the right mouse button on "STR: 0" and turning the
        // view 40 degrees drags the window. Its yaw must end above 35 degrees and its position
        // must be saved.
        run("press F", "tick", "scroll -1", "release F", "tick 3", "frame", "aim STR", "press shift", "press rmb", "look 40 0",
                "frame", "release rmb", "release shift");
        assertTrue(yawOf("STR: 0") > 35);
        assertTrue(Files.readString(config.resolve("sls-windows.json")).contains("\"positionSaved\": true"));

        // RESET LAYOUT is an entry under the SYSTEM category. The drawn texts, the yaw and the
        // saved file are all captured before the profile is switched back to Default.
        run("press F", "tick 2", "frame", "aim SYSTEM", "tick", "frame", "aim RESET LAYOUT", "tick", "release F", "tick");
        List<String> texts = worldTexts();
        float yaw = yawOf("STR: 0");
        String saved = Files.readString(config.resolve("sls-windows.json"));
        run("press F", "tick", "scroll 1", "release F", "tick");
        assertTrue(texts.containsAll(List.of("LAYOUT RESET", "Custom 1")), texts::toString);
        // After the reset, the window is back within 15 degrees of straight ahead, and the saved
        // entry no longer counts as moved.
        assertTrue(Math.abs(yaw) < 15);
        assertTrue(saved.contains("\"positionSaved\": false"), saved);
    }

    @Test
    void radialOpensAMenuOnceAndNoSixthWindow() {
        openFromRadial("PLAYER", "STATUS");
        // Opening the same menu a second time must not add a window: the count stays 1/5 and the
        // status panel image is drawn once.
        List<String> again = openFromRadial("PLAYER", "STATUS");
        assertContains(again, "world 1/5");
        assertEquals(1, worldTexts().stream().filter("[panel_rework_8]"::equals).count());

        // Four more windows bring the total to five, the limit.
        run("command sls debug open inventory", "command sls debug open skills", "command sls debug open quests",
                "command sls debug open party", "tick 3");
        // Choosing a menu that is already open does not count against the limit, so no limit
        // notice appears.
        openFromRadial("PLAYER", "STATUS");
        assertFalse(worldTexts().contains("WINDOW LIMIT REACHED"));
        // tick 2 lets the hover sound's 90 ms cooldown pass before the refusal sound.
        List<String> out = run("press F", "tick 2", "frame", "aim SYSTEM", "tick", "frame", "aim SETTINGS", "tick 2",
                "release F", "tick");
        assertContains(out, "sound sololeveling:system_negative");
        List<String> texts = worldTexts();
        assertTrue(texts.containsAll(List.of("WINDOW LIMIT REACHED", "5/5 windows open")), texts::toString);
        assertFalse(texts.contains("SETTINGS"), texts::toString);
    }

    private static float yawOf(String text) {
        run("frame");
        Trace.Text t = Trace.frameTexts().stream().filter(x -> x.text().equals(text)).findFirst().orElseThrow();
        // Yaw is atan2(-x, z) in degrees, so text straight ahead on +z gives 0. For example, x =
        // -1 and z = 1 gives atan2(1, 1) = 45 degrees.
        return (float) Math.toDegrees(Math.atan2(-t.x(), t.z()));
    }
}
