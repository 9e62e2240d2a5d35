/*
 * Draws the Sukuna HUD while the power is active: a pulsing crimson screen vignette during
 * rampage, then a bottom-right panel with finger count, domain status, four cooldown slots and a
 * key hint footer. The vignette is drawn before the HUD config check, so turning off the "sukuna"
 * panel still leaves it visible. Slots go through renderSlot, and lerpColor animates the vignette
 * and border colours.
 */
package com.alverex.powercraft;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;

/**
 * Sukuna HUD — vignette de rampage et panneau des cooldowns en bas à droite de l'écran.
 */
public class SukunaHudRenderer {

    public static void render(GuiGraphics gui, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.options.hideGui) return;

        SukunaData data = ClientSukunaData.get(player.getUUID());
        // Nothing is drawn, vignette included, unless client data exists and the power is active.
        if (data == null || !data.isActive()) return;

        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();
        long gameTime = player.level().getGameTime();
        float animTime = gameTime + partialTick;

        // ── DOMAIN BREATHING BORDER ──────────────────────────────────
        if (data.isRampageActive()) {
            // Sine mapped to 0..1. Its 0.25 rate is faster than the panel border's 0.15.
            float pulse = (float) Math.sin(animTime * 0.25f) * 0.5f + 0.5f;
            int vignetteColor1 = lerpColor(0x80500008, 0xC0900010, pulse);
            // The inverted blend makes the top/left and bottom/right edges pulse in opposite
            // phase.
            int vignetteColor2 = lerpColor(0xC0900010, 0x80500008, pulse);
            int vignetteW = 36;
            // Each gradient runs from the first colour at the top to the second at the bottom. The
            // top strip fades downward into transparency and the bottom strip fades up into its
            // colour.
            gui.fillGradient(0, 0, screenW, vignetteW, vignetteColor1, 0x00000000);
            gui.fillGradient(0, screenH - vignetteW, screenW, screenH, 0x00000000, vignetteColor2);
            gui.fillGradient(0, 0, vignetteW, screenH, vignetteColor1, 0x00000000);
            gui.fillGradient(screenW - vignetteW, 0, screenW, screenH, 0x00000000, vignetteColor2);
        }

        if (!ClientHudConfig.isPowerHudEnabled("sukuna")) return;

        // ── LAYOUT ───────────────────────────────────────────────────
        int slotW = 195, slotH = 28, slotGap = 4, headerH = 18, footerH = 12;
        int numSlots = 4;
        // Panel height: 18 + 4 + (28 + 4) * 4 + 12 = 162 scaled pixels.
        int totalH = headerH + 4 + (slotH + slotGap) * numSlots + footerH;

        // ── ANCRE COIN INFÉRIEUR DROIT ───────────────────────────────
        int x = screenW - slotW - 14;
        int y = screenH - totalH - 12;

        // ── FOND + BORDURES ──────────────────────────────────────────
        float crimsonPulse = (float) Math.sin(animTime * 0.15f) * 0.5f + 0.5f;
        gui.fill(x - 5, y - 5, x + slotW + 5, y + totalH + 5, 0xF0180406);
        // Horizontal and vertical edges use different blends, so the frame's colours shift against
        // each other as crimsonPulse moves.
        int border1 = lerpColor(0xFFFF1744, 0xFF880E4F, crimsonPulse);
        int border2 = lerpColor(0xFF880E4F, 0xFFFF5252, crimsonPulse);
        gui.fill(x - 5, y - 5, x + slotW + 5, y - 4, border1);
        gui.fill(x - 5, y + totalH + 4, x + slotW + 5, y + totalH + 5, border1);
        gui.fill(x + slotW + 4, y - 5, x + slotW + 5, y + totalH + 5, border2);
        gui.fill(x - 5, y - 5, x - 4, y + totalH + 5, border2);

        // ── EN-TÊTE ──────────────────────────────────────────────────
        gui.drawString(mc.font, "§4§lSUKUNA §7[" + data.getFingerCount() + "/20 \uD83D\uDC80]", x, y, 0xFFFFFFFF, true);

        String domainStatus;
        // Checked in priority order: Mahoraga wins over an active domain, and "CURSES" is the
        // fallback.
        if (data.isMahoragaActive()) domainStatus = "§6§lMAHORAGA";
        else if (data.isDomainActive()) domainStatus = "§c§lSHRINE";
        else domainStatus = "§7CURSES";
        int dX = mc.font.width(domainStatus);
        gui.drawString(mc.font, domainStatus, x + slotW - dX, y, 0xFFFFFFFF, true);

        // ── LIGNE SÉPARATRICE ────────────────────────────────────────
        gui.fill(x - 2, y + headerH - 4, x + slotW + 2, y + headerH - 3, 0x88FF1744);

        // ── SLOTS ────────────────────────────────────────────────────
        int curY = y + headerH;
        // Maximum cooldowns in ticks (60, 200, 160, 300) only scale each slot's progress bar.
        renderSlot(gui, mc, x, curY, slotW, slotH, "[R]", "CLEAVE & DISMANTLE", data.getCleaveCooldown(), 60, 0xFFFF3D00);
        curY += slotH + slotGap;
        renderSlot(gui, mc, x, curY, slotW, slotH, "[H]", "FUGA (FLAME ARROW)", data.getFugaCooldown(), 200, 0xFFFF9100);
        curY += slotH + slotGap;
        renderSlot(gui, mc, x, curY, slotW, slotH, "[X]", "WORLD CUTTING SLASH", data.getWorldSlashCooldown(), 160, 0xFFD500F9);
        curY += slotH + slotGap;
        renderSlot(gui, mc, x, curY, slotW, slotH, "[G]", "MALEVOLENT SHRINE", data.getShrineCooldown(), 300, 0xFFFF1744);
        curY += slotH + slotGap;

        // ── FOOTER ───────────────────────────────────────────────────
        gui.drawCenteredString(mc.font, "§8Wheel [V] | Cleave [R] | Fuga [H] | Slash [X]", x + slotW / 2, curY + 2, 0xFFAAAAAA);
    }

    /**
     * Any positive cd means cooling down. Zero or less shows READY with the accent-coloured top
     * edge.
     */
    private static void renderSlot(GuiGraphics gui, Minecraft mc, int x, int y, int w, int h, String key, String name, int cd, int maxCd, int color) {
        boolean onCd = cd > 0;
        int bgColor = onCd ? 0xAA200508 : 0xAA35080E;
        gui.fill(x, y, x + w, y + h, bgColor);
        gui.fill(x, y, x + w, y + 1, onCd ? 0x88FF1744 : color);
        gui.fill(x, y + h - 1, x + w, y + h, 0x44000000);
        gui.drawString(mc.font, "§c" + key, x + 6, y + 6, 0xFFFFFFFF, true);
        gui.drawString(mc.font, (onCd ? "§7" : "§f") + name, x + 28, y + 6, 0xFFFFFFFF, true);
        if (onCd) {
            String cdText = String.format("%.1fs", cd / 20f);
            int cdW = mc.font.width(cdText);
            gui.drawString(mc.font, "§c" + cdText, x + w - cdW - 6, y + 6, 0xFFFFFFFF, true);
            float pct = (float)cd / maxCd;
            // The bar grows as the cooldown runs out. With w 195, cd 30 and maxCd 60, pct is 0.5
            // and barW is (int)(183 * 0.5) = 91.
            int barW = (int)((w - 12) * (1f - pct));
            gui.fill(x + 6, y + h - 4, x + 6 + barW, y + h - 2, color);
        } else {
            // Width is measured on the plain word, so the §a colour code does not shift the right
            // alignment.
            gui.drawString(mc.font, "§aREADY", x + w - mc.font.width("READY") - 6, y + 6, 0xFFFFFFFF, true);
        }
    }

    /**
     * Linear blend per ARGB channel, with t not clamped here. Callers pass sine pulses already
     * mapped to 0..1.
     */
    private static int lerpColor(int c1, int c2, float t) {
        int a = (int)((((c1>>24)&0xFF)*(1-t)) + (((c2>>24)&0xFF)*t));
        int r = (int)((((c1>>16)&0xFF)*(1-t)) + (((c2>>16)&0xFF)*t));
        int g = (int)((((c1>>8)&0xFF)*(1-t)) + (((c2>>8)&0xFF)*t));
        int b = (int)(((c1&0xFF)*(1-t)) + ((c2&0xFF)*t));
        return (a<<24)|(r<<16)|(g<<8)|b;
    }
}
