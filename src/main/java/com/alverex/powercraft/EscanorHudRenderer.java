/*
 * Draws the Escanor power overlay on every call from the local player's power fraction. It can
 * draw a pulsing screen border, a vertical gauge with a sun icon and a percentage, a two-slot
 * skill panel, a timed full-screen flash when power first reaches 1, and a night vignette when
 * power is nearly gone. render reads the client state, lays out fixed-size panels against the
 * scaled screen size, and hands each slot to renderSkillSlot, while getSolarColor and lerpColor
 * supply every gradient. Two static fields carry state from one call to the next, so the flash
 * starts only on the call where power crosses into the full state.
 */
package com.alverex.powercraft;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Items;

/**
 * Renders Escanor Lion Fang power HUD:
 * - Epic vertical Solar Gauge (sun rays with heat waves)
 * - Premium Skill Bar (Rhitta & Cruel Sun)
 * - THE ONE transformation animation and flashes
 * - Dynamic border auras and particle effects
 */
public class EscanorHudRenderer {

    private static final ResourceLocation ICON_RHITTA = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/gui/skills/rhitta_axe.png");
    private static final ResourceLocation ICON_CRUEL_SUN = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/gui/skills/cruel_sun.png");

    /**
     * Holds the full-power state seen on the previous drawn call; comparing it with the current
     * value detects the moment power reaches 1.
     */
    private static boolean wasTheOne = false;
    /**
     * Remaining flash countdown: set to the duration on the rising edge, reduced on each call, and
     * the flash is drawn only while it stays above zero.
     */
    private static float theOneAnimTicks = 0;
    private static final float THE_ONE_ANIM_DURATION = 60.0F;

    /**
     * The second parameter is never read; partialTick drives both the animation phase and the
     * flash countdown.
     */
    public static void render(GuiGraphics gui, Object unused, float partialTick) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player == null || mc.options.hideGui) return;
        if (!ClientHudConfig.isPowerHudEnabled("escanor")) return;

        EscanorData data = ClientEscanorData.get(player.getUUID());
        // Returning here skips the static state update further down, so wasTheOne keeps its last
        // value while the power is inactive.
        if (!data.isActive()) return;

        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();

        float power = data.getPower();
        long gameTime = player.level().getGameTime();
        // Game ticks plus the partial tick give one continuous phase that every sine-based pulse
        // below shares.
        float animTime = gameTime + partialTick;
        // Any power of 1 or more counts as the full state, so values above 1 behave the same way.
        boolean isTheOne = power >= 1.0F;

        // =======================================================================
        // 1. FULL SCREEN DYNAMIC BORDER AURA (THE ONE / SUN MODE)
        // =======================================================================
        if (isTheOne) {
            // Pulse alpha from 0.2 to 0.5
            float pulse = (float) Math.sin(animTime * 0.1F) * 0.15F + 0.35F;
            // The pulse spans 0.2 to 0.5, so alpha spans about 51 to 127 after truncation.
            int alpha = (int) (pulse * 255);
            int borderColor = (alpha << 24) | 0xFF8800; // Gold-Orange
            // Half of the top and bottom alpha: an alpha of 127 gives 63, so the side edges stay
            // fainter.
            int borderColorAlt = ((alpha / 2) << 24) | 0xFF1100; // Crimson-Red

            // Draw glowing screen edges (6 pixel borders)
            gui.fill(0, 0, screenW, 6, borderColor); // Top
            gui.fill(0, screenH - 6, screenW, screenH, borderColor); // Bottom
            gui.fill(0, 0, 6, screenH, borderColorAlt); // Left
            gui.fill(screenW - 6, 0, screenW, screenH, borderColorAlt); // Right

            // Draw corner gradients (Solar corner rays)
            gui.fill(0, 0, 35, 35, (alpha / 3) << 24 | 0xFFCC00);
            gui.fill(screenW - 35, 0, screenW, 35, (alpha / 3) << 24 | 0xFFCC00);
            gui.fill(0, screenH - 35, 35, screenH, (alpha / 3) << 24 | 0xFF9900);
            gui.fill(screenW - 35, screenH - 35, screenW, screenH, (alpha / 3) << 24 | 0xFF9900);
        }

        // =======================================================================
        // 2. PANEL POSITIONING AND GEOMETRY
        // =======================================================================
        int slotW = 175;
        int slotH = 30; // slot height
        int iconSize = 22;
        int slotGap = 5;
        int headerH = 18;
        int footerH = 12;
        int numSlots = 2;
        // With these sizes totalH = 18 + 4 + (30 + 5) * 2 + 12 = 104 pixels.
        int totalH = headerH + 4 + (slotH + slotGap) * numSlots + footerH;

        // Anchors the panel bottom-right, 32 pixels from the right edge so the gauge at screenW -
        // 18 sits beside it; e.g. on a 480x270 screen x = 273 and y = 154.
        int x = screenW - slotW - 32;
        int y = screenH - totalH - 12;

        // =======================================================================
        // 3. EPIC VERTICAL SOLAR GAUGE (PREMIUM METAL CASING)
        // =======================================================================
        int barW = 10; // Wide gauge
        int barH = 120; // Beautiful tall column
        int barX = screenW - 18; // Right margin
        // Centres the 120-pixel column vertically; a 270-pixel screen gives barY = 75.
        int barY = screenH / 2 - barH / 2; // Center Y

        // Metallic Gauge Outer Casing
        gui.fill(barX - 3, barY - 3, barX + barW + 3, barY + barH + 3, 0xEE0B0703); // Dark glass background
        
        // Gold borders with pulse glowing
        int frameGlowColor = isTheOne ? lerpColor(0xFFFF8800, 0xFFFFFFFF, (float) Math.sin(animTime * 0.2F) * 0.5F + 0.5F) : 0xAAFFD700;
        // Only the top, bottom and right edges get a frame line.
        gui.fill(barX - 3, barY - 3, barX + barW + 3, barY - 2, frameGlowColor); // Top
        gui.fill(barX - 3, barY + barH + 2, barX + barW + 3, barY + barH + 3, frameGlowColor); // Bottom
        gui.fill(barX + barW + 2, barY - 3, barX + barW + 3, barY + barH + 3, frameGlowColor); // Right

        // Fill level calculation
        int fillH = (int) (barH * power);
        int fillY = barY + barH - fillH;

        // Colors go from warm gold to intense solar
        int bottomColor = getSolarColor(power, 0.0F);
        int topColor = getSolarColor(power, 1.0F);

        if (fillH > 0) {
            // Render vertical gauge scanline sections with Solar Heat Waves
            for (int py = fillY; py < barY + barH; py += 2) {
                // Runs from 1 at the fill top toward 0 at the bottom; with fillH 60, a slice 30
                // pixels above the bottom gets 0.5.
                float progressFromBottom = (float) (barY + barH - py) / Math.max(1, fillH);
                
                // Base interpolation color
                int sliceColor = lerpColor(bottomColor, topColor, progressFromBottom);
                
                // Sinus wave shifting width to create heat wave/liquid distortion
                float wave = (float) Math.sin(animTime * 0.15F + py * 0.12F);
                // The amplitude is 1.2 + 1.8 * power, so at power 1 the shift ranges over -3 to 3
                // after truncation toward zero.
                int waveShift = (int) (wave * (1.2F + power * 1.8F)); // Stronger waves at higher power
                
                // Draw scanline slice
                int sliceX1 = Math.max(barX - 1, barX + waveShift);
                int sliceX2 = Math.min(barX + barW + 1, barX + barW + waveShift);
                
                // The last slice is one pixel tall when only one pixel remains above the bar
                // bottom.
                int sliceHeight = Math.min(2, barY + barH - py);
                gui.fill(sliceX1, py, sliceX2, py + sliceHeight, sliceColor);
            }

            // Sun center core light
            int coreColor = isTheOne ? 0xFFFFFFFF : 0xFFFFF0A0;
            // A 2-pixel centre line over the filled height, with the core colour's alpha replaced
            // by 0xCC.
            gui.fill(barX + barW / 2 - 1, fillY, barX + barW / 2 + 1, barY + barH, (0xCC << 24) | (coreColor & 0xFFFFFF));

            // Rising solar embers inside the filled gauge
            for (int i = 0; i < 5; i++) {
                // Each ember rises at its own speed with a 25-pixel phase offset and wraps every
                // barH pixels. It is drawn only while it lies inside the filled part.
                float emberOffset = (animTime * (1.2F + i * 0.3F) + i * 25.0F) % barH;
                int emberY = (int) (barY + barH - emberOffset);
                if (emberY >= fillY && emberY <= barY + barH) {
                    // Sways up to 3 pixels either side of barX + 2.
                    int emberX = barX + 2 + (int) (Math.sin(animTime * 0.2F + i) * 3.0);
                    gui.fill(emberX, emberY, emberX + 2, emberY + 2, 0xFFFFFFFF);
                }
            }
        }

        // 4. SUN CENTER ICON ABOVE GAUGE
        int sunCX = barX + barW / 2;
        int sunCY = barY - 14;
        int crownColor = getSolarColor(power, 0.8F);

        // Draw glowing sun disk with 8 pulsing rays
        float crownPulse = (float) Math.sin(animTime * 0.12F) * 1.5F;
        // crownPulse spans -1.5 to 1.5, so r is 2 or 3 after truncation.
        int r = (int) (3.0F + crownPulse * 0.5F);

        // Center disk
        gui.fill(sunCX - r, sunCY - r, sunCX + r, sunCY + r, crownColor);
        // The white square is inset by one pixel, leaving a one-pixel ring of crown colour.
        gui.fill(sunCX - r + 1, sunCY - r + 1, sunCX + r - 1, sunCY + r - 1, 0xFFFFFFFF);

        // Primary light rays (N, S, E, W)
        int rayL = (int) (4.0F + crownPulse);
        gui.fill(sunCX - 1, sunCY - r - rayL, sunCX + 1, sunCY - r, crownColor); // N
        gui.fill(sunCX - 1, sunCY + r, sunCX + 1, sunCY + r + rayL, crownColor); // S
        gui.fill(sunCX - r - rayL, sunCY - 1, sunCX - r, sunCY + 1, crownColor); // W
        gui.fill(sunCX + r, sunCY - 1, sunCX + r + rayL, sunCY + 1, crownColor); // E

        // Secondary diagonal rays (NW, NE, SW, SE)
        gui.fill(sunCX - r - 2, sunCY - r - 2, sunCX - r, sunCY - r, crownColor);
        gui.fill(sunCX + r, sunCY - r - 2, sunCX + r + 2, sunCY - r, crownColor);
        gui.fill(sunCX - r - 2, sunCY + r, sunCX - r, sunCY + r + 2, crownColor);
        gui.fill(sunCX + r, sunCY + r, sunCX + r + 2, sunCY + r + 2, crownColor);

        // Small percentage label under Gauge
        String pctStr = String.format("%.0f%%", power * 100);
        int pctX = sunCX - mc.font.width(pctStr) / 2;
        int pctColor = isTheOne ? 0xFFFFFFFF : 0xFFFFD700;
        gui.drawString(mc.font, pctStr, pctX, barY + barH + 6, pctColor, true);

        // =======================================================================
        // 5. EPIC SKILL BAR (PREMIUM REDESIGN WITH GOLD PULSING FRAMES)
        // =======================================================================
        int bgAlpha = isTheOne ? 0xF0 : 0xDD;

        // Background base panel
        gui.fill(x - 5, y - 5, x + slotW + 5, y + totalH + 5, (bgAlpha << 24) | 0x140B04);

        // Lively dynamic gold & fire border frame
        if (isTheOne) {
            float borderPulse = (float) Math.sin(animTime * 0.2F) * 0.5F + 0.5F;
            int auraBorder1 = lerpColor(0xFFFFD700, 0xFFFF2200, borderPulse);
            int auraBorder2 = lerpColor(0xFFFFFFFF, 0xFFFF8800, borderPulse);
            
            gui.fill(x - 5, y - 5, x + slotW + 5, y - 3, auraBorder1);
            gui.fill(x - 5, y + totalH + 3, x + slotW + 5, y + totalH + 5, auraBorder1);
            gui.fill(x + slotW + 3, y - 5, x + slotW + 5, y + totalH + 5, auraBorder2);
            gui.fill(x - 5, y - 5, x - 3, y + totalH + 5, auraBorder2);

            // Floating sun sparkles inside UI boundary
            for (int k = 0; k < 6; k++) {
                // Each sparkle travels at its own speed and wraps over the panel width plus 10,
                // shifted left by 5, so the path covers the border strip too.
                float px = x + ((animTime * (1.5F + k * 0.4F) + k * 30.0F) % (slotW + 10)) - 5.0F;
                float py = y + ((animTime * 0.8F + k * 17.0F) % (totalH + 10)) - 5.0F;
                gui.fill((int) px, (int) py, (int) px + 2, (int) py + 2, 0xFFFFEEAA);
            }
        } else {
            // Normal gold outline border
            gui.fill(x + slotW + 3, y - 5, x + slotW + 5, y + totalH + 5, 0xFFFFD700);
            gui.fill(x - 5, y - 5, x + slotW + 5, y - 4, 0xAAFFD700);
            gui.fill(x - 5, y + totalH + 4, x + slotW + 5, y + totalH + 5, 0x44FFD700);
        }

        // Title Header Section
        int headerBg = isTheOne ? 0xEE441A05 : 0xCC2A1C08;
        gui.fill(x, y, x + slotW, y + headerH, headerBg);
        // Sleek gold seperator line
        gui.fill(x, y + headerH - 1, x + slotW, y + headerH, isTheOne ? 0xFFFFD700 : 0x88FFD700);

        // I18n.get returns the text for the current client language for each key used here.
        String titleText = I18n.get("powercraft.hud.escanor.title");
        gui.drawString(mc.font, titleText, x + 5, y + 5, 0xFFFFFFFF, true);

        String modeText = isTheOne ? I18n.get("powercraft.hud.escanor.the_one") : I18n.get("powercraft.hud.escanor.sun_mode");
        int modeColor = isTheOne ? lerpColor(0xFFFFFFFF, 0xFFFFD700, (float) Math.sin(animTime * 0.25F) * 0.5F + 0.5F) : 0xFFFFD700;
        // Right-aligns the mode text 5 pixels inside the panel edge.
        int modeX = x + slotW - mc.font.width(modeText) - 5;
        gui.drawString(mc.font, modeText, modeX, y + 5, modeColor, true);

        // Render individual slots
        int slotY = y + headerH + 4;
        // Both slots count as ready once power passes 5%. This slot is given a cooldown of 0, so
        // it never shows the cooldown state.
        renderSkillSlot(gui, mc, x, slotY, slotW, iconSize,
                ICON_RHITTA, I18n.get("powercraft.hud.escanor.rhitta"), "B",
                power > 0.05F, 0.0F, 0xFFFFDD00, 0xFF2A1C0A, animTime, isTheOne);

        slotY += slotH + slotGap;
        // The cooldown fraction comes from the player's fire charge item cooldown, read with the
        // partial tick for smooth progress.
        float cdPercent = player.getCooldowns().getCooldownPercent(Items.FIRE_CHARGE, partialTick);
        renderSkillSlot(gui, mc, x, slotY, slotW, iconSize,
                ICON_CRUEL_SUN, I18n.get("powercraft.hud.escanor.cruel_sun"), "R",
                power > 0.05F, cdPercent, 0xFFFF5500, 0xFF331200, animTime, isTheOne);

        // The footer goes one slot step below the second slot.
        slotY += slotH + slotGap;
        gui.drawString(mc.font, I18n.get("powercraft.hud.escanor.footer"),
                x + 5, slotY, 0xFFAAAAAA, true);

        // =======================================================================
        // 6. THE ONE TRANSFORMATION FLASH ANIMATION
        // =======================================================================
        if (isTheOne && !wasTheOne) {
            theOneAnimTicks = THE_ONE_ANIM_DURATION;
        }
        // Saved after the edge check so the next call compares against this call's state.
        wasTheOne = isTheOne;

        if (theOneAnimTicks > 0) {
            // The countdown drops by the partial tick on each call, so how long the flash lasts
            // depends on how often render runs.
            theOneAnimTicks -= partialTick;
            float t = theOneAnimTicks / THE_ONE_ANIM_DURATION; // 1.0 down to 0.0
            
            // Opacity fades out nicely after scale zoom
            float alpha = t < 0.2F ? (t / 0.2F) : 1.0F;
            if (theOneAnimTicks < 20.0F) alpha = theOneAnimTicks / 20.0F;
            
            // The flash peaks at alpha 100 out of 255.
            int flashAlpha = (int) (alpha * 100);
            gui.fill(0, 0, screenW, screenH, (flashAlpha << 24) | 0xFF9900); // full screen sun flash

            // Draw large epic title indicator
            String line1 = "THE ONE";
            String line2 = I18n.get("powercraft.hud.escanor.the_one_desc");
            
            // The scale is 3.2 at full opacity and shrinks to 1.7 as opacity reaches 0.
            float scale = 3.2F - (1.0F - alpha) * 1.5F;
            // The push and pop keep the translate and scale from affecting anything drawn later.
            gui.pose().pushPose();
            // Moves the origin to the horizontal centre, 40% of the way down. Both lines are drawn
            // at negative half-widths so they stay centred after scaling.
            gui.pose().translate(screenW / 2.0F, screenH / 2.5F, 0);
            gui.pose().scale(scale, scale, 1.0F);
            gui.drawString(mc.font, line1, -mc.font.width(line1) / 2, -10, 0xFFFFFFFF, true);
            gui.drawString(mc.font, line2, -mc.font.width(line2) / 2, 4, 0xFFFFD700, true);
            gui.pose().popPose();
        }

        // =======================================================================
        // 7. NIGHT DARKNESS WARNING (IF POWER IS VANISHED)
        // =======================================================================
        if (power < 0.05F) {
            // The day time modulo 24000 gives the position within the day cycle; the window 12500
            // to 23500 is inclusive.
            long time = player.level().getDayTime() % 24000L;
            if (time >= 12500 && time <= 23500) {
                double pulse = Math.sin(animTime * 0.08F) * 0.5 + 0.5;
                // The vignette alpha pulses between 55 and 90.
                int vignetteAlpha = (int) (55 + (pulse * 35));
                gui.fill(0, 0, screenW, screenH, (vignetteAlpha << 24) | 0x180000);

                String nightText = I18n.get("powercraft.hud.escanor.night_weak");
                gui.drawString(mc.font, nightText, screenW / 2 - mc.font.width(nightText) / 2, 10, 0xFFFF4444, true);
            }
        }
    }

    /**
     * Draws one skill row of height iconSize + 4. An active cooldown takes priority over ready for
     * the accent, status text and progress bar.
     */
    private static void renderSkillSlot(GuiGraphics gui, Minecraft mc,
                                         int x, int y, int slotW, int iconSize,
                                         ResourceLocation iconTex, String name, String key,
                                         boolean ready, float cdPercent,
                                         int accentColor, int iconBgColor,
                                         float animTime, boolean isTheOne) {
        boolean isOnCooldown = cdPercent > 0;

        // Slot background glass shadow panel
        int slotBg = isTheOne ? 0xDD281406 : 0xCC1A1005;
        gui.fill(x, y, x + slotW, y + iconSize + 4, slotBg);
        
        // Left static/gold accent marker
        int barAccent = (ready && !isOnCooldown) ? (isTheOne ? lerpColor(accentColor, 0xFFFFFFFF, (float) Math.sin(animTime * 0.3F) * 0.5F + 0.5F) : accentColor) : 0xFF555555;
        gui.fill(x, y, x + 3, y + iconSize + 4, barAccent);

        // Icon cavity base
        gui.fill(x + 5, y + 2, x + 5 + iconSize, y + 2 + iconSize, iconBgColor);
        // Two-pixel accent strips on the left and top of the icon cavity.
        gui.fill(x + 5, y + 2, x + 7, y + 2 + iconSize, barAccent);
        gui.fill(x + 5, y + 2, x + 5 + iconSize, y + 4, barAccent);

        // Icon custom skill image texture (16x16 pixels centered in the cavity)
        int iconPad = (iconSize - 16) / 2;
        // Draws the whole 16x16 texture from UV 0,0 at its native size.
        gui.blit(iconTex, x + 5 + iconPad, y + 2 + iconPad, 0.0F, 0.0F, 16, 16, 16, 16);

        // Skill name & keybinding info
        gui.drawString(mc.font, name, x + iconSize + 9, y + 3, 0xFFFFFFFF, true);

        String keyBadge = "[" + key + "]";
        // The badge is the text width plus 6 pixels, right-aligned 4 pixels from the slot edge.
        int badgeW = mc.font.width(keyBadge) + 6;
        int badgeX = x + slotW - badgeW - 4;
        gui.fill(badgeX, y + 2, badgeX + badgeW, y + 13, 0xFF140A03);
        gui.fill(badgeX, y + 2, badgeX + 2, y + 13, accentColor);
        gui.drawString(mc.font, keyBadge, badgeX + 3, y + 3, 0xFFFFDD00, true);

        // Information line (cooldown or status)
        String statusStr;
        int statusColor;
        if (isOnCooldown) {
            // The fraction is multiplied by 6, so 0.5 shows "3.0s".
            float secLeft = cdPercent * 6.0F;
            // The ROOT locale keeps a dot as the decimal separator whatever the client locale is.
            statusStr = String.format(java.util.Locale.ROOT, "%.1fs", secLeft);
            statusColor = 0xFFFF5555;
        } else if (ready) {
            // Status texts are fixed literals chosen by priority: cooldown, then ready (with the
            // full state picking its own text), then the last case.
            statusStr = isTheOne ? "ZİRVE" : "HAZIR";
            statusColor = isTheOne ? 0xFFFFF0A0 : 0xFF00FF88;
        } else {
            statusStr = "GECE";
            statusColor = 0xFFFF4444;
        }
        int statusX = x + slotW - mc.font.width(statusStr) - 4;
        gui.drawString(mc.font, statusStr, statusX, y + 14, statusColor, true);

        // Quadline progress indicator bar under slot
        int barY = y + iconSize + 2;
        int barH = 2;
        gui.fill(x + 3, barY, x + slotW, barY + barH, 0xFF0B0602);

        if (isOnCooldown) {
            // The bar fills as the cooldown elapses: cdPercent 0.25 gives (175 - 3) * 0.75 = 129
            // pixels.
            int cdWidth = (int) ((slotW - 3) * (1.0F - cdPercent));
            gui.fill(x + 3, barY, x + 3 + cdWidth, barY + barH, 0xFFFF5500);
        } else if (ready) {
            int glowLine = isTheOne ? lerpColor(accentColor, 0xFFFFFFFF, (float) Math.sin(animTime * 0.2F) * 0.5F + 0.5F) : accentColor;
            gui.fill(x + 3, barY, x + slotW, barY + barH, glowLine);
        }
    }

    /**
     * Picks a colour pair by power band (1 and above, 0.7, 0.35, below) and blends it by
     * heightRatio. For example, power 0.5 falls in the 0.35 band, giving red-orange to red.
     */
    private static int getSolarColor(float power, float heightRatio) {
        if (power >= 1.0F) {
            return lerpColor(0xFFFFF0A0, 0xFFFFFFFF, heightRatio); // Pale gold to white (The One)
        } else if (power >= 0.7F) {
            return lerpColor(0xFFFF1100, 0xFFFFD700, heightRatio); // Red to Gold
        } else if (power >= 0.35F) {
            return lerpColor(0xFFFF4500, 0xFFFF1100, heightRatio); // Ember Red
        } else {
            return lerpColor(0xFFFFCC00, 0xFFFF6600, heightRatio); // Yellow to orange
        }
    }

    /** Linear ARGB Color interpolation factor 0.0 - 1.0 */
    private static int lerpColor(int color1, int color2, float factor) {
        // Clamping keeps out-of-range factors from going past either endpoint colour.
        factor = Math.max(0, Math.min(1, factor));

        int a1 = (color1 >> 24) & 0xFF;
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;

        int a2 = (color2 >> 24) & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;

        // Each channel is blended separately and truncated. A red of 255 toward 0 with factor 0.5
        // gives 127.
        int a = (int) (a1 + (a2 - a1) * factor);
        int r = (int) (r1 + (r2 - r1) * factor);
        int g = (int) (g1 + (g2 - g1) * factor);
        int b = (int) (b1 + (b2 - b1) * factor);

        // Repacks the channels as ARGB; an alpha of 128 or more sets the sign bit, which the
        // packed int still carries correctly.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
