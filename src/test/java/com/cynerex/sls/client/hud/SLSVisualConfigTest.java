/*
 * Checks that the visual settings read a hand-edited properties file and correct its values. A
 * scale that is too high is clamped, an unknown layout mode falls back to a default, and a valid
 * boolean is kept. It then checks that setting the scale snaps or clamps the value and rewrites
 * the file with every key. The config directory and the file are prepared in static setup before
 * the test touches SLSVisualConfig.
 */
package com.cynerex.sls.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.neoforged.fml.loading.FMLPaths;

class SLSVisualConfigTest {
    @TempDir
    static Path config;

    @BeforeAll
    static void handEditedFile() throws IOException {
        // The config directory is pointed at the temporary folder before the file is written, so
        // loading and saving both go through it.
        FMLPaths.CONFIGDIR.set(config);
        Files.writeString(config.resolve("sls-visual.properties"), "globalUiScale=2.0\nlayoutMode=sideways\nopeningAnimations=false\n");
    }

    @Test
    void loadClampsAndFallsBackAndSaveRewritesAllFourKeys() throws IOException {
        // The file holds 2.0, but 1.30 is expected, the upper bound; "sideways" is no layout mode,
        // so DOME is used instead.
        assertEquals(1.30F, SLSVisualConfig.getGlobalUiScale());
        assertEquals(SLSVisualConfig.LayoutMode.DOME, SLSVisualConfig.getLayoutMode());
        assertFalse(SLSVisualConfig.isOpeningAnimationsEnabled());
        // Each setter returns the value it actually kept: 1.12 comes back as 1.10 within a small
        // tolerance, and 0.1 is raised to the lower bound 0.80.
        assertEquals(1.10F, SLSVisualConfig.setGlobalUiScale(1.12F), 1.0E-4F);
        assertEquals(0.80F, SLSVisualConfig.setGlobalUiScale(0.1F));

        Properties saved = new Properties();
        try (Reader reader = Files.newBufferedReader(config.resolve("sls-visual.properties"))) {
            saved.load(reader);
        }
        // The hand-edited file had only three keys, yet menuAntiShake is saved too, so a save
        // writes every setting, not just those that were read.
        assertEquals(Set.of("menuAntiShake", "globalUiScale", "layoutMode", "openingAnimations"), saved.stringPropertyNames());
        assertEquals("0.8", saved.getProperty("globalUiScale"));
        assertEquals("DOME", saved.getProperty("layoutMode"));
        assertEquals("false", saved.getProperty("openingAnimations"));
    }
}
