/*
 * Builds and draws a panel in the bottom-right corner that shows the local player's active power:
 * a header with a badge, optional resource bars, and one row per skill cooldown. render is the
 * per-frame entry point. It checks the visibility switches and gets a HudModel from
 * getOrResolveActiveHud, which rebuilds the model at most once per player tick or when the player
 * changes. It then sizes the panel from the model's bar and skill counts and draws the border,
 * header, bars and skill rows, and calls the optional side-widget hook last. resolveActiveHud
 * polls the per-power client data stores in a fixed order and turns the first active one into
 * HudModel, HudBar and HudSkill records. The static cache fields are the only state shared between
 * frames, and clearCache resets them.
 */
package com.alverex.powercraft;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;

/**
 * Heads-Up Display manager.
 * Determines which power is active from the player's client-side state, then renders
 * a power-specific HUD in the bottom-right corner of the screen.
 */
public class PowerHudManager {
    // ── Panel layout constants ──────────────────────────────────────────────────
    public static final int PANEL_W = 152;
    /**
     * Height of one skill row. The row's 2 px cooldown track sits in its bottom two pixels, so a
     * row needs at least that much height.
     */
    public static final int SLOT_H = 16;
    /**
     * Vertical space between skill rows. render adds it to SLOT_H when it both sizes the panel and
     * advances curY, so the two stay in step.
     */
    public static final int SLOT_GAP = 2;
    /**
     * Header height. The 1 px divider is drawn on its last row, and the badge box is inset 3 px
     * from its top and bottom.
     */
    public static final int HEADER_H = 18;
    public static final int BAR_H = 10;
    /**
     * BAR_H plus BAR_GAP is the 12 px step per custom bar, used both for the panel height and for
     * advancing curY.
     */
    public static final int BAR_GAP = 2;

    /**
     * A single cooldown skill slot in the HUD panel.
     * Supports optional customized status overrides (for toggleable or charging states).
     */
    public record HudSkill(String key, String name, int currentCd, int maxCd, int accentColor,
            String customStatus, Integer customStatusColor) {
        /**
         * Short form for the usual case: with no custom status, renderSkillSlot falls back to the
         * generated ready text or seconds countdown.
         */
        public HudSkill(String key, String name, int currentCd, int maxCd, int accentColor) {
            this(key, name, currentCd, maxCd, accentColor, null, null);
        }
    }

    /**
     * A progress/resource bar rendered above the skill slots.
     */
    public record HudBar(String label, float progress, int barColor, boolean hasShimmer, String valueText) {
    }

    /**
     * A custom side widget render context used to pass rendering details to renderers.
     */
    public record HudContext(
            GuiGraphics gui, Minecraft mc,
            int screenW, int screenH,
            int panelX, int panelY, int panelW, int panelH,
            float animTime, float partialTick) {
    }

    /**
     * Data model representing a full power HUD configuration.
     */
    public record HudModel(
            String powerId,
            String title,
            int titleColor,
            int borderGlow1, int borderGlow2,
            String badgeText, int badgeColor,
            List<HudBar> customBars,
            List<HudSkill> skills,
            Consumer<HudContext> sideWidgetHook) {
    }

    // ── Per-tick cache of the resolved HUD model ────────────────────────────────
    private static HudModel cachedModel = null;
    /**
     * -1 cannot match a real tickCount, so the first lookup after a reset always rebuilds the
     * model.
     */
    private static int lastCachedTick = -1;
    /**
     * Kept with the tick so that a new local player whose tickCount happens to equal the cached
     * one still gets a fresh model.
     */
    private static UUID lastCachedPlayerUUID = null;

    /**
     * Clears the HUD model cache.
     */
    public static void clearCache() {
        // Resetting all three fields together makes the next getOrResolveActiveHud call rebuild
        // the model, whatever the player's tick or UUID.
        cachedModel = null;
        lastCachedTick = -1;
        lastCachedPlayerUUID = null;
    }

    /**
     * Main HUD rendering entry point. Resolves data models, lays out elements,
     * and draws the UI panel.
     */
    public static void render(GuiGraphics gui, float partialTick) {
        // Everything below reads client-side state only; no server data is fetched here.
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        // hideGui is the client's hide-HUD toggle, so the panel disappears together with the
        // vanilla overlay.
        if (player == null || mc.options.hideGui)
            return;

        // This global switch is checked before any model work, so a disabled HUD costs no data
        // lookups.
        if (!ClientHudConfig.isHudEnabled())
            return;

        // May return a model built earlier in the same tick, so partialTick-dependent values
        // inside it reflect the first frame of that tick.
        HudModel model = getOrResolveActiveHud(player, partialTick);
        if (model == null)
            return;

        // The per-power switch needs the resolved model's powerId, so it can only be checked after
        // resolution.
        if (!ClientHudConfig.isPowerHudEnabled(model.powerId()))
            return;

        int screenW = mc.getWindow().getGuiScaledWidth();
        int screenH = mc.getWindow().getGuiScaledHeight();
        // Adding the partial tick to the integer tick counter gives a smooth time value for the
        // sine-based animations between game ticks.
        float animTime = player.tickCount + partialTick;

        // Layout computation
        int barsHeight = model.customBars().isEmpty() ? 0 : model.customBars().size() * (BAR_H + BAR_GAP);
        // Example: 6 skills give 6 × (16 + 2) = 108 px. One bar gives 12 px, so totalH = 18 + 12 +
        // 108 + 6 = 144.
        int skillsHeight = model.skills().size() * (SLOT_H + SLOT_GAP);
        // The 6 px covers the 2 px gap after the header plus the trailing gaps. The panel height
        // must match exactly what the drawing loops below consume.
        int totalH = HEADER_H + barsHeight + skillsHeight + 6; // 6px padding for headers/sides

        // The panel keeps a 10 px margin from the right and bottom edges. With PANEL_W 152, x =
        // screenW - 162.
        int x = screenW - PANEL_W - 10;
        int y = screenH - totalH - 10;

        // Offset panel to prevent layout overlap with other HUDs
        if ("escanor".equals(model.powerId())) {
            // The solar pillar's frame starts at screenW - 21. After this shift the panel ends at
            // screenW - 28, which leaves a 7 px gap instead of overlapping it.
            x -= 18; // Shift left to prevent overlap with Escanor's solar bar on the right
        }

        // ── BORDER GLOW ──────────────────────────────────────────────────────
        float pulse = (float) Math.sin(animTime * 0.15f) * 0.5f + 0.5f;
        // pulse swings between 0 and 1 with a period of about 42 ticks. Swapping the endpoints on
        // the next line makes the horizontal and vertical edges fade in opposite phase.
        int borderColor1 = lerpColor(model.borderGlow1(), model.borderGlow2(), pulse);
        int borderColor2 = lerpColor(model.borderGlow2(), model.borderGlow1(), pulse);

        // Drop shadow aura and border frame
        gui.fill(x - 3, y - 3, x + PANEL_W + 3, y + totalH + 3, 0xEE060A14); // Outer ambient shadow
        gui.fill(x - 2, y - 2, x + PANEL_W + 2, y + totalH + 2, 0xDD0A1224); // Dark surround
        gui.fill(x - 3, y - 3, x + PANEL_W + 3, y - 2, borderColor1); // Top glow
        gui.fill(x - 3, y + totalH + 2, x + PANEL_W + 3, y + totalH + 3, borderColor1); // Bottom glow
        gui.fill(x + PANEL_W + 2, y - 3, x + PANEL_W + 3, y + totalH + 3, borderColor2); // Right glow
        gui.fill(x - 3, y - 3, x - 2, y + totalH + 3, borderColor2); // Left glow

        // ── PANEL HEADER ─────────────────────────────────────────────────────
        // Header background pane (dark tint)
        gui.fill(x, y, x + PANEL_W, y + HEADER_H, 0xEE091122);
        // Subtle highlight border divider below header
        gui.fill(x, y + HEADER_H - 1, x + PANEL_W, y + HEADER_H, model.borderGlow1());

        // ── HEADER TEXT & BADGE ──────────────────────────────────────────────
        gui.drawString(mc.font, model.title(), x + 5, y + 5, model.titleColor(), true);

        // A null or empty badge skips the whole badge box, leaving only the title in the header.
        if (model.badgeText() != null && !model.badgeText().isEmpty()) {
            // The box is the text width plus 4 px padding and is right-aligned with a 4 px margin.
            // A long badge can therefore run over the title.
            int badgeW = mc.font.width(model.badgeText()) + 4;
            int badgeX = x + PANEL_W - badgeW - 4;
            // Dark badge background pane
            gui.fill(badgeX, y + 3, badgeX + badgeW, y + HEADER_H - 3, 0xFF04070F);
            // Badge accent left strip
            gui.fill(badgeX, y + 3, badgeX + 2, y + HEADER_H - 3, model.badgeColor());
            // The text starts at +3, just past the 2 px accent strip on the box's left edge.
            gui.drawString(mc.font, model.badgeText(), badgeX + 3, y + 5, model.badgeColor(), true);
        }

        // ── CUSTOM BARS (Chakra, Ki, Speed, etc.) ────────────────────────────
        int curY = y + HEADER_H + 2;
        // Bars are drawn in list order from the top down. curY starts 2 px under the header, which
        // is the gap counted in totalH's padding.
        for (HudBar bar : model.customBars()) {
            // Background trough
            gui.fill(x, curY, x + PANEL_W, curY + BAR_H, 0xFF040812);
            // Fill bar width
            float prog = Math.max(0f, Math.min(1f, bar.progress()));
            // Example: progress 0.5 gives (int)(0.5 × 152) = 76 px of fill.
            int fillW = (int) (prog * PANEL_W);
            if (fillW > 0) {
                gui.fill(x, curY, x + fillW, curY + BAR_H, bar.barColor());
                // Shimmer / glow streak for active or charging items
                if (bar.hasShimmer()) {
                    // The streak sweeps across the filled part, wrapping by the fill width.
                    // Example: fillW 76 and animTime 40 give 120 % 76 = 44, so the streak starts
                    // 44 px in. max(1, ...) avoids a zero modulus.
                    int shimmerX = x + (int) ((animTime * 3) % Math.max(1, fillW));
                    // The streak is drawn only when all 10 px fit inside the fill, so it never
                    // spills into the empty trough and skips fills of 10 px or less.
                    if (shimmerX + 10 < x + fillW) {
                        gui.fill(shimmerX, curY, shimmerX + 10, curY + BAR_H, 0x55FFFFFF);
                    }
                }
            }
            // Overlaid text (centered)
            int textX = x + (PANEL_W - mc.font.width(bar.valueText())) / 2;
            gui.drawString(mc.font, bar.valueText(), textX, curY + 1, 0xFFFFFFFF, true);
            curY += BAR_H + BAR_GAP;
        }

        // ── COOLDOWN SLOTS ──────────────────────────────────────────────────
        for (HudSkill skill : model.skills()) {
            // curY carries on from where the bars ended, so the skill rows stack directly below
            // them.
            renderSkillSlot(gui, mc, x, curY, skill);
            curY += SLOT_H + SLOT_GAP;
        }

        // ── SIDE WIDGET HOOK (Escanor solar pillar, special gauges, etc) ─────
        if (model.sideWidgetHook() != null) {
            // The hook is called after the panel is finished, so it can draw over or beside it. It
            // receives the panel's final position and height.
            model.sideWidgetHook().accept(new HudContext(
                    gui, mc, screenW, screenH, x, y, PANEL_W, totalH, animTime, partialTick));
        }
    }

    /**
     * Renders a single compact skill cooldown row.
     */
    private static void renderSkillSlot(GuiGraphics gui, Minecraft mc, int x, int y, HudSkill skill) {
        // Any cooldown at or below zero counts as ready. Several callers pass 0 with maxCd 1 to
        // mark an always-ready or toggle row.
        boolean ready = skill.currentCd() <= 0;
        // Dark translucent card
        gui.fill(x, y, x + PANEL_W, y + SLOT_H, 0xDD0C1426);

        // Accent strip on the left (thicker for visibility)
        int stripColor = ready ? skill.accentColor() : 0xFF444455;
        // While the skill is cooling down, a grey strip replaces the accent color, so readiness
        // shows even if the status text is truncated.
        gui.fill(x, y, x + 3, y + SLOT_H, stripColor);

        // Key binding badge (styled in light golden)
        String keyBadge = "[" + skill.key() + "]";
        gui.drawString(mc.font, keyBadge, x + 6, y + 4, 0xFFFFDD00, true);

        // Determine status text and color
        String statusStr;
        int statusColor;
        // A custom status replaces the generated text. Its color falls back to green when ready or
        // amber when not, unless an explicit color is given.
        if (skill.customStatus() != null) {
            statusStr = skill.customStatus();
            statusColor = skill.customStatusColor() != null ? skill.customStatusColor() : (ready ? 0xFF00FF88 : 0xFFFFCC00);
        } else {
            // Cooldowns are stored in ticks and shown in seconds at 20 ticks per second. Example:
            // 30 ticks gives "1.5s".
            statusStr = ready
                    ? "§a" + I18n.get("powercraft.hud.status.ready")
                    : String.format("§e%.1fs", skill.currentCd() / 20f);
            // The generated text carries its own § color code, so the base color is plain white.
            statusColor = 0xFFFFFFFF;
        }

        // Truncate skill name to fit panel (cut before status text area)
        int statusX = x + PANEL_W - mc.font.width(statusStr) - 4;
        int keyBadgeW = mc.font.width(keyBadge);
        int nameX = x + 8 + keyBadgeW;
        // Example: if the status starts 60 px from the panel's left and the name starts at 20 px,
        // the name may use 36 px.
        int maxNameW = statusX - nameX - 4;
        String displayName = skill.name();
        // Truncation happens only when there is more than 10 px of room, so a tiny budget leaves
        // the full name to overlap the status.
        if (mc.font.width(displayName) > maxNameW && maxNameW > 10) {
            // Characters are dropped from the end until the name plus ".." fits, but never below 2
            // characters, so the loop always ends.
            while (displayName.length() > 2 && mc.font.width(displayName + "..") > maxNameW) {
                displayName = displayName.substring(0, displayName.length() - 1);
            }
            displayName += "..";
        }

        gui.drawString(mc.font, displayName, nameX, y + 4, 0xFFFFFFFF, true);
        gui.drawString(mc.font, statusStr, statusX, y + 4, statusColor, true);

        // Cooldown progress track at the bottom of the slot (2px tall)
        int barY = y + SLOT_H - 2;
        int barH = 2;
        // Dark track
        gui.fill(x + 3, barY, x + PANEL_W, barY + barH, 0xFF050811);
        // A ready skill shows a full accent-colored track. Otherwise the amber part grows as the
        // cooldown runs down.
        if (ready) {
            gui.fill(x + 3, barY, x + PANEL_W, barY + barH, skill.accentColor());
        } else {
            // Example: currentCd 15 of maxCd 60 gives progress 0.75 and a fill of (int)(0.75 ×
            // 149) = 111 px. max(1, maxCd) avoids dividing by zero.
            float progress = 1f - (skill.currentCd() / (float) Math.max(1, skill.maxCd()));
            // A cooldown larger than maxCd makes progress negative, and the clamp turns that into
            // an empty track.
            int fillW = Math.max(0, Math.min(PANEL_W - 3, (int) (progress * (PANEL_W - 3))));
            gui.fill(x + 3, barY, x + 3 + fillW, barY + barH, 0xFFFFCC00);
        }
    }

    // ── POWER DETECTOR ENGINE ───────────────────────────────────────────────────
    /**
     * Resolves and caches the active power HUD model based on player state.
     */
    private static HudModel getOrResolveActiveHud(Player player, float partialTick) {
        if (player == null)
            return null;
        // The model is rebuilt when the cache is empty, the tick changed or the player changed.
        // Because a null result leaves the cache empty, the lookups run again every frame while no
        // power is active.
        if (cachedModel == null || player.tickCount != lastCachedTick || !player.getUUID().equals(lastCachedPlayerUUID)) {
            cachedModel = resolveActiveHud(player, partialTick);
            lastCachedTick = player.tickCount;
            lastCachedPlayerUUID = player.getUUID();
        }
        return cachedModel;
    }

    /**
     * Checks the power stores in a fixed order and returns the model for the first active power,
     * so if two are active, the earlier check wins. It returns null when none match.
     */
    private static HudModel resolveActiveHud(Player player, float partialTick) {
        float animTime = player.tickCount + partialTick;

        // 1. LUFFY
        LuffyData luffy = ClientLuffyData.get(player.getUUID());
        // Each branch reads only its own power's store, keyed by the player's UUID. A missing
        // entry (null) falls through to the next power.
        if (luffy != null && luffy.isActive()) {
            boolean isGear2 = luffy.isGear2();
            String badge = isGear2 ? "[GEAR 2]" : "[BASE]";
            int badgeColor = isGear2 ? 0xFFFF3366 : 0xFFFFCC00;

            // The fourth argument is the cooldown length used for the progress track. It depends
            // on the mode here, so the same remaining ticks fill the track differently in each
            // mode.
            List<HudSkill> skills = List.of(
                    new HudSkill("G", isGear2 ? I18n.get("powercraft.hud.luffy.gear2_jet") : I18n.get("powercraft.hud.luffy.gear2_activate"), luffy.getGearToggleCooldown(), 20, 0xFFFF5500),
                    new HudSkill("C", isGear2 ? "Jet Pistol" : "Pistol", luffy.getPistolCooldown(), isGear2 ? 15 : 25,
                            0xFFFFCC00),
                    new HudSkill("R", isGear2 ? "Jet Gatling" : "Gatling", luffy.getGatlingCooldown(),
                            isGear2 ? 25 : 36, 0xFFFF2244),
                    new HudSkill("B", "Rocket", luffy.getRocketCooldown(), isGear2 ? 15 : 25, 0xFF00FF88),
                    new HudSkill("H", isGear2 ? "Red Hawk" : "Bazooka", luffy.getRedHawkCooldown(),
                            isGear2 ? 60 : 40, 0xFFFF6600),
                    new HudSkill("X", I18n.get("powercraft.hud.luffy.conquerors_haki"), luffy.getHakiCooldown(), 120, 0xFFAA00FF));

            return new HudModel("luffy", "§6§lLUFFY", 0xFFFFFFFF,
                    0xFFFF8800, 0xFFFF2200,
                    badge, badgeColor,
                    List.of(),
                    skills, null);
        }

        // 2. NARUTO
        NarutoData naruto = ClientNarutoData.get(player.getUUID());
        // The form number selects the badge, the chakra colour and some cooldown lengths. The
        // avatar flag overrides the form in every case.
        if (naruto != null && naruto.isActive()) {
            int form = naruto.getForm();
            boolean isAvatar = naruto.isKuramaAvatarActive();

            // The avatar state is checked first, then form 2, then form 1. Any other form value
            // falls back to the base badge.
            String badge = isAvatar ? "§6§l[KURAMA]" : (form == 2 ? "[KCM2]" : form == 1 ? "[SAGE]" : "[BASE]");
            int badgeColor = isAvatar ? 0xFFFF3300 : (form == 2 ? 0xFFFFD700 : form == 1 ? 0xFFFF8800 : 0xFF00AAFF);

            // Chakra bar
            float chakraProg = Math.max(0f, Math.min(1f, naruto.getChakra() / 100f));
            // Chakra is scaled against 100. Example: 45 gives a bar at 0.45, and values outside 0
            // to 100 are clamped.
            int chakraColor = isAvatar ? 0xFFFF2200 : (form == 2 ? 0xFFFFCC00 : form == 1 ? 0xFFFF8800 : 0xFF00BFFF);

            List<HudBar> bars;
            if (isAvatar) {
                // Avatar timer progress bar replacing chakra bar!
                float avatarProg = Math.max(0f, Math.min(1f, naruto.getKuramaAvatarTicks() / 300f));
                // Avatar time is scaled against 300 ticks. The shown seconds are ticks/20 + 1, so
                // 299 ticks read "15s" and 0 ticks read "1s".
                bars = List.of(
                        new HudBar("Kurama", avatarProg, 0xFFFF3300, true,
                                "§6§lAvatar: " + (naruto.getKuramaAvatarTicks() / 20 + 1) + "s"));
            } else {
                // While charging, the text changes to a gathering label with the raw value instead
                // of the value/100 form.
                String chakraText = naruto.isChargingChakra()
                        ? "§b§l" + I18n.get("powercraft.hud.naruto.gathering") + " §e" + naruto.getChakra()
                        : "§f" + I18n.get("powercraft.hud.naruto.chakra") + ": §e" + naruto.getChakra() + "§7/100";

                bars = List.of(
                        new HudBar("Chakra", chakraProg, chakraColor, form == 2, chakraText));
            }

            List<HudSkill> skills;
            if (isAvatar) {
                // Two rows use cooldown 0 and length 1, so they always render as ready.
                skills = List.of(
                        new HudSkill("L-Click", I18n.get("powercraft.hud.naruto.claw"), 0, 1, 0xFFFFCC00),
                        new HudSkill("R", I18n.get("powercraft.hud.naruto.nine_tails"), naruto.getRasenganCooldown(), 50, 0xFFFF8800),
                        new HudSkill("X", I18n.get("powercraft.hud.naruto.roar"), 0, 1, 0xFFFF1111));
            } else {
                String rSkillName = form == 2 ? "Rasenshuriken" : (form == 1 ? "B. Rasengan" : "Rasengan");
                // An active state replaces the R row's countdown with a cyan label through the
                // custom status fields.
                String rCustomStatus = naruto.isRasenganActive() ? ("§b§l" + I18n.get("powercraft.hud.status.active")) : null;
                Integer rStatusColor = naruto.isRasenganActive() ? 0xFF00FFFF : null;

                // X slot: Bijuu Bomb / Kurama Avatar activation
                String xSkillName = (form == 2 && naruto.getKuramaAvatarCooldown() <= 0 && naruto.getChakra() >= 100)
                        ? "Avatar" : "Bijuudama";
                // The X row's name switches to "Avatar" only in form 2 with the avatar cooldown at
                // zero or below and chakra at 100 or more. Charging overrides its status text.
                String xCustomStatus = naruto.isBijuuBombCharging() ? ("§d§l" + I18n.get("powercraft.hud.status.charging")) : null;
                Integer xStatusColor = naruto.isBijuuBombCharging() ? 0xFFFF33CC : null;

                skills = List.of(
                        new HudSkill("G", I18n.get("powercraft.hud.naruto.form"), naruto.getTransformCooldown(), 40, 0xFFFF8800),
                        new HudSkill("R", rSkillName, naruto.getRasenganCooldown(), form == 2 ? 70 : 50, 0xFF00DDFF, rCustomStatus, rStatusColor),
                        new HudSkill("B", I18n.get("powercraft.hud.naruto.clone"), naruto.getCloneCooldown(), 200, 0xFFFFCC00),
                        new HudSkill("H", I18n.get("powercraft.hud.naruto.kurama_arm"), naruto.getArmSlamCooldown(), 100, 0xFFFF4400),
                        new HudSkill("X", xSkillName, naruto.getBijuuBombCooldown(), 240, 0xFF9900FF, xCustomStatus, xStatusColor),
                        new HudSkill("C", I18n.get("powercraft.hud.naruto.substitution"), naruto.getSubstitutionCooldown(), 120, 0xFF00FF88));
            }

            return new HudModel("naruto", "§6§lNARUTO", 0xFFFFFFFF,
                    0xFFFF8800, 0xFFFF4400,
                    badge, badgeColor,
                    bars,
                    skills, null);
        }

        // 3. GOKU
        GokuData goku = ClientGokuData.get(player.getUUID());
        // The form selects the badge and colors, and any form above 0 turns on the Ki bar's
        // shimmer.
        if (goku != null && goku.isActive()) {
            int form = goku.getForm();
            String badge = form == 2 ? "[UI]" : form == 1 ? "[SSJ]" : "[BASE]";
            int badgeColor = form == 2 ? 0xFFEEEEEE : form == 1 ? 0xFFFFD700 : 0xFFFF8800;

            // Ki is scaled against 1000. Example: 250 gives a bar at 0.25.
            float kiProg = Math.max(0f, Math.min(1f, goku.getKi() / 1000f));
            int kiColor = form == 2 ? 0xFFCCCCCC : form == 1 ? 0xFFFFDD00 : 0xFF00EEFF;

            List<HudBar> bars = List.of(
                    new HudBar("Ki", kiProg, kiColor, form > 0, "§fKi: §e" + goku.getKi() + "§7/1000"));

            List<HudSkill> skills = List.of(
                    new HudSkill("G", I18n.get("powercraft.hud.goku.form_charge"), goku.getTransformCooldown(), 20, 0xFFFFDD00),
                    new HudSkill("R", "Kamehameha", goku.getKamehamehaCooldown(), 80, 0xFF00AAFF),
                    new HudSkill("B", I18n.get("powercraft.hud.goku.instant_transmission"), goku.getInstantTransmissionCooldown(), 40, 0xFF00FFCC),
                    new HudSkill("H", "Dragon Fist", goku.getDragonFistCooldown(), 100, 0xFFFF4400),
                    new HudSkill("X", I18n.get("powercraft.hud.goku.spirit_bomb"), goku.getSpiritBombCooldown(), 160, 0xFF00FFFF));

            return new HudModel("goku", "§e§lSON GOKU", 0xFFFFFFFF,
                    0xFFFFCC00, 0xFF00AAFF,
                    badge, badgeColor,
                    bars, skills, null);
        }

        // 4. VERGIL
        VergilData vergil = ClientVergilData.get(player.getUUID());
        if (vergil != null && vergil.isActive()) {
            boolean sdt = vergil.isSdtActive();
            int tier = vergil.getConcentrationTier();
            // SDT takes precedence over concentration tier 3 for the badge.
            String badge = sdt ? "[SDT]" : (tier == 3 ? "[MAX]" : "[HUMAN]");
            int badgeColor = sdt ? 0xFF00EEFF : (tier == 3 ? 0xFF00FFFF : 0xFF66AAFF);

            // Concentration is scaled against 300 and shown truncated to an integer together with
            // the tier number.
            float concProg = Math.max(0f, Math.min(1f, vergil.getConcentration() / 300f));
            int concColor = tier == 3 ? 0xFF00EEFF : (tier == 2 ? 0xFF0099FF : 0xFF0066CC);

            // A mutable list is used because the SDT energy bar is appended only while SDT is
            // active. This also makes the panel one bar taller then.
            List<HudBar> bars = new ArrayList<>();
            bars.add(new HudBar(I18n.get("powercraft.hud.vergil.focus"), concProg, concColor, tier == 3,
                    "§f" + I18n.get("powercraft.hud.vergil.focus") + ": §b" + (int) vergil.getConcentration() + "§7/300 §8(T" + tier + ")"));

            if (sdt) {
                float sdtProg = Math.max(0f, Math.min(1f, vergil.getSdtEnergy() / 1000f));
                bars.add(new HudBar("SDT", sdtProg, 0xFFCC00FF, false,
                        "§d" + I18n.get("powercraft.hud.vergil.sdt_energy")));
            }

            // The G row uses cooldown 0 or 1 as a ready flag. It reads ready when SDT is active or
            // SDT energy is at least 200, and its track is full or empty accordingly.
            List<HudSkill> skills = List.of(
                    new HudSkill("G", "Sin Devil Trigger", sdt ? 0 : (vergil.getSdtEnergy() >= 200 ? 0 : 1), 1, 0xFFCC00FF,
                            sdt ? ("§d" + I18n.get("powercraft.hud.status.active")) : null, null),
                    new HudSkill("R", "Judgement Cut", vergil.getJudgementCutCooldown(), tier == 3 ? 18 : tier == 2 ? 30 : 45, 0xFF00AAFF),
                    new HudSkill("B", "Air Trick", vergil.getTrickCooldown(), 15, 0xFF00FFCC),
                    new HudSkill("H", "Mirage Blades", vergil.getMirageBladesCooldown(), 40, 0xFF0088FF),
                    new HudSkill("X", "Judgement Cut End", vergil.getJceCooldown(), 360, 0xFF00FFFF));

            return new HudModel("vergil", "§9§lVERGIL", 0xFFFFFFFF,
                    0xFF00EEFF, 0xFF0055AA,
                    badge, badgeColor,
                    bars, skills, null);
        }

        // 5. SUKUNA
        SukunaData sukuna = ClientSukunaData.get(player.getUUID());
        if (sukuna != null && sukuna.isActive()) {
            // The Mahoraga flag takes precedence, then the domain flag. Otherwise the badge shows
            // the finger count out of 20.
            String badge = sukuna.isMahoragaActive() ? "[MAHORAGA]" : (sukuna.isDomainActive() ? "[SHRINE]" : "[" + sukuna.getFingerCount() + "/20]");
            int badgeColor = sukuna.isMahoragaActive() ? 0xFFFFD700 : (sukuna.isDomainActive() ? 0xFFFF1744 : 0xFFFFAA00);

            List<HudSkill> skills = List.of(
                    new HudSkill("R", "Cleave", sukuna.getCleaveCooldown(), 60, 0xFFFF3D00),
                    new HudSkill("H", "Fuga", sukuna.getFugaCooldown(), 200, 0xFFFF9100),
                    new HudSkill("X", "World Slash", sukuna.getWorldSlashCooldown(), 160, 0xFFD500F9),
                    new HudSkill("G", "Malevolent Shrine", sukuna.getShrineCooldown(), 300, 0xFFFF1744));

            return new HudModel("sukuna", "§4§lSUKUNA", 0xFFFFFFFF,
                    0xFFFF1744, 0xFF880E4F,
                    badge, badgeColor,
                    List.of(), skills, null);
        }

        // 6. GOJO
        GojoData gojo = ClientGojoData.get(player.getUUID());
        // This panel has no bars, so its height depends only on the four skill rows.
        if (gojo != null && gojo.isActive()) {
            boolean inf = gojo.isInfinityActive();
            String badge = inf ? "[INFINITY]" : "[OFF]";
            int badgeColor = inf ? 0xFF00FF88 : 0xFFFF4444;

            List<HudSkill> skills = List.of(
                    new HudSkill("B", "Lapse Blue", gojo.getBlueCooldown(), 100, 0xFF00E5FF),
                    new HudSkill("R", "Reversal Red", gojo.getRedCooldown(), 140, 0xFFFF2244),
                    new HudSkill("H", "Hollow Purple", gojo.getPurpleCooldown(), 300, 0xFFAA00FF),
                    new HudSkill("X", "Unlimited Void", gojo.getDomainCooldown(), 600, 0xFFFFFFFF));

            return new HudModel("gojo", "§b§lGOJO", 0xFFFFFFFF,
                    0xFF00E5FF, 0xFFAA00FF,
                    badge, badgeColor,
                    List.of(), skills, null);
        }

        // 7. JIN-WOO
        JinWooData jinwoo = ClientJinWooData.get(player.getUUID());
        if (jinwoo != null && jinwoo.isActive()) {
            boolean stealth = jinwoo.isStealthActive();
            // Stealth takes precedence over the shadow-count badge.
            String badge = stealth ? "[STEALTH]" : ("[" + jinwoo.getShadowSoldierCount() + " SHADOWS]");
            int badgeColor = stealth ? 0xFF00FF88 : 0xFFA000FF;

            List<HudSkill> skills = List.of(
                    new HudSkill("B", "Arise", jinwoo.getAriseCooldown(), 80, 0xFFA000FF),
                    new HudSkill("R", "Dominator's Touch", jinwoo.getDominatorCooldown(), 120, 0xFF00E5FF),
                    new HudSkill("X", "Monarch Domain", jinwoo.getDomainCooldown(), 400, 0xFFCC00FF),
                    new HudSkill("H", "Stealth", jinwoo.getStealthCooldown(), 160, 0xFF00FF88),
                    new HudSkill("G", I18n.get("powercraft.hud.jinwoo.recall_shadows"), jinwoo.getStoreCooldown(), 30, 0xFFFFCC00));

            return new HudModel("jinwoo", "§5§lJIN-WOO", 0xFFFFFFFF,
                    0xFFA000FF, 0xFF00E5FF,
                    badge, badgeColor,
                    List.of(), skills, null);
        }

        // 8. SAITAMA
        SaitamaData saitama = ClientSaitamaData.get(player.getUUID());
        if (saitama != null && saitama.isActive()) {
            boolean serious = saitama.isSeriousMode();
            String badge = serious ? "[SERIOUS]" : "[NORMAL]";
            int badgeColor = serious ? 0xFFFF2244 : 0xFFFFCC00;

            List<HudSkill> skills = List.of(
                    new HudSkill("B", I18n.get("powercraft.hud.saitama.consecutive_punches"), saitama.getConsecutiveCooldown(), 60, 0xFFFFCC00),
                    new HudSkill("R", I18n.get("powercraft.hud.saitama.serious_punch"), saitama.getSeriousPunchCooldown(), 160, 0xFFFF0000),
                    new HudSkill("X", I18n.get("powercraft.hud.saitama.table_flip"), saitama.getTableFlipCooldown(), 200, 0xFFAA00FF));

            // Serious mode changes the second border glow color as well as the badge.
            return new HudModel("saitama", "§e§lSAITAMA", 0xFFFFFFFF,
                    0xFFFFCC00, serious ? 0xFFFF0000 : 0xFFFF8800,
                    badge, badgeColor,
                    List.of(), skills, null);
        }

        // 9. TURBO
        TurboData turbo = ClientTurboData.get(player.getUUID());
        // Unlike the other checks, this branch also shows the panel when a pact is formed but the
        // power is off. The badge then shows the off label.
        if (turbo != null && (turbo.isActive() || turbo.isPactFormed())) {
            boolean active = turbo.isActive();
            String badge = active ? ("[LVL " + turbo.getSpeedLevel() + "]") : ("[" + I18n.get("powercraft.hud.status.off") + "]");
            int badgeColor = active ? 0xFFFFCC00 : 0xFFFF4444;

            // Horizontal movement per tick times 20 ticks per second gives blocks per second.
            // Times 3.6 gives km/h, so the factor is 72. Example: 0.5 per tick gives 36 km/h.
            double speedKmh = player.getDeltaMovement().horizontalDistance() * 72.0;
            // Thresholds are checked from the highest down: above 300 cyan, above 150 red, above
            // 80 amber, and green otherwise.
            int speedColor = speedKmh > 300 ? 0xFF00FFFF : (speedKmh > 150 ? 0xFFFF3333 : (speedKmh > 80 ? 0xFFFFCC00 : 0xFF00FF88));
            String speedText = String.format("%.0f km/h", speedKmh);

            // Progress is speed/700 unclamped here. render clamps it, so 700 km/h and above show a
            // full bar.
            List<HudBar> bars = List.of(
                    new HudBar(I18n.get("powercraft.hud.turbo.speed"), (float) (speedKmh / 700.0), speedColor, false, speedText));

            // The first two rows always show as ready and use custom status text to show on/off
            // and the speed tier out of 6.
            List<HudSkill> skills = List.of(
                    new HudSkill("G", I18n.get("powercraft.hud.turbo.power"), 0, 1, 0xFFFFCC00,
                            active ? ("§a" + I18n.get("powercraft.hud.status.on")) : ("§c" + I18n.get("powercraft.hud.status.off")),
                            active ? 0xFF00FF88 : 0xFFFF4444),
                    new HudSkill("K", I18n.get("powercraft.hud.turbo.speed_adjust"), 0, 1, 0xFF00FFFF,
                            ("§e" + I18n.get("powercraft.hud.turbo.tier") + " " + turbo.getSpeedLevel() + "/6"),
                            0xFFFFDD00),
                    new HudSkill("B", "Light Speed Dash", turbo.getDashCooldown(), 200, 0xFFFF1A36),
                    new HudSkill("R", "Demon Claws", turbo.getClawCooldown(), 240, 0xFFFF8800),
                    new HudSkill("H", "Cursed Roar", turbo.getRoarCooldown(), 600, 0xFFAA00FF));

            return new HudModel("turbo", "§c§lTURBO", 0xFFFFFFFF,
                    0xFFFF1A36, 0xFFFFCC00,
                    badge, badgeColor,
                    bars, skills, null);
        }

        // 10. RIMURU
        RimuruData rimuru = ClientRimuruData.get(player.getUUID());
        if (rimuru != null && rimuru.isActive()) {
            // A null form is shown as "SLIME". Any other form is upper-cased for the badge.
            String form = rimuru.getCurrentForm() != null ? rimuru.getCurrentForm().toUpperCase() : "SLIME";
            String badge = "[" + form + "]";
            int badgeColor = 0xFF00EEFF;

            // equalsIgnoreCase is needed because form was upper-cased above. Any other form gives
            // a name of the form plus " Power".
            String skill2Name = form.equalsIgnoreCase("human") ? "Black Flame" : (form + " Power");

            List<HudSkill> skills = List.of(
                    new HudSkill("B", "Gluttony", rimuru.getGluttonyCooldown(), 300, 0xFF0077FF),
                    new HudSkill("R", skill2Name, rimuru.getBlackFlameCooldown(), 240, 0xFFFF3366),
                    new HudSkill("H", "Megiddo", rimuru.getMegiddoCooldown(), 600, 0xFFFFEE00));

            return new HudModel("rimuru", "§b§lRIMURU", 0xFFFFFFFF,
                    0xFF00EEFF, 0xFF0077FF,
                    badge, badgeColor,
                    List.of(), skills, null);
        }

        // 11. ESCANOR (involves active custom side widget hook!)
        EscanorData escanor = ClientEscanorData.get(player.getUUID());
        if (escanor != null && escanor.isActive()) {
            float power = escanor.getPower();
            boolean isTheOne = escanor.isTheOneActive();

            String badge = isTheOne ? "[THE ONE]" : "[SUNSHINE]";
            int badgeColor = isTheOne ? 0xFFFFFFFF : 0xFFFFD700;

            // getCooldownPercent gives the remaining fraction (0 to 1) of the item cooldown. It is
            // scaled to 120 below so the row can show seconds.
            float cdCruelSun = player.getCooldowns().getCooldownPercent(Items.FIRE_CHARGE, partialTick);
            // Power at or below 0.05 counts as night. Both rows then show the night label, and the
            // B row's track empties.
            boolean ready = power > 0.05f;
            String readyStr = "§a" + I18n.get("powercraft.hud.status.ready");
            String nightStr = "§c" + I18n.get("powercraft.hud.status.night");

            // Example: a cooldown fraction of 0.5 gives (int)(0.5 × 120) = 60 ticks, shown as
            // "3.0s" on the R row.
            List<HudSkill> skills = List.of(
                    new HudSkill("B", "Rhitta", ready ? 0 : 1, 1, 0xFFFFDD00,
                            ready ? readyStr : nightStr, null),
                    new HudSkill("R", "Cruel Sun", (int) (cdCruelSun * 120), 120, 0xFFFF5500,
                            ready ? null : nightStr, null));

            // Hook solar pillar custom sidebar animation
            Consumer<HudContext> sideHook = (ctx) -> renderEscanorSolarPillar(ctx, power, isTheOne);

            // The side-widget hook takes power and isTheOne from this resolution. Its animation
            // time comes from the HudContext built each frame.
            return new HudModel("escanor", "§6§lESCANOR", 0xFFFFFFFF,
                    0xFFFFD700, 0xFFFF2200,
                    badge, badgeColor,
                    List.of(), skills, sideHook);
        }

        // 12. VENOM (Custom status dynamics: dynamic fatigue bars!)
        VenomData venom = ClientVenomData.get(player.getUUID());
        // Fatigue is checked before mode, so the fatigued badge and bar color win even in venom
        // mode.
        if (venom != null && venom.isActive()) {
            boolean isVenom = venom.isVenomMode();
            boolean isFatigued = venom.getFatigueTicks() > 0;

            String badge = isFatigued ? "[FATIGUED]" : (isVenom ? "[VENOM]" : "[HOST]");
            int badgeColor = isFatigued ? 0xFFFF3333 : (isVenom ? 0xFF9900FF : 0xFF00FF88);

            // Symbiote Energy bar
            float energyProg = Math.max(0f, Math.min(1f, venom.getEnergy() / 100f));
            int energyColor = isFatigued ? 0xFF882222 : (isVenom ? 0xFFAA00DD : 0xFF22AA66);

            // Fatigue ticks are shown as whole seconds by integer division: 59 ticks read "2s".
            // Otherwise energy is shown rounded with a percent sign.
            String energyText = isFatigued
                    ? "§c" + I18n.get("powercraft.hud.venom.fatigued") + " §e" + (venom.getFatigueTicks() / 20) + "s"
                    : "§d" + I18n.get("powercraft.hud.venom.symbiote") + ": §f" + String.format("%.0f%%", venom.getEnergy());

            List<HudBar> bars = List.of(
                    new HudBar(I18n.get("powercraft.hud.venom.symbiote"), energyProg, energyColor, isVenom, energyText));

            List<HudSkill> skills;
            // The mode picks between two six-row sets. Both sets read the same smash, roar and
            // ultimate cooldowns but give different cooldown lengths for the track.
            if (isVenom) {
                skills = List.of(
                        // G: Return to Host
                        new HudSkill("G", I18n.get("powercraft.hud.venom.host_mode"), 0, 1, 0xFF9900FF,
                                null, null),

                        // LMB/Left: Devour
                        new HudSkill("LMB", I18n.get("powercraft.hud.venom.devour"), 0, 1, 0xFFFF2244,
                                null, null),

                        // R: Tendril Smash
                        new HudSkill("R", I18n.get("powercraft.hud.venom.tendril_smash"), venom.getSmashCooldown(), 60,
                                0xFFAA00EE, null, null),

                        // B: Apex Pounce
                        new HudSkill("B", I18n.get("powercraft.hud.venom.apex_pounce"), venom.getPounceCooldown(), 70,
                                0xFF00FF88, null, null),

                        // H: Symbiote Roar
                        new HudSkill("H", I18n.get("powercraft.hud.venom.symbiote_roar"), venom.getRoarCooldown(), 160,
                                0xFFFF4400, null, null),

                        // X: Carnage Burst
                        new HudSkill("X", I18n.get("powercraft.hud.venom.carnage_burst"), venom.getUltimateCooldown(), 400,
                                0xFFFF0033, null, null));
            } else {
                // Host Mode Skills
                boolean morph = venom.isToolMorph();
                // The tool morph row's custom status shows on/off without a color code. Its color
                // comes from toolStatusColor, which replaces the ready/cooling fallback.
                String toolStatus = morph ? I18n.get("powercraft.hud.status.on") : I18n.get("powercraft.hud.status.off");
                int toolStatusColor = morph ? 0xFF00FF88 : 0xFFFF4444;

                skills = List.of(
                        // G: Transform
                        new HudSkill("G", I18n.get("powercraft.hud.venom.transform"), 0, 1, 0xFF00FF88,
                                null, null),

                        // C: Tool Morph (custom status On/Off)
                        new HudSkill("C", I18n.get("powercraft.hud.venom.tool_morph"), venom.getToolMorphCooldown(), 20,
                                0xFF00DDAA, toolStatus, toolStatusColor),

                        // B: Web Grapple
                        new HudSkill("B", I18n.get("powercraft.hud.venom.web_grapple"), venom.getGrappleCooldown(), 40,
                                0xFF00FF88, null, null),

                        // R: Tendril Whip
                        new HudSkill("R", I18n.get("powercraft.hud.venom.tendril_whip"), venom.getSmashCooldown(), 40,
                                0xFF8800FF, null, null),

                        // H: Sonar Roar
                        new HudSkill("H", I18n.get("powercraft.hud.venom.sonar_roar"), venom.getRoarCooldown(), 160,
                                0xFFFF8800, null, null),

                        // X: Symbiote Spike
                        new HudSkill("X", I18n.get("powercraft.hud.venom.symbiote_spike"), venom.getUltimateCooldown(), 400,
                                0xFFFF2255, null, null));
            }

            return new HudModel("venom", "§8§lVENOM", 0xFFFFFFFF,
                    0xFF220033, 0xFF8800AA,
                    badge, badgeColor,
                    bars, skills, null);
        }

        // Reached only when no power matched. render then draws nothing for this frame.
        return null;
    }

    // ── CUSTOM ESCANOR SOLAR PILLAR RENDERER ─────────────────────────────────────
    private static void renderEscanorSolarPillar(HudContext ctx, float power, boolean isTheOne) {
        // Runs as the side-widget hook after the panel is drawn, so its overlay and pillar paint
        // on top of the panel.
        GuiGraphics gui = ctx.gui();
        Minecraft mc = ctx.mc();
        int screenW = ctx.screenW();
        int screenH = ctx.screenH();
        float animTime = ctx.animTime();

        // ── "The One" screen overlay aura ──
        if (isTheOne) {
            // pulse ranges from 0.2 to 0.5, so alpha stays between 51 and 127. The overlay never
            // becomes fully opaque.
            float pulse = (float) Math.sin(animTime * 0.12f) * 0.15f + 0.35f;
            int alpha = (int) (pulse * 255.0f);
            // The alpha goes into the top byte over a fixed RGB. The side strips and corner spots
            // use half and a third of it to fade further.
            int goldOverlay = (alpha << 24) | 0xFF8800;
            int crimsonOverlay = ((alpha / 2) << 24) | 0xFF1100;

            // Gold energy border frame (radiating inward)
            gui.fill(0, 0, screenW, 5, goldOverlay);
            // Each 5 px strip runs along one screen edge. The gold ones are top and bottom, the
            // fainter crimson ones left and right.
            gui.fill(0, screenH - 5, screenW, screenH, goldOverlay);
            gui.fill(0, 0, 5, screenH, crimsonOverlay);
            gui.fill(screenW - 5, 0, screenW, screenH, crimsonOverlay);

            // Subtle corner aura spots
            gui.fill(0, 0, 40, 40, ((alpha / 3) << 24) | 0xFFCC00);
            gui.fill(screenW - 40, 0, screenW, 40, ((alpha / 3) << 24) | 0xFFCC00);
            gui.fill(0, screenH - 40, 40, screenH, ((alpha / 3) << 24) | 0xFF9900);
            gui.fill(screenW - 40, screenH - 40, screenW, screenH, ((alpha / 3) << 24) | 0xFF9900);
        }

        // The pillar is a 10 × 110 px column 18 px from the right edge. render shifts the panel
        // left by the same 18 px to make room for it.
        int barW = 10;
        int barH = 110;
        int barX = screenW - 18;
        // Vertically centred: for screenH 240 the column spans y 65 to 175.
        int barY = screenH / 2 - barH / 2;

        // Solar Pillar Frame Backdrop (deep dark glass pane)
        gui.fill(barX - 3, barY - 3, barX + barW + 3, barY + barH + 3, 0xEE0B0703);

        // Golden/God Frame Glow Trim
        int frameGlowColor = isTheOne ? lerpColor(0xFFFF8800, 0xFFFFFFFF, (float) Math.sin(animTime * 0.2f) * 0.5f + 0.5f)
                : (power > 0.05f ? 0xAAFFD700 : 0x44885500);
        // Four 1 px lines form the frame's outer ring, the same technique as the panel border.
        // Outside that special mode, the trim is dim once power falls to 0.05 or below.
        gui.fill(barX - 3, barY - 3, barX + barW + 3, barY - 2, frameGlowColor);
        gui.fill(barX - 3, barY + barH + 2, barX + barW + 3, barY + barH + 3, frameGlowColor);
        gui.fill(barX + barW + 2, barY - 3, barX + barW + 3, barY + barH + 3, frameGlowColor);
        gui.fill(barX - 3, barY - 3, barX - 2, barY + barH + 3, frameGlowColor);

        // Example: power 0.5 gives a 55 px fill that rises from the column's bottom.
        int fillH = (int) (barH * power);
        int fillY = barY + barH - fillH; // fills from bottom to top

        // Vertical gradient bar mapping based on sun power & height ratio
        int bottomColor = getSolarColor(power, 0.0f);
        // Both ends come from the same power band, so the gradient runs bottom to top within one
        // color pair.
        int topColor = getSolarColor(power, 1.0f);

        // Zero power draws no fill, crown or slices. Embers are also skipped then because their
        // count truncates to 0.
        if (fillH > 0) {
            // heatIntensity has a floor of 0.15, so even a low fill keeps some wobble and glow.
            float heatIntensity = Math.max(0.15f, power); // Add basic ambient heat

            // Draw slices with organic solar turbulence and glowing ray behaviors
            for (int py = fillY; py < barY + barH; py += 2) {
                // The ratio is 1 at the top slice and near 0 at the bottom, so slices blend from
                // bottomColor up to topColor. max(1, fillH) avoids dividing by zero.
                float progressFromBottom = (float) (barY + barH - py) / Math.max(1, fillH);
                int sliceColor = lerpColor(bottomColor, topColor, progressFromBottom);

                // Organic solar heat dynamics (dual waves flow up!)
                float wave1 = (float) Math.sin(animTime * 0.22f + py * 0.14f);
                float wave2 = (float) Math.cos(animTime * 0.35f - py * 0.09f);
                // The two waves give a sideways offset of at most heat × 1.8 px, or 3 px in the
                // special mode, truncated to whole pixels. Example: heat 1 gives at most ±1 px.
                int xWobble = (int) ((wave1 * 0.7f + wave2 * 0.3f) * heatIntensity * (isTheOne ? 3.0f : 1.8f));

                // Outer solar glow bloom layer (multiplied by dynamic power + GOD form!)
                int bloomAlpha = isTheOne ? 0x77 : (int) (0x35 * heatIntensity);
                // The bloom is 2 px wider than the core on each side and is drawn first, so the
                // core covers its middle. Its alpha replaces the slice's own alpha. Example: heat
                // 0.15 gives (int)(0x35 × 0.15) = 7.
                gui.fill(barX + xWobble - 2, py, barX + barW + xWobble + 2, py + 2, (bloomAlpha << 24) | (sliceColor & 0x00FFFFFF));

                // Core bar body
                gui.fill(barX + xWobble, py, barX + barW + xWobble, py + 2, sliceColor);
            }
        }

        // ── Solar Corona Embers / Flare Particles (wobble upwards) ──
        int emberCount = isTheOne ? 9 : (int) (power * 5);
        // Ember count is power × 5 truncated, so power 0.5 gives 2 embers, and the special mode
        // always gives 9.
        for (int k = 0; k < emberCount; k++) {
            float emberSpeed = isTheOne ? 1.5f : 0.8f;
            // Each ember climbs from the column's bottom and wraps every barH + 12 = 122 px. k ×
            // 21 staggers where they start, and k × 0.22 gives each a different speed.
            float sparkY = (barY + barH) - ((animTime * emberSpeed * (1.0f + k * 0.22f) + k * 21) % (barH + 12));
            float sparkWave = (float) Math.sin(animTime * 0.25f + k * 1.6f);
            // Embers sway around the column's centre, with a larger swing in the special mode.
            float sparkX = barX + (barW / 2.0f) + sparkWave * (isTheOne ? 5.5f : 3.0f);

            int sparkColor = isTheOne ? (k % 2 == 0 ? 0xFFFFFFFF : 0xFFFFD700) : 0xFFFF8800;
            gui.fill((int) sparkX, (int) sparkY, (int) sparkX + 2, (int) sparkY + 2, sparkColor);
        }

        // ── Dominant Solar Crown (The sun peak at the top) ──
        if (fillH > 4) {
            // The crown is centred on the top of the fill, so it rides up and down with power. It
            // needs more than 4 px of fill.
            int crownCX = barX + barW / 2;
            int crownCY = fillY;
            // In the special mode the crown pulses toward white. Otherwise it takes the gradient's
            // top color.
            int crownColor = isTheOne ? lerpColor(0xFFFFDD00, 0xFFFFFFFF, (float) Math.sin(animTime * 0.3f) * 0.5f + 0.5f) : topColor;

            // Enlarged Solar Core Dot
            gui.fill(crownCX - 3, crownCY - 3, crownCX + 3, crownCY + 3, crownColor);

            // Pulsating crown rays
            float rayPulse = (float) Math.sin(animTime * 0.25f) * 1.5f + (isTheOne ? 4.0f : 2.5f);
            // Ray length is truncated from a pulse of 1 to 4, or 2.5 to 5.5 in the special mode.
            // Each ray starts at the 3 px edge of the core square.
            int rayLen = (int) rayPulse;
            // Vertical/horizontal rays
            gui.fill(crownCX - 1, crownCY - 3 - rayLen, crownCX + 1, crownCY - 3, crownColor);
            gui.fill(crownCX - 1, crownCY + 3, crownCX + 1, crownCY + 3 + rayLen, crownColor);
            gui.fill(crownCX - 3 - rayLen, crownCY - 1, crownCX - 3, crownCY + 1, crownColor);
            gui.fill(crownCX + 3, crownCY - 1, crownCX + 3 + rayLen, crownCY + 1, crownColor);
        }

        // Divine status text below the pillar
        String pctStr = isTheOne ? "§f§lTHE ONE" : String.format("%.0f%%", power * 100);
        // The label is centred under the column's centre. Example: power 0.5 shows "50%" 5 px
        // below the column.
        int pctX = barX + barW / 2 - mc.font.width(pctStr) / 2;
        int pctColor = isTheOne ? 0xFFFFFFFF : 0xFFFFD700;
        gui.drawString(mc.font, pctStr, pctX, barY + barH + 5, pctColor, true);
    }

    /**
     * Returns a color within one of five bands chosen by power, blended by heightRatio (0 at the
     * bottom, 1 at the top).
     */
    private static int getSolarColor(float power, float heightRatio) {
        // Thresholds are checked from the highest down, so the first band whose lower bound power
        // reaches is used. Example: 0.8 falls in the 0.7 band.
        if (power >= 0.95f) {
            return lerpColor(0xFFFFDD00, 0xFFFFFFFF, heightRatio); // Divine White
        } else if (power >= 0.7f) {
            return lerpColor(0xFFFF2200, 0xFFFFDD00, heightRatio); // Blazing Inferno
        } else if (power >= 0.4f) {
            return lerpColor(0xFFFF4500, 0xFFFF9900, heightRatio); // Sunset Intensity
        } else if (power >= 0.15f) {
            return lerpColor(0xFFCC3300, 0xFFFF7700, heightRatio); // Dawn warm light
        } else {
            return lerpColor(0xFF441100, 0xFF882200, heightRatio); // Dormant ember red
        }
    }

    // ── UTILITIES ────────────────────────────────────────────────────────────────
    /** Blends two ARGB colors by a factor t (0.0 - 1.0). */
    public static int lerpColor(int color1, int color2, float factor) {
        // The factor is clamped, so callers may pass raw sine or progress values. Below 0 returns
        // color1, above 1 returns color2.
        factor = Math.max(0, Math.min(1, factor));
        // Each color is split into alpha, red, green and blue bytes, so the alpha channel is
        // blended along with the color channels.
        int a1 = (color1 >> 24) & 0xFF;
        int r1 = (color1 >> 16) & 0xFF;
        int g1 = (color1 >> 8) & 0xFF;
        int b1 = color1 & 0xFF;
        int a2 = (color2 >> 24) & 0xFF;
        int r2 = (color2 >> 16) & 0xFF;
        int g2 = (color2 >> 8) & 0xFF;
        int b2 = color2 & 0xFF;
        // Each channel is interpolated and truncated toward zero. Example: 0 to 255 at 0.5 gives
        // 127.
        int a = (int) (a1 + (a2 - a1) * factor);
        int r = (int) (r1 + (r2 - r1) * factor);
        int g = (int) (g1 + (g2 - g1) * factor);
        int b = (int) (b1 + (b2 - b1) * factor);
        // Repacking puts alpha in the top byte. Alphas of 128 and above make the int negative,
        // which is the usual signed form of an ARGB value.
        return (a << 24) | (r << 16) | (g << 8) | b;
    }
}
