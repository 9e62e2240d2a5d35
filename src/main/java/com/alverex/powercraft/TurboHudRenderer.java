/*
 * Draws the Turbo HUD while the power is active and the "turbo" panel is enabled in the HUD
 * config. It draws a pulsing red screen edge, then a bottom-right panel. The panel has a header
 * with the named speed level, a live km/h readout with a bar, and three skill slots with icons.
 * Animation uses whole game ticks, so the pulses and drifting particles step once per tick.
 * renderSkillSlot draws each slot and lerpColor tints the panel frame.
 */
package com.alverex.powercraft;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.resources.ResourceLocation;

/**
 * Turbo HUD — bordure d'écran, vitesse et cooldowns en bas à droite de l'écran.
 */
public class TurboHudRenderer {

    private static final ResourceLocation ICON_DASH   = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/gui/skills/turbo_dash.png");
    private static final ResourceLocation ICON_CLAW   = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/gui/skills/demon_claw.png");
    private static final ResourceLocation ICON_SCREAM = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/gui/skills/cursed_scream.png");

    public static void render(GuiGraphics gui, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.options.hideGui) return;
        if (!ClientHudConfig.isPowerHudEnabled("turbo")) return;

        TurboData data = ClientTurboData.get(player.getUUID());
        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();
        long gameTime = player.level().getGameTime();

        // Bordure rouge dangereuse quand actif
        if (data.isActive()) {
            // Pulse stays between 0.20 and 0.50, giving an alpha of 51 to 127, so the overlay is
            // never fully opaque.
            float pulse = (float) Math.sin(gameTime * 0.18f) * 0.15f + 0.35f;
            int alpha = (int) (pulse * 255);
            // Places the alpha in the top byte over a fixed red RGB.
            int redOverlay = (alpha << 24) | 0xFF0015;
            gui.fill(0, 0, screenW, 6, redOverlay);
            gui.fill(0, screenH - 6, screenW, screenH, redOverlay);
            gui.fill(0, 0, 6, screenH, redOverlay);
            gui.fill(screenW - 6, 0, screenW, screenH, redOverlay);
        }

        // Below this point the panel is drawn only when active, after the overlay above.
        if (!data.isActive()) return;

        // ── LAYOUT ───────────────────────────────────────────────────
        int slotW = 180, slotH = 30, iconSize = 22, slotGap = 5, headerH = 18, speedBarH = 18, footerH = 12, numSlots = 3;
        // Height: 18 + 4 + 18 + 4 + (30 + 5) * 3 + 12 = 161 scaled pixels.
        int totalH = headerH + 4 + speedBarH + 4 + (slotH + slotGap) * numSlots + footerH;
        int x = screenW - slotW - 14, y = screenH - totalH - 12;

        float animPulse = (float) Math.sin(gameTime * 0.16f) * 0.5f + 0.5f;

        // ── FOND + BORDURES ANIMÉES ──────────────────────────────────
        gui.fill(x - 5, y - 5, x + slotW + 5, y + totalH + 5, 0xEE140509);
        // Halving the pulse caps the blend at 0.5, so the frame moves from red only halfway toward
        // yellow.
        int b1 = lerpColor(0xFFFF1A36, 0xFFFFCC00, animPulse * 0.5f);
        gui.fill(x - 5, y - 5, x + slotW + 5, y - 4, b1);
        gui.fill(x - 5, y + totalH + 4, x + slotW + 5, y + totalH + 5, b1);
        gui.fill(x + slotW + 4, y - 5, x + slotW + 5, y + totalH + 5, b1);
        gui.fill(x - 5, y - 5, x - 4, y + totalH + 5, b1);

        // Particules qui défilent dans le panneau
        for (int k = 0; k < 5; k++) {
            // Each of the five dots moves at its own speed with a staggered offset. The modulo
            // wraps it across slotW + 8 pixels, and the -4 lets it range from 4 pixels left of the
            // panel to 4 past its right edge.
            float px = x + (gameTime * (1.3f + k * 0.4f) + k * 30) % (slotW + 8) - 4;
            float py = y + (gameTime * 0.8f + k * 20) % (totalH + 8) - 4;
            gui.fill((int)px, (int)py, (int)px + 2, (int)py + 2, 0xFFFF3355);
        }

        // ── HEADER ───────────────────────────────────────────────────
        gui.fill(x, y, x + slotW, y + headerH, 0xDD2C0A12);
        gui.fill(x, y + headerH - 1, x + slotW, y + headerH, 0xFFFF1A36);
        gui.drawString(mc.font, I18n.get("powercraft.hud.turbo.title"), x + 5, y + 5, 0xFFFFFFFF, true);
        // Levels 1 to 6 get fixed labels. Any other value falls back to "LVL" plus the raw number.
        String speedLabel = switch (data.getSpeedLevel()) {
            case 1 -> "LVL 1 (70 km/h)";
            case 2 -> "LVL 2 (140 km/h)";
            case 3 -> "LVL 3 (240 km/h)";
            case 4 -> "LVL 4 (380 km/h)";
            case 5 -> "TURBO (520 km/h)";
            case 6 -> "LIGHTSPEED (700 km/h)";
            default -> "LVL " + data.getSpeedLevel();
        };
        String speedLevelStr = speedLabel;
        int levelX = x + slotW - mc.font.width(speedLevelStr) - 5;
        gui.drawString(mc.font, speedLevelStr, levelX, y + 5, 0xFFFFCC00, true);

        // ── SPEED BAR ────────────────────────────────────────────────
        int speedY = y + headerH + 4;
        gui.fill(x, speedY, x + slotW, speedY + speedBarH, 0xDD20070D);
        double horizVelocity = player.getDeltaMovement().horizontalDistance();
        // Motion is in blocks per tick. Times 20 gives blocks per second, taken as metres per
        // second, and times 3.6 gives km/h. For example, 0.5 blocks per tick is 36 km/h.
        double speedKmh = horizVelocity * 20.0 * 3.6;
        // Thresholds are checked from fastest down: above 300 cyan, above 150 red, above 80
        // yellow, otherwise green.
        int speedColor = speedKmh > 300 ? 0xFF00FFFF : speedKmh > 150 ? 0xFFFF3333 : speedKmh > 80 ? 0xFFFFCC00 : 0xFF00FF88;
        String speedText = String.format("%.1f km/h", speedKmh);
        gui.drawString(mc.font, speedText, x + 5, speedY + 4, speedColor, true);
        
        // 700 km/h fills the bar and faster speeds are capped at full width. At 350 km/h, sFillW
        // is 0.5 * 170 = 85.
        int sBarW = slotW - 10, sBarH = 3, sFillW = (int) Math.min(sBarW, (speedKmh / 700.0) * sBarW);
        gui.fill(x + 5, speedY + 13, x + 5 + sBarW, speedY + 13 + sBarH, 0xFF140408);
        gui.fill(x + 5, speedY + 13, x + 5 + sFillW, speedY + 13 + sBarH, 0xFFFF2244);

        // ── SLOTS ────────────────────────────────────────────────────
        int slotY = speedY + speedBarH + 4;
        // Maximum cooldowns in ticks (100, 140, 240) scale each slot's progress bar.
        renderSkillSlot(gui, mc, x, slotY, slotW, iconSize, ICON_DASH, I18n.get("powercraft.hud.turbo.dash"), "B", data.getDashCooldown(), 100, 0xFFFF2244, 0xFF2B0E14);
        slotY += slotH + slotGap;
        renderSkillSlot(gui, mc, x, slotY, slotW, iconSize, ICON_CLAW, I18n.get("powercraft.hud.turbo.claw"), "R", data.getClawCooldown(), 140, 0xFFFF5522, 0xFF331408);
        slotY += slotH + slotGap;
        renderSkillSlot(gui, mc, x, slotY, slotW, iconSize, ICON_SCREAM, I18n.get("powercraft.hud.turbo.scream"), "H", data.getRoarCooldown(), 240, 0xFFAA00FF, 0xFF1A0828);
        slotY += slotH + slotGap;

        gui.drawString(mc.font, I18n.get("powercraft.hud.turbo.footer"), x + 5, slotY, 0xFFAAAAAA, true);
    }

    /**
     * A cooldown of zero or less counts as ready. That flag drives the accent strip, the icon box
     * edges, the status text and whether the bar is full.
     */
    private static void renderSkillSlot(GuiGraphics gui, Minecraft mc, int x, int y, int slotW, int iconSize,
                                        ResourceLocation iconTex, String name, String key,
                                        int cd, int maxCd, int accentColor, int iconBgRgb) {
        boolean ready = cd <= 0;
        gui.fill(x, y, x + slotW, y + iconSize + 4, 0xDD1E070C);
        int stripColor = ready ? accentColor : 0xFF444455;
        gui.fill(x, y, x + 3, y + iconSize + 4, stripColor);

        // Icon box background, with a left and a top edge in the strip colour so it greys out
        // while cooling down.
        gui.fill(x + 5, y + 2, x + 5 + iconSize, y + 2 + iconSize, iconBgRgb);
        gui.fill(x + 5, y + 2, x + 7, y + 2 + iconSize, stripColor);
        gui.fill(x + 5, y + 2, x + 5 + iconSize, y + 4, stripColor);
        
        // With iconSize 22 this is 3, which centres the 16-pixel texture in the box. blit draws
        // the whole 16x16 texture at that offset.
        int iconPad = (iconSize - 16) / 2;
        gui.blit(iconTex, x + 5 + iconPad, y + 2 + iconPad, 0f, 0f, 16, 16, 16, 16);

        gui.drawString(mc.font, name, x + iconSize + 9, y + 3, 0xFFFFFFFF, true);

        String keyBadge = "[" + key + "]";
        int badgeW = mc.font.width(keyBadge) + 6;
        int badgeX = x + slotW - badgeW - 4;
        gui.fill(badgeX, y + 2, badgeX + badgeW, y + 13, 0xFF140408);
        gui.fill(badgeX, y + 2, badgeX + 2, y + 13, accentColor);
        gui.drawString(mc.font, keyBadge, badgeX + 3, y + 3, 0xFFFFDD00, true);

        // Ticks to seconds at 20 per second. For example, 50 ticks shows "2.5s".
        String statusStr = ready ? I18n.get("powercraft.hud.ready") : String.format("%.1fs", cd / 20f);
        int statusColor = ready ? 0xFF00FF88 : 0xFFFFCC00;
        int statusX = x + slotW - mc.font.width(statusStr) - 4;
        gui.drawString(mc.font, statusStr, statusX, y + 14, statusColor, true);

        int barY = y + iconSize + 2, barH = 2;
        gui.fill(x + 3, barY, x + slotW, barY + barH, 0xFF140408);
        if (ready) {
            gui.fill(x + 3, barY, x + slotW, barY + barH, accentColor);
        } else {
            // Elapsed fraction clamped to 0..1. With cd 70 and maxCd 140, progress is 0.5 and
            // fillW is (int)(0.5 * 177) = 88.
            float progress = Math.max(0f, Math.min(1f, 1f - (float) cd / maxCd));
            int fillW = Math.max(0, Math.min(slotW - 3, (int)(progress * (slotW - 3))));
            gui.fill(x + 3, barY, x + 3 + fillW, barY + barH, 0xFFFFCC00);
        }
    }

    /**
     * Clamps the factor, then blends each ARGB channel linearly and truncates. With factor 0.5,
     * each channel lands halfway between the two colours.
     */
    private static int lerpColor(int color1, int color2, float factor) {
        factor = Math.max(0f, Math.min(1f, factor));
        int a1 = (color1 >> 24) & 0xFF, r1 = (color1 >> 16) & 0xFF, g1 = (color1 >> 8) & 0xFF, b1 = color1 & 0xFF;
        int a2 = (color2 >> 24) & 0xFF, r2 = (color2 >> 16) & 0xFF, g2 = (color2 >> 8) & 0xFF, b2 = color2 & 0xFF;
        int a = (int)(a1 + (a2-a1)*factor), r = (int)(r1 + (r2-r1)*factor), g = (int)(g1 + (g2-g1)*factor), b = (int)(b1 + (b2-b1)*factor);
        return (a<<24)|(r<<16)|(g<<8)|b;
    }
}
