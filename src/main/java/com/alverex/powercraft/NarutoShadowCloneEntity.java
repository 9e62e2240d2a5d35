package com.alverex.powercraft;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * A shadow clone of Naruto. It stays near its owner, fights the owner's enemies and nearby
 * monsters, and goes up in smoke after its lifetime or at the first hit it takes.
 */
public class NarutoShadowCloneEntity extends PathfinderMob {
    /**
     * Synced so the renderer can draw the owner's look on the client.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID =
            SynchedEntityData.defineId(NarutoShadowCloneEntity.class, EntityDataSerializers.OPTIONAL_UUID);

    /**
     * 400 ticks is 20 seconds, twice the skill's 200-tick cooldown.
     */
    private static final int LIFETIME = 400;

    /**
     * Saved as LifeTicks, so a reloaded clone keeps its age toward LIFETIME.
     */
    private int lifeTicks = 0;

    public NarutoShadowCloneEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
    }

    /**
     * These attributes must be registered for the entity type (PowerCraftMod.registerAttributes)
     * before a clone can exist.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.36)
                .add(Attributes.ATTACK_DAMAGE, 8.0)
                .add(Attributes.FOLLOW_RANGE, 24.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Empty until setOwner or the saved tag fills it. A clone with no owner dispels on its
        // first server tick.
        builder.define(OWNER_UUID, Optional.empty());
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // 1.3 is the chase speed multiplier. The true makes it keep chasing a target it cannot
        // see.
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.3, true));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
        // Picks the nearest monster it can see. setTarget below still decides what it accepts.
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Monster.class, true));
    }

    public void setOwner(Player owner) {
        // Passing null clears the owner.
        this.entityData.set(OWNER_UUID, owner != null ? Optional.of(owner.getUUID()) : Optional.empty());
    }

    public Optional<UUID> getOwnerUUID() {
        return this.entityData.get(OWNER_UUID);
    }

    @Override
    public void setTarget(LivingEntity target) {
        // Never turns on players (its owner included) or on fellow clones.
        if (target instanceof Player || target instanceof NarutoShadowCloneEntity) return;
        // Every source of targets goes through here, the goals and the owner's fight in tick()
        // alike, so the filter covers them all.
        super.setTarget(target);
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (this.isInvulnerableTo(source)) return false;
        // The owner's own attacks and his other clones pass through.
        if (source.getEntity() instanceof NarutoShadowCloneEntity) return false;
        // Compares the attacker's UUID with the synced owner UUID.
        if (source.getEntity() != null && getOwnerUUID().isPresent()
                && getOwnerUUID().get().equals(source.getEntity().getUUID())) return false;
        // Any other hit dispels the clone at once.
        if (!this.level().isClientSide) {
            dispel();
        }
        // Returns true without touching health, so the clone never dies from damage. On the server
        // every hit that gets this far ends in dispel().
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        // Lifetime, owner and targeting run on the server only, and not once super.tick() has
        // removed the clone.
        if (this.level().isClientSide || this.isRemoved()) return;

        lifeTicks++;
        // Example: a clone spawned 399 ticks ago dispels on this tick. A reloaded clone goes on
        // from its saved count.
        if (lifeTicks >= LIFETIME) {
            dispel();
            return;
        }

        ServerPlayer owner = null;
        if (getOwnerUUID().isPresent() && this.level() instanceof ServerLevel sl) {
            // Looked up by UUID every tick, so an owner who has left the server is not found and
            // the clone dispels.
            owner = sl.getServer().getPlayerList().getPlayer(getOwnerUUID().get());
        }
        // A clone without its owner in this level has no chakra to stay on.
        if (owner == null || !owner.isAlive() || owner.level() != this.level()) {
            dispel();
            return;
        }

        // Take up the owner's fight first: whom he hit, then whoever hit him.
        if (this.getTarget() == null || !this.getTarget().isAlive()) {
            LivingEntity enemy = owner.getLastHurtMob();
            LivingEntity attacker = owner.getLastHurtByMob();
            // Leaves this clone out when the owner's last hit landed on it.
            if (enemy != null && enemy.isAlive() && enemy != this) {
                this.setTarget(enemy);
            } else if (attacker != null && attacker.isAlive()) {
                this.setTarget(attacker);
            }
        }
        // With nothing to fight it keeps within 6 blocks of the owner.
        if (this.getTarget() == null && this.distanceToSqr(owner) > 6.0 * 6.0) {
            // 1.2 is the walking speed multiplier toward the owner.
            this.getNavigation().moveTo(owner, 1.2);
        }
    }

    /**
     * The puff of smoke a shadow clone vanishes in.
     */
    private void dispel() {
        if (this.level() instanceof ServerLevel sl) {
            // The smoke starts 1 block above the feet, around the middle of the body.
            sl.sendParticles(ParticleTypes.POOF, this.getX(), this.getY() + 1.0, this.getZ(), 25, 0.4, 0.6, 0.4, 0.05);
            sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, this.getX(), this.getY() + 1.0, this.getZ(), 10, 0.3, 0.5, 0.3, 0.02);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.CHICKEN_EGG, SoundSource.PLAYERS, 1.0f, 0.7f);
        }
        // discard() removes the clone without dying, so there is no death animation and no drops.
        this.discard();
    }

    /**
     * A clone leaves nothing behind.
     */
    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean hitByPlayer) {
    }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // Written only when an owner is set. readAdditionalSaveData leaves the owner empty when
        // the key is missing.
        getOwnerUUID().ifPresent(uuid -> compound.putUUID("CloneOwnerUUID", uuid));
        compound.putInt("LifeTicks", lifeTicks);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        if (compound.hasUUID("CloneOwnerUUID")) {
            this.entityData.set(OWNER_UUID, Optional.of(compound.getUUID("CloneOwnerUUID")));
        }
        // A missing key reads as 0, which starts the lifetime over.
        this.lifeTicks = compound.getInt("LifeTicks");
    }
}
