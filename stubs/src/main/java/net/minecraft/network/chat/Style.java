// Stand-in for the game's Style: only the members the mod calls.
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;
import net.minecraft.ChatFormatting;

/** Colour, formats and click/hover events of a component. Each change gives a new Style. */
public final class Style {
    public static final Style EMPTY = new Style(null, EnumSet.noneOf(ChatFormatting.class), null, null);

    private final ChatFormatting color;
    private final Set<ChatFormatting> formats;
    private final ClickEvent clickEvent;
    private final HoverEvent hoverEvent;

    private Style(ChatFormatting color, Set<ChatFormatting> formats, ClickEvent clickEvent, HoverEvent hoverEvent) {
        this.color = color;
        this.formats = formats;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    /**
     * Style here keeps only colour, formats and the two events; the game's Style also carries
     * other parts, such as insertion text and font, which this stub lacks.
     */
    public Style applyFormat(ChatFormatting format) {
        if (format == ChatFormatting.RESET) {
            return EMPTY;
        }
        if (format.isColor()) {
            return new Style(format, formats, clickEvent, hoverEvent);
        }
        Set<ChatFormatting> newFormats = EnumSet.noneOf(ChatFormatting.class);
        newFormats.addAll(formats);
        newFormats.add(format);
        return new Style(color, newFormats, clickEvent, hoverEvent);
    }

    public Style withClickEvent(ClickEvent event) {
        return new Style(color, formats, event, hoverEvent);
    }

    public Style withHoverEvent(HoverEvent event) {
        return new Style(color, formats, clickEvent, event);
    }

    @Override
    public String toString() {
        return "{color=" + (color == null ? "none" : color.name()) + ", formats=" + formats
                + (clickEvent == null ? "" : ", click=" + clickEvent)
                + (hoverEvent == null ? "" : ", hover=" + hoverEvent) + "}";
    }
}
