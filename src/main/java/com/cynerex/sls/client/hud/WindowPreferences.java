/*
 * Keeps per-window HUD position, scale offset and lock state for each SystemMenu. These states are
 * grouped into a DEFAULT profile held only in memory and three custom profiles, which are written
 * as pretty-printed JSON to sls-windows.json in the config directory. Reads go through state(),
 * which creates a State on first use in the active profile's map. Each change to a custom profile
 * rewrites the whole file through save(). The constructor creates the custom maps before load()
 * fills them in place, and load() upgrades files from an older layoutVersion and saves again so
 * the upgrade is not repeated.
 */
package com.cynerex.sls.client.hud;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.cynerex.sls.client.hud.wheel.SystemMenu;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.util.Mth;
import net.neoforged.fml.loading.FMLPaths;

final class WindowPreferences {
    /**
     * Bounds for the final window scale (global scale plus per-window offset) in getScale and
     * setScale; their difference, 0.7, is the offset limit applied when loading current-version
     * files.
     */
    static final float MIN_SCALE = 0.8F;
    static final float DEFAULT_SCALE_OFFSET = 0.0F;
    static final float MAX_SCALE = 1.5F;
    static final float SCALE_STEP = 0.05F;

    /**
     * Written into every saved file; load() compares a file's value against 2, 3, 5 and 6 to pick
     * migrations.
     */
    private static final int CURRENT_LAYOUT_VERSION = 6;
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path FILE = FMLPaths.CONFIGDIR.get().resolve("sls-windows.json");

    /**
     * DEFAULT is not persistent: its states live only in defaultRuntimeStates, are never written
     * by save(), and are wiped whenever cycleProfile makes DEFAULT active again.
     */
    private enum Profile {
        DEFAULT("Default", false),
        CUSTOM_1("Custom 1", true),
        CUSTOM_2("Custom 2", true),
        CUSTOM_3("Custom 3", true);

        private final String displayName;
        private final boolean persistent;

        Profile(String displayName, boolean persistent) {
            this.displayName = displayName;
            this.persistent = persistent;
        }
    }

    /**
     * Has an entry only for persistent profiles, created by the constructor; DEFAULT has none
     * here.
     */
    private final Map<Profile, Map<SystemMenu, State>> profiles = new EnumMap<>(Profile.class);
    private final Map<SystemMenu, State> defaultRuntimeStates = new EnumMap<>(SystemMenu.class);
    private Profile activeProfile = Profile.DEFAULT;

    WindowPreferences() {
        // The custom maps must exist before load(), because loadStates returns early on a null
        // destination and would drop every imported entry.
        for (Profile profile : Profile.values()) {
            if (profile.persistent) {
                profiles.put(profile, new EnumMap<>(SystemMenu.class));
            }
        }
        load();
    }

    private Map<SystemMenu, State> activeStates() {
        if (activeProfile == Profile.DEFAULT) {
            return defaultRuntimeStates;
        }
        return profiles.computeIfAbsent(activeProfile, ignored -> new EnumMap<>(SystemMenu.class));
    }

    /**
     * A null menu gets a fresh State that is never stored, so getters on null return zeros and the
     * default offset, and writes to it are lost.
     */
    State state(SystemMenu menu) {
        if (menu == null) {
            return new State();
        }
        return activeStates().computeIfAbsent(menu, ignored -> new State());
    }

    boolean hasPosition(SystemMenu menu) {
        if (menu == null) {
            return false;
        }
        State state = state(menu);
        if (!state.positionSaved) {
            return false;
        }
        // A missing or blank mode counts as DOME, the same default loadStates fills in. A position
        // saved under DOME reads as absent while another mode is active, but its yaw and pitch are
        // kept.
        String mode = state.layoutMode == null || state.layoutMode.isBlank()
                ? SLSVisualConfig.LayoutMode.DOME.name()
                : state.layoutMode;
        return mode.equals(SLSVisualConfig.getLayoutMode().name());
    }

    float getYaw(SystemMenu menu) {
        return state(menu).yaw;
    }

    float getPitch(SystemMenu menu) {
        return state(menu).pitch;
    }

    void savePosition(SystemMenu menu, float yaw, float pitch) {
        if (menu == null) {
            return;
        }

        State state = state(menu);
        // Yaw is wrapped into [-180, 180) before clamping, so 350 is treated as -10 before the
        // range limit applies; pitch is only clamped.
        state.yaw = Mth.clamp(Mth.wrapDegrees(yaw), -HudAnchor.MAX_WINDOW_X_OFFSET, HudAnchor.MAX_WINDOW_X_OFFSET);
        state.pitch = Mth.clamp(pitch, -HudAnchor.MAX_WINDOW_Y_OFFSET, HudAnchor.MAX_WINDOW_Y_OFFSET);
        state.positionSaved = true;
        state.layoutMode = SLSVisualConfig.getLayoutMode().name();
        // On DEFAULT the change stays in memory only.
        saveIfPersistent();
    }

    float getScale(SystemMenu menu) {
        float base = SLSVisualConfig.getGlobalUiScale();
        float offset = menu == null ? 0.0F : state(menu).scale;
        // Example: global 1.0 plus offset 0.10 gives 1.10; global 1.4 plus offset 0.30 gives 1.70,
        // clamped to 1.5.
        return Mth.clamp(roundScale(base + offset), MIN_SCALE, MAX_SCALE);
    }

    /**
     * Steps from the current final scale, so with 1.10 shown and delta 0.05 setScale receives
     * 1.15. A null menu just reports the clamped, unrounded global scale.
     */
    float adjustScale(SystemMenu menu, float delta) {
        if (menu == null) {
            return Mth.clamp(SLSVisualConfig.getGlobalUiScale(), MIN_SCALE, MAX_SCALE);
        }
        return setScale(menu, getScale(menu) + delta);
    }

    float setScale(SystemMenu menu, float value) {
        if (menu == null) {
            return Mth.clamp(roundScale(value), MIN_SCALE, MAX_SCALE);
        }
        // The requested final scale is snapped and clamped, then stored as an offset from the
        // current global scale: 1.23 snaps to 1.25, and with global 1.0 the offset is 0.25.
        float target = Mth.clamp(roundScale(value), MIN_SCALE, MAX_SCALE);
        State state = state(menu);
        state.scale = roundScale(target - SLSVisualConfig.getGlobalUiScale());
        saveIfPersistent();
        return getScale(menu);
    }

    boolean isLocked(SystemMenu menu) {
        return menu != null && state(menu).locked;
    }

    /**
     * Returns the new lock state; a null menu reports false and changes nothing.
     */
    boolean toggleLocked(SystemMenu menu) {
        if (menu == null) {
            return false;
        }
        State state = state(menu);
        state.locked = !state.locked;
        saveIfPersistent();
        return state.locked;
    }

    void resetPosition(SystemMenu menu) {
        if (menu == null) {
            return;
        }

        // Clears only the position fields; the scale offset and lock survive.
        State state = state(menu);
        state.positionSaved = false;
        state.yaw = 0.0F;
        state.pitch = 0.0F;
        state.layoutMode = null;
        saveIfPersistent();
    }

    void resetAllPositions() {
        // Covers only menus that already have a State in the active profile.
        for (State state : activeStates().values()) {
            state.positionSaved = false;
            state.yaw = 0.0F;
            state.pitch = 0.0F;
            state.layoutMode = null;
        }
        saveIfPersistent();
    }

    String cycleProfile(int direction) {
        Profile[] values = Profile.values();
        int step = direction >= 0 ? 1 : -1;
        // Any non-negative direction moves forward one profile and any negative one moves back.
        // floorMod wraps both ends, so stepping back from DEFAULT (ordinal 0) gives index 3,
        // CUSTOM_3.
        int index = Math.floorMod(activeProfile.ordinal() + step, values.length);
        activeProfile = values[index];
        if (activeProfile == Profile.DEFAULT) {
            defaultRuntimeStates.clear();
        }
        // Saves even when switching to DEFAULT, so the active profile name is persisted.
        save();
        return activeProfile.displayName;
    }

    String getActiveProfileName() {
        return activeProfile.displayName;
    }

    boolean isDefaultProfile() {
        return activeProfile == Profile.DEFAULT;
    }

    void forgetTemporaryState(SystemMenu menu) {
        // Acts only while DEFAULT is active; custom profile states are never removed here.
        if (activeProfile == Profile.DEFAULT && menu != null) {
            defaultRuntimeStates.remove(menu);
        }
    }

    void clearTemporaryDefaultStates() {
        defaultRuntimeStates.clear();
    }

    private float roundScale(float value) {
        // Snaps to the nearest multiple of SCALE_STEP: 1.23 / 0.05 = 24.6 rounds to 25, giving
        // 1.25.
        return Math.round(value / SCALE_STEP) * SCALE_STEP;
    }

    /**
     * If the file is missing, cannot be read or is not valid JSON, all profiles stay empty and
     * DEFAULT stays active.
     * A non-empty profiles map takes precedence over the top-level windows map. The windows map is
     * imported into CUSTOM_1 with every migration applied.
     */
    private void load() {
        if (!Files.isRegularFile(FILE)) return;

        boolean migrated = false;
        try (Reader reader = Files.newBufferedReader(FILE)) {
            Data data = GSON.fromJson(reader, Data.class);
            // Gson returns null for an empty file; returning here writes nothing and leaves
            // temporary states untouched.
            if (data == null) return;

            if (data.profiles != null && !data.profiles.isEmpty()) {
                // In the profile format, files before version 5 lose saved positions. Before
                // version 6 the stored scale is a multiplier of the global scale and is converted
                // to an offset.
                boolean resetOldLayoutPositions = data.layoutVersion < 5;
                boolean migrateLegacyScale = data.layoutVersion < 6;
                for (Map.Entry<String, ProfileData> profileEntry : data.profiles.entrySet()) {
                    Profile profile = parseProfile(profileEntry.getKey());
                    // Unknown names, DEFAULT and null entries are skipped, so any DEFAULT section
                    // in a file is never loaded.
                    if (profile == null || !profile.persistent || profileEntry.getValue() == null) continue;
                    Map<SystemMenu, State> destination = profiles.get(profile);
                    loadStates(profileEntry.getValue().windows, destination, false, false, resetOldLayoutPositions, migrateLegacyScale);
                }
                Profile loadedActive = parseProfile(data.activeProfile);
                activeProfile = loadedActive == null ? Profile.DEFAULT : loadedActive;
                // Any migration forces a rewrite at CURRENT_LAYOUT_VERSION further down.
                if (resetOldLayoutPositions || migrateLegacyScale) migrated = true;
            } else if (data.windows != null && !data.windows.isEmpty()) {
                // The older single-map format is imported into CUSTOM_1 with positions reset and
                // scale converted. DEFAULT stays active, and the file is always rewritten in the
                // profile format.
                boolean migratePlanar = data.layoutVersion < 2;
                boolean flattenLegacyAutoPitch = data.layoutVersion < 3;
                loadStates(data.windows, profiles.get(Profile.CUSTOM_1), migratePlanar, flattenLegacyAutoPitch, true, true);
                activeProfile = Profile.DEFAULT;
                migrated = true;
            }
        } catch (IOException | JsonParseException ignored) {
            return;
        }

        defaultRuntimeStates.clear();
        if (migrated) {
            save();
        }
    }

    /**
     * Parsed State objects are adjusted in place and stored directly in destination. Keys that are
     * not SystemMenu names make valueOf throw IllegalArgumentException and are skipped, as are
     * null states.
     */
    private void loadStates(Map<String, State> source,
                            Map<SystemMenu, State> destination,
                            boolean migratePlanar,
                            boolean flattenLegacyAutoPitch,
                            boolean resetSavedPositions,
                            boolean migrateLegacyScale) {
        if (source == null || destination == null) return;
        for (Map.Entry<String, State> entry : source.entrySet()) {
            try {
                SystemMenu menu = SystemMenu.valueOf(entry.getKey());
                State state = entry.getValue();
                if (state == null) continue;

                if (migrateLegacyScale) {
                    // A stored scale of 0 or below counts as 1.10. Example with global 1.2: 1.10 ×
                    // 1.2 = 1.32, which snaps to 1.30, so the stored offset becomes 0.10.
                    float legacyLocalScale = state.scale <= 0.0F ? 1.10F : Mth.clamp(state.scale, MIN_SCALE, MAX_SCALE);
                    float base = SLSVisualConfig.getGlobalUiScale();
                    float legacyFinalScale = Mth.clamp(roundScale(legacyLocalScale * base), MIN_SCALE, MAX_SCALE);
                    state.scale = roundScale(legacyFinalScale - base);
                } else {
                    // Current offsets are snapped and limited to ±0.7, the width of the MIN_SCALE
                    // to MAX_SCALE range.
                    state.scale = Mth.clamp(roundScale(state.scale), -0.7F, 0.7F);
                }

                // Planar conversion and pitch flattening touch only saved positions; the reset
                // step below runs after them.
                if (state.positionSaved && migratePlanar) {
                    float[] angular = HudAnchor.legacyPlanarToAngular(state.yaw, state.pitch);
                    state.yaw = angular[0];
                    state.pitch = angular[1];
                }
                if (state.positionSaved && flattenLegacyAutoPitch) {
                    state.pitch = 0.0F;
                }
                if (resetSavedPositions) {
                    state.positionSaved = false;
                    state.yaw = 0.0F;
                    state.pitch = 0.0F;
                    state.layoutMode = null;
                }
                // A saved position with no recorded mode is assigned DOME, the same default
                // hasPosition assumes.
                if (state.positionSaved && (state.layoutMode == null || state.layoutMode.isBlank())) {
                    state.layoutMode = SLSVisualConfig.LayoutMode.DOME.name();
                }

                // Applies the same wrap and clamp as savePosition, so loaded values keep the
                // limits whatever the file holds.
                state.yaw = Mth.clamp(Mth.wrapDegrees(state.yaw), -HudAnchor.MAX_WINDOW_X_OFFSET, HudAnchor.MAX_WINDOW_X_OFFSET);
                state.pitch = Mth.clamp(state.pitch, -HudAnchor.MAX_WINDOW_Y_OFFSET, HudAnchor.MAX_WINDOW_Y_OFFSET);
                destination.put(menu, state);
            } catch (IllegalArgumentException ignored) {
            }
        }
    }

    /**
     * Returns null instead of throwing for blank or unknown names, so callers can skip or fall
     * back to DEFAULT.
     */
    private Profile parseProfile(String value) {
        if (value == null || value.isBlank()) return null;
        try {
            return Profile.valueOf(value);
        } catch (IllegalArgumentException ignored) {
            return null;
        }
    }

    private void saveIfPersistent() {
        if (activeProfile.persistent) {
            save();
        }
    }

    private void save() {
        // Writes all three custom profiles, empty ones included, plus the active profile name. The
        // top-level windows map is left empty, and I/O failures are ignored, leaving memory
        // unchanged.
        Data data = new Data();
        data.layoutVersion = CURRENT_LAYOUT_VERSION;
        data.activeProfile = activeProfile.name();

        for (Profile profile : Profile.values()) {
            if (!profile.persistent) continue;
            ProfileData profileData = new ProfileData();
            Map<SystemMenu, State> states = profiles.get(profile);
            if (states != null) {
                for (Map.Entry<SystemMenu, State> entry : states.entrySet()) {
                    profileData.windows.put(entry.getKey().name(), entry.getValue());
                }
            }
            data.profiles.put(profile.name(), profileData);
        }

        try {
            Files.createDirectories(FILE.getParent());
            try (Writer writer = Files.newBufferedWriter(FILE)) {
                GSON.toJson(data, writer);
            }
        } catch (IOException ignored) {
        }
    }

    /**
     * One window's record as serialized by Gson. Scale is an offset added to the global UI scale,
     * and layoutMode holds the LayoutMode name a position was saved under, or null.
     */
    static final class State {
        boolean positionSaved;
        float yaw;
        float pitch;
        float scale = DEFAULT_SCALE_OFFSET;
        boolean locked;
        String layoutMode;
    }

    /**
     * JSON root: profiles keyed by Profile name, each holding windows keyed by SystemMenu name.
     * The top-level windows map is the older single-profile shape, read only when profiles is
     * empty.
     */
    private static final class Data {
        int layoutVersion;
        String activeProfile;
        Map<String, ProfileData> profiles = new LinkedHashMap<>();
        Map<String, State> windows = new LinkedHashMap<>();
    }

    private static final class ProfileData {
        Map<String, State> windows = new LinkedHashMap<>();
    }
}
