// Stand-in for Minecraft's Style: colour and bold (the parts that change how text is drawn or measured).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, false);
    private final TextColor color;
    private final boolean bold;

    private Style(TextColor color, boolean bold) {
        this.color = color;
        this.bold = bold;
    }

    public TextColor getColor() {
        return color;
    }

    public boolean isBold() {
        return bold;
    }

    public Style withColor(TextColor color) {
        return new Style(color, bold);
    }

    public Style withColor(int rgb) {
        return withColor(TextColor.fromRgb(rgb));
    }

    public Style withBold(Boolean bold) {
        return new Style(color, Boolean.TRUE.equals(bold));
    }

    /** A colour replaces the colour, BOLD sets bold, RESET clears both. */
    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) return EMPTY;
        if (format.isColor()) return withColor(format.getColor());
        return format == ChatFormatting.BOLD ? withBold(true) : this;
    }
}
