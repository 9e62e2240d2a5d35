/*
 * Draws a skill panel in the lower-right of the screen for a player whose Gojo power data is
 * active, once per render call, using the frame's partial tick. render returns early when there is
 * no player, the GUI is hidden, the "gojo" HUD toggle is off or the data is inactive. Otherwise it
 * lays out a header, four skill rows and a footer from fixed pixel sizes. Each row is drawn by
 * renderSkillSlot from a cooldown and its maximum, and lerpColor blends ARGB colors for the
 * pulsing border and infinity label. Fill calls paint in order, so later fills cover earlier ones.
 */
package com.alverex.powercraft;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.resources.ResourceLocation;

public class GojoHudRenderer {

    private static final ResourceLocation ICON_BLUE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/gui/skills/blue_orb.png");
    private static final ResourceLocation ICON_RED = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/gui/skills/red_orb.png");
    private static final ResourceLocation ICON_PURPLE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/gui/skills/purple_hollow.png");
    private static final ResourceLocation ICON_DOMAIN = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/gui/skills/domain_expansion.png");

    /**
     * partialTick is added to the world game time so animations move smoothly between ticks
     * instead of stepping once per tick.
     */
    public static void render(GuiGraphics gui, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.options.hideGui) return;

        if (!ClientHudConfig.isPowerHudEnabled("gojo")) return;

        GojoData data = ClientGojoData.get(player.getUUID());
        if (!data.isActive()) return;

        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();
        long gameTime = player.level().getGameTime();
        float animTime = gameTime + partialTick;

        // Dimensions
        int slotW = 180;
        int slotH = 30; // Base vertical height per skill
        int iconSize = 22;
        int slotGap = 5;
        int headerH = 18;
        int footerH = 12;
        int numSlots = 4;
        // Panel height is the header, a 4-pixel gap, four 30-pixel slots each followed by a
        // 5-pixel gap, and the footer: 18 + 4 + 35 * 4 + 12 = 174. Each slot is drawn by its own
        // call below, so changing numSlots alone adds or removes no rows.
        int totalH = headerH + 4 + (slotH + slotGap) * numSlots + footerH;

        // Anchors the panel 14 pixels from the right edge and 12 from the bottom, so it grows up
        // and to the left from that corner.
        int x = screenW - slotW - 14;
        int y = screenH - totalH - 12;

        boolean inf = data.isInfinityActive();

        // Neon colors and pulse
        float neonPulse = (float) Math.sin(animTime * 0.15f) * 0.5f + 0.5f;

        // 1. Outer Background Glow Box / Drop Shadow
        gui.fill(x - 5, y - 5, x + slotW + 5, y + totalH + 5, 0xEE060A18); // Darker background glow

        // 2. Animated Neon Perimeter Border
        int neonBorder1 = lerpColor(0xFF00E5FF, 0xFFAA00FF, neonPulse); // Cyan to Purple
        // The vertical strips run the opposite blend, so they move away from the top and bottom
        // colors as the pulse changes. The pulse maps sin from -1..1 into 0..1, e.g. sin 0 gives
        // 0.5, an even mix.
        int neonBorder2 = lerpColor(0xFFAA00FF, 0xFF00E5FF, neonPulse); // Purple to Cyan

        // Top & Bottom strips
        gui.fill(x - 5, y - 5, x + slotW + 5, y - 4, neonBorder1);
        gui.fill(x - 5, y + totalH + 4, x + slotW + 5, y + totalH + 5, neonBorder1);
        // Left & Right strips
        gui.fill(x + slotW + 4, y - 5, x + slotW + 5, y + totalH + 5, neonBorder2);
        gui.fill(x - 5, y - 5, x - 4, y + totalH + 5, neonBorder2);

        // 3. 2-pixel energy sparks drifting across the panel
        for (int k = 0; k < 5; k++) {
            // Each of the five sparks moves at its own speed (1.2 plus 0.3 per index) and starts
            // 35 pixels further along per index. The modulo wraps it within slotW + 8, and
            // subtracting 4 lets it range 4 pixels past each side, over the border.
            float px = x + ((animTime * (1.2f + k * 0.3f) + k * 35) % (slotW + 8)) - 4;
            // All sparks share one vertical speed and are offset by 19 pixels per index, wrapping
            // within totalH + 8 the same way.
            float py = y + ((animTime * 0.7f + k * 19) % (totalH + 8)) - 4;
            int sparkColor = (k % 2 == 0) ? 0xFF88EEFF : 0xFFDD88FF;
            gui.fill((int)px, (int)py, (int)px + 2, (int)py + 2, sparkColor);
        }

        // Header Background
        gui.fill(x, y, x + slotW, y + headerH, 0xDD0C142A); // Dark Dark Blue header
        gui.fill(x, y + headerH - 1, x + slotW, y + headerH, 0xAA00E5FF); // Cyan separator line

        // Header Text & Infinite Indicator
        gui.drawString(mc.font, I18n.get("powercraft.hud.gojo.title"), x + 5, y + 5, 0xFFFFFFFF, true);
        
        String infText = inf ? I18n.get("powercraft.hud.gojo.infinity_on") : I18n.get("powercraft.hud.gojo.infinity_off");
        // When on, the label pulses in step with the border; when off it keeps one fixed color.
        int infColor = inf ? lerpColor(0xFF00FF88, 0xFF00E5FF, neonPulse) : 0xFFFF4444;
        // The label is right-aligned by subtracting its measured width, so a translation of any
        // length ends 5 pixels from the panel's right edge.
        int infX = x + slotW - mc.font.width(infText) - 5;
        gui.drawString(mc.font, infText, infX, y + 5, infColor, true);

        // Skills List Rendering
        int slotY = y + headerH + 4;

        // Slot 1: Blue (B)
        renderSkillSlot(gui, mc, x, slotY, slotW, iconSize, ICON_BLUE, I18n.get("powercraft.hud.gojo.blue"), "B", 
                data.getBlueCooldown(), 100, 0xFF00E5FF, 0xFF04182C, animTime);
        // Rows advance by slotH + slotGap = 35, though each row only draws iconSize + 4 = 26
        // pixels, leaving 9 pixels of space between rows.
        slotY += slotH + slotGap;

        // Slot 2: Red (R)
        renderSkillSlot(gui, mc, x, slotY, slotW, iconSize, ICON_RED, I18n.get("powercraft.hud.gojo.red"), "R", 
                data.getRedCooldown(), 140, 0xFFFF2244, 0xFF28080C, animTime);
        // The maximum passed with each cooldown only scales that row's progress bar; the status
        // text uses the raw cooldown.
        slotY += slotH + slotGap;

        // Slot 3: Purple Hollow (H)
        renderSkillSlot(gui, mc, x, slotY, slotW, iconSize, ICON_PURPLE, I18n.get("powercraft.hud.gojo.purple"), "H", 
                data.getPurpleCooldown(), 300, 0xFFAA00FF, 0xFF180428, animTime);
        slotY += slotH + slotGap;

        // Slot 4: Domain Expansion (X)
        renderSkillSlot(gui, mc, x, slotY, slotW, iconSize, ICON_DOMAIN, I18n.get("powercraft.hud.gojo.domain"), "X", 
                data.getDomainCooldown(), 600, 0xFFFFFFFF, 0xFF18182E, animTime);
        // This last step puts the footer text at y + 162, so the 12-pixel footer ends exactly at
        // totalH.
        slotY += slotH + slotGap;

        // 4. Footer Text Area
        gui.drawString(mc.font, I18n.get("powercraft.hud.gojo.footer"), x + 5, slotY, 0xFFAAAAAA, true);
    }

    /**
     * Draws one 26-pixel skill row: background, a left strip and icon frame that take accentColor
     * only when the skill is ready, the 16x16 icon, the name, a key badge, a right-aligned status
     * and a bottom progress bar. A cooldown of zero or less counts as ready.
     */
    private static void renderSkillSlot(GuiGraphics gui, Minecraft mc, int x, int y, int slotW, int iconSize, ResourceLocation iconTex, String name, String key, int cd, int maxCd, int accentColor, int iconBgColor, float animTime) {
        boolean ready = cd <= 0;

        // Glass background for row
        gui.fill(x, y, x + slotW, y + iconSize + 4, 0xDD0D162B);
        
        // Highlight if ready
        int stripColor = ready ? accentColor : 0xFF444455;
        gui.fill(x, y, x + 3, y + iconSize + 4, stripColor);

        // Draw Circle-emulating icon square (using 22x22 box)
        gui.fill(x + 5, y + 2, x + 5 + iconSize, y + 2 + iconSize, iconBgColor);
        // Square 3D border for icon frame
        gui.fill(x + 5, y + 2, x + 7, y + 2 + iconSize, stripColor); // left
        gui.fill(x + 5, y + 2, x + 5 + iconSize, y + 4, stripColor); // top

        // Blit actual skill orb/icon
        int iconPad = (iconSize - 16) / 2;
        // iconPad centers the 16x16 texture in the 22-pixel frame, (22 - 16) / 2 = 3 pixels per
        // side, and the whole texture is drawn at 1:1.
        gui.blit(iconTex, x + 5 + iconPad, y + 2 + iconPad, 0.0f, 0.0f, 16, 16, 16, 16);

        // Skill Name and Key binding badge
        gui.drawString(mc.font, name, x + iconSize + 9, y + 3, 0xFFFFFFFF, true);
        
        // Keyboard binding badge (e.g. [X])
        String keyBadge = "[" + key + "]";
        int badgeW = mc.font.width(keyBadge) + 6;
        // The badge is as wide as its text plus 6 pixels of padding and sits 4 pixels from the
        // row's right edge.
        int badgeX = x + slotW - badgeW - 4;
        gui.fill(badgeX, y + 2, badgeX + badgeW, y + 13, 0xFF080D1A);
        gui.fill(badgeX, y + 2, badgeX + 2, y + 13, accentColor); // Small accent stripe over key badge
        gui.drawString(mc.font, keyBadge, badgeX + 3, y + 3, 0xFFFFDD00, true);

        // Status or Value text under name
        String statusStr = ready ? I18n.get("powercraft.hud.ready") : String.format("%.1fs", cd / 20.0f);
        // Cooldowns are in ticks and shown as seconds at 20 ticks per second, e.g. cd 50 prints
        // "2.5s".
        int statusColor = ready ? 0xFF00FF88 : 0xFFFFCC00;
        int statusX = x + slotW - mc.font.width(statusStr) - 4;
        gui.drawString(mc.font, statusStr, statusX, y + 14, statusColor, true);

        // Custom Row progress bar
        int barY = y + iconSize + 2;
        int barH = 2;
        gui.fill(x + 3, barY, x + slotW, barY + barH, 0xFF080D1A); // base track
        // When ready, the full-width accent fill covers the dark track completely.
        if (ready) {
            gui.fill(x + 3, barY, x + slotW, barY + barH, accentColor);
        } else {
            // Progress is the elapsed share of the cooldown: cd 50 with maxCd 100 gives 0.5, and
            // 0.5 * 177 truncates to 88 filled pixels. A cooldown above maxCd clamps to 0 instead
            // of going negative.
            float progress = Math.max(0, Math.min(1, 1.0f - (float) cd / maxCd));
            int fillW = (int) (progress * (slotW - 3));
            fillW = Math.max(0, Math.min(slotW - 3, fillW));
            gui.fill(x + 3, barY, x + 3 + fillW, barY + barH, 0xFFFFCC00); // cooldown filler color
        }
    }

    /**
     * Blends two ARGB colors channel by channel. Each byte is shifted out, moved toward the second
     * color by factor, truncated and repacked. factor is clamped to 0..1, so 0 returns color1 and
     * 1 returns color2.
     */
    private static int lerpColor(int color1, int color2, float factor) {
        factor = Math.max(0, Math.min(1, factor));
        int a1 = (color1 >> 24) & 0xFF;
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;

        int a2 = (color2 >> 24) & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;

        int a = (int) (a1 + (a2 - a1) * factor);
        int r = (int) (r1 + (r2 - r1) * factor);
        int g = (int) (g1 + (g2 - g1) * factor);
        int b = (int) (b1 + (b2 - b1) * factor);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
