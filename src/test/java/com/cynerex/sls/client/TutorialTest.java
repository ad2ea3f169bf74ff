/*
 * Drives the tutorial through the game harness: a seeded progress file, the welcome prompt and the
 * chapter screen. Each step is checked both by the texts drawn on screen and by what it writes
 * back to sls-tutorial.properties in the config directory. The @BeforeAll writer has to run before
 * the tutorial state is first read, and the tests build on each other's results. Test 1 leaves
 * disabled=true, test 2 completes a chapter and finishes, and test 3 resets the progress. saved()
 * rereads the file on every call, so each assertion sees what is on disk at that moment.
 */
package com.cynerex.sls.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

import com.cynerex.sls.GameTest;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

/** The state is loaded once per JVM and the prompt once per session, so the prompt test runs first. */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class TutorialTest extends GameTest {
    /**
     * The seeded list has a space after the comma and two empty entries, and the second test
     * expects this to read as exactly two chapters, radial and camera.
     */
    @BeforeAll
    static void progressFile() throws IOException {
        // Runs after the harness's boot(): replaces its disabled=true before the state loads.
        Files.writeString(file(), "completedChapters=radial, camera,,\n");
    }

    private static Path file() {
        return config.resolve("sls-tutorial.properties");
    }

    /**
     * Loads a fresh Properties from the file on every call and closes the reader afterwards, so
     * each assertion sees the latest write; a missing file surfaces as an IOException.
     */
    private static Properties saved() throws IOException {
        Properties properties = new Properties();
        try (Reader reader = Files.newBufferedReader(file())) {
            properties.load(reader);
        }
        return properties;
    }

    /**
     * Passes when any screen text begins with start, so a longer line whose opening matches still
     * counts; the failure message is built lazily and lists every text found.
     */
    private static void assertShown(String start) {
        List<String> texts = screenTexts();
        assertTrue(texts.stream().anyMatch(text -> text.startsWith(start)), () -> start + " not in " + texts);
    }

    private static void show(Screen screen) {
        Minecraft.getInstance().setScreen(screen);
    }

    @Test
    @Order(1)
    void welcomePromptAfterSixtyTicksAsPlayer() throws IOException {
        // The prompt is due after sixty ticks as a Player: after 59 ticks it must not have opened,
        // and the very next tick opens it.
        assertFalse(run("player Player=true", "tick 59").contains("screen open SLSTutorialWelcomeScreen"));
        assertContains(run("tick"), "screen open SLSTutorialWelcomeScreen");
        List<String> texts = screenTexts();
        assertContains(texts, "WELCOME TO THE SYSTEM");
        assertContains(texts, "F  — Hold to open the System radial");
        // LATER only closes the prompt: the file gets no disabled key, and two further ticks do
        // not reopen it in the same session.
        assertContains(run("click LATER"), "screen close");
        assertFalse(saved().containsKey("disabled"));
        assertFalse(run("tick 2").contains("screen open SLSTutorialWelcomeScreen"));

        // Reopening the prompt by hand checks the other two buttons: DON'T SHOW AGAIN writes
        // disabled=true, and START moves on to the chapter screen.
        show(new SLSTutorialWelcomeScreen(null));
        assertContains(run("frame", "click DON'T SHOW AGAIN"), "screen close");
        assertEquals("true", saved().getProperty("disabled"));

        show(new SLSTutorialWelcomeScreen(null));
        assertContains(run("frame", "click START"), "screen open SLSTutorialScreen");
    }

    @Test
    @Order(2)
    void chaptersAreReadCompletedAndFinished() throws IOException {
        show(new SLSTutorialScreen(null));
        assertEquals("SLS Tutorial", Minecraft.getInstance().screen.getTitle().getString());
        List<String> texts = screenTexts();
        // The count 2/10 comes from the two chapters seeded by progressFile.
        assertContains(texts, "2/10 chapters completed");
        assertContains(texts, "Hold F to open the System radial once");
        String firstLine = "SLS is a visual/interface addon for";
        // Clicking the body text and scrolling one notch must move its first line out of view.
        run("click " + firstLine, "scroll -1");
        assertFalse(screenTexts().contains(firstLine));

        // Selects System Windows, marks it complete, then scrolls its body three notches so the
        // later G and U lines come into view.
        run("click System Windows", "click COMPLETE CHAPTER", "frame", "click SLS supports", "scroll -1", "scroll -1", "scroll -1");
        texts = screenTexts();
        assertContains(texts, "3/10 chapters completed");
        assertContains(texts, "COMPLETED");
        assertShown("Press G to hide/show");
        assertShown("Press U to close");
        // Compared as a set because the saved order is not asserted; the seeded radial and camera
        // entries survive alongside the new windows entry.
        assertEquals(Set.of("radial", "camera", "windows"), Set.of(saved().getProperty("completedChapters").split(",")));

        run("click NEXT");
        assertShown("Aim at a window");
        run("click BACK");
        assertShown("SLS supports up to five");
        // NEXT from Camera & Visibility offers FINISH instead of another step.
        run("click Camera & Visibility", "click NEXT");
        assertContains(screenTexts(), "FINISH");
        assertContains(run("click FINISH"), "screen close");
        // Finishing records completedVersion 1 and keeps the prompt disabled.
        assertEquals("1", saved().getProperty("completedVersion"));
        assertEquals("true", saved().getProperty("disabled"));
    }

    @Test
    @Order(3)
    void resetProgressClearsTheChapters() throws IOException {
        // At the stand-in's 480x270 the ten chapter rows must stay above this button and the last one must be reachable.
        show(new SLSTutorialScreen(null));
        // RESET PROGRESS sits on the Settings & Recovery chapter; after it the counter is back to
        // 0/10 and completedVersion is written as 0.
        run("click Settings & Recovery");
        assertShown("Adjust SLS behavior");
        run("click RESET PROGRESS");
        assertContains(screenTexts(), "0/10 chapters completed");
        assertEquals("0", saved().getProperty("completedVersion"));
    }
}
