/*
 * Shows a client-side dialogue banner kept entirely in static state. show sets the spoken text and
 * the speaker badge and resets a countdown to 130 ticks. clientTick lowers the countdown once per
 * tick. While the countdown is positive, render draws a centred amber-bordered box near the top of
 * the screen with the badge followed by the text. The banner fades in over the first 10 ticks and
 * out over the last 15. Because the state is static, calling show again replaces the current line
 * immediately and restarts the timer.
 */
package com.alverex.powercraft;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public class ChadDialogueHud {
    private static Component currentText = null;
    private static Component currentBadge = Component.translatable("badge.powercraft.chad_recep");
    private static int displayTicks = 0;
    private static final int MAX_DISPLAY_TICKS = 130; // ~6.5 seconds

    public static void show(String messageKey, String speakerKeyOrName) {
        currentText = Component.translatable(messageKey);
        // The badge is chosen by prefix. A value starting with "badge." is treated as a
        // translation key, any other non-empty value is shown literally as a name, and null or
        // empty falls back to the default badge.
        if (speakerKeyOrName != null && speakerKeyOrName.startsWith("badge.")) {
            currentBadge = Component.translatable(speakerKeyOrName);
        } else if (speakerKeyOrName != null && !speakerKeyOrName.isEmpty()) {
            currentBadge = Component.literal(speakerKeyOrName);
        } else {
            currentBadge = Component.translatable("badge.powercraft.chad_recep");
        }
        displayTicks = MAX_DISPLAY_TICKS;
    }

    /**
     * Takes the same badge rule as the key-based overload, but accepts text that has already been
     * built instead of a translation key.
     */
    public static void show(Component text, String speakerKeyOrName) {
        currentText = text;
        if (speakerKeyOrName != null && speakerKeyOrName.startsWith("badge.")) {
            currentBadge = Component.translatable(speakerKeyOrName);
        } else if (speakerKeyOrName != null && !speakerKeyOrName.isEmpty()) {
            currentBadge = Component.literal(speakerKeyOrName);
        } else {
            currentBadge = Component.translatable("badge.powercraft.chad_recep");
        }
        displayTicks = MAX_DISPLAY_TICKS;
    }

    public static void clientTick() {
        if (displayTicks > 0) {
            displayTicks--;
        }
    }

    public static void render(GuiGraphics guiGraphics, float partialTick) {
        if (displayTicks <= 0 || currentText == null) return;

        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return;

        Font font = mc.font;
        int screenWidth = guiGraphics.guiWidth();
        
        // Smooth ticks fade-in and fade-out effect
        float alpha = 1.0f;
        // Alpha follows the countdown. For example, displayTicks 125 is in the fade-in window and
        // gives (130-125)/10 = 0.5, and displayTicks 6 is in the fade-out window and gives 6/15 =
        // 0.4.
        if (displayTicks > MAX_DISPLAY_TICKS - 10) {
            alpha = (float)(MAX_DISPLAY_TICKS - displayTicks) / 10.0f; // Fade In over first 10 ticks
        } else if (displayTicks < 15) {
            // Fade Out over last 15 ticks
            alpha = displayTicks / 15.0f;
        }
        alpha = Mth.clamp(alpha, 0.0f, 1.0f);
        int alphaInt = (int)(alpha * 255);
        
        // Skips frames that would be nearly invisible. On the first frame after show, displayTicks
        // is still 130, so alpha is 0 and nothing is drawn.
        if (alphaInt <= 4) return;

        
        // Calculate sizes
        int badgeWidth = font.width(currentBadge);
        int textWidth = font.width(currentText);
        int totalContentWidth = badgeWidth + textWidth;
        // The box gets 24 pixels of padding and is capped at the screen width minus 40. The cap
        // only limits the box; drawString still draws the full badge and text.
        int boxWidth = Math.min(totalContentWidth + 24, screenWidth - 40); // Box width bounded
        int boxHeight = 22;
        
        // Centres the box horizontally. For example, a 200-pixel box on a 480-pixel screen starts
        // at x = 140.
        int x = (screenWidth - boxWidth) / 2;
        int y = 16; // Sit near the top of the screen

        // Draw HUD styled box with a gold border
        int bgAlpha = (int)(alpha * 225);
        int borderAlpha = (int)(alpha * 210);

        // The fade alpha is packed into the top byte of the ARGB colour. At full alpha the
        // background is 0xE1 over 0x0E0B05.
        int bgColor = (bgAlpha << 24) | 0x0E0B05; // Deep dark background
        int borderColor = (borderAlpha << 24) | 0xF59E0B; // Amber gold border color

        // Main Backdrop
        guiGraphics.fill(x + 2, y, x + boxWidth - 2, y + boxHeight, bgColor);
        // The two overlapping fills form a rectangle with 2-pixel notches cut from each corner.
        // The edge lines and corner pixels below outline those notches.
        guiGraphics.fill(x, y + 2, x + boxWidth, y + boxHeight - 2, bgColor);

        // Border Outline
        guiGraphics.fill(x + 2, y, x + boxWidth - 2, y + 1, borderColor); // Top
        guiGraphics.fill(x + 2, y + boxHeight - 1, x + boxWidth - 2, y + boxHeight, borderColor); // Bottom
        guiGraphics.fill(x, y + 2, x + 1, y + boxHeight - 2, borderColor); // Left
        guiGraphics.fill(x + boxWidth - 1, y + 2, x + boxWidth, y + boxHeight - 2, borderColor); // Right
        
        // Glow corners
        int cornerGlow = (borderAlpha << 24) | 0xFBBF24;
        // Each glow pixel fills the single diagonal pixel inside a notch, which closes the gap
        // between the edge lines.
        guiGraphics.fill(x + 1, y + 1, x + 2, y + 2, cornerGlow); // Top-left
        guiGraphics.fill(x + boxWidth - 2, y + 1, x + boxWidth - 1, y + 2, cornerGlow); // Top-right
        guiGraphics.fill(x + 1, y + boxHeight - 2, x + 2, y + boxHeight - 1, cornerGlow); // Bottom-left
        guiGraphics.fill(x + boxWidth - 2, y + boxHeight - 2, x + boxWidth - 1, y + boxHeight - 1, cornerGlow); // Bottom-right

        // Draw Text (Badge Name + Dialogue Text Quote)
        int textY = y + (boxHeight - font.lineHeight) / 2;
        // Text starts 10 pixels in from the left and is centred vertically. For example, a line
        // height of 9 gives (22-9)/2 = 6 pixels below the box top.
        int textX = x + 10;

        // Badge in gold
        int badgeColor = (alphaInt << 24) | 0xFCD34D;
        guiGraphics.drawString(font, currentBadge, textX, textY, badgeColor, false);

        // Main spoken phrase in off-white
        int textColor = (alphaInt << 24) | 0xFFFBEB;
        // The text is drawn immediately after the badge with no gap, so any separator has to be
        // part of the badge or the text.
        guiGraphics.drawString(font, currentText, textX + badgeWidth, textY, textColor, false);
    }
}
