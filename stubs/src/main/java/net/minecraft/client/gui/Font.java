// Stand-in for the game's Font: only the members the mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

/** A fixed-width font: every visible character is 6 pixels wide, lines are 9 pixels high. */
public class Font {
    /**
     * Every character is 6 wide here; the game's font measures each glyph, so a narrow letter like
     * i takes less.
     */
    public static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    /** Width in pixels; formatting codes (a section sign and the character after it) take no room. */
    public int width(String text) {
        if (text == null) {
            return 0;
        }
        int visible = 0;
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\u00a7' && i + 1 < text.length()) {
                i++;
            } else {
                visible++;
            }
        }
        return visible * CHAR_WIDTH;
    }

    public int width(Component text) {
        return width(text.getString());
    }

    /** Wraps the text into lines no wider than maxWidth, breaking at spaces where it can. */
    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<FormattedCharSequence> lines = new ArrayList<>();
        for (String paragraph : text.getString().split("\n", -1)) {
            StringBuilder line = new StringBuilder();
            for (String word : paragraph.split(" ")) {
                String candidate = line.length() == 0 ? word : line + " " + word;
                if (width(candidate) <= maxWidth || line.length() == 0) {
                    line.setLength(0);
                    line.append(candidate);
                } else {
                    lines.add(line(line.toString()));
                    line.setLength(0);
                    line.append(word);
                }
            }
            lines.add(line(line.toString()));
        }
        return lines;
    }

    /** The plain text of a sequence (its characters in order). */
    public static String textOf(FormattedCharSequence text) {
        StringBuilder sb = new StringBuilder();
        text.accept((index, style, codePoint) -> {
            sb.appendCodePoint(codePoint);
            return true;
        });
        return sb.toString();
    }

    private static FormattedCharSequence line(String text) {
        return FormattedCharSequence.forward(text, Style.EMPTY);
    }
}
