// Stand-in for Minecraft 1.20.1's Component: a literal or translatable text. getString() renders it
// as English through Language, with each argument in place of its %s in order.
package net.minecraft.network.chat;

import net.minecraft.locale.Language;

import java.util.Arrays;

public final class Component {
    private final String key;
    private final String literal;
    private final Object[] args;

    private Component(String key, String literal, Object[] args) {
        this.key = key;
        this.literal = literal;
        this.args = args;
    }

    /** translatable(key) */
    public static Component m_237115_(String key) {
        return new Component(key, null, new Object[0]);
    }

    /** translatable(key, args...) */
    public static Component m_237110_(String key, Object... args) {
        return new Component(key, null, args);
    }

    /** literal(text) */
    public static Component m_237113_(String text) {
        return new Component(null, text, new Object[0]);
    }

    public String getString() {
        if (literal != null) {
            return literal;
        }
        Object[] rendered = Arrays.stream(args)
                .map(arg -> arg instanceof Component component ? component.getString() : String.valueOf(arg))
                .toArray();
        return String.format(Language.getOrDefault(key), rendered);
    }

    @Override
    public String toString() {
        return getString();
    }
}
