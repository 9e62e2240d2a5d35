/*
 * Implements a short-lived dragon projectile with no gravity. For a Player owner, it stays pinned
 * in front of that player for its first 25 ticks and is carried along their look direction. On
 * each tick the client only spawns particles and returns. The server finds living entities around
 * the dragon, then damages, launches and explodes at each one once. The UUID set is the only state
 * kept across ticks and blocks repeat hits, and from tick 30 the server plays a final burst and
 * removes the entity.
 */
package com.alverex.powercraft;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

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
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class RyukenDragonEntity extends ThrowableProjectile {

    /**
     * UUIDs of entities this dragon has already struck; an entity still in range on later ticks is
     * filtered out, so each is damaged at most once per projectile.
     */
    private final Set<UUID> damagedEntities = new HashSet<>();

    /**
     * Builds the dragon with no shooter; like the shooter constructor it turns gravity off, so
     * motion comes only from the velocity set in tick and the parent's movement.
     */
    public RyukenDragonEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
    }

    /**
     * Passes the shooter to the parent as owner, which tick later reads for following, for
     * exemption from hits and for choosing the damage source.
     */
    public RyukenDragonEntity(Level level, LivingEntity shooter) {
        super(PowerCraftMod.RYUKEN_DRAGON.get(), shooter, level);
        this.setNoGravity(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {}

    @Override
    public void tick() {
        // The parent tick runs first, so the position and velocity written below override what
        // that step produced for this tick.
        super.tick();
        Entity owner = this.getOwner();

        // 1. ربط التنين باللاعب خلال أول 25 نبضة
        if (owner instanceof Player player) {
            // While tickCount is 0 to 24 the dragon is re-anchored every tick, 0.8 blocks ahead of
            // the player horizontally and 0.2 above their feet, with velocity 1.8 times the look
            // vector; a level look of (0, 0, 1) puts it at z+0.8 moving 1.8 per tick.
            if (player.isAlive() && this.tickCount < 25) {
                Vec3 look = player.getLookAngle();
                this.setPos(player.getX() + look.x * 0.8, player.getY() + 0.2, player.getZ() + look.z * 0.8);
                this.setYRot(player.getYRot());
                this.setXRot(player.getXRot());
                this.setDeltaMovement(look.scale(1.8));
            }
        }

        // 2. الجهة العميلة (CLIENT): إنشاء تأثير التنين الأسطوري
        if (this.level().isClientSide) {
            Vec3 pos = this.position();
            // Four random points inside a cube of side 2.2 centred on the dragon each get a rising
            // totem particle and a flame particle.
            for (int i = 0; i < 4; i++) {
                double ox = (this.random.nextDouble() - 0.5) * 2.2;
                double oy = (this.random.nextDouble() - 0.5) * 2.2;
                double oz = (this.random.nextDouble() - 0.5) * 2.2;
                this.level().addParticle(ParticleTypes.TOTEM_OF_UNDYING, pos.x + ox, pos.y + oy, pos.z + oz, 0, 0.05, 0);
                this.level().addParticle(ParticleTypes.FLAME, pos.x + ox, pos.y + oy, pos.z + oz, 0, 0.02, 0);
            }
            // Flash and spark are added only on every third tick (0, 3, 6, ...).
            if (this.tickCount % 3 == 0) {
                this.level().addParticle(ParticleTypes.FLASH, pos.x, pos.y + 0.5, pos.z, 0, 0, 0);
                this.level().addParticle(ParticleTypes.ELECTRIC_SPARK, pos.x, pos.y + 0.5, pos.z, 0, 0.1, 0);
            }
            // The client stops here, so damage and removal below run only on the server.
            return;
        }

        // 3. الجهة الأصلية (SERVER): نظام الرماية والضرر الشامل المبسط والبطولي
        AABB dragonBox = this.getBoundingBox().inflate(3.5, 2.5, 3.5);
        // The box grows 3.5 blocks on each horizontal side and 2.5 vertically; the filter drops
        // the owner, dead entities and anything already in damagedEntities.
        List<LivingEntity> targets = this.level().getEntitiesOfClass(LivingEntity.class, dragonBox, e -> e != owner && e.isAlive() && !damagedEntities.contains(e.getUUID()));

        for (LivingEntity target : targets) {
            // Recorded before damage is dealt, so a target that survives is still never hit again
            // by this dragon.
            damagedEntities.add(target.getUUID());

            // ضرر مقدر حسب شكل جوكو الروح
            float damage = 85.0F;
            // Damage follows the owner's form: form 1 gives 110, form 2 gives 150 and any other
            // form keeps 85; a non-player owner deals 85 as a mob attack.
            if (owner instanceof Player player) {
                com.alverex.powercraft.GokuData data = player.getData(PowerCraftMod.GOKU_DATA.get());
                if (data.getForm() == 1) damage = 110.0F;
                else if (data.getForm() == 2) damage = 150.0F;
                target.hurt(this.level().damageSources().playerAttack(player), damage);
            } else {
                target.hurt(this.level().damageSources().mobAttack((LivingEntity) owner), damage);
            }

            // هزة عنيفة في المكان ودفع الأعداء للأعلى في الهواء
            target.setDeltaMovement(this.getLookAngle().scale(2.0).add(0, 1.1, 0));
            // The target's velocity was replaced with twice the dragon's facing plus 1.1 upward,
            // so facing (1, 0, 0) gives (2, 1.1, 0); this flag makes the server send that velocity
            // to clients.
            target.hurtMarked = true;

            // إطلاق انفجار عند التصادم
            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, target.getX(), target.getY() + 1.0, target.getZ(), 1, 0, 0, 0, 0);
                serverLevel.sendParticles(ParticleTypes.SONIC_BOOM, target.getX(), target.getY() + 1.0, target.getZ(), 1, 0, 0, 0, 0);
            }
            this.level().playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 2.5f, 1.0f);
        }

        // إذا انتهى أمد طيران التنين نفجر انفجاراً هائلاً في المكان
        if (this.tickCount >= 30) {
            // Reached on tick 30, five ticks after the player stops steering it; the burst and
            // growl play once, because discard ends further ticks.
            if (this.level() instanceof ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, this.getX(), this.getY() + 1.0, this.getZ(), 2, 0.5, 0.5, 0.5, 0);
                serverLevel.sendParticles(ParticleTypes.TOTEM_OF_UNDYING, this.getX(), this.getY() + 1.0, this.getZ(), 60, 1.5, 1.5, 1.5, 0.4);
            }
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.PLAYERS, 3.0f, 1.2f);
            this.discard();
        }
    }

    /**
     * Adds nothing to the parent hit handling; the only removal this class performs is the tick-30
     * discard.
     */
    @Override
    protected void onHit(HitResult result) {
        super.onHit(result);
    }
}
