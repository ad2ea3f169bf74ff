// Stand-in game plumbing: the in-process connection between the client and the integrated server.
package standin;

import java.util.ArrayDeque;

public final class Wire {
    private static final ArrayDeque<Runnable> QUEUE = new ArrayDeque<>();
    /** The client's packets kept back while `hold on`, as a server that has not answered yet. */
    private static final ArrayDeque<Runnable> HELD = new ArrayDeque<>();
    private static boolean holding;

    private Wire() {}

    public static void toServer(String packetName, Runnable onServer) {
        Trace.emit("packet C->S " + packetName);
        (holding ? HELD : QUEUE).add(onServer);
    }

    /** On: the client's packets wait. Off: they are delivered in order at the next pump. */
    public static void hold(boolean on) {
        holding = on;
        if (!on) {
            QUEUE.addAll(HELD);
            HELD.clear();
        }
    }

    public static void toClient(String packetName, Runnable onClient) {
        Trace.emit("packet S->C " + packetName);
        QUEUE.add(onClient);
    }

    public static void pump() {
        Runnable next;
        while ((next = QUEUE.poll()) != null) next.run();
    }
}
