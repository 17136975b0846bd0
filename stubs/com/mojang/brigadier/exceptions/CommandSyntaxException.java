// Stand-in for Brigadier's CommandSyntaxException: a command that can't be parsed or run, with a
// readable message.
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
