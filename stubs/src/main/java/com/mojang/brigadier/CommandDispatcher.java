// Stand-in for brigadier's CommandDispatcher: literal command trees, run word by word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new TreeMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        // A repeated literal replaces the earlier tree; brigadier merges it into the existing
        // node.
        roots.put(command.getLiteral(), command);
    }

    /** Follows the space-separated words down the literal nodes and runs the last node's command. */
    public int execute(String input, S source) {
        String[] words = input.trim().split(" +");
        ArgumentBuilder<S, ?> node = roots.get(words[0]);
        for (int i = 1; i < words.length && node != null; i++) node = child(node.getArguments(), words[i]);
        // Throws IllegalArgumentException where brigadier throws CommandSyntaxException.
        if (node == null || node.getCommand() == null) {
            throw new IllegalArgumentException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source));
    }

    private static <S> ArgumentBuilder<S, ?> child(List<ArgumentBuilder<S, ?>> children, String word) {
        for (ArgumentBuilder<S, ?> child : children) {
            if (child instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().equals(word)) return child;
        }
        return null;
    }
}
