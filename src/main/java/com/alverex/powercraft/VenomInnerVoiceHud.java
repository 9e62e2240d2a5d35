package com.alverex.powercraft;

import java.util.Objects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/**
 * Renders Venom's internal inner-voice thoughts on the in-game HUD overlay.
 * The text fades in and out smoothly inside a purple-bordered box.
 */
public class VenomInnerVoiceHud {

    private static Component currentText = null;
    private static int displayTicks = 0;
    /**
     * The fade-in lasts 10 ticks and the fade-out 15, so full opacity holds for about 65 ticks in
     * between.
     */
    private static final int MAX_DISPLAY_TICKS = 90; // ~4.5 seconds at 20 TPS

    /**
     * Show a translated thought text on the HUD.
     */
    public static void show(String messageKey, String argument) {
        // A null or empty argument picks the translation with no argument, so keys without
        // placeholders still render.
        if (argument != null && !argument.isEmpty()) {
            currentText = Component.translatable(messageKey, argument);
        } else {
            currentText = Component.translatable(messageKey);
        }
        displayTicks = MAX_DISPLAY_TICKS;
    }

    /**
     * Show a direct text message on HUD.
     */
    public static void show(Component text) {
        currentText = text;
        displayTicks = MAX_DISPLAY_TICKS;
    }

    public static void clientTick() {
        if (displayTicks > 0) {
            displayTicks--;
        }
    }

    public static void render(GuiGraphics guiGraphics, float partialTick) {
        if (displayTicks <= 0 || currentText == null) return;
        
        // Check user configuration preference
        if (!ClientHudConfig.isVenomInnerVoiceEnabled()) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        VenomData data = ClientVenomData.get(mc.player.getUUID());
        // A pending thought is hidden, not discarded, while Venom is inactive; its ticks keep
        // counting down in clientTick meanwhile.
        if (!data.isActive()) return; // Don't show if host doesn't have Venom active

        Font font = mc.font;
        int screenWidth = guiGraphics.guiWidth();

        // Calculate fade in / fade out alpha based on ticks remaining
        float alpha = 1.0f;
        // Example: at 85 ticks left, alpha is (90 - 85) / 10 = 0.5; at 6 ticks left it is 6 / 15 =
        // 0.4.
        if (displayTicks > MAX_DISPLAY_TICKS - 10) {
            // Fade in (first 0.5s)
            alpha = (MAX_DISPLAY_TICKS - displayTicks) / 10.0f;
        } else if (displayTicks < 15) {
            // Fade out (last 0.75s)
            alpha = displayTicks / 15.0f;
        }
        alpha = Mth.clamp(alpha, 0.0f, 1.0f);

        // Text style prefix: "[VENOM] "
        String prefix = "§5§l[VENOM] ";
        int textWidth = font.width(currentText);
        int prefixWidth = font.width(prefix);
        int totalWidth = textWidth + prefixWidth + 24; // padding
        // The box is capped at the screen width minus 40, so very long text can run past the box
        // edge rather than wrapping.
        int boxWidth = Math.min(totalWidth, screenWidth - 40);
        int boxHeight = 22;

        int x = (screenWidth - boxWidth) / 2;
        int y = 14; // Near the top of the screen

        int alphaInt = (int) (alpha * 255);
        // Skips drawing when nearly invisible; very low alpha values in the top byte can render as
        // fully opaque text, which would flash at the start and end of the fade.
        if (alphaInt <= 4) return;

        // Colors
        int bgAlpha = (int) (alpha * 220);
        int borderAlpha = (int) (alpha * 180);
        // The alpha is shifted into the top byte of an ARGB colour; the low 24 bits hold the RGB
        // value.
        int bgColor = (bgAlpha << 24) | 0x07050e; // Extremely deep dark cosmic blue/purple
        int borderColor = (borderAlpha << 24) | 0x9333ea; // Fluid Venom purple glare

        // Draw background box with clipped corners
        guiGraphics.fill(x + 2, y, x + boxWidth - 2, y + boxHeight, bgColor);
        guiGraphics.fill(x, y + 2, x + boxWidth, y + boxHeight - 2, bgColor);

        // Draw elegant stroke border
        guiGraphics.fill(x + 2, y, x + boxWidth - 2, y + 1, borderColor);
        guiGraphics.fill(x + 2, y + boxHeight - 1, x + boxWidth - 2, y + boxHeight, borderColor);
        guiGraphics.fill(x, y + 2, x + 1, y + boxHeight - 2, borderColor);
        guiGraphics.fill(x + boxWidth - 1, y + 2, x + boxWidth, y + boxHeight - 2, borderColor);

        // Draw text
        int textY = y + (boxHeight - font.lineHeight) / 2;
        int textX = x + 12;

        // Apply colored text
        int defaultColor = (alphaInt << 24) | 0xc084fc; // Iridescent soft purple
        guiGraphics.drawString(font, prefix, textX, textY, defaultColor, false);

        int actualTextColor = (alphaInt << 24) | 0xf3e8ff; // Soft pearly white inner dialogue
        guiGraphics.drawString(font, currentText, textX + prefixWidth, textY, actualTextColor, false);
    }
}
