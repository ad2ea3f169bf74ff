// Stand-in for Minecraft's CommandSourceStack: command feedback is traced as "chat <text>" / "error <text>".
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import standin.Trace;

public class CommandSourceStack {
    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        Trace.emit("chat " + message.get().getString());
    }

    public void sendFailure(Component message) {
        Trace.emit("error " + message.getString());
    }
}
