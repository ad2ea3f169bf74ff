// Stand-in for Minecraft's GuiGraphics: fills draw nothing; strings are traced with their centre in GUI pixels.
package net.minecraft.client.gui;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import standin.Trace;

public class GuiGraphics {
    public void fill(int x0, int y0, int x1, int y1, int color) {
    }

    private int text(Font font, String formatted, int x, int y) {
        int width = font.width(formatted);
        Trace.text(ChatFormatting.stripFormatting(formatted), false, x + width / 2.0F, y + 4.0F, 0.0F);
        return x + width;
    }

    /**
     * The colour and shadow arguments are ignored in every overload here; Minecraft's draws with
     * them.
     */
    public int drawString(Font font, String text, int x, int y, int color) {
        return text(font, text, x, y);
    }

    public int drawString(Font font, String text, int x, int y, int color, boolean shadow) {
        return text(font, text, x, y);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return text(font, Font.formatted(text), x, y);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean shadow) {
        return text(font, Font.formatted(text), x, y);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return text(font, text.text(), x, y);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean shadow) {
        return text(font, text.text(), x, y);
    }
}
