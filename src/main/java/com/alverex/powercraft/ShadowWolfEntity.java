/*
 * A wolf-based shadow unit that fights for its side. It carries a saved owner UUID, permanent buff
 * effects and raised stats. It replaces all the wolf's goals with a simple chase-and-wander set.
 * It refuses to target, attack or take damage from players, other shadow mobs, or entities whose
 * custom name contains "Gölge" or "KOMUTAN". The same three-part check is repeated in the
 * targeting predicate, hurt, setTarget and canAttack, so a change to who counts as friendly must
 * be made in each place.
 */
package com.alverex.powercraft;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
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
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ShadowWolfEntity extends Wolf implements IShadowMob {
    /**
     * Set through the shadow-mob interface and null until assigned. It is kept apart from the
     * wolf's own tame-owner data and saved under its own key.
     */
    private UUID ownerUUID;

    public ShadowWolfEntity(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
        this.setCustomName(Component.translatable("entity.powercraft.shadow_wolf").withStyle(ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD));
        this.setCustomNameVisible(true);
        // Marks the wolf as persistent, so it never despawns when players move away.
        this.setPersistenceRequired();
        
        // 999999 ticks is about 13.9 hours at 20 ticks per second, so these effects are in
        // practice permanent. The amplifiers are zero-based, so 2 gives Strength III, 3 gives
        // Speed IV, and 0 gives plain Glowing.
        this.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 999999, 2));
        this.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 999999, 3));
        this.addEffect(new MobEffectInstance(MobEffects.GLOWING, 999999, 0));
    }

    /**
     * All three members come from the shadow-mob interface. The "wolf" key identifies this unit
     * type to code that works with shadow units generically.
     */
    @Override
    public UUID getOwnerUUID() { return ownerUUID; }
    @Override
    public void setOwnerUUID(UUID uuid) { this.ownerUUID = uuid; }
    @Override
    public String getShadowUnitKey() { return "wolf"; }

    @Override
    public void addAdditionalSaveData(CompoundTag compound) {
        super.addAdditionalSaveData(compound);
        // The tag is written only when an owner exists, so an unowned wolf saves no UUID entry.
        if (this.ownerUUID != null) {
            compound.putUUID("ShadowOwnerUUID", this.ownerUUID);
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag compound) {
        super.readAdditionalSaveData(compound);
        // If the key is absent, ownerUUID keeps its current value, which for a freshly built
        // entity is null.
        if (compound.hasUUID("ShadowOwnerUUID")) {
            this.ownerUUID = compound.getUUID("ShadowOwnerUUID");
        }
    }

    /**
     * The empty override replaces the parent's custom death drops, so nothing extra is dropped
     * here.
     */
    @Override
    protected void dropCustomDeathLoot(ServerLevel serverLevel, DamageSource damageSource, boolean hitByPlayer) {
    }

    public static AttributeSupplier.Builder createAttributes() {
        // Each add call replaces the wolf default for that attribute, so these four values win and
        // every other attribute stays as the wolf has it.
        return Wolf.createAttributes()
                .add(Attributes.MAX_HEALTH, 90.0D)
                .add(Attributes.MOVEMENT_SPEED, 0.45D)
                .add(Attributes.ATTACK_DAMAGE, 14.0D)
                .add(Attributes.ARMOR, 10.0D);
    }

    /**
     * Super is not called, so none of the normal wolf goals are registered; only the goals below
     * run, with lower numbers taking priority.
     */
    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
        // A speed modifier of 1.35 chases faster than the 1.0 wander speed. The true flag keeps it
        // pursuing even after it loses sight of the target.
        this.goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.35D, true));
        this.goalSelector.addGoal(2, new WaterAvoidingRandomStrollGoal(this, 1.0D));
        this.goalSelector.addGoal(3, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(4, new RandomLookAroundGoal(this));

        // Scans for a new target about once every 10 ticks, needs line of sight (true) but not a
        // reachable path (false), and skips itself, players, shadow mobs and names with the two
        // marker strings.
        this.targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false, 
            t -> t != this && !(t instanceof Player) && !(t instanceof IShadowMob) && (t.getCustomName() == null || (!t.getCustomName().getString().contains("Gölge") && !t.getCustomName().getString().contains("KOMUTAN")))));
    }

    /**
     * Returning false cancels the damage entirely. getEntity is the responsible entity, so a
     * projectile fired by a player is ignored too.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (source.getEntity() instanceof Player || source.getEntity() instanceof IShadowMob) return false;
        // Unnamed attackers and damage with no entity, such as falling or fire, fall through to
        // normal damage.
        if (source.getEntity() != null && source.getEntity().getCustomName() != null) {
            String name = source.getEntity().getCustomName().getString();
            if (name.contains("Gölge") || name.contains("KOMUTAN")) return false;
        }
        return super.hurt(source, amount);
    }

    /**
     * A forbidden target is turned into a clear instead of being ignored, so the wolf also drops
     * whatever it was targeting before.
     */
    @Override
    public void setTarget(LivingEntity target) {
        if (target instanceof Player || target instanceof IShadowMob) { super.setTarget(null); return; }
        if (target != null && target.getCustomName() != null) {
            String name = target.getCustomName().getString();
            if (name.contains("Gölge") || name.contains("KOMUTAN")) { super.setTarget(null); return; }
        }
        super.setTarget(target);
    }

    /**
     * A second check at attack time, covering targets set by paths that bypass setTarget.
     */
    @Override
    public boolean canAttack(LivingEntity target) {
        if (target instanceof Player || target instanceof IShadowMob) return false;
        if (target != null && target.getCustomName() != null) {
            String name = target.getCustomName().getString();
            if (name.contains("Gölge") || name.contains("KOMUTAN")) return false;
        }
        return super.canAttack(target);
    }

    /**
     * Checks only players and shadow mobs, not the custom-name markers.
     */
    @Override
    public boolean wantsToAttack(LivingEntity target, LivingEntity owner) {
        if (target instanceof Player || target instanceof IShadowMob) return false;
        return super.wantsToAttack(target, owner);
    }
}
