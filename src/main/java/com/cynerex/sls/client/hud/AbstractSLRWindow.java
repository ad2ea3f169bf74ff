/*
 * Draws world-space panel windows and their buttons, text and item icons, and records the
 * clickable rectangles that make up each window. Subclasses register hit rectangles with
 * addElement, or with addCloseButton for the close and lock pair, and then draw each frame with
 * the HologramStyle quad helpers, the text helpers and the item helpers. Every text helper strips
 * formatting codes and runs through SLSLang.text. It then picks a scale that shrinks the text to
 * fit a width, but never below a given minimum, and ends in renderTextInternal. Item drawing fits
 * each baked model into a square using bounds measured once per model. The buffers and the bounds
 * cache are static, so every window shares them.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.platform.Lighting;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.ByteBufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.cynerex.sls.client.SLSLang;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.model.data.ModelData;

import org.joml.Matrix4f;
import org.joml.Vector4f;
import org.lwjgl.opengl.GL11;

/**
 * Shared SLR-style panel rendering helpers for system windows.
 */
public abstract class AbstractSLRWindow implements SystemWindow {
    /**
     * Z offset that lifts item models off the panel plane; item counts use the larger 0.018 offset
     * so their text sits in front of the item.
     */
    private static final float ITEM_SURFACE_OFFSET = 0.012f;
    private static final float ITEM_COUNT_SURFACE_OFFSET = 0.018f;
    /**
     * Item buffer source with a dedicated buffer for each glint render type. Glint layers then get
     * their own storage instead of competing with the base item layer for the single 2048-byte
     * shared buffer.
     */
    private static final MultiBufferSource.BufferSource HUD_ITEM_BUFFERS = createHudItemBuffers();
    /**
     * Text buffer source; renderTextInternal flushes it after each string, so 4096 bytes only has
     * to hold one string's glyphs.
     */
    private static final MultiBufferSource.BufferSource HUD_TEXT_BUFFERS = MultiBufferSource.immediate(new ByteBufferBuilder(4096));
    /**
     * Model bounds cache keyed by object identity, so each distinct BakedModel instance is
     * measured once by boundsFor and reused afterwards.
     */
    private static final Map<BakedModel, ItemModelBounds> HUD_ITEM_BOUNDS = new IdentityHashMap<>();

    private static MultiBufferSource.BufferSource createHudItemBuffers() {
        // A LinkedHashMap keeps the glint types in the order they are added here.
        Map<RenderType, ByteBufferBuilder> fixed = new LinkedHashMap<>();
        addFixedBuffer(fixed, RenderType.glint());
        addFixedBuffer(fixed, RenderType.glintTranslucent());
        addFixedBuffer(fixed, RenderType.entityGlint());
        addFixedBuffer(fixed, RenderType.entityGlintDirect());
        addFixedBuffer(fixed, RenderType.armorEntityGlint());
        return MultiBufferSource.immediateWithBuffers(fixed, new ByteBufferBuilder(2048));
    }

    private static void addFixedBuffer(Map<RenderType, ByteBufferBuilder> fixed, RenderType type) {
        // Uses the render type's own suggested buffer size, but never less than 256 bytes.
        fixed.put(type, new ByteBufferBuilder(Math.max(256, type.bufferSize())));
    }

    /**
     * Hit rectangles in panel coordinates; getElements hands out this same list rather than a
     * copy.
     */
    protected final List<UIElement> elements = new ArrayList<>();
    /**
     * Spherical placement offsets in degrees, written only by setSphericalOffset.
     */
    private float yawOffset;
    private float pitchOffset;
    /**
     * Both button fields stay null until addCloseButton runs, and the render methods skip a null
     * button.
     */
    private UIElement closeButton;
    private UIElement lockButton;

    protected UIElement addElement(float x0, float y0, float x1, float y1, Consumer<LocalPlayer> action) {
        UIElement element = new UIElement(x0, y0, x1, y1, action);
        this.elements.add(element);
        return element;
    }

    protected void addCloseButton(float width, float height) {
        // Coordinates are centred on the panel origin with y growing upward. With width 1.0 and
        // height 0.6: right = 0.482 and top = 0.282. The close box spans x 0.427..0.482, and the
        // lock box ends 0.010 further left, spanning x 0.362..0.417, with the same y 0.227..0.282.
        float right = width * 0.5f - 0.018f;
        float top = height * 0.5f - 0.018f;
        float size = 0.055f;
        float gap = 0.010f;
        this.closeButton = addElement(right - size, top - size, right, top,
                player -> SystemHudManager.get().closeWindow(this));
        float lockRight = right - size - gap;
        this.lockButton = addElement(lockRight - size, top - size, lockRight, top,
                player -> SystemHudManager.get().toggleWindowLock(this));
    }

    protected void renderCloseButton(PoseStack poseStack) {
        // The lock button is drawn before the close button. Each checks its own field for null, so
        // a window without addCloseButton draws neither.
        renderLockButton(poseStack);
        if (this.closeButton == null) {
            return;
        }
        int fill = this.closeButton.isHovered() ? 0x665FE4FF : 0x221F9AD6;
        int border = this.closeButton.isHovered() ? 0xFFFFFFFF : 0xFF64D8FF;
        HologramStyle.fillQuad(poseStack, this.closeButton.x0, this.closeButton.y0, this.closeButton.x1, this.closeButton.y1, fill);
        HologramStyle.strokeQuad(poseStack, this.closeButton.x0, this.closeButton.y0, this.closeButton.x1, this.closeButton.y1, border, 0.003f);
        drawCenteredFittedTextInRect(poseStack, "X", this.closeButton.x0, this.closeButton.y0, this.closeButton.x1, this.closeButton.y1, 0xFFFFFFFF, 0.0043f, 0.0034f);
    }

    private void renderLockButton(PoseStack poseStack) {
        if (this.lockButton == null) {
            return;
        }
        boolean locked = SystemHudManager.get().isWindowLocked(this);
        // Hover takes priority over the locked state. An unhovered locked button gets a brighter
        // fill and a white border so the state is visible without hovering.
        int fill = this.lockButton.isHovered() ? 0x665FE4FF : locked ? 0x4435BFF0 : 0x221F9AD6;
        int border = this.lockButton.isHovered() ? 0xFFFFFFFF : locked ? 0xFFFFFFFF : 0xFF64D8FF;
        HologramStyle.fillQuad(poseStack, this.lockButton.x0, this.lockButton.y0, this.lockButton.x1, this.lockButton.y1, fill);
        HologramStyle.strokeQuad(poseStack, this.lockButton.x0, this.lockButton.y0, this.lockButton.x1, this.lockButton.y1, border, 0.003f);
        float cx = (this.lockButton.x0 + this.lockButton.x1) * 0.5f;
        float cy = (this.lockButton.y0 + this.lockButton.y1) * 0.5f;
        float bodyHalfW = 0.012f;
        float bodyHalfH = 0.009f;
        // Padlock icon: a solid body from cy-0.011 to cy+0.007 and a shackle outline from cy+0.004
        // to cy+0.020. When unlocked, a patch in the button's fill colour covers the right side of
        // the shackle so it reads as open.
        HologramStyle.fillQuad(poseStack, cx - bodyHalfW, cy - 0.011f, cx + bodyHalfW, cy + 0.007f, locked ? 0xFFFFFFFF : 0xCCBFEFFF);
        HologramStyle.strokeQuad(poseStack, cx - 0.009f, cy + 0.004f, cx + 0.009f, cy + 0.020f, border, 0.0025f);
        if (!locked) {
            HologramStyle.fillQuad(poseStack, cx + 0.006f, cy + 0.014f, cx + 0.015f, cy + 0.021f, fill);
        }
    }

    protected void drawPanelTexture(PoseStack poseStack, ResourceLocation texture, float width, float height) {
        // Stretches the whole texture (UV 0..1) over the panel rectangle centred on the origin,
        // tinted with alpha 0xB8 so the panel stays partly see-through.
        HologramStyle.fillTexturedQuad(poseStack, texture, -width * 0.5f, -height * 0.5f, width * 0.5f, height * 0.5f,
                0.0f, 0.0f, 1.0f, 1.0f, 0xB8FFFFFF);
    }

    protected void drawWindowTitle(PoseStack poseStack, String title, float x0, float y0, float x1, float y1, int accentColor, float maxScale) {
        // Keeps the accent's RGB but forces full alpha, so 0x3364D8FF becomes 0xFF64D8FF; lower
        // alphas are then OR-ed back in for the border and bottom strip.
        int accent = (0xFF000000 | (accentColor & 0x00FFFFFF));
        HologramStyle.fillQuad(poseStack, x0, y0, x1, y1, 0xE2081016);
        HologramStyle.strokeQuad(poseStack, x0, y0, x1, y1, 0xEE000000 | (accent & 0x00FFFFFF), 0.0027f);
        HologramStyle.fillQuad(poseStack, x0 + 0.004f, y0 + 0.004f, x0 + 0.011f, y1 - 0.004f, accent);
        HologramStyle.fillQuad(poseStack, x0 + 0.011f, y0 + 0.003f, x1 - 0.004f, y0 + 0.007f, accent);
        HologramStyle.fillQuad(poseStack, x0 + 0.011f, y1 - 0.007f, x1 - 0.004f, y1 - 0.004f, 0x66000000 | (accent & 0x00FFFFFF));
        // The text starts 0.016 in, clear of the accent bar that ends at x0+0.011. The scale range
        // is derived from maxScale: with maxScale 0.004 the upper limit is 0.00456 and the lower
        // limit is max(0.00335, 0.0032) = 0.00335.
        drawCenteredBoldFittedTextInRect(poseStack, title, x0 + 0.016f, y0, x1 - 0.006f, y1, 0xFFFFFFFF, maxScale * 1.14f, Math.max(0.00335f, maxScale * 0.8f));
    }

    protected void drawReadabilityBand(PoseStack poseStack, float x0, float y0, float x1, float y1, int accentColor) {
        int accent = (0xFF000000 | (accentColor & 0x00FFFFFF));
        HologramStyle.fillQuad(poseStack, x0, y0, x1, y1, 0xB4081016);
        HologramStyle.strokeQuad(poseStack, x0, y0, x1, y1, 0x66000000 | (accent & 0x00FFFFFF), 0.0018f);
    }

    protected void drawTechFramePanel(PoseStack poseStack, float x0, float y0, float x1, float y1,
                                      int fillColor, int borderColor, float borderThickness) {
        HologramStyle.fillQuad(poseStack, x0, y0, x1, y1, fillColor);
        HologramStyle.strokeQuad(poseStack, x0, y0, x1, y1, borderColor, borderThickness);
        // Corner brackets 0.040 long are drawn over the border in the same colour.
        HologramStyle.drawCornerBrackets(poseStack, x0, y0, x1, y1, 0.040f, borderColor);

        // The top band is clamped inside the panel when it is shorter than 0.010.
        float topBandY = Math.min(y1, y0 + 0.010f);
        // Two thin strips inset 0.012 from each side: one just inside y1 at alpha 0x77, and one
        // just below topBandY at alpha 0x55.
        HologramStyle.fillQuad(poseStack, x0 + 0.012f, y1 - 0.006f, x1 - 0.012f, y1 - 0.003f, 0x77000000 | (borderColor & 0x00FFFFFF));
        HologramStyle.fillQuad(poseStack, x0 + 0.012f, topBandY - 0.004f, x1 - 0.012f, topBandY - 0.001f, 0x55000000 | (borderColor & 0x00FFFFFF));
    }

    protected void drawSectionHeaderCentered(PoseStack poseStack, String text, float x0, float y0, float x1, float y1, int accentColor) {
        drawReadabilityBand(poseStack, x0, y0, x1, y1, accentColor);
        int accent = (0xFF000000 | (accentColor & 0x00FFFFFF));
        HologramStyle.fillQuad(poseStack, x0 + 0.003f, y0 + 0.003f, x1 - 0.003f, y0 + 0.006f, accent);
        drawCenteredBoldFittedTextInRect(poseStack, text, x0, y0, x1, y1, 0xFFFFFFFF, 0.0038f, 0.0029f);
    }

    protected void drawSectionHeaderLeft(PoseStack poseStack, String text, float x0, float y0, float x1, float y1, int accentColor) {
        drawReadabilityBand(poseStack, x0, y0, x1, y1, accentColor);
        int accent = (0xFF000000 | (accentColor & 0x00FFFFFF));
        HologramStyle.fillQuad(poseStack, x0 + 0.004f, y0 + 0.004f, x0 + 0.009f, y1 - 0.004f, accent);
        // Text is drawn downward from its y, so centre + 0.013 places the text top above the band
        // centre. The width limit is the band width minus 0.028 (0.018 left inset plus 0.010 right
        // margin), floored at 0.001 so it stays positive.
        drawBoldFittedText(poseStack, text, x0 + 0.018f, (y0 + y1) * 0.5f + 0.013f, 0xFFFFFFFF,
                0.0037f, Math.max(0.001f, (x1 - x0) - 0.028f), 0.0028f);
    }

    protected void drawTextureButton(PoseStack poseStack, UIElement element, ResourceLocation texture) {
        // Uses the first half of the texture's V range normally and the second half when hovered,
        // so one texture holds both button states.
        float v0 = element.isHovered() ? 0.5f : 0.0f;
        float v1 = element.isHovered() ? 1.0f : 0.5f;
        HologramStyle.fillTexturedQuad(poseStack, texture, element.x0, element.y0, element.x1, element.y1,
                0.0f, v0, 1.0f, v1, 0xFFFFFFFF);
    }

    protected void drawText(PoseStack poseStack, String text, float x, float y, int color, float scale) {
        if (text == null || text.isEmpty()) {
            return;
        }
        // Plain text sits at z 0.006 and bold text at 0.007. Bold text therefore lands slightly in
        // front of plain text drawn at the same spot.
        renderTextInternal(poseStack, Component.literal(clean(text)), x, y, color, scale, 0.006f, false, 0f, 0f, 0);
    }

    protected void drawBoldText(PoseStack poseStack, String text, float x, float y, int color, float scale) {
        if (text == null || text.isEmpty()) {
            return;
        }
        renderTextInternal(poseStack, Component.literal(clean(text)).withStyle(ChatFormatting.BOLD),
                x, y, color, scale, 0.007f, false, 0f, 0f, 0);
    }

    private void renderTextInternal(PoseStack poseStack, Component component, float x, float y, int color, float scale,
                                    float z, boolean drawShadow, float shadowX, float shadowY, int shadowColor) {
        Minecraft mc = Minecraft.getInstance();
        // The negative y scale flips the font's downward glyph coordinates into the panel's upward
        // y. The given y is therefore the text top, and glyphs extend toward lower y. Culling is
        // disabled because the flip reverses triangle winding, and it is re-enabled before
        // returning.
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        poseStack.scale(scale, -scale, scale);
        RenderSystem.disableCull();
        if (HologramStyle.depthTestEnabled) {
            RenderSystem.enableDepthTest();
        } else {
            RenderSystem.disableDepthTest();
        }
        // Text does not write depth, so later text or quads at nearby depths are not hidden behind
        // glyph quads.
        RenderSystem.depthMask(false);
        // The shadow is batched first so the main text draws over it, and only when it is
        // requested with a non-zero colour.
        if (drawShadow && shadowColor != 0) {
            mc.font.drawInBatch(component, shadowX, shadowY, shadowColor, false, poseStack.last().pose(),
                    HUD_TEXT_BUFFERS, HologramStyle.textDisplayMode(), 0, LightTexture.FULL_BRIGHT);
        }
        mc.font.drawInBatch(component, 0f, 0f, color, false, poseStack.last().pose(),
                HUD_TEXT_BUFFERS, HologramStyle.textDisplayMode(), 0, LightTexture.FULL_BRIGHT);
        // Flushes immediately so the glyphs are drawn while this pose and depth state are active,
        // instead of waiting in the shared buffer for a later flush.
        HUD_TEXT_BUFFERS.endBatch();
        // Restores depth writes and reapplies the depth-test setting, leaving state as
        // HologramStyle.depthTestEnabled dictates, whatever it was on entry.
        RenderSystem.depthMask(true);
        if (HologramStyle.depthTestEnabled) {
            RenderSystem.enableDepthTest();
        } else {
            RenderSystem.disableDepthTest();
        }
        RenderSystem.enableCull();
        poseStack.popPose();
    }

    protected void drawCenteredBoldText(PoseStack poseStack, String text, float centerX, float y, int color, float scale) {
        if (text == null || text.isEmpty()) {
            return;
        }
        String clean = clean(text);
        Font font = Minecraft.getInstance().font;
        // Measured with the bold style because bold glyphs are wider. For example, 40 px at scale
        // 0.004 is 0.16 wide, so the text starts at centerX - 0.08.
        float width = font.width(Component.literal(clean).withStyle(ChatFormatting.BOLD)) * scale;
        drawBoldText(poseStack, clean, centerX - width * 0.5f, y, color, scale);
    }

    protected void drawBoldFittedText(PoseStack poseStack, String text, float x, float y, int color, float maxScale,
                                      float maxWidth, float minScale) {
        if (text == null || text.isEmpty()) {
            return;
        }
        String clean = clean(text);
        Font font = Minecraft.getInstance().font;
        Component component = Component.literal(clean).withStyle(ChatFormatting.BOLD);
        float scale = maxScale;
        // Fit rule, shared by all fitted helpers. For example, 60 px at maxScale 0.004 is 0.24
        // wide; with maxWidth 0.18 the scale drops to 0.003. If minScale were 0.0035, the scale
        // stops there and the text overflows. A zero width keeps maxScale and avoids dividing by
        // zero.
        int pixelWidth = font.width(component);
        if (pixelWidth > 0 && pixelWidth * scale > maxWidth) {
            scale = Math.max(minScale, maxWidth / pixelWidth);
        }
        drawBoldText(poseStack, clean, x, y, color, scale);
    }

    protected void drawCenteredBoldFittedTextInRect(PoseStack poseStack, String text, float x0, float y0, float x1, float y1,
                                                    int color, float maxScale, float minScale) {
        if (text == null || text.isEmpty()) {
            return;
        }
        String clean = clean(text);
        Font font = Minecraft.getInstance().font;
        Component component = Component.literal(clean).withStyle(ChatFormatting.BOLD);
        // Reserves 0.018 of horizontal padding (0.009 per side); the 0.001 floor keeps the width
        // positive for very narrow rectangles.
        float maxWidth = Math.max(0.001f, (x1 - x0) - 0.018f);
        float scale = maxScale;
        int pixelWidth = font.width(component);
        if (pixelWidth > 0 && pixelWidth * scale > maxWidth) {
            scale = Math.max(minScale, maxWidth / pixelWidth);
        }
        // Vertical centring, using the font's 9-pixel line height: the text top is set 48% of the
        // scaled line height above the rectangle's centre. At scale 0.004 that is 9 * 0.004 * 0.48
        // = 0.01728 above centre.
        float textTopY = (y0 + y1) * 0.5f + 9f * scale * 0.48f;
        drawCenteredBoldText(poseStack, clean, (x0 + x1) * 0.5f, textTopY, color, scale);
    }

    protected void drawCenteredText(PoseStack poseStack, String text, float centerX, float y, int color, float scale) {
        // Only null is rejected here; an empty string still reaches drawText, which returns
        // without drawing.
        if (text == null) {
            return;
        }
        String clean = clean(text);
        Font font = Minecraft.getInstance().font;
        // Measured without bold, matching the plain style that drawText renders.
        float width = font.width(clean) * scale;
        drawText(poseStack, clean, centerX - width * 0.5f, y, color, scale);
    }

    protected void drawFittedText(PoseStack poseStack, String text, float x, float y, int color, float maxScale,
                                  float maxWidth, float minScale) {
        if (text == null || text.isEmpty()) {
            return;
        }
        String clean = clean(text);
        Font font = Minecraft.getInstance().font;
        float scale = maxScale;
        int pixelWidth = font.width(clean);
        if (pixelWidth > 0 && pixelWidth * scale > maxWidth) {
            scale = Math.max(minScale, maxWidth / pixelWidth);
        }
        drawText(poseStack, clean, x, y, color, scale);
    }

    protected void drawCenteredFittedText(PoseStack poseStack, String text, float centerX, float y, int color, float maxScale,
                                          float maxWidth, float minScale) {
        if (text == null || text.isEmpty()) {
            return;
        }
        String clean = clean(text);
        Font font = Minecraft.getInstance().font;
        float scale = maxScale;
        int pixelWidth = font.width(clean);
        if (pixelWidth > 0 && pixelWidth * scale > maxWidth) {
            scale = Math.max(minScale, maxWidth / pixelWidth);
        }
        drawCenteredText(poseStack, clean, centerX, y, color, scale);
    }

    protected void drawCenteredFittedTextInRect(PoseStack poseStack, String text, float x0, float y0, float x1, float y1,
                                                int color, float maxScale, float minScale) {
        if (text == null || text.isEmpty()) {
            return;
        }
        String clean = clean(text);
        Font font = Minecraft.getInstance().font;
        float maxWidth = Math.max(0.001f, (x1 - x0) - 0.018f);
        float scale = maxScale;
        int pixelWidth = font.width(clean);
        if (pixelWidth > 0 && pixelWidth * scale > maxWidth) {
            scale = Math.max(minScale, maxWidth / pixelWidth);
        }
        // Same vertical centring as the bold variant, but drawn in the plain style.
        float textTopY = (y0 + y1) * 0.5f + 9f * scale * 0.48f;
        drawCenteredText(poseStack, clean, (x0 + x1) * 0.5f, textTopY, color, scale);
    }

    protected void drawLeftFittedTextInRect(PoseStack poseStack, String text, float x0, float y0, float x1, float y1,
                                             int color, float maxScale, float minScale, float padding) {
        if (text == null || text.isEmpty()) {
            return;
        }
        String clean = clean(text);
        Font font = Minecraft.getInstance().font;
        // Padding applies on both sides: x0 0, x1 0.3 and padding 0.01 leave a 0.28 wide area
        // starting at 0.01.
        float left = x0 + padding;
        float right = x1 - padding;
        float maxWidth = Math.max(0.001f, right - left);
        float scale = maxScale;
        int pixelWidth = font.width(clean);
        if (pixelWidth > 0 && pixelWidth * scale > maxWidth) {
            scale = Math.max(minScale, maxWidth / pixelWidth);
        }
        float textTopY = (y0 + y1) * 0.5f + 9f * scale * 0.48f;
        drawText(poseStack, clean, left, textTopY, color, scale);
    }

    protected void drawRightFittedTextInRect(PoseStack poseStack, String text, float x0, float y0, float x1, float y1,
                                              int color, float maxScale, float minScale, float padding) {
        if (text == null || text.isEmpty()) {
            return;
        }
        String clean = clean(text);
        Font font = Minecraft.getInstance().font;
        float left = x0 + padding;
        float right = x1 - padding;
        float maxWidth = Math.max(0.001f, right - left);
        float scale = maxScale;
        int pixelWidth = font.width(clean);
        if (pixelWidth > 0 && pixelWidth * scale > maxWidth) {
            scale = Math.max(minScale, maxWidth / pixelWidth);
        }
        float textTopY = (y0 + y1) * 0.5f + 9f * scale * 0.48f;
        // Anchored at the padded right edge, so the fitted text ends at x1 - padding.
        drawRightAlignedText(poseStack, clean, right, textTopY, color, scale);
    }

    protected void drawRightAlignedText(PoseStack poseStack, String text, float rightX, float y, int color, float scale) {
        if (text == null || text.isEmpty()) {
            return;
        }
        String clean = clean(text);
        Font font = Minecraft.getInstance().font;
        // Shifts the start left by the scaled width so the text ends exactly at rightX.
        float width = font.width(clean) * scale;
        drawText(poseStack, clean, rightX - width, y, color, scale);
    }

    protected void drawWrappedText(PoseStack poseStack, String text, float x, float y, int color, float scale,
                                   float maxWidth, float lineHeight, int maxLines) {
        // Each wrapped line is drawn lineHeight lower than the previous one, because y grows
        // upward. wrap returns an empty list for null, blank text or maxLines of 0 or less, so
        // nothing is drawn in those cases.
        List<String> lines = wrap(text, scale, maxWidth, maxLines);
        for (int i = 0; i < lines.size(); i++) {
            drawText(poseStack, lines.get(i), x, y - i * lineHeight, color, scale);
        }
    }

    protected void drawCenteredWrappedText(PoseStack poseStack, String text, float centerX, float y, int color, float scale,
                                           float maxWidth, float lineHeight, int maxLines) {
        List<String> lines = wrap(text, scale, maxWidth, maxLines);
        for (int i = 0; i < lines.size(); i++) {
            drawCenteredText(poseStack, lines.get(i), centerX, y - i * lineHeight, color, scale);
        }
    }

    protected void drawButton(PoseStack poseStack, UIElement element, String label) {
        // On hover the fill brightens, the border turns white and thickens from 0.0024 to 0.003,
        // and the strip along y1 turns white.
        int fill = element.isHovered() ? 0xD6346072 : 0xC80A141C;
        int border = element.isHovered() ? 0xFFFFFFFF : 0xE67FE4FF;
        HologramStyle.fillQuad(poseStack, element.x0, element.y0, element.x1, element.y1, fill);
        HologramStyle.strokeQuad(poseStack, element.x0, element.y0, element.x1, element.y1, border,
                element.isHovered() ? 0.003f : 0.0024f);
        HologramStyle.fillQuad(poseStack, element.x0 + 0.003f, element.y1 - 0.005f, element.x1 - 0.003f, element.y1 - 0.002f,
                element.isHovered() ? 0xFFFFFFFF : 0xAA64D8FF);
        drawCenteredBoldFittedTextInRect(poseStack, label, element.x0, element.y0, element.x1, element.y1,
                0xFFFFFFFF, 0.0040f, 0.0028f);
    }

    protected void drawSlot(PoseStack poseStack, float x, float y, float size, boolean selected) {
        // The slot is a square from (x, y) to (x + size, y + size); selection changes only the
        // colours.
        int fill = selected ? 0x5535BFF0 : 0x2814232E;
        int border = selected ? 0xFFFFFFFF : 0x8864D8FF;
        HologramStyle.fillQuad(poseStack, x, y, x + size, y + size, fill);
        HologramStyle.strokeQuad(poseStack, x, y, x + size, y + size, border, 0.0025f);
    }

    protected void drawItem(PoseStack poseStack, ItemStack stack, float centerX, float centerY, float size) {
        if (stack == null || stack.isEmpty()) {
            return;
        }
        Minecraft mc = Minecraft.getInstance();
        // The model is resolved with the current level and player so per-stack model overrides
        // apply; the last argument is a fixed seed of 0.
        BakedModel model = mc.getItemRenderer().getModel(stack, mc.level, mc.player, 0);
        ItemModelBounds bounds = boundsFor(model);
        poseStack.pushPose();
        // The model is fitted inside the square: fitScale makes the largest fitted span fill 88%
        // of size, so size 0.1 with fitSpan 1.0 gives 0.088. The inner translate runs in model
        // units after scaling, so the model's visual centre lands on (centerX, centerY).
        poseStack.translate(centerX, centerY, ITEM_SURFACE_OFFSET);
        float usableSize = size * 0.88f;
        float fitScale = usableSize / Math.max(0.001f, bounds.fitSpan());
        poseStack.scale(fitScale, fitScale, fitScale);
        poseStack.translate(-bounds.centerX(), -bounds.centerY(), -bounds.centerZ());
        // Models that do not use block light, such as flat sprite items, get flat item lighting.
        // The finally block switches back to 3D item lighting even if rendering throws.
        boolean flatLighting = !model.usesBlockLight();
        if (flatLighting) {
            Lighting.setupForFlatItems();
        }
        try {
            mc.getItemRenderer().render(stack, ItemDisplayContext.GUI, false,
                    poseStack, HUD_ITEM_BUFFERS, LightTexture.FULL_BRIGHT, OverlayTexture.NO_OVERLAY, model);
            // Squeeze the item into the nearest depth range so it draws on top of the panel.
            GL11.glDepthRange(0.0d, 0.0001d);
            // The inner finally restores the full depth range even if the flush throws, so later
            // rendering is not confined to the near slice.
            try {
                HUD_ITEM_BUFFERS.endBatch();
            } finally {
                GL11.glDepthRange(0.0d, 1.0d);
            }
        } finally {
            if (flatLighting) {
                Lighting.setupFor3DItems();
            }
            poseStack.popPose();
        }
    }

    private static ItemModelBounds boundsFor(BakedModel model) {
        // A null model or one drawn by a custom renderer has no quads to measure, so the unit-cube
        // default is used and not cached.
        if (model == null || model.isCustomRenderer()) {
            return ItemModelBounds.DEFAULT;
        }
        ItemModelBounds cached = HUD_ITEM_BOUNDS.get(model);
        if (cached != null) {
            return cached;
        }

        PoseStack modelPose = new PoseStack();
        // applyTransform writes the GUI display transform into modelPose and returns the model to
        // query. The -0.5 shift then centres the block-space cube, as item rendering does, so
        // measured bounds match drawn geometry.
        BakedModel transformedModel = model.applyTransform(ItemDisplayContext.GUI, modelPose, false);
        modelPose.translate(-0.5f, -0.5f, -0.5f);
        Matrix4f transform = new Matrix4f(modelPose.last().pose());
        ItemBoundsAccumulator accumulator = new ItemBoundsAccumulator();
        RandomSource random = RandomSource.create();
        // The seed is reset before each quad query so every face list sees the same random
        // sequence, and a model that picks quads randomly gives the same bounds each time.
        // Direction-less quads are gathered last.
        for (Direction direction : Direction.values()) {
            random.setSeed(42L);
            for (BakedQuad quad : transformedModel.getQuads(null, direction, random, ModelData.EMPTY, null)) {
                accumulator.include(quad, transform);
            }
        }
        random.setSeed(42L);
        for (BakedQuad quad : transformedModel.getQuads(null, null, random, ModelData.EMPTY, null)) {
            accumulator.include(quad, transform);
        }
        ItemModelBounds result = accumulator.finish();
        // Stored only after a full pass over all seven quad lists, so a later call returns this
        // result without walking the quads again.
        HUD_ITEM_BOUNDS.put(model, result);
        return result;
    }

    /**
     * Box extents are in transformed model space. The X and Y centres come from the area-weighted
     * centre of the visible faces, while the Z centre is the box midpoint.
     */
    private record ItemModelBounds(float minX, float minY, float minZ, float maxX, float maxY, float maxZ,
                                    float visualCenterX, float visualCenterY) {
        private static final ItemModelBounds DEFAULT = new ItemModelBounds(
                -0.5f, -0.5f, -0.5f, 0.5f, 0.5f, 0.5f, 0f, 0f);

        float centerX() {
            return this.visualCenterX;
        }

        float centerY() {
            return this.visualCenterY;
        }

        float centerZ() {
            return (this.minZ + this.maxZ) * 0.5f;
        }

        float fitSpan() {
            float width = Math.max(0.001f, this.maxX - this.minX);
            float height = Math.max(0.001f, this.maxY - this.minY);
            // Depth counts at 65%, so thick models are shrunk less than their full depth would
            // require. Width 0.6, height 0.8 and depth 1.0 give spans 0.6, 0.8 and 0.65, so
            // fitSpan is 0.8.
            float depth = Math.max(0.001f, this.maxZ - this.minZ) * 0.65f;
            return Math.max(width, Math.max(height, depth));
        }
    }

    private static final class ItemBoundsAccumulator {
        /**
         * Starting at the infinities lets the first vertex set every extent; found records that at
         * least one vertex was seen.
         */
        private float minX = Float.POSITIVE_INFINITY;
        private float minY = Float.POSITIVE_INFINITY;
        private float minZ = Float.POSITIVE_INFINITY;
        private float maxX = Float.NEGATIVE_INFINITY;
        private float maxY = Float.NEGATIVE_INFINITY;
        private float maxZ = Float.NEGATIVE_INFINITY;
        /**
         * Sum of quad areas projected onto the XY plane, plus the matching area-weighted sums of
         * the quad centroids.
         */
        private double projectedArea;
        private double weightedCenterX;
        private double weightedCenterY;
        private boolean found;

        void include(BakedQuad quad, Matrix4f transform) {
            int[] data = quad.getVertices();
            // Only quads whose data splits into four equal vertex strides of at least three ints
            // are measured, because x, y and z are read from the first three ints of each vertex.
            if (data == null || data.length < 12 || data.length % 4 != 0) {
                return;
            }
            int stride = data.length / 4;
            if (stride < 3) {
                return;
            }
            float[] xs = new float[4];
            float[] ys = new float[4];
            for (int vertex = 0; vertex < 4; ++vertex) {
                int base = vertex * stride;
                // Position ints hold raw float bits; w = 1 so the translation part of the
                // transform applies.
                Vector4f pos = new Vector4f(
                        Float.intBitsToFloat(data[base]),
                        Float.intBitsToFloat(data[base + 1]),
                        Float.intBitsToFloat(data[base + 2]),
                        1f);
                transform.transform(pos);
                xs[vertex] = pos.x();
                ys[vertex] = pos.y();
                this.minX = Math.min(this.minX, pos.x());
                this.minY = Math.min(this.minY, pos.y());
                this.minZ = Math.min(this.minZ, pos.z());
                this.maxX = Math.max(this.maxX, pos.x());
                this.maxY = Math.max(this.maxY, pos.y());
                this.maxZ = Math.max(this.maxZ, pos.z());
                this.found = true;
            }

            // Shoelace formula: projected area and centroid of the quad in the XY plane.
            double twiceArea = 0;
            double centroidXNumerator = 0;
            double centroidYNumerator = 0;
            for (int i = 0; i < 4; ++i) {
                // The & 3 wraps vertex 3 back to vertex 0, closing the polygon.
                int next = (i + 1) & 3;
                double cross = xs[i] * ys[next] - xs[next] * ys[i];
                twiceArea += cross;
                centroidXNumerator += (xs[i] + xs[next]) * cross;
                centroidYNumerator += (ys[i] + ys[next]) * cross;
            }
            // Quads seen edge-on have zero projected area and are skipped, for example the thin
            // side faces of a flat sprite item, so they don't pull the centre around.
            if (Math.abs(twiceArea) > 1.0e-8) {
                double area = Math.abs(twiceArea) * 0.5;
                // Dividing by the signed double area cancels the winding direction. For the unit
                // square (0,0),(1,0),(1,1),(0,1): twiceArea = 2, both numerators are 3, so the
                // centroid is (0.5, 0.5) and the area is 1.
                double centroidX = centroidXNumerator / (3.0 * twiceArea);
                double centroidY = centroidYNumerator / (3.0 * twiceArea);
                this.projectedArea += area;
                this.weightedCenterX += centroidX * area;
                this.weightedCenterY += centroidY * area;
            }
        }

        ItemModelBounds finish() {
            // No vertex was seen, for example a model with no usable quads, so the unit-cube
            // default is returned.
            if (!this.found) {
                return ItemModelBounds.DEFAULT;
            }
            float boxCenterX = (this.minX + this.maxX) * 0.5f;
            float boxCenterY = (this.minY + this.maxY) * 0.5f;
            float visualX = this.projectedArea > 1.0e-8
                    ? (float) (this.weightedCenterX / this.projectedArea)
                    : boxCenterX;
            float visualY = this.projectedArea > 1.0e-8
                    ? (float) (this.weightedCenterY / this.projectedArea)
                    : boxCenterY;
            float width = Math.max(0.001f, this.maxX - this.minX);
            float height = Math.max(0.001f, this.maxY - this.minY);
            // The visual centre may move at most 18% of the box size from the box centre. With
            // width 1.0 and box centre 0, X is clamped into [-0.18, 0.18], so a lopsided model
            // shifts only slightly.
            visualX = clamp(visualX, boxCenterX - width * 0.18f, boxCenterX + width * 0.18f);
            visualY = clamp(visualY, boxCenterY - height * 0.18f, boxCenterY + height * 0.18f);
            return new ItemModelBounds(this.minX, this.minY, this.minZ,
                    this.maxX, this.maxY, this.maxZ, visualX, visualY);
        }

        private static float clamp(float value, float min, float max) {
            return Math.max(min, Math.min(max, value));
        }
    }

    protected void drawItemCount(PoseStack poseStack, ItemStack stack, float x, float y) {
        // Counts of one or less draw nothing.
        if (stack == null || stack.isEmpty() || stack.getCount() <= 1) {
            return;
        }
        poseStack.pushPose();
        // Moves the count in front of the item; drawText adds its own 0.006 on top of this offset.
        poseStack.translate(0f, 0f, ITEM_COUNT_SURFACE_OFFSET);
        drawText(poseStack, String.valueOf(stack.getCount()), x, y, 0xFFFFFFFF, 0.0032f);
        poseStack.popPose();
    }

    protected void drawItemCountInSlot(PoseStack poseStack, ItemStack stack, float slotX, float slotY, float slotSize) {
        if (stack == null || stack.isEmpty() || stack.getCount() <= 1) {
            return;
        }
        String count = String.valueOf(stack.getCount());
        Font font = Minecraft.getInstance().font;
        float scale = 0.00315f;
        // The count's right edge sits 0.004 inside the slot and its top at slotY + 0.030. The
        // backing quad spans slotY + 0.004 to slotY + 0.034, extending 0.006 left of the text and
        // 0.003 right of it.
        float rightX = slotX + slotSize - 0.004f;
        float textY = slotY + 0.030f;
        float textWidth = font.width(count) * scale;
        poseStack.pushPose();
        poseStack.translate(0f, 0f, ITEM_COUNT_SURFACE_OFFSET);
        HologramStyle.fillQuad(poseStack, rightX - textWidth - 0.006f, slotY + 0.004f, rightX + 0.003f,
                slotY + 0.034f, 0xAA081017);
        drawRightAlignedText(poseStack, count, rightX, textY, 0xFFFFFFFF, scale);
        poseStack.popPose();
    }

    /**
     * Truncates to maxChars - 3 characters plus "...": "Inventory" with maxChars 6 becomes
     * "Inv...". At least one character is kept, so maxChars 2 yields "I...", which is longer than
     * maxChars. Null or blank input returns "".
     */
    protected String fit(String value, int maxChars) {
        if (value == null || value.isBlank()) {
            return "";
        }
        if (value.length() <= maxChars) {
            return value;
        }
        return value.substring(0, Math.max(1, maxChars - 3)) + "...";
    }

    private List<String> wrap(String text, float scale, float maxWidth, int maxLines) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isBlank() || maxLines <= 0) {
            return lines;
        }
        Font font = Minecraft.getInstance().font;
        String clean = clean(text).trim();
        // Trimming first means the whitespace split yields no empty leading token.
        String[] words = clean.split("\\s+");
        StringBuilder current = new StringBuilder();
        int index = 0;
        while (index < words.length && lines.size() < maxLines) {
            String candidate = current.isEmpty() ? words[index] : current + " " + words[index];
            // Greedy wrap. A word that is too wide on its own still becomes a whole line, because
            // current is empty, so words are never split and the loop always advances. Otherwise a
            // word that overflows ends the current line and is retried on a fresh line.
            if (font.width(candidate) * scale <= maxWidth || current.isEmpty()) {
                current.setLength(0);
                current.append(candidate);
                index++;
            } else {
                lines.add(current.toString());
                current.setLength(0);
            }
        }
        // Adds the last partial line only if the line limit still has room.
        if (lines.size() < maxLines && !current.isEmpty()) {
            lines.add(current.toString());
        }
        // When words are left over, the last line gets "..." after trimming characters until line
        // plus "..." fits maxWidth; in the narrowest case the line becomes just "...".
        if (index < words.length && !lines.isEmpty()) {
            int last = lines.size() - 1;
            String line = lines.get(last);
            String suffix = "...";
            while (!line.isEmpty() && font.width(line + suffix) * scale > maxWidth) {
                line = line.substring(0, line.length() - 1).trim();
            }
            lines.set(last, line + suffix);
        }
        return lines;
    }

    private String clean(String text) {
        // Every text helper runs its text through here, so formatting codes never reach the font
        // and measured widths match what is drawn. If stripFormatting returns null, the original
        // text is used.
        String clean = ChatFormatting.stripFormatting(text);
        String value = clean == null ? text : clean;
        return SLSLang.text(value);
    }

    @Override
    public List<UIElement> getElements() {
        return this.elements;
    }

    @Override
    public float getYawOffset() {
        return this.yawOffset;
    }

    @Override
    public float getPitchOffset() {
        return this.pitchOffset;
    }

    @Override
    public void setSphericalOffset(float yawOffsetDeg, float pitchOffsetDeg) {
        this.yawOffset = yawOffsetDeg;
        this.pitchOffset = pitchOffsetDeg;
    }
}
