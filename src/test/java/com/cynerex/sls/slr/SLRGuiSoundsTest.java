/*
 * Checks SLRGuiSounds against a temporary config folder that holds only the old-named audio file,
 * set to volume 0.3. The volume reads as 30 percent, one decrease gives 20 and writes it to the
 * new-named file, and the old file stays as it was. The select and hover sounds share one 90 ms
 * cooldown.
 */
package com.cynerex.sls.slr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.neoforged.fml.loading.FMLPaths;
import standin.Trace;

class SLRGuiSoundsTest {
    @TempDir
    static Path config;

    @BeforeAll
    static void legacyAudioFileOnly() throws IOException {
        FMLPaths.CONFIGDIR.set(config);
        Files.writeString(config.resolve("slrsystemaddon-audio.properties"), "volume=0.3\n");
    }

    @Test
    void legacyVolumeIsReadAndSavedUnderTheNewName() throws IOException {
        assertEquals(30, SLRGuiSounds.getVolumePercent());
        SLRGuiSounds.decreaseVolume();
        assertEquals(20, SLRGuiSounds.getVolumePercent());
        assertEquals("volume=0.2", Files.readAllLines(config.resolve("sls-audio.properties")).get(2));
        assertEquals("volume=0.3\n", Files.readString(config.resolve("slrsystemaddon-audio.properties")));
    }

    @Test
    void soundsShareOne90msCooldown() throws InterruptedException {
        // Waits out any cooldown left over from the other test; Trace then gets one line per sound
        // that plays.
        Thread.sleep(100);
        Trace.clearLines();
        SLRGuiSounds.select();
        SLRGuiSounds.hover();
        assertEquals(1, Trace.lines().size());
        Thread.sleep(100);
        SLRGuiSounds.hover();
        assertEquals(2, Trace.lines().size());
    }
}
