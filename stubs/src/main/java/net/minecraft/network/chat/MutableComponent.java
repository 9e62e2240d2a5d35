// Stand-in for the game's MutableComponent: only the members the mod calls.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private static final Pattern FORMAT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");

    /** Literal text, or null for a translation. */
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    static MutableComponent ofLiteral(String text) {
        return new MutableComponent(text, null, null);
    }

    static MutableComponent ofTranslation(String key, Object[] args) {
        return new MutableComponent(null, key, args);
    }

    /** This component's own text, without siblings. */
    public String getContentsString() {
        if (text != null) {
            return text;
        }
        return format(Language.getInstance().getOrDefault(key), args);
    }

    /** Fills %s, %d and %1$s style slots; a bad pattern or a missing argument gives the raw pattern, as the game does. */
    private static String format(String pattern, Object[] args) {
        StringBuilder out = new StringBuilder();
        Matcher matcher = FORMAT.matcher(pattern);
        int next = 0;
        int last = 0;
        try {
            while (matcher.find()) {
                out.append(pattern, last, matcher.start());
                last = matcher.end();
                String conversion = matcher.group(2);
                if (conversion.equals("%")) {
                    out.append('%');
                    continue;
                }
                // Unlike the game, which rejects every conversion except %s and %% (so a %d
                // pattern shows raw there), this stub also fills %d.
                if (!conversion.equals("s") && !conversion.equals("d")) {
                    throw new IllegalArgumentException("Unsupported format: '" + matcher.group() + "'");
                }
                int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
                if (index < 0 || index >= args.length) {
                    throw new IllegalArgumentException("Missing argument " + (index + 1));
                }
                Object arg = args[index];
                out.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
            }
            out.append(pattern.substring(last));
            return out.toString();
        } catch (RuntimeException e) {
            return pattern;
        }
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(getContentsString());
        for (Component sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        this.style = change.apply(style);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        Style result = style;
        for (ChatFormatting format : formats) {
            result = result.applyFormat(format);
        }
        this.style = result;
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        this.style = style.applyFormat(format);
        return this;
    }

    @Override
    public String toString() {
        String contents = text != null ? "literal{" + text + "}" : "translation{key='" + key + "'}";
        return String.format(Locale.ROOT, "%s[style=%s, siblings=%s]", contents, style, siblings);
    }
}
