/*
 * A short-lived spike that hits living entities once each, near the point where it stands. The
 * player constructor stores the owner's UUID and the damage in synched data. tick plays the
 * eruption sounds on tick 1 and spawns ink particles on the client. On the server during ticks 1
 * to 6, it damages and launches each new living entity in an enlarged box. It removes itself at
 * tick 25. The owner and the damage are saved under Owner and Damage, but the set of hit targets
 * is not.
 */
package com.alverex.powercraft;

import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * A spike that erupts from the ground, damaging and launching living entities around it
 * during its first ticks, then disappears.
 */
public class SymbioteSpikeEntity extends Entity {

    /**
     * Synched so that client copies also see the owner; it is empty until setOwnerUUID is called.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.defineId(SymbioteSpikeEntity.class, EntityDataSerializers.OPTIONAL_UUID);
    /**
     * The default of 26.0 from defineSynchedData applies unless the constructor or a loaded tag
     * sets another value.
     */
    private static final EntityDataAccessor<Float> DAMAGE = SynchedEntityData.defineId(SymbioteSpikeEntity.class, EntityDataSerializers.FLOAT);

    /**
     * UUIDs already struck, so each entity is hit once even though the damage window lasts six
     * ticks. It is held only in memory.
     */
    private final Set<UUID> hitTargets = new HashSet<>();

    public SymbioteSpikeEntity(EntityType<?> type, Level level) {
        super(type, level);
        // With block collision and gravity both off, the spike stays exactly where it was placed.
        this.noPhysics = true; // No block collision
        this.setNoGravity(true);
    }

    /**
     * owner must not be null, because its UUID is read right away.
     */
    public SymbioteSpikeEntity(Level level, Player owner, double x, double y, double z, float damage) {
        this(PowerCraftMod.SYMBIOTE_SPIKE.get(), level);
        this.setOwnerUUID(owner.getUUID());
        this.entityData.set(DAMAGE, damage);
        this.setPos(x, y, z);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(OWNER_UUID, Optional.empty());
        builder.define(DAMAGE, 26.0F);
    }

    public void setOwnerUUID(UUID uuid) { this.entityData.set(OWNER_UUID, Optional.ofNullable(uuid)); }
    public Optional<UUID> getOwnerUUID() { return this.entityData.get(OWNER_UUID); }
    /**
     * Returns null if no UUID is stored or if no player with that UUID is in this level.
     */
    public Player getOwner() { return getOwnerUUID().map(u -> level().getPlayerByUUID(u)).orElse(null); }

    @Override
    public void tick() {
        // super.tick advances tickCount, so the first pass through this method sees 1.
        super.tick();

        // Eruption sounds and particles on the first tick
        if (this.tickCount == 1) {
            // The pitch is randomised between 0.75 and 1.05.
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.WARDEN_ATTACK_IMPACT, SoundSource.PLAYERS, 1.8F, 0.75F + this.random.nextFloat() * 0.3F);
            level().playSound(null, getX(), getY(), getZ(), SoundEvents.SLIME_BLOCK_PLACE, SoundSource.PLAYERS, 1.5F, 0.6F);

            // The eight particles spread up to 0.4 blocks each way horizontally, 0.2 above the
            // base.
            if (level().isClientSide()) {
                for (int i = 0; i < 8; i++) {
                    level().addParticle(ParticleTypes.SQUID_INK, getX() + (random.nextDouble() - 0.5) * 0.8, getY() + 0.2, getZ() + (random.nextDouble() - 0.5) * 0.8, 0, 0.1, 0);
                }
            }
        }

        // Deal damage during the first six ticks, once per target
        if (this.tickCount <= 6 && !level().isClientSide() && level() instanceof ServerLevel sl) {
            Player owner = getOwner();
            float dmg = this.entityData.get(DAMAGE);

            // Grows the box by 1.2 blocks on each horizontal side and 2.5 blocks above and below.
            AABB box = this.getBoundingBox().inflate(1.2D, 2.5D, 1.2D);
            // The owner is excluded. With no owner, e != null holds for every entity, so nobody is
            // spared.
            List<LivingEntity> targets = sl.getEntitiesOfClass(LivingEntity.class, box, e -> e != owner && e.isAlive() && !hitTargets.contains(e.getUUID()));

            for (LivingEntity target : targets) {
                // The UUID is recorded before damage is dealt, so later ticks in the window skip
                // this target whatever the hurt result was.
                hitTargets.add(target.getUUID());
                // Clearing the hurt cooldown lets the hit land even if the target was just damaged
                // by something else.
                target.invulnerableTime = 0; // Ignore the hurt cooldown

                // With an owner the hit is a player attack by them; without one it falls back to
                // magic damage.
                if (owner != null) target.hurt(sl.damageSources().playerAttack(owner), dmg);
                else target.hurt(sl.damageSources().magic(), dmg);

                // Launch the target upward
                target.setDeltaMovement(target.getDeltaMovement().x, 0.85D, target.getDeltaMovement().z);
                // Marks the changed velocity to be sent to clients, so the launch is seen at once.
                target.hurtMarked = true;

                sl.sendParticles(ParticleTypes.CRIT, target.getX(), target.getY() + 1.0, target.getZ(), 15, 0.2, 0.4, 0.2, 0.1);
            }
        }

        // Remove the spike after 25 ticks
        if (this.tickCount >= 25 && !level().isClientSide()) {
            // Removal happens only on the server, after the six-tick damage window has long ended.
            this.discard();
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Only keys that are present are applied; a tag without Damage keeps the current value.
        if (tag.hasUUID("Owner")) setOwnerUUID(tag.getUUID("Owner"));
        if (tag.contains("Damage")) entityData.set(DAMAGE, tag.getFloat("Damage"));
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // The Owner key is written only when an owner is set, matching the hasUUID check when
        // loading.
        getOwnerUUID().ifPresent(u -> tag.putUUID("Owner", u));
        tag.putFloat("Damage", this.entityData.get(DAMAGE));
    }
}
