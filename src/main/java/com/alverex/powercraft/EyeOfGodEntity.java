/*
 * A stationary, gravity-free entity that plays a fixed 350-tick timeline. On the server, each tick
 * advances a counter, maps it to one of five phases, computes iris openness and beam width, and
 * writes all three plus the tick into synched data. The server also applies slowness while the
 * beam charges, damages periodically during the strike, and runs a one-time area kill at tick 205.
 * The client only reads those synched values to spawn particles. The owner UUID, the tick counter
 * and the strike flag are saved, so a reloaded entity resumes mid-timeline without repeating the
 * strike.
 */
package com.alverex.powercraft;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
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
import net.minecraft.world.phys.Vec3;

/**
 * Hovers EYE_HEIGHT_OFFSET blocks above its target. Every server effect is centred on the ground
 * point at getY() minus that offset, not on the entity itself.
 */
public class EyeOfGodEntity extends Entity {

    // === سنكرونايزاشن ===
    public static final EntityDataAccessor<Integer> TICK_COUNT = SynchedEntityData.defineId(EyeOfGodEntity.class, EntityDataSerializers.INT);
    /**
     * Phase index 0 to 4, derived from the tick ranges in tick(). The client particle code
     * branches only on this value.
     */
    public static final EntityDataAccessor<Integer> PHASE = SynchedEntityData.defineId(EyeOfGodEntity.class, EntityDataSerializers.INT);
    /**
     * Iris openness in the range 0 to 1, eased in during phase 0 and eased out during phase 4.
     */
    public static final EntityDataAccessor<Float> IRIS_OPENNESS = SynchedEntityData.defineId(EyeOfGodEntity.class, EntityDataSerializers.FLOAT);
    /**
     * Beam half-width in blocks: up to 2.4 while charging, and 5.5 to 6.5 while striking.
     */
    public static final EntityDataAccessor<Float> BEAM_WIDTH = SynchedEntityData.defineId(EyeOfGodEntity.class, EntityDataSerializers.FLOAT);

    // === الأبعاد ===
    public static final int DURATION = 350;
    /**
     * Vertical distance from the eye down to the ground point used by every box, sound and
     * particle ring.
     */
    public static final float EYE_HEIGHT_OFFSET = 30.0f;
    /**
     * Read only by the client particle radii in this class.
     */
    public static final float EYE_SCALE = 12.0f;
    public static final float BEAM_MAX_RADIUS = 6.0f;
    /**
     * Half-width in X and Z of the blast box, so the strike covers a 28 by 28 square, not a
     * circle.
     */
    public static final float DAMAGE_RADIUS = 14.0f;
    /**
     * Damage dealt once by the strike. Anything still alive afterwards is killed directly in
     * executeDivineStrike.
     */
    public static final float ABSOLUTE_DAMAGE = 5000.0f;

    // === المتغيرات ===
    private UUID ownerUUID;
    /**
     * Server-side timeline counter, persisted in NBT. Client code reads the synched TICK_COUNT
     * instead.
     */
    private int currentTick = 0;
    /**
     * Set before the strike runs and saved with the entity, so the strike fires at most once per
     * entity, even across reloads.
     */
    private boolean blastExecuted = false;

    /**
     * noPhysics and no gravity keep the eye fixed where it was placed for its whole lifetime.
     */
    public EyeOfGodEntity(EntityType<?> type, Level level) {
        super(type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    /**
     * These defaults are what clients see before the first server tick sends real values.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(TICK_COUNT, 0);
        builder.define(PHASE, 0);
        builder.define(IRIS_OPENNESS, 0.0f);
        builder.define(BEAM_WIDTH, 0.0f);
    }

    /**
     * Must be called after spawning for the owner to be exempt. Without it, every living entity in
     * range is a target.
     */
    public void setOwnerUUID(UUID uuid) { this.ownerUUID = uuid; }
    public UUID getOwnerUUID() { return ownerUUID; }
    public int getEyeTick() { return this.entityData.get(TICK_COUNT); }
    public int getEyePhase() { return this.entityData.get(PHASE); }
    public float getIrisOpenness() { return this.entityData.get(IRIS_OPENNESS); }
    public float getBeamWidth() { return this.entityData.get(BEAM_WIDTH); }

    /**
     * Together with hurt() returning false, these make the eye impossible to hit, select, push or
     * damage.
     */
    @Override public boolean isAttackable() { return false; }
    @Override public boolean isPickable() { return false; }
    @Override public boolean isPushable() { return false; }
    @Override public boolean hurt(DamageSource source, float amount) { return false; }

    /**
     * The argument is a squared distance, so 65536 is 256 squared.
     */
    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        return distance < 65536.0; // 256 block
    }

    /**
     * Tick ranges: 1 to 60 is phase 0, 61 to 120 is phase 1, 121 to 200 is phase 2, 201 to 260 is
     * phase 3, and 261 onward is phase 4 until discard at 350.
     */
    @Override
    public void tick() {
        super.tick();
        // Incremented on both sides before the branch, but only the server value drives the
        // timeline.
        this.currentTick++;

        if (!this.level().isClientSide()) {
            this.entityData.set(TICK_COUNT, this.currentTick);

            float irisOpen = 0.0f;
            float beamW = 0.0f;
            int phase;

            if (this.currentTick <= 60) {
                // === فتح الحدقة ===
                phase = 0;
                // Maps ticks 1 to 60 onto 0 to 1. For example, tick 15 gives t = 0.25, which
                // smoothStep turns into 0.15625.
                float t = this.currentTick / 60.0f;
                irisOpen = smoothStep(t);

            } else if (this.currentTick <= 120) {
                // === الحدقة مفتوحة تماماً ===
                phase = 1;
                irisOpen = 1.0f;

            } else if (this.currentTick <= 200) {
                // === شحن الشعاع ===
                phase = 2;
                irisOpen = 1.0f;
                // Runs from 0.0125 at tick 121 to 1.0 at tick 200, so beamW grows linearly up to 6
                // × 0.4 = 2.4.
                float chargeProgress = (this.currentTick - 120) / 80.0f;
                beamW = chargeProgress * BEAM_MAX_RADIUS * 0.4f;

                // Fires at ticks 130, 140, …, 200, eight times in total. applyBeamSlow widens
                // narrow early beams to at least 3 blocks.
                if (this.currentTick % 10 == 0 && this.level() instanceof ServerLevel serverLevel) {
                    applyBeamSlow(serverLevel, beamW);
                }

            } else if (this.currentTick <= 260) {
                // === الضربة الإلهية ===
                phase = 3;
                irisOpen = 1.0f;
                float strikeProgress = (this.currentTick - 200) / 60.0f;
                // sin is scaled to plus or minus 0.5, so the beam width oscillates between 5.5 and
                // 6.5.
                float pulse = (float) Math.sin(this.currentTick * 0.6f) * 0.5f;
                beamW = BEAM_MAX_RADIUS + pulse;

                // Uses >= 205 with the flag rather than == 205, so the strike still runs once if
                // tick 205 itself is not processed on the server.
                if (!blastExecuted && this.currentTick >= 205 && this.level() instanceof ServerLevel serverLevel) {
                    blastExecuted = true;
                    executeDivineStrike(serverLevel);
                }

                // Hits at ticks 205, 210, …, 260, twelve times at 30 damage each. The first one
                // lands on the same tick as the strike.
                if (this.currentTick % 5 == 0 && this.level() instanceof ServerLevel serverLevel) {
                    applyBeamDamage(serverLevel, beamW, 30.0f);
                }

            } else {
                // === الإغلاق ===
                phase = 4;
                // Reaches 1 at tick 350, exactly when the entity is discarded. For example, tick
                // 305 gives 0.5, so the iris is half open.
                float closeProgress = (this.currentTick - 260) / 90.0f;
                irisOpen = Math.max(0.0f, 1.0f - smoothStep(closeProgress));
                // The beam shrinks linearly over 30 ticks, to 3 blocks at tick 275. From tick 290
                // on it keeps its initial value of 0.
                if (this.currentTick < 290) {
                    float fadeProgress = (this.currentTick - 260) / 30.0f;
                    beamW = Math.max(0.0f, BEAM_MAX_RADIUS * (1.0f - fadeProgress));
                }
            }

            // Written every server tick, so clients always see the phase and values of the latest
            // tick.
            this.entityData.set(PHASE, phase);
            this.entityData.set(IRIS_OPENNESS, irisOpen);
            this.entityData.set(BEAM_WIDTH, beamW);

            // The 350th increment ends the entity, after the final values above have been set.
            if (this.currentTick >= DURATION) {
                this.discard();
            }
        } else {
            // The client runs no game logic; it only draws particles from the synched state.
            spawnClientParticles();
        }
    }

    /**
     * Clamps t to [0,1] and returns 3t² − 2t³. This gives 0 at 0, 0.5 at 0.5 and 1 at 1, with a
     * flat slope at both ends.
     */
    private float smoothStep(float t) {
        t = Math.max(0.0f, Math.min(1.0f, t));
        return t * t * (3.0f - 2.0f * t);
    }

    // ==========================================
    // === تأثير الشعاع (Slow فقط) ===
    // ==========================================
    private void applyBeamSlow(ServerLevel level, float radius) {
        // Keeps the slow area at least 6 blocks wide even while the charging beam is thinner than
        // 3 blocks.
        float effectiveRadius = Math.max(3.0f, radius);
        double groundY = this.getY() - EYE_HEIGHT_OFFSET;

        // Spans 5 blocks below the ground point and 20 above it, so entities near the eye itself
        // are outside it.
        AABB beamBox = new AABB(
                getX() - effectiveRadius, groundY - 5, getZ() - effectiveRadius,
                getX() + effectiveRadius, groundY + 20, getZ() + effectiveRadius
        );

        // Resolved on every call. If the owner is not in this level, the filter exempts no one and
        // keeps every living entity.
        Player owner = getOwnerPlayer(level);
        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, beamBox,
                e -> isValidTarget(e, owner));

        for (LivingEntity target : targets) {
            // Slowness amplifier 2 for 30 ticks, with the ambient and visible flags off. Reapplied
            // every 10 ticks, so it stays active throughout phase 2.
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 30, 2, false, false));
        }
    }

    // ==========================================
    // === تأثير الشعاع الكامل ===
    // ==========================================
    private void applyBeamDamage(ServerLevel level, float radius, float damage) {
        float effectiveRadius = Math.max(3.0f, radius);
        double groundY = this.getY() - EYE_HEIGHT_OFFSET;

        // Taller than the slow box: it reaches 30 blocks up, which is the eye's own height.
        AABB beamBox = new AABB(
                getX() - effectiveRadius, groundY - 5, getZ() - effectiveRadius,
                getX() + effectiveRadius, groundY + 30, getZ() + effectiveRadius
        );

        Player owner = getOwnerPlayer(level);
        // Credits damage to the owner as a player attack when the owner is found; otherwise it
        // falls back to generic magic damage.
        DamageSource beamDamage = owner != null
                ? level.damageSources().playerAttack(owner)
                : level.damageSources().magic();

        List<LivingEntity> targets = level.getEntitiesOfClass(LivingEntity.class, beamBox,
                e -> isValidTarget(e, owner));

        for (LivingEntity target : targets) {
            target.hurt(beamDamage, damage);
            // Stronger and longer slowness than during charging: amplifier 4 for 40 ticks,
            // refreshed every 5 ticks.
            target.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SLOWDOWN, 40, 4, false, false));
        }
    }

    // ==========================================
    // === الضربة الإلهية (دمار كامل) ===
    // ==========================================
    private void executeDivineStrike(ServerLevel level) {
        double groundY = this.getY() - EYE_HEIGHT_OFFSET;
        Player owner = getOwnerPlayer(level);

        // A box 28 wide in X and Z, running from 10 below to 40 above the ground point.
        AABB blastArea = new AABB(
                getX() - DAMAGE_RADIUS, groundY - 10, getZ() - DAMAGE_RADIUS,
                getX() + DAMAGE_RADIUS, groundY + 40, getZ() + DAMAGE_RADIUS
        );

        // Uses the out-of-world damage type, attributed to the owner when present, so the kill
        // counts as theirs.
        DamageSource absoluteDamage = owner != null
                ? level.damageSources().source(DamageTypes.FELL_OUT_OF_WORLD, owner)
                : level.damageSources().fellOutOfWorld();

        List<LivingEntity> enemies = level.getEntitiesOfClass(LivingEntity.class, blastArea,
                e -> isValidTarget(e, owner));

        for (LivingEntity enemy : enemies) {
            enemy.hurt(absoluteDamage, ABSOLUTE_DAMAGE);

            // Covers targets that survive the hit. Creative and spectator players are spared here
            // too, which matters when owner is null and the filter did not exclude them.
            if (enemy.isAlive()) {
                if (!(enemy instanceof Player p) || (!p.isCreative() && !p.isSpectator())) {
                    enemy.setHealth(0);
                    enemy.die(absoluteDamage);
                }
            }
        }

        // === Camera Shake + Sounds & Particles ===
        CameraShakeHandler.sendCameraShake(level, new Vec3(getX(), groundY, getZ()), 128.0, 50, 4.0f);
        // A null player argument sends each sound to all nearby players, the owner included.
        level.playSound(null, getX(), groundY, getZ(), SoundEvents.LIGHTNING_BOLT_IMPACT, SoundSource.PLAYERS, 12.0f, 0.6f);
        level.playSound(null, getX(), groundY, getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 10.0f, 0.5f);
        level.playSound(null, getX(), getY(), getZ(), SoundEvents.END_PORTAL_SPAWN, SoundSource.PLAYERS, 8.0f, 1.8f);

        level.sendParticles(ParticleTypes.FLASH, getX(), groundY + 2, getZ(), 3, 0, 0, 0, 0);
        level.sendParticles(ParticleTypes.END_ROD, getX(), groundY + 2, getZ(),
                200, 8.0, 12.0, 8.0, 0.3);
        level.sendParticles(ParticleTypes.ELECTRIC_SPARK, getX(), groundY + 3, getZ(),
                100, 6.0, 8.0, 6.0, 0.5);

        // 72 angles 5° apart, with radii 2, 4.5, 7 and 9.5 (the loop stops past 9.8). That draws
        // four rings totalling 288 flames.
        for (int i = 0; i < 72; i++) {
            double angle = (i / 72.0) * Math.PI * 2;
            for (float r = 2; r <= DAMAGE_RADIUS * 0.7f; r += 2.5f) {
                double px = getX() + Math.cos(angle) * r;
                double pz = getZ() + Math.sin(angle) * r;
                level.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, px, groundY + 0.5, pz, 1, 0.2, 0.1, 0.2, 0.01);
            }
        }

        // Eight tall particle pillars at 45° steps, 11.2 blocks from the centre.
        for (int i = 0; i < 8; i++) {
            double angle = (i / 8.0) * Math.PI * 2;
            double gx = getX() + Math.cos(angle) * DAMAGE_RADIUS * 0.8;
            double gz = getZ() + Math.sin(angle) * DAMAGE_RADIUS * 0.8;
            level.sendParticles(ParticleTypes.END_ROD, gx, groundY + 1, gz, 60, 0.3, 15.0, 0.3, 0.1);
        }
    }

    // ==========================================
    // === التحقق من الأهداف ===
    // ==========================================
    private boolean isValidTarget(LivingEntity entity, Player owner) {
        // Dead entities are always skipped. All other exclusions apply only when the owner is
        // found.
        if (!entity.isAlive()) return false;
        if (owner != null) {
            if (entity.getUUID().equals(owner.getUUID())) return false;
            // Spares clones and any ownable mobs whose recorded owner UUID matches the owner, so a
            // player's own summons and pets survive.
            if (entity instanceof IsmailsCloneEntity clone && owner.getUUID().equals(clone.getOwnerUUID())) return false;
            if (entity instanceof OwnableEntity ownable && owner.getUUID().equals(ownable.getOwnerUUID())) return false;
            if (entity instanceof Player p && (p.isCreative() || p.isSpectator())) return false;
        }
        return true;
    }

    /**
     * Returns null when no UUID was set or no player with that UUID is in this level.
     */
    private Player getOwnerPlayer(ServerLevel level) {
        if (this.ownerUUID == null) return null;
        return level.getPlayerByUUID(this.ownerUUID);
    }

    // ==========================================
    // === جزيئات الكلاينت ===
    // ==========================================
    private void spawnClientParticles() {
        // Reads the synched values because only the server computes phase, openness and width.
        int phase = this.getEyePhase();
        float irisOpen = this.getIrisOpenness();
        double eyeX = this.getX();
        double eyeY = this.getY();
        double eyeZ = this.getZ();
        double groundY = eyeY - EYE_HEIGHT_OFFSET;

        if (phase == 0 || phase == 1) {
            for (int i = 0; i < 6; i++) {
                double angle = this.random.nextDouble() * Math.PI * 2;
                // Particle spread grows with iris openness, from a fixed 3 blocks up to 3 + 6 at
                // full openness.
                double r = 3.0 + this.random.nextDouble() * EYE_SCALE * irisOpen * 0.5;
                this.level().addParticle(ParticleTypes.END_ROD,
                        eyeX + Math.cos(angle) * r,
                        eyeY + (this.random.nextDouble() - 0.5) * 4.0,
                        eyeZ + Math.sin(angle) * r,
                        0, -0.02, 0);
            }
            if (this.random.nextFloat() < 0.5f) {
                this.level().addParticle(ParticleTypes.WAX_ON,
                        eyeX + (this.random.nextDouble() - 0.5) * 8.0,
                        eyeY - 2.0,
                        eyeZ + (this.random.nextDouble() - 0.5) * 8.0,
                        0, -0.15, 0);
            }
        }

        if (phase == 1) {
            for (int i = 0; i < 4; i++) {
                // Based on the local tickCount, so the spiral rotates smoothly regardless of
                // synced updates.
                double spiralAngle = this.tickCount * 0.15 + i * Math.PI * 0.5;
                double spiralR = 1.5 + Math.sin(this.tickCount * 0.08) * 0.8;
                this.level().addParticle(ParticleTypes.ELECTRIC_SPARK,
                        eyeX + Math.cos(spiralAngle) * spiralR, eyeY,
                        eyeZ + Math.sin(spiralAngle) * spiralR, 0, 0, 0);
            }
        }

        if (phase == 2 || phase == 3) {
            float beamW = this.getBeamWidth();
            for (int i = 0; i < 10; i++) {
                double angle = this.random.nextDouble() * Math.PI * 2;
                // A minimum radius of 0.5 keeps the falling beam particles visible even when the
                // width is near 0 early in phase 2.
                double r = this.random.nextDouble() * Math.max(0.5, beamW * 0.8);
                double yOffset = this.random.nextDouble() * EYE_HEIGHT_OFFSET;
                this.level().addParticle(ParticleTypes.END_ROD,
                        eyeX + Math.cos(angle) * r, eyeY - yOffset,
                        eyeZ + Math.sin(angle) * r, 0, -0.3, 0);
            }
            if (this.random.nextFloat() < 0.6f) {
                for (int i = 0; i < 3; i++) {
                    double tearAngle = this.random.nextDouble() * Math.PI * 2;
                    double tearR = EYE_SCALE * 0.4 + this.random.nextDouble() * 2.0;
                    this.level().addParticle(ParticleTypes.FALLING_DRIPSTONE_WATER,
                            eyeX + Math.cos(tearAngle) * tearR,
                            eyeY - 1.0,
                            eyeZ + Math.sin(tearAngle) * tearR, 0, -0.5, 0);
                }
            }
            for (int i = 0; i < 4; i++) {
                double angle = this.random.nextDouble() * Math.PI * 2;
                // Ground glow spans the current beam width; at width 0 all four particles spawn at
                // the centre.
                double r = this.random.nextDouble() * beamW;
                this.level().addParticle(ParticleTypes.GLOW,
                        eyeX + Math.cos(angle) * r, groundY + 0.5,
                        eyeZ + Math.sin(angle) * r, 0, 0.1, 0);
            }
        }

        if (phase == 3) {
            int tick = this.getEyeTick();
            // Phase 3 starts at tick 201, so the flash appears on synced ticks 201 to 209.
            if (tick >= 200 && tick < 210) {
                this.level().addParticle(ParticleTypes.FLASH, eyeX, groundY + 2, eyeZ, 0, 0, 0);
            }
            for (int i = 0; i < 6; i++) {
                double spiralAngle = tick * 0.3 + i * Math.PI / 3;
                double spiralR = 1.0 + Math.sin(tick * 0.15 + i) * 2.0;
                double yOffset = this.random.nextDouble() * EYE_HEIGHT_OFFSET;
                this.level().addParticle(ParticleTypes.ELECTRIC_SPARK,
                        eyeX + Math.cos(spiralAngle) * spiralR,
                        groundY + yOffset,
                        eyeZ + Math.sin(spiralAngle) * spiralR, 0, 0.2, 0);
            }
            if (this.random.nextFloat() < 0.3f) {
                double angle = this.random.nextDouble() * Math.PI * 2;
                // Lava particles fall in a ring between 8.4 and 14 blocks from the centre.
                double r = DAMAGE_RADIUS * 0.6 + this.random.nextDouble() * DAMAGE_RADIUS * 0.4;
                this.level().addParticle(ParticleTypes.LAVA,
                        eyeX + Math.cos(angle) * r, groundY + 0.5,
                        eyeZ + Math.sin(angle) * r, 0, 0.1, 0);
            }
        }

        if (phase == 4) {
            for (int i = 0; i < 8; i++) {
                double angle = this.random.nextDouble() * Math.PI * 2;
                double r = 2.0 + this.random.nextDouble() * EYE_SCALE * 0.6;
                // The outward horizontal velocity makes the eye particles disperse while the iris
                // closes.
                double velX = Math.cos(angle) * 0.08;
                double velZ = Math.sin(angle) * 0.08;
                this.level().addParticle(ParticleTypes.END_ROD,
                        eyeX + Math.cos(angle) * r,
                        eyeY + (this.random.nextDouble() - 0.5) * 3.0,
                        eyeZ + Math.sin(angle) * r, velX, -0.05, velZ);
            }
            if (this.random.nextFloat() < 0.2f) {
                double angle = this.random.nextDouble() * Math.PI * 2;
                double r = this.random.nextDouble() * DAMAGE_RADIUS * 0.5;
                this.level().addParticle(ParticleTypes.SOUL_FIRE_FLAME,
                        eyeX + Math.cos(angle) * r, groundY + 0.3,
                        eyeZ + Math.sin(angle) * r, 0, 0.02, 0);
            }
        }
    }

    /**
     * Missing keys read as 0 or false, so a tag without them restarts the timeline from tick 0.
     */
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) this.ownerUUID = tag.getUUID("Owner");
        this.currentTick = tag.getInt("CurrentTick");
        this.blastExecuted = tag.getBoolean("BlastExecuted");
    }

    /**
     * Omits the owner key when no owner was set; readAdditionalSaveData then leaves ownerUUID
     * null.
     */
    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        if (this.ownerUUID != null) tag.putUUID("Owner", this.ownerUUID);
        tag.putInt("CurrentTick", this.currentTick);
        tag.putBoolean("BlastExecuted", this.blastExecuted);
    }
}
