/*
 * Draws flat 2D hologram shapes into the current pose matrix at z = 0: filled and outlined
 * rectangles, progress bars, corner brackets, thick lines, circles and eight-sided panels. Each
 * primitive that emits vertices follows the same order: set render state through a begin helper,
 * build one mesh from the shared Tesselator, submit it with drawWithShader, then call
 * restoreState. Compound shapes are built from repeated fillQuad or drawLine calls, so each piece
 * is its own draw call. The static depthTestEnabled flag is read by both the state setup and
 * textDisplayMode, so shapes and text agree on whether world geometry hides them.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;

import org.joml.Matrix4f;

/**
 * 客户端全息 UI 图形绘制工具集合。
 * <p>
 * 通过 {@link Tesselator#begin(VertexFormat.Mode, VertexFormat)} 在一次调用中获取 builder，
 * 之后 addVertex 链式调用，并通过 {@link BufferUploader#drawWithShader(com.mojang.blaze3d.vertex.MeshData)} 完成一次提交。
 * </p>
 */
public final class HologramStyle {
    /**
     * Colors are packed ARGB with alpha in the top byte, so 0x55 here is 85/255, about one-third
     * opacity.
     */
    public static final int PANEL_FILL = 0x552196F3;
    public static final int PANEL_BORDER = 0xFF64D8FF;
    public static final int PANEL_BORDER_HOVER = 0xFFFFFFFF;
    /**
     * The hover fill has alpha 0x88 (136/255, about 0.53), so it is more opaque than PANEL_FILL.
     */
    public static final int PANEL_FILL_HOVER = 0x8848C8FF;

    /**
     * Read on every draw and by textDisplayMode rather than cached, so setting it before a group
     * of draws controls whether that group is occluded by world geometry.
     */
    public static boolean depthTestEnabled;

    private HologramStyle() {
    }

    public static void fillQuad(PoseStack poseStack, float left, float top, float right, float bottom, int color) {
        beginColorState();
        BufferBuilder buffer = Tesselator.getInstance().begin(
                VertexFormat.Mode.QUADS,
                DefaultVertexFormat.POSITION_COLOR
        );
        Matrix4f matrix = poseStack.last().pose();
        // Unsigned shift then mask pulls out each byte; for 0x552196F3 this gives a = 0x55, r =
        // 0x21, g = 0x96, b = 0xF3, passed to setColor in r, g, b, a order.
        int a = color >>> 24 & 0xff;
        int r = color >>> 16 & 0xff;
        int g = color >>> 8 & 0xff;
        int b = color & 0xff;
        buffer.addVertex(matrix, left, top, 0.0F).setColor(r, g, b, a);
        buffer.addVertex(matrix, right, top, 0.0F).setColor(r, g, b, a);
        buffer.addVertex(matrix, right, bottom, 0.0F).setColor(r, g, b, a);
        buffer.addVertex(matrix, left, bottom, 0.0F).setColor(r, g, b, a);
        // The shader chosen in beginColorState is used here, so the state setup must come before
        // this call.
        BufferUploader.drawWithShader(buffer.buildOrThrow());
        // Resets to fixed values (depth test on, culling on, blend off, depth writes on), not to
        // whatever state the caller had before.
        restoreState();
    }

    /**
     * The four bands lie inside the rectangle, and each corner square is covered twice, so a
     * translucent color looks denser at the corners.
     */
    public static void strokeQuad(PoseStack poseStack, float left, float top, float right, float bottom, int color, float thickness) {
        fillQuad(poseStack, left, top, right, top + thickness, color);
        fillQuad(poseStack, left, bottom - thickness, right, bottom, color);
        fillQuad(poseStack, left, top, left + thickness, bottom, color);
        fillQuad(poseStack, right - thickness, top, right, bottom, color);
    }

    public static void fillTexturedQuad(PoseStack poseStack, ResourceLocation texture, float left, float top, float right, float bottom) {
        fillTexturedQuad(poseStack, texture, left, top, right, bottom, 0.0F, 0.0F, 1.0F, 1.0F, 0xFFFFFFFF);
    }

    /**
     * Top vertices get v1 and bottom vertices get v0, so the image is upright when top is the
     * larger y, as in a y-up space.
     */
    public static void fillTexturedQuad(PoseStack poseStack, ResourceLocation texture, float left, float top, float right, float bottom, float u0, float v0, float u1, float v1, int color) {
        beginTexturedState(texture);
        BufferBuilder buffer = Tesselator.getInstance().begin(
                VertexFormat.Mode.QUADS,
                DefaultVertexFormat.POSITION_TEX_COLOR
        );
        Matrix4f matrix = poseStack.last().pose();
        int a = color >>> 24 & 0xff;
        int r = color >>> 16 & 0xff;
        int g = color >>> 8 & 0xff;
        int b = color & 0xff;
        buffer.addVertex(matrix, left, top, 0.0F).setUv(u0, v1).setColor(r, g, b, a);
        buffer.addVertex(matrix, right, top, 0.0F).setUv(u1, v1).setColor(r, g, b, a);
        buffer.addVertex(matrix, right, bottom, 0.0F).setUv(u1, v0).setColor(r, g, b, a);
        buffer.addVertex(matrix, left, bottom, 0.0F).setUv(u0, v0).setColor(r, g, b, a);
        BufferUploader.drawWithShader(buffer.buildOrThrow());
        restoreState();
    }

    public static void fillSpriteQuad(PoseStack poseStack, TextureAtlasSprite sprite,
                                      float left, float top, float right, float bottom) {
        // A missing sprite draws nothing instead of failing.
        if (sprite == null) {
            return;
        }
        // Samples the block atlas using the sprite's UV bounds, so the sprite has to come from
        // that atlas.
        fillTexturedQuad(poseStack, InventoryMenu.BLOCK_ATLAS,
                left, top, right, bottom,
                sprite.getU0(), sprite.getV0(), sprite.getU1(), sprite.getV1(),
                0xFFFFFFFF);
    }

    public static void drawBar(PoseStack poseStack, float left, float top, float right, float bottom, float progress, int color) {
        // Clamped to 0..1; with left 0, right 0.5 and progress 0.4 the fill ends at 0.2, and a
        // progress of 1.5 fills the whole track.
        progress = Math.max(0.0F, Math.min(1.0F, progress));
        // Track, fill and border are drawn in this order; depth writes are off, so each later draw
        // simply lands on top of the one before.
        fillQuad(poseStack, left, top, right, bottom, 0x33FFFFFF);
        fillQuad(poseStack, left, top, left + (right - left) * progress, bottom, color);
        strokeQuad(poseStack, left, top, right, bottom, PANEL_BORDER, 0.003F);
    }

    /**
     * Two strips per corner form an L with arms of length size and fixed thickness 0.003; the two
     * strips of each L overlap in a small t × t square.
     */
    public static void drawCornerBrackets(PoseStack poseStack, float left, float top, float right, float bottom, float size, int color) {
        float t = 0.003F;
        fillQuad(poseStack, left, top, left + size, top + t, color);
        fillQuad(poseStack, left, top, left + t, top + size, color);
        fillQuad(poseStack, right - size, top, right, top + t, color);
        fillQuad(poseStack, right - t, top, right, top + size, color);
        fillQuad(poseStack, left, bottom - t, left + size, bottom, color);
        fillQuad(poseStack, left, bottom - size, left + t, bottom, color);
        fillQuad(poseStack, right - size, bottom - t, right, bottom, color);
        fillQuad(poseStack, right - t, bottom - size, right, bottom, color);
    }

    /**
     * Builds the line as one quad pushed half the thickness to each side of the segment; the ends
     * are cut square, so joined segments leave notches at sharp angles.
     */
    public static void drawLine(PoseStack poseStack, float x0, float y0, float x1, float y1, int color, float thickness) {
        float dx = x1 - x0;
        float dy = y1 - y0;
        float length = (float) Math.sqrt(dx * dx + dy * dy);
        // Skips zero-length segments, which would divide by zero, and lines with no thickness.
        if (length <= 1.0E-6F || thickness <= 0.0F) {
            return;
        }

        // 垂直于线段方向的半宽偏移
        float nx = (-dy / length) * thickness * 0.5F;
        // For (0,0) to (1,0) with thickness 0.1: nx = 0 and ny = 0.05, giving corners (0,0.05),
        // (1,0.05), (1,-0.05) and (0,-0.05).
        float ny = (dx / length) * thickness * 0.5F;
        beginColorState();
        BufferBuilder buffer = Tesselator.getInstance().begin(
                VertexFormat.Mode.QUADS,
                DefaultVertexFormat.POSITION_COLOR
        );
        Matrix4f matrix = poseStack.last().pose();
        int a = color >>> 24 & 0xff;
        int r = color >>> 16 & 0xff;
        int g = color >>> 8 & 0xff;
        int b = color & 0xff;
        buffer.addVertex(matrix, x0 + nx, y0 + ny, 0.0F).setColor(r, g, b, a);
        buffer.addVertex(matrix, x1 + nx, y1 + ny, 0.0F).setColor(r, g, b, a);
        buffer.addVertex(matrix, x1 - nx, y1 - ny, 0.0F).setColor(r, g, b, a);
        buffer.addVertex(matrix, x0 - nx, y0 - ny, 0.0F).setColor(r, g, b, a);
        BufferUploader.drawWithShader(buffer.buildOrThrow());
        restoreState();
    }

    public static void fillCircle(PoseStack poseStack, float cx, float cy, float radius, int segments, int color) {
        if (radius <= 0.0F) {
            return;
        }

        // Uses at least 12 segments; a request for 8 still gives 12, which is the centre plus 13
        // rim vertices.
        int steps = Math.max(12, segments);
        beginColorState();
        BufferBuilder buffer = Tesselator.getInstance().begin(
                VertexFormat.Mode.TRIANGLE_FAN,
                DefaultVertexFormat.POSITION_COLOR
        );
        Matrix4f matrix = poseStack.last().pose();
        int a = color >>> 24 & 0xff;
        int r = color >>> 16 & 0xff;
        int g = color >>> 8 & 0xff;
        int b = color & 0xff;
        buffer.addVertex(matrix, cx, cy, 0.0F).setColor(r, g, b, a);
        // The loop runs to steps inclusive, so the last rim point repeats the first and closes the
        // fan.
        for (int i = 0; i <= steps; i++) {
            double angle = (Math.PI * 2.0D * i) / steps;
            float x = cx + (float) Math.cos(angle) * radius;
            float y = cy + (float) Math.sin(angle) * radius;
            buffer.addVertex(matrix, x, y, 0.0F).setColor(r, g, b, a);
        }
        BufferUploader.drawWithShader(buffer.buildOrThrow());
        restoreState();
    }

    /**
     * Has no radius check; with radius 0 every segment has zero length and drawLine skips it, so
     * nothing is drawn. Each segment is a separate draw call.
     */
    public static void strokeCircle(PoseStack poseStack, float cx, float cy, float radius, int segments, int color, float thickness) {
        int steps = Math.max(12, segments);
        float previousX = cx + radius;
        float previousY = cy;
        for (int i = 1; i <= steps; i++) {
            double angle = (Math.PI * 2.0D * i) / steps;
            float x = cx + (float) Math.cos(angle) * radius;
            float y = cy + (float) Math.sin(angle) * radius;
            drawLine(poseStack, previousX, previousY, x, y, color, thickness);
            previousX = x;
            previousY = y;
        }
    }

    public static void fillBeveledPanel(PoseStack poseStack, float cx, float cy, float width, float height, float bevel, int color) {
        float halfW = width * 0.5F;
        float halfH = height * 0.5F;
        // Limits the bevel to 90% of the smaller half-extent so the cut corners never meet; for
        // width 2, height 1 and bevel 1, b becomes 0.45.
        float b = Math.max(0.0F, Math.min(bevel, Math.min(halfW, halfH) * 0.9F));

        // 八边形顶点（四角按 bevel 切角）
        float[] xs = new float[] {
                cx - halfW + b, cx + halfW - b, cx + halfW, cx + halfW,
                cx + halfW - b, cx - halfW + b, cx - halfW, cx - halfW
        };
        // Vertices run around the octagon starting at the left end of the max-y edge. The shape is
        // convex, so a fan from the centre covers it.
        float[] ys = new float[] {
                cy + halfH, cy + halfH, cy + halfH - b, cy - halfH + b,
                cy - halfH, cy - halfH, cy - halfH + b, cy + halfH - b
        };

        beginColorState();
        BufferBuilder buffer = Tesselator.getInstance().begin(
                VertexFormat.Mode.TRIANGLE_FAN,
                DefaultVertexFormat.POSITION_COLOR
        );
        Matrix4f matrix = poseStack.last().pose();
        int a = color >>> 24 & 0xff;
        int r = color >>> 16 & 0xff;
        int g = color >>> 8 & 0xff;
        // Named blue because b already holds the bevel size.
        int blue = color & 0xff;
        buffer.addVertex(matrix, cx, cy, 0.0F).setColor(r, g, blue, a);
        // Index 8 wraps back to 0 to close the fan.
        for (int i = 0; i <= 8; i++) {
            int idx = i % 8;
            buffer.addVertex(matrix, xs[idx], ys[idx], 0.0F).setColor(r, g, blue, a);
        }
        BufferUploader.drawWithShader(buffer.buildOrThrow());
        restoreState();
    }

    /**
     * Traces the same octagon as fillBeveledPanel with eight drawLine calls; each edge is centred
     * on the outline, and the joints are not mitered.
     */
    public static void strokeBeveledPanel(PoseStack poseStack, float cx, float cy, float width, float height, float bevel, int color, float thickness) {
        float halfW = width * 0.5F;
        float halfH = height * 0.5F;
        float b = Math.max(0.0F, Math.min(bevel, Math.min(halfW, halfH) * 0.9F));

        float[] xs = new float[] {
                cx - halfW + b, cx + halfW - b, cx + halfW, cx + halfW,
                cx + halfW - b, cx - halfW + b, cx - halfW, cx - halfW
        };
        float[] ys = new float[] {
                cy + halfH, cy + halfH, cy + halfH - b, cy - halfH + b,
                cy - halfH, cy - halfH, cy - halfH + b, cy + halfH - b
        };

        for (int i = 0; i < 8; i++) {
            int next = (i + 1) % 8;
            drawLine(poseStack, xs[i], ys[i], xs[next], ys[next], color, thickness);
        }
    }

    public static Font.DisplayMode textDisplayMode() {
        // NORMAL lets the world hide the text when depth testing is on; SEE_THROUGH keeps the text
        // visible, matching the shapes.
        return depthTestEnabled ? Font.DisplayMode.NORMAL : Font.DisplayMode.SEE_THROUGH;
    }

    private static void beginColorState() {
        beginCommonState();
        RenderSystem.setShader(GameRenderer::getPositionColorShader);
    }

    private static void beginTexturedState(ResourceLocation texture) {
        beginCommonState();
        // Binds the texture to unit 0, which the position-tex-color shader samples.
        RenderSystem.setShaderTexture(0, texture);
        RenderSystem.setShader(GameRenderer::getPositionTexColorShader);
    }

    private static void beginCommonState() {
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // With culling off, quads of either winding show, and so do panels seen from behind.
        RenderSystem.disableCull();
        // Translucent layers leave the depth buffer unchanged, so overlapping hologram pieces do
        // not reject each other and draw order decides which one shows on top.
        RenderSystem.depthMask(false);
        if (depthTestEnabled) {
            RenderSystem.enableDepthTest();
        } else {
            RenderSystem.disableDepthTest();
        }
    }

    private static void restoreState() {
        RenderSystem.depthMask(true);
        RenderSystem.enableCull();
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }
}
