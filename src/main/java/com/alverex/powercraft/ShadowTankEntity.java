/*
 * Defensive shadow built on the iron golem. Its goals replace the golem's own goals with a plain
 * melee set, it carries heavy armour and Resistance V, and it drops nothing. hurt, setTarget,
 * canAttack and the target predicate apply the same rule to players, shadow mobs and custom names
 * containing the markers. An owner UUID is persisted through NBT.
 */
package com.alverex.powercraft;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.IronGolem;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/**
 * GÖLGE TANK:
 * Iron Golem tabanlı, yüksek zırh ve dirence sahip savunmacı bir gölge varlığıdır.
 */
public class ShadowTankEntity extends IronGolem implements IShadowMob {

    public ShadowTankEntity(EntityType<? extends IronGolem> type, Level level) {
        super(type, level);
        this.setCustomName(Component.translatable("entity.powercraft.shadow_tank").withStyle(
                ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
        this.setCustomNameVisible(true);
        this.setPersistenceRequired();
        this.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 999999, 3));
        // Amplifier 1 is Speed II. The 999999-tick durations keep these effects for practical
        // purposes.
        this.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 999999, 1));
        // Resistance V cancels all damage that resistance applies to.
        this.addEffect(new MobEffectInstance(MobEffects.DAMAGE_RESISTANCE, 999999, 4));
        this.addEffect(new MobEffectInstance(MobEffects.GLOWING, 999999, 0));
    }

    /**
     * Nothing is dropped by the custom death loot step.
     */
    protected void dropCustomDeathLoot(ServerLevel level, net.minecraft.world.damagesource.DamageSource source, boolean hitByPlayer) {
        // Hiçbir item düşürme
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Starts from the iron golem's attributes and overrides these five values. Knockback
        // resistance 1.0 removes knockback.
        return IronGolem.createAttributes()
                .add(Attributes.MAX_HEALTH, 200.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.30D)
                .add(Attributes.ATTACK_DAMAGE, 22.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0D)
                .add(Attributes.ARMOR, 20.0D);
    }

    @Override
    protected void registerGoals() {
        // super.registerGoals is not called, so only these goals and the single target goal below
        // are registered.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0D, true));
        this.goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));
        // Picks the nearest visible living entity that is not a player, not a shadow mob and not
        // named with either marker, with a random interval of 10.
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false,
                (LivingEntity t) -> t != this && !(t instanceof Player) && !(t instanceof IShadowMob) &&
                        (t.getCustomName() == null || (!t.getCustomName().getString().contains("Gölge") && !t.getCustomName().getString().contains("KOMUTAN")))));
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Cancels damage from players, shadow mobs and marker-named entities. Damage with no
        // causing entity still reaches super.hurt.
        if (source.getEntity() instanceof Player || source.getEntity() instanceof IShadowMob) return false;
        if (source.getEntity() != null && source.getEntity().getCustomName() != null) {
            String name = source.getEntity().getCustomName().getString();
            if (name.contains("Gölge") || name.contains("KOMUTAN")) return false;
        }
        return super.hurt(source, amount);
    }

    @Override
    public void setTarget(LivingEntity target) {
        // A refused target is replaced by null, which also drops the previous target.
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
    public boolean canAttack(LivingEntity target) {
        // Matches the setTarget rule for checks made through canAttack.
        if (target instanceof Player || target instanceof IShadowMob) return false;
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
    public String getShadowUnitKey() { return "tank"; }

    @Override
    public void addAdditionalSaveData(net.minecraft.nbt.CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // The key is written only when an owner exists. An ownerless tank reloads with a null
        // owner.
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
