/*
 * Frieza fights as a two-phase boss mob, driven each tick by aiStep. aiStep first updates the boss
 * bar from the health fraction. Then, on the server only, it checks the phase-2 threshold, counts
 * the beam cooldown down, and fires a Death Beam when the cooldown is zero and a visible target is
 * in range. Phase state is kept twice: the server-only phase2Triggered field, saved under
 * "Phase2", and the synced PHASE_2 flag that clients read through isPhase2(). The boss bar is
 * shown to players as they start tracking the entity and removed when they stop.
 */
package com.alverex.powercraft;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.BossEvent;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Frieza, a two-phase boss. He fights in melee and fires his Death Beam (DeathBeamEntity) at his
 * target from range; at half health he enters phase 2 once, which makes the beam come more often
 * and hit harder (DeathBeamEntity reads isPhase2()).
 */
public class FriezaBossEntity extends Monster {
    /**
     * Synced to clients so the renderer can show the second form.
     */
    private static final EntityDataAccessor<Boolean> PHASE_2 = SynchedEntityData.defineId(FriezaBossEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * The cast is needed because setDarkenScreen returns the base BossEvent type, not
     * ServerBossEvent.
     */
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(
            Component.translatable("entity.powercraft.frieza_boss").withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD),
            BossEvent.BossBarColor.PURPLE,
            BossEvent.BossBarOverlay.NOTCHED_10
    ).setDarkenScreen(true);

    /**
     * Ticks left until the next beam may fire; the value is not saved, so a reloaded boss waits
     * 100 ticks again. Once it reaches 0 it stays there, and firing is retried every tick until a
     * target is in range.
     */
    private int beamCooldown = 100;
    /**
     * Server-only guard, so phase 2 starts once even if health climbs back above half.
     */
    private boolean phase2Triggered = false;

    public FriezaBossEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 1000;
    }

    /**
     * With 500 max health, the phase-2 threshold in aiStep is 250.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 500.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.38D)
                .add(Attributes.ATTACK_DAMAGE, 22.0D)
                .add(Attributes.ARMOR, 16.0D)
                .add(Attributes.ARMOR_TOUGHNESS, 10.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.8D)
                .add(Attributes.FOLLOW_RANGE, 48.0D);
    }

    /**
     * Lower numbers win: melee runs at 1.25 times base speed and does not chase a target it cannot
     * see. Whatever hurt the boss is targeted before the nearest visible player.
     */
    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.25D, false));
        goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 24.0F));
        goalSelector.addGoal(3, new RandomLookAroundGoal(this));
        goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    /**
     * The flag starts false, so a new boss is always drawn in its first form until enterPhase2 or
     * a loaded save sets it.
     */
    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(PHASE_2, false);
    }

    public boolean isPhase2() {
        return this.entityData.get(PHASE_2);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Phase2", phase2Triggered);
    }

    /**
     * The synced flag is restored together with the field, so clients see the second form after a
     * reload.
     */
    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        phase2Triggered = tag.getBoolean("Phase2");
        this.entityData.set(PHASE_2, phase2Triggered);
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // The boss bar is shown only to players tracking the boss.
        bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossEvent.removePlayer(player);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Progress is current over max health, for example 250 / 500 = 0.5, so the bar stands half
        // full.
        bossEvent.setProgress(this.getHealth() / this.getMaxHealth());
        // Everything below runs on the server only, and only while the boss is alive.
        if (this.level().isClientSide || !this.isAlive()) return;

        // The phase2Triggered check keeps the heal from repeating every tick while health stays at
        // or under half.
        if (!phase2Triggered && this.getHealth() <= this.getMaxHealth() * 0.5f) {
            enterPhase2();
        }

        if (beamCooldown > 0) {
            beamCooldown--;
            return;
        }
        LivingEntity target = this.getTarget();
        // The beam is 36 blocks long; it is fired from 4 blocks out, where melee does not reach.
        if (target != null && target.isAlive() && this.hasLineOfSight(target)) {
            double distSqr = this.distanceToSqr(target);
            // 16 is 4 squared and 34 * 34 is 1156, so the beam fires only between 4 and 34 blocks
            // away. For example, a target 10 blocks off gives 100 and fires; one at 3 blocks gives
            // 9 and does not.
            if (distSqr >= 16.0 && distSqr <= 34.0 * 34.0) {
                fireDeathBeam(target);
                beamCooldown = isPhase2() ? 60 : 100;
            }
        }
    }

    /**
     * Turns to the target first: the beam starts along the shooter's head yaw and pitch and keeps
     * following his view for its 14 ticks.
     */
    private void fireDeathBeam(LivingEntity target) {
        // This is the vector from the boss's eye to the middle of the target's box.
        Vec3 to = target.getBoundingBox().getCenter().subtract(this.getEyePosition());
        // Yaw is in degrees with 0 facing +Z; a target due +X gives atan2(-1, 0) = -90.
        float yaw = (float) (Math.atan2(-to.x, to.z) * (180.0 / Math.PI));
        // Pitch is negative when looking up: a target as high above as it is far away gives -45.
        float pitch = (float) (-Math.atan2(to.y, to.horizontalDistance()) * (180.0 / Math.PI));
        this.setYRot(yaw);
        this.yHeadRot = yaw;
        this.setXRot(pitch);

        // The rotation must already be set here, since the beam takes its aim from its shooter.
        DeathBeamEntity beam = new DeathBeamEntity(this.level(), this);
        this.level().addFreshEntity(beam);
    }

    private void enterPhase2() {
        phase2Triggered = true;
        // The synced flag is set alongside the field so that the renderer and DeathBeamEntity see
        // the new phase.
        this.entityData.set(PHASE_2, true);
        // Heals 100 at about 250 health.
        this.heal(100.0f);
        if (this.level() instanceof ServerLevel sl) {
            CameraShakeHandler.sendCameraShake(sl, this.position(), 60.0, 40, 4.0F);
            sl.sendParticles(ParticleTypes.EXPLOSION_EMITTER, this.getX(), this.getY() + 1.0, this.getZ(), 4, 0.5, 0.5, 0.5, 0.0);
            sl.sendParticles(ParticleTypes.DRAGON_BREATH, this.getX(), this.getY() + 1.0, this.getZ(), 100, 1.5, 1.5, 1.5, 0.1);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 2.5F, 1.2F);
        }
    }
}
