/*
 * Runs the player actions and client state updates for the Saitama power. handleSync runs on the
 * receiving client and stores a snapshot of one player's state in ClientSaitamaData. handleAction
 * runs on the server and passes the action id to executeAction. executeAction reads the player's
 * attached SaitamaData and stops at once if the power is inactive. Otherwise ids 1 to 4 toggle
 * serious mode or fire one of three abilities. Each ability is gated by its own tick cooldown,
 * which SaitamaTickHandler counts down. After a handled action, the updated state is broadcast to
 * every player.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.FallingBlockEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public class SaitamaPacketHandler {
    /**
     * The client keeps no earlier state for the player: a new SaitamaData is built from the five
     * payload fields and replaces it. The work is queued so the store happens on the game thread,
     * not the network thread.
     */
    public static void handleSync(SaitamaSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            SaitamaData data = new SaitamaData();
            data.setActive(payload.active());
            data.setSeriousMode(payload.seriousMode());
            data.setConsecutiveCooldown(payload.consecutiveCooldown());
            data.setSeriousPunchCooldown(payload.seriousPunchCooldown());
            data.setTableFlipCooldown(payload.tableFlipCooldown());
            ClientSaitamaData.set(payload.playerUuid(), data);
        });
    }

    public static void handleAction(SaitamaActionPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            // On the client, context.player() is not a ServerPlayer, so a misrouted action packet
            // does nothing.
            if (context.player() instanceof ServerPlayer player) {
                executeAction(player, payload.actionId());
            }
        });
    }

    /**
     * Callable directly as well as from a packet. An inactive player, or an ability still on
     * cooldown, returns before the closing broadcast. An unknown id matches no case and falls
     * through to the broadcast with the state unchanged.
     */
    public static void executeAction(ServerPlayer player, int actionId) {
        ServerLevel level = player.serverLevel();
        SaitamaData data = player.getData(PowerCraftMod.SAITAMA_DATA.get());
        
        if (!data.isActive()) return;

        switch (actionId) {
            case 1: { // Toggle Serious Mode
                boolean newMode = !data.isSeriousMode();
                data.setSeriousMode(newMode);
                // Mode changes are written back through save right away, before the sound and
                // message, so the broadcast below carries the new mode.
                data.save(player);

                // The sound plays at the player's position for everyone nearby. The null first
                // argument means the caster hears it too. Turning the mode on plays a low-pitched
                // growl at 0.7; turning it off plays a breath at 1.2.
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        newMode ? SoundEvents.ENDER_DRAGON_GROWL : SoundEvents.PLAYER_BREATH,
                        SoundSource.PLAYERS, 1.2F, newMode ? 0.7F : 1.2F);

                player.sendSystemMessage(Component.translatable(newMode ? "message.powercraft.saitama.serious_mode_on" : "message.powercraft.saitama.serious_mode_off"));
                break;
            }
            case 2: { // Consecutive Punches
                if (data.getConsecutiveCooldown() > 0) {
                    // Cooldowns are in ticks and are shown to the player as whole seconds by
                    // integer division, e.g. 59 ticks left shows 2.
                    player.sendSystemMessage(Component.translatable("message.powercraft.saitama.consecutive_cooldown", data.getConsecutiveCooldown() / 20));
                    return;
                }
                // The cooldown is set and saved before any effect runs, so a second request in the
                // same tick is refused.
                data.setConsecutiveCooldown(60); // 3 sec CD
                data.save(player);

                Vec3 look = player.getLookAngle();
                // The punch starts 1.2 blocks above the feet and runs along the look vector.
                Vec3 pos = player.position().add(0, 1.2, 0);

                // Strong initial hit
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 2.5F, 1.5F);
                CameraShakeHandler.sendCameraShake(level, player.position(), 45.0, 20, 2.0F);

                double range = 25.0;
                // 25 steps spaced 0.9 apart, so the particles reach about 22.5 blocks from the
                // origin.
                for (int i = 1; i <= 25; i++) {
                    Vec3 p = pos.add(look.scale(i * 0.9));
                    level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, p.x, p.y, p.z, 2, 0.4, 0.4, 0.4, 0.05);
                    level.sendParticles(ParticleTypes.SONIC_BOOM, p.x, p.y, p.z, 2, 0.4, 0.4, 0.4, 0.05);
                    level.sendParticles(ParticleTypes.SWEEP_ATTACK, p.x, p.y, p.z, 10, 0.6, 0.6, 0.6, 0.1);
                }

                // One corner is the origin shifted by -6 on each axis, the other is the point 25
                // blocks along the look shifted by +6. AABB orders the corners per axis. For a
                // look straight along +x, x spans origin-6 to origin+31.
                AABB punchBox = new AABB(pos.subtract(6, 6, 6), pos.add(look.scale(range)).add(6, 6, 6));
                // The caster and dead entities are left out, so the caster is never hit by their
                // own punch.
                List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, punchBox, e -> e != player && e.isAlive());
                for (LivingEntity target : targets) {
                    target.hurt(level.damageSources().playerAttack(player), 250.0F);
                    // Knockback is the horizontal look direction times 4, plus random jitter in
                    // [-0.5, 0.5) on x and z, with a fixed upward 1.5.
                    target.setDeltaMovement(look.x * 4.0 + (level.random.nextDouble() - 0.5), 1.5, look.z * 4.0 + (level.random.nextDouble() - 0.5));
                    // hurtMarked makes the server send the new velocity to clients, so the
                    // knockback is seen.
                    target.hurtMarked = true;
                }
                
                player.sendSystemMessage(Component.translatable("message.powercraft.saitama.consecutive_punches"));
                break;
            }
            case 3: { // Serious Punch
                if (data.getSeriousPunchCooldown() > 0) {
                    player.sendSystemMessage(Component.translatable("message.powercraft.saitama.serious_cooldown", data.getSeriousPunchCooldown() / 20));
                    return;
                }
                // 160 ticks at 20 ticks per second is 8 seconds.
                data.setSeriousPunchCooldown(160); // 8 sec CD
                data.save(player);

                Vec3 look = player.getLookAngle();
                Vec3 origin = player.position().add(0, 1.2, 0);

                // Massive sound & thunder
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 4.0F, 0.4F);
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ENDER_DRAGON_DEATH, SoundSource.PLAYERS, 2.0F, 0.8F);
                CameraShakeHandler.sendCameraShake(level, player.position(), 75.0, 40, 4.0F);

                // Massive energy beam!
                int range = 60;
                // Steps of 2 place the beam particles at 1, 3, ... 59 blocks, 30 points in all.
                for (int dist = 1; dist <= range; dist += 2) {
                    Vec3 beam = origin.add(look.scale(dist));
                    level.sendParticles(ParticleTypes.SONIC_BOOM, beam.x, beam.y, beam.z, 6, 0.8, 0.8, 0.8, 0.0);
                    level.sendParticles(ParticleTypes.EXPLOSION_EMITTER, beam.x, beam.y, beam.z, 4, 1.2, 1.2, 1.2, 0.0);
                    level.sendParticles(ParticleTypes.FLASH, beam.x, beam.y, beam.z, 3, 0.5, 0.5, 0.5, 0.0);
                }

                // The hit box reaches 65 blocks along the look with 8 blocks of padding, longer
                // than the 60-block particle beam.
                AABB seriousBox = new AABB(origin.subtract(8, 8, 8), origin.add(look.scale(65.0)).add(8, 8, 8));
                List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, seriousBox, e -> e != player && e.isAlive());
                for (LivingEntity target : targets) {
                    target.hurt(level.damageSources().playerAttack(player), 1000.0F);
                    // Unlike the consecutive punches, the launch has no random jitter: the look
                    // direction times 8 horizontally and 3 upward.
                    target.setDeltaMovement(look.x * 8.0, 3.0, look.z * 8.0);
                    target.hurtMarked = true;
                }

                player.sendSystemMessage(Component.translatable("message.powercraft.saitama.serious_punch"));
                break;
            }
            case 4: { // Serious Table Flip
                if (data.getTableFlipCooldown() > 0) {
                    player.sendSystemMessage(Component.translatable("message.powercraft.saitama.table_flip_cooldown", data.getTableFlipCooldown() / 20));
                    return;
                }
                data.setTableFlipCooldown(200); // 10 sec CD
                data.save(player);

                // The center is six blocks from the player's feet along their horizontal facing,
                // at foot level. Only that one layer of blocks is affected.
                BlockPos center = player.blockPosition().relative(player.getDirection(), 6);
                
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 4.0F, 0.4F);
                CameraShakeHandler.sendCameraShake(level, player.position(), 90.0, 50, 4.5F);

                int radius = 10;
                // Stepping by 2 lifts every other column. With radius 10, x and z each take 11
                // values. Only points with x*x+z*z <= 100 are kept, e.g. (6, 8) is kept and (8, 8)
                // is not.
                for (int x = -radius; x <= radius; x += 2) {
                    for (int z = -radius; z <= radius; z += 2) {
                        if (x * x + z * z <= radius * radius) {
                            BlockPos targetPos = center.offset(x, 0, z);
                            BlockState state = level.getBlockState(targetPos);
                            // Air and bedrock are skipped, so bedrock floors stay in place.
                            if (!state.isAir() && state.getBlock() != Blocks.BEDROCK) {
                                FallingBlockEntity fallingBlock = FallingBlockEntity.fall(level, targetPos, state);
                                // Each flying block gets a horizontal speed within about ±0.4 and
                                // an upward speed between 1.8 and 2.8.
                                fallingBlock.setDeltaMovement((level.random.nextDouble() - 0.5) * 0.8, 1.8 + level.random.nextDouble() * 1.0, (level.random.nextDouble() - 0.5) * 0.8);
                                // After the block is launched, its spot is set to air. Flag 3
                                // updates neighbours and sends the change to clients.
                                level.setBlock(targetPos, Blocks.AIR.defaultBlockState(), 3);
                            }
                        }
                    }
                }

                // Hurt & launch living entities in range
                AABB launchBox = new AABB(center).inflate(radius + 4, 8, radius + 4);
                // The box is the center block grown by 14 on x and z and by 8 up and down, wider
                // than the 10-block disc of lifted blocks.
                List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, launchBox, e -> e != player && e.isAlive());
                for (LivingEntity target : targets) {
                    target.hurt(level.damageSources().playerAttack(player), 300.0F);
                    target.setDeltaMovement(0, 3.5, 0);
                    target.hurtMarked = true;
                }

                player.sendSystemMessage(Component.translatable("message.powercraft.saitama.serious_table_flip"));
                break;
            }
        }

        // Sent to all players on the server, not just those nearby. It carries the new mode or
        // cooldown so every client's ClientSaitamaData stays current.
        PacketDistributor.sendToAllPlayers(new SaitamaSyncPayload(
                player.getUUID(),
                data.isActive(),
                data.isSeriousMode(),
                data.getConsecutiveCooldown(),
                data.getSeriousPunchCooldown(),
                data.getTableFlipCooldown()
        ));
    }
}
