/*
 * A stationary, box-shaped area effect. Once created it stays in place and, on even ticks below
 * 18, damages every living entity in its box except its owner. At tick 24 it deals a heavy final
 * hit to the same box, plays effects and removes itself. Damage runs only on the server.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * JUDGEMENT CUT END — Yerinde duran kutu biçimli AoE efekt entity'si.
 * Alan içinde her 2 tick'te hasar verir, süre sonunda ağır bir final patlaması yapar.
 */
public class JudgementCutEndEntity extends ThrowableProjectile {

    /**
     * Tick at which the final burst fires and the entity is discarded.
     */
    private int maxLifetime = 24;
    /**
     * Half-width of the box on X and Z, also scaled for height. It stays at 18 unless the size
     * constructor sets it.
     */
    private float cubeSize = 18f;

    public JudgementCutEndEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        // Without this, ThrowableProjectile gravity would pull the effect down.
        this.setNoGravity(true);
    }

    public JudgementCutEndEntity(Level level, LivingEntity shooter, float size) {
        super(PowerCraftMod.JUDGEMENT_CUT_END.get(), shooter, level);
        this.setNoGravity(true);
        this.cubeSize = size;
    }

    /**
     * No synched fields are defined, so cubeSize is never sent to clients.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    public float getCubeSize() {
        return cubeSize;
    }

    @Override
    public void tick() {
        super.tick();

        // Motion is zeroed after super.tick, so any velocity the entity had is spent at most once
        // and it stays put from then on.
        this.setDeltaMovement(Vec3.ZERO);
        Vec3 pos = this.position();

        // Sürekli küçük hasar salınımı (her 2 tick'te)
        if (!level().isClientSide && tickCount % 2 == 0 && tickCount < 18) {
            // The box is lopsided vertically: with size 18 it spans 36 blocks on X and Z but only
            // from 9 below the center to 14.4 above it.
            AABB area = new AABB(
                    pos.x - cubeSize, pos.y - cubeSize * 0.5, pos.z - cubeSize,
                    pos.x + cubeSize, pos.y + cubeSize * 0.8, pos.z + cubeSize);

            Entity owner = getOwner();
            List<LivingEntity> victims = level().getEntitiesOfClass(LivingEntity.class, area,
                    e -> e != owner && e.isAlive());
            for (LivingEntity v : victims) {
                if (owner instanceof Player p) {
                    v.hurt(level().damageSources().playerAttack(p), 18f);
                } else {
                    // Without a player owner the pulses fall back to magic damage; the final burst
                    // below has no such fallback.
                    v.hurt(level().damageSources().magic(), 18f);
                }
                // Hafif knockback
                v.setDeltaMovement(0, 0.08, 0);
                // The velocity is replaced outright, not added to, and hurtMarked makes the server
                // push the new motion to clients.
                v.hurtMarked = true;
            }
        }

        if (tickCount >= maxLifetime) {
            // Final patlama — çok güçlü AoE
            if (level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.FLASH, pos.x, pos.y + 1, pos.z, 2, 0, 0, 0, 0);
                serverLevel.sendParticles(ParticleTypes.SONIC_BOOM, pos.x, pos.y + 1, pos.z, 3, 0.5, 0.5, 0.5, 0);
                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, pos.x, pos.y + 1, pos.z,
                        30, 2.0, 1.5, 2.0, 0.1);

                // Final hasar — dev küp içindeki herkese çok ağır
                AABB area = new AABB(
                        pos.x - cubeSize, pos.y - cubeSize * 0.5, pos.z - cubeSize,
                        pos.x + cubeSize, pos.y + cubeSize * 0.8, pos.z + cubeSize);
                Entity owner = getOwner();
                List<LivingEntity> finalVictims = serverLevel.getEntitiesOfClass(LivingEntity.class, area,
                        e -> e != owner && e.isAlive());
                for (LivingEntity v : finalVictims) {
                    if (owner instanceof Player p) {
                        // Only a Player owner makes the 110 damage land; any other owner leaves
                        // victims with just the launch below.
                        v.hurt(serverLevel.damageSources().playerAttack(p), 110f);
                    }
                    v.setDeltaMovement(0, 0.85, 0);
                    v.hurtMarked = true;
                }
            }

            // The sounds and discard sit outside the server check, so this end step also runs on
            // the client copy, where particles and damage are skipped.
            level().playSound(null, pos.x, pos.y, pos.z,
                    SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 3.0f, 1.3f);
            level().playSound(null, pos.x, pos.y, pos.z,
                    SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 3.0f, 1.5f);

            discard();
        }
    }
}
