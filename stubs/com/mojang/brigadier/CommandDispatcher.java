// Stand-in for Brigadier's CommandDispatcher: parses a typed command word by word against the
// registered tree, skipping nodes whose requirement fails, runs the deepest node's command, and
// lists the suggestions for a partly typed command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommandDispatcher<S> {
    private final List<ArgumentBuilder<S, ?>> roots = new ArrayList<>();

    public LiteralArgumentBuilder<S> register(LiteralArgumentBuilder<S> command) {
        roots.add(command);
        return command;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        // Splits on runs of spaces, so no argument can hold a space, unlike Brigadier, whose
        // string arguments can be quoted.
        String[] words = input.trim().split(" +");
        Map<String, Object> arguments = new HashMap<>();
        ArgumentBuilder<S, ?> node = walk(words, words.length, source, arguments);
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input.trim());
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /** The suggestions for the last, partly typed word of the input. */
    public List<String> getSuggestions(String input, S source) {
        String[] words = input.split(" ", -1);
        Map<String, Object> arguments = new HashMap<>();
        List<String> suggestions = new ArrayList<>();
        try {
            ArgumentBuilder<S, ?> node = words.length > 1 ? walk(words, words.length - 1, source, arguments) : null;
            CommandContext<S> context = new CommandContext<>(source, arguments);
            for (ArgumentBuilder<S, ?> child : node == null ? roots : node.getArguments()) {
                if (child.getRequirement().test(source)) {
                    suggestions.addAll(child.suggest(context, words[words.length - 1]));
                }
            }
        } catch (CommandSyntaxException e) {
            return List.of();
        }
        return suggestions;
    }

    private ArgumentBuilder<S, ?> walk(String[] words, int count, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        List<ArgumentBuilder<S, ?>> children = roots;
        ArgumentBuilder<S, ?> node = null;
        for (int index = 0; index < count; index++) {
            ArgumentBuilder<S, ?> next = null;
            CommandSyntaxException failure = null;
            // The first child in registration order whose parse gives a value is taken, with no
            // backtracking; Brigadier instead tries every matching child and keeps the best parse.
            for (ArgumentBuilder<S, ?> child : children) {
                if (!child.getRequirement().test(source)) {
                    continue;
                }
                try {
                    Object value = child.parse(words[index]);
                    if (value != null) {
                        next = child;
                        if (child instanceof RequiredArgumentBuilder) {
                            arguments.put(child.getName(), value);
                        }
                        break;
                    }
                } catch (CommandSyntaxException e) {
                    failure = e;
                }
            }
            if (next == null) {
                throw failure != null ? failure
                        : new CommandSyntaxException("Unknown or incomplete command, at '" + words[index] + "'");
            }
            node = next;
            children = next.getArguments();
        }
        return node;
    }
}
