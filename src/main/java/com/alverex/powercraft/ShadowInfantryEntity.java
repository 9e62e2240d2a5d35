/*
 * Zombie-based minion that stores an owner UUID and has fixed gear, long-lasting buffs and its own
 * combat rules. The constructor names, equips and buffs it, createAttributes supplies its stats,
 * and registerGoals sets up melee and targeting. The target filter, setTarget and canAttack share
 * one rule: players, IShadowMob entities and mobs whose custom name contains "Gölge" or "KOMUTAN"
 * are never targeted. hurt cancels damage from those same sources. The owner UUID is kept in save
 * data under ShadowOwnerUUID.
 */
package com.alverex.powercraft;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

public class ShadowInfantryEntity extends Zombie implements IShadowMob {

    private UUID ownerUUID;

    public ShadowInfantryEntity(EntityType<? extends Zombie> type, Level level) {
        super(type, level);
        // A visible purple bold name; setPersistenceRequired keeps it from despawning when no
        // player is nearby.
        this.setCustomName(Component.translatable("entity.powercraft.shadow_infantry").withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
        this.setCustomNameVisible(true);
        this.setPersistenceRequired();

        // Forces the adult form.
        this.setBaby(false);

        this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(PowerCraftMod.MONARCH_DAGGER.get()));
        this.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.IRON_HELMET));
        this.setItemSlot(EquipmentSlot.CHEST, new ItemStack(Items.IRON_CHESTPLATE));
        // With a drop chance of 0 in every slot, the dagger and the armour never drop on death.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            this.setDropChance(slot, 0.0F);
        }
        // 999999 ticks is about 13.9 hours of game time (999999 / 20 / 3600); amplifier 2 gives
        // level III strength and speed.
        this.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 999999, 2));
        this.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 999999, 2));
        this.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 999999, 0));
        this.addEffect(new MobEffectInstance(MobEffects.GLOWING, 999999, 0));
    }

    @Override
    public java.util.UUID getOwnerUUID() {
        // Null until setOwnerUUID is called or save data supplies a value.
        return this.ownerUUID;
    }

    @Override
    public void setOwnerUUID(java.util.UUID uuid) {
        this.ownerUUID = uuid;
    }

    @Override
    public String getShadowUnitKey() {
        // Fixed key that identifies this kind of unit through IShadowMob.
        return "infantry";
    }

    @Override
    public void addAdditionalSaveData(net.minecraft.nbt.CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // Skipped when no owner is set, so an unowned infantry saves without the tag and loads
        // back with a null owner.
        if (this.ownerUUID != null) {
            compound.putUUID("ShadowOwnerUUID", this.ownerUUID);
        }
    }

    @Override
    public void readAdditionalSaveData(net.minecraft.nbt.CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // Overwrites the owner only when the tag is present; otherwise the field stays null.
        if (compound.hasUUID("ShadowOwnerUUID")) {
            this.ownerUUID = compound.getUUID("ShadowOwnerUUID");
        }
    }

    @Override
    protected void dropCustomDeathLoot(net.minecraft.server.level.ServerLevel level, net.minecraft.world.damagesource.DamageSource source, boolean hitByPlayer) {
        // Override to drop nothing
    }

    @Override
    public boolean isSunBurnTick() {
        // Returning false keeps the vanilla zombie from burning in daylight.
        return false;
    }

    @Override
    public void aiStep() {
        super.aiStep();
        // Runs after the vanilla step, so any fire set during that step is put out in the same
        // tick.
        if (this.isOnFire()) {
            this.clearFire();
        }
    }

    public static net.minecraft.world.entity.ai.attributes.AttributeSupplier.Builder createAttributes() {
        // Starts from the zombie attribute set and replaces four values: 80 health (40 hearts),
        // 0.35 speed, 12 attack damage and 12 armour.
        return Zombie.createAttributes()
                .add(Attributes.MAX_HEALTH, 80.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.35D)
                .add(Attributes.ATTACK_DAMAGE, 12.0D)
                .add(Attributes.ARMOR, 12.0D);
    }

    @Override
    protected void registerGoals() {
        // super is not called, so none of the vanilla zombie goals are added. Lower numbers take
        // priority: swimming first, then melee at 1.2x speed (true keeps it chasing a target it
        // cannot see), then strolling and looking around.
        this.goalSelector.addGoal(0, new net.minecraft.world.entity.ai.goal.FloatGoal(this));
        this.goalSelector.addGoal(1, new net.minecraft.world.entity.ai.goal.MeleeAttackGoal(this, 1.2D, true));
        this.goalSelector.addGoal(2, new net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(3, new net.minecraft.world.entity.ai.goal.LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(4, new net.minecraft.world.entity.ai.goal.RandomLookAroundGoal(this));

        // Looks for the nearest LivingEntity on roughly one tick in ten; it needs line of sight
        // (true) but not a reachable path (false). The filter turns down itself, players, shadow
        // mobs and names containing "Gölge" or "KOMUTAN", so a cow named "Gölge Cow" is left
        // alone.
        this.targetSelector.addGoal(1, new net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false, target -> {
            if (target == this || target instanceof Player || target instanceof IShadowMob) return false;
            if (target.getCustomName() != null && (target.getCustomName().getString().contains("Gölge") || target.getCustomName().getString().contains("KOMUTAN"))) {
                return false;
            }
            return true;
        }));
    }

    @Override
    public boolean hurt(net.minecraft.world.damagesource.DamageSource source, float amount) {
        // Damage from a player or a shadow mob is cancelled and reported as not applied; damage
        // with no source entity, such as a fall, still goes through.
        if (source.getEntity() instanceof Player || source.getEntity() instanceof IShadowMob) return false;
        if (source.getEntity() != null && source.getEntity().getCustomName() != null) {
            String name = source.getEntity().getCustomName().getString();
            if (name.contains("Gölge") || name.contains("KOMUTAN")) {
                return false;
            }
        }
        return super.hurt(source, amount);
    }

    @Override
    public void setTarget(LivingEntity target) {
        // Passing null instead of just returning also clears any earlier target, so an excluded
        // entity never stays selected.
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
        // Same rule as setTarget and the target filter; each path that can start an attack checks
        // it on its own.
        if (target instanceof Player || target instanceof IShadowMob) return false;
        if (target != null && target.getCustomName() != null) {
            String name = target.getCustomName().getString();
            if (name.contains("Gölge") || name.contains("KOMUTAN")) {
                return false;
            }
        }
        return super.canAttack(target);
    }
}
