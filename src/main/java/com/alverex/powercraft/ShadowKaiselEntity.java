/*
 * Rideable flying shadow mount built on the phantom. A player mounts it through mobInteract;
 * travel then steers it from the rider's rotation and forward input, and a rider's swing, seen in
 * aiStep or travel, fires shootShadowBreath on the server. hurt, setTarget, canAttack and the
 * added target goal share one friend-or-foe rule: players, IShadowMob entities and entities whose
 * custom name contains the listed markers are never targeted or attacked, and damage they cause is
 * ignored. An owner UUID is kept beside this and survives saves under a single NBT key.
 */
package com.alverex.powercraft;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Phantom;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * GÖLGE KAİSEL:
 * Üzerine binilerek uçurulabilen ve nefesiyle önündeki düşmanlara hasar verip
 * onları tutuşturan bir gölge varlığıdır.
 */
public class ShadowKaiselEntity extends Phantom implements IShadowMob {

    public ShadowKaiselEntity(EntityType<? extends Phantom> type, Level level) {
        super(type, level);
        this.setCustomName(Component.translatable("entity.powercraft.shadow_kaisel").withStyle(
                ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
        this.setCustomNameVisible(true);
        // Marks the mob persistent, so it is not despawned for being far from players.
        this.setPersistenceRequired();
        // Phantom size scales its bounding box, so size 3 gives a bigger body than the default
        // size 0.
        this.setPhantomSize(3);
        // A duration of 999999 ticks is about 13.9 hours of game time at 20 ticks per second, so
        // the effect lasts for practical purposes. Amplifier 3 is Strength IV.
        this.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 999999, 3));
        this.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 999999, 2));
        // The two trailing false flags make the effect non-ambient and hide its particles.
        this.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 999999, 0, false, false));
        this.addEffect(new MobEffectInstance(MobEffects.GLOWING, 999999, 0));
    }

    /**
     * An empty body drops nothing in the custom death loot step.
     */
    protected void dropCustomDeathLoot(ServerLevel level, net.minecraft.world.damagesource.DamageSource source, boolean hitByPlayer) {
        // Hiçbir item düşürme
    }

    @Override
    public boolean isSunBurnTick() {
        // Phantoms normally catch fire in daylight; returning false removes that.
        return false;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Ridden movement runs on the rider's client, so the breath is triggered here on the server.
        if (!this.level().isClientSide && this.isAlive()
                && this.getControllingPassenger() instanceof net.minecraft.world.entity.player.Player rider
                && rider.swinging) {
            this.shootShadowBreath(rider);
        }
        // Fire is put out on every tick, so burning from any source is cleared on the next tick.
        if (this.isOnFire()) {
            this.clearFire();
        }
    }

    @Override
    public net.minecraft.world.InteractionResult mobInteract(net.minecraft.world.entity.player.Player player,
                                                             net.minecraft.world.InteractionHand hand) {
        // Any player who interacts, with either hand, is mounted on the server. The client returns
        // sidedSuccess(true), which is SUCCESS, so the hand swings without the client changing
        // riding state itself.
        if (!this.level().isClientSide) {
            player.startRiding(this);
            player.sendSystemMessage(Component.translatable("message.powercraft.kaisel_mount"));
            return net.minecraft.world.InteractionResult.SUCCESS;
        }
        return net.minecraft.world.InteractionResult.sidedSuccess(this.level().isClientSide);
    }

    @Override
    public net.minecraft.world.entity.LivingEntity getControllingPassenger() {
        // Only the first passenger counts. A non-living passenger gives null, which sends travel
        // back to the phantom's own flight.
        return this.getFirstPassenger() instanceof net.minecraft.world.entity.LivingEntity
                ? (net.minecraft.world.entity.LivingEntity) this.getFirstPassenger() : null;
    }

    @Override
    public void travel(Vec3 travelVector) {
        // The ridden branch applies only when the controlling passenger is a player. Otherwise
        // super.travel runs the normal phantom movement.
        if (this.isAlive() && this.isVehicle() && this.getControllingPassenger() instanceof net.minecraft.world.entity.player.Player passenger) {
            this.setYRot(passenger.getYRot());
            // yRotO is set to the new yaw so the turn is not interpolated from last tick's
            // heading.
            this.yRotO = this.getYRot();
            // Pitch is halved so the body tilts less than the rider's view. A rider looking 60°
            // down gives the mount 30°.
            this.setXRot(passenger.getXRot() * 0.5F);
            this.setRot(this.getYRot(), this.getXRot());
            this.yBodyRot = this.getYRot();
            this.yHeadRot = this.yBodyRot;

            // zza is the rider's forward input, and only its sign is used. Speed is fixed at 0.65
            // blocks per tick, however forward is pressed.
            float forward = passenger.zza;
            double speed = 0.65D;

            Vec3 look = passenger.getLookAngle();
            double yVel = look.y * speed;
            // Looking more than 15° up forces a climb of at least 0.4. For example, at pitch -30
            // look.y is 0.5, so yVel is 0.325, and the floor raises it to 0.4.
            if (passenger.getXRot() < -15.0F) {
                yVel = Math.max(yVel, 0.4D);
            }

            if (forward > 0.0F) {
                this.setDeltaMovement(
                        look.x * speed,
                        yVel,
                        look.z * speed
                );
            } else {
                // With no forward input, including backward input, velocity is zeroed, so the
                // mount hovers where it is.
                this.setDeltaMovement(0, 0, 0);
            }

            if (passenger.swinging) {
                this.shootShadowBreath(passenger);
            }

            // The velocity just set is applied directly through move, without the phantom's own
            // travel logic.
            this.move(net.minecraft.world.entity.MoverType.SELF, this.getDeltaMovement());
        } else {
            super.travel(travelVector);
        }
    }

    public void shootShadowBreath(net.minecraft.world.entity.player.Player passenger) {
        // Only the server spawns particles, plays the sound and deals damage. Client calls do
        // nothing.
        if (this.level().isClientSide) return;

        Vec3 look = passenger.getLookAngle();
        // The breath origin is 2.5 blocks along the rider's look, raised 1 block. A rider at
        // (0,64,0) looking level due south gives (0,65,2.5).
        Vec3 mouthPos = this.position().add(look.scale(2.5)).add(0, 1.0D, 0);

        if (this.level() instanceof ServerLevel serverLevel) {
            // The server broadcasts these particles to nearby clients: 40 dragon-breath particles
            // spread 0.8 on each axis.
            serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.DRAGON_BREATH,
                    mouthPos.x, mouthPos.y, mouthPos.z, 40, 0.8D, 0.8D, 0.8D, 0.15D);
            serverLevel.sendParticles(net.minecraft.core.particles.ParticleTypes.REVERSE_PORTAL,
                    mouthPos.x, mouthPos.y, mouthPos.z, 30, 0.5D, 0.5D, 0.5D, 0.1D);

            // A null player sends the growl to every nearby listener, the rider included.
            serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(),
                    SoundEvents.ENDER_DRAGON_GROWL, SoundSource.PLAYERS, 1.2F, 1.2F);
        }

        // The hit box is a 7-block cube centred on the mouth. Entities from about 1 to 6 blocks
        // ahead of the mob's position along the look direction are reached.
        AABB targetBox = new AABB(mouthPos.subtract(3.5, 3.5, 3.5), mouthPos.add(3.5, 3.5, 3.5));
        for (net.minecraft.world.entity.LivingEntity entity : this.level().getEntitiesOfClass(
                net.minecraft.world.entity.LivingEntity.class, targetBox)) {
            // The mount, its rider and shadow mobs are spared, and so are entities named with the
            // Gölge marker. Other players are not excluded by this filter.
            if (entity != this && entity != passenger && !(entity instanceof IShadowMob)) {
                if (entity.getCustomName() == null || !entity.getCustomName().getString().contains("Gölge")) {
                    // Deals 28 damage credited to this mob as a mob attack, then sets 100 ticks (5
                    // seconds) of fire.
                    entity.hurt(this.damageSources().mobAttack(this), 28.0F);
                    entity.setRemainingFireTicks(100);
                }
            }
        }
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Builds on the generic mob attributes. Strength IV and Speed III from the constructor's
        // effects stack on the attack damage and movement speed set here.
        return Mob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 130.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.40D)
                .add(Attributes.ATTACK_DAMAGE, 18.0D)
                .add(Attributes.ARMOR, 14.0D);
    }

    @Override
    protected void registerGoals() {
        // The phantom's own goals stay, and a nearest-target goal is added at priority 1. Its
        // random interval is 10 and mustSee is true, so only visible living entities that pass the
        // predicate are picked.
        super.registerGoals();
        this.targetSelector.addGoal(1, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(this,
                net.minecraft.world.entity.LivingEntity.class, 10, true, false,
                (net.minecraft.world.entity.LivingEntity t) -> t != this && !(t instanceof net.minecraft.world.entity.player.Player) && !(t instanceof IShadowMob) &&
                        (t.getCustomName() == null || (!t.getCustomName().getString().contains("Gölge") && !t.getCustomName().getString().contains("KOMUTAN")))));
    }

    @Override
    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Returning false cancels the damage. getEntity is the causing entity, so a shooter's
        // arrow also counts as the shooter. Sources with no entity, such as falls, reach
        // super.hurt.
        if (source.getEntity() instanceof net.minecraft.world.entity.player.Player || source.getEntity() instanceof IShadowMob) return false;
        if (source.getEntity() != null && source.getEntity().getCustomName() != null) {
            String name = source.getEntity().getCustomName().getString();
            if (name.contains("Gölge") || name.contains("KOMUTAN")) return false;
        }
        return super.hurt(source, amount);
    }

    @Override
    public void setTarget(net.minecraft.world.entity.LivingEntity target) {
        // An excluded target becomes null instead of being ignored, so any current target is also
        // dropped.
        if (target instanceof net.minecraft.world.entity.player.Player || target instanceof IShadowMob) {
            super.setTarget(null);
            return;
        }
        if (target != null && target.getCustomName() != null) {
            String name = target.getCustomName().getString();
            if (name.contains("Gölge") || name.contains("KOMUTAN")) {
                super.setTarget(null);
                return;
            }
        }
        super.setTarget(target);
    }

    @Override
    public boolean canAttack(net.minecraft.world.entity.LivingEntity target) {
        // Goals that ask canAttack reject the same entities that setTarget refuses.
        if (target instanceof net.minecraft.world.entity.player.Player || target instanceof IShadowMob) return false;
        if (target != null && target.getCustomName() != null) {
            String name = target.getCustomName().getString();
            if (name.contains("Gölge") || name.contains("KOMUTAN")) return false;
        }
        return super.canAttack(target);
    }

    // --- DOST HAYVAN (SAHİPLİK) SİSTEMİ ---
    private java.util.UUID ownerUUID;

    @Override
    public java.util.UUID getOwnerUUID() { return ownerUUID; }

    @Override
    public void setOwnerUUID(java.util.UUID ownerUUID) { this.ownerUUID = ownerUUID; }

    @Override
    public String getShadowUnitKey() { return "kaisel"; }

    @Override
    public void addAdditionalSaveData(net.minecraft.nbt.CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // The UUID is written only when an owner is set. readAdditionalSaveData reads it only if
        // present, so an ownerless mob stays ownerless after reload.
        if (this.ownerUUID != null) {
            compound.putUUID("ShadowOwnerUUID", this.ownerUUID);
        }
    }

    @Override
    public void readAdditionalSaveData(net.minecraft.nbt.CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        if (compound.hasUUID("ShadowOwnerUUID")) {
            this.ownerUUID = compound.getUUID("ShadowOwnerUUID");
        }
    }
}
