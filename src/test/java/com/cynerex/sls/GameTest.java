package com.cynerex.sls;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInGame;
import standin.Trace;

/**
 * Runs the mod in the stand-in game, as its users do: typed commands in, traced lines and drawn
 * texts out. Each test class gets its own JVM (surefire), so the mod's statics start fresh; each
 * test joins the world again with a new player.
 */
public abstract class GameTest {
    @TempDir
    protected static Path config;
    protected static StandInGame game;

    @BeforeAll
    static void boot() throws IOException {
        // The tutorial prompt would open a screen after 3 s as a Player; only the tutorial tests want it.
        Files.writeString(config.resolve("sls-tutorial.properties"), "disabled=true\n");
        game = StandInGame.boot(config);
    }

    @BeforeEach
    void rejoin() {
        run("logout", "join");
    }

    /** Runs the command lines and returns the lines they traced. */
    protected static List<String> run(String... lines) {
        Trace.clearLines();
        for (String line : lines) {
            game.run(line);
        }
        return Trace.lines();
    }

    /** Renders a frame and returns the texts drawn in the world (images as "[name]"). */
    protected static List<String> worldTexts() {
        run("frame");
        return Trace.frameTexts().stream().filter(Trace.Text::world).map(Trace.Text::text).toList();
    }

    protected static List<String> screenTexts() {
        run("frame");
        return Trace.frameTexts().stream().filter(text -> !text.world()).map(Trace.Text::text).toList();
    }

    /** Becomes a Player and opens the menu from the radial: hold F, aim at the category, then the entry, release. */
    protected static List<String> openFromRadial(String category, String entry) {
        return run("player Player=true", "press F", "tick 2", "frame", "aim " + category, "tick", "frame",
                "aim " + entry, "tick", "release F", "tick 3");
    }

    /** Aims at a text or image drawn in the world and right-clicks it; the opening animation is waited out first. */
    protected static List<String> clickOn(String text) {
        return run("tick 3", "frame", "aim " + text, "click", "tick");
    }

    protected static void assertContains(List<String> lines, String expected) {
        assertTrue(lines.contains(expected), () -> "expected \"" + expected + "\" in " + lines);
    }
}
