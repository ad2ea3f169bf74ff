// Stand-in for Minecraft's Font: fixed metrics (6 px a character, bold 7, lines 9 px); world text is traced.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Matrix4f;
import org.joml.Vector3f;
import standin.Trace;

public class Font {
    public final int lineHeight = 9;

    public enum DisplayMode {
        NORMAL, SEE_THROUGH
    }

    /** The text with its section-sign codes; a bold component style becomes a leading bold code. */
    static String formatted(FormattedText text) {
        return (text instanceof Component c && c.getStyle().isBold() ? ChatFormatting.BOLD.toString() : "") + text.getString();
    }

    /** Codes take no room; bold (from the bold code until a colour or reset code) adds 1 px. */
    public int width(String text) {
        int width = 0;
        boolean bold = false;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u00a7' && i + 1 < text.length()) {
                char code = Character.toLowerCase(text.charAt(++i));
                if (code == 'l') bold = true;
                else if (code == 'r' || Character.digit(code, 16) >= 0) bold = false;
            } else {
                width += bold ? 7 : 6;
            }
        }
        return width;
    }

    public int width(FormattedText text) {
        return width(formatted(text));
    }

    /** Wraps on spaces (and at line breaks); a word wider than maxWidth gets a line of its own. */
    public List<FormattedCharSequence> split(FormattedText text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        StringBuilder codes = new StringBuilder();
        for (String paragraph : formatted(text).split("\n", -1)) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String candidate = line.isEmpty() ? word : line + " " + word;
                if (line.isEmpty() || width(codes + candidate) <= maxWidth) {
                    line = candidate;
                } else {
                    lines.add(sequence(codes + line));
                    codes.append(codesIn(line));
                    line = word;
                }
            }
            lines.add(sequence(codes + line));
            codes.append(codesIn(line));
        }
        return lines;
    }

    private static String codesIn(String text) {
        StringBuilder codes = new StringBuilder();
        for (int i = text.indexOf('\u00a7'); i >= 0 && i + 1 < text.length(); i = text.indexOf('\u00a7', i + 2)) {
            codes.append(text, i, i + 2);
        }
        return codes.toString();
    }

    private static FormattedCharSequence sequence(String text) {
        return () -> text;
    }

    /** Records the text with its centre (x + width/2, y + 4) transformed by pose: camera-relative world coordinates. */
    public int drawInBatch(Component text, float x, float y, int color, boolean shadow, Matrix4f pose,
                           MultiBufferSource buffers, DisplayMode mode, int backgroundColor, int packedLight) {
        int width = width(text);
        Vector3f centre = pose.transformPosition(new Vector3f(x + width / 2.0F, y + 4.0F, 0.0F));
        Trace.text(ChatFormatting.stripFormatting(text.getString()), true, centre.x, centre.y, centre.z);
        return (int) x + width;
    }
}
