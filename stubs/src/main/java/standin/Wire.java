// Stand-in game plumbing: the in-process connection between the client and the integrated server.
package standin;

import java.util.ArrayDeque;

public final class Wire {
    private static final ArrayDeque<Runnable> QUEUE = new ArrayDeque<>();

    private Wire() {}

    public static void toServer(String packetName, Runnable onServer) {
        Trace.emit("packet C->S " + packetName);
        QUEUE.add(onServer);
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
