/*
 * Ground melee shadow that adds a periodic area blast to normal melee chasing. On clients aiStep
 * only scatters a purple aura. On the server it counts down specialAttackCooldown and, once the
 * cooldown is zero and the current target is within 5 blocks, growls, draws a flame ring and hurts
 * and lifts the surrounding enemies. hurt, setTarget, canAttack and the target goal apply the
 * shared shadow rule on players, shadow mobs and marker names. An owner UUID is saved in NBT.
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
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * GÖLGE GENERAL:
 * Yakınındaki düşmanlara belirli aralıklarla büyük alan hasarı veren bir gölge varlığıdır.
 */
public class ShadowMonarchGeneralEntity extends PathfinderMob implements IShadowMob {

    /**
     * Ticks left until the next area blast, where 0 means ready. It is not written to NBT, so a
     * reloaded general can blast at once.
     */
    private int specialAttackCooldown = 0;

    public ShadowMonarchGeneralEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.setCustomName(Component.translatable("entity.powercraft.shadow_general").withStyle(
                ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
        this.setCustomNameVisible(true);
        this.setPersistenceRequired();
        this.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 999999, 4));
        this.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 999999, 2));
        // Amplifier 4 is Resistance V. At 20% per level it cancels all damage that resistance
        // applies to.
        this.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 999999, 4));
        this.addEffect(new MobEffectInstance(MobEffects.GLOWING, 999999, 0));
    }

    protected void dropCustomDeathLoot(ServerLevel level, net.minecraft.world.damagesource.DamageSource source, boolean hitByPlayer) {
        // Hiçbir item düşürme
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win. Swimming comes first, then a melee chase at 1.25× speed whose true
        // flag keeps it pursuing a target it cannot see, then wandering and looking.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.25D, true));
        this.goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));
        // This filter checks only the Gölge marker. A KOMUTAN-named entity picked here is still
        // cleared to null by setTarget.
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false,
                (LivingEntity e) -> e != this && !(e instanceof Player) && !(e instanceof IShadowMob) &&
                        (e.getCustomName() == null || !e.getCustomName().getString().contains("Gölge"))
        ));
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Knockback resistance 1.0 stops knockback completely.
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 300.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.42D)
                .add(Attributes.ATTACK_DAMAGE, 30.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.ARMOR, 20.0D)
                .add(Attributes.ARMOR_TOUGHNESS, 10.0D);
    }

    @Override
    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Damage caused by players, shadow mobs or marker-named entities is dropped before
        // super.hurt.
        if (source.getEntity() instanceof Player || source.getEntity() instanceof IShadowMob) return false;
        if (source.getEntity() != null && source.getEntity().getCustomName() != null) {
            String name = source.getEntity().getCustomName().getString();
            if (name.contains("Gölge") || name.contains("KOMUTAN")) return false;
        }
        return super.hurt(source, amount);
    }

    @Override
    public void setTarget(net.minecraft.world.entity.LivingEntity target) {
        // Passing null instead of returning keeps a refused entity from remaining the current
        // target.
        if (target instanceof Player || target instanceof IShadowMob) {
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
        // Mirrors setTarget, so attack goals also reject these entities.
        if (target instanceof Player || target instanceof IShadowMob) return false;
        if (target != null && target.getCustomName() != null) {
            String name = target.getCustomName().getString();
            if (name.contains("Gölge") || name.contains("KOMUTAN")) return false;
        }
        return super.canAttack(target);
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Client side only draws the aura. A 35% chance on each tick gives about 7 particle pairs
        // per second.
        if (this.level().isClientSide()) {
            // Mor aura efekti
            if (this.random.nextFloat() < 0.35F) {
                this.level().addParticle(net.minecraft.core.particles.ParticleTypes.DRAGON_BREATH,
                        this.getRandomX(0.5D), this.getRandomY() + 0.4D, this.getRandomZ(0.5D),
                        0, 0.04, 0);
                this.level().addParticle(net.minecraft.core.particles.ParticleTypes.WITCH,
                        this.getRandomX(0.4D), this.getRandomY() + 0.2D, this.getRandomZ(0.4D),
                        0, 0.02, 0);
            }
        } else {
            // Özel alan saldırısı (patlayan çember)
            if (this.specialAttackCooldown > 0) {
                this.specialAttackCooldown--;
            } else if (this.getTarget() != null && this.getTarget().isAlive() && this.distanceToSqr(this.getTarget()) < 25.0D) {
                // The firing tick sets 100, and the next 100 ticks count it down, so blasts are at
                // least 101 ticks apart.
                this.specialAttackCooldown = 100; // 5 saniyede bir büyü fırlatır
                // This branch runs only when the level is not client side, which on a server is a
                // ServerLevel.
                ServerLevel sl = (ServerLevel) this.level();
                sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDER_DRAGON_GROWL, SoundSource.HOSTILE, 1.2F, 0.8F);
                
                // Patlayan büyü partikülleri daire şeklinde
                for (int i = 0; i < 36; i++) {
                    // Steps of 10° over 36 points complete the full ring of radius 3. i = 9 gives
                    // 90°, a point 3 blocks toward +z.
                    double angle = Math.toRadians(i * 10);
                    double px = this.getX() + Math.cos(angle) * 3.0D;
                    double pz = this.getZ() + Math.sin(angle) * 3.0D;
                    sl.sendParticles(net.minecraft.core.particles.ParticleTypes.SOUL_FIRE_FLAME, px, this.getY() + 0.2D, pz, 2, 0.1D, 0.2D, 0.1D, 0.05D);
                }
                
                // Etraftaki düşmanlara yüksek hasar ve fırlatma
                java.util.List<net.minecraft.world.entity.LivingEntity> enemies = sl.getEntitiesOfClass(
                        net.minecraft.world.entity.LivingEntity.class, this.getBoundingBox().inflate(6.0D),
                        e -> e != this && !(e instanceof Player) && !(e instanceof IShadowMob) &&
                                (e.getCustomName() == null || !e.getCustomName().getString().contains("Gölge"))
                );
                for (net.minecraft.world.entity.LivingEntity enemy : enemies) {
                    // Deals 25 damage credited to this mob. Adding 0.6 to vertical velocity throws
                    // each enemy upward and keeps its current motion.
                    enemy.hurt(this.damageSources().mobAttack(this), 25.0F);
                    enemy.setDeltaMovement(enemy.getDeltaMovement().add(0, 0.6D, 0));
                }
            }
        }
    }

    // --- DOST HAYVAN (SAHİPLİK) SİSTEMİ ---
    private java.util.UUID ownerUUID;

    @Override
    public java.util.UUID getOwnerUUID() { return ownerUUID; }

    @Override
    public void setOwnerUUID(java.util.UUID ownerUUID) { this.ownerUUID = ownerUUID; }

    @Override
    public String getShadowUnitKey() { return "general"; }

    @Override
    public void addAdditionalSaveData(net.minecraft.nbt.CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // Written only when set. A missing key on load leaves the owner null.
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
