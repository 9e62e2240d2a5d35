/*
 * Implements a gravity-free projectile that, on every server tick, damages, ignites and pushes
 * each living entity in a box inflated by 3.2 blocks. It spares its owner and any
 * SummonedGojoEntity or SummonedGokuEntity. When the owner is a SummonedGojoEntity, the player
 * owning that summon is looked up each tick and spared as well. The client side only spawns
 * particles pulled toward the centre. After tick 120 the server plays a purple shockwave and
 * discards the entity.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;

import org.joml.Vector3f;

public class SafeHollowPurpleEntity extends ThrowableProjectile {

    public SafeHollowPurpleEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
    }

    /**
     * Stores the shooter as owner; damageEntitiesInPath reads it to exempt the owner and, for a
     * summoned Gojo, the player behind it.
     */
    public SafeHollowPurpleEntity(Level level, LivingEntity shooter) {
        super(PowerCraftMod.SAFE_HOLLOW_PURPLE.get(), shooter, level);
        this.setNoGravity(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    public void tick() {
        // The parent tick moves the projectile first, so damage on the server uses this tick's new
        // position.
        super.tick();

        // 1. الجهة العميلة (CLIENT): إنشاء تأثير سحب مادي للأشعة والسواد
        if (this.level().isClientSide) {
            spawnParticles();
        } else {
            // 2. الجهة الأصلية (SERVER): تفعيل أضرار الشعاع وتطبيق أوامر الأمان على الأصدقاء
            damageEntitiesInPath();

            // إتلاف بعد 6 ثوانٍ من الإطلاق
            if (this.tickCount > 120) {
                // Runs on the first server tick where tickCount exceeds 120, which is tick 121;
                // discard then stops any further ticks.
                detonateShockwave();
                this.discard();
            }
        }
    }

    private void spawnParticles() {
        double x = this.getX();
        double y = this.getY();
        double z = this.getZ();

        // محاكاة قوة جذب ثقالي هائل تسحب الجزيئات نحو المركز
        for (int i = 0; i < 6; i++) {
            // Each offset lies within ±0.8 on every axis, and the particle velocity is minus half
            // the offset, so particles drift inward; an offset of (0.6, 0, -0.4) moves at (-0.3,
            // 0, 0.2).
            double ox = (this.random.nextDouble() - 0.5) * 1.6;
            double oy = (this.random.nextDouble() - 0.5) * 1.6;
            double oz = (this.random.nextDouble() - 0.5) * 1.6;

            this.level().addParticle(ParticleTypes.PORTAL, x + ox, y + oy, z + oz, -ox * 0.5, -oy * 0.5, -oz * 0.5);
        }
        // نواة مظلمة تبتلع الضوء
        this.level().addParticle(ParticleTypes.DRAGON_BREATH, x, y, z, 0, 0, 0);
    }

    private void damageEntitiesInPath() {
        double radius = 3.2D;
        // Passing this excludes the projectile itself; earlier hits are not recorded, so an entity
        // that stays in range is struck again on every tick.
        List<Entity> list = this.level().getEntities(this, this.getBoundingBox().inflate(radius));
        Entity owner = this.getOwner();

        // معرف اللاعب الصاحب الحقيقي للتكتيك لإعفائه تحت أي ظرف
        LivingEntity summonerPlayer = null;
        // Resolves the summon's owner UUID to an online player, on the server only; with no UUID
        // or no matching player, summonerPlayer stays null and only the other exemptions apply.
        if (owner instanceof com.alverex.powercraft.SummonedGojoEntity sge) {
            summonerPlayer = sge.getOwnerUUID()
                    .filter(u -> this.level() instanceof ServerLevel)
                    .map(u -> ((ServerLevel)this.level()).getServer().getPlayerList().getPlayer(u))
                    .orElse(null);
        }

        for (Entity e : list) {
            // مننع ايذاء أو إصابة المالك، واللاعب الصاحب، والكيانات التعاونية المختصة
            if (e != owner && e != summonerPlayer && !(e instanceof com.alverex.powercraft.SummonedGojoEntity) && !(e instanceof com.alverex.powercraft.SummonedGokuEntity)) {
                // Entities that are not living, or are dead, are passed over without effect.
                if (e instanceof LivingEntity living && e.isAlive()) {
                    // تطبيق ضرر سحري وإشعال في الأعداء فقط
                    living.hurt(this.damageSources().magic(), 24.0f);
                    living.setRemainingFireTicks(60);

                    // دفع الهدف باتجاه حركة المقذوف
                    living.setDeltaMovement(living.getDeltaMovement().add(this.getDeltaMovement().scale(0.3).add(0, 0.2, 0)));
                    // Adds 30% of the projectile's velocity plus 0.2 upward to the target's own,
                    // so projectile velocity (2, 0, 0) adds (0.6, 0.2, 0); the flag sends the new
                    // velocity to clients.
                    living.hurtMarked = true;
                }
            }
        }
    }

    private void detonateShockwave() {
        // Particles go out only through a server level, while the sound below is played either
        // way.
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, this.getX(), this.getY(), this.getZ(), 3, 0, 0, 0, 0);
            // موجة تمدد بنفسجي محظور
            DustParticleOptions purpleDust =
                    new DustParticleOptions(new Vector3f(0.7f, 0.0f, 1.0f), 2.5f);
            for (int i = 0; i < 32; i++) {
                // Gives 32 evenly spaced angles 11.25 degrees apart, so i = 8 gives a = π/2, vx ≈
                // 0 and vz = 0.7; each pair is passed as the x and z spread arguments of
                // sendParticles.
                double a = i * Math.PI * 2 / 32;
                double vx = Math.cos(a) * 0.7;
                double vz = Math.sin(a) * 0.7;
                serverLevel.sendParticles(purpleDust, this.getX(), this.getY() + 0.5, this.getZ(), 3, vx, 0.05, vz, 0.4);
                serverLevel.sendParticles(ParticleTypes.PORTAL, this.getX(), this.getY() + 0.5, this.getZ(), 2, vx, 0.05, vz, 0.2);
            }
        }
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.5f, 0.7f);
    }

}
