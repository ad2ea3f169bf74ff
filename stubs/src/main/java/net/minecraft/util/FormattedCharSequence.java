// Stand-in for Minecraft's FormattedCharSequence: one wrapped line (text with its section-sign codes).
package net.minecraft.util;

public interface FormattedCharSequence {
    String text();
}
