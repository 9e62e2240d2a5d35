package com.alverex.powercraft;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;

/**
 * Handles visual slash trail effects when weapons are swung.
 * Creates dynamic particle patterns based on attack type and combo state.
 */
@EventBusSubscriber(modid = "powercraft", bus = EventBusSubscriber.Bus.GAME)
public class WeaponSlashTrailHandler {

    /**
     * This subscriber is registered for both dists, as the swing sound and hit impact below
     * need the server side.
     */
    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        Player player = event.getEntity();
        if (player == null) return;

        handleWeaponSwing(player);

        // Server-side hit effects on actual hit
        if (event.getTarget() instanceof LivingEntity target && player instanceof ServerPlayer serverPlayer) {
            handleHitImpact(serverPlayer, target);
        }
    }

    /**
     * Spawn slash trail particles for each attack type
     */
    public static void spawnSlashTrail(Player player, int attackType, int comboStep) {
        if (player == null || player.level() == null) return;

        net.minecraft.world.phys.Vec3 look = player.getLookAngle();
        // A horizontal vector perpendicular to the look direction, pointing to the player's right.
        // Looking straight up or down makes it zero length, and normalize then returns a zero
        // vector, so the pattern collapses onto the look axis.
        net.minecraft.world.phys.Vec3 right = new net.minecraft.world.phys.Vec3(-look.z, 0.0, look.x).normalize();
        // Completes a screen-aligned basis so the shapes stay oriented to the camera.
        net.minecraft.world.phys.Vec3 up = right.cross(look).normalize();
        net.minecraft.world.phys.Vec3 eyePos = player.getEyePosition();

        // Fiery vertical arc with lava embers
        if (attackType == 2) {
            for (int i = -10; i <= 10; i++) {
                double t = (double) i / 10.0;   // -1.0 to 1.0
                // Arc runs top to bottom, bulging slightly to the right
                net.minecraft.world.phys.Vec3 pos = eyePos
                        .add(look.scale(1.8 + t * 0.5))
                        .add(up.scale(-t * 1.5))
                        .add(right.scale((1.0 - t * t) * 0.3));
                player.level().addParticle(ParticleTypes.FLAME, pos.x, pos.y, pos.z, 0, 0.05, 0);
                player.level().addParticle(ParticleTypes.LAVA, pos.x, pos.y, pos.z, 0, 0, 0);
            }
            return;
        }

        // Fiery horizontal arc pushed along the look direction
        if (attackType == 4) {
            for (int i = -12; i <= 12; i++) {
                double t = (double) i / 12.0;  // -1.0 to 1.0
                net.minecraft.world.phys.Vec3 pos = eyePos
                        .add(look.scale(1.6))
                        .add(right.scale(t * 1.8))
                        .add(up.scale((1.0 - t * t) * 0.4 - 0.2));
                player.level().addParticle(ParticleTypes.FLAME, pos.x, pos.y, pos.z, look.x * 0.1, 0.02, look.z * 0.1);
                // Covers i = -12, -9, ... 12, which gives nine lava particles along the arc.
                if (i % 3 == 0) {
                    player.level().addParticle(ParticleTypes.LAVA, pos.x, pos.y, pos.z, 0, 0, 0);
                }
            }
            return;
        }

        // Ring-shaped shockwave burst
        if (attackType == 3) {
            net.minecraft.world.phys.Vec3 targetCenter = eyePos.add(look.scale(2.2));
            for (int i = 0; i < 16; i++) {
                double angle = (double) i / 16.0 * Math.PI * 2.0;
                net.minecraft.world.phys.Vec3 pos = targetCenter
                        .add(right.scale(Math.cos(angle) * 1.2))
                        .add(up.scale(Math.sin(angle) * 1.2));
                player.level().addParticle(ParticleTypes.CLOUD, pos.x, pos.y, pos.z,
                    look.x * 0.3, look.y * 0.3, look.z * 0.3);
                player.level().addParticle(ParticleTypes.CRIT, pos.x, pos.y, pos.z, 0, 0, 0);
            }
            return;
        }

        // Two crossing diagonal trails
        if (attackType == 1) {
            for (int i = -8; i <= 8; i++) {
                double t = (double) i / 8.0;  // -1.0 to 1.0
                // Both lines share a vertical span but mirror horizontally, forming an X in front
                // of the player.
                net.minecraft.world.phys.Vec3 pos1 = eyePos.add(look.scale(1.4)).add(right.scale(t * 1.2)).add(up.scale(-t * 1.0));
                net.minecraft.world.phys.Vec3 pos2 = eyePos.add(look.scale(1.4)).add(right.scale(-t * 1.2)).add(up.scale(-t * 1.0));
                player.level().addParticle(ParticleTypes.WITCH, pos1.x, pos1.y, pos1.z, 0, 0, 0);
                player.level().addParticle(ParticleTypes.SNOWFLAKE, pos2.x, pos2.y, pos2.z, 0, 0, 0);
            }
            return;
        }

        // Default: slashing arcs based on combo step
        double arcWidth;
        double arcTilt;
        ParticleOptions primary;
        ParticleOptions secondary;

        if (comboStep == 1) {
            // Slash 1: diagonal arc — crit trail with enchant glyphs
            arcWidth = 1.6;
            arcTilt  = -0.3;
            primary  = ParticleTypes.CRIT;
            secondary = ParticleTypes.ENCHANT;
        } else if (comboStep == 2) {
            // Slash 2: opposite diagonal arc — crit trail with witch particles
            arcWidth = 1.6;
            arcTilt  = 0.4;
            primary  = ParticleTypes.CRIT;
            secondary = ParticleTypes.WITCH;
        } else {
            // Finisher: wide horizontal sweep
            arcWidth = 2.2;
            arcTilt  = 0.0;
            primary  = ParticleTypes.SWEEP_ATTACK;
            secondary = ParticleTypes.ELECTRIC_SPARK;
        }

        // Draw the parabolic slash flight arc
        int steps = comboStep == 3 ? 18 : 12;
        for (int i = 0; i <= steps; i++) {
            double t = ((double) i / steps) * 2.0 - 1.0;   // -1.0 to 1.0
            double horiz = t * arcWidth;
            // The parabola peaks at 0.6 at the centre, and arcTilt skews the ends. Slash 1 ends at
            // -0.3 on the right and +0.3 on the left.
            double vert  = (1.0 - t * t) * 0.6 + t * arcTilt;

            net.minecraft.world.phys.Vec3 pos = eyePos
                    .add(look.scale(1.5))
                    .add(right.scale(horiz))
                    .add(up.scale(vert - 0.2));

            player.level().addParticle(primary, pos.x, pos.y, pos.z, 0, 0, 0);

            // Secondary particles appear on even steps only, half as dense as the primary trail.
            if (i % 2 == 0) {
                player.level().addParticle(secondary, pos.x, pos.y, pos.z, 0, 0.01, 0);
            }
        }

        // Finisher extra: add an outer glow shell
        if (comboStep == 3) {
            for (int i = 0; i < 10; i++) {
                double angle = (double) i / 10.0 * Math.PI * 2.0;
                net.minecraft.world.phys.Vec3 glow = eyePos
                        .add(look.scale(1.8))
                        .add(right.scale(Math.cos(angle) * 1.2))
                        .add(up.scale(Math.sin(angle) * 1.2));
                player.level().addParticle(ParticleTypes.END_ROD, glow.x, glow.y, glow.z, 0, 0, 0);
            }
        }
    }

    /**
     * Handle weapon swing effects (server-side sound)
     */
    private static void handleWeaponSwing(Player player) {
        if (player == null || player.level().isClientSide()) return;

        ItemStack mainItem = player.getMainHandItem();
        ItemStack offItem = player.getOffhandItem();

        boolean isIsmailBlade = mainItem.getItem() instanceof IsmailsBladeItem
                            || offItem.getItem() instanceof IsmailsBladeItem;
        // isRhitta and isHeroGlove are computed but only isIsmailBlade affects what this method
        // does.
        boolean isRhitta = mainItem.getItem() instanceof RhittaItem
                          || offItem.getItem() instanceof RhittaItem;
        boolean isHeroGlove = mainItem.getItem() instanceof HeroGloveItem
                             || offItem.getItem() instanceof HeroGloveItem;

        // Sword swipe sound
        if (isIsmailBlade) {
            player.level().playSound(null,
                    player.getX(), player.getY(), player.getZ(),
                    SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS,
                    1.0F, 1.3F);
        }
    }

    /**
     * Handle impact effects when weapon actually hits target
     */
    private static void handleHitImpact(ServerPlayer player, LivingEntity target) {
        ItemStack mainItem = player.getMainHandItem();

        // Only the main hand is checked here, unlike the swing sound, which also accepts the off
        // hand.
        if (mainItem.getItem() instanceof IsmailsBladeItem) {
            // Ignite the target for IsmailsBlade
            target.igniteForSeconds(5.0f);
            // Broadcast entity event 35 for the impact effect
            target.level().broadcastEntityEvent(target, (byte) 35);
        }
    }
}
