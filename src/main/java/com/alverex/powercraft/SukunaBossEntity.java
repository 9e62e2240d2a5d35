/*
 * Defines a boss monster whose fight runs on the server in aiStep. A tick counter schedules the
 * cleave and the world-cutting slash, and after an awakening at half health it also schedules
 * lightning, the Fuga arrow and the shrine. The awakening is guarded by phase2Triggered, which is
 * saved to NBT and mirrored into the synced PHASE_2 flag that the client renderer and wheel layer
 * read. A boss bar follows health and is shown to players while they track the entity. The shrine
 * attack starts a countdown that aiStep turns into repeated area damage.
 */
package com.alverex.powercraft;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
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
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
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
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SukunaBossEntity extends Monster {
    /**
     * Synced to clients so client-side rendering can react to phase 2; phase2Triggered is the
     * server-side copy that gets saved.
     */
    private static final EntityDataAccessor<Boolean> PHASE_2 = SynchedEntityData.defineId(SukunaBossEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * The cast is needed because the chained setters return BossEvent; the screen darkening and
     * fog apply to every player added to this bar.
     */
    private final ServerBossEvent bossEvent = (ServerBossEvent) new ServerBossEvent(
            Component.translatable("entity.powercraft.sukuna_boss").withStyle(ChatFormatting.RED, ChatFormatting.BOLD),
            BossEvent.BossBarColor.RED,
            BossEvent.BossBarOverlay.NOTCHED_10
    ).setDarkenScreen(true).setCreateWorldFog(true);

    /**
     * Counts server ticks while alive, and each attack fires when this is a multiple of its
     * period; it is not saved, so after a reload the cycle restarts from zero.
     */
    private int attackTimer = 0;
    /**
     * Remaining ticks of the shrine's area slashes, where zero means inactive; this is also not
     * saved.
     */
    private int shrineActiveTicks = 0;
    /**
     * Keeps the awakening one-shot: once true, dropping below half health again does nothing.
     */
    private boolean phase2Triggered = false;

    public SukunaBossEntity(EntityType<? extends Monster> entityType, Level level) {
        super(entityType, level);
        this.xpReward = 1500;
    }

    public static AttributeSupplier.Builder createAttributes() {
        // With 600 health, the awakening threshold in aiStep is 300.
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 600.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.42D)
                .add(Attributes.ATTACK_DAMAGE, 28.0D)
                .add(Attributes.ARMOR, 20.0D)
                .add(Attributes.ARMOR_TOUGHNESS, 12.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.9D)
                .add(Attributes.FOLLOW_RANGE, 64.0D);
    }

    @Override
    protected void registerGoals() {
        goalSelector.addGoal(0, new FloatGoal(this));
        goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.35D, false));
        goalSelector.addGoal(2, new LookAtPlayerGoal(this, Player.class, 24.0F));
        goalSelector.addGoal(3, new RandomLookAroundGoal(this));
        goalSelector.addGoal(4, new WaterAvoidingRandomStrollGoal(this, 0.9D));
        targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Retaliation at priority 1 wins over picking the nearest player; true requires line of
        // sight for that pick.
        targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        // Starts false; readAdditionalSaveData sets it from the saved flag.
        builder.define(PHASE_2, false);
    }

    public boolean isPhase2() {
        return this.entityData.get(PHASE_2);
    }

    public void setPhase2(boolean phase2) {
        this.entityData.set(PHASE_2, phase2);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("Phase2", phase2Triggered);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        phase2Triggered = tag.getBoolean("Phase2");
        // Pushes the loaded flag into synced data so clients show the phase 2 visuals after a
        // reload.
        setPhase2(phase2Triggered);
    }

    @Override
    public void startSeenByPlayer(ServerPlayer player) {
        super.startSeenByPlayer(player);
        // The bar appears only for players tracking this entity and is removed again in
        // stopSeenByPlayer.
        bossEvent.addPlayer(player);
    }

    @Override
    public void stopSeenByPlayer(ServerPlayer player) {
        super.stopSeenByPlayer(player);
        bossEvent.removePlayer(player);
    }

    /**
     * Together with isOnFire and displayFireAnimation, this keeps the boss from burning or showing
     * flames.
     */
    @Override
    public boolean fireImmune() {
        return true;
    }

    @Override
    public boolean isOnFire() {
        return false;
    }

    @Override
    public boolean displayFireAnimation() {
        return false;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Cleared every tick on top of fire immunity, so any burning state set during a tick does
        // not carry into the next.
        clearFire();
        setRemainingFireTicks(0);
        // Bar fill is the health fraction, e.g. 450 of 600 shows 0.75.
        bossEvent.setProgress(this.getHealth() / this.getMaxHealth());

        // Attacks and the phase check run on the server only; clients learn of phase 2 through
        // PHASE_2.
        if (!level().isClientSide && this.isAlive()) {
            attackTimer++;

            // Triggers at the halfway point, e.g. 300 of 600; the awakening then heals 200, so a
            // boss at 290 goes to 490.
            if (!phase2Triggered && this.getHealth() <= this.getMaxHealth() * 0.5f) {
                triggerPhase2Awakening();
            }

            // Spawn particle auras
            if (this.tickCount % 4 == 0 && level() instanceof ServerLevel serverLevel) {
                // Aura particles appear every 4th tick, five times a second at the normal tick
                // rate.
                serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH, this.getX(), this.getY() + 1.0, this.getZ(), 4, 0.4, 0.8, 0.4, 0.05);
                serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, this.getX(), this.getY() + 0.2, this.getZ(), 2, 0.3, 0.3, 0.3, 0.02);
            }

            // Timed attack cycle
            if (attackTimer % 120 == 0 && this.getTarget() != null) {
                performCleaveAttack();
            }

            // 360 is a multiple of 120, so every slash tick also fires a cleave in the same tick.
            if (attackTimer % 360 == 0 && this.getTarget() != null) {
                performWorldCuttingSlash();
            }

            if (isPhase2()) {
                // Phase 2 periods share attackTimer, so they line up with its multiples rather
                // than with the awakening: if the boss awakened at tick 1000, the first lightning
                // comes at 1200.
                if (attackTimer % 300 == 0 && this.getTarget() != null) {
                    performKamutokeLightning();
                }
                // Fuga and the shrine need no target; Fuga falls back to the look direction.
                if (attackTimer % 900 == 0) {
                    performFugaFlameArrow();
                }
                if (attackTimer % 1600 == 0) {
                    performMalevolentShrine();
                }
            }

            // Active Shrine repeated region slashes
            if (shrineActiveTicks > 0) {
                // The counter is decremented before the test, so starting from 200 the slashes
                // land at 198, 192, and so on down to 0, 34 times in all.
                shrineActiveTicks--;
                if (shrineActiveTicks % 6 == 0 && level() instanceof ServerLevel serverLevel) {
                    // The box reaches 24 blocks past the boss's bounding box on each horizontal
                    // side and 12 blocks vertically.
                    AABB shrineArea = this.getBoundingBox().inflate(24.0, 12.0, 24.0);
                    List<LivingEntity> enemies = serverLevel.getEntitiesOfClass(LivingEntity.class, shrineArea, 
                            e -> e != this && e.isAlive() && !(e instanceof IsmailsCloneEntity));
                    for (LivingEntity enemy : enemies) {
                        enemy.hurt(serverLevel.damageSources().mobAttack(this), 18.0f);
                        enemy.invulnerableTime = 0; // clear the hurt cooldown so the next slash lands
                        serverLevel.sendParticles(ParticleTypes.SWEEP_ATTACK, enemy.getX(), enemy.getY() + 1.0, enemy.getZ(), 3, 0.3, 0.4, 0.3, 0.0);
                        serverLevel.sendParticles(ParticleTypes.CRIMSON_SPORE, enemy.getX(), enemy.getY() + 0.8, enemy.getZ(), 8, 0.3, 0.4, 0.3, 0.05);
                    }
                    // One sound plays per wave, and only when something was hit.
                    if (!enemies.isEmpty()) {
                        serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 1.8F, 0.6F);
                    }
                }
            }
        }
    }

    /**
     * Runs once per boss: phase2Triggered blocks repeats, and the synced flag turns on the wheel
     * and the larger scale on the client.
     */
    private void triggerPhase2Awakening() {
        phase2Triggered = true;
        setPhase2(true);
        this.heal(200.0f);

        // Sets a thunderstorm for 6000 ticks and broadcasts the message to every player on the
        // server, not only those nearby.
        if (level() instanceof ServerLevel serverLevel) {
            // Start a thunderstorm
            serverLevel.setWeatherParameters(0, 6000, true, true);
            // Transformation message
            serverLevel.getServer().getPlayerList().broadcastSystemMessage(Component.translatable("message.powercraft.sukuna_boss.fun_over"), false);
            // Camera shake
            CameraShakeHandler.sendCameraShake(serverLevel, this.position(), 80.0, 50, 6.0F);
            
            // Lightning strikes around the boss
            for (int i = 0; i < 6; i++) {
                // Offsets lie in [-4, 4) and the int cast truncates toward zero, e.g. -3.7 becomes
                // -3; every value in (-1, 1) becomes 0, so the boss's own column is picked most
                // often.
                double ox = (this.random.nextDouble() - 0.5) * 8.0;
                double oz = (this.random.nextDouble() - 0.5) * 8.0;
                BlockPos boltPos = this.blockPosition().offset((int) ox, 0, (int) oz);
                // create can return null, and such a bolt is skipped.
                LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(serverLevel);
                if (bolt != null) {
                    // Centres the bolt on the bottom face of the chosen block.
                    bolt.moveTo(Vec3.atBottomCenterOf(boltPos));
                    serverLevel.addFreshEntity(bolt);
                }
            }

            serverLevel.sendParticles(ParticleTypes.EXPLOSION_EMITTER, this.getX(), this.getY() + 1.0, this.getZ(), 6, 0.5, 0.5, 0.5, 0.0);
            serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, this.getX(), this.getY() + 1.0, this.getZ(), 100, 2.0, 2.0, 2.0, 0.2);
            serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 3.0F, 0.6F);
        }
    }

    /**
     * Hits every living entity within 12 blocks of the bounding box for 24 damage, including
     * IsmailsCloneEntity; it does not clear the hurt cooldown, so a recent hit can reduce or
     * cancel this one.
     */
    private void performCleaveAttack() {
        LivingEntity target = this.getTarget();
        if (target == null) return;

        if (level() instanceof ServerLevel serverLevel) {
            Vec3 look = target.position().subtract(this.position()).normalize();
            Vec3 origin = this.getEyePosition().add(look.scale(1.2));
            
            serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 2.0F, 0.5F);
            
            // Area slash around the boss
            AABB slashBox = this.getBoundingBox().inflate(12.0);
            List<LivingEntity> enemies = serverLevel.getEntitiesOfClass(LivingEntity.class, slashBox, e -> e != this && e.isAlive());
            for (LivingEntity enemy : enemies) {
                enemy.hurt(serverLevel.damageSources().mobAttack(this), 24.0f);
                serverLevel.sendParticles(ParticleTypes.SWEEP_ATTACK, enemy.getX(), enemy.getY() + 1.0, enemy.getZ(), 4, 0.3, 0.3, 0.3, 0.05);
                serverLevel.sendParticles(ParticleTypes.CRIMSON_SPORE, enemy.getX(), enemy.getY() + 1.0, enemy.getZ(), 15, 0.5, 0.5, 0.5, 0.1);
            }
        }
    }

    /**
     * Four bolts land within 3 blocks of the target on each horizontal axis, and the target also
     * takes a direct 35 damage whether or not any bolt hits.
     */
    private void performKamutokeLightning() {
        LivingEntity target = this.getTarget();
        if (target == null) return;

        if (level() instanceof ServerLevel serverLevel) {
            serverLevel.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.HOSTILE, 3.0F, 0.8F);
            
            for (int i = 0; i < 4; i++) {
                double ox = (this.random.nextDouble() - 0.5) * 6.0;
                double oz = (this.random.nextDouble() - 0.5) * 6.0;
                Vec3 strikePos = target.position().add(ox, 0.0, oz);
                LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(serverLevel);
                if (bolt != null) {
                    bolt.moveTo(strikePos);
                    // These are real bolts, so they can damage nearby entities too.
                    bolt.setVisualOnly(false);
                    serverLevel.addFreshEntity(bolt);
                }
                serverLevel.sendParticles(ParticleTypes.ELECTRIC_SPARK, strikePos.x, strikePos.y + 1.0, strikePos.z, 20, 0.5, 1.0, 0.5, 0.2);
            }
            target.hurt(serverLevel.damageSources().mobAttack(this), 35.0f);
        }
    }

    /**
     * Sweeps a band 32 blocks long from the eyes toward the target, hitting each living entity
     * inside the 6-wide boxes along it for 60 damage.
     */
    private void performWorldCuttingSlash() {
        LivingEntity target = this.getTarget();
        if (target == null) return;

        if (level() instanceof ServerLevel serverLevel) {
            // Normalizing a near-zero vector returns zero, so with the target at the boss's own
            // position every box sits at the eyes.
            Vec3 look = target.position().subtract(this.position()).normalize();
            Vec3 start = this.getEyePosition();
            // This is the horizontal perpendicular to look, normalized again because the vertical
            // part of look shortens it, e.g. look (0.6, 0.8, 0) gives (0, 0, 0.6) and then (0, 0,
            // 1).
            Vec3 right = new Vec3(-look.z, 0, look.x).normalize();

            serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.TRIDENT_THUNDER, SoundSource.HOSTILE, 3.0F, 0.6F);

            // Slash line running from the eyes toward the target
            for (int d = 2; d <= 32; d += 2) {
                // Gives 16 centres, at 2, 4, and so on up to 32 blocks along the line.
                Vec3 center = start.add(look.scale(d));
                
                // Particle row across the slash
                for (double offset = -3.5; offset <= 3.5; offset += 0.5) {
                    // Offsets run from -3.5 to 3.5 in steps of 0.5, 15 points; 0.5 is exact in
                    // binary, so 3.5 is reached.
                    Vec3 p = center.add(right.scale(offset));
                    serverLevel.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, p.x, p.y, p.z, 1, 0.05, 0.05, 0.05, 0.01);
                    serverLevel.sendParticles(ParticleTypes.DRAGON_BREATH, p.x, p.y + 0.1, p.z, 1, 0.05, 0.05, 0.05, 0.02);
                }

                // Boxes are 6 wide with centres 2 apart, so one entity can fall in several of them
                // and, with the cooldown cleared each time, take 60 damage from each.
                AABB hitBox = new AABB(center.x - 3.0, center.y - 1.5, center.z - 3.0, center.x + 3.0, center.y + 2.5, center.z + 3.0);
                List<LivingEntity> hitList = serverLevel.getEntitiesOfClass(LivingEntity.class, hitBox, hit -> hit != this && hit.isAlive());
                for (LivingEntity e : hitList) {
                    e.invulnerableTime = 0; // clear the hurt cooldown so this hit lands
                    e.hurt(serverLevel.damageSources().mobAttack(this), 60.0f);
                    serverLevel.sendParticles(ParticleTypes.FLASH, e.getX(), e.getY() + 1.0, e.getZ(), 2, 0.0, 0.0, 0.0, 0.0);
                }
            }
        }
    }

    /**
     * Starts the 200-tick countdown that aiStep turns into area slashes, and spawns the shrine
     * entity behind the boss.
     */
    private void performMalevolentShrine() {
        if (level() instanceof ServerLevel serverLevel) {
            CameraShakeHandler.sendCameraShake(serverLevel, this.position(), 80.0, 40, 5.0F);
            serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.WITHER_SPAWN, SoundSource.HOSTILE, 2.5F, 0.5F);
            serverLevel.getServer().getPlayerList().broadcastSystemMessage(Component.translatable("message.powercraft.sukuna_boss.shrine_cast"), false);
            
            this.shrineActiveTicks = 200; // last 10 seconds

            MalevolentShrineEntity shrine = PowerCraftMod.MALEVOLENT_SHRINE.get().create(serverLevel);
            if (shrine != null) {
                Vec3 pos = this.position();
                Vec3 look = this.getLookAngle();
                // Subtracting the horizontal part of the look vector places the shrine behind the
                // boss: 6 blocks when looking level, e.g. facing +Z gives z - 6, and less when
                // looking up or down.
                Vec3 spawnPos = pos.subtract(look.x * 6, 0, look.z * 6);
                shrine.moveTo(spawnPos.x, spawnPos.y, spawnPos.z, this.getYRot(), 0.0f);
                shrine.setOwner(this);
                serverLevel.addFreshEntity(shrine);
            }
        }
    }

    private void performFugaFlameArrow() {
        if (level() instanceof ServerLevel serverLevel) {
            serverLevel.getServer().getPlayerList().broadcastSystemMessage(Component.translatable("message.powercraft.sukuna_boss.fuga_open"), false);
            
            LivingEntity target = this.getTarget();
            // Aims at the target's position, or along the look direction when there is no target.
            Vec3 shootDir = target != null ? target.position().subtract(this.position()).normalize() : this.getLookAngle();
            
            FugaArrowEntity fugaArrow = new FugaArrowEntity(serverLevel, this);
            // Starts 0.8 blocks ahead of the eyes and 0.2 blocks lower.
            Vec3 eyePos = this.getEyePosition().add(shootDir.scale(0.8));
            fugaArrow.setPos(eyePos.x, eyePos.y - 0.2, eyePos.z);
            // shoot normalizes the direction, so the extra 0.1 tilts the aim upward instead of
            // adding speed; 2.4 is the speed and 0.5 the random spread.
            fugaArrow.shoot(shootDir.x, shootDir.y + 0.1, shootDir.z, 2.4F, 0.5F);
            serverLevel.addFreshEntity(fugaArrow);
        }
    }

    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource damageSource, boolean hitByPlayer) {
        super.dropCustomDeathLoot(level, damageSource, hitByPlayer);
        // Drops four fingers on every death, on top of whatever the superclass drops.
        for (int i = 0; i < 4; i++) {
            this.spawnAtLocation(PowerCraftMod.SUKUNAS_FINGER.get());
        }
    }
}
