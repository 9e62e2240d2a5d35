/*
 * Plays timed first-person hand animations for attacks and a short field-of-view pulse, timed with
 * System.currentTimeMillis. triggerAnimation stores per-player AnimationState keyed by UUID. On
 * each main-hand render, onRenderHand turns elapsed time into a 0–1 progress and gets wind-up,
 * strike and follow-through weights from calculatePhases. It then applies PoseStack moves chosen
 * by attackType, or by comboStep when no attack type matches, and also adds a held pose while
 * ClientNarutoData reports Rasengan active. triggerFovPunch sets static state that onComputeFov
 * reads for 300 ms.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderHandEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;

/**
 * Handler for player attack animations.
 * Manages animation trigger logic, render-hand transformations,
 * multi-phase animations (WINDUP, STRIKE, FOLLOW_THROUGH),
 * and FOV punch.
 */
@EventBusSubscriber(modid = "powercraft", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class PlayerAttackAnimationHandler {

    /**
     * Simple class to hold animation state for a player.
     */
    public static class AnimationState {
        /**
         * Picks the pose branch in onRenderHand only when attackType matches none of 1 to 10;
         * types 4 and the fallback both read it.
         */
        public int comboStep = 0;
        public int attackType = 0;
        /**
         * Zero means no animation is running: isAnimating and onRenderHand both return early on
         * it, and onRenderHand writes zero back once the duration has passed.
         */
        public long animStartTime = 0; // System time when animation started
        /**
         * Converted to milliseconds at 50 ms per tick, so the default 8 ticks lasts 400 ms.
         */
        public int animDurationTicks = 8; // duration of total animation
        /**
         * Set back to false by each triggerAnimation call, so the slash trail is spawned at most
         * once per triggered animation.
         */
        public boolean trailSpawned = false;
    }

    /**
     * Holds one entry per player UUID. Entries are reused and overwritten, not removed when an
     * animation ends; they are removed only by clear or by the pruning in triggerAnimation.
     */
    private static final Map<UUID, AnimationState> PLAYER_ANIMATIONS = new HashMap<>();

    // FOV punch parameters
    private static float fovPunchAmount = 0.0f;
    /**
     * Zero means no punch is active; onComputeFov resets both punch fields once the duration has
     * passed.
     */
    private static long fovPunchStartTime = 0L;
    private static final int FOV_PUNCH_DURATION_MS = 300; // 0.3 seconds

    /**
     * Returns null for a player that has never been triggered or was pruned or cleared.
     */
    public static AnimationState getAnimationState(Player player) {
        return PLAYER_ANIMATIONS.get(player.getUUID());
    }

    /**
     * True from the trigger until elapsed time exceeds the duration, using the same boundary
     * onRenderHand uses to stop drawing.
     */
    public static boolean isAnimating(Player player) {
        AnimationState state = PLAYER_ANIMATIONS.get(player.getUUID());
        if (state == null || state.animStartTime == 0) return false;
        
        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - state.animStartTime;
        // Example: 8 ticks gives 400 ms, so 400 ms elapsed still counts as animating and 401 ms
        // does not.
        return elapsed <= (state.animDurationTicks * 50.0f);
    }

    /**
     * Resets all tracked animations and any active FOV punch at once.
     */
    public static void clear() {
        PLAYER_ANIMATIONS.clear();
        fovPunchAmount = 0.0f;
        fovPunchStartTime = 0L;
    }

    /**
     * Starts an attack animation for the given player.
     * Entries older than 10 seconds are pruned once more than 50 players are tracked.
     */
    public static void triggerAnimation(Player player, int comboStep, int attackType, int durationTicks) {
        // Pruning runs only past 50 entries and before the new entry is added. Entries whose
        // animStartTime was reset to 0 by onRenderHand count as very old, so they are always
        // removed here.
        if (PLAYER_ANIMATIONS.size() > 50) {
            long now = System.currentTimeMillis();
            PLAYER_ANIMATIONS.entrySet().removeIf(e -> now - e.getValue().animStartTime > 10000);
        }
        
        // Reuses an existing state object for the player, so all five fields must be overwritten
        // below.
        AnimationState state = PLAYER_ANIMATIONS.computeIfAbsent(player.getUUID(), k -> new AnimationState());
        state.comboStep = comboStep;
        state.attackType = attackType;
        state.animStartTime = System.currentTimeMillis();
        state.animDurationTicks = durationTicks;
        state.trailSpawned = false;
    }

    /**
     * Triggers a FOV punch on the client.
     *
     * @param amount FOV degrees to punch (e.g. 2.5f, -2.5f)
     */
    public static void triggerFovPunch(float amount) {
        // A new punch replaces any punch still in progress and restarts its 300 ms timer.
        fovPunchAmount = amount;
        fovPunchStartTime = System.currentTimeMillis();
    }

    /**
     * Returns the same wind-up, strike and follow-through weights that onRenderHand uses, for
     * callers outside this class.
     */
    public static float[] calculatePhasesPublic(float progress) {
        return calculatePhases(progress);
    }

    // ─────────────────────────────────────────────
    // Rendering Transformations
    // ─────────────────────────────────────────────

    /**
     * Calculates multi-phase curves for a transient progress (0.0 to 1.0).
     * Returns [windUpPhaseValue, strikePhaseValue, followThroughPhaseValue].
     */
    private static float[] calculatePhases(float progress) {
        // Splits progress into wind-up (0–0.22), strike (0.22–0.58) and follow-through (0.58–1).
        // The three pieces meet at the boundaries: windUp is 0.4 at 0.22 on both sides, and strike
        // is 1 at 0.58.
        float windUp = 0, strike = 0, followThrough = 0;
        if (progress < 0.22f) {
            float t = progress / 0.22f;
            // Smoothstep scaled to a peak of 0.4. Example: progress 0.11 gives t 0.5, smoothstep
            // 0.5, so windUp is 0.2.
            windUp = (t * t * (3.0f - 2.0f * t)) * 0.4f;
            strike = 0.0f;
            followThrough = 0.0f;
        } else if (progress < 0.58f) {
            // Example: progress 0.4 gives t 0.5, so windUp falls linearly to 0.2 and the cubic
            // ease-out gives strike 1 − 0.125 = 0.875.
            float t = (progress - 0.22f) / 0.36f;
            windUp = 0.4f * (1.0f - t);
            float easeOut = (float) (1.0f - Math.pow(1.0f - t, 3));
            strike = easeOut;
            followThrough = 0.0f;
        } else {
            // t runs from 0 to 1 across the last 42% of the animation.
            float t = (progress - 0.58f) / 0.42f;
            windUp = 0.0f;
            strike = 1.0f;
            // Zero at both ends of the phase, so the pose settles with no jump. Example: progress
            // 0.79 gives t 0.5, sin(0.75π)·0.25 ≈ 0.177, so followThrough ≈ 0.053.
            float elastic = (float) (Math.sin(t * Math.PI * 1.5f) * Math.pow(1.0f - t, 2));
            followThrough = elastic * 0.3f;
        }
        return new float[]{windUp, strike, followThrough};
    }

    /**
     * Render rotation and translation during hand rendering.
     */
    @SubscribeEvent
    public static void onRenderHand(RenderHandEvent event) {
        // Only the main hand is moved; the off-hand render passes through unchanged.
        if (event.getHand() != InteractionHand.MAIN_HAND) return;
        
        Player player = Minecraft.getInstance().player;
        if (player == null) return;

        // First, apply the idle Rasengan hand pose if Rasengan is active
        NarutoData narutoData = ClientNarutoData.get(player.getUUID());
        // The held pose is applied first, so any attack pose below is stacked on top of it in the
        // same PoseStack.
        if (narutoData != null && narutoData.isActive() && narutoData.isRasenganActive()) {
            PoseStack ps = event.getPoseStack();
            
            // Small vibration while Rasengan is held
            float time = player.tickCount + event.getPartialTick();
            // Based on ticks plus partial tick, not wall-clock time, so the vibration follows game
            // time and stays smooth between ticks.
            float vib = (float) Math.sin(time * 2.0f) * 0.012f;
            
            // Move the hand toward the screen center
            ps.translate(-0.06f + vib, 0.05f + vib, -0.25f);
            // Tilt and twist the hand to present the open palm
            ps.mulPose(Axis.XP.rotationDegrees(-20.0f));
            ps.mulPose(Axis.YP.rotationDegrees(-15.0f));
            ps.mulPose(Axis.ZP.rotationDegrees(10.0f));
        }

        // The attack lookup runs even when the held pose above was applied.
        AnimationState state = PLAYER_ANIMATIONS.get(player.getUUID());
        if (state == null || state.animStartTime == 0) return;

        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - state.animStartTime;
        float duration = state.animDurationTicks * 50.0f;

        // Marks the animation finished, so later frames and isAnimating return early without
        // recomputing.
        if (elapsed > duration) {
            state.animStartTime = 0;
            return;
        }

        // Pct from 0.0 to 1.0
        float progress = elapsed / duration;

        // Calculate multi-phase animation progress
        float[] phases = calculatePhases(progress);
        float windUp = phases[0];
        float strike = phases[1];
        float followThrough = phases[2];

        // Spawn slash trail once progress reaches 0.2
        if (progress >= 0.2f && !state.trailSpawned) {
            // The flag is set before the call so the trail is spawned only once. Progress 0.2
            // falls inside the wind-up phase, just before the strike begins.
            state.trailSpawned = true;
            WeaponSlashTrailHandler.spawnSlashTrail(player, state.attackType, state.comboStep);
        }

        // Each branch translates first and then rotates, so rotations turn around the already
        // moved origin; changing the order changes the arc.
        PoseStack ps = event.getPoseStack();

        // Attack types take priority over comboStep. Any type other than 1 to 10 falls through to
        // the combo-step slashes, and with comboStep outside 1 to 3 no pose is applied, though the
        // trail was still spawned.
        if (state.attackType == 2) {
            // Rasengan charge
            ps.translate(0.08 * windUp, windUp * 0.4, windUp * 0.25);
            ps.translate(0.0, -strike * 0.65, -strike * 0.45);
            ps.translate(0.0, followThrough * 0.12, followThrough * 0.06);
            ps.mulPose(Axis.XP.rotationDegrees(-strike * 85.0f + windUp * 35.0f));
            ps.mulPose(Axis.YP.rotationDegrees(strike * 25.0f));
            ps.mulPose(Axis.ZP.rotationDegrees(-strike * 20.0f + followThrough * 10.0f));
        } else if (state.attackType == 4) {
            // Dual blade strikes
            if (state.comboStep == 1) {
                // Left blade thrust
                ps.translate(-0.2 * windUp, windUp * 0.12, windUp * 0.12);
                ps.translate(0.6 * strike, -strike * 0.25, -strike * 0.2);
                ps.translate(-0.1 * followThrough, followThrough * 0.04, 0.0);
                ps.mulPose(Axis.ZP.rotationDegrees(-strike * 60.0f + windUp * 20.0f));
                ps.mulPose(Axis.YP.rotationDegrees(strike * 65.0f - windUp * 25.0f));
                ps.mulPose(Axis.XP.rotationDegrees(-strike * 25.0f));
            } else if (state.comboStep == 2) {
                // Right blade thrust
                ps.translate(0.2 * windUp, windUp * 0.12, windUp * 0.12);
                ps.translate(-0.6 * strike, -strike * 0.3, -strike * 0.2);
                ps.translate(0.1 * followThrough, followThrough * -0.04, 0.0);
                ps.mulPose(Axis.ZP.rotationDegrees(strike * 60.0f - windUp * 20.0f));
                ps.mulPose(Axis.YP.rotationDegrees(-strike * 65.0f + windUp * 25.0f));
                ps.mulPose(Axis.XP.rotationDegrees(-strike * 30.0f));
            } else {
                // Both blades, downward strike
                ps.translate(0.0, windUp * 0.4, windUp * 0.2);
                ps.translate(0.0, -strike * 0.7, -strike * 0.4);
                ps.translate(0.0, followThrough * 0.12, followThrough * 0.06);
                ps.mulPose(Axis.XP.rotationDegrees(-strike * 95.0f + windUp * 35.0f));
                ps.mulPose(Axis.YP.rotationDegrees(strike * 15.0f + followThrough * 6.0f));
                ps.mulPose(Axis.ZP.rotationDegrees(-strike * 15.0f));
            }
        } else if (state.attackType == 1) {
            // Bow draw
            ps.translate(-0.4 * strike, strike * 0.3, -strike * 0.15);
            ps.mulPose(Axis.ZP.rotationDegrees(-strike * 65.0f));
            ps.mulPose(Axis.YP.rotationDegrees(-strike * 50.0f + followThrough * 15.0f));
            ps.mulPose(Axis.XP.rotationDegrees(strike * 35.0f));
        } else if (state.attackType == 3) {
            // Rasengan release
            ps.translate(windUp * 0.2, windUp * 0.2, windUp * 0.4);
            ps.translate(-0.25 * strike, -strike * 0.12, -strike * 0.65);
            ps.translate(followThrough * 0.08, followThrough * 0.03, followThrough * 0.12);
            ps.mulPose(Axis.XP.rotationDegrees(-strike * 45.0f + windUp * 20.0f));
            ps.mulPose(Axis.YP.rotationDegrees(strike * 20.0f + followThrough * 8.0f));
        } else if (state.attackType == 5) {
            // Rapid multi-axis wave with forward stretch
            float wave = (float) Math.sin(progress * Math.PI * 10.0f);
            // The wave gives five full cycles over the animation; only its positive halves push
            // forward, up to 2.6 units.
            float forwardReach = Math.max(0.0f, wave) * 2.6f; // Stretch deeper into screen
            
            // Spiral offsets
            float offsetX = (float) Math.sin(progress * Math.PI * 7.3f) * 0.45f;
            float offsetY = (float) Math.cos(progress * Math.PI * 5.7f) * 0.35f;
            
            ps.translate(offsetX - 0.15f * wave, offsetY + 0.06f * wave, -forwardReach);
            // Stretches only along depth, by up to 1 + 2.6·1.6 = 5.16 at the peak of each wave.
            ps.scale(1.0f, 1.0f, 1.0f + forwardReach * 1.6f);
            
            ps.mulPose(Axis.XP.rotationDegrees(-wave * 35.0f + offsetY * 20.0f));
            ps.mulPose(Axis.YP.rotationDegrees(wave * 18.0f + offsetX * 25.0f));
            ps.mulPose(Axis.ZP.rotationDegrees(offsetX * 30.0f)); // Spinning tilt
        } else if (state.attackType == 8) {
            // Long stretched thrust
            ps.translate(windUp * 0.25, windUp * 0.15, windUp * 0.5);
            ps.translate(-strike * 0.3, -strike * 0.1, -strike * 3.8);
            // At full strike the depth scale reaches 3.5 while the hand is pushed 3.8 units into
            // the screen.
            ps.scale(1.1f, 1.1f, 1.0f + strike * 2.5f);
            ps.mulPose(Axis.XP.rotationDegrees(-strike * 45.0f + windUp * 25.0f));
            ps.mulPose(Axis.YP.rotationDegrees(strike * 15.0f));
        } else if (state.attackType == 6) {
            // Straight stretched jab
            ps.translate(0.0, windUp * 0.25, windUp * 0.45);
            ps.translate(0.0, -strike * 0.1, -strike * 2.8);
            ps.scale(1.0f, 1.0f, 1.0f + strike * 1.8f);
            ps.mulPose(Axis.XP.rotationDegrees(-strike * 30.0f + windUp * 20.0f));
        } else if (state.attackType == 7) {
            // Stretched lunge
            ps.translate(windUp * 0.35, windUp * 0.25, windUp * 0.7);
            ps.translate(-strike * 0.4, -strike * 0.2, -strike * 3.2);
            ps.scale(1.15f, 1.15f, 1.0f + strike * 2.2f);
            ps.mulPose(Axis.XP.rotationDegrees(-strike * 60.0f + windUp * 35.0f));
            ps.mulPose(Axis.YP.rotationDegrees(strike * 25.0f));
            ps.mulPose(Axis.ZP.rotationDegrees(-strike * 15.0f));
        } else if (state.attackType == 9) {
            // Raised hand with jitter
            float lift = (float) Math.sin(Math.min(1.0f, progress * 3.0f) * Math.PI / 2.0f);
            float jitter = (float) Math.sin(progress * 40.0f) * 0.012f;
            ps.translate(-0.12 * lift + jitter, 0.30 * lift + jitter, -0.40 * lift);
            ps.mulPose(Axis.XP.rotationDegrees(-45.0f * lift));
            ps.mulPose(Axis.YP.rotationDegrees(-25.0f * lift));
            ps.mulPose(Axis.ZP.rotationDegrees(20.0f * lift));
        } else if (state.attackType == 10) {
            // Raised hand with stronger jitter
            float lift = (float) Math.sin(Math.min(1.0f, progress * 3.0f) * Math.PI / 2.0f);
            float jitter = (float) Math.sin(progress * 50.0f) * 0.015f;
            ps.translate(-0.20 * lift + jitter, 0.25 * lift + jitter, -0.35 * lift);
            ps.mulPose(Axis.XP.rotationDegrees(-35.0f * lift));
            ps.mulPose(Axis.YP.rotationDegrees(-40.0f * lift));
            ps.mulPose(Axis.ZP.rotationDegrees(30.0f * lift));
        } else if (state.comboStep == 1) {
            // Combo step 1: diagonal downward slash
            ps.translate(-0.22 * windUp, windUp * 0.12, windUp * 0.12);
            ps.translate(0.6 * strike, -strike * 0.25, -strike * 0.2);
            ps.translate(-0.08 * followThrough, followThrough * 0.03, 0.0);
            ps.mulPose(Axis.ZP.rotationDegrees(-strike * 55.0f + windUp * 18.0f));
            ps.mulPose(Axis.YP.rotationDegrees(strike * 65.0f - windUp * 20.0f));
            ps.mulPose(Axis.XP.rotationDegrees(-strike * 25.0f));
        } else if (state.comboStep == 2) {
            // Combo step 2: mirrored diagonal downward slash
            ps.translate(0.22 * windUp, windUp * 0.12, windUp * 0.12);
            ps.translate(-0.6 * strike, -strike * 0.3, -strike * 0.2);
            ps.translate(0.08 * followThrough, followThrough * -0.03, 0.0);
            ps.mulPose(Axis.ZP.rotationDegrees(strike * 55.0f - windUp * 18.0f));
            ps.mulPose(Axis.YP.rotationDegrees(-strike * 65.0f + windUp * 20.0f));
            ps.mulPose(Axis.XP.rotationDegrees(-strike * 30.0f));
        } else if (state.comboStep == 3) {
            // Combo step 3: heavy chop, raised high and smashed down
            ps.translate(0.0, windUp * 0.35, windUp * 0.2);
            ps.translate(0.0, -strike * 0.75, -strike * 0.45);
            ps.translate(0.0, followThrough * 0.15, followThrough * 0.08);
            ps.mulPose(Axis.XP.rotationDegrees(-strike * 105.0f + windUp * 40.0f));
            ps.mulPose(Axis.YP.rotationDegrees(strike * 15.0f + followThrough * 8.0f));
            ps.mulPose(Axis.ZP.rotationDegrees(-strike * 15.0f));
        }
    }

    // ─────────────────────────────────────────────
    // FOV Punch Logic
    // ─────────────────────────────────────────────

    @SubscribeEvent
    public static void onComputeFov(ViewportEvent.ComputeFov event) {
        // Skips when no punch is active or its amount is zero, leaving the FOV untouched.
        if (fovPunchStartTime == 0 || fovPunchAmount == 0.0f) return;

        long currentTime = System.currentTimeMillis();
        long elapsed = currentTime - fovPunchStartTime;
        // Clears the punch after 300 ms so later frames exit at the first check.
        if (elapsed > FOV_PUNCH_DURATION_MS) {
            fovPunchStartTime = 0;
            fovPunchAmount = 0.0f;
            return;
        }

        // Bell-shaped sine
        float progress = (float) elapsed / FOV_PUNCH_DURATION_MS;
        // Zero at the start and end and full at the midpoint. Example: 150 ms elapsed gives
        // progress 0.5, and with amount 2.5 it adds 2.5 degrees.
        float punch = (float) Math.sin(progress * Math.PI) * fovPunchAmount;
        
        // Adds to the FOV already in the event, so other changes to the FOV are kept.
        event.setFOV(event.getFOV() + punch);
    }
}
