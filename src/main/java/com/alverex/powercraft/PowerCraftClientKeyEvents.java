/*
 * Registers nine client key mappings and turns their presses into mod actions, while also applying
 * two client-side movement overrides every tick. Key presses go through onKeyInput, which matches
 * the pressed key code against each mapping's current binding. Depending on the key, it toggles
 * the HUD, opens a wheel screen, or passes a numbered action to ClientAbilityDispatcher. While the
 * local player's SukunaData reports an active rampage, mouse clicks are cancelled, vanilla keys
 * are forced up each tick and key presses are ignored, and onMovementInput steers the player
 * toward the nearest non-allied living entity. Separately, an active TurboData boosts horizontal
 * swimming speed toward a per-level target and spawns splash particles.
 */
package com.alverex.powercraft;

import java.util.List;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.Input;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.tags.FluidTags;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

/**
 * Listens on the mod event bus, where key-mapping registration fires; the per-tick and input
 * handlers sit in the nested class on the game bus instead.
 */
@EventBusSubscriber(modid = "powercraft", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class PowerCraftClientKeyEvents {

    /**
     * Registers all nine mappings from PowerKeyMappings so they appear in the controls screen and
     * their bindings are stored with the game options.
     */
    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(PowerKeyMappings.KEY_SKILL_1);
        event.register(PowerKeyMappings.KEY_SKILL_2);
        event.register(PowerKeyMappings.KEY_SKILL_3);
        event.register(PowerKeyMappings.KEY_SKILL_4);
        event.register(PowerKeyMappings.KEY_SKILL_5);
        event.register(PowerKeyMappings.KEY_TRANSFORM);
        event.register(PowerKeyMappings.KEY_ABILITY_WHEEL);
        event.register(PowerKeyMappings.KEY_TOGGLE_HUD);
        event.register(PowerKeyMappings.KEY_TURBO_SPEED);
    }

    @EventBusSubscriber(modid = "powercraft", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
    public static class GameBusEvents {

        /**
         * Runs when the local player's movement input is computed for the tick, so fields written
         * here replace what the keyboard produced; nothing changes unless rampage is active.
         */
        @SubscribeEvent
        public static void onMovementInput(MovementInputUpdateEvent event) {
            if (event.getEntity() instanceof LocalPlayer player) {
                SukunaData sukunaData = ClientSukunaData.get(player.getUUID());
                if (sukunaData.isRampageActive()) {
                    Input input = event.getInput();

                    // Find nearest target within 24 blocks
                    AABB searchBox = player.getBoundingBox().inflate(24.0);
                    // Candidates lie inside a box reaching 24 blocks along each axis beyond the
                    // player's box, so this is a cube, not a sphere; the player itself, dead
                    // entities and allies are excluded.
                    List<LivingEntity> enemies = player.level().getEntitiesOfClass(LivingEntity.class, searchBox, e ->
                            e != player && e.isAlive() && !e.isAlliedTo(player));

                    // A linear scan keeps the entity with the smallest squared distance, which
                    // needs no square root per entity; on a tie the first one found is kept.
                    LivingEntity closest = null;
                    double closestDistSq = Double.MAX_VALUE;
                    for (LivingEntity e : enemies) {
                        double d = player.distanceToSqr(e);
                        if (d < closestDistSq) {
                            closestDistSq = d;
                            closest = e;
                        }
                    }

                    if (closest != null) {
                        // Auto-aim view to target
                        Vec3 eyeDiff = closest.getEyePosition().subtract(player.getEyePosition());
                        double dx = eyeDiff.x;
                        double dy = eyeDiff.y;
                        double dz = eyeDiff.z;
                        double distHoriz = Math.sqrt(dx * dx + dz * dz);
                        // Yaw is the atan2 angle of the horizontal offset in degrees, minus 90 to
                        // fit the convention where yaw 0 faces +Z. A target straight along +Z
                        // gives atan2(1,0)=90 and yaw 0; a target along +X gives 0 and yaw -90.
                        float targetYaw = (float) (Mth.atan2(dz, dx) * (180.0 / Math.PI)) - 90.0F;
                        // Pitch is the negated elevation angle, so looking up is negative: a
                        // target 1 block higher and 1 block away horizontally gives atan2(1,1)=45
                        // and pitch -45.
                        float targetPitch = (float) -(Mth.atan2(dy, distHoriz) * (180.0 / Math.PI));

                        // Snap client head rotation angles
                        player.setYRot(targetYaw);
                        player.setXRot(targetPitch);
                        // Head and body yaw are set along with the view yaw so the player model
                        // turns together with the camera.
                        player.yHeadRot = targetYaw;
                        player.yBodyRot = targetYaw;

                        // Run forward & jump
                        double dist = Math.sqrt(closestDistSq);
                        // Beyond 2.2 blocks the player sprints forward; within that distance
                        // forward input is cleared so the player stops beside the target.
                        if (dist > 2.2) {
                            input.forwardImpulse = 1.0F;
                            input.up = true;
                            player.setSprinting(true);
                            // Jumps only while the target's feet are more than 0.6 blocks above
                            // the player's, for example a target standing one full block higher.
                            input.jumping = closest.getY() > player.getY() + 0.6;
                        } else {
                            // Stop forward walking
                            input.forwardImpulse = 0.0F;
                            input.up = false;
                            input.jumping = false;
                        }
                    } else {
                        // With nothing in range the player stands still instead of keeping the
                        // keyboard's forward input.
                        input.forwardImpulse = 0.0F;
                        input.up = false;
                        input.jumping = false;
                    }

                    // Stop side and backward movement and sneak
                    input.leftImpulse = 0.0F;
                    // Sideways, backward and sneak input are cleared in every rampage case, so the
                    // forward run set above is the only movement left.
                    input.down = false;
                    input.left = false;
                    input.right = false;
                    input.shiftKeyDown = false;
                }
            }
        }

        /**
         * Cancelling the pre-dispatch mouse event during rampage stops clicks from reaching attack
         * or use handling.
         */
        @SubscribeEvent
        public static void onMouseButton(InputEvent.MouseButton.Pre event) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                SukunaData sukunaData = ClientSukunaData.get(mc.player.getUUID());
                if (sukunaData.isRampageActive()) {
                    event.setCanceled(true); // Block mouse clicks (attacks, right-clicks)
                }
            }
        }

        /**
         * Runs after each client tick while a local player exists. It first applies the rampage
         * key lock, then turbo swimming, then the two HUD tick hooks.
         */
        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            Minecraft mc = Minecraft.getInstance();
            if (mc.player != null) {
                SukunaData sukunaData = ClientSukunaData.get(mc.player.getUUID());
                // Forcing these vanilla mappings up every tick stops held keys from acting through
                // them; onMovementInput supplies the movement instead.
                if (sukunaData != null && sukunaData.isRampageActive()) {
                    // Disable ALL Minecraft mapped controls to overpower any overrides
                    mc.options.keyAttack.setDown(false);
                    mc.options.keyUse.setDown(false);
                    mc.options.keyJump.setDown(false);
                    mc.options.keyShift.setDown(false);
                    mc.options.keySprint.setDown(false);
                    mc.options.keyUp.setDown(false);
                    mc.options.keyDown.setDown(false);
                    mc.options.keyLeft.setDown(false);
                    mc.options.keyRight.setDown(false);
                }

                // ══════════════════════════════════════════
                // TURBO SPEED SWIMMING
                // ══════════════════════════════════════════
                TurboData turboData = ClientTurboData.get(mc.player.getUUID());
                // Turbo swimming applies only while the ability is active and the player is not
                // sneaking, so holding sneak gives normal water movement.
                if (turboData != null && turboData.isActive() && !mc.player.isShiftKeyDown()) {
                    boolean feetWater = mc.level != null &&
                            mc.level.getFluidState(mc.player.blockPosition()).is(FluidTags.WATER);
                    boolean belowWater = mc.level != null &&
                            mc.level.getFluidState(mc.player.blockPosition().below()).is(FluidTags.WATER);
                    // Water counts if any of four checks passes, including the block below the
                    // feet, so a player skimming just above water still gets the boost.
                    boolean inWater = mc.player.isInWater() || mc.player.isInWaterOrBubble() || feetWater || belowWater;

                    if (inWater) {
                        // Always sprint in water when W/Up is held
                        if (mc.player.input.hasForwardImpulse()) {
                            mc.player.setSprinting(true);
                        }

                        // Only horizontal speed is boosted; the current direction is kept and the
                        // velocity is scaled.
                        Vec3 vel = mc.player.getDeltaMovement();
                        double hSpeed = Math.sqrt(vel.x * vel.x + vel.z * vel.z);

                        // Nearly instant acceleration up to the level's target speed
                        if (hSpeed > 0.02) {
                            // Target horizontal speed per level, in blocks per tick; a level
                            // outside 1 to 6 falls back to the level 3 value.
                            double targetSpeed = switch (turboData.getSpeedLevel()) {
                                case 1 -> 0.45;   // base
                                case 2 -> 0.85;   // 1.9x
                                case 3 -> 1.45;   // ~3x
                                case 4 -> 2.15;   // ~4.8x
                                case 5 -> 3.1;    // ~7x
                                case 6 -> 4.2;    // ~9.3x max
                                default -> 1.45;
                            };

                            // Scaling both horizontal parts by target/current reaches the target
                            // in one tick and keeps the direction. For example, velocity (0.3,
                            // -0.1, 0.4) has speed 0.5; at level 3 the scale is 1.45/0.5=2.9,
                            // giving (0.87, 0, 1.16). The 0.02 guard above keeps the divisor away
                            // from zero, and at level 1 a speed of 0.5 is already over 0.45, so
                            // nothing changes.
                            if (hSpeed < targetSpeed) {
                                double scale = targetSpeed / hSpeed;
                                // Downward velocity is zeroed so the boost does not sink the
                                // player, while upward motion is kept.
                                double newY = (vel.y < 0) ? 0 : vel.y;
                                mc.player.setDeltaMovement(vel.x * scale, newY, vel.z * scale);
                            }
                        }

                        // Turbo wake particles
                        if (hSpeed > 0.1 && mc.player.tickCount % 2 == 0 && mc.level != null) {
                            // On every second tick above speed 0.1, one splash spawns up to 0.3
                            // blocks from the player horizontally, just above the feet, drifting
                            // upward.
                            mc.level.addParticle(ParticleTypes.SPLASH,
                                    mc.player.getX() + (mc.level.random.nextDouble() - 0.5) * 0.6,
                                    mc.player.getY() + 0.05,
                                    mc.player.getZ() + (mc.level.random.nextDouble() - 0.5) * 0.6,
                                    0, 0.2, 0);
                        }
                    }
                }

                // These HUD hooks tick whenever a player exists, whatever the rampage or turbo
                // state.
                VenomInnerVoiceHud.clientTick();
                ChadDialogueHud.clientTick();
            }
        }

        /**
         * Compares raw key codes with each mapping's current binding, so a key rebound in the
         * controls screen takes effect here.
         */
        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            Minecraft mc = Minecraft.getInstance();
            LocalPlayer player = mc.player;
            // Keys are ignored while any screen is open, including the wheel screens opened below,
            // and while rampage is active.
            if (player == null || mc.screen != null) return;

            SukunaData data = ClientSukunaData.get(player.getUUID());
            if (data != null && data.isRampageActive()) return;

            // Only the initial press acts; repeat and release events are skipped, so holding a key
            // dispatches once.
            if (event.getAction() == GLFW.GLFW_PRESS) {
                int key = event.getKey();

                // 1. HUD visibility toggle
                if (key == PowerKeyMappings.KEY_TOGGLE_HUD.getKey().getValue()) {
                    // Shows the new HUD state in the action bar, chosen by the true argument,
                    // rather than in chat.
                    boolean newState = ClientHudConfig.toggleHud();
                    Component msg = newState
                            ? Component.translatable("message.powercraft.hud_visible")
                            : Component.translatable("message.powercraft.hud_hidden");
                    player.displayClientMessage(msg, true);
                    return;
                }

                // 2. Power Wheel / shadow-army summon wheel (Jin-Woo opens straight to SHADOWS)
                if (key == PowerKeyMappings.KEY_ABILITY_WHEEL.getKey().getValue()) {
                    JinWooData jwData = ClientJinWooData.get(player.getUUID());
                    // An active JinWooData opens the shadow wheel in place of the general power
                    // wheel.
                    if (jwData != null && jwData.isActive()) {
                        mc.setScreen(new JinWooShadowWheelScreen());
                    } else {
                        mc.setScreen(new PowerWheelScreen());
                    }
                    return;
                }

                // 3. Skills 1-5, transform and turbo speed mapping
                if (key == PowerKeyMappings.KEY_SKILL_1.getKey().getValue()) {
                    // Checks run in a fixed order, so if two mappings share a key only the first
                    // match acts. Skills send action ids 1 to 5, transform sends 6 and turbo speed
                    // sends 7, for ClientAbilityDispatcher to interpret.
                    ClientAbilityDispatcher.dispatch(player, 1);
                } else if (key == PowerKeyMappings.KEY_SKILL_2.getKey().getValue()) {
                    ClientAbilityDispatcher.dispatch(player, 2);
                } else if (key == PowerKeyMappings.KEY_SKILL_3.getKey().getValue()) {
                    ClientAbilityDispatcher.dispatch(player, 3);
                } else if (key == PowerKeyMappings.KEY_SKILL_4.getKey().getValue()) {
                    ClientAbilityDispatcher.dispatch(player, 4);
                } else if (key == PowerKeyMappings.KEY_SKILL_5.getKey().getValue()) {
                    ClientAbilityDispatcher.dispatch(player, 5);
                } else if (key == PowerKeyMappings.KEY_TRANSFORM.getKey().getValue()) {
                    ClientAbilityDispatcher.dispatch(player, 6);
                } else if (key == PowerKeyMappings.KEY_TURBO_SPEED.getKey().getValue()) {
                    ClientAbilityDispatcher.dispatch(player, 7);
                }
            }
        }
    }
}
