/*
 * Draws a bottom-right HUD panel for the local player when the "jinwoo" HUD toggle is on and that
 * player's client-side data reports active. render checks its guards, lays the panel out from
 * fixed sizes, then draws the background, a border whose colors pulse with game time, drifting
 * particles, a header with status text and five stacked skill slots. renderSkillSlot draws one
 * slot from a cooldown in ticks and a maximum used only to scale its bar. lerpColor blends packed
 * ARGB colors for the pulsing effects. No state is kept between calls: every value is read from
 * the data or derived from game time on each call.
 */
package com.alverex.powercraft;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.resources.ResourceLocation;

public class JinWooHudRenderer {

    /**
     * Skill textures under the powercraft namespace, one per slot; renderSkillSlot blits each as a
     * full 16x16 image.
     */
    private static final ResourceLocation ICON_ARISE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/gui/skills/arise.png");
    private static final ResourceLocation ICON_EXCHANGE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/gui/skills/shadow_exchange.png");
    private static final ResourceLocation ICON_DOMINATOR = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/gui/skills/dominator_touch.png");
    private static final ResourceLocation ICON_DOMAIN = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/gui/skills/monarch_domain.png");
    private static final ResourceLocation ICON_STEALTH = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/gui/skills/stealth.png");
    private static final ResourceLocation ICON_STORE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/gui/skills/store_dagger.png");

    public static void render(GuiGraphics gui) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;
        if (mc.options.hideGui) return;
        // The early returns skip drawing when there is no player, the GUI is hidden, the "jinwoo"
        // HUD toggle is off, or the data is not active, in that order.
        if (!ClientHudConfig.isPowerHudEnabled("jinwoo")) return;

        // Ensure active before rendering
        JinWooData data = ClientJinWooData.get(player.getUUID());
        if (!data.isActive()) return;

        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();
        long gameTime = player.level().getGameTime();

        // Layout Constants - Bottom Right
        int slotW = 180;
        int slotH = 30;
        int iconSize = 22;
        int slotGap = 5;
        int headerH = 20;
        int footerH = 12;
        int numSlots = 5;

        // The panel height includes a gap after every slot, including the last: 20 + 4 + 35 * 5 +
        // 12 = 211. The panel is anchored 14 px from the right edge and 12 px from the bottom, so
        // a 480-wide screen gives x = 286.
        int totalH = headerH + 4 + (slotH + slotGap) * numSlots + footerH;
        int x = screenW - slotW - 14;
        int y = screenH - totalH - 12;

        // --- Rendering Panel ---
        float animPulse = (float)Math.sin(gameTime * 0.12f) * 0.5f + 0.5f;
        
        // Background
        gui.fill(x - 5, y - 5, x + slotW + 5, y + totalH + 5, 0xEE10041D); // Deep Obsidian Blue-Black
        
        // Border (Soul Pulsing - Purple to Cyan)
        int border1 = lerpColor(0xFFA000FF, 0xFF00E5FF, animPulse);
        // The two blends run in opposite directions, so the edges swap colors: at pulse 0, top and
        // bottom are purple and left and right are cyan. At pulse 1 this is reversed.
        int border2 = lerpColor(0xFF00E5FF, 0xFFA000FF, animPulse);
        
        // Each border edge is 1 px thick and is drawn over the outermost pixel of the background,
        // which extends 5 px past the content.
        gui.fill(x - 5, y - 5, x + slotW + 5, y - 4, border1);            // Top
        gui.fill(x - 5, y + totalH + 4, x + slotW + 5, y + totalH + 5, border1); // Bottom
        gui.fill(x + slotW + 4, y - 5, x + slotW + 5, y + totalH + 5, border2); // Right
        gui.fill(x - 5, y - 5, x - 4, y + totalH + 5, border2);            // Left

        // Floating soul particles
        for (int k = 0; k < 6; k++) {
            // Each particle k moves right at 1.1 + 0.3k px per tick and wraps modulo slotW + 8 =
            // 188. The -4 shift keeps it between x - 4 and x + 184. The vertical position wraps
            // the same way over totalH + 8.
            float px = x + ((gameTime * (1.1f + k * 0.3f) + k * 28) % (slotW + 8)) - 4;
            float py = y + ((gameTime * 0.6f + k * 17) % (totalH + 8)) - 4;
            gui.fill((int)px, (int)py, (int)px + 2, (int)py + 2, 0xFFCC88FF);
        }

        // --- Header ---
        gui.fill(x, y, x + slotW, y + headerH, 0xDD20083B); // Indigo Header
        // A 1 px line along the header's bottom row.
        gui.fill(x, y + headerH - 1, x + slotW, y + headerH, 0xAAA000FF); // Header Purple Border
        
        gui.drawString(mc.font, I18n.get("powercraft.hud.jinwoo.title"), x + 5, y + 6, 0xFFFFFFFF, true);
        
        int soldierCount = data.getShadowSoldierCount();
        boolean stealth = data.isStealthActive();
        
        // In stealth, the header shows the stealth label in green. Otherwise the shadow_count
        // translation is formatted with the soldier count, and its color pulses between purple and
        // white.
        String statusInfo = stealth ? I18n.get("powercraft.hud.jinwoo.stealth_active") : String.format(I18n.get("powercraft.hud.jinwoo.shadow_count"), soldierCount);
        int statusColor = stealth ? 0xFF00FF88 : lerpColor(0xFFA000FF, 0xFFFFFFFF, animPulse);
        // Right-aligns the status text 5 px inside the panel, whatever its translated width.
        int infoX = x + slotW - mc.font.width(statusInfo) - 5;
        gui.drawString(mc.font, statusInfo, infoX, y + 6, statusColor, true);

        // --- Skill Slots ---
        int slotY = y + headerH + 4;

        // Arguments after the label are the badge key, the current cooldown in ticks, the maximum
        // used to scale the bar (80 here), the slot accent color and the icon background color.
        renderSkillSlot(gui, mc, x, slotY, slotW, iconSize, ICON_ARISE, 
                I18n.get("powercraft.hud.jinwoo.arise"), "B", data.getAriseCooldown(), 80, 0xFFA000FF, 0xFF24043D);
        // Each slot advances by slotH + slotGap = 35 px.
        slotY += slotH + slotGap;

        renderSkillSlot(gui, mc, x, slotY, slotW, iconSize, ICON_DOMINATOR, 
                I18n.get("powercraft.hud.jinwoo.dominator"), "R", data.getDominatorCooldown(), 120, 0xFF00E5FF, 0xFF04182E);
        slotY += slotH + slotGap;

        renderSkillSlot(gui, mc, x, slotY, slotW, iconSize, ICON_DOMAIN, 
                I18n.get("powercraft.hud.jinwoo.domain"), "X", data.getDomainCooldown(), 400, 0xFFCC00FF, 0xFF300445);
        slotY += slotH + slotGap;

        renderSkillSlot(gui, mc, x, slotY, slotW, iconSize, ICON_STEALTH, 
                I18n.get("powercraft.hud.jinwoo.stealth"), "H", data.getStealthCooldown(), 160, 0xFF00FF88, 0xFF042E18);
        slotY += slotH + slotGap;

        renderSkillSlot(gui, mc, x, slotY, slotW, iconSize, ICON_STORE, 
                I18n.get("powercraft.hud.jinwoo.store"), "G", data.getStoreCooldown(), 30, 0xFFFFCC00, 0xFF302004);
        // After the fifth increment, slotY = y + 24 + 175 = y + 199, which leaves the 12 px of
        // footerH for the footer text.
        slotY += slotH + slotGap;

        // --- Footer ---
        gui.drawString(mc.font, I18n.get("powercraft.hud.jinwoo.footer"), x + 5, slotY, 0xFFAAAAAA, true);
    }

    // Helper preset for consistent rendering
    private static void renderSkillSlot(GuiGraphics gui, Minecraft mc, int x, int y, int slotW, int iconSize, 
                             ResourceLocation iconTex, String name, String key, int cd, int maxCd, int accentColor, int iconBgColor) {
        // Zero and negative cooldowns both count as ready.
        boolean ready = cd <= 0;

        // Slot background
        gui.fill(x, y, x + slotW, y + iconSize + 4, 0xDD18062B);
        // Left accent strip
        int stripColor = ready ? accentColor : 0xFF444455;
        // The strip and the icon frame turn gray while on cooldown and take the accent color when
        // ready.
        gui.fill(x, y, x + 3, y + iconSize + 4, stripColor);

        // Icon box
        int iconX = x + 5;
        int iconY = y + 2;
        // The icon box gets a 2 px frame on its left and top edges in the strip color.
        gui.fill(iconX, iconY, iconX + iconSize, iconY + iconSize, iconBgColor);
        gui.fill(iconX, iconY, iconX + 2, iconY + iconSize, stripColor);
        gui.fill(iconX, iconY, iconX + iconSize, iconY + 2, stripColor);

        // Skill Texture
        int texSize = 16;
        // Centers the 16 px texture in the 22 px box: (22 - 16) / 2 = 3.
        int texOff = (iconSize - texSize) / 2;
        gui.blit(iconTex, iconX + texOff, iconY + texOff, 0, 0, texSize, texSize, texSize, texSize);

        // Skill name
        gui.drawString(mc.font, name, iconX + iconSize + 4, y + 3, 0xFFFFFFFF, true);

        // ─── Key Badge ────────────────────────────────────────
        String keyBadge = "[" + key + "]";
        // The badge is padded 6 px past the text width and right-aligned 4 px from the slot edge.
        int keyBadgeW = mc.font.width(keyBadge) + 6;
        int keyBadgeX = x + slotW - keyBadgeW - 4;
        gui.fill(keyBadgeX, y + 2, keyBadgeX + keyBadgeW, y + 13, 0xFF10031E); // Dark badge
        gui.fill(keyBadgeX, y + 2, keyBadgeX + 2, y + 13, accentColor);         // Accent left
        gui.drawString(mc.font, keyBadge, keyBadgeX + 3, y + 3, 0xFFFFDD00, true);

        // ─── Cooldown / Ready status ───────────────────────────
        String statusStr = ready
                ? I18n.get("powercraft.hud.ready")
                : String.format("%.1fs", cd / 20f);
        // Cooldown ticks divided by 20 give seconds to one decimal, so cd 50 shows "2.5s".
        int statusColor = ready ? 0xFF00FF88 : 0xFFFFCC00;
        // The status text is right-aligned on the second text row, below the badge.
        int statusX = x + slotW - mc.font.width(statusStr) - 4;
        gui.drawString(mc.font, statusStr, statusX, y + 14, statusColor, true);

        // ─── Cooldown progress bar ─────────────────────────────
        int barY = y + iconSize + 2;
        int barH = 2;
        gui.fill(x + 3, barY, x + slotW, barY + barH, 0xFF10031E);
        if (ready) {
            gui.fill(x + 3, barY, x + slotW, barY + barH, accentColor);
        } else {
            // Bar fill is the fraction of the cooldown already elapsed. For cd 20 of 80, progress
            // is 0.75 and fillW is (int)(0.75 * 177) = 132. A cd above maxCd clamps to an empty
            // bar, and a maxCd of 0 gives negative infinity, which also clamps to 0.
            float progress = 1.0f - (float) cd / maxCd;
            progress = Math.max(0f, Math.min(1f, progress));
            int fillW = (int) (progress * (slotW - 3));
            fillW = Math.max(0, Math.min(slotW - 3, fillW));
            gui.fill(x + 3, barY, x + 3 + fillW, barY + barH, 0xFFFFCC00);
        }
    }

    /**
     * Clamps the factor to 0..1, then linearly interpolates each masked 8-bit channel, truncating
     * toward zero, and repacks them. For example, 0xFFA000FF to 0xFF00E5FF at 0.5 gives r 80, g
     * 114 and b 255, so the result is 0xFF5072FF.
     */
    private static int lerpColor(int color1, int color2, float factor) {
        factor = Math.max(0.0f, Math.min(1.0f, factor));
        int a1 = (color1 >> 24) & 0xFF;
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;

        int a2 = (color2 >> 24) & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;

        int a = (int)(a1 + (a2 - a1) * factor);
        int r = (int)(r1 + (r2 - r1) * factor);
        int g = (int)(g1 + (g2 - g1) * factor);
        int b = (int)(b1 + (b2 - b1) * factor);

        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
