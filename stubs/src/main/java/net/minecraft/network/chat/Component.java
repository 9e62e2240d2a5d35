// Stand-in for the game's Component: only the members the mod calls.
package net.minecraft.network.chat;

/** A piece of chat text: its own contents, a style and appended siblings. */
public interface Component {

    /** The plain text (translated, siblings included); section-sign codes inside the text are kept. */
    String getString();

    static MutableComponent literal(String text) {
        return MutableComponent.ofLiteral(text);
    }

    static MutableComponent translatable(String key) {
        return MutableComponent.ofTranslation(key, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return MutableComponent.ofTranslation(key, args);
    }
}
