// Stand-in for the game's GuiGraphics: only the members the mod calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import org.joml.Vector3f;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

/**
 * Records every draw call (text, rectangles, textures, items) with its position on the GUI (after
 * the pose) and its colour, so the host can print what a HUD or screen drew.
 */
public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final List<Draw> draws = new ArrayList<>();

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public GuiGraphics() {
        this(Minecraft.getInstance());
    }

    /** One recorded draw call. text is null for shapes; x2/y2 are the far corner for shapes. */
    public record Draw(String kind, String text, int x, int y, int x2, int y2, int color) {
        @Override
        public String toString() {
            String colour = String.format("#%08X", color);
            return switch (kind) {
                case "text" -> "text \"" + text + "\" at " + x + " " + y + " colour " + colour;
                case "blit", "item" -> kind + " " + text + " at " + x + " " + y + " size " + (x2 - x) + "x" + (y2 - y);
                default -> kind + " " + x + " " + y + " " + x2 + " " + y2 + " colour " + colour;
            };
        }
    }

    public List<Draw> getDraws() {
        return List.copyOf(draws);
    }

    /** Only the text draws, as printable lines. */
    public List<String> textLines() {
        return draws.stream().filter(d -> d.kind().equals("text")).map(Draw::toString).toList();
    }

    private int[] at(int x, int y) {
        Vector3f v = pose.last().pose().transformPosition(new Vector3f(x, y, 0.0F));
        return new int[] {Math.round(v.x()), Math.round(v.y())};
    }

    private void record(String kind, String text, int x1, int y1, int x2, int y2, int color) {
        int[] a = at(x1, y1);
        int[] b = at(x2, y2);
        draws.add(new Draw(kind, text, Math.min(a[0], b[0]), Math.min(a[1], b[1]), Math.max(a[0], b[0]), Math.max(a[1], b[1]), color));
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public PoseStack pose() {
        return pose;
    }

    private int text(Font font, String text, int x, int y, int color) {
        // As the game's font does, a colour given without alpha is drawn opaque.
        if ((color & 0xFC000000) == 0) {
            color |= 0xFF000000;
        }
        int[] p = at(x, y);
        draws.add(new Draw("text", text, p[0], p[1], p[0] + font.width(text), p[1] + font.lineHeight, color));
        return x + font.width(text);
    }

    /**
     * dropShadow is ignored; the game draws a shadow when it is true.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return text == null ? 0 : text(font, text, x, y, color);
    }

    public int drawString(Font font, Component text, int x, int y, int color, boolean dropShadow) {
        return text(font, text.getString(), x, y, color);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color, boolean dropShadow) {
        return text(font, Font.textOf(text), x, y, color);
    }

    public void drawCenteredString(Font font, String text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    public void fill(int minX, int minY, int maxX, int maxY, int color) {
        record("fill", null, minX, minY, maxX, maxY, color);
    }

    /**
     * Only colorFrom is kept; the game blends it into colorTo from top to bottom.
     */
    public void fillGradient(int minX, int minY, int maxX, int maxY, int colorFrom, int colorTo) {
        record("gradient", null, minX, minY, maxX, maxY, colorFrom);
    }

    public void renderOutline(int x, int y, int width, int height, int color) {
        record("outline", null, x, y, x + width, y + height, color);
    }

    /**
     * Ignores u, v and texture size, which the game uses to pick the region drawn.
     */
    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        record("blit", String.valueOf(texture), x, y, x + width, y + height, -1);
    }
}
