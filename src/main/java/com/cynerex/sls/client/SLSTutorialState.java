/*
 * Keeps the client's tutorial progress in static fields, backed by a properties file in the config
 * directory. The public methods that touch stored state call load first, which reads the file only
 * once per run; the methods that change state then call save, which rewrites the whole file from
 * memory. promptedThisSession is never written, so it starts false on each launch and only stops
 * repeat prompts within one run. Read and write errors are swallowed, which leaves the defaults:
 * not disabled, version 0 and no chapters.
 */
package com.cynerex.sls.client;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

import net.neoforged.fml.loading.FMLPaths;

public final class SLSTutorialState {
    /**
     * shouldPrompt compares this with the stored completedVersion, so raising it prompts players
     * who finished an older tutorial again (stored 1 against a constant of 2 gives 1 < 2).
     */
    public static final int TUTORIAL_VERSION = 1;
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("sls-tutorial.properties");

    /**
     * Set to true before the file is read, so a failed or partial read is never retried during
     * this run.
     */
    private static boolean loaded;
    private static boolean disabled;
    private static int completedVersion;
    private static final Set<String> completedChapters = new HashSet<>();
    private static boolean promptedThisSession;

    private SLSTutorialState() {
    }

    private static void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        Properties properties = new Properties();
        if (Files.isRegularFile(FILE)) {
            try (InputStream input = Files.newInputStream(FILE)) {
                properties.load(input);
            } catch (IOException ignored) {
            }
        }
        // parseBoolean returns true only for "true" in any letter case; every other value means
        // not disabled.
        disabled = Boolean.parseBoolean(properties.getProperty("disabled", "false"));
        try {
            completedVersion = Integer.parseInt(properties.getProperty("completedVersion", "0"));
        } catch (NumberFormatException ignored) {
            completedVersion = 0;
        }
        String chapters = properties.getProperty("completedChapters", "");
        // An empty value splits into a single empty string, which isBlank skips; "a, b" yields "a"
        // and "b" after trimming.
        for (String id : chapters.split(",")) {
            if (!id.isBlank()) {
                completedChapters.add(id.trim());
            }
        }
    }

    private static void save() {
        // Ensures the in-memory state holds the file's contents before the file is overwritten, so
        // chapters that were never read are not dropped.
        load();
        Properties properties = new Properties();
        properties.setProperty("disabled", Boolean.toString(disabled));
        properties.setProperty("completedVersion", Integer.toString(completedVersion));
        // The set is a HashSet, so the order of chapters in the file is unspecified; load reverses
        // this join by splitting on commas.
        properties.setProperty("completedChapters", String.join(",", completedChapters));
        try {
            Files.createDirectories(FILE.getParent());
            try (OutputStream output = Files.newOutputStream(FILE)) {
                properties.store(output, "Solo Leveling System tutorial progress");
            }
        } catch (IOException ignored) {
        }
    }

    public static boolean shouldPrompt() {
        load();
        // With a fresh file (not disabled, version 0, not yet prompted) this gives true; any of
        // the three conditions turns it off.
        return !disabled && completedVersion < TUTORIAL_VERSION && !promptedThisSession;
    }

    public static void markPromptedThisSession() {
        promptedThisSession = true;
    }

    /**
     * Has the same effect as markPromptedThisSession and also lasts only until restart.
     */
    public static void postponeForSession() {
        promptedThisSession = true;
    }

    public static void disablePrompts() {
        load();
        disabled = true;
        promptedThisSession = true;
        save();
    }

    public static boolean isChapterComplete(String id) {
        load();
        return id != null && completedChapters.contains(id);
    }

    public static void completeChapter(String id) {
        load();
        if (id != null && !id.isBlank()) {
            completedChapters.add(id);
            save();
        }
    }

    /**
     * Each element of ids is checked on its own, so an id listed twice counts twice.
     */
    public static int completedCount(Iterable<String> ids) {
        load();
        int count = 0;
        for (String id : ids) {
            if (completedChapters.contains(id)) {
                count++;
            }
        }
        return count;
    }

    public static void completeTutorial() {
        load();
        completedVersion = TUTORIAL_VERSION;
        promptedThisSession = true;
        save();
    }

    public static void reset() {
        // Marks the state as loaded without reading the file, so the old contents are never merged
        // back before save writes the defaults.
        loaded = true;
        disabled = false;
        completedVersion = 0;
        completedChapters.clear();
        promptedThisSession = true;
        save();
    }
}
