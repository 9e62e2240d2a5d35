/*
 * Draws a panel in the lower-right corner for the player's active Vergil state on each frame: a
 * header with a form badge, a concentration bar, a Sin Devil energy bar, five skill rows and a key
 * hint line. render returns early when there is no player, the GUI is hidden, this power's HUD is
 * turned off in config, or the data is inactive. Each section's y position is chained from the one
 * above it. Skill rows are drawn by two helpers, one driven by a cooldown in ticks and one by
 * ready-made status text and progress, while lerpColor blends the pulsing border colors.
 */
package com.alverex.powercraft;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.player.Player;

public class VergilHudRenderer {

    public static void render(GuiGraphics gui, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null || mc.options.hideGui) return;

        if (!ClientHudConfig.isPowerHudEnabled("vergil")) return;

        VergilData data = ClientVergilData.get(player.getUUID());
        if (!data.isActive()) return;

        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();

        // === LAYOUT ===
        int panelW = 172;
        int slotH = 17;
        int slotGap = 3;
        int headerH = 20;
        int concentrationBarH = 13;
        int sdtBarH = 6;
        // With these sizes this gives 20 + 13 + 6 + (17 + 3) * 5 + 14 = 153 px; the trailing 14
        // leaves room for the hint line drawn below the fifth row.
        int totalH = headerH + concentrationBarH + sdtBarH + (slotH + slotGap) * 5 + 14;

        // Adding partialTick to the tick count lets the pulse and shimmer move smoothly between
        // ticks instead of stepping once per tick.
        float animTime = player.tickCount + partialTick;
        // The panel sits 12 px from the right edge and 10 px from the bottom; the frame and corner
        // squares reach up to 5 px beyond this box.
        int x = screenW - panelW - 12;
        int y = screenH - totalH - 10;

        // === MOD BELİRLEME RENKLERİ ===
        boolean sdt = data.isSdtActive();
        int tier = data.getConcentrationTier();
        
        int borderColor;
        int glowColor;
        String formTitle;
        int formColor;
        
        // SDT is checked first, so the tier 3 style shows only while SDT is off, and every other
        // tier falls through to the human style.
        if (sdt) {
            // SDT MODU: Saf Mavi / Elektrik Mavi pulsasyonu
            float pulse = (float)Math.sin(animTime * 0.15f) * 0.5f + 0.5f;
            borderColor = lerpColor(0xFF00EEFF, 0xFFFFFFFF, pulse);
            glowColor = 0x6600EEFF;
            formTitle = "SIN DEVIL TRIGGER";
            formColor = 0xFF00EEFF;
        } else if (tier == 3) {
            // TIER 3: Turkuaz / Neon Mavi pulsasyonu
            float pulse = (float)Math.sin(animTime * 0.15f) * 0.5f + 0.5f;
            borderColor = lerpColor(0xFF00AAFF, 0xFF00FFFF, pulse);
            glowColor = 0x5500AAFF;
            formTitle = "MAX MOTIVATION";
            formColor = 0xFF00FFFF;
        } else {
            // INSAN MODU
            borderColor = 0xFF1A4D80;
            glowColor = 0x331A4D80;
            formTitle = "HUMAN FORM";
            formColor = 0xFF66AAFF;
        }

        // === DIŞ GÖLGE VE SINIR ÇERÇEVESİ ===
        gui.fill(x - 4, y - 4, x + panelW + 4, y + totalH + 4, 0xEE060A14); // Derin gece mavisi arka plan gölgesi
        gui.fill(x - 3, y - 3, x + panelW + 3, y + totalH + 3, 0xDD0A1224);
        
        // Neon sınır çerçeveleri
        gui.fill(x - 4, y - 4, x + panelW + 4, y - 3, borderColor); // Üst
        gui.fill(x - 4, y + totalH + 3, x + panelW + 4, y + totalH + 4, borderColor); // Alt
        gui.fill(x - 4, y - 4, x - 3, y + totalH + 4, borderColor); // Sol
        gui.fill(x + panelW + 3, y - 4, x + panelW + 4, y + totalH + 4, borderColor); // Sağ
        
        // Köşe uçları
        gui.fill(x - 5, y - 5, x - 2, y - 2, borderColor);
        gui.fill(x + panelW + 2, y - 5, x + panelW + 5, y - 2, borderColor);
        gui.fill(x - 5, y + totalH + 2, x - 2, y + totalH + 5, borderColor);
        gui.fill(x + panelW + 2, y + totalH + 2, x + panelW + 5, y + totalH + 5, borderColor);

        // === HEADER ===
        gui.fill(x, y, x + panelW, y + headerH, 0xEE091122);
        gui.fill(x, y + headerH - 1, x + panelW, y + headerH, glowColor);

        // Başlık: VERGIL <YAMATO>
        gui.drawString(mc.font, "§9§lVERGIL §f<YAMATO>", x + 6, y + 6, 0xFFFFFFFF, true);

        // Mod göstergesi sağ taraf
        String formBadge = "[" + formTitle + "]";
        int formBadgeW = mc.font.width(formBadge) + 6;
        // The badge is right-aligned 5 px inside the panel; its width is the text width plus 6 px
        // of padding.
        int formBadgeX = x + panelW - formBadgeW - 5;
        gui.fill(formBadgeX, y + 4, formBadgeX + formBadgeW, y + 16, 0xFF04070F);
        gui.fill(formBadgeX, y + 4, formBadgeX + 2, y + 16, formColor);
        gui.drawString(mc.font, formBadge, formBadgeX + 3, y + 6, formColor, true);

        // === ODAKLANMA ENERJİSİ BARI (CONCENTRATION) ===
        int concY = y + headerH + 3;
        gui.fill(x, concY, x + panelW, concY + concentrationBarH, 0xFF040812);
        
        // Concentration is scaled against 300 and clamped, so 150 gives 0.5 and a fill of 86 px,
        // and values below 0 or above 300 stay within the bar.
        float concProgress = Math.max(0f, Math.min(1f, data.getConcentration() / 300f));
        int concFillW = (int)(concProgress * panelW);
        int concBarColor = tier == 3 ? 0xFF00EEFF : (tier == 2 ? 0xFF0099FF : 0xFF0066CC);
        
        if (concFillW > 0) {
            gui.fill(x, concY, x + concFillW, concY + concentrationBarH, concBarColor);
            // Max dolulukta parlayan shimmer efekti ekle
            if (tier == 3) {
                // The shimmer moves 3 px per tick and wraps at the filled width; Math.max keeps
                // the divisor at least 1.
                int shimmerX = x + (int)((animTime * 3.0f) % Math.max(1, concFillW));
                // The 12 px strip is drawn only when it fits entirely inside the filled part, so
                // it vanishes near the right end before wrapping.
                if (shimmerX + 12 < x + concFillW) {
                    gui.fill(shimmerX, concY, shimmerX + 12, concY + concentrationBarH, 0x55FFFFFF);
                }
            }
        }
        
        // Ortalanmış odaklanma metni
        String concText = "§f§lOdak: §b§l" + (int)data.getConcentration() + " §7/ §f300 §8(T" + tier + ")";
        // Centred as (172 - text width) / 2; text wider than the panel gives a negative offset and
        // starts left of x.
        int concTextX = x + (panelW - mc.font.width(concText)) / 2;
        gui.drawString(mc.font, concText, concTextX, concY + 3, 0xFFFFFFFF, true);

        // === SİN DEVİL ENERJİ BARI ===
        int sdtY = concY + concentrationBarH + 2;
        gui.fill(x, sdtY, x + panelW, sdtY + sdtBarH, 0xFF03050A);
        
        // Energy is scaled against 1000 and clamped the same way as concentration.
        float sdtProgress = Math.max(0f, Math.min(1f, data.getSdtEnergy() / 1000f));
        int sdtFillW = (int)(sdtProgress * panelW);
        gui.fill(x, sdtY, x + sdtFillW, sdtY + sdtBarH, 0xFF5500FF);

        // === YETENEK SATIRLARI ===
        int slotY = sdtY + sdtBarH + 4;
        
        if (sdt) {
            // SDT AÇIKKEN
            renderSkillSlot(gui, mc, x, slotY, panelW, "Sin Devil Trigger", "G",
                    "§d§lAKTİF (SDT)", 0xFFCC00FF, data.getSdtEnergy() / 1000f);
        } else {
            // When SDT is off, the row is fed a fake cooldown of 1 out of 1 while energy is below
            // 200, so it shows the yellow status for one tick with an empty bar (1 - 1/1 = 0); at
            // 200 or more it reads ready.
            int sdtCd = data.getSdtEnergy() >= 200 ? 0 : 1;
            renderSkillSlotCooldown(gui, mc, x, slotY, panelW, "Sin Devil Trigger", "G",
                    sdtCd, 1, 0xFF8800FF);
        }

        // Each row advances 20 px: its 17 px height plus the 3 px gap.
        slotY += slotH + slotGap;
        // Cooldowns and their maxima are in ticks, because the helper divides by 20 for display;
        // for example, a max of 50 is 2.5 s.
        renderSkillSlotCooldown(gui, mc, x, slotY, panelW, "Judgement Cut", "R",
                data.getJudgementCutCooldown(), 50, 0xFF00AAFF);

        slotY += slotH + slotGap;
        renderSkillSlotCooldown(gui, mc, x, slotY, panelW, "Trick Action (Air Trick)", "B",
                data.getTrickCooldown(), 18, 0xFF00FFCC);

        slotY += slotH + slotGap;
        renderSkillSlotCooldown(gui, mc, x, slotY, panelW, "Mirage Blades (Kılıçlar)", "H",
                data.getMirageBladesCooldown(), 45, 0xFF0088FF);

        slotY += slotH + slotGap;
        renderSkillSlotCooldown(gui, mc, x, slotY, panelW, "Judgement Cut End (JCE)", "X",
                data.getJceCooldown(), 360, 0xFF00FFFF);

        // === ALT İPUCU ===
        slotY += slotH + slotGap;
        gui.drawString(mc.font, "§7[O: HUD | G: SDT | R: Kesik | B: Trick | X: JCE]", x + 6, slotY + 1, 0xFFAAAAAA, true);
    }

    private static void renderSkillSlotCooldown(GuiGraphics gui, Minecraft mc, int x, int y, int slotW,
                                                   String name, String key, int cd, int maxCd, int accentColor) {
        // Zero or negative cooldowns both count as ready.
        boolean ready = cd <= 0;
        gui.fill(x, y, x + slotW, y + 17, 0xDD0B1324);
        gui.fill(x, y, x + 3, y + 17, ready ? accentColor : 0xFF223048);
        
        gui.drawString(mc.font, name, x + 7, y + 4, 0xFFFFFFFF, true);

        String keyBadge = "[" + key + "]";
        int badgeW = mc.font.width(keyBadge) + 6;
        int badgeX = x + slotW - badgeW - 4;
        gui.fill(badgeX, y + 2, badgeX + badgeW, y + 15, 0xFF050810);
        gui.fill(badgeX, y + 2, badgeX + 2, y + 15, accentColor);
        gui.drawString(mc.font, keyBadge, badgeX + 3, y + 4, 0xFF00EEFF, true);

        // Ticks are shown as seconds with one decimal, so a cooldown of 50 reads "2.5s".
        String statusStr = ready ? "§aHAZIR" : String.format("§e%.1fs", cd / 20f);
        int statusX = badgeX - mc.font.width(statusStr) - 4;
        gui.drawString(mc.font, statusStr, statusX, y + 4, ready ? 0xFF00FF88 : 0xFFFFCC00, true);

        int barY = y + 15;
        int barH = 2;
        // The dark track is drawn first and the fill on top of it, starting after the 3 px accent
        // stripe.
        gui.fill(x + 3, barY, x + slotW, barY + barH, 0xFF04070E);
        if (ready) {
            gui.fill(x + 3, barY, x + slotW, barY + barH, accentColor);
        } else {
            // The bar fills as the cooldown runs down: a cooldown of 25 of 50 gives 0.5 and (172 -
            // 3) * 0.5 = 84 px. A cooldown above its maximum clamps to an empty bar.
            float progress = Math.max(0f, Math.min(1f, 1f - cd / (float) maxCd));
            int fillW = (int)(progress * (slotW - 3));
            gui.fill(x + 3, barY, x + 3 + fillW, barY + barH, 0xFFFFCC00);
        }
    }

    /**
     * Unlike the cooldown variant, this row always uses the accent color for its stripe and
     * status, and takes preformatted status text and a raw progress value.
     */
    private static void renderSkillSlot(GuiGraphics gui, Minecraft mc, int x, int y, int slotW,
                                         String name, String key, String statusStr, int accentColor, float progress) {
        gui.fill(x, y, x + slotW, y + 17, 0xEE121B33);
        gui.fill(x, y, x + 3, y + 17, accentColor);
        gui.drawString(mc.font, name, x + 7, y + 4, 0xFFFFFFFF, true);

        String keyBadge = "[" + key + "]";
        int badgeW = mc.font.width(keyBadge) + 6;
        int badgeX = x + slotW - badgeW - 4;
        gui.fill(badgeX, y + 2, badgeX + badgeW, y + 15, 0xFF050810);
        gui.fill(badgeX, y + 2, badgeX + 2, y + 15, accentColor);
        gui.drawString(mc.font, keyBadge, badgeX + 3, y + 4, 0xFF00EEFF, true);

        int statusX = badgeX - mc.font.width(statusStr) - 4;
        gui.drawString(mc.font, statusStr, statusX, y + 4, accentColor, true);

        int barY = y + 15;
        int barH = 2;
        gui.fill(x + 3, barY, x + slotW, barY + barH, 0xFF04070E);
        // The caller does not clamp progress, so the width is clamped here to 0..slotW - 3; full
        // SDT energy of 1000 gives 169 px.
        int fillW = Math.max(0, Math.min(slotW - 3, (int)(progress * (slotW - 3))));
        gui.fill(x + 3, barY, x + 3 + fillW, barY + barH, accentColor);
    }

    /**
     * Splits both ARGB ints into four 8-bit channels, interpolates each linearly and repacks them.
     * For example, 0xFF00EEFF to 0xFFFFFFFF at 0.5 gives red 127 and green 246, so the result is
     * 0xFF7FF6FF.
     */
    private static int lerpColor(int color1, int color2, float factor) {
        // Clamping the factor keeps every channel between its two endpoints, so no channel spills
        // into its neighbor when repacked.
        factor = Math.max(0f, Math.min(1f, factor));
        int a1 = (color1 >> 24) & 0xFF; int r1 = (color1 >> 16) & 0xFF; int g1 = (color1 >> 8) & 0xFF; int b1 = color1 & 0xFF;
        int a2 = (color2 >> 24) & 0xFF; int r2 = (color2 >> 16) & 0xFF; int g2 = (color2 >> 8) & 0xFF; int b2 = color2 & 0xFF;
        int a = (int)(a1 + (a2 - a1) * factor); int r = (int)(r1 + (r2 - r1) * factor);
        int g = (int)(g1 + (g2 - g1) * factor); int b = (int)(b1 + (b2 - b1) * factor);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
