/*
 * Tests how window preferences are stored in the windows JSON file inside a temporary config
 * directory. It covers the Default profile, which is never written, and three custom profiles that
 * are. It covers migration of older layout versions, recovery from a truncated file, and reloading
 * after a restart. Each new WindowPreferences reads the file on construction, so the helpers write
 * the JSON first and the tests build fresh instances to simulate restarts.
 */
package com.cynerex.sls.client.hud;

import static com.cynerex.sls.client.hud.wheel.SystemMenu.STATUS;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.cynerex.sls.client.hud.wheel.SystemMenu;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.neoforged.fml.loading.FMLPaths;

class WindowPreferencesTest {
    /**
     * Template for a file with one custom profile holding a saved STATUS position at yaw 30; the
     * layout version and scale are filled in by each test.
     */
    private static final String PROFILE_FILE = "{\"layoutVersion\": %d, \"activeProfile\": \"CUSTOM_2\", \"profiles\": "
            + "{\"CUSTOM_2\": {\"windows\": {\"STATUS\": {\"positionSaved\": true, \"yaw\": 30, \"scale\": %s}}}}}";

    @TempDir
    static Path config;

    @BeforeAll
    static void configDir() {
        FMLPaths.CONFIGDIR.set(config);
    }

    private static WindowPreferences load(String json) throws IOException {
        // The file is written before construction because the constructor is what loads it.
        Files.writeString(config.resolve("sls-windows.json"), json);
        return new WindowPreferences();
    }

    private static JsonObject saved() throws IOException {
        return JsonParser.parseString(Files.readString(config.resolve("sls-windows.json"))).getAsJsonObject();
    }

    @Test
    void defaultProfileIsNeverWritten() throws IOException {
        // With no file, lock and position changes on the Default profile stay in memory and no
        // file is created.
        Files.deleteIfExists(config.resolve("sls-windows.json"));
        WindowPreferences preferences = new WindowPreferences();
        preferences.toggleLocked(STATUS);
        preferences.savePosition(STATUS, 10.0F, 5.0F);
        assertFalse(Files.exists(config.resolve("sls-windows.json")));

        // Moving forward from Default gives Custom 1, where the lock set on Default does not
        // apply.
        assertEquals("Custom 1", preferences.cycleProfile(1));
        assertFalse(preferences.isLocked(STATUS));
        preferences.toggleLocked(STATUS);
        // Moving back shows Default still unlocked, while the lock set on Custom 1 reaches the
        // file along with DEFAULT as the active profile.
        assertEquals("Default", preferences.cycleProfile(-1));
        assertFalse(preferences.isLocked(STATUS));
        JsonObject json = saved();
        assertEquals("DEFAULT", json.get("activeProfile").getAsString());
        JsonObject profiles = json.getAsJsonObject("profiles");
        // Only the three custom profiles are written; Default is never a key under profiles, even
        // while active.
        assertEquals(Set.of("CUSTOM_1", "CUSTOM_2", "CUSTOM_3"), profiles.keySet());
        assertTrue(profiles.getAsJsonObject("CUSTOM_1").getAsJsonObject("windows").getAsJsonObject("STATUS").get("locked").getAsBoolean());
    }

    @Test
    void legacyTopLevelWindowsAreImportedIntoCustom1() throws IOException {
        // A version-4 file with top-level windows and no profiles is imported into Custom 1,
        // Default stays active, and the file is rewritten at version 6.
        WindowPreferences preferences = load("{\"layoutVersion\": 4, \"windows\": {\"STATUS\": "
                + "{\"positionSaved\": true, \"yaw\": 30, \"scale\": 1.2, \"locked\": true}}}");
        assertEquals("Default", preferences.getActiveProfileName());
        assertEquals(6, saved().get("layoutVersion").getAsInt());
        preferences.cycleProfile(1);
        assertTrue(preferences.isLocked(STATUS));
        // The imported window loses its position but keeps its lock, and its scale of 1.2 reads as
        // 1.30.
        assertFalse(preferences.hasPosition(STATUS));
        assertEquals(1.30F, preferences.getScale(STATUS), 1.0E-4F);
    }

    @Test
    void olderLayoutVersionsDropPositionsAndConvertScale() throws IOException {
        // Versions 4 and 5 both read a stored 1.2 as 1.30; only version 4 drops the saved
        // position.
        WindowPreferences version4 = load(PROFILE_FILE.formatted(4, "1.2"));
        assertEquals("Custom 2", version4.getActiveProfileName());
        assertFalse(version4.hasPosition(STATUS));
        assertEquals(1.30F, version4.getScale(STATUS), 1.0E-4F);

        WindowPreferences version5 = load(PROFILE_FILE.formatted(5, "1.2"));
        assertTrue(version5.hasPosition(STATUS));
        assertEquals(30.0F, version5.getYaw(STATUS));
        assertEquals(1.30F, version5.getScale(STATUS), 1.0E-4F);

        // From version 6 on, scale is already an offset from the global scale (1.10).
        WindowPreferences version6 = load(PROFILE_FILE.formatted(6, "0.1"));
        assertTrue(version6.hasPosition(STATUS));
        // A stored 0.1 added to the global 1.10 gives 1.20.
        assertEquals(1.20F, version6.getScale(STATUS), 1.0E-4F);
    }

    @Test
    void aTruncatedFileStartsWithEmptyProfiles() throws IOException {
        // The first 80 characters are not valid JSON, so loading falls back to Default and empty
        // profiles; two forward cycles reach Custom 2, which then has no position.
        WindowPreferences preferences = load(PROFILE_FILE.formatted(6, "0.1").substring(0, 80));
        assertEquals("Default", preferences.getActiveProfileName());
        preferences.cycleProfile(1);
        preferences.cycleProfile(1);
        assertFalse(preferences.hasPosition(STATUS));
    }

    @Test
    void customProfileSurvivesARestartAndDefaultDoesNot() throws IOException {
        Files.deleteIfExists(config.resolve("sls-windows.json"));
        WindowPreferences saved = new WindowPreferences();
        saved.cycleProfile(1);
        // The stored 200 and -60 are expected to come back from a new instance as yaw -150 and
        // pitch -46, so saving adjusts the values rather than storing them raw.
        saved.savePosition(STATUS, 200.0F, -60.0F);
        saved.toggleLocked(STATUS);

        WindowPreferences loaded = new WindowPreferences();
        assertEquals("Custom 1", loaded.getActiveProfileName());
        assertTrue(loaded.hasPosition(STATUS));
        assertEquals(-150.0F, loaded.getYaw(STATUS));
        assertEquals(-46.0F, loaded.getPitch(STATUS));
        assertTrue(loaded.isLocked(STATUS));

        loaded.cycleProfile(-1);
        // Back on Default, the INVENTORY position is not written, so the next instance sees
        // Default active and no INVENTORY position.
        loaded.savePosition(SystemMenu.INVENTORY, 10.0F, 0.0F);
        WindowPreferences restarted = new WindowPreferences();
        assertEquals("Default", restarted.getActiveProfileName());
        assertFalse(restarted.hasPosition(SystemMenu.INVENTORY));
    }
}
