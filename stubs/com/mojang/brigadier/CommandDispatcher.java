// Stand-in for Brigadier's CommandDispatcher: registers literal trees and runs a typed command line.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class CommandDispatcher<S> {
    private final Map<String, LiteralArgumentBuilder<S>> roots = new LinkedHashMap<>();

    public void register(LiteralArgumentBuilder<S> command) {
        roots.put(command.getLiteral(), command);
    }

    /** Whether a command line starts with a command registered here. */
    public boolean knows(String line) {
        return roots.containsKey(line.trim().split(" +")[0]);
    }

    public int execute(String line, S source) throws CommandSyntaxException {
        String[] words = line.trim().split(" +");
        ArgumentBuilder<S, ?> node = roots.get(words[0]);
        if (node == null) throw new CommandSyntaxException("Unknown or incomplete command");
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 1; i < words.length; i++) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException refused = null;
            // Children are tried in registration order and the first that matches wins, so an
            // argument child added before a literal can take the literal's word; Brigadier prefers
            // a matching literal over any argument.
            for (ArgumentBuilder<S, ?> child : node.getChildren()) {
                if (child instanceof LiteralArgumentBuilder<?> lit && lit.getLiteral().equals(words[i])) {
                    next = child;
                    break;
                }
                if (child instanceof RequiredArgumentBuilder<?, ?> arg) {
                    try {
                        arguments.put(arg.getName(), arg.getType().parse(words[i]));
                        next = child;
                        break;
                    } catch (CommandSyntaxException e) {
                        refused = e;
                    }
                }
            }
            if (next == null) throw refused != null ? refused : new CommandSyntaxException("Incorrect argument for command");
            node = next;
        }
        if (node.getCommand() == null) throw new CommandSyntaxException("Unknown or incomplete command");
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }
}
