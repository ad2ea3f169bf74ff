// Stand-in for the base mod's DeferredWorldShaderRenderer: the deferred world pass used under a shader pack.
package net.solocraft.client.renderer.shader;

import com.mojang.blaze3d.vertex.PoseStack;

import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import standin.Trace;

public final class DeferredWorldShaderRenderer {
    private static boolean active;

    private DeferredWorldShaderRenderer() {}

    /** Starts the pass when a shader pack is in use and no pass is running. */
    public static boolean beginWorldPass(RenderLevelStageEvent event) {
        if (active || !IrisCompat.isShaderPackInUse()) {
            return false;
        }
        active = true;
        Trace.emit("shader pass begin");
        return true;
    }

    public static PoseStack worldPoseStack(RenderLevelStageEvent event) {
        return event.getPoseStack();
    }

    public static void endWorldPass() {
        active = false;
        Trace.emit("shader pass end");
    }
}
