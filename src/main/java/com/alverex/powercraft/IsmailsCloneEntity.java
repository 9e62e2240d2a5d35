/*
 * A summoned flying fighter built on the vanilla Vex. The constructor gives it a visible name, an
 * empty hand and long-lasting effects, and registerGoals swaps the Vex target goals for ones that
 * hunt monsters and other non-player creatures. aiStep does the rest each tick: on the client it
 * only emits particles, while on the server it counts down a 600-tick lifetime, finds the nearest
 * monster when idle, slashes targets within reach on a 15-tick cooldown, or steers back toward the
 * player stored by setOwner. setTarget and canAttack share one exclusion rule, and hurt refuses
 * damage from players or its own type.
 */
package com.alverex.powercraft;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.Vex;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class IsmailsCloneEntity extends Vex {

    /**
     * Set only through setOwner and read in aiStep to find the player to return to; it stays null
     * if setOwner is never called or only gets null, and then the return-to-owner branch does
     * nothing.
     */
    private UUID ownerUUID;

    /**
     * Ticks left before the next slash may land; it is reset to 15 after each hit and counted down
     * once per server tick.
     */
    private int slashCooldown = 0;
    // Ilahi 30 saniyede (600 tick) otomatik olarak yok olsun
    private int lifeTicks = 600;

    /**
     * The constructor runs for every instance, including client-side copies, so the name, the
     * charging flag and the effects are in place before the first tick.
     */
    public IsmailsCloneEntity(EntityType<? extends Vex> type, Level level) {
        super(type, level);

        this.setCustomName(Component.translatable("entity.powercraft.ismails_clone")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
        this.setCustomNameVisible(true);
        // The model reads this flag to choose its attack pose and faster wing beat.
        this.setIsCharging(true);

        // Silaha ihtiyaç yok
        this.setItemSlot(EquipmentSlot.MAINHAND, ItemStack.EMPTY);
        // A zero drop chance means the main-hand slot drops nothing on death.
        this.setDropChance(EquipmentSlot.MAINHAND, 0.0f);

        // Kalıcı ve Devasa Güçler
        this.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 999999, 0, false, false));
        this.addEffect(new MobEffectInstance(MobEffects.GLOWING, 999999, 0, false, false));
        // Hasar ve hız güçlendirmesi (seviye IV)
        this.addEffect(new MobEffectInstance(MobEffects.DAMAGE_BOOST, 999999, 3, false, false));
        this.addEffect(new MobEffectInstance(MobEffects.MOVEMENT_SPEED, 999999, 3, false, false));
    }

    /**
     * Starts from the Vex attribute set; a later add for the same attribute replaces the earlier
     * value, so these four values take precedence over the Vex ones.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Vex.createAttributes()
                .add(Attributes.MAX_HEALTH, 100.0)
                .add(Attributes.MOVEMENT_SPEED, 0.45)
                .add(Attributes.ATTACK_DAMAGE, 28.0) // Çok güçlü hasar
                .add(Attributes.ARMOR, 10.0);        // Zırh kalkanı
    }

    /**
     * Together with isOnFire returning false and the fire clearing in aiStep, this keeps fire from
     * damaging it or showing it as burning.
     */
    @Override
    public boolean fireImmune() { return true; }

    @Override
    public boolean isOnFire() { return false; }

    /**
     * The empty body means lightning has no effect on it through this hook, including the bolts it
     * spawns on its own targets.
     */
    @Override
    public void thunderHit(net.minecraft.server.level.ServerLevel level, net.minecraft.world.entity.LightningBolt lightning) {
        // Yıldırımdan etkilenmez
    }

    /**
     * A null player is ignored, so any owner stored earlier is kept.
     */
    public void setOwner(Player player) {
        if (player != null) ownerUUID = player.getUUID();
    }

    public UUID getOwnerUUID() { return ownerUUID; }

    @Override
    protected void registerGoals() {
        // Calling super first keeps the Vex movement goals; the target goals it added are then all
        // removed and replaced by three, where a lower priority number wins.
        super.registerGoals();

        // Normal Vex hedef seçimini temizle
        this.targetSelector.removeAllGoals(goal -> true);

        // Sadece doğrudan direkt öfkelendiği canlıyı hedefle (Player dahil değil)
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this).setAlertOthers());

        // 1. Öncelik: Tüm hostile yaratıkları (Zombie, Skeleton, Creeper vb.) hedefle
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Monster.class, 10, true, false, (target) -> {
            // Vex extends Monster, so without this check clones would pick each other as monster
            // targets; the 10 is the random search interval and true requires line of sight.
            return target != this && !(target instanceof IsmailsCloneEntity);
        }));

        // 2. Öncelik: Diğer tüm canlıları hedefle (Playerlar, İlahi'ler ve Gölge'ler hariç)
        this.targetSelector.addGoal(3, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false, (target) -> {
            if (target == this || target instanceof Player || target instanceof IsmailsCloneEntity) {
                return false;
            }
            // Players and its own type are rejected first; after that, any target whose custom
            // name contains either substring is skipped, and entities with no custom name pass.
            if (target.getCustomName() != null) {
                String name = target.getCustomName().getString();
                if (name.contains("İlahi") || name.contains("Gölge")) {
                    return false;
                }
            }
            return true;
        }));
    }

    /**
     * Damage whose source entity is a player or another of its type is refused and reported as not
     * applied; damage with no source entity, such as from fire or falling, gets the normal
     * handling.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Player veya İlahi kendisine vuramaz/hasar veremez
        if (source.getEntity() instanceof Player || source.getEntity() instanceof IsmailsCloneEntity) {
            return false;
        }
        return super.hurt(source, amount);
    }

    /**
     * Every target assignment passes through here, from the goals and from the search in aiStep; a
     * rejected target clears the current target instead of leaving the old one in place.
     */
    @Override
    public void setTarget(LivingEntity target) {
        // Playerları veya İlahi'leri asla hedef olarak belirlemesin/saldırmasın
        if (target instanceof Player || target instanceof IsmailsCloneEntity || (target != null && target.getCustomName() != null && (target.getCustomName().getString().contains("İlahi") || target.getCustomName().getString().contains("Gölge")))) {
            super.setTarget(null);
        } else {
            super.setTarget(target);
        }
    }

    /**
     * Applies the same exclusion rule as setTarget, so any check that relies on canAttack also
     * drops such targets.
     */
    @Override
    public boolean canAttack(LivingEntity target) {
        if (target instanceof Player || target instanceof IsmailsCloneEntity || (target != null && target.getCustomName() != null && (target.getCustomName().getString().contains("İlahi") || target.getCustomName().getString().contains("Gölge")))) {
            return false;
        }
        return super.canAttack(target);
    }

    @Override
    public void aiStep() {
        super.aiStep();

        // Yanmayı engelle
        if (this.getRemainingFireTicks() > 0) {
            this.clearFire();
            this.setRemainingFireTicks(0);
        }

        // Görsel parçacık efektleri
        if (this.level().isClientSide()) {
            this.level().addParticle(ParticleTypes.END_ROD,
                    this.getRandomX(0.4), this.getY() + 0.3, this.getRandomZ(0.4), 0, 0.02, 0);
            if (this.random.nextFloat() < 0.3F) {
                this.level().addParticle(ParticleTypes.DRAGON_BREATH,
                        this.getRandomX(0.3), this.getY() + 0.2, this.getRandomZ(0.3), 0, 0.01, 0);
            }
            return;
        }

        // 30 saniye sonra doğrudan discard() ile yok olur
        lifeTicks--;
        // Because the countdown runs only on the server, removal happens on the 600th server tick;
        // the particles are sent to clients before discard removes the entity.
        if (lifeTicks <= 0) {
            if (this.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                serverLevel.sendParticles(ParticleTypes.END_ROD, this.getX(), this.getY() + 0.5, this.getZ(), 25, 0.4, 0.5, 0.4, 0.1);
                serverLevel.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY() + 0.5, this.getZ(), 1, 0, 0, 0, 0);
            }
            this.discard(); // Hasar/ölüm tetiklemeden yok eder
            return;
        }

        if (slashCooldown > 0) slashCooldown--;

        // This is a local copy so the search below can replace it and the attack branch can act on
        // the new target in the same tick.
        LivingEntity currentTarget = this.getTarget();

        // Eğer hedef yoksa veya hedef ölmüşse, etrafındaki hostile yaratıkları bul
        if (currentTarget == null || !currentTarget.isAlive()) {
            // Her 15 tick'te bir (yaklaşık 0.75 saniyede bir) etrafındaki 35 blok mesafedeki canavarlara bak
            if (this.tickCount % 15 == 0) {
                // inflate grows the box by 35 blocks on every side, so the search covers about a
                // 70-block cube plus the clone's own size.
                AABB searchBox = this.getBoundingBox().inflate(35.0D);
                List<Monster> hostiles = this.level().getEntitiesOfClass(Monster.class, searchBox,
                        (potential) -> potential != this && potential.isAlive() && !(potential instanceof IsmailsCloneEntity));

                if (!hostiles.isEmpty()) {
                    // En yakın hostile mob'u seç
                    Monster closest = null;
                    double closestDist = Double.MAX_VALUE;
                    // Squared distances sort in the same order as real distances without a square
                    // root; on a tie the earlier monster in the list is kept.
                    for (Monster m : hostiles) {
                        double d = this.distanceToSqr(m);
                        if (d < closestDist) {
                            closestDist = d;
                            closest = m;
                        }
                    }
                    if (closest != null) {
                        // This goes through the overridden setTarget, so a monster with a filtered
                        // name is rejected and currentTarget reads back as null.
                        this.setTarget(closest);
                        currentTarget = this.getTarget();
                    }
                }
            }
        }

        // Hedefe saldırma (Player hedef alınmaz, sadece mob/düşmanlara saldırır)
        if (currentTarget != null && currentTarget.isAlive()) {
            setIsCharging(true);
            // 12.0 is a squared distance, so the slash reaches about 3.46 blocks.
            double distSq = this.distanceToSqr(currentTarget);

            // Yakın dövüş efekt saldırısı
            if (distSq < 12.0D && slashCooldown <= 0) {
                // The cooldown is decremented earlier in the tick, so a hit on tick t allows the
                // next hit on tick t+15.
                slashCooldown = 15; // Her 15 tick'te bir vurur

                // Çok ağır hasar (35.0F hasar puanı)
                float damage = 35.0F;
                // The damage is a fixed 35 rather than the ATTACK_DAMAGE attribute, and the
                // target's own hurt handling can still reduce or refuse it.
                currentTarget.hurt(this.damageSources().mobAttack(this), damage);

                // Havaya fırlatma knockback'i
                currentTarget.setDeltaMovement(currentTarget.getDeltaMovement().add(0, 0.35, 0));
                // hurtMarked makes the server send the changed velocity to clients, so the upward
                // push shows at once.
                currentTarget.hurtMarked = true;

                // Hedefi olmayan veya player'ı hedefleyen mobların dikkatini üzerine çek
                if (currentTarget instanceof Mob hostileMob) {
                    // Mobs already fighting something other than a player keep their target; only
                    // idle mobs and mobs chasing a player turn on the clone.
                    if (hostileMob.getTarget() == null || hostileMob.getTarget() instanceof Player) {
                        hostileMob.setTarget(this);
                    }
                }

                if (this.level() instanceof net.minecraft.server.level.ServerLevel serverLevel) {
                    serverLevel.sendParticles(ParticleTypes.SWEEP_ATTACK,
                            currentTarget.getX(), currentTarget.getY() + 0.8, currentTarget.getZ(),
                            3, 0.4, 0.4, 0.4, 0.1);

                    serverLevel.sendParticles(ParticleTypes.END_ROD,
                            currentTarget.getX(), currentTarget.getY() + 1.0, currentTarget.getZ(),
                            15, 0.5, 0.5, 0.5, 0.1);

                    serverLevel.sendParticles(ParticleTypes.FLASH,
                            currentTarget.getX(), currentTarget.getY() + 1.0, currentTarget.getZ(),
                            1, 0, 0, 0, 0);

                    // There is a 25% chance per slash to strike the target's position with
                    // lightning; thunderHit and fire immunity keep the clone itself unharmed.
                    if (this.random.nextFloat() < 0.25F) {
                        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(serverLevel);
                        if (bolt != null) {
                            bolt.moveTo(currentTarget.position());
                            serverLevel.addFreshEntity(bolt);
                        }
                    }
                }

                // With a null player argument, the sound plays to every nearby player.
                this.level().playSound(null, currentTarget.getX(), currentTarget.getY(), currentTarget.getZ(),
                        SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.HOSTILE, 1.5F, 1.2F);
            }
        } else {
            // Sahibi (player) varsa onun yanına dön
            if (ownerUUID != null && this.tickCount % 20 == 0) {
                Player owner = this.level().getPlayerByUUID(ownerUUID);
                // 36.0 is squared, so the pull starts only beyond 6 blocks; getPlayerByUUID finds
                // the owner only in this same level.
                if (owner != null && this.distanceToSqr(owner) > 36.0) {
                    // The velocity is set, not added: it aims 1.5 blocks above the owner's feet at
                    // 0.8 blocks per tick. For example, an owner 10 blocks due east at the same
                    // height gives about (0.79, 0.12, 0).
                    Vec3 toOwner = owner.position().add(0, 1.5, 0).subtract(this.position()).normalize().scale(0.8);
                    this.setDeltaMovement(toOwner);
                }
            }
        }
    }
}
