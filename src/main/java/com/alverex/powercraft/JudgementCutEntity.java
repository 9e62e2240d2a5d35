/*
 * A short-lived, stationary slash field that stays where it spawns. On the client it draws slash
 * particles on a spherical shell around itself. On the server it damages every living entity in a
 * cube around it, except its owner, every third tick, then bursts and removes itself at tick 18.
 * Radius and damage come from the second constructor; the type constructor keeps 3.5 and 18.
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
 * JUDGEMENT CUT — Yerinde asılı kalan kesik alanı.
 * Birkaç tick aktif kalır ve bu süre zarfında alan hasarı verir.
 */
public class JudgementCutEntity extends ThrowableProjectile {

    // Yaşam süresi — bu kadar tick sonra kaybolur (~0.9 saniye)
    private int maxLifetime = 18;

    /**
     * Half the side of the damage cube and the outer radius of the particle shell.
     */
    private float radius     = 3.5f;
    /**
     * Damage per pulse. With the 18-tick life, pulses fall on ticks 3, 6, 9, 12, 15 and 18, six in
     * all.
     */
    private float damagePerSlash = 18f;

    public JudgementCutEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        this.setNoGravity(true);   // yere düşmesin
    }

    public JudgementCutEntity(Level level, LivingEntity shooter, float radius, float damage) {
        super(PowerCraftMod.JUDGEMENT_CUT.get(), shooter, level);
        this.setNoGravity(true);
        this.radius = radius;
        this.damagePerSlash = damage;
    }

    /**
     * Nothing is synched, so radius and damage are never sent to clients.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    public void tick() {
        super.tick();

        // Sabit pozisyon — hareket yok, yerinde slash döngüsü
        this.setDeltaMovement(Vec3.ZERO);

        Vec3 pos = this.position();

        // The client only draws and returns; all sound, damage and removal logic below runs on the
        // server.
        if (level().isClientSide) {
            // Yarıçap çevresinde rastgele noktalarda kesik ve ruh alevi partikülleri
            for (int i = 0; i < 4; i++) {
                double theta = random.nextDouble() * Math.PI * 2;
                double phi = (random.nextDouble() - 0.5) * Math.PI;
                // theta is longitude, phi is latitude from −π/2 to π/2, and r is a random 60–100%
                // of radius. With a radius of 3.5, points fall between 2.1 and 3.5 blocks from the
                // center.
                double r = radius * (0.6 + random.nextDouble() * 0.4);
                double dx = r * Math.cos(phi) * Math.cos(theta);
                double dy = r * Math.sin(phi);
                double dz = r * Math.cos(phi) * Math.sin(theta);
                double sx = pos.x + dx;
                double sy = pos.y + dy + 0.5;
                double sz = pos.z + dz;
                level().addParticle(ParticleTypes.SWEEP_ATTACK, sx, sy, sz, 0, 0, 0);
                level().addParticle(ParticleTypes.SOUL_FIRE_FLAME, sx, sy, sz, 0, 0.02, 0);
            }
            return;
        }

        // İlk tick: giriş sesi
        if (tickCount == 1) {
            // Played once, on the first tick the server runs.
            level().playSound(null, pos.x, pos.y, pos.z,
                PowerCraftMod.JUDGEMENT_CUT_SLASH.get(), SoundSource.PLAYERS, 2.0f, 1.0f);
        }

        // Alan hasarı — sadece her 3 tick'te bir
        if (tickCount % 3 == 0) {
            // A cube with sides of 2 × radius, so 7 blocks for the default 3.5.
            AABB area = new AABB(
                pos.x - radius, pos.y - radius, pos.z - radius,
                pos.x + radius, pos.y + radius, pos.z + radius
            );

            Entity owner = getOwner();
            List<LivingEntity> targets = level().getEntitiesOfClass(LivingEntity.class, area,
                e -> e != owner && e.isAlive());

            for (LivingEntity target : targets) {
                if (owner instanceof Player p) {
                    target.hurt(level().damageSources().playerAttack(p), damagePerSlash);
                } else {
                    // Without a Player owner, the hit counts as magic damage.
                    target.hurt(level().damageSources().magic(), damagePerSlash);
                }
                // Hafif yukarı itme (Knockup)
                target.setDeltaMovement(0, 0.05, 0);
                // Motion is replaced with a small lift, and hurtMarked sends it to clients.
                target.hurtMarked = true;
            }

            // Plays on every pulse, even when no target was found.
            level().playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.5f, 1.8f);
        }

        // Süre doldu — kaybol
        if (tickCount >= maxLifetime) {
            // The last pulse and the end step share tick 18, so victims take one more hit just
            // before the burst.
            if (level() instanceof ServerLevel serverLevel) {
                // Son patlama efekti
                serverLevel.sendParticles(ParticleTypes.FLASH, pos.x, pos.y + 0.5, pos.z, 1, 0, 0, 0, 0);
                serverLevel.sendParticles(ParticleTypes.SONIC_BOOM, pos.x, pos.y + 0.5, pos.z, 1, 0, 0, 0, 0);
                serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, pos.x, pos.y + 0.5, pos.z, 20, 0.5, 0.5, 0.5, 0.1);
            }
            level().playSound(null, pos.x, pos.y, pos.z,
                SoundEvents.IRON_TRAPDOOR_OPEN, SoundSource.PLAYERS, 2.0f, 2.0f); // Bitiş sesi
            // Only the server copy reaches this; the client copy returned earlier.
            discard();
        }
    }
}
