/*
 * Defines a persistent, glowing melee mob that remembers an owner UUID across saves. Its target
 * rules sit in layers. The goal's predicate screens candidates, setTarget swaps a forbidden target
 * for null, canAttack refuses the same set, and hurt ignores damage from it. The owner is only
 * stored and reloaded here; its use is left to IShadowMob callers.
 */
package com.alverex.powercraft;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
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
 * Red Commander Igris: Jin-Woo's shadow knight with greatsword and heavy armour. He fights for
 * whoever holds ownerUUID and, like the other shadows, never targets or takes damage from players,
 * other shadow mobs, or entities whose custom name contains "Gölge" or "KOMUTAN".
 */
public class ShadowIgrisEntity extends PathfinderMob implements IShadowMob {
    /**
     * Null until setOwnerUUID or a load sets it.
     */
    private UUID ownerUUID;

    public ShadowIgrisEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.setCustomName(Component.translatable("entity.powercraft.shadow_igris").withStyle(
                ChatFormatting.DARK_RED, ChatFormatting.BOLD));
        this.setCustomNameVisible(true);
        // Persistence keeps the commander from despawning when no player is near.
        this.setPersistenceRequired();
        // Amplifier 3 is Strength IV; the effects last 999999 ticks like the other shadows'.
        this.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 999999, 3));
        // Speed II and a glowing outline. 999999 ticks is close to 14 hours of game time.
        this.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 999999, 1));
        this.addEffect(new MobEffectInstance(MobEffects.GLOWING, 999999, 0));
    }

    /**
     * These are base values; the Strength and Speed effects from the constructor stack on top of
     * them.
     */
    public static AttributeSupplier.Builder createAttributes() {
        // The heavy armour is in ARMOR and ARMOR_TOUGHNESS; the greatsword in ATTACK_DAMAGE.
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 250.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.36D)
                .add(Attributes.ATTACK_DAMAGE, 26.0D)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.9D)
                .add(Attributes.ARMOR, 24.0D)
                .add(Attributes.ARMOR_TOUGHNESS, 12.0D)
                .add(Attributes.FOLLOW_RANGE, 32.0D);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers take priority: staying afloat first, then chasing a target at 1.3x speed
        // even out of sight, then wandering, then looking about.
        this.goalSelector.addGoal(0, new FloatGoal(this));
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.3D, true));
        this.goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));
        // A random interval of 10 gives about a 1-in-10 chance per tick to rescan. It needs line
        // of sight but not a reachable path. This predicate checks only "Gölge"; a name with
        // "KOMUTAN" passes here and is then refused by setTarget.
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false,
                (LivingEntity e) -> e != this && !(e instanceof Player) && !(e instanceof IShadowMob) &&
                        (e.getCustomName() == null || !e.getCustomName().getString().contains("Gölge"))
        ));
    }

    /**
     * Left empty so the commander drops no loot of his own on death.
     */
    @Override
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean hitByPlayer) {
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // No damage from players, shadow mobs or "Gölge"/"KOMUTAN" names; sourceless damage passes.
        if (source.getEntity() instanceof Player || source.getEntity() instanceof IShadowMob) return false;
        if (source.getEntity() != null && source.getEntity().getCustomName() != null) {
            String name = source.getEntity().getCustomName().getString();
            // contains is case-sensitive, so only these exact spellings match.
            if (name.contains("Gölge") || name.contains("KOMUTAN")) return false;
        }
        return super.hurt(source, amount);
    }

    @Override
    public void setTarget(LivingEntity target) {
        // A forbidden target becomes null rather than being ignored, which also clears any target
        // the mob already had.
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
        // A null target reaches here and clears the current one.
        super.setTarget(target);
    }

    @Override
    public boolean canAttack(LivingEntity target) {
        // Matches setTarget and hurt, so any caller asking canAttack gets the same answer.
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
        // A red-black aura on the client.
        if (this.level().isClientSide() && this.random.nextFloat() < 0.3F) {
            this.level().addParticle(ParticleTypes.CRIMSON_SPORE,
                    this.getRandomX(0.5D), this.getRandomY() + 0.3D, this.getRandomZ(0.5D), 0, 0.03, 0);
            this.level().addParticle(ParticleTypes.SMOKE,
                    this.getRandomX(0.4D), this.getRandomY(), this.getRandomZ(0.4D), 0, 0.02, 0);
        }
    }

    @Override
    public UUID getOwnerUUID() { return ownerUUID; }

    @Override
    public void setOwnerUUID(UUID uuid) { this.ownerUUID = uuid; }

    @Override
    public String getShadowUnitKey() { return "igris"; }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // Leaving the key out when null lets readAdditionalSaveData tell that there is no owner to
        // restore.
        if (this.ownerUUID != null) {
            compound.putUUID("ShadowOwnerUUID", this.ownerUUID);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // With no key, the current ownerUUID is left as it is.
        if (compound.hasUUID("ShadowOwnerUUID")) {
            this.ownerUUID = compound.getUUID("ShadowOwnerUUID");
        }
    }
}
