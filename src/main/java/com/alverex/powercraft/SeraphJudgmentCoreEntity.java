/*
 * Runs a timed, stationary ability that moves through five phases over 250 ticks. Each server tick
 * advances a counter, picks a phase and a beam radius from it, and writes both into synced entity
 * data. Clients read those synced values to pick particle effects, so visuals follow the server's
 * timeline. During phase 2 and the first part of phase 4, the server damages living entities in a
 * tall box around the core. At tick 160 a one-time blast kills targets in a wide area and starts
 * the crater, shake and sound effects. The owner UUID decides who gets credit for damage and who
 * is spared.
 */
package com.alverex.powercraft;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/**
 * Cannot be attacked, picked or pushed, and ignores all damage, so nothing can end it before its
 * timeline does.
 */
public class SeraphJudgmentCoreEntity extends Entity {
    /**
     * Mirrors the server's currentTick so clients can time the phase 4 flash.
     */
    public static final EntityDataAccessor<Integer> TICK_COUNT = SynchedEntityData.defineId(SeraphJudgmentCoreEntity.class, EntityDataSerializers.INT);
    public static final EntityDataAccessor<Integer> PHASE = SynchedEntityData.defineId(SeraphJudgmentCoreEntity.class, EntityDataSerializers.INT);
    public static final EntityDataAccessor<Float> BEAM_RADIUS = SynchedEntityData.defineId(SeraphJudgmentCoreEntity.class, EntityDataSerializers.FLOAT);

    /**
     * Lifetime in ticks; the server discards the entity on the tick currentTick reaches this
     * value.
     */
    public static final int DURATION = 250;
    private UUID ownerUUID;
    private int currentTick = 0;
    /**
     * Saved to disk so that reloading a world after tick 160 does not fire the blast a second
     * time.
     */
    private boolean blastExecuted = false;

    public SeraphJudgmentCoreEntity(EntityType<?> type, Level level) {
        super((EntityType<? extends SeraphJudgmentCoreEntity>) type, level);
        // With no physics and no gravity, the core stays at its spawn position for its whole life.
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(TICK_COUNT, 0);
        builder.define(PHASE, 0);
        builder.define(BEAM_RADIUS, 0.0F);
    }

    /**
     * Set this after spawning; while it is null, damage is plain magic or out-of-world damage with
     * no credited player, and nobody is spared.
     */
    public void setOwnerUUID(UUID id) { this.ownerUUID = id; }
    public UUID getOwnerUUID() { return this.ownerUUID; }

    public int getJudgmentTick() { return this.entityData.get(TICK_COUNT); }
    public int getJudgmentPhase() { return this.entityData.get(PHASE); }
    public float getBeamRadius() { return this.entityData.get(BEAM_RADIUS); }

    @Override
    public boolean isAttackable() { return false; }
    @Override
    public boolean isPickable() { return false; }
    @Override
    public boolean isPushable() { return false; }

    @Override
    public boolean hurt(DamageSource source, float amount) { return false; }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // Compares against a squared distance, so this allows rendering up to 256 blocks away.
        return distance < 256.0 * 256.0;
    }

    @Override
    public void tick() {
        super.tick();
        // Increments on the client as well, but the client only uses the synced TICK_COUNT.
        currentTick++;

        Level level = this.level();
        if (!level.isClientSide()) {
            this.entityData.set(TICK_COUNT, currentTick);

            // Phase and beam radius are driven by the tick count and synced to clients
            int p;
            float r = 0.0F;
            if (currentTick < 30) {
                // Phase 0: small idle glow
                p = 0;
                r = 0.5F;
            } else if (currentTick < 70) {
                // Phase 1: beam grows linearly
                p = 1;
                // Grows from 1.5 to just under 3.0, e.g. tick 50 gives 1.5 + (20/40)*1.5 = 2.25;
                // phase 0's radius of 0.5 jumps to 1.5 here.
                r = 1.5F + ((currentTick - 30) / 40.0F) * 1.5F;
            } else if (currentTick < 140) {
                // Phase 2: pulsing beam that deals periodic damage
                p = 2;
                float progress = (currentTick - 70) / 70.0F;
                float baseRadius = 3.0f + progress * 7.0f;
                // The pulse amplitude rises from 1.2 to 2.0 with progress; at tick 105, progress
                // 0.5 gives base 6.5 and amplitude 1.6.
                float pulse = (float)Math.sin(currentTick * 0.35f) * (1.2f + progress * 0.8f);
                // Keeps the pulse from pushing the radius below 1.0 when the sine term is large
                // and negative early in the phase.
                r = Math.max(1.0f, baseRadius + pulse);

                // Hits on ticks 70, 80, ..., 130, seven in total, using the pulsed radius of that
                // tick.
                if (currentTick % 10 == 0 && this.level() instanceof ServerLevel serverLevel) {
                    applyContinuousBeamDamage(serverLevel, r);
                }
            } else if (currentTick < 160) {
                // Phase 3: beam collapses before the blast
                p = 3;
                float finalCharge = (currentTick - 140) / 20.0F;
                // Shrinks from 10.0 toward 0, e.g. tick 150 gives 10*(1-0.5) = 5.0; the floor of
                // 0.12 keeps a visible thread.
                r = Math.max(0.12F, 10.0F * (1.0F - finalCharge));
            } else {
                // Phase 4: one-time blast, then a wide beam that fades out
                p = 4;

                if (!blastExecuted && this.level() instanceof ServerLevel serverLevel) {
                    // Set before the blast runs, so the blast fires only once even across later
                    // ticks in this phase.
                    blastExecuted = true;
                    executeCataclysmicBlast(serverLevel);
                }

                // From tick 160 to 214 the radius holds at 16.5 ± 0.6, and damage lands on ticks
                // 160, 165, ..., 210, eleven times. Tick 160 gets both the blast and a beam hit.
                if (currentTick < 215) {
                    float pulse = (float)Math.sin(currentTick * 0.8f) * 0.6f;
                    r = 16.5f + pulse;

                    if (currentTick % 5 == 0 && this.level() instanceof ServerLevel serverLevel) {
                        applyContinuousBeamDamage(serverLevel, r);
                    }
                } else {
                    // Fades linearly over 35 ticks: tick 215 gives 16.5 and tick 232 gives about
                    // 8.5; the 0.1 floor applies only at tick 250.
                    float fadeProgress = (currentTick - 215) / 35.0F;
                    r = Math.max(0.1f, 16.5f * (1.0F - fadeProgress));
                }
            }

            this.entityData.set(PHASE, p);
            this.entityData.set(BEAM_RADIUS, r);

            // Checked after the synced values are written, so the last tick still pushes a final
            // phase and radius.
            if (currentTick >= DURATION) {
                this.discard();
            }
        } else {
            spawnClientParticles();
        }
    }

    private void applyContinuousBeamDamage(ServerLevel serverLevel, float radius) {
        // A square prism, not a cylinder: corners reach about 1.41 times the radius. It spans 10
        // blocks below the core to 120 above it.
        AABB beamBox = new AABB(getX() - radius, getY() - 10.0D, getZ() - radius,
                                getX() + radius, getY() + 120.0D, getZ() + radius);
        Player owner = getOwnerPlayer(serverLevel);

        // Credits the owner when they are online in this level; otherwise uses unowned magic
        // damage.
        DamageSource beamDamage = (owner != null) ? serverLevel.damageSources().playerAttack(owner) : serverLevel.damageSources().magic();

        List<LivingEntity> targets = serverLevel.getEntitiesOfClass(LivingEntity.class, beamBox, e -> isValidTarget(e, owner));
        for (LivingEntity target : targets) {
            target.hurt(beamDamage, 25.0f);
            // Slowness lasts 30 ticks at amplifier 3, with no ambient flag and no particles. Each
            // hit refreshes it, and hits come every 10 or 5 ticks.
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 30, 3, false, false));
        }
    }

    private void executeCataclysmicBlast(ServerLevel serverLevel) {
        BlockPos center = this.blockPosition();
        Player owner = getOwnerPlayer(serverLevel);

        // Horizontal half-width; the box reaches 45 blocks below the core and 50 above it.
        double range = 36.0D;

        AABB blastArea = new AABB(getX() - range, getY() - 45.0D, getZ() - range,
                                  getX() + range, getY() + 50.0D, getZ() + range);

        // Uses the out-of-world damage type, credited to the owner when present.
        DamageSource absoluteDamage = (owner != null) ?
                serverLevel.damageSources().source(DamageTypes.FELL_OUT_OF_WORLD, owner) :
                serverLevel.damageSources().fellOutOfWorld();

        List<LivingEntity> enemies = serverLevel.getEntitiesOfClass(LivingEntity.class, blastArea, e -> isValidTarget(e, owner));
        for (LivingEntity enemy : enemies) {
            enemy.hurt(absoluteDamage, 9999.0f);
            // Force the kill if the damage did not finish the target (except creative/spectator players)
            if (enemy.isAlive() && !(enemy instanceof Player p && (p.isCreative() || p.isSpectator()))) {
                enemy.setHealth(0.0f);
                enemy.die(absoluteDamage);
            }
        }

        // Centered on the core's block position.
        CraterRestorationData.get(serverLevel).startProgressiveExcavation(serverLevel, center, 18, 1200);

        CameraShakeHandler.sendCameraShake(serverLevel, position(), 128.0D, 60, 5.0f);

        // A null player argument means every nearby player hears the sound, the owner included.
        serverLevel.playSound(null, getX(), getY(), getZ(), PowerCraftMod.JUDGMENT_BLAST.get(), SoundSource.PLAYERS, 15.0F, 1.0F);
    }

    /**
     * Every exemption depends on the owner being found. With a null owner, any living entity
     * counts, including creative players, the owner's clones and the owner's pets.
     */
    private boolean isValidTarget(LivingEntity entity, Player owner) {
        if (!entity.isAlive()) return false;
        if (owner != null) {
            if (entity.getUUID().equals(owner.getUUID())) return false;
            if (entity instanceof IsmailsCloneEntity clone && owner.getUUID().equals(clone.getOwnerUUID())) return false;
            if (entity instanceof OwnableEntity ownable && owner.getUUID().equals(ownable.getOwnerUUID())) return false;
            if (entity instanceof Player p && (p.isCreative() || p.isSpectator())) return false;
        }
        return true;
    }

    /**
     * Returns null when no owner is set or the owner is not a player in this level, such as when
     * logged out or in another dimension.
     */
    private Player getOwnerPlayer(ServerLevel level) {
        if (ownerUUID == null) return null;
        return level.getPlayerByUUID(ownerUUID);
    }

    /**
     * Reads only synced phase, radius and tick, so particles match what the server computed.
     */
    private void spawnClientParticles() {
        int p = getJudgmentPhase();
        float r = getBeamRadius();
        double px = getX();
        double py = getY();
        double pz = getZ();

        if (p == 0 || p == 1) {
            for (int i = 0; i < 4; i++) {
                double angle = random.nextDouble() * Math.PI * 2.0D;
                // A uniform distance out to r packs more particles near the center than at the
                // rim.
                double dist = random.nextDouble() * r;
                level().addParticle(ParticleTypes.END_ROD, px + Math.cos(angle) * dist, py + 0.2D, pz + Math.sin(angle) * dist, 0.0D, 0.05D, 0.0D);
            }
        } else if (p == 2) {
            for (int i = 0; i < 8; i++) {
                double angle = random.nextDouble() * Math.PI * 2.0D;
                // Keeps particles between 20% and 100% of the radius, leaving the core column
                // thinner.
                double dist = (random.nextDouble() * 0.8D + 0.2D) * r;
                double yOff = random.nextDouble() * 50.0D;
                level().addParticle(ParticleTypes.END_ROD, px + Math.cos(angle) * dist, py + yOff, pz + Math.sin(angle) * dist, 0.0D, 0.2D, 0.0D);
                if (random.nextFloat() < 0.25f) {
                    level().addParticle(ParticleTypes.ELECTRIC_SPARK, px + Math.cos(angle) * dist, py + yOff, pz + Math.sin(angle) * dist, 0.0D, 0.0D, 0.0D);
                }
            }
        } else if (p == 3) {
            for (int i = 0; i < 12; i++) {
                double angle = random.nextDouble() * Math.PI * 2.0D;
                double dist = 4.0D + random.nextDouble() * 8.0D;
                double yOff = random.nextDouble() * 20.0D;
                double startX = px + Math.cos(angle) * dist;
                double startZ = pz + Math.sin(angle) * dist;

                // Particles move inward toward the core
                double velX = (px - startX) * 0.25D;
                double velZ = (pz - startZ) * 0.25D;
                level().addParticle(ParticleTypes.REVERSE_PORTAL, startX, py + yOff, startZ, velX, 0.0D, velZ);
            }
        } else if (p == 4) {
            int phaseTick = getJudgmentTick();

            // Brief flash right after the blast
            if (phaseTick >= 160 && phaseTick < 164) {
                level().addParticle(ParticleTypes.FLASH, px, py + 1.0D, pz, 0.0D, 0.0D, 0.0D);
            }

            for (int i = 0; i < 12; i++) {
                double angle = random.nextDouble() * Math.PI * 2.0D;
                double dist = (random.nextDouble() * 0.9D + 0.1D) * r;
                // Spreads particles from 50 blocks below the core to 100 above it.
                double yOff = -50.0D + random.nextDouble() * 150.0D;
                level().addParticle(ParticleTypes.END_ROD, px + Math.cos(angle) * dist, py + yOff, pz + Math.sin(angle) * dist, 0.0D, 0.4D, 0.0D);
                if (random.nextFloat() < 0.35f) {
                    level().addParticle(ParticleTypes.ELECTRIC_SPARK, px + Math.cos(angle) * dist, py + yOff, pz + Math.sin(angle) * dist, 0.0D, 0.15D, 0.0D);
                }
            }

            // A lava ring between 0.8 and 1.2 times the radius, shown only until tick 209.
            if (phaseTick < 210) {
                for (int i = 0; i < 4; i++) {
                    double angle = random.nextDouble() * Math.PI * 2.0D;
                    double dist = r * (0.8D + random.nextDouble() * 0.4D);
                    level().addParticle(ParticleTypes.LAVA, px + Math.cos(angle) * dist, py + 0.5D, pz + Math.sin(angle) * dist, 0.0D, 0.1D, 0.0D);
                }
            }
        }
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Missing keys read back as 0 and false, so an entity saved without them restarts at phase
        // 0 with its blast still pending.
        if (tag.hasUUID("Owner")) this.ownerUUID = tag.getUUID("Owner");
        this.currentTick = tag.getInt("CurrentTick");
        this.blastExecuted = tag.getBoolean("BlastExecuted");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // The owner key is written only when an owner is set.
        if (this.ownerUUID != null) tag.putUUID("Owner", this.ownerUUID);
        tag.putInt("CurrentTick", this.currentTick);
        tag.putBoolean("BlastExecuted", this.blastExecuted);
    }
}
