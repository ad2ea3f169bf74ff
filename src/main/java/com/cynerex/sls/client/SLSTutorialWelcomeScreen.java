/*
 * Welcome screen that offers the tutorial on a centered panel with three buttons and returns to
 * the parent screen when dismissed. render and mouseClicked each recompute the same panel and
 * button geometry from the current screen size, so the click areas match what is drawn; a layout
 * change must be made in both places. Text is chosen between English and French from the selected
 * language code. The left button turns prompts off for good, the middle one postpones them for the
 * session, and the right one opens SLSTutorialScreen with the same parent.
 */
package com.cynerex.sls.client;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class SLSTutorialWelcomeScreen extends Screen {
    /**
     * ARGB colours, with alpha in the top byte.
     */
    private static final int PANEL = 0xF20A0F18;
    private static final int LINE = 0xFF29415D;
    private static final int ACCENT = 0xFF57C7FF;
    private static final int TEXT = 0xFFE9F5FF;
    private static final int MUTED = 0xFF9AAABD;

    private final Screen parent;

    public SLSTutorialWelcomeScreen(Screen parent) {
        super(Component.translatable("sls.screen.tutorial"));
        this.parent = parent;
    }

    /**
     * Checked on every call, so a language change shows on the next frame; any code that starts
     * with "fr" counts as French.
     */
    private static boolean fr() {
        String code = Minecraft.getInstance().getLanguageManager().getSelected();
        return code != null && code.toLowerCase().startsWith("fr");
    }

    private static String t(String en, String fr) {
        return fr() ? fr : en;
    }

    /**
     * Shows "?" when the binding is missing or its translated name is blank.
     */
    private static String key(KeyMapping mapping) {
        if (mapping == null) {
            return "?";
        }
        String name = mapping.getTranslatedKeyMessage().getString();
        return name == null || name.isBlank() ? "?" : name;
    }

    @Override
    public void renderBackground(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Replaces the default background with a translucent dark fill across the whole screen.
        graphics.fill(0, 0, width, height, 0xB8000307);
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        renderBackground(graphics, mouseX, mouseY, partialTick);
        Font font = Minecraft.getInstance().font;
        // The panel is capped at 590×318 but keeps an 18-pixel margin on each side; a
        // 400-pixel-wide screen gives w = 364 and x = 18.
        int w = Math.min(590, width - 36);
        int h = Math.min(318, height - 36);
        int x = (width - w) / 2;
        int y = (height - h) / 2;

        // Drawn one pixel larger than the panel and then covered by the panel fill, which leaves a
        // one-pixel border.
        graphics.fill(x - 1, y - 1, x + w + 1, y + h + 1, 0xDD315F7C);
        graphics.fill(x, y, x + w, y + h, PANEL);
        graphics.fill(x, y, x + 4, y + h, ACCENT);
        graphics.fill(x + 18, y + 47, x + w - 18, y + 48, LINE);

        graphics.drawString(font, t("\u00A7b\u00A7lWELCOME TO THE SYSTEM", "\u00A7b\u00A7lBIENVENUE DANS LE SYSTEM"), x + 22, y + 20, TEXT, false);
        graphics.drawString(font, t("A short tutorial explains the holographic interface and its controls.", "Un tutoriel rapide explique l'interface holographique et ses contr\u00F4les."), x + 22, y + 62, MUTED, false);
        graphics.drawString(font, t("You can replay every chapter later from Settings > ? Tutorial.", "Tu peux rejouer chaque chapitre plus tard via Param\u00E8tres > ? Tutoriel."), x + 22, y + 80, MUTED, false);

        int infoY = y + 112;
        graphics.drawString(font, "\u00A7f" + key(KeyBindings.RADIAL_MENU) + "  \u00A77\u2014 " + t("Hold to open the System radial", "Maintenir pour ouvrir le radial du System"), x + 28, infoY, TEXT, false);
        graphics.drawString(font, "\u00A7f" + t("Shift + RMB", "Maj + Clic droit") + "  \u00A77\u2014 " + t("Move a window", "D\u00E9placer une fen\u00EAtre"), x + 28, infoY + 20, TEXT, false);
        graphics.drawString(font, "\u00A7f" + t("Ctrl + Wheel", "Ctrl + Molette") + "  \u00A77\u2014 " + t("Resize a window", "Redimensionner une fen\u00EAtre"), x + 28, infoY + 40, TEXT, false);
        graphics.drawString(font, "\u00A7f10 " + t("chapters", "chapitres") + "  \u00A77\u2014 " + t("Radial, windows, profiles, Inventory, Skills and more", "Radial, fen\u00EAtres, profils, Inventaire, Comp\u00E9tences et plus"), x + 28, infoY + 60, TEXT, false);

        int gap = 8;
        // The three buttons and two 8-pixel gaps fit in w minus 44; integer division rounds down,
        // so for w = 590 bw = 176 and the buttons start at x+14, x+198 and x+382.
        int bw = (w - 44 - gap * 2) / 3;
        // Buttons sit 42 pixels above the panel bottom and are 26 tall, which leaves 16 pixels
        // below them.
        int by = y + h - 42;
        drawButton(graphics, x + 14, by, bw, 26, t("DON'T SHOW AGAIN", "NE PLUS AFFICHER"), mouseX, mouseY, false);
        drawButton(graphics, x + 14 + bw + gap, by, bw, 26, t("LATER", "PLUS TARD"), mouseX, mouseY, false);
        drawButton(graphics, x + 14 + (bw + gap) * 2, by, bw, 26, t("START", "COMMENCER"), mouseX, mouseY, true);
    }

    private void drawButton(GuiGraphics graphics, int x, int y, int w, int h, String label, int mx, int my, boolean accent) {
        boolean hover = inside(mx, my, x, y, w, h);
        // The accent button uses a blue pair of colours and the others a dark pair, each lighter
        // while hovered.
        int bg = accent ? (hover ? 0xFF2B769C : 0xFF1E5875) : (hover ? 0xFF26394A : 0xFF172635);
        graphics.fill(x, y, x + w, y + h, bg);
        graphics.fill(x, y + h - 2, x + w, y + h, accent ? ACCENT : LINE);
        Font font = Minecraft.getInstance().font;
        // Centers the label, but keeps it at least 4 pixels from the left edge when the label is
        // wider than the button.
        int tx = x + Math.max(4, (w - font.width(label)) / 2);
        graphics.drawString(font, label, tx, y + (h - 8) / 2, TEXT, false);
    }

    private static boolean inside(double mx, double my, int x, int y, int w, int h) {
        // Half-open bounds: the right and bottom edges are outside, so buttons that touch never
        // both match.
        return mx >= x && mx < x + w && my >= y && my < y + h;
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left button (0) is handled here; other buttons go to the default Screen
        // handling.
        if (button != 0) {
            return super.mouseClicked(mouseX, mouseY, button);
        }
        // Must stay identical to the geometry in render, or the clicks will land off the drawn
        // buttons.
        int w = Math.min(590, width - 36);
        int h = Math.min(318, height - 36);
        int x = (width - w) / 2;
        int y = (height - h) / 2;
        int gap = 8;
        int bw = (w - 44 - gap * 2) / 3;
        int by = y + h - 42;
        if (inside(mouseX, mouseY, x + 14, by, bw, 26)) {
            SLSTutorialState.disablePrompts();
            onClose();
            return true;
        }
        if (inside(mouseX, mouseY, x + 14 + bw + gap, by, bw, 26)) {
            SLSTutorialState.postponeForSession();
            onClose();
            return true;
        }
        if (inside(mouseX, mouseY, x + 14 + (bw + gap) * 2, by, bw, 26)) {
            // Switches screens directly instead of through onClose and passes the parent on;
            // tutorial state is not changed here.
            Minecraft.getInstance().setScreen(new SLSTutorialScreen(parent));
            return true;
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void onClose() {
        Minecraft.getInstance().setScreen(parent);
    }
}
