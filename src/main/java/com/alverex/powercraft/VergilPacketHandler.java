/*
 * Runs Vergil key actions on the server. `handleAction` takes the action id from the client
 * payload, and `executeAction` reads the player's `VergilData` attachment and runs one of five
 * abilities: 1 toggles SDT, 2 is Judgement Cut, 3 is Trick, 4 is Mirage Blades and 5 is Judgement
 * Cut End; any other id does nothing. A successful ability checks and sets its cooldown, spawns
 * its entities, particles and sounds, raises concentration or SDT energy, and ends with
 * `syncVergil`. Early returns, such as a cooldown still running, too little energy or an unmet JCE
 * requirement, skip the sync.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

public class VergilPacketHandler {

    public static void handleAction(ServerPlayer player, ServerboundVergilKeyActionPayload payload) {
        int action = payload.actionType();
        executeAction(player, action);
    }

    public static void executeAction(ServerPlayer player, int action) {
        VergilData data = player.getData(PowerCraftMod.VERGIL_DATA.get());
        // An inactive Vergil state ignores every action.
        if (!data.isActive()) return;

        ServerLevel level = player.serverLevel();

        switch (action) {
            case 1: // Toggle SDT
                if (data.isSdtActive()) {
                    data.setSdtActive(false);
                    level.playSound(null, player.getX(), player.getY(), player.getZ(),
                            SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 2.0f, 1.4f);
                } else {
                    // Entering SDT needs at least 200 energy; below that only a click sound plays,
                    // and this branch does not deduct energy when SDT starts.
                    if (data.getSdtEnergy() < 200) {
                        level.playSound(null, player.getX(), player.getY(), player.getZ(),
                                SoundEvents.UI_BUTTON_CLICK.value(), SoundSource.PLAYERS, 1.0f, 0.6f);
                        return;
                    }
                    data.setSdtActive(true);
                    // Entering SDT fills concentration to its 300 cap, which puts the player at
                    // tier 3.
                    data.setConcentration(300.0f);
                    level.sendParticles(ParticleTypes.SONIC_BOOM, player.getX(), player.getY() + 1.0, player.getZ(),
                            1, 0.0, 0.0, 0.0, 0.0);
                    level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, player.getX(), player.getY() + 1.0, player.getZ(),
                            40, 1.0, 1.0, 1.0, 0.2);
                    level.playSound(null, player.getX(), player.getY(), player.getZ(),
                            SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 2.5f, 1.5f);
                    level.playSound(null, player.getX(), player.getY(), player.getZ(),
                            SoundEvents.ENDER_DRAGON_GROWL, SoundSource.PLAYERS, 2.0f, 1.6f);
                }
                syncVergil(player, data);
                break;

            case 2: { // Judgement Cut (JC)
                if (data.getJudgementCutCooldown() > 0) return;

                int tier = data.getConcentrationTier();
                // The cooldown is chosen by tier: 18 ticks at tier 3, 30 at tier 2 and 45 at tier
                // 1. It is set before the cut spawns.
                data.setJudgementCutCooldown(tier == 3 ? 18 : tier == 2 ? 30 : 45);

                Vec3 eyePos = player.getEyePosition();
                Vec3 look = player.getLookAngle();
                Vec3 reachVec = eyePos.add(look.scale(28.0));
                // Casts a 28-block ray against block colliders, ignoring fluids; on a miss the
                // target is the ray's end point.
                HitResult hit = level.clip(new ClipContext(eyePos, reachVec, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
                Vec3 targetPos = (hit.getType() != HitResult.Type.MISS) ? hit.getLocation() : reachVec;

                // Extra slash particles when crouching or at tier 2 and above
                if (player.isShiftKeyDown() || tier >= 2) {
                    look.cross(new Vec3(0.0, 1.0, 0.0)).normalize().scale(3.0);
                    level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, player.getX(), player.getY() + 0.8, player.getZ(),
                            15, 0.2, 0.4, 0.2, 0.05);
                    level.sendParticles(ParticleTypes.SWEEP_ATTACK, targetPos.x, targetPos.y + 0.8, targetPos.z,
                            3, 0.3, 0.3, 0.3, 0.0);
                }

                // Judgement Cut entity with radius and damage based on Concentration Tier
                float radius = tier == 3 ? 4.8f : tier == 2 ? 3.8f : 3.0f;
                // At tier 2, for example, the cut gets radius 3.8 and damage 22.
                float damage = tier == 3 ? 32.0f : tier == 2 ? 22.0f : 16.0f;

                JudgementCutEntity jc = new JudgementCutEntity(level, player, radius, damage);
                jc.setPos(targetPos.x, targetPos.y, targetPos.z);
                level.addFreshEntity(jc);

                // At tier 3 or during SDT, spawn 3 weaker cuts scattered around the targeted location
                if (tier == 3 || data.isSdtActive()) {
                    // Each extra cut is scaled by 0.85, so at tier 3 it has radius 4.08 and damage
                    // 27.2. It is offset up to ±1.75 blocks horizontally and ±0.75 vertically from
                    // the target.
                    for (int i = 0; i < 3; i++) {
                        double ox = (player.getRandom().nextDouble() - 0.5) * 3.5;
                        double oz = (player.getRandom().nextDouble() - 0.5) * 3.5;
                        double oy = (player.getRandom().nextDouble() - 0.5) * 1.5;
                        JudgementCutEntity extra = new JudgementCutEntity(level, player, radius * 0.85f, damage * 0.85f);
                        extra.setPos(targetPos.x + ox, targetPos.y + oy, targetPos.z + oz);
                        level.addFreshEntity(extra);
                    }
                }

                // Slash sound effects
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 2.0f, 1.9f);
                level.playSound(null, targetPos.x, targetPos.y, targetPos.z,
                        SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 1.8f, 1.8f);

                // Both gains go through clamping setters, so they stop at 300 concentration and
                // 1000 energy.
                data.setConcentration(data.getConcentration() + 10.0f);
                data.setSdtEnergy(data.getSdtEnergy() + 20);
                syncVergil(player, data);
                break;
            }

            case 3: { // Trick (teleport forward or behind a targeted enemy)
                if (data.getTrickCooldown() > 0) return;

                // The Trick cooldown is a flat 15 ticks, whatever the tier.
                data.setTrickCooldown(15);

                Vec3 eyePos = player.getEyePosition();
                Vec3 look = player.getLookAngle();
                Vec3 start = player.position();
                Vec3 dest;

                // Check for a living entity in the line of sight
                Vec3 endVec = eyePos.add(look.scale(24.0));
                // The box runs along the look ray and is inflated by 3 so entities near the ray
                // are considered; the last argument is the largest squared distance, the 24-block
                // reach of the search.
                AABB searchBox = player.getBoundingBox().expandTowards(look.scale(24.0)).inflate(3.0);
                // Returns the closest living entity other than the player whose box the 24-block
                // ray crosses within the search box, or null if there is none.
                EntityHitResult entityHit = ProjectileUtil.getEntityHitResult(
                        player, eyePos, endVec, searchBox,
                        e -> e instanceof LivingEntity && e.isAlive() && e != player, 24.0 * 24.0
                );

                if (entityHit != null && entityHit.getEntity() instanceof LivingEntity target) {
                    // Teleport behind the enemy
                    Vec3 targetPos = target.position();
                    Vec3 targetLook = target.getLookAngle();
                    // Places the player 1.5 blocks behind the target along the target's facing and
                    // 0.2 blocks up, then turns the player toward the target's eyes.
                    dest = targetPos.subtract(targetLook.scale(1.5)).add(0.0, 0.2, 0.0);
                    player.lookAt(EntityAnchorArgument.Anchor.EYES, target.getEyePosition());
                } else {
                    // Regular teleport up to 18 blocks
                    HitResult hit = level.clip(new ClipContext(eyePos, eyePos.add(look.scale(18.0)), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
                    // On a miss the clip location is the ray's end, so the destination is 17.5
                    // blocks along the look ray from the eyes.
                    dest = hit.getLocation().subtract(look.scale(0.5)); // stop slightly before obstacle
                }

                // Exit and entry soul flames
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, start.x, start.y + 0.8, start.z, 20, 0.3, 0.6, 0.3, 0.05);
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, start.x, start.y + 0.8, start.z, 10, 0.3, 0.6, 0.3, 0.1);

                player.teleportTo(dest.x, dest.y, dest.z);
                // Removes horizontal momentum and resets fall distance, so a teleport in mid-fall
                // causes no fall damage.
                player.setDeltaMovement(0.0, 0.05, 0.0);
                player.fallDistance = 0.0f;

                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, dest.x, dest.y + 0.8, dest.z, 20, 0.3, 0.6, 0.3, 0.05);
                level.playSound(null, start.x, start.y, start.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 2.0f, 1.8f);
                level.playSound(null, dest.x, dest.y, dest.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 2.0f, 1.8f);

                // Trick adds 8 concentration but no SDT energy.
                data.setConcentration(data.getConcentration() + 8.0f);
                syncVergil(player, data);
                break;
            }

            case 4: { // Mirage Blades
                if (data.getMirageBladesCooldown() > 0) return;

                data.setMirageBladesCooldown(40);

                // Gather surrounding targets
                AABB searchArea = player.getBoundingBox().inflate(24.0);
                // Every living entity other than the player within 24 blocks counts as a target.
                List<LivingEntity> enemies = level.getEntitiesOfClass(LivingEntity.class, searchArea,
                        e -> e != player && e.isAlive());

                int bladeCount = data.isSdtActive() ? 12 : 8;
                for (int i = 0; i < bladeCount; i++) {
                    // Targets are assigned round-robin, so 8 blades over 3 entities go
                    // 0,1,2,0,1,2,0,1. With no entities every blade gets a null target.
                    LivingEntity target = enemies.isEmpty() ? null : enemies.get(i % enemies.size());

                    MirageBladeEntity blade = new MirageBladeEntity(level, player, target);
                    // Spawn around the player's position in a circle formation
                    double angle = (i / (double) bladeCount) * Math.PI * 2.0;
                    double radius = 1.3;
                    double bx = player.getX() + Math.cos(angle) * radius;
                    // Each blade's height is eye level with up to ±0.2 of random jitter.
                    double by = player.getEyeY() + (player.getRandom().nextDouble() - 0.5) * 0.4;
                    double bz = player.getZ() + Math.sin(angle) * radius;

                    blade.setPos(bx, by, bz);
                    level.addFreshEntity(blade);
                }

                // Summon sounds
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.ARROW_SHOOT, SoundSource.PLAYERS, 2.0f, 1.6f);
                level.playSound(null, player.getX(), player.getY(), player.getZ(),
                        SoundEvents.AMETHYST_BLOCK_CHIME, SoundSource.PLAYERS, 2.5f, 1.9f);

                data.setConcentration(data.getConcentration() + 15.0f);
                data.setSdtEnergy(data.getSdtEnergy() + 25);
                syncVergil(player, data);
                break;
            }

            case 5: { // Judgement Cut End (JCE) -> requires tier 3 or active SDT
                if (data.getJceCooldown() > 0) return;

                // JCE needs tier 3 or active SDT; otherwise the player gets a message and the
                // cooldown is left unchanged.
                if (data.getConcentrationTier() < 3 && !data.isSdtActive()) {
                    player.sendSystemMessage(Component.translatable("message.powercraft.vergil.jce_requirement"));
                    return;
                }

                // The 360-tick cooldown is set, then 150 concentration is spent with a floor of 0,
                // so 220 drops to 70, which is tier 1.
                data.setJceCooldown(360);
                data.setConcentration(Math.max(0.0f, data.getConcentration() - 150.0f));

                // The center lies 6 blocks from the player's feet along the full look vector,
                // vertical part included.
                Vec3 center = player.position().add(player.getLookAngle().scale(6.0));
                VergilTickHandler.startJce(player, center);

                data.setSdtEnergy(data.getSdtEnergy() + 80);
                syncVergil(player, data);
                break;
            }
        }
    }

    /**
     * Writes the data back to the player's attachment, then sends it to that player's client so
     * the client view matches the server.
     */
    private static void syncVergil(ServerPlayer player, VergilData data) {
        player.setData(PowerCraftMod.VERGIL_DATA.get(), data);
        PacketDistributor.sendToPlayer(player, new ClientboundSyncVergilPayload(data));
    }
}
