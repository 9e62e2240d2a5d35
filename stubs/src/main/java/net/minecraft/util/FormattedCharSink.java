// Stand-in for the game's FormattedCharSink: only the members the mod calls.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** Receives the characters of a FormattedCharSequence one by one (false stops). */
@FunctionalInterface
public interface FormattedCharSink {
    boolean accept(int index, Style style, int codePoint);
}
