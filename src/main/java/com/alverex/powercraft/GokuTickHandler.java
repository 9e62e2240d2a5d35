package com.alverex.powercraft;

import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;

@EventBusSubscriber(modid = "powercraft")
public class GokuTickHandler {

    public static void tick(ServerPlayer player) {
        // Dead or absent players are skipped so no state changes or effects are applied to them.
        if (player == null || !player.isAlive()) return;
        GokuData data = player.getData(PowerCraftMod.GOKU_DATA.get());
        if (!data.isActive()) return;

        // Cooldowns advance on every active tick, before any charging or form logic.
        data.tickCooldowns();
        GokuPacketHandler.endKamehamehaIfDrained(player, data);
        ServerLevel level = player.serverLevel();

        // Ki charging: hold the player in place and emit heavy particles
        if (data.isChargingKi()) {
            // Stop horizontal movement and damp vertical movement while charging
            player.setDeltaMovement(0.0, player.getDeltaMovement().y * 0.5, 0.0);
            // Marks velocity as changed so the server sends the new motion to the client. Without
            // it the client keeps its own movement and the freeze is not seen.
            player.hurtMarked = true;

            double px = player.getX();
            double py = player.getY();
            double pz = player.getZ();

            // Stone debris and electric spark particles scattered around the feet
            for (int i = 0; i < 4; i++) {
                double ox = (player.getRandom().nextDouble() - 0.5) * 1.8;
                double oz = (player.getRandom().nextDouble() - 0.5) * 1.8;
                level.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, net.minecraft.world.level.block.Blocks.STONE.defaultBlockState()),
                        px + ox, py + 0.1, pz + oz, 3, 0.0, 0.25, 0.0, 0.15);
                level.sendParticles(net.minecraft.core.particles.ParticleTypes.ELECTRIC_SPARK,
                        px + ox, py + 0.5, pz + oz, 2, 0.0, 0.2, 0.0, 0.1);
            }

            // Massive central flashes and sounds
            if (player.tickCount % 4 == 0) {
                level.sendParticles(ParticleTypes.FLASH, px, py + 0.1, pz, 1, 0.4, 0.1, 0.4, 0.0);
            }
            if (player.tickCount % 10 == 0) {
                level.playSound(null, px, py, pz, SoundEvents.BEACON_AMBIENT, SoundSource.PLAYERS, 1.5F, 1.6F);
            }

            // Auto-exit charging mode when ki hits max threshold
            if (data.getKi() >= 1000) {
                data.setChargingKi(false);
                level.playSound(null, px, py, pz, SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 2.5F, 1.2F);
                level.sendParticles(ParticleTypes.EXPLOSION, px, py + 1.0, pz, 2, 0.3, 0.3, 0.3, 0.0);
                GokuPacketHandler.syncGoku(player, data);
            }
        }

        // Spirit Bomb Charging Mode
        if (data.isChargingSpiritBomb()) {
            int chargeTicks = data.getSpiritBombChargeTicks();
            player.setDeltaMovement(player.getDeltaMovement().x * 0.15, 0.04, player.getDeltaMovement().z * 0.15);
            player.hurtMarked = true;

            // Sphere parameters: Sphere floats just above character (player.getY() + 3.8)
            double sphereY = player.getY() + 3.8;
            // Radius grows 0.026 blocks per charge tick and stops growing at 3.8 extra, about 146
            // ticks. For example, 100 ticks gives 0.8 + 2.6 = 3.4, and anything past 146 ticks
            // gives 4.6.
            double sphereRadius = 0.8 + Math.min(3.8, chargeTicks * 0.026);

            // Draw rays of ki orbs flying from surroundings into center
            for (int i = 0; i < 8; i++) {
                double angle = player.getRandom().nextDouble() * Math.PI * 2.0;
                double dist = 5.0 + player.getRandom().nextDouble() * 7.0;
                double mx = player.getX() + Math.cos(angle) * dist;
                double my = sphereY + (player.getRandom().nextDouble() - 0.5) * 6.0;
                double mz = player.getZ() + Math.sin(angle) * dist;

                // These values are 0.18 of the offset from each spawn point back to the player
                // column at sphere height. Farther spawns therefore get proportionally larger
                // values.
                double vx = (player.getX() - mx) * 0.18;
                double vy = (sphereY - my) * 0.18;
                double vz = (player.getZ() - mz) * 0.18;

                level.sendParticles(ParticleTypes.END_ROD, mx, my, mz, 1, vx, vy, vz, 0.05);
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, mx, my, mz, 1, vx, vy, vz, 0.05);
            }

            // Render dynamic spherical shell of soul-fire particles directly on sphere surface
            int coreParticles = 6 + (int) (sphereRadius * 3.0);
            for (int i = 0; i < coreParticles; i++) {
                double u = player.getRandom().nextDouble();
                double v = player.getRandom().nextDouble();
                double theta = u * 2.0 * Math.PI;
                // Taking acos of a uniform value in [-1, 1] spreads points evenly over the sphere
                // surface. A plain uniform angle would bunch them at the poles.
                double phi = Math.acos(2.0 * v - 1.0);

                double sx = sphereRadius * Math.sin(phi) * Math.cos(theta);
                double sy = sphereRadius * Math.sin(phi) * Math.sin(theta);
                double sz = sphereRadius * Math.cos(phi);

                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME,
                        player.getX() + sx, sphereY + sy, player.getZ() + sz,
                        1, 0.0, 0.0, 0.0, 0.0);
            }

            // Milestone effects at 40, 80 and 120 charge ticks
            if (chargeTicks == 40 || chargeTicks == 80) {
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 2.0F, 1.2F);
                level.sendParticles(ParticleTypes.FLASH, player.getX(), sphereY, player.getZ(), 2, 0.5, 0.5, 0.5, 0.0);
            } else if (chargeTicks == 120) { // 6 seconds
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 3.0F, 1.2F);
                level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 2.5F, 1.5F);
                level.sendParticles(ParticleTypes.FLASH, player.getX(), sphereY, player.getZ(), 4, 1.0, 1.0, 1.0, 0.0);
                level.sendParticles(ParticleTypes.ELECTRIC_SPARK, player.getX(), sphereY, player.getZ(), 50, 2.0, 2.0, 2.0, 0.4);
            }

            // This fires on every tick at or past 180 charge ticks, 9 seconds at 20 ticks per
            // second. Ending the charge is left to action 5.
            if (chargeTicks >= 180) {
                GokuPacketHandler.executeAction(player, 5);
            }

            // Charge state is pushed to the client every 5 ticks while charging, in addition to
            // the once-a-second sync at the end.
            if (chargeTicks % 5 == 0) {
                GokuPacketHandler.syncGoku(player, data);
            }
        }

        // In form 2 this runs every tick that a foreign projectile is inside the 3.5-block box, so
        // the player can blink repeatedly.
        if (data.getForm() == 2 && player.isAlive()) {
            net.minecraft.world.phys.AABB dodgeBox = player.getBoundingBox().inflate(3.5);
            // The player's own projectiles are excluded, so firing one does not trigger a blink.
            // Only projectiles that moved since their last tick count, so ones resting in the ground are ignored.
            java.util.List<net.minecraft.world.entity.projectile.Projectile> incomingProjectiles = level.getEntitiesOfClass(net.minecraft.world.entity.projectile.Projectile.class, dodgeBox, p -> p.isAlive() && p.getOwner() != player
                    && (p.getX() != p.xo || p.getY() != p.yo || p.getZ() != p.zo));

            if (!incomingProjectiles.isEmpty()) {
                // Blink to a random spot around the player when projectiles come near
                double angle = player.getRandom().nextDouble() * Math.PI * 2.0;
                double dist = 2.5 + player.getRandom().nextDouble() * 1.2;
                double targetX = player.getX() + Math.cos(angle) * dist;
                double targetZ = player.getZ() + Math.sin(angle) * dist;
                double targetY = player.getY();

                // Only blink when the player's body fits at the target without colliding with blocks
                if (level.noCollision(player, player.getBoundingBox().move(targetX - player.getX(), 0.0, targetZ - player.getZ()))) {
                    // Trigger pre-teleport flashes at old location
                    level.sendParticles(ParticleTypes.POOF, player.getX(), player.getY() + 0.9, player.getZ(), 10, 0.3, 0.4, 0.3, 0.05);
                    level.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 0.9, player.getZ(), 8, 0.3, 0.4, 0.3, 0.08);

                    player.teleportTo(targetX, targetY, targetZ);

                    // Trigger arrival flashes at target location
                    level.sendParticles(ParticleTypes.FLASH, targetX, targetY + 0.9, targetZ, 1, 0.0, 0.0, 0.0, 0.0);
                    level.sendParticles(ParticleTypes.END_ROD, targetX, targetY + 0.9, targetZ, 6, 0.2, 0.3, 0.2, 0.05);

                    level.playSound(null, targetX, targetY, targetZ, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.8F, 1.9F);
                    level.playSound(null, targetX, targetY, targetZ, SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 2.0F, 1.8F);
                }
            }
        }

        // No fall damage and flight always allowed while active
        player.fallDistance = 0.0F;
        if (!player.getAbilities().mayfly) {
            player.getAbilities().mayfly = true;
            player.onUpdateAbilities();
        }

        // Ki costs and recharge
        int form = data.getForm();
        if (form == 1) {
            // SSJ costs 1 ki every 10 ticks (2 ki / second)
            if (player.tickCount % 10 == 0) {
                // Clamped at 0 so ki never goes negative. The exhaustion check below relies on
                // reaching exactly 0.
                data.setKi(Math.max(0, data.getKi() - 1));
            }
        } else if (form == 2) {
            // SSJ2 costs 1 ki every 4 ticks (5 ki / second)
            if (player.tickCount % 4 == 0) {
                data.setKi(Math.max(0, data.getKi() - 1));
            }
        } else if (form == 0) {
            // Recharges +1 ki every 40 ticks (0.5 ki / second) up to 100, only when not charging ki
            if (!data.isChargingKi() && data.getKi() < 100 && player.tickCount % 40 == 0) {
                data.setKi(Math.min(100, data.getKi() + 1));
            }
        }

        // Revert to base form when ki is exhausted
        if (form > 0 && data.getKi() <= 0) {
            data.setForm(0);
            data.setKi(0);
            // Powering-down effect
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.FIRE_EXTINGUISH, SoundSource.PLAYERS, 1.8F, 0.8F);
            level.playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.BEACON_DEACTIVATE, SoundSource.PLAYERS, 1.5F, 1.2F);
            level.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, player.getX(), player.getY() + 1.0, player.getZ(), 25, 0.4, 0.6, 0.4, 0.05);
            player.sendSystemMessage(net.minecraft.network.chat.Component.translatable("message.powercraft.goku.exhausted"));
            GokuPacketHandler.syncGoku(player, data);
            // Resets the local copy so the effect block below applies base-form effects in this
            // same tick, not the form just lost.
            form = 0;
        }

        // Apply physical status effects matching form scaling
        if (form == 0) {
            // Base form: Strength I, Speed I, Jump Boost I
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 40, 0, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 40, 0, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.JUMP, 40, 0, false, false, false));
        } else if (form == 1) {
            // SSJ: Strength IV, Resistance II, Speed II, Jump Boost II, Fire Resistance
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 40, 3, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 1, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 40, 1, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.JUMP, 40, 1, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 40, 0, false, false, false));
        } else if (form == 2) {
            // SSJ2: Strength VI, Resistance III, Speed IV, Regeneration II, Fire Resistance
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 40, 5, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 40, 2, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 40, 3, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.REGENERATION, 40, 1, false, false, false));
            player.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 40, 0, false, false, false));
        }

        // Sync data back to the client every second
        if (player.tickCount % 20 == 0) {
            GokuPacketHandler.syncGoku(player, data);
        }
    }

    @SubscribeEvent
    public static void onLivingIncomingDamage(net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            GokuData data = player.getData(PowerCraftMod.GOKU_DATA.get());
            if (!data.isActive()) return;

            // Ignore Spirit Bomb hits, self-inflicted damage, and explosions while charging the Spirit Bomb
            if (event.getSource().getDirectEntity() instanceof SpiritBombEntity || 
                event.getSource().getEntity() == player ||
                (event.getSource().is(net.minecraft.tags.DamageTypeTags.IS_EXPLOSION) && data.isChargingSpiritBomb())) {
                // Cancelling drops the hit entirely, so no damage or knockback is applied.
                event.setCanceled(true);
                return;
            }

            if (data.getForm() == 2) {
                // Do not dodge absolute/bypasses_invulnerability damage (like void or generic /kill)
                if (!event.getSource().is(net.minecraft.tags.DamageTypeTags.BYPASSES_INVULNERABILITY)) {
                    event.setCanceled(true);
                    ServerLevel level = player.serverLevel();

                    // Teleport sideways to dodge the hit
                    Vec3 dodgeDir;
                    net.minecraft.world.entity.Entity attacker = event.getSource().getEntity();
                    if (attacker != null) {
                        Vec3 toAttacker = attacker.position().subtract(player.position()).normalize();
                        // Horizontal direction perpendicular to the line towards the attacker
                        dodgeDir = new Vec3(-toAttacker.z, 0, toAttacker.x).normalize();
                        if (player.getRandom().nextBoolean()) dodgeDir = dodgeDir.scale(-1.0);
                    } else {
                        // Dodge left or right of the player's facing direction
                        Vec3 look = player.getLookAngle().cross(new Vec3(0, 1, 0)).normalize();
                        dodgeDir = player.getRandom().nextBoolean() ? look.scale(-1.0) : look;
                    }

                    // Teleport distance: 2.4 blocks away sideways
                    double dodgeDistance = 2.4;
                    Vec3 newPos = player.position().add(dodgeDir.scale(dodgeDistance));

                    // Avoid teleporting into a solid block
                    if (level.getBlockState(net.minecraft.core.BlockPos.containing(newPos.x, newPos.y + 0.5, newPos.z)).isSolid()) {
                        // If sideways is blocked, shift straight up instead
                        newPos = new Vec3(player.getX(), player.getY() + 1.2, player.getZ());
                    }

                    // Trigger pre-teleport flashes at old location
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.POOF, player.getX(), player.getY() + 0.9, player.getZ(), 10, 0.2, 0.4, 0.2, 0.05);
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.END_ROD, player.getX(), player.getY() + 0.9, player.getZ(), 8, 0.2, 0.4, 0.2, 0.05);
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL_FIRE_FLAME, player.getX(), player.getY() + 0.9, player.getZ(), 6, 0.2, 0.3, 0.2, 0.02);

                    // Instantly jump/dodge to newPos
                    player.teleportTo(newPos.x, newPos.y, newPos.z);

                    // Trigger arrival flashes at target location
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.FLASH, newPos.x, newPos.y + 0.9, newPos.z, 1, 0.0, 0.0, 0.0, 0.0);
                    level.sendParticles(net.minecraft.core.particles.ParticleTypes.END_ROD, newPos.x, newPos.y + 0.9, newPos.z, 6, 0.2, 0.4, 0.2, 0.05);

                    level.playSound(null, newPos.x, newPos.y, newPos.z, SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 2.0F, 1.9F);
                    level.playSound(null, newPos.x, newPos.y, newPos.z, SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.5F, 2.0F);
                }
            }
        }
    }
}
