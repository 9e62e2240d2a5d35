/*
 * Runs the per-tick server logic for a player whose Vergil power is active: it ticks cooldowns,
 * cancels fall damage, advances a timed teleport-and-slash sequence, shifts concentration based on
 * movement, drains the buffed state and syncs the data to the client. startJce spawns the entity
 * and stores a sequence in a static map keyed by player UUID. tick advances that sequence and
 * removes it when it ends, and logout also removes it. A sequence survives only if tick runs on
 * consecutive game ticks for the same player object. Damage events lower concentration and sync
 * right away.
 */
package com.alverex.powercraft;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "powercraft")
public class VergilTickHandler {

    /**
     * Per-player sequence state: the exact player object, the point being circled, the point to
     * return to, a tick counter, the end of the previous slash (the start of the next hit box) and
     * the game time of the last advance (used to detect gaps).
     */
    public static class JceSequence {
        public final ServerPlayer player;
        public final Vec3 center;
        public final Vec3 startPos;
        public int ticks = 0;
        public Vec3 lastPos;
        public long lastGameTime;

        public JceSequence(ServerPlayer player, Vec3 center, Vec3 startPos) {
            this.player = player;
            this.center = center;
            this.startPos = startPos;
            this.lastPos = startPos;
            this.lastGameTime = player.serverLevel().getGameTime();
        }
    }

    /**
     * Holds at most one sequence per player UUID, so calling startJce again replaces any running
     * sequence.
     */
    private static final Map<UUID, JceSequence> ACTIVE_JCE = new HashMap<>();

    /**
     * Spawns the entity at the center, passing a float argument of 16.0f, and records the player's
     * current position as the point to return to after the slashes.
     */
    public static void startJce(ServerPlayer player, Vec3 center) {
        JudgementCutEndEntity jce = new JudgementCutEndEntity(player.serverLevel(), player, 16.0f);
        jce.setPos(center.x, center.y, center.z);
        player.serverLevel().addFreshEntity(jce);
        ACTIVE_JCE.put(player.getUUID(), new JceSequence(player, center, player.position()));
    }

    public static void tick(ServerPlayer player) {
        if (player == null || !player.isAlive()) return;

        VergilData data = player.getData(PowerCraftMod.VERGIL_DATA.get());
        if (!data.isActive()) return;

        // Fall distance is reset every tick while the power is active, so landing deals no fall
        // damage.
        data.tickCooldowns();
        player.fallDistance = 0.0F;

        ServerLevel level = player.serverLevel();
        // Read before the sequence below zeroes the motion, so the concentration check uses the
        // player's movement from before any teleport this tick.
        double hSpeed = player.getDeltaMovement().horizontalDistance();

        // --- JCE METEORIC DRAW SEQUENCE ---
        // A sequence of an earlier player object (before a respawn), or one that missed a tick
        // while the power was off, is dropped instead of resumed.
        JceSequence last = ACTIVE_JCE.get(player.getUUID());
        if (last != null && (last.player != player || last.lastGameTime != level.getGameTime() - 1)) ACTIVE_JCE.remove(player.getUUID());
        if (ACTIVE_JCE.containsKey(player.getUUID())) {
            JceSequence seq = ACTIVE_JCE.get(player.getUUID());
            // Storing this tick's time lets the gap check pass on the next consecutive tick.
            seq.lastGameTime = level.getGameTime();
            seq.ticks++;

            // The counter is already 1 on the first advance, so even ticks 2 to 14 give steps 1 to
            // 7 and index 0 is never read. Example: tick 2 gives step 1, angle 135 and height 3.2,
            // which places the player about (-6.36, 3.2, 6.36) from the center.
            if (seq.ticks <= 14 && seq.ticks % 2 == 0) {
                int step = seq.ticks / 2;
                double[] angles = {0, 135, 270, 45, 180, 315, 90, 225};
                double[] heights = {0.5, 3.2, 1.0, 2.8, 0.5, 3.5, 1.2, 2.5};

                double rad = Math.toRadians(angles[step % angles.length]);
                double radius = 9.0;
                double nx = seq.center.x + Math.cos(rad) * radius;
                double ny = seq.center.y + heights[step % heights.length];
                double nz = seq.center.z + Math.sin(rad) * radius;
                Vec3 nextPos = new Vec3(nx, ny, nz);

                player.teleportTo(nx, ny, nz);
                player.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, seq.center);
                player.setDeltaMovement(0, 0, 0);
                player.swing(net.minecraft.world.InteractionHand.MAIN_HAND, true);

                level.playSound(null, nx, ny, nz, SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 2.0f, 1.9f);
                level.playSound(null, nx, ny, nz, SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 1.2f, 2.0f);

                // The box runs from the previous point (first the start position) to the new one
                // and is grown by 2 on every side. Anything inside takes 20 damage, and its motion
                // is replaced with a small upward push that hurtMarked sends to the client.
                List<LivingEntity> sliceVictims = level.getEntitiesOfClass(LivingEntity.class, 
                        new AABB(seq.lastPos, nextPos).inflate(2.0), e -> e != player && e.isAlive());
                for (LivingEntity v : sliceVictims) {
                    v.hurt(level.damageSources().playerAttack(player), 20.0f);
                    v.setDeltaMovement(0, 0.15, 0);
                    v.hurtMarked = true;
                }

                seq.lastPos = nextPos;
            } else if (seq.ticks == 16) {
                player.teleportTo(seq.startPos.x, seq.startPos.y, seq.startPos.z);
                player.lookAt(net.minecraft.commands.arguments.EntityAnchorArgument.Anchor.EYES, seq.center);
                player.setDeltaMovement(0, 0, 0);
                level.playSound(null, seq.startPos.x, seq.startPos.y, seq.startPos.z, 
                        SoundEvents.IRON_TRAPDOOR_OPEN, SoundSource.PLAYERS, 2.5f, 2.0f);
            } else if (seq.ticks >= 22) {
                ACTIVE_JCE.remove(player.getUUID());
            }
        }

        // Horizontal speed below 0.08 per tick gains 0.35 per tick, sprinting loses 0.15, and
        // other movement leaves concentration unchanged.
        if (hSpeed < 0.08) {
            data.setConcentration(data.getConcentration() + 0.35f);
        } else if (player.isSprinting()) {
            data.setConcentration(data.getConcentration() - 0.15f);
        }

        // Each tick drains 2 energy, so 100 energy lasts 50 ticks. The 10-tick effects are renewed
        // every tick and run out shortly after the state ends. Amplifiers 2, 3 and 2 mean levels
        // III, IV and III.
        if (data.isSdtActive()) {
            data.setSdtTicks(data.getSdtTicks() + 1);
            data.setSdtEnergy(data.getSdtEnergy() - 2);

            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 10, 2, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 10, 3, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 10, 2, false, false, false));

            if (player.tickCount % 2 == 0) {
                double px = player.getX() + (player.getRandom().nextDouble() - 0.5) * 0.8;
                double py = player.getY() + player.getRandom().nextDouble() * 1.8;
                double pz = player.getZ() + (player.getRandom().nextDouble() - 0.5) * 0.8;
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL_FIRE_FLAME, px, py, pz, 1, 0, 0.1, 0, 0.02);
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK, px, py, pz, 1, 0, 0.05, 0, 0.05);
            }

            // Checked after this tick's drain, so the state ends on the tick energy reaches zero
            // or below.
            if (data.getSdtEnergy() <= 0) {
                data.setSdtActive(false);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 2.0f, 1.2f);
            }
        }

        // The regular sync runs once every 4 ticks.
        if (player.tickCount % 4 == 0) {
            net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, new ClientboundSyncVergilPayload(data));
        }
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(net.neoforged.neoforge.event.entity.player.PlayerEvent.PlayerLoggedOutEvent event) {
        // Logging out drops a running sequence, so it is not resumed.
        ACTIVE_JCE.remove(event.getEntity().getUUID());
    }

    /**
     * Fires before damage is applied. It lowers concentration by 25 and syncs immediately instead
     * of waiting for the 4-tick sync.
     */
    @SubscribeEvent
    public static void onPlayerDamaged(net.neoforged.neoforge.event.entity.living.LivingDamageEvent.Pre event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            VergilData data = player.getData(PowerCraftMod.VERGIL_DATA.get());
            if (data.isActive()) {
                data.setConcentration(data.getConcentration() - 25.0f);
                net.neoforged.neoforge.network.PacketDistributor.sendToPlayer(player, new ClientboundSyncVergilPayload(data));
            }
        }
    }
}
