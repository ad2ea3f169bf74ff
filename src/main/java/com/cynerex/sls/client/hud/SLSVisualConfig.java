/*
 * Keeps four client visual settings in static fields. They are loaded once, lazily, from
 * sls-visual.properties on the first getter or setter call, and the whole file is rewritten by
 * each setter that changes a value. The UI scale is snapped to 0.05 steps and clamped to 0.80
 * through 1.30, both when set and when read from the file. A missing key keeps the built-in
 * default, an unparsable scale falls back to 1.10 and an unknown layout mode to DOME. Read and
 * write errors are swallowed.
 */
package com.cynerex.sls.client.hud;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;
import java.util.Properties;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Client-side visual settings for the Solo Leveling system window, stored in
 * a local properties file in the config directory.
 */
public final class SLSVisualConfig {
    public static final float MIN_GLOBAL_UI_SCALE = 0.80F;
    public static final float DEFAULT_GLOBAL_UI_SCALE = 1.10F;
    public static final float MAX_GLOBAL_UI_SCALE = 1.30F;
    public static final float GLOBAL_UI_SCALE_STEP = 0.05F;

    /**
     * Window placement mode, persisted in the config file.
     */
    public enum LayoutMode {
        DOME,
        SURROUND;

        /**
         * Alternates between the two modes, so calling it twice returns the starting mode.
         */
        public LayoutMode next() {
            return this == DOME ? SURROUND : DOME;
        }
    }

    private static final Path CONFIG_FILE = FMLPaths.CONFIGDIR.get().resolve("sls-visual.properties");
    private static final String KEY_MENU_ANTI_SHAKE = "menuAntiShake";
    private static final String KEY_GLOBAL_UI_SCALE = "globalUiScale";
    private static final String KEY_LAYOUT_MODE = "layoutMode";
    private static final String KEY_OPENING_ANIMATIONS = "openingAnimations";

    /**
     * Built-in defaults, kept when the file or a key is absent.
     */
    private static boolean menuAntiShake = true;
    private static float globalUiScale = DEFAULT_GLOBAL_UI_SCALE;
    private static LayoutMode layoutMode = LayoutMode.DOME;
    private static boolean openingAnimations = true;
    private static boolean loaded;

    private SLSVisualConfig() {
    }

    public static boolean isMenuAntiShakeEnabled() {
        ensureLoaded();
        return menuAntiShake;
    }

    public static void toggleMenuAntiShake() {
        setMenuAntiShakeEnabled(!isMenuAntiShakeEnabled());
    }

    public static void setMenuAntiShakeEnabled(boolean enabled) {
        ensureLoaded();
        // An unchanged value causes no file write; the same pattern is used in the other setters.
        if (menuAntiShake == enabled) {
            return;
        }
        menuAntiShake = enabled;
        save();
    }

    public static float getGlobalUiScale() {
        ensureLoaded();
        return globalUiScale;
    }

    public static float setGlobalUiScale(float value) {
        ensureLoaded();
        // Snaps to the nearest 0.05 step before clamping. For example, 1.12 / 0.05 = 22.4 rounds
        // to 22, giving 1.10, and 1.50 rounds to 30 steps, giving 1.50, which is clamped to 1.30.
        float rounded = Math.round(value / GLOBAL_UI_SCALE_STEP) * GLOBAL_UI_SCALE_STEP;
        float clamped = Math.max(MIN_GLOBAL_UI_SCALE, Math.min(MAX_GLOBAL_UI_SCALE, rounded));
        // Compares the snapped value exactly and returns the value actually stored, which may
        // differ from the argument.
        if (Float.compare(globalUiScale, clamped) == 0) {
            return globalUiScale;
        }
        globalUiScale = clamped;
        save();
        return globalUiScale;
    }

    public static float adjustGlobalUiScale(int direction) {
        // Direction 0 counts as an increase. At 1.30, an increase gives 1.35, which clamps back to
        // 1.30, so nothing is saved.
        float step = direction >= 0 ? GLOBAL_UI_SCALE_STEP : -GLOBAL_UI_SCALE_STEP;
        return setGlobalUiScale(getGlobalUiScale() + step);
    }

    public static LayoutMode getLayoutMode() {
        ensureLoaded();
        return layoutMode;
    }

    public static void setLayoutMode(LayoutMode mode) {
        ensureLoaded();
        // A null argument selects DOME.
        LayoutMode safe = mode == null ? LayoutMode.DOME : mode;
        if (layoutMode == safe) {
            return;
        }
        layoutMode = safe;
        save();
    }

    public static LayoutMode cycleLayoutMode() {
        LayoutMode next = getLayoutMode().next();
        setLayoutMode(next);
        return next;
    }

    public static boolean isOpeningAnimationsEnabled() {
        ensureLoaded();
        return openingAnimations;
    }

    public static void toggleOpeningAnimations() {
        setOpeningAnimationsEnabled(!isOpeningAnimationsEnabled());
    }

    public static void setOpeningAnimationsEnabled(boolean enabled) {
        ensureLoaded();
        if (openingAnimations == enabled) {
            return;
        }
        openingAnimations = enabled;
        save();
    }

    private static void ensureLoaded() {
        if (loaded) {
            return;
        }
        // Marked loaded before the file checks, so a missing or unreadable file is not retried on
        // later calls.
        loaded = true;

        if (!Files.isRegularFile(CONFIG_FILE)) {
            return;
        }

        Properties properties = new Properties();
        try (InputStream input = Files.newInputStream(CONFIG_FILE)) {
            properties.load(input);
            String shakeValue = properties.getProperty(KEY_MENU_ANTI_SHAKE);
            if (shakeValue != null) {
                // Boolean.parseBoolean gives true only for "true" in any letter case; any other
                // text turns the setting off.
                menuAntiShake = Boolean.parseBoolean(shakeValue.trim());
            }
            String scaleValue = properties.getProperty(KEY_GLOBAL_UI_SCALE);
            if (scaleValue != null) {
                try {
                    float parsed = Float.parseFloat(scaleValue.trim());
                    float rounded = Math.round(parsed / GLOBAL_UI_SCALE_STEP) * GLOBAL_UI_SCALE_STEP;
                    // Applies the same snapping and clamping as setGlobalUiScale, so an edited
                    // file cannot push the scale out of range.
                    globalUiScale = Math.max(MIN_GLOBAL_UI_SCALE, Math.min(MAX_GLOBAL_UI_SCALE, rounded));
                } catch (NumberFormatException ignored) {
                    globalUiScale = DEFAULT_GLOBAL_UI_SCALE;
                }
            }
            String modeValue = properties.getProperty(KEY_LAYOUT_MODE);
            if (modeValue != null) {
                try {
                    // Case-insensitive, so "surround" in the file selects SURROUND.
                    layoutMode = LayoutMode.valueOf(modeValue.trim().toUpperCase(Locale.ROOT));
                } catch (IllegalArgumentException ignored) {
                    layoutMode = LayoutMode.DOME;
                }
            }
            String animationValue = properties.getProperty(KEY_OPENING_ANIMATIONS);
            if (animationValue != null) {
                openingAnimations = Boolean.parseBoolean(animationValue.trim());
            }
        } catch (IOException ignored) {
            // Unreadable file: keep the values loaded so far.
        }
    }

    private static void save() {
        Properties properties = new Properties();
        properties.setProperty(KEY_MENU_ANTI_SHAKE, Boolean.toString(menuAntiShake));
        properties.setProperty(KEY_GLOBAL_UI_SCALE, Float.toString(globalUiScale));
        // The enum name written here is the form that valueOf accepts when the file is loaded.
        properties.setProperty(KEY_LAYOUT_MODE, layoutMode.name());
        properties.setProperty(KEY_OPENING_ANIMATIONS, Boolean.toString(openingAnimations));

        try {
            // Creates the config directory if needed; each save overwrites the file with all four
            // keys.
            Files.createDirectories(CONFIG_FILE.getParent());
            try (OutputStream output = Files.newOutputStream(CONFIG_FILE)) {
                properties.store(output, "Solo Leveling System visual/interface settings");
            }
        } catch (IOException ignored) {
            // Write failures are ignored; the in-memory settings stay active.
        }
    }
}
