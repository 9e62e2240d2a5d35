/*
 * Draws a panel in the lower-right of the screen for a player whose Goku power data is active. It
 * shows a border and header tinted by the current form, a ki bar scaled against 1000, five skill
 * rows and a controls line. render returns early when there is no player, the GUI is hidden, the
 * "goku" HUD toggle is off or the data is inactive. Each row is drawn by renderSkillSlotCooldown
 * from a cooldown and its maximum, or by renderSkillSlot while a skill is charging or channeling,
 * with status text and progress given by the caller. The § formatting codes in strings recolor and
 * bold text over the base color passed in.
 */
package com.alverex.powercraft;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;

public class GokuHudRenderer {

    public static void render(GuiGraphics gui, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.options.hideGui) return;

        if (!ClientHudConfig.isPowerHudEnabled("goku")) return;

        GokuData data = ClientGokuData.get(player.getUUID());
        if (!data.isActive()) return;

        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();
        int panelW = 168;        // Sağa yaslı dar/uzun panel genişliği
        int slotH = 17;          // Her yetenek kartının yüksekliği
        int slotGap = 3;         // Yetenekler arası boşluk
        int headerH = 20;        // Başlık yüksekliği
        int kiBarH = 13;         // Ki enerji barı yüksekliği
        int numSkills = 5;       // Yetenek kartları sayısı
        // Total height is 20 + 13 + 5 * (17 + 3) + 14 = 147 pixels, which sets how far above the
        // bottom edge the panel starts.
        int totalH = headerH + kiBarH + numSkills * (slotH + slotGap) + 14; // Toplam yükseklik

        // Animation time is the player's tick count plus the frame's partial tick, so the pulse
        // moves smoothly between ticks.
        float animTime = player.tickCount + partialTick;

        // Panel Position (ekranın sağ alt köşesinde)
        int x = screenW - panelW - 12;
        int y = screenH - totalH - 10;

        // Form Colors & Texts
        int form = data.getForm();
        // The sine is shifted from -1..1 into 0..1 so it can drive lerpColor directly; one cycle
        // takes about 52 ticks (2π / 0.12).
        float pulse = (float) Math.sin(animTime * 0.12f) * 0.5f + 0.5f;
        int borderColor;
        int glowColor;
        String formTitle;
        int formColor;

        // Forms 2 and 1 have their own palettes; any other value falls back to the base palette.
        if (form == 2) { // Ultra Instinct
            borderColor = lerpColor(0xFF00E1FF, 0xFFFFFFFF, pulse);
            glowColor = 0x6600E1FF;
            formTitle = "ULTRA INSTINCT";
            formColor = 0xFF00E1FF;
        } else if (form == 1) { // Super Saiyan
            borderColor = lerpColor(0xFFFFCC00, 0xFFFF7700, pulse);
            glowColor = 0x66FFCC00;
            formTitle = "SUPER SAIYAN";
            formColor = 0xFFFFDD00;
        } else { // Base Form
            borderColor = lerpColor(0xFFFF6600, 0xFFFF9933, pulse);
            glowColor = 0x44FF6600;
            formTitle = "BASE FORM";
            formColor = 0xFFFF9933;
        }

        // 1. Outer Glass Panel Background
        gui.fill(x - 4, y - 4, x + panelW + 4, y + totalH + 4, 0xEE080D1A); // Deep dark shadow
        // The base layer is inset by one pixel, and the border strips below cover exactly the
        // 1-pixel outer ring of the shadow.
        gui.fill(x - 3, y - 3, x + panelW + 3, y + totalH + 3, 0xDD0D1527); // Base dark BG

        // 2. Animated perimeter border
        gui.fill(x - 4, y - 4, x + panelW + 4, y - 3, borderColor); // Top
        gui.fill(x - 4, y + totalH + 3, x + panelW + 4, y + totalH + 4, borderColor); // Bottom
        gui.fill(x - 4, y - 4, x - 3, y + totalH + 4, borderColor); // Left
        gui.fill(x + panelW + 3, y - 4, x + panelW + 4, y + totalH + 4, borderColor); // Right

        // 3. Corner bracket highlights
        gui.fill(x - 5, y - 5, x - 2, y - 2, borderColor); // TL corner
        // Each 3x3 corner square covers the border corner and sticks out one pixel past it on both
        // sides, so it reads as a bracket.
        gui.fill(x + panelW + 2, y - 5, x + panelW + 5, y - 2, borderColor); // TR corner
        gui.fill(x - 5, y + totalH + 2, x - 2, y + totalH + 5, borderColor); // BL corner
        gui.fill(x + panelW + 2, y + totalH + 2, x + panelW + 5, y + totalH + 5, borderColor); // BR corner

        // 4. Header Area
        gui.fill(x, y, x + panelW, y + headerH, 0xEE0A1224); 
        gui.fill(x, y + headerH - 1, x + panelW, y + headerH, glowColor); // Glow underline
        gui.drawString(mc.font, "§6§lGOKU §f<SAIYAN>", x + 6, y + 6, 0xFFFFFFFF, true);

        // Form Badge in Header (right-aligned)
        String formBadge = "[" + formTitle + "]";
        // The form badge is sized from its measured text plus 6 pixels and right-aligned 5 pixels
        // from the panel edge, so longer form names grow it leftward.
        int formBadgeW = mc.font.width(formBadge) + 6;
        int formBadgeX = x + panelW - formBadgeW - 5;
        gui.fill(formBadgeX, y + 4, formBadgeX + formBadgeW, y + 16, 0xFF050811);
        gui.fill(formBadgeX, y + 4, formBadgeX + 2, y + 16, formColor); // badge highlight edge
        gui.drawString(mc.font, formBadge, formBadgeX + 3, y + 6, formColor, true);

        // 5. Ki Energy Bar
        int kiY = y + headerH + 3;
        gui.fill(x, kiY, x + panelW, kiY + kiBarH, 0xFF050914); // Base track
        // Ki is scaled against a fixed maximum of 1000 and clamped, e.g. 500 ki gives 0.5 and an
        // 84-pixel fill across the 168-pixel bar; values above 1000 fill the bar.
        float kiProgress = Math.max(0, Math.min(1, data.getKi() / 1000.0f));
        int kiFillW = (int) (kiProgress * panelW);
        if (kiFillW > 0) {
            // Ki energy color filler
            gui.fill(x, kiY, x + kiFillW, kiY + kiBarH, formColor);
            // Streak energy shimmer on filler
            int shimmerX = x + (int) ((animTime * 3.5f) % Math.max(1, kiFillW));
            // The 12-pixel streak is drawn only when it fits inside the filled part, so near the
            // right end it disappears instead of spilling onto the empty track.
            if (shimmerX + 12 < x + kiFillW) {
                gui.fill(shimmerX, kiY, shimmerX + 12, kiY + kiBarH, 0x55FFFFFF);
            }
        }
        String kiText = "§f§lKi: §e§l" + data.getKi() + " §7/ §f1000";
        // Centers the ki text on the panel using its measured width.
        int kiTextX = x + (panelW - mc.font.width(kiText)) / 2;
        gui.drawString(mc.font, kiText, kiTextX, kiY + 3, 0xFFFFFFFF, true);

        // 6. Skills List Rendering
        int slotY = kiY + kiBarH + 4;

        // Slot 1: Ki Şarjı / Güç Artışı (Charge Power Up) - Passive / Sneak
        if (data.isChargingKi()) {
            // While charging, the bar shows current ki out of 1000 instead of a cooldown;
            // otherwise the row shows the transform cooldown against a 40-tick maximum.
            renderSkillSlot(gui, mc, x, slotY, panelW, "Ki Şarjı (Power Up)", "Shift+G", "§e§lŞARJ OLUYOR...", 0xFFFFDD00, data.getKi() / 1000.0f, true);
        } else {
            renderSkillSlotCooldown(gui, mc, x, slotY, panelW, "Form Dönüşümü / Ki", "G", data.getTransformCooldown(), 40, 0xFFFFDD00);
        }
        // Each row advances by 17 + 3 = 20 pixels; the first starts at y + 40, below the header,
        // the ki bar and their gaps.
        slotY += slotH + slotGap;

        // Slot 2: Kamehameha Wave (R)
        if (data.isChannelingKamehameha()) {
            // Channeling passes a progress of 1.0, so the bar is shown full for as long as the
            // beam lasts.
            renderSkillSlot(gui, mc, x, slotY, panelW, "Kamehameha Wave", "R", "§b§lATEŞLENİYOR!", 0xFF00EEFF, 1.0f, true);
        } else {
            renderSkillSlotCooldown(gui, mc, x, slotY, panelW, "Kamehameha (100 Ki)", "R", data.getKamehamehaCooldown(), 80, 0xFF00AAFF);
        }
        slotY += slotH + slotGap;

        // Slot 3: Anlık İletim (Instant Transmission - B)
        renderSkillSlotCooldown(gui, mc, x, slotY, panelW, "Anlık İletim (80 Ki)", "B", data.getInstantTransmissionCooldown(), 50, 0xFF00FF88);
        slotY += slotH + slotGap;

        // Slot 4: Ejderha Yumruğu (Dragon Fist - H)
        renderSkillSlotCooldown(gui, mc, x, slotY, panelW, "Ejderha Yumruğu (300 Ki)", "H", data.getDragonFistCooldown(), 160, 0xFFFF8800);
        slotY += slotH + slotGap;

        // Slot 5: Titanik Genki Dama (Spirit Bomb - X)
        if (data.isChargingSpiritBomb()) {
            int chargeTicks = data.getSpiritBombChargeTicks();
            // Spirit Bomb charge is a percentage of 120 ticks, capped at 100: 60 ticks gives 50%,
            // and from 120 ticks on the status switches to the max-power text.
            int pct = Math.min(100, (int) ((chargeTicks / 120.0f) * 100.0f));
            String chargeText = pct >= 100 ? "§a§lMAX GÜÇ! [X] FIRLAT" : "§b§lBİRİKİYOR (" + pct + "%)";
            renderSkillSlot(gui, mc, x, slotY, panelW, "Titanik Genki Dama", "X", chargeText, 0xFF00FFFF, pct / 100.0f, true);
        } else {
            // Each cooldown maximum here is in ticks and only scales the row's bar.
            renderSkillSlotCooldown(gui, mc, x, slotY, panelW, "Titanik Genki Dama", "X", data.getSpiritBombCooldown(), 260, 0xFF5599FF);
        }
        slotY += slotH + slotGap;

        // 7. Controls Bottom Bar
        int cornerY = slotY + 1;
        // The controls line sits one pixel below the space left after the fifth row.
        gui.drawString(mc.font, "§7[Shift+G: Şarj • G: Form • V: Çark]", x + 6, cornerY, 0xFFAAAAAA, true);
    }

    /**
     * Draws a 17-pixel row for a skill that is ready or cooling down. The left strip and bar use
     * accentColor only when cd is zero or less, and the status is right-aligned against the left
     * side of the key badge.
     */
    private static void renderSkillSlotCooldown(GuiGraphics gui, Minecraft mc, int x, int y, int slotW, String name, String key, int cd, int maxCd, int accentColor) {
        boolean ready = cd <= 0;
        gui.fill(x, y, x + slotW, y + 17, 0xDD0D1627); // Glass layer
        gui.fill(x, y, x + 3, y + 17, ready ? accentColor : 0xFF2A384F); // Slot highlight stripe

        gui.drawString(mc.font, name, x + 7, y + 4, 0xFFFFFFFF, true);

        // Key Badge
        String keyBadge = "[" + key + "]";
        int badgeW = mc.font.width(keyBadge) + 6;
        int badgeX = x + slotW - badgeW - 4;
        gui.fill(badgeX, y + 2, badgeX + badgeW, y + 15, 0xFF060A14);
        gui.fill(badgeX, y + 2, badgeX + 2, y + 15, accentColor); // Border highlight on the key badge
        gui.drawString(mc.font, keyBadge, badgeX + 3, y + 4, 0xFFFFDD00, true);

        // Cooldown status text
        String statusStr = ready ? "§aHAZIR" : String.format("§e%.1fs", cd / 20.0f);
        // Cooldown ticks are shown as seconds at 20 per second, e.g. 80 ticks prints "4.0s". The §
        // code in the string sets the visible color, and the argument is only the base.
        int statusX = badgeX - mc.font.width(statusStr) - 4;
        gui.drawString(mc.font, statusStr, statusX, y + 4, ready ? 0xFF00FF88 : 0xFFFFCC00, true);

        // Row cooldown progress bar
        int barY = y + 15;
        int barH = 2;
        gui.fill(x + 3, barY, x + slotW, barY + barH, 0xFF050811); // base track
        if (ready) {
            gui.fill(x + 3, barY, x + slotW, barY + barH, accentColor);
        } else {
            // Elapsed share of the cooldown, clamped to 0..1 so fillW stays within 0..slotW - 3,
            // e.g. cd 40 of 80 fills (int)(0.5 * 165) = 82 pixels.
            float progress = Math.max(0, Math.min(1, 1.0f - (float) cd / maxCd));
            int fillW = (int) (progress * (slotW - 3));
            gui.fill(x + 3, barY, x + 3 + fillW, barY + barH, 0xFFFFCC00);
        }
    }

    /**
     * Draws an active row with a brighter background and accent strip whatever the cooldown. The
     * status text takes accentColor, and the bar fill comes from the caller's progress fraction.
     */
    private static void renderSkillSlot(GuiGraphics gui, Minecraft mc, int x, int y, int slotW, String name, String key, String statusStr, int accentColor, float progress, boolean pulsing) {
        gui.fill(x, y, x + slotW, y + 17, 0xEE122038); // Glow background when active/charging
        gui.fill(x, y, x + 3, y + 17, accentColor);

        gui.drawString(mc.font, name, x + 7, y + 4, 0xFFFFFFFF, true);

        String keyBadge = "[" + key + "]";
        int badgeW = mc.font.width(keyBadge) + 6;
        int badgeX = x + slotW - badgeW - 4;
        gui.fill(badgeX, y + 2, badgeX + badgeW, y + 15, 0xFF060A14);
        gui.fill(badgeX, y + 2, badgeX + 2, y + 15, accentColor);
        gui.drawString(mc.font, keyBadge, badgeX + 3, y + 4, 0xFFFFDD00, true);

        int statusX = badgeX - mc.font.width(statusStr) - 4;
        gui.drawString(mc.font, statusStr, statusX, y + 4, accentColor, true);

        // Dynamic charging/active row progress filler bar
        int barY = y + 15;
        int barH = 2;
        gui.fill(x + 3, barY, x + slotW, barY + barH, 0xFF050811); // base track
        // Progress outside 0..1 is clamped through the pixel width, e.g. 1.2 would give 198 pixels
        // but is cut to 165.
        int fillW = Math.max(0, Math.min(slotW - 3, (int) (progress * (slotW - 3))));
        gui.fill(x + 3, barY, x + 3 + fillW, barY + barH, accentColor);
    }

    /**
     * Blends two ARGB colors channel by channel with factor clamped to 0..1 and each result
     * truncated, e.g. factor 0.5 between channel values 0 and 255 gives 127.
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
