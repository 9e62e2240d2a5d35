/*
 * Draws a bottom-right HUD panel for the local player when the "rimuru" HUD toggle is on and that
 * player's client-side data is active. render lowercases the current form to choose an accent and
 * an icon background, then lays out a header, a sage status bar and three skill slots from fixed
 * sizes. The form accent tints the border, the header line and the form title, while each slot
 * keeps its own accent and shares only the form's icon background. renderSkillSlot turns a
 * cooldown in ticks into a label and a bar, and lerpColor supplies the pulsing colors. Nothing is
 * stored between calls.
 */
package com.alverex.powercraft;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.resources.ResourceLocation;

public class RimuruHudRenderer {

    /**
     * Slot textures under the powercraft namespace, each blitted as a full 16x16 image.
     */
    private static final ResourceLocation ICON_GLUTTONY = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/gui/skills/gluttony.png");
    private static final ResourceLocation ICON_BLACK_FLAME = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/gui/skills/black_flame.png");
    private static final ResourceLocation ICON_MEGIDDO = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/gui/skills/megiddo_laser.png");

    public static void render(GuiGraphics gui, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null) return;
        if (mc.options.hideGui) return;
        // Drawing is skipped when there is no player, the GUI is hidden, the "rimuru" toggle is
        // off, or the data is inactive.
        if (!ClientHudConfig.isPowerHudEnabled("rimuru")) return;

        // Ensure active before rendering
        RimuruData data = ClientRimuruData.get(player.getUUID());
        if (!data.isActive()) return;

        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();
        long gameTime = player.level().getGameTime();

        // Dynamic accent colors mapping to form
        String currentForm = data.getCurrentForm().toLowerCase();
        // The switch matches the lowercased form name. Any unlisted form falls through to the same
        // colors as "human".
        int accentColor, iconBgColor;
        switch (currentForm) {
            case "slime": accentColor = 0xFF00FF88; iconBgColor = 0xFF062414; break;
            case "warden": accentColor = 0xFF00E5FF; iconBgColor = 0xFF041628; break;
            case "creeper": accentColor = 0xFF55FF55; iconBgColor = 0xFF082808; break;
            case "blaze": accentColor = 0xFFFF7700; iconBgColor = 0xFF281404; break;
            case "spider": accentColor = 0xFFFF2255; iconBgColor = 0xFF28040C; break;
            case "human":
            default: accentColor = 0xFF00DDFF; iconBgColor = 0xFF061424;
                     break;
        }

        // Layout Constants - Bottom Right
        int slotW = 180;
        int slotH = 30;
        int iconSize = 22;
        int slotGap = 5;
        int headerH = 18;
        int sageH = 14;
        int footerH = 12;
        int numSlots = 3; // Gluttony, Form Skill, Megiddo Laser

        // The height adds the header and sage bar, each followed by a 4 px gap, plus three slots,
        // each with a trailing gap: 18 + 4 + 14 + 4 + 105 + 12 = 157.
        int totalH = headerH + 4 + sageH + 4 + (slotH + slotGap) * numSlots + footerH;
        int x = screenW - slotW - 14;
        int y = screenH - totalH - 12;

        // --- Rendering Panel ---
        float animPulse = (float)Math.sin(gameTime * 0.14f) * 0.5f + 0.5f;
        
        // Background
        gui.fill(x - 5, y - 5, x + slotW + 5, y + totalH + 5, 0xEE060C18);
        
        // Border
        int borderGlow = lerpColor(accentColor, 0xFFFFFFFF, animPulse * 0.4f);
        // All four edges share one color that moves at most 40% of the way from the accent toward
        // white, because the pulse (0..1) is scaled by 0.4.
        gui.fill(x - 5, y - 5, x + slotW + 5, y - 4, borderGlow);            // Top
        gui.fill(x - 5, y + totalH + 4, x + slotW + 5, y + totalH + 5, borderGlow); // Bottom
        gui.fill(x + slotW + 4, y - 5, x + slotW + 5, y + totalH + 5, borderGlow); // Right
        gui.fill(x - 5, y - 5, x - 4, y + totalH + 5, borderGlow);            // Left

        // --- Header ---
        gui.fill(x, y, x + slotW, y + headerH, 0xDD0D182E); 
        // The header's bottom line uses the form accent, so it changes color with the form.
        gui.fill(x, y + headerH - 1, x + slotW, y + headerH, accentColor); // Accent border
        
        gui.drawString(mc.font, I18n.get("powercraft.hud.rimuru.title"), x + 5, y + 5, 0xFFFFFFFF, true);
        
        // The form_power and form translations are formatted with the form name in upper case. The
        // title is right-aligned 5 px inside the panel.
        String formTitle = String.format(I18n.get("powercraft.hud.rimuru.form"), currentForm.toUpperCase());
        int formX = x + slotW - mc.font.width(formTitle) - 5;
        gui.drawString(mc.font, formTitle, formX, y + 5, accentColor, true);
        
        // --- Raphael Sage Status Bar ---
        int sageY = y + headerH + 4;
        boolean sage = data.isSageActive();
        
        gui.fill(x, sageY, x + slotW, sageY + sageH, 0xDD0A1424);
        String sageText = sage ? I18n.get("powercraft.hud.rimuru.raphael_on") : I18n.get("powercraft.hud.rimuru.raphael_off");
        // When sage is active, its text pulses between green and cyan; otherwise it is a fixed
        // gray.
        int sageColor = sage ? lerpColor(0xFF00FF88, 0xFF00E5FF, animPulse) : 0xFF888888;
        gui.drawString(mc.font, sageText, x + 5, sageY + 3, sageColor, true);
        
        // --- Skill Slots ---
        int slotY = sageY + sageH + 4;

        // The slot accent is a fixed blue, and only the icon background follows the form. The
        // maximum of 300 ticks only scales the bar.
        renderSkillSlot(gui, mc, x, slotY, slotW, iconSize, ICON_GLUTTONY, 
                I18n.get("powercraft.hud.rimuru.gluttony"), "B", data.getGluttonyCooldown(), 300, 0xFF0077FF, iconBgColor);
        slotY += slotH + slotGap;

        // Only the "human" form labels the second slot as Black Flame. Every other form shows
        // form_power with its name, but the slot still uses the Black Flame icon and cooldown.
        String skill2Name = currentForm.equals("human") ? I18n.get("powercraft.hud.rimuru.black_flame") : String.format(I18n.get("powercraft.hud.rimuru.form_power"), currentForm.toUpperCase());
        renderSkillSlot(gui, mc, x, slotY, slotW, iconSize, ICON_BLACK_FLAME, 
                skill2Name, "R", data.getBlackFlameCooldown(), 240, 0xFFFF3366, iconBgColor);
        slotY += slotH + slotGap;

        renderSkillSlot(gui, mc, x, slotY, slotW, iconSize, ICON_MEGIDDO, 
                I18n.get("powercraft.hud.rimuru.megiddo"), "H", data.getMegiddoCooldown(), 600, 0xFFFFEE00, iconBgColor);
        // After the third slot, slotY is y + 40 + 105 = y + 145, which leaves the 12 px footer row
        // at the bottom of totalH.
        slotY += slotH + slotGap;

        // --- Footer ---
        gui.drawString(mc.font, I18n.get("powercraft.hud.rimuru.footer"), x + 5, slotY, 0xFFAAAAAA, true);
    }

    private static void renderSkillSlot(GuiGraphics gui, Minecraft mc, int x, int y, int slotW, int iconSize, 
                             ResourceLocation iconTex, String name, String key, int cd, int maxCd, int accentColor, int iconBgColor) {
        // Zero and negative cooldowns both count as ready. The strip turns gray otherwise.
        boolean ready = cd <= 0;

        // Slot background
        gui.fill(x, y, x + slotW, y + iconSize + 4, 0xDD0C1629);
        // Left accent strip
        int stripColor = ready ? accentColor : 0xFF444455;
        gui.fill(x, y, x + 3, y + iconSize + 4, stripColor);

        // Icon box
        int iconX = x + 5;
        int iconY = y + 2;
        gui.fill(iconX, iconY, iconX + iconSize, iconY + iconSize, iconBgColor);
        // A 2 px frame on the icon box's left and top edges, in the strip color.
        gui.fill(iconX, iconY, iconX + 2, iconY + iconSize, stripColor);
        gui.fill(iconX, iconY, iconX + iconSize, iconY + 2, stripColor);

        // Skill Texture
        int texSize = 16;
        // Centers the 16 px texture in the 22 px box with a 3 px offset.
        int texOff = (iconSize - texSize) / 2;
        gui.blit(iconTex, iconX + texOff, iconY + texOff, 0, 0, texSize, texSize, texSize, texSize);

        // Skill name
        gui.drawString(mc.font, name, iconX + iconSize + 4, y + 3, 0xFFFFFFFF, true);

        // ─── Key Badge ────────────────────────────────────────
        String keyBadge = "[" + key + "]";
        int keyBadgeW = mc.font.width(keyBadge) + 6;
        // The badge is right-aligned 4 px from the slot edge and sized to its text plus 6 px.
        int keyBadgeX = x + slotW - keyBadgeW - 4;
        gui.fill(keyBadgeX, y + 2, keyBadgeX + keyBadgeW, y + 13, 0xFF06101F); // Black-Blue badge
        gui.fill(keyBadgeX, y + 2, keyBadgeX + 2, y + 13, accentColor);         // Accent left
        gui.drawString(mc.font, keyBadge, keyBadgeX + 3, y + 3, 0xFFFFDD00, true);

        // ─── Cooldown / Ready status ───────────────────────────
        String statusStr = ready
                ? I18n.get("powercraft.hud.ready")
                : String.format("%.1fs", cd / 20f);
        // Ticks divided by 20 give seconds, so cd 50 shows "2.5s".
        int statusColor = ready ? 0xFF00FF88 : 0xFFFFCC00;
        int statusX = x + slotW - mc.font.width(statusStr) - 4;
        gui.drawString(mc.font, statusStr, statusX, y + 14, statusColor, true);

        // ─── Cooldown progress bar ─────────────────────────────
        int barY = y + iconSize + 2;
        int barH = 2;
        gui.fill(x + 3, barY, x + slotW, barY + barH, 0xFF06101F);
        if (ready) {
            gui.fill(x + 3, barY, x + slotW, barY + barH, accentColor);
        } else {
            // For Megiddo with cd 150 of 600, progress is 0.75 and fillW is (int)(0.75 * 177) =
            // 132. Cooldowns above the maximum clamp to an empty bar.
            float progress = 1.0f - (float) cd / maxCd;
            progress = Math.max(0f, Math.min(1f, progress));
            int fillW = (int) (progress * (slotW - 3));
            fillW = Math.max(0, Math.min(slotW - 3, fillW));
            gui.fill(x + 3, barY, x + 3 + fillW, barY + barH, 0xFFFFCC00);
        }
    }

    /**
     * Clamps the factor, then blends each masked channel linearly with truncation. For example,
     * accent 0xFF00DDFF toward white at 0.4 gives r 102, g 234 and b 255, so the result is
     * 0xFF66EAFF.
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
