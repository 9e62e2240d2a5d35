/*
 * Handles the client's fire request on the server. Each request first detonates any suns the
 * player already has in flight. If there were none, it toggles a charge: the first request starts
 * charging and the next one launches a sun. The sun's power comes from the player's power and the
 * ticks charged. The charge state lives in the player's attached data. Every change to it is
 * broadcast to all clients so they can show it, and the fire-charge item cooldown gates new shots.
 */
package com.alverex.powercraft;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import java.util.ArrayList;
import java.util.List;

public class ShootCruelSunPacketHandler {
    /**
     * Network handlers run off the main thread, so the work is queued onto the server thread
     * before any world or entity state is touched.
     */
    public static void handle(final ServerboundShootCruelSunPayload payload, final IPayloadContext context) {
        context.enqueueWork(() -> {
            Player contextPlayer = context.player();
            if (contextPlayer instanceof ServerPlayer player) {
                executeShoot(player);
            }
        });
    }

    public static void executeShoot(ServerPlayer player) {
        EscanorData data = player.getData(PowerCraftMod.ESCANOR_DATA);
        // Players whose form is inactive, or whose power is 0.1 or lower, get no effect at all,
        // not even the failure sound.
        if (!data.isActive() || data.getPower() <= 0.1f) return;

        boolean detonated = false;
        List<Entity> entities = new ArrayList<>();
        // The loop runs over a snapshot, so discarding suns and spawning explosion effects inside
        // it do not change the collection being iterated.
        player.serverLevel().getAllEntities().forEach(entities::add);
        for (Entity entity : entities) {
            // The owner is compared by reference, and every sun owned by this player is detonated
            // in the same call.
            if (entity instanceof CruelSunEntity sun && sun.getOwner() == player) {
                float power = sun.getPower();
                // With power 1 the radius is 4 + 8 = 12 blocks, and the same value sizes the box
                // for direct damage.
                float explosionRadius = 4.0f + power * 8.0f;
                
                player.level().explode(sun, sun.getX(), sun.getY(), sun.getZ(),
                        explosionRadius, true, Level.ExplosionInteraction.MOB);

                // Added to the explosion itself: with power 1, every living entity in the box
                // except the player takes 50 fire damage. Fire is then set to 200 ticks, which is
                // 10 seconds.
                float directDamage = 20.0f + power * 30.0f;
                for (LivingEntity target : player.level().getEntitiesOfClass(LivingEntity.class, sun.getBoundingBox().inflate(explosionRadius))) {
                    if (target != player) {
                        target.hurt(player.damageSources().inFire(), directDamage);
                        target.setRemainingFireTicks(200);
                    }
                }

                if (player.level() instanceof ServerLevel serverLevel) {
                    serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, sun.getX(), sun.getY(), sun.getZ(),
                            3, 0.0, 0.0, 0.0, 0.0);
                    serverLevel.sendParticles(ParticleTypes.FLAME, sun.getX(), sun.getY(), sun.getZ(),
                            50, 1.5, 1.5, 1.5, 0.2);
                }

                // The sun is removed only after its position has been used for the particles.
                sun.discard();
                detonated = true;

                player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.GENERIC_EXPLODE, SoundSource.PLAYERS,
                        2.0f, 0.7f);
            }
        }

        // A detonation uses up the request, so no new charge starts and no cooldown applies.
        if (detonated) return;
        // The vanilla fire-charge cooldown acts as the timer for this ability, and it also shows
        // on that item in the hotbar.
        if (player.getCooldowns().isOnCooldown(Items.FIRE_CHARGE)) {
            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.DISPENSER_FAIL, SoundSource.PLAYERS,
                    0.8f, 1.2f);
            return;
        }

        // The first request only starts charging and tells clients with charging true and 0 ticks.
        // The sun is created on the next request.
        if (!data.isCharging()) {
            data.setCharging(true);
            data.setChargeTicks(0);
            PacketDistributor.sendToAllPlayers(new EscanorSyncPayload(player.getUUID(),
                    data.isActive(), data.getPower(), true, 0));

            player.level().playSound(null, player.getX(), player.getY() + 2.0, player.getZ(),
                    SoundEvents.FIRECHARGE_USE, SoundSource.PLAYERS, 1.5f, 0.8f);
        } else {
            data.setCharging(false);
            int ticks = data.getChargeTicks();
            float basePower = data.getPower();
            // Charging is capped at 60 ticks (3 seconds). The multiplier runs from 0.35 at 0 ticks
            // to 1.8 at full charge; 30 ticks gives 0.35 + 0.5 × 1.45 = 1.075, so a base power of
            // 2 fires at 2.15.
            float chargeProgress = Math.min(1.0f, ticks / 60.0f);
            float chargeMultiplier = 0.35f + (chargeProgress * 1.45f);
            float finalPower = basePower * chargeMultiplier;

            CruelSunEntity sun = new CruelSunEntity(player.level(), player, finalPower);
            // The sun spawns 1.2 blocks above eye height so it starts clear of the player's own
            // hitbox.
            sun.setPos(player.getX(), player.getEyeY() + 1.2, player.getZ());

            // A sun of power 2.15 travels at 1.3 + 1.505 ≈ 2.8 blocks per tick, with 0.5
            // inaccuracy and no pitch offset.
            float speed = 1.3f + (finalPower * 0.7f);
            sun.shootFromRotation(player, player.getXRot(), player.getYRot(), 0.0f, speed, 0.5f);

            player.level().addFreshEntity(sun);

            PacketDistributor.sendToAllPlayers(new EscanorSyncPayload(player.getUUID(),
                    data.isActive(), data.getPower(), false, 0));

            // 120 ticks is 6 seconds before the next charge can start.
            player.getCooldowns().addCooldown(Items.FIRE_CHARGE, 120);

            player.level().playSound(null, player.getX(), player.getY(), player.getZ(),
                    SoundEvents.GHAST_SHOOT, SoundSource.PLAYERS,
                    1.5f, 0.7f);
        }
    }
}
