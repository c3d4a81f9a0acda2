// Stand-in for Minecraft 1.21.1: a chat/text component (literal or translatable, with siblings).
package net.minecraft.network.chat;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** The full text: own contents (translated) followed by the siblings' text. */
    String getString();
}
