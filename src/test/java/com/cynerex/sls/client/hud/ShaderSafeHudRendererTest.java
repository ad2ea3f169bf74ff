/*
 * Checks that, with a shader pack on, the HUD is drawn from a captured frame inside the world
 * shader pass. The frame must be drawn exactly once per capture, never in a shadow pass, and only
 * for the player it was captured for. A trace listener records how many texts have been drawn each
 * time a shader pass line is logged.
 */
package com.cynerex.sls.client.hud;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.cynerex.sls.GameTest;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import standin.Trace;

class ShaderSafeHudRendererTest extends GameTest {
    @Test
    void shaderPackDrawsTheCapturedFrameOnceInsideTheWorldPass() {
        run("command sls debug open status", "shader on");
        List<String> drawnAt = new ArrayList<>();
        Trace.setListener(line -> {
            // Each shader pass line gets the current frame text count appended, so "begin 0" shows
            // nothing was drawn before the pass, and a non-zero count at the end shows the texts
            // were drawn inside it.
            if (line.startsWith("shader pass")) drawnAt.add(line + " " + Trace.frameTexts().size());
        });
        List<String> out = run("frame");
        // The listener is removed so it does not run during later tests.
        Trace.setListener(null);
        assertEquals("shader pass begin 0", drawnAt.get(0));
        assertEquals(2, drawnAt.size());
        assertTrue(drawnAt.get(1).startsWith("shader pass end") && !drawnAt.get(1).endsWith(" 0"));
        // The name line appears exactly once, so the status window is not also drawn outside the
        // pass.
        assertEquals(1, out.stream().filter("world NAME: Dev"::equals).count());
    }

    @Test
    void nothingIsDrawnInAShadowPass() {
        List<String> out = run("command sls debug open status", "shader on shadow", "frame");
        assertFalse(out.contains("shader pass begin"));
        assertFalse(out.contains("world NAME: Dev"));
    }

    @Test
    void aCapturedFrameIsDrawnOnceAndOnlyForItsOwnPlayer() {
        run("command sls debug open status", "shader on");
        Minecraft mc = Minecraft.getInstance();
        // An AFTER_LEVEL stage event is built by hand, so pending frames can be rendered without
        // running a whole frame.
        RenderLevelStageEvent afterLevel = new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_LEVEL,
                new PoseStack(), mc.gameRenderer.getMainCamera(), mc.getTimer());
        Trace.clearLines();
        ShaderSafeHudRenderer.captureFrame(new PoseStack(), Vec3.ZERO, mc.player, 0F);
        ShaderSafeHudRenderer.renderPendingFrame(afterLevel);
        // A second render with no new capture must draw nothing, because the first render already
        // consumed the pending frame.
        ShaderSafeHudRenderer.renderPendingFrame(afterLevel);
        // A new LocalPlayer with the same UUID and name is still a different player object, so its
        // frame must not be drawn; only one begin/end pair is expected for all three renders.
        ShaderSafeHudRenderer.captureFrame(new PoseStack(), Vec3.ZERO, new LocalPlayer(mc.level, mc.player.getUUID(), "Dev"), 0F);
        ShaderSafeHudRenderer.renderPendingFrame(afterLevel);
        assertEquals(List.of("shader pass begin", "shader pass end"), Trace.lines());
    }
}
