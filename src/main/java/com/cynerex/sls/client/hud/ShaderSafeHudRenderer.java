package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.solocraft.client.renderer.shader.DeferredWorldShaderRenderer;
import net.solocraft.client.renderer.shader.IrisCompat;

import org.slf4j.Logger;

/**
 * Renders the SLS holograms while a shader pack is active.
 *
 * <p>A frame is captured earlier in the level render and drawn later at
 * {@code AFTER_LEVEL} inside a deferred world shader pass.
 */
public final class ShaderSafeHudRenderer {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * Null means nothing has been logged yet. After that, a log line is written only when the mode
     * changes, not on every frame.
     */
    private static Boolean lastLoggedShaderSafe;
    private static CapturedFrame pendingFrame;

    private ShaderSafeHudRenderer() {
    }

    public static boolean shouldUseShaderSafePath() {
        boolean shaderSafe = IrisCompat.isShaderPackInUse();
        // The null check must come first, because comparing a null Boolean with a boolean throws
        // during unboxing.
        if (lastLoggedShaderSafe == null || lastLoggedShaderSafe != shaderSafe) {
            lastLoggedShaderSafe = shaderSafe;
            LOGGER.info("[SLS] Renderer mode: {}", shaderSafe ? "SHADER_SAFE" : "VANILLA");
        }
        return shaderSafe;
    }

    public static void captureFrame(PoseStack poseStack, Vec3 cameraPos, LocalPlayer player,
                                    float partialTick) {
        // Missing inputs discard any earlier capture, so a stale frame is never drawn.
        if (cameraPos == null || player == null) {
            pendingFrame = null;
            return;
        }

        pendingFrame = new CapturedFrame(cameraPos, player, partialTick);
    }

    public static void clearPendingFrame() {
        pendingFrame = null;
    }

    public static void renderPendingFrame(RenderLevelStageEvent event) {
        CapturedFrame frame = pendingFrame;
        // The frame is taken and cleared before any check, so each capture is rendered at most
        // once even when rejected.
        pendingFrame = null;
        if (frame == null
                || event == null
                || event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) {
            return;
        }

        Minecraft mc = Minecraft.getInstance();
        // A frame captured for a different player instance, or with no level loaded, is dropped.
        if (mc.player == null || mc.player != frame.player || mc.level == null) {
            return;
        }

        SystemHudManager hud = SystemHudManager.get();
        // The shader pack state is checked again because it may change between capture and render.
        // Shadow passes are skipped.
        if (!hud.shouldRender()
                || !IrisCompat.isShaderPackInUse()
                || IrisCompat.isRenderingShadowPass()) {
            return;
        }

        // endWorldPass runs only after a successful begin, and the finally block ensures it runs
        // even if rendering throws.
        if (!DeferredWorldShaderRenderer.beginWorldPass(event)) {
            return;
        }
        try {
            PoseStack worldPoseStack = DeferredWorldShaderRenderer.worldPoseStack(event);
            hud.render(worldPoseStack, frame.cameraPos, frame.player, frame.partialTick);
            // Flush the buffered HUD geometry before the world pass ends.
            mc.renderBuffers().bufferSource().endBatch();
        } finally {
            DeferredWorldShaderRenderer.endWorldPass();
        }
    }

    private record CapturedFrame(Vec3 cameraPos, LocalPlayer player, float partialTick) {
    }
}
