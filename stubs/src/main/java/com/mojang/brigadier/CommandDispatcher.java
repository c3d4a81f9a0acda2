// Stand-in for Brigadier: holds the command tree; parses a command line against it and runs the matching command.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> build = command.build();
        root.addChild(build);
        return build;
    }

    /** Parses the input (no leading slash) for the source and runs the command it names. */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Match<S> match = new Match<>();
        parseChildren(root, reader, source, new HashMap<>(), match);
        if (match.command == null) {
            throw match.error != null ? match.error
                    : new CommandSyntaxException("Unknown or incomplete command, see below for error");
        }
        // Runs one command; the redirects, forks and result callbacks that Brigadier's execute
        // handles are absent.
        return match.command.run(new CommandContext<>(source, match.arguments));
    }

    /** Depth-first: the first path whose nodes consume the whole input and ends at a command wins. */
    private boolean parseChildren(CommandNode<S> node, StringReader reader, S source, Map<String, Object> arguments,
                                  Match<S> match) {
        int start = reader.getCursor();
        // Brigadier instead tries every usable child, ranks the parses and keeps the best; here
        // the first full match in registration order wins.
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            Map<String, Object> childArguments = new HashMap<>(arguments);
            try {
                if (!child.parse(reader, childArguments)) {
                    reader.setCursor(start);
                    continue;
                }
            } catch (CommandSyntaxException e) {
                // Only the first error anywhere is kept; Brigadier reports errors from the best
                // parse.
                if (match.error == null) {
                    match.error = e;
                }
                reader.setCursor(start);
                continue;
            }
            if (!reader.canRead()) {
                if (child.getCommand() != null) {
                    match.command = child.getCommand();
                    match.arguments = childArguments;
                    return true;
                }
            } else if (reader.peek() == ' ' && reader.getRemaining().length() > 1) {
                reader.skip();
                if (parseChildren(child, reader, source, childArguments, match)) {
                    return true;
                }
            } else if (match.error == null) {
                match.error = new CommandSyntaxException("Expected whitespace to end one argument, but found trailing data");
            }
            reader.setCursor(start);
        }
        return false;
    }

    private static final class Match<S> {
        private Command<S> command;
        private Map<String, Object> arguments;
        private CommandSyntaxException error;
    }
}
