/*
 * Drives the settings window in the simulated game through its interface, comfort and help rows.
 * Each test clicks world-space buttons and checks both the texts drawn afterwards and the
 * properties or JSON file each click writes. Every test first opens the settings window as a
 * player. Rows reuse button labels, so clickOnSecond aims at the second text with a given label.
 */
package com.cynerex.sls.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;

import standin.Trace;

class SettingsWindowTest extends GameTest {
    @BeforeEach
    void openSettings() {
        run("player Player=true", "command sls debug open settings");
    }

    private static String saved(String file, String key) throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(config.resolve(file))) {
            properties.load(reader);
        }
        return properties.getProperty(key);
    }

    /** Like clickOn, but on the second text drawn as exactly TEXT (the rows share button labels). */
    private static List<String> clickOnSecond(String text) {
        // Three ticks and a frame refresh the traced texts before they are searched.
        run("tick 3", "frame");
        // skip(1) takes the second world text with exactly this label; with fewer than two
        // matches, orElseThrow fails the test.
        Trace.Text t = Trace.frameTexts().stream().filter(x -> x.world() && x.text().equals(text)).skip(1).findFirst().orElseThrow();
        // The text position is used as a vector from the eye, and its length normalises the pitch.
        double length = Math.sqrt(t.x() * t.x() + t.y() * t.y() + t.z() * t.z());
        // Yaw is atan2(-x, z) and pitch is -asin(y / length), both in degrees; a text at (0, 0, 2)
        // gives yaw 0 and pitch 0, straight ahead.
        return run("look " + Math.toDegrees(Math.atan2(-t.x(), t.z())) + " " + Math.toDegrees(-Math.asin(t.y() / length)), "click", "tick");
    }

    @Test
    void interfaceRowsChangeScaleLayoutAndProfile() throws IOException {
        clickOn("+");
        assertContains(worldTexts(), "SYSTEM UI SCALE");
        // One "+" raises the saved scale from 1.1 to 1.15, and the following "-" brings it back to
        // 1.1, drawn as 110%.
        assertEquals("1.15", saved("sls-visual.properties", "globalUiScale"));
        clickOn("-");
        assertContains(worldTexts(), "110%");
        assertEquals("1.1", saved("sls-visual.properties", "globalUiScale"));

        clickOn("Change");
        List<String> texts = worldTexts();
        assertContains(texts, "LAYOUT MODE");
        assertContains(texts, "SURROUND");
        assertEquals("SURROUND", saved("sls-visual.properties", "layoutMode"));

        // The layout row's "Change" is the first match, so the profile row's button is reached as
        // the second.
        clickOnSecond("Change");
        texts = worldTexts();
        assertContains(texts, "HUD PROFILE");
        assertContains(texts, "Custom 1");
        // The JSON is split into lines and must contain the activeProfile line with two-space
        // indentation, so this check depends on the saved file being pretty-printed.
        assertContains(List.of(Files.readString(config.resolve("sls-windows.json")).split("\n")), "  \"activeProfile\": \"CUSTOM_1\",");

        clickOn("Reset");
        assertContains(worldTexts(), "LAYOUT RESET");
    }

    @Test
    void comfortRowsToggleAnimationsAndVolume() throws IOException {
        clickOn("COMFORT");
        clickOn("Toggle");
        assertContains(worldTexts(), "OFF");
        assertEquals("false", saved("sls-visual.properties", "openingAnimations"));
        clickOn("-");
        assertContains(worldTexts(), "90%");
        // Volume goes to a separate audio file: one "-" from 1.0 stores 0.9, and "+" stores 1.0
        // again.
        assertEquals("0.9", saved("sls-audio.properties", "volume"));
        clickOn("+");
        assertEquals("1.0", saved("sls-audio.properties", "volume"));
    }

    @Test
    void helpRowsOpenAndResetTheTutorial() throws IOException {
        clickOn("HELP");
        assertContains(clickOn("Open"), "screen open SLSTutorialScreen");
        // Escape closes the tutorial screen so the settings rows can be clicked again.
        run("press esc", "release esc");
        clickOn("Reset");
        // Reset is expected to leave the tutorial enabled, with completed version 0.
        assertEquals("false", saved("sls-tutorial.properties", "disabled"));
        assertEquals("0", saved("sls-tutorial.properties", "completedVersion"));
    }
}
