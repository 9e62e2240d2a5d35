/*
 * Runs a timed spear strike. On the server, each tick advances a private counter and derives a
 * phase and a fall height from it. Both are written into synced entity data, which clients read
 * back. The impact effects and the area blast each fire once, guarded by boolean flags, and the
 * entity discards itself once the counter reaches DURATION. On clients, the same tick method only
 * spawns ambient particles chosen by the synced phase. The owner UUID must be set before the blast
 * runs; otherwise the damage is uncredited and neither the owner nor their owned entities are
 * spared.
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
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.OwnableEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Longinus - server-side Supernova entity.
 *
 * Phase timeline (ticks elapsed since spawn):
 *   t = 1..15   Phase 0: spear held at full fall offset; entity-data sync for client fall animation.
 *   t = 16..22  Phase 1: spear falls (fall offset eases from 60 to 0).
 *   t = 23..45  Phase 2: impact effects (GLOW/FLASH ring + anvil/explosion SFX) once, then radiance.
 *   t = 46..75  Phase 3: one-time 24-block Supernova blast; discard at t = 75.
 */
public class LonginusSpearEntity extends Entity {

    // ---------------------------------------------------------------------------
    // Synced data
    // ---------------------------------------------------------------------------
    public static final EntityDataAccessor<Integer> TICK_COUNT = SynchedEntityData.defineId(LonginusSpearEntity.class, EntityDataSerializers.INT);
    /**
     * Carries the 0 to 3 phase chosen in tick, so client code can switch effects without keeping
     * its own timer.
     */
    public static final EntityDataAccessor<Integer> PHASE = SynchedEntityData.defineId(LonginusSpearEntity.class, EntityDataSerializers.INT);
    /**
     * Starts at 60, eases to 0 during phase 1 and stays 0 from impact on; it is synced so clients
     * see the same value.
     */
    public static final EntityDataAccessor<Float> FALL_OFFSET = SynchedEntityData.defineId(LonginusSpearEntity.class, EntityDataSerializers.FLOAT);

    /**
     * Lifetime in ticks: tick discards the entity when currentTick reaches this, so phase 3 covers
     * ticks 46 to 75.
     */
    public static final int DURATION = 75;
    /**
     * Half-width of the square blast box in X and Z, so the box is 48 blocks across and its
     * corners reach about 33.9 blocks (24 times the square root of 2) from the center
     * horizontally.
     */
    public static final float BLAST_RADIUS = 24.0F;
    /**
     * Applied once per target before the forced kill; targets that survive it are still killed
     * unless they are creative or spectator players.
     */
    public static final float SUPERNOVA_DAMAGE = 3500.0F;

    /**
     * Set through setOwnerUUID. When it is null, or that player is not online, the blast uses an
     * unattributed damage source and no owner is excluded.
     */
    private UUID ownerUUID;
    /**
     * Incremented on both sides, but only the server value drives phases and is published.
     */
    private int currentTick = 0;
    /**
     * Guards the impact burst so it plays only on the first phase 2 tick, tick 23.
     */
    private boolean impactPlayed = false;
    /**
     * Guards the blast so it runs only on the first phase 3 tick, tick 46.
     */
    private boolean blastExecuted = false;

    /**
     * No gravity keeps the spear from falling, and noPhysics stops block collision from moving it.
     */
    public LonginusSpearEntity(EntityType<?> type, Level level) {
        super((EntityType<? extends LonginusSpearEntity>) type, level);
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(TICK_COUNT, 0);
        builder.define(PHASE, 0);
        builder.define(FALL_OFFSET, 60.0F);
    }

    public void setOwnerUUID(UUID ownerUUID) {
        this.ownerUUID = ownerUUID;
    }

    public UUID getOwnerUUID() {
        return ownerUUID;
    }

    public int getSpearTick() {
        return this.entityData.get(TICK_COUNT);
    }

    public int getSpearPhase() {
        return this.entityData.get(PHASE);
    }

    public float getFallOffset() {
        return this.entityData.get(FALL_OFFSET);
    }

    /**
     * Together with isPickable, isPushable and hurt below, this makes the spear ignore attacks,
     * picking, pushing and damage.
     */
    @Override
    public boolean isAttackable() {
        return false;
    }

    @Override
    public boolean isPickable() {
        return false;
    }

    @Override
    public boolean isPushable() {
        return false;
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    @Override
    public boolean shouldRenderAtSqrDistance(double distance) {
        // 65536 is 256 squared, so clients render the spear within 256 blocks.
        return distance < 65536.0;
    }

    @Override
    public void tick() {
        super.tick();
        // Counted after super.tick, so the first server tick sees 1 and phase 0 spans ticks 1 to
        // 15.
        this.currentTick++;

        if (!this.level().isClientSide()) {
            // Published every tick so clients read the same counter the server used.
            this.entityData.set(TICK_COUNT, currentTick);

            // ---------- Phase resolution ----------
            int phase;
            float fallY;
            if (currentTick <= 15) {
                phase = 0;
                fallY = 60.0F;
            } else if (currentTick <= 22) {
                phase = 1;
                // Quadratic ease: t runs from 1/7 to 1 over ticks 16 to 22. The offset goes from
                // about 58.8 at tick 16 (60 times 48/49) to 0 at tick 22, dropping slowly at first
                // and fastest at the end.
                float t = (currentTick - 15) / 7.0F;
                fallY = 60.0F * (1.0F - t * t);
            } else if (currentTick <= 45) {
                phase = 2;
                fallY = 0.0F;
                if (!impactPlayed) {
                    impactPlayed = true;
                    playImpactEffects();
                }
            } else {
                phase = 3;
                fallY = 0.0F;
                if (!blastExecuted) {
                    blastExecuted = true;
                    executeSupernova();
                }
            }

            // Phase and offset are rewritten on every server tick, including ticks where they have
            // not changed.
            this.entityData.set(PHASE, phase);
            this.entityData.set(FALL_OFFSET, fallY);

            // Checked after the phase work, so tick 75 still runs its phase 3 step before removal.
            if (currentTick >= DURATION) {
                this.discard();
            }
        } else {
            // Clients never run the phase logic or the effects above; they only add local
            // particles.
            spawnClientAmbientParticles();
        }
    }

    // ---------------------------------------------------------------------------
    // Server-side effects
    // ---------------------------------------------------------------------------

    private void playImpactEffects() {
        // The sounds, shake and particle broadcasts all need a ServerLevel.
        if (!(this.level() instanceof ServerLevel serverLevel)) return;

        // Heavy impact - anvil crash + deep explosion + amethyst shatter for "holy crack"
        serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 5.0F, 0.5F);
        serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(),
                (SoundEvent) SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 4.0F, 0.7F);
        serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.AMETHYST_CLUSTER_BREAK, SoundSource.PLAYERS, 6.0F, 0.5F);

        // Strong local shake
        CameraShakeHandler.sendCameraShake(serverLevel, this.position(), 96.0, 25, 2.5F);

        // Initial divine ring - GLOW + FLASH radial burst
        for (int i = 0; i < 36; i++) {
            // 36 steps of 10 degrees cover a full circle. Cosine and sine of each angle, scaled by
            // 1.2, become the x and z arguments of that step's GLOW burst.
            double rad = Math.toRadians(i * 10.0);
            double vx = Math.cos(rad) * 1.2;
            double vz = Math.sin(rad) * 1.2;
            serverLevel.sendParticles(ParticleTypes.GLOW, this.getX(), this.getY() + 0.1, this.getZ(),
                    2, vx, 0.1, vz, 0.15);
            // FLASH has zero offsets and the same position on every step, so all 36 flashes land
            // at one point.
            serverLevel.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY() + 0.5, this.getZ(),
                    1, 0, 0, 0, 0.0);
        }
    }

    private void executeSupernova() {
        if (!(this.level() instanceof ServerLevel serverLevel)) return;

        // Resolved once, so the damage source and the target filter use the same player, or null
        // for both.
        Player owner = getOwnerPlayer(serverLevel);
        // Extends 5 blocks below and 30 above the spear, giving a 48 by 35 by 48 box.
        AABB blastBox = new AABB(
                this.getX() - BLAST_RADIUS, this.getY() - 5.0, this.getZ() - BLAST_RADIUS,
                this.getX() + BLAST_RADIUS, this.getY() + 30.0, this.getZ() + BLAST_RADIUS
        );

        // Uses the fell-out-of-world damage type, credited to the owner when that player is
        // online.
        DamageSource blastDamage = owner != null
                ? serverLevel.damageSources().source(DamageTypes.FELL_OUT_OF_WORLD, owner)
                : serverLevel.damageSources().fellOutOfWorld();

        // isValidTarget runs for each living entity found in the box, so excluded entities get
        // neither damage nor knockback.
        List<LivingEntity> enemies = serverLevel.getEntitiesOfClass(
                LivingEntity.class, blastBox,
                (e) -> isValidTarget(e, owner)
        );

        for (LivingEntity enemy : enemies) {
            // Damage comes first; knockback and the kill check below run whether or not this hit
            // was fatal.
            enemy.hurt(blastDamage, SUPERNOVA_DAMAGE);

            // Kick up + away from the spear center
            Vec3 away = enemy.position().subtract(this.position());
            // Clamping the divisor to at least 1 keeps the push finite. An entity at the exact
            // center gets only the upward 1.8, one 0.5 blocks east gets norm.x 0.5 and a 1.1
            // sideways push, and one 10 blocks east gets the full 2.2.
            double dist = Math.max(1.0, away.horizontalDistance());
            Vec3 norm = new Vec3(away.x / dist, 0.0, away.z / dist);
            enemy.setDeltaMovement(enemy.getDeltaMovement().add(norm.x * 2.2, 1.8, norm.z * 2.2));
            // Flags the entity so its changed velocity is sent to clients.
            enemy.hurtMarked = true;

            // Force the kill on anything that survived the damage
            if (enemy.isAlive()) {
                // Creative and spectator players are left alive; every other survivor gets its
                // health set to 0 and dies with the blast source.
                if (!(enemy instanceof Player p) || (!p.isCreative() && !p.isSpectator())) {
                    enemy.setHealth(0.0F);
                    enemy.die(blastDamage);
                }
            }
        }

        // Wide-range holy judgment shake
        CameraShakeHandler.sendCameraShake(serverLevel, this.position(), 128.0, 45, 4.5F);

        // Heavy soundscape - thunder + explosion + warden sonic boom
        serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 8.0F, 0.6F);
        serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(),
                (SoundEvent) SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 6.0F, 0.5F);
        serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(),
                SoundEvents.WARDEN_SONIC_BOOM, SoundSource.PLAYERS, 5.0F, 1.2F);

        // Holy shockwave - dense radial END_ROD + SOUL_FIRE_FLAME ring, then EXPLOSION_EMITTER burst
        for (int i = 0; i < 64; i++) {
            // 64 steps of 5.625 degrees cover the full circle, with a wider scale than the impact
            // ring; the flame arguments use 0.8 of it.
            double rad = Math.toRadians(i * 5.625);
            double vx = Math.cos(rad) * 2.5;
            double vz = Math.sin(rad) * 2.5;
            serverLevel.sendParticles(ParticleTypes.END_ROD, this.getX(), this.getY() + 1.0, this.getZ(),
                    3, vx, 0.4, vz, 0.25);
            serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, this.getX(), this.getY() + 1.0, this.getZ(),
                    2, vx * 0.8, 0.3, vz * 0.8, 0.1);
        }
        // A single call with count 3 adds the large explosion burst 2 blocks above the spear.
        serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, this.getX(), this.getY() + 2.0, this.getZ(),
                3, 1.0, 1.0, 1.0, 0.0);
    }

    // ---------------------------------------------------------------------------
    // Client-side ambient particles (radiance during phase 2 and supernova column)
    // ---------------------------------------------------------------------------

    private void spawnClientAmbientParticles() {
        // Uses the synced phase rather than the client's own counter.
        int phase = this.getSpearPhase();
        if (phase == 2) {
            // Rotating halo above the spear base
            double angle = (tickCount * 0.4) % (Math.PI * 2);
            double rx = Math.cos(angle) * 1.5;
            double rz = Math.sin(angle) * 1.5;
            this.level().addParticle(ParticleTypes.GLOW, this.getX() + rx, this.getY() + 2.5, this.getZ() + rz, 0.0, 0.05, 0.0);
        } else if (phase == 3) {
            // One END_ROD per tick, placed at random within a 3 by 3 footprint and up to 8 blocks
            // above the base.
            this.level().addParticle(ParticleTypes.END_ROD,
                    this.getX() + (Math.random() - 0.5) * 3.0,
                    this.getY() + Math.random() * 8.0,
                    this.getZ() + (Math.random() - 0.5) * 3.0,
                    0.0, 0.15, 0.0);
        }
    }

    // ---------------------------------------------------------------------------
    // Helpers
    // ---------------------------------------------------------------------------

    private Player getOwnerPlayer(ServerLevel level) {
        if (ownerUUID == null) return null;
        // Returns null when the player is not on the server's player list.
        return level.getServer().getPlayerList().getPlayer(ownerUUID);
    }

    private boolean isValidTarget(LivingEntity target, Player owner) {
        // Excludes dead entities, the owner, entities owned by the owner, and creative or
        // spectator players; everything else in the box is hit.
        if (!target.isAlive()) return false;
        if (target == owner) return false;
        if (target instanceof OwnableEntity ownable) {
            // Owned entities are only spared when the owner resolved to an online player.
            if (owner != null && owner.getUUID().equals(ownable.getOwnerUUID())) return false;
        }
        if (target instanceof Player p && (p.isCreative() || p.isSpectator())) return false;
        return true;
    }

    /**
     * Neither save method writes or reads anything, so currentTick, both flags and ownerUUID are
     * not part of this entity's saved data.
     */
    @Override
    protected void readAdditionalSaveData(CompoundTag compound) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag compound) {
    }
}
