// Stand-in for Mojang's RenderSystem (rendering only: state calls do nothing; the projection and texture are kept).
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.vertex.VertexSorting;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import org.joml.Matrix4f;

public final class RenderSystem {
    private static Matrix4f projection = new Matrix4f();
    private static VertexSorting vertexSorting = VertexSorting.DISTANCE_TO_ORIGIN;
    private static ResourceLocation shaderTexture;

    private RenderSystem() {}

    /**
     * Ignores the supplier, which Minecraft's RenderSystem makes the active shader.
     */
    public static void setShader(Supplier<ShaderInstance> shader) {
    }

    /**
     * Ignores the unit and keeps one texture for all units; Minecraft's RenderSystem keeps one per
     * unit.
     */
    public static void setShaderTexture(int unit, ResourceLocation texture) {
        shaderTexture = texture;
    }

    /** Stand-in: the texture textured shapes are drawn with. */
    public static ResourceLocation getShaderTexture() {
        return shaderTexture;
    }

    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void depthMask(boolean write) {
    }

    public static Matrix4f getProjectionMatrix() {
        return projection;
    }

    public static VertexSorting getVertexSorting() {
        return vertexSorting;
    }

    public static void setProjectionMatrix(Matrix4f matrix, VertexSorting sorting) {
        projection = matrix;
        vertexSorting = sorting;
    }
}
