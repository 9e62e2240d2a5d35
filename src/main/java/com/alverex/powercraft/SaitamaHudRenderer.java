/*
 * Draws the Saitama cooldown panel in the bottom-right corner when the power is active or a
 * HeroGloveItem is in the main hand, and only if the HUD config enables it. render sizes and
 * anchors the panel from fixed layout constants, then draws the frame, a header with the
 * normal/serious mode label, and three skill slots. Each slot is drawn by renderSkillSlot from a
 * cooldown in ticks and its maximum. lerpColor drives the pulsing border in serious mode.
 */
package com.alverex.powercraft;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.resources.ResourceLocation;

/**
 * Saitama HUD — panneau des cooldowns en bas à droite de l'écran.
 */
public class SaitamaHudRenderer {

    /**
     * Passed as the icon for each of the three slots.
     */
    private static final ResourceLocation ICON_PUNCH = ResourceLocation.fromNamespaceAndPath(
            "powercraft", "textures/gui/skills/blue_orb.png");

    public static void render(GuiGraphics gui, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.options.hideGui) return;
        if (!ClientHudConfig.isPowerHudEnabled("saitama")) return;

        SaitamaData data = ClientSaitamaData.get(player.getUUID());
        boolean holdingGlove = player.getMainHandItem().getItem() instanceof HeroGloveItem;
        // The glove check lets the panel show cooldowns before the power is switched on.
        if (!data.isActive() && !holdingGlove) return;

        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();
        long gameTime = player.level().getGameTime();
        float animTime = gameTime + partialTick;

        int slotW = 185, slotH = 28, iconSize = 20, slotGap = 5, headerH = 18, footerH = 12, numSlots = 3;
        // Height from the layout constants: 18 + 4 + (28 + 5) * 3 + 12 = 133 scaled pixels.
        int totalH = headerH + 4 + (slotH + slotGap) * numSlots + footerH;
        // Right and bottom edges sit 14 and 12 pixels in from the screen. On a 480-wide screen x
        // is 480 - 185 - 14 = 281.
        int x = screenW - slotW - 14, y = screenH - totalH - 12;

        boolean serious = data.isSeriousMode();
        // Maps the sine to 0..1 for use as a blend factor. partialTick keeps it smooth between
        // ticks.
        float neonPulse = (float) Math.sin(animTime * 0.15f) * 0.5f + 0.5f;

        // ── FOND ─────────────────────────────────────
        gui.fill(x - 5, y - 5, x + slotW + 5, y + totalH + 5, 0xEE140A06);
        // Serious mode swings between red and orange with the pulse. Normal mode uses a fixed
        // yellow.
        int neonBorder = serious ? lerpColor(0xFFFF0000, 0xFFFF8800, neonPulse) : 0xFFFFCC00;
        // The four 1-pixel fills are the top, bottom, right and left edges of the frame, drawn
        // just inside the 5-pixel background margin.
        gui.fill(x - 5, y - 5, x + slotW + 5, y - 4, neonBorder);
        gui.fill(x - 5, y + totalH + 4, x + slotW + 5, y + totalH + 5, neonBorder);
        gui.fill(x + slotW + 4, y - 5, x + slotW + 5, y + totalH + 5, neonBorder);
        gui.fill(x - 5, y - 5, x - 4, y + totalH + 5, neonBorder);

        // ── HEADER ───────────────────────────────────
        gui.fill(x, y, x + slotW, y + headerH, 0xDD2A0C06);
        gui.fill(x, y + headerH - 1, x + slotW, y + headerH, neonBorder);

        gui.drawString(mc.font, I18n.get("powercraft.hud.saitama.title"), x + 5, y + 5, 0xFFFFFFFF, true);

        String modeText = serious ? I18n.get("powercraft.hud.saitama.serious") : I18n.get("powercraft.hud.saitama.normal");
        int modeColor = serious ? 0xFFFF2244 : 0xFFFFCC00;
        // Right-aligns the mode label 5 pixels from the panel's right edge, so labels of any
        // length end at the same spot.
        int modeX = x + slotW - mc.font.width(modeText) - 5;
        gui.drawString(mc.font, modeText, modeX, y + 5, modeColor, true);

        // ── SLOTS ────────────────────────────────────
        int slotY = y + headerH + 4;
        // The maximum (100, 300, 400 ticks) only scales the progress bar. The key letter is drawn
        // as a badge.
        renderSkillSlot(gui, mc, x, slotY, slotW, iconSize, ICON_PUNCH,
                I18n.get("powercraft.hud.saitama.punches"), "B",
                data.getConsecutiveCooldown(), 100, 0xFFFFCC00, 0xFF2D2004);
        // Each slot advances slotH + slotGap = 33 pixels. The slot itself draws only iconSize + 4
        // = 24 pixels tall, which leaves a visible gap.
        slotY += slotH + slotGap;
        renderSkillSlot(gui, mc, x, slotY, slotW, iconSize, ICON_PUNCH,
                I18n.get("powercraft.hud.saitama.punch"), "R",
                data.getSeriousPunchCooldown(), 300, 0xFFFF0000, 0xFF350404);
        slotY += slotH + slotGap;
        renderSkillSlot(gui, mc, x, slotY, slotW, iconSize, ICON_PUNCH,
                I18n.get("powercraft.hud.saitama.table_flip"), "X",
                data.getTableFlipCooldown(), 400, 0xFFAA00FF, 0xFF240435);
        slotY += slotH + slotGap;

        // slotY has been advanced past the third slot, so the footer sits below it.
        gui.drawString(mc.font, I18n.get("powercraft.hud.saitama.footer"), x + 5, slotY, 0xFFAAAAAA, true);
    }

    /**
     * A cooldown of zero or less counts as ready. The strip, the bar and the status text all
     * switch on that one flag.
     */
    private static void renderSkillSlot(GuiGraphics gui, Minecraft mc, int x, int y, int slotW, int iconSize,
                                        ResourceLocation iconTex, String name, String key,
                                        int cd, int maxCd, int accentColor, int iconBgRgb) {
        boolean ready = cd <= 0;
        gui.fill(x, y, x + slotW, y + iconSize + 4, 0xDD1E1008);
        int stripColor = ready ? accentColor : 0xFF444455;
        gui.fill(x, y, x + 3, y + iconSize + 4, stripColor);
        gui.drawString(mc.font, name, x + 8, y + 3, 0xFFFFFFFF, true);

        String keyBadge = "[" + key + "]";
        int badgeW = mc.font.width(keyBadge) + 6;
        int badgeX = x + slotW - badgeW - 4;
        gui.fill(badgeX, y + 2, badgeX + badgeW, y + 13, 0xFF080D1A);
        gui.fill(badgeX, y + 2, badgeX + 2, y + 13, accentColor);
        gui.drawString(mc.font, keyBadge, badgeX + 3, y + 3, 0xFFFFDD00, true);

        // Cooldowns are in ticks at 20 per second. For example, 30 ticks shows as "1.5s".
        String statusStr = ready ? I18n.get("powercraft.hud.ready") : String.format("%.1fs", (float) cd / 20f);
        int statusColor = ready ? 0xFF00FF88 : 0xFFFFCC00;
        int statusX = x + slotW - mc.font.width(statusStr) - 4;
        gui.drawString(mc.font, statusStr, statusX, y + 13, statusColor, true);

        int barY = y + iconSize + 2;
        int barH = 2;
        gui.fill(x + 3, barY, x + slotW, barY + barH, 0xFF080D1A);
        if (ready) {
            gui.fill(x + 3, barY, x + slotW, barY + barH, accentColor);
        } else {
            // Fraction of the cooldown already elapsed. With cd 50 and maxCd 100, progress is 0.5
            // and the bar fills (int)(0.5 * 182) = 91 pixels. The clamps keep it inside the slot
            // if cd exceeds maxCd.
            float progress = 1f - (float) cd / maxCd;
            progress = Math.max(0f, Math.min(1f, progress));
            int fillW = Math.max(0, Math.min(slotW - 3, (int) (progress * (slotW - 3))));
            gui.fill(x + 3, barY, x + 3 + fillW, barY + barH, 0xFFFFCC00);
        }
    }

    /**
     * Blends each ARGB channel separately after clamping the factor to 0..1. Factor 0 gives
     * color1, factor 1 gives color2, and the results are truncated to ints.
     */
    private static int lerpColor(int color1, int color2, float factor) {
        factor = Math.max(0f, Math.min(1f, factor));
        int a1 = (color1 >> 24) & 0xFF, r1 = (color1 >> 16) & 0xFF, g1 = (color1 >> 8) & 0xFF, b1 = color1 & 0xFF;
        int a2 = (color2 >> 24) & 0xFF, r2 = (color2 >> 16) & 0xFF, g2 = (color2 >> 8) & 0xFF, b2 = color2 & 0xFF;
        int a = (int) (a1 + (a2 - a1) * factor), r = (int) (r1 + (r2 - r1) * factor);
        int g = (int) (g1 + (g2 - g1) * factor), b = (int) (b1 + (b2 - b1) * factor);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
