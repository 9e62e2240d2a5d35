/*
 * Spawns aura particles around living server-side players after each tick when their GokuData is
 * active and the form is 1 or 2. Form 1 uses flames and electric sparks, and form 2 uses end-rod
 * and soul-fire particles. Each form has a dense burst while the player is charging ki, channeling
 * a Kamehameha, charging a Spirit Bomb or sprinting, and a sparse trickle otherwise. Particles are
 * sent through the server level so nearby clients see them. Other non-zero forms spawn nothing.
 */
package com.alverex.powercraft;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.tick.PlayerTickEvent;

@EventBusSubscriber(modid = "powercraft", bus = EventBusSubscriber.Bus.GAME)
public class CharacterAuraHandler {
    @SubscribeEvent
    public static void onPlayerAuraTick(PlayerTickEvent.Post event) {
        // Client-side ticks return here, so particles are only sent once, from the server.
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        if (!player.isAlive()) return;

        ServerLevel level = player.serverLevel();
        double px = player.getX();
        double py = player.getY();
        double pz = player.getZ();

        boolean isMoving = player.getDeltaMovement().horizontalDistance() > 0.05 || player.isSprinting();

        // -----------------------------------------------------------------
        // GOKU PARTICLE AURAS
        // -----------------------------------------------------------------
        GokuData goku = player.getData(PowerCraftMod.GOKU_DATA.get());
        // Form 0 means no transformation, so inactive players and form 0 produce no aura.
        if (goku.isActive() && goku.getForm() != 0) {
            int form = goku.getForm();
            // Sprinting alone is enough to switch to the intense aura, even without any ki ability
            // running.
            boolean isChargingOrCombat = goku.isChargingKi() || goku.isChannelingKamehameha() || goku.isChargingSpiritBomb() || player.isSprinting();

            if (form == 1) {
                if (isChargingOrCombat) {
                    // Intense Golden Aura: Heavy flame licks and electric sparks
                    for (int i = 0; i < 6; i++) {
                        // Flames are placed randomly in a box about 0.9 blocks wide and 1.8 blocks
                        // tall around the player's feet, six per tick.
                        double ox = (player.getRandom().nextDouble() - 0.5) * 0.9;
                        double oz = (player.getRandom().nextDouble() - 0.5) * 0.9;
                        double oy = player.getRandom().nextDouble() * 1.8;
                        // Each call sends one particle with a small upward spread of 0.15 and
                        // speed 0.04, so the flames drift upward.
                        level.sendParticles(ParticleTypes.FLAME, px + ox, py + oy, pz + oz, 1, 0.0, 0.15, 0.0, 0.04);
                    }
                    // Sparks are sent on even ticks only, two at a time at chest height, which
                    // averages one per tick.
                    if (player.tickCount % 2 == 0) {
                        double ox = (player.getRandom().nextDouble() - 0.5) * 1.2;
                        double oz = (player.getRandom().nextDouble() - 0.5) * 1.2;
                        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, px + ox, py + 0.8, pz + oz, 2, 0.0, 0.2, 0.0, 0.15);
                    }
                } else {
                    // Standard Golden Aura: Soft gentle golden flame embers
                    if (player.tickCount % 3 == 0) {
                        // Idle embers appear on every third tick near the feet, in a 0.6-block
                        // box.
                        double ox = (player.getRandom().nextDouble() - 0.5) * 0.6;
                        double oz = (player.getRandom().nextDouble() - 0.5) * 0.6;
                        level.sendParticles(ParticleTypes.FLAME, px + ox, py + 0.2, pz + oz, 1, 0.0, 0.08, 0.0, 0.02);
                    }
                }
            } else if (form == 2) {
                if (isChargingOrCombat) {
                    // Lovely Blue Aura: Cyan/white energy sparks and blue soul fire flames
                    for (int i = 0; i < 7; i++) {
                        // Points are picked on a ring 0.4 to 0.9 blocks from the player at heights
                        // 0 to 2. For example, an angle of 0 with a distance of 0.4 lands 0.4
                        // blocks along +X.
                        double angle = player.getRandom().nextDouble() * Math.PI * 2.0;
                        double dist = 0.4 + player.getRandom().nextDouble() * 0.5;
                        double sx = Math.cos(angle) * dist;
                        double sz = Math.sin(angle) * dist;
                        double sy = player.getRandom().nextDouble() * 2.0;
                        level.sendParticles(ParticleTypes.END_ROD, px + sx, py + sy, pz + sz, 1, 0.0, 0.12, 0.0, 0.03);
                        // The soul-fire flame is placed at the same point as the end rod, which
                        // gives 14 particles per tick in this state.
                        level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, px + sx, py + sy, pz + sz, 1, 0.0, 0.08, 0.0, 0.02);
                    }
                } else {
                    // Standard Blue Aura: Soft glowing blue shards
                    if (player.tickCount % 2 == 0) {
                        // Idle shards appear on every other tick, slightly above the feet, in a
                        // 0.6-block box.
                        double ox = (player.getRandom().nextDouble() - 0.5) * 0.6;
                        double oz = (player.getRandom().nextDouble() - 0.5) * 0.6;
                        level.sendParticles(ParticleTypes.END_ROD, px + ox, py + 0.3, pz + oz, 1, 0.0, 0.06, 0.0, 0.02);
                    }
                }
            }
        }

    }
}
