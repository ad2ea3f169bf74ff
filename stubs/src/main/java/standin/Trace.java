// Stand-in game plumbing: the one output channel (trace lines) and the texts drawn in the current frame.
package standin;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

public final class Trace {
    public record Text(String text, boolean world, float x, float y, float z) {}

    private static final List<String> LINES = new ArrayList<>();
    private static final List<Text> FRAME = new ArrayList<>();
    private static Consumer<String> listener;

    private Trace() {}

    public static void emit(String line) {
        LINES.add(line);
        if (listener != null) listener.accept(line);
    }

    public static void setListener(Consumer<String> l) { listener = l; }

    public static List<String> lines() { return new ArrayList<>(LINES); }

    public static void clearLines() { LINES.clear(); }

    public static void text(String text, boolean world, float x, float y, float z) {
        FRAME.add(new Text(text, world, x, y, z));
    }

    public static void beginFrame() { FRAME.clear(); }

    public static List<Text> frameTexts() { return new ArrayList<>(FRAME); }
}
