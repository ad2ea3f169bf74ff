/*
 * Draws the item appraisal panel into a rectangle of a host window, with y1 as the top edge and
 * every row placed downward from it. A weapon tooltip profile, looked up from the stack, supplies
 * the accent colours, rank, type, lore and traits, with neutral defaults when none exists. An
 * empty stack gets a placeholder message and returns early. Otherwise the icon, name, rank and
 * type chips, appraisal text, trait list and an optional footer are stacked in that order. The
 * private helpers draw the repeated pieces: chips, section headers, trait rows and alpha-adjusted
 * colours.
 */
package com.cynerex.sls.client.hud;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.solocraft.client.gui.WeaponTooltipProfiles;

final class ItemDetailsPanel {
    /**
     * Colours used when the stack has no profile; the TEXT shades are shared by both branches.
     */
    private static final int DEFAULT_ACCENT = 0xFF64D8FF;
    private static final int DEFAULT_SECONDARY = 0xFF274A61;
    private static final int TEXT = 0xFFF4F8FB;
    private static final int TEXT_SOFT = 0xFFC2CED8;
    private static final int TEXT_DIM = 0xFF8493A0;

    private ItemDetailsPanel() {
    }

    /**
     * footerLabel and footerValue are drawn only when both are non-null and non-blank; footerColor
     * tints both the band and the value.
     */
    static void render(AbstractSLRWindow owner, PoseStack poseStack, ItemStack stack, float x0, float y0, float x1,
                       float y1, String footerLabel, String footerValue, int footerColor) {
        // A null or empty stack skips the lookup, so every later profile check also covers the
        // empty case.
        WeaponTooltipProfiles.Profile profile = stack == null || stack.isEmpty() ? null : WeaponTooltipProfiles.find(stack);
        // Profile colours are forced opaque here, and the alpha each element needs is applied
        // later through withAlpha.
        int primary = profile != null ? opaque(profile.primaryColor()) : DEFAULT_ACCENT;
        int secondary = profile != null ? opaque(profile.secondaryColor()) : DEFAULT_SECONDARY;

        owner.drawTechFramePanel(poseStack, x0, y0, x1, y1, 0xB8070D13, withAlpha(primary, 200), 0.0022f);
        HologramStyle.fillQuad(poseStack, x0 + 0.008f, y1 - 0.009f, x1 - 0.008f, y1 - 0.004f, withAlpha(primary, 220));
        owner.drawCenteredBoldFittedTextInRect(poseStack, "ITEM APPRAISAL", x0 + 0.012f, y1 - 0.060f,
                x1 - 0.012f, y1 - 0.012f, TEXT, 0.00365f, 0.00265f);

        // The placeholder branch returns before any icon, name or registry access, so nothing
        // below has to handle an empty stack.
        if (stack == null || stack.isEmpty()) {
            owner.drawCenteredWrappedText(poseStack, "Hover an item to inspect its System appraisal.",
                    (x0 + x1) * 0.5f, (y0 + y1) * 0.5f + 0.025f, TEXT_SOFT, 0.00260f, x1 - x0 - 0.040f, 0.032f, 4);
            owner.drawCenteredFittedText(poseStack, "Rank  •  Type  •  Appraisal  •  Traits",
                    (x0 + x1) * 0.5f, (y0 + y1) * 0.5f - 0.115f, TEXT_DIM, 0.00215f,
                    x1 - x0 - 0.040f, 0.00155f);
            return;
        }

        float panelWidth = x1 - x0;
        // The icon is capped at 0.086 units or 28% of the panel width, whichever is smaller; for
        // example, a width of 0.25 gives min(0.086, 0.07) = 0.07.
        float iconSize = Math.min(0.086f, panelWidth * 0.28f);
        float iconX = x0 + 0.018f;
        float iconY = y1 - 0.164f;
        owner.drawSlot(poseStack, iconX, iconY, iconSize, true);
        owner.drawItem(poseStack, stack, iconX + iconSize * 0.5f, iconY + iconSize * 0.5f, iconSize * 0.72f);
        owner.drawItemCountInSlot(poseStack, stack, iconX, iconY, iconSize);

        float infoX0 = iconX + iconSize + 0.018f;
        float infoX1 = x1 - 0.014f;
        String name = stack.getHoverName().getString();
        float nameScale = 0.00290f;
        float nameWidth = Math.max(0.060f, infoX1 - infoX0);
        // The name width is measured at the same scale it is drawn with, so this predicts whether
        // drawWrappedText will wrap onto its second and last allowed line.
        boolean twoLineName = Minecraft.getInstance().font.width(name) * nameScale > nameWidth;
        owner.drawWrappedText(poseStack, name, infoX0, y1 - 0.088f, TEXT, nameScale, nameWidth, 0.030f, 2);

        // A wrapped name pushes the chips and every section below them down by one line height
        // (0.032).
        float identityShift = twoLineName ? 0.032f : 0.0f;
        String rank = profile != null ? profile.rank() : "--";
        String type = profile != null ? profile.type() : fallbackType(stack);
        float chipY0 = y1 - 0.168f - identityShift;
        float chipY1 = y1 - 0.132f - identityShift;
        // The rank chip takes at most 0.074 units or 32% of the info column, and the type chip
        // fills the rest after a 0.008 gap.
        float rankX1 = infoX0 + Math.min(0.074f, (infoX1 - infoX0) * 0.32f);
        drawChip(owner, poseStack, rank, infoX0, chipY0, rankX1, chipY1, primary);
        drawChip(owner, poseStack, type, rankX1 + 0.008f, chipY0, infoX1, chipY1, secondary);

        float appraisalTop = y1 - 0.205f - identityShift;
        sectionHeader(owner, poseStack, "APPRAISAL", x0 + 0.016f, appraisalTop, x1 - 0.016f, primary);
        // Lore lines are joined into one paragraph and rewrapped to the panel width, up to 4
        // lines.
        if (profile != null && !profile.lore().isEmpty()) {
            String lore = String.join(" ", profile.lore());
            owner.drawWrappedText(poseStack, lore, x0 + 0.020f, appraisalTop - 0.040f, 0xFFD0D7DE, 0.00212f,
                    panelWidth - 0.040f, 0.025f, 4);
        } else {
            // Without lore, the item's registry id is shown under a fixed notice, or "Unknown
            // item" if it has none.
            ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
            String source = id == null ? "Unknown item" : id.toString();
            owner.drawWrappedText(poseStack, "No dedicated System appraisal is registered for this item.",
                    x0 + 0.020f, appraisalTop - 0.040f, TEXT_SOFT, 0.00212f, panelWidth - 0.040f, 0.025f, 3);
            owner.drawFittedText(poseStack, source, x0 + 0.020f, appraisalTop - 0.124f, TEXT_DIM,
                    0.00188f, panelWidth - 0.040f, 0.00135f);
        }

        // The traits section starts a fixed 0.152 below the appraisal header, whichever appraisal
        // branch ran.
        float traitsTop = appraisalTop - 0.152f;
        sectionHeader(owner, poseStack, "TRAITS / PASSIVES", x0 + 0.016f, traitsTop, x1 - 0.016f, primary);
        // Passing y0 + 0.078 as the floor keeps trait rows above the footer band, which spans y0 +
        // 0.012 to y0 + 0.060.
        renderTraits(owner, poseStack, profile, x0 + 0.020f, x1 - 0.020f, traitsTop - 0.038f, primary, y0 + 0.078f);

        if (footerLabel != null && !footerLabel.isBlank() && footerValue != null && !footerValue.isBlank()) {
            float footerY0 = y0 + 0.012f;
            float footerY1 = y0 + 0.060f;
            owner.drawReadabilityBand(poseStack, x0 + 0.014f, footerY0, x1 - 0.014f, footerY1, footerColor);
            owner.drawLeftFittedTextInRect(poseStack, footerLabel, x0 + 0.020f, footerY0,
                    (x0 + x1) * 0.5f, footerY1, TEXT_DIM, 0.00215f, 0.00165f, 0.0020f);
            owner.drawRightFittedTextInRect(poseStack, footerValue, (x0 + x1) * 0.5f, footerY0, x1 - 0.020f,
                    footerY1, footerColor, 0.00250f, 0.00175f, 0.0020f);
        }
    }

    /**
     * The traits list is read as alternating name/detail pairs, and a trailing name with no
     * partner gets an empty detail. Each name uses 0.025 of height and each non-blank detail
     * another 0.048. Rows stop once y reaches minY. For example, with startY 0.30 and minY 0.10,
     * the names land at 0.30, 0.227 and 0.154, and the loop ends at 0.081.
     */
    private static void renderTraits(AbstractSLRWindow owner, PoseStack poseStack,
                                     WeaponTooltipProfiles.Profile profile, float x0, float x1, float startY,
                                     int accent, float minY) {
        if (profile == null || profile.traits().isEmpty()) {
            owner.drawWrappedText(poseStack, "No special trait registered.", x0, startY, TEXT_DIM,
                    0.00205f, x1 - x0, 0.024f, 2);
            return;
        }
        List<String> traits = profile.traits();
        float y = startY;
        for (int i = 0; i < traits.size() && y > minY; i += 2) {
            String traitName = traits.get(i);
            String detail = i + 1 < traits.size() ? traits.get(i + 1) : "";
            owner.drawFittedText(poseStack, "[" + traitName + "]", x0, y, accent, 0.00228f, x1 - x0, 0.00165f);
            y -= 0.025f;
            if (!detail.isBlank() && y > minY) {
                owner.drawWrappedText(poseStack, detail, x0 + 0.008f, y, TEXT_SOFT, 0.00190f,
                        Math.max(0.040f, x1 - x0 - 0.008f), 0.021f, 2);
                y -= 0.048f;
            }
        }
    }

    /**
     * A thin accent rule sits just below y, and the bold label is drawn 0.006 above it.
     */
    private static void sectionHeader(AbstractSLRWindow owner, PoseStack poseStack, String text, float x0, float y,
                                      float x1, int accent) {
        HologramStyle.fillQuad(poseStack, x0, y - 0.004f, x1, y, withAlpha(accent, 0x75));
        owner.drawBoldFittedText(poseStack, text, x0, y + 0.006f, TEXT, 0.00245f, x1 - x0, 0.00190f);
    }

    /**
     * The chip gets a faint fill at alpha 52, a stronger outline at 0xB5, and fully opaque label
     * text in the same hue.
     */
    private static void drawChip(AbstractSLRWindow owner, PoseStack poseStack, String text, float x0, float y0,
                                 float x1, float y1, int color) {
        HologramStyle.fillQuad(poseStack, x0, y0, x1, y1, withAlpha(color, 52));
        HologramStyle.strokeQuad(poseStack, x0, y0, x1, y1, withAlpha(color, 0xB5), 0.0014f);
        owner.drawCenteredBoldFittedTextInRect(poseStack, text, x0, y0, x1, y1, opaque(color), 0.00205f, 0.00145f);
    }

    /**
     * Vanilla items and items with no registry key both read "ITEM"; any other item shows its
     * namespace in upper case.
     */
    private static String fallbackType(ItemStack stack) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (id == null) {
            return "ITEM";
        }
        String namespace = id.getNamespace();
        return "minecraft".equals(namespace) ? "ITEM" : namespace.toUpperCase();
    }

    private static int opaque(int rgb) {
        return 0xFF000000 | (rgb & 0x00FFFFFF);
    }

    /**
     * The alpha is masked to 8 bits and replaces the existing alpha; for example,
     * withAlpha(0x64D8FF, 200) gives 0xC864D8FF.
     */
    private static int withAlpha(int rgb, int alpha) {
        return ((alpha & 0xFF) << 24) | (rgb & 0x00FFFFFF);
    }
}
