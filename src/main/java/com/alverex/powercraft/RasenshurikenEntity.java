/*
 * Runs a projectile in two phases keyed on the synced EXPANDED flag. While it is false, tick()
 * hands flight and hit checks to the parent and adds trail particles on the client. A block hit,
 * an entity hit on anyone but the owner or a shadow clone, or tickCount reaching 60 calls expand()
 * on the server. From then on tick() skips the parent: it counts expandedTicks, cuts every 4 ticks
 * and discards at 20 on the server, while clients only draw a particle shell.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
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
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Wind Style: Rasenshuriken. Flies straight; on the first hit, or when its flight time runs out,
 * it stops and expands into a sphere of wind blades that cuts everything inside it a few times
 * before it collapses. The owner and his shadow clones are never cut.
 */
public class RasenshurikenEntity extends ThrowableProjectile {
    /**
     * Synced so clients switch to the expanded sphere's particles at the same moment.
     */
    private static final EntityDataAccessor<Boolean> EXPANDED =
            SynchedEntityData.defineId(RasenshurikenEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * Checked on the server after super.tick(); if a hit already expanded the sphere that tick,
     * expand() returns at once.
     */
    private static final int MAX_FLIGHT_TICKS = 60;
    private static final int EXPANDED_TICKS = 20;
    /**
     * Radius of both the cut test and the particle shell; cutInside squares it to 25 for distance
     * checks.
     */
    private static final double SPHERE_RADIUS = 5.0;
    /**
     * One cut every 4 ticks for 20 ticks: 5 cuts, 50 damage in all to anything that stays inside.
     */
    private static final float DAMAGE_PER_CUT = 10.0f;

    /**
     * Ticks since expansion, raised on both sides but acted on only by the server; it is not saved
     * with the entity.
     */
    private int expandedTicks = 0;

    public RasenshurikenEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
        this.setNoGravity(true);
    }

    public RasenshurikenEntity(Level level, LivingEntity shooter) {
        super(PowerCraftMod.RASENSHURIKEN.get(), shooter, level);
        this.setNoGravity(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(EXPANDED, false);
    }

    public boolean isExpanded() {
        return this.entityData.get(EXPANDED);
    }

    @Override
    public void tick() {
        if (isExpanded()) {
            // While expanded the sphere holds still and super.tick() is skipped, so no movement
            // or hit checks run.
            this.setDeltaMovement(Vec3.ZERO);
            expandedTicks++;
            // Clients draw the shell and return; damage, the final burst and discard run on the
            // server alone.
            if (this.level().isClientSide) {
                spawnSphereParticles();
                return;
            }
            // The cut check runs before the end check, so tick 20 still cuts before discard; with
            // the cut inside expand(), cuts fall at expansion and at ticks 4, 8, 12, 16 and 20.
            if (expandedTicks % 4 == 0) {
                cutInside();
            }
            if (expandedTicks >= EXPANDED_TICKS) {
                if (this.level() instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.CLOUD, this.getX(), this.getY(), this.getZ(), 60, 2.0, 2.0, 2.0, 0.2);
                }
                this.discard();
            }
            return;
        }

        super.tick();
        if (this.isRemoved()) return;

        if (this.level().isClientSide) {
            this.level().addParticle(ParticleTypes.CLOUD, this.getX(), this.getY(), this.getZ(), 0, 0, 0);
            this.level().addParticle(ParticleTypes.SWEEP_ATTACK, this.getX(), this.getY(), this.getZ(), 0, 0, 0);
            return;
        }
        if (this.tickCount >= MAX_FLIGHT_TICKS) {
            expand();
        }
    }

    @Override
    protected void onHit(HitResult result) {
        // Only block and entity results are handled; any other type leaves the projectile flying.
        if (result.getType() == HitResult.Type.BLOCK) {
            onHitBlock((BlockHitResult) result);
        } else if (result.getType() == HitResult.Type.ENTITY) {
            onHitEntity((EntityHitResult) result);
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        // The owner and shadow clones return before expand(), so touching them never opens the
        // sphere.
        if (target == this.getOwner() || target instanceof NarutoShadowCloneEntity) return;
        if (!this.level().isClientSide) expand();
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        if (!this.level().isClientSide) expand();
    }

    private void expand() {
        // Guards against a hit and the timeout in the same tick, or repeated hits, replaying
        // sounds, shake and the opening cut.
        if (isExpanded()) return;
        this.entityData.set(EXPANDED, true);
        this.setDeltaMovement(Vec3.ZERO);
        if (this.level() instanceof ServerLevel sl) {
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 2.5f, 0.6f);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.5f, 1.4f);
            sl.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY(), this.getZ(), 1, 0, 0, 0, 0);
            CameraShakeHandler.sendCameraShake(sl, this.position(), 24.0, 15, 2.0f);
        }
        cutInside();
    }

    private void cutInside() {
        Entity owner = this.getOwner();
        Vec3 pos = this.position();
        AABB area = new AABB(pos.x - SPHERE_RADIUS, pos.y - SPHERE_RADIUS, pos.z - SPHERE_RADIUS,
                pos.x + SPHERE_RADIUS, pos.y + SPHERE_RADIUS, pos.z + SPHERE_RADIUS);
        // The 10-block cube only gathers candidates, and the squared-distance test trims it to the
        // sphere: a target at offset (4, 4, 0) is inside the cube but, at about 5.66 blocks, is
        // left out.
        List<LivingEntity> targets = this.level().getEntitiesOfClass(LivingEntity.class, area,
                e -> e != owner && e.isAlive() && !(e instanceof NarutoShadowCloneEntity)
                        && e.distanceToSqr(pos) <= SPHERE_RADIUS * SPHERE_RADIUS);
        for (LivingEntity target : targets) {
            // Cleared so each cut of the sphere lands, not only the first.
            target.invulnerableTime = 0;
            // A player owner is credited through playerAttack; any other owner, null included,
            // goes to indirectMagic with this entity as the direct source.
            if (owner instanceof Player p) {
                target.hurt(this.damageSources().playerAttack(p), DAMAGE_PER_CUT);
            } else {
                target.hurt(this.damageSources().indirectMagic(this, owner), DAMAGE_PER_CUT);
            }
            // Held inside the sphere
            Vec3 pull = pos.subtract(target.position()).scale(0.1);
            // The pull is a tenth of the offset to the centre, so a target 3 blocks east gets x
            // motion -0.3, while vertical motion becomes a small 0.05 lift.
            target.setDeltaMovement(pull.x, 0.05, pull.z);
            target.hurtMarked = true;
        }
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.SWEEP_ATTACK, pos.x, pos.y, pos.z, 12, SPHERE_RADIUS * 0.5, SPHERE_RADIUS * 0.5, SPHERE_RADIUS * 0.5, 0.0);
        }
    }

    private void spawnSphereParticles() {
        for (int i = 0; i < 8; i++) {
            double theta = this.random.nextDouble() * Math.PI * 2;
            // Theta spans a full turn and phi runs from -π/2 to π/2, so points cover the whole
            // shell; r from 3.5 to 5 gives it depth.
            double phi = (this.random.nextDouble() - 0.5) * Math.PI;
            double r = SPHERE_RADIUS * (0.7 + this.random.nextDouble() * 0.3);
            double px = this.getX() + r * Math.cos(phi) * Math.cos(theta);
            double py = this.getY() + r * Math.sin(phi);
            double pz = this.getZ() + r * Math.cos(phi) * Math.sin(theta);
            this.level().addParticle(ParticleTypes.CLOUD, px, py, pz, 0, 0, 0);
        }
    }
}
