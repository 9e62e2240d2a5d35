/*
 * A server-driven companion mob bound to a player by a UUID held in synced entity data. It halts
 * nearby projectiles, follows or teleports to its owner, takes on the owner's enemies as targets,
 * and uses cooldown-gated abilities. Each server tick runs in this order: the projectile shield,
 * then lifetime accounting (paused while a threatening boss is near), then follow and target
 * pickup, then tickCombatAbilities, which triggers at most one ability per tick in a fixed
 * priority. When its lifetime runs out, departWithLoreQuote messages the owner, resets their phone
 * data and discards the entity. The departed flag stops that from running twice.
 */
package com.alverex.powercraft;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

/**
 * Phone Companion: Gojo Satoru.
 * - Curse Pull (Blue), Curse Repel (Red), Safe Proxy Hollow Purple (Purple).
 * - Friendly Unlimited Void when boss/hostiles confirmed nearby.
 */
public class SummonedGojoEntity extends PathfinderMob {

    /**
     * Animation codes written into ANIM_STATE so clients can choose a pose; the combat code below
     * sets the mudra and purple-charge codes and returns to normal when their countdowns end.
     */
    public static final int ANIM_NORMAL = 0;
    public static final int ANIM_MUDRA = 1;
    public static final int ANIM_PURPLE_CHARGE = 2;
    public static final int ANIM_LEVITATION = 3;

    /**
     * The owner is kept as synced data so both sides can read it; it stays empty until setOwner or
     * a loaded save supplies a UUID.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID =
            SynchedEntityData.defineId(SummonedGojoEntity.class, EntityDataSerializers.OPTIONAL_UUID);
    /**
     * Synced animation code, initialised to ANIM_NORMAL in defineSynchedData.
     */
    private static final EntityDataAccessor<Integer> ANIM_STATE =
            SynchedEntityData.defineId(SummonedGojoEntity.class, EntityDataSerializers.INT);

    // 2 minutes (2400 ticks) base lifespan
    private int remainingLifetime = 20 * 120;

    // Combat cooldowns
    private int blueCooldown = 80;
    /**
     * Starting cooldowns in ticks delay each ability after spawning; for example, Red cannot fire
     * before 140 ticks (7 seconds at 20 ticks per second). None of them count down while Purple is
     * charging.
     */
    private int redCooldown = 140;
    private int blackFlashCooldown = 180;
    private int purpleCooldown = 260;
    /**
     * A nonzero value means Hollow Purple is charging; tickCombatAbilities returns early each tick
     * until it reaches zero and the projectile fires.
     */
    private int purpleChargingTicks = 0;
    /**
     * The first Domain Expansion is held back 600 ticks; each use then resets this to 800.
     */
    private int domainCooldown = 600;

    /**
     * Counts down the mudra pose; ANIM_STATE goes back to ANIM_NORMAL when it reaches zero.
     */
    private int mudraTicks = 0;
    /**
     * Ticks spent with lifetime paused by a boss, capped at 2400. This caps the total bonus life
     * at 2400 ticks, so the companion lives at most 4800 ticks.
     */
    private int extraBossTicks = 0;
    /**
     * Set on the first departure so a second call does not resend messages or reset phone data
     * again.
     */
    private boolean departed = false;

    public SummonedGojoEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Default localized name; setOwner replaces it with a literal name that carries the
        // owner's name.
        this.setCustomName(Component.translatable("entity.powercraft.summoned_gojo").withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD));
        this.setCustomNameVisible(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Both keys must be defined here before the constructor or setOwner can read or write
        // them.
        super.defineSynchedData(builder);
        builder.define(OWNER_UUID, Optional.empty());
        builder.define(ANIM_STATE, ANIM_NORMAL);
    }

    public static AttributeSupplier.Builder createAttributes() {
        // High health, armor and knockback resistance, together with the 0.3 damage factor in
        // hurt, make the companion very durable; a 48-block follow range lets targeting reach far.
        return PathfinderMob.createLivingAttributes()
                .add(Attributes.MAX_HEALTH, 400.0)
                .add(Attributes.MOVEMENT_SPEED, 0.36)
                .add(Attributes.ATTACK_DAMAGE, 28.0)
                .add(Attributes.ARMOR, 20.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.9)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win. Floating and melee come before idle looking. On the target side,
        // retaliation comes before the nearest Monster; players are filtered out by the setTarget
        // override.
        this.goalSelector.addGoal(1, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.35, true));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0f));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Monster.class, true));
    }

    public void setOwner(Player owner) {
        // A null owner is ignored, so any earlier owner and name stay as they were.
        if (owner != null) {
            this.entityData.set(OWNER_UUID, Optional.of(owner.getUUID()));
            this.setCustomName(Component.literal("§bGojo Satoru §7(" + owner.getScoreboardName() + ")"));
            this.setCustomNameVisible(true);
        }
    }

    public java.util.Optional<UUID> getOwnerUUID() {
        return this.entityData.get(OWNER_UUID);
    }

    public int getAnimState() {
        return this.entityData.get(ANIM_STATE);
    }

    public void setAnimState(int state) {
        this.entityData.set(ANIM_STATE, state);
    }

    public void playArrivalEffect() {
        // Only runs on a server level, since sendParticles and positional sounds here go through
        // ServerLevel; it is used after the follow teleport.
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.END_ROD, this.getX(), this.getY() + 1.0, this.getZ(), 40, 0.6, 1.0, 0.6, 0.1);
            sl.sendParticles(ParticleTypes.PORTAL, this.getX(), this.getY() + 1.0, this.getZ(), 30, 0.6, 1.0, 0.6, 0.1);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.4F, 1.0F);
        }
    }

    @Override
    public void tick() {
        super.tick();

        // Client copies only draw ambient particles: about 35% of ticks add one inside a 1x2x1
        // box. The return keeps all game logic on the server.
        if (this.level().isClientSide) {
            if (this.random.nextFloat() < 0.35F) {
                double px = this.getX() + (this.random.nextDouble() - 0.5) * 1.0;
                double py = this.getY() + this.random.nextDouble() * 2.0;
                double pz = this.getZ() + (this.random.nextDouble() - 0.5) * 1.0;
                this.level().addParticle(ParticleTypes.END_ROD, px, py, pz, 0.0, 0.02, 0.0);
            }
            return;
        }

        // 1. Infinity: stop incoming projectiles
        this.applyInfinityProjectileShield();

        // 2. Lifetime updates
        boolean bossActive = this.hasNearbyBoss();
        // While a boss is active, extraBossTicks rises in place of remainingLifetime falling. Once
        // 2400 bonus ticks are used up, lifetime drains even with a boss present.
        if (bossActive && this.extraBossTicks < 2400) {
            this.extraBossTicks++;
        } else {
            this.remainingLifetime--;
            // Returning here matters because departWithLoreQuote discards the entity, so no follow
            // or combat code should run after it.
            if (this.remainingLifetime <= 0) {
                this.departWithLoreQuote();
                return;
            }
        }

        // 3. Follow / Teleport logic & Targeting
        java.util.Optional<UUID> ownerUuid = getOwnerUUID();
        // The owner is resolved from the server player list each tick; it stays null if the owner
        // is offline or no owner is set, which skips follow and target pickup.
        ServerPlayer owner = null;
        if (ownerUuid.isPresent() && this.level() instanceof ServerLevel sl) {
            owner = sl.getServer().getPlayerList().getPlayer(ownerUuid.get());
        }

        if (owner != null && owner.isAlive()) {
            double distSqrToOwner = this.distanceToSqr(owner);
            // Beyond 30 blocks (squared 900) the companion teleports 2 blocks behind the owner's
            // view direction at the owner's height. Between 8 and 30 blocks it walks only when it
            // has no target, so following never pulls it out of a fight.
            if (distSqrToOwner > 30.0 * 30.0) {
                Vec3 behind = owner.position().subtract(owner.getLookAngle().scale(2.0));
                this.teleportTo(behind.x, owner.getY(), behind.z);
                this.playArrivalEffect();
            } else if (distSqrToOwner > 8.0 * 8.0 && this.getTarget() == null) {
                this.getNavigation().moveTo(owner, 1.25);
            }

            // With no living target, the mob the owner last hit is tried first, then the mob that
            // last hit the owner; either must pass isHostileToPlayer.
            if (this.getTarget() == null || !this.getTarget().isAlive()) {
                if ((Object) owner.getLastHurtMob() instanceof LivingEntity enemy && isHostileToPlayer(enemy)) {
                    this.setTarget(enemy);
                } else if ((Object) owner.getLastHurtByMob() instanceof LivingEntity attacker && isHostileToPlayer(attacker)) {
                    this.setTarget(attacker);
                }
            }
        }

        // 4. Combat Abilities
        tickCombatAbilities(owner, bossActive);
    }

    private void applyInfinityProjectileShield() {
        // The zone is the bounding box grown by 2.2 blocks. The filter drops projectiles fired by
        // this entity or by the owner; ownerless projectiles are still caught.
        AABB infinityZone = this.getBoundingBox().inflate(2.2);
        List<Projectile> projectiles = this.level().getEntitiesOfClass(Projectile.class, infinityZone,
                p -> p.getOwner() != this && (this.getOwnerUUID().isEmpty() || !this.getOwnerUUID().get().equals(p.getOwner() != null ? p.getOwner().getUUID() : null)));

        for (Projectile p : projectiles) {
            // Halt the projectile in mid-air, leaving only a slow downward drift
            if (p.getDeltaMovement().lengthSqr() > 0.001) {
                p.setDeltaMovement(0, -0.05, 0);
                // Marking it hurt makes the server send the changed motion to clients.
                p.hurtMarked = true;

                if (this.level() instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.END_ROD, p.getX(), p.getY(), p.getZ(), 4, 0.1, 0.1, 0.1, 0.02);
                    sl.playSound(null, p.getX(), p.getY(), p.getZ(), (SoundEvent) SoundEvents.NOTE_BLOCK_BELL.value(), SoundSource.PLAYERS, 0.6F, 1.8F);
                }
            }
        }
    }

    private void tickCombatAbilities(ServerPlayer owner, boolean bossActive) {
        LivingEntity target = this.getTarget();

        // The mudra countdown runs before the charge check, so the pose keeps timing out even
        // while Purple charges.
        if (mudraTicks > 0) {
            mudraTicks--;
            if (mudraTicks <= 0) setAnimState(ANIM_NORMAL);
        }

        // While charging, no cooldown ticks and no other ability can trigger. On the last tick it
        // fires at the current target, which may now be null; the firing method then falls back to
        // the look direction.
        if (purpleChargingTicks > 0) {
            purpleChargingTicks--;
            if (this.level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.PORTAL, this.getX(), this.getEyeY(), this.getZ(), 10, 0.3, 0.3, 0.3, 0.05);
            }

            if (purpleChargingTicks <= 0) {
                setAnimState(ANIM_NORMAL);
                fireSafeHollowPurple(target);
            }
            return;
        }

        // Cooldowns only fall on ticks when no charge is running; zero means ready.
        if (blueCooldown > 0) blueCooldown--;
        if (redCooldown > 0) redCooldown--;
        if (blackFlashCooldown > 0) blackFlashCooldown--;
        if (purpleCooldown > 0) purpleCooldown--;
        if (domainCooldown > 0) domainCooldown--;

        if (target != null && target.isAlive()) {
            double distSqr = this.distanceToSqr(target);

            // Ultimate Domain Expansion: trigger if facing a boss or a large swarm of hostiles!
            if (domainCooldown <= 0 && owner != null && (bossActive || countNearbyHostiles() >= 4)) {
                if (!DomainExpansionEngine.hasActiveDomain(owner.getUUID())) {
                    domainCooldown = 800; // 40s cooldown
                    mudraTicks = 55;
                    setAnimState(ANIM_MUDRA);
                    DomainExpansionEngine.startDomain(owner, DomainExpansionEngine.DomainType.GOJO_UNLIMITED_VOID);
                    return;
                }
            }

            // 1. Safe Hollow Purple (Range 7 to 24)
            if (purpleCooldown <= 0 && distSqr >= 7.0 * 7.0 && distSqr <= 24.0 * 24.0 && hasLineOfSight(target)) {
                purpleCooldown = 280;
                purpleChargingTicks = 25; // 1.25s charge
                setAnimState(ANIM_PURPLE_CHARGE);

                if (this.level() instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.FLASH, this.getX(), this.getEyeY(), this.getZ(), 2, 0.1, 0.1, 0.1, 0.0);
                    sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.EVOKER_PREPARE_SUMMON, SoundSource.PLAYERS, 1.2F, 1.2F);
                }
                return;
            }

            // 2. Black Flash (Teleport Dash + Massive Damage)
            if (blackFlashCooldown <= 0 && distSqr >= 5.0 * 5.0 && distSqr <= 16.0 * 16.0) {
                blackFlashCooldown = 220;
                Vec3 behindTarget = target.position().subtract(target.getLookAngle().scale(1.5));
                this.teleportTo(behindTarget.x, target.getY(), behindTarget.z);

                if (this.level() instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.PORTAL, this.getX(), this.getY() + 1.0, this.getZ(), 20, 0.3, 0.6, 0.3, 0.1);
                    sl.sendParticles(ParticleTypes.CRIMSON_SPORE, target.getX(), target.getY() + 1.0, target.getZ(), 30, 0.4, 0.5, 0.4, 0.1);
                    sl.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 0.8F, 1.8F);
                }

                this.doHurtTarget(target);
                target.hurt(this.damageSources().mobAttack(this), 36.0F);
                this.swing(InteractionHand.MAIN_HAND, true);
                return;
            }

            // 3. Curse Pull (Blue)
            if (blueCooldown <= 0 && distSqr >= 4.0 * 4.0 && distSqr <= 15.0 * 15.0) {
                blueCooldown = 120;
                Vec3 pullCenter = target.position();
                AABB vortexArea = new AABB(pullCenter.x - 7.0, pullCenter.y - 3.0, pullCenter.z - 7.0, pullCenter.x + 7.0, pullCenter.y + 5.0, pullCenter.z + 7.0);

                List<LivingEntity> cluster = this.level().getEntitiesOfClass(LivingEntity.class, vortexArea, this::isHostileToPlayer);
                for (LivingEntity e : cluster) {
                    Vec3 pullVec = pullCenter.subtract(e.position()).normalize().scale(0.8);
                    e.setDeltaMovement(e.getDeltaMovement().add(pullVec.add(0, 0.2, 0)));
                    e.hurt(this.damageSources().magic(), 18.0F);
                    e.hurtMarked = true;
                }

                if (this.level() instanceof ServerLevel sl) {
                    sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, pullCenter.x, pullCenter.y + 1.0, pullCenter.z, 40, 1.2, 0.8, 1.2, 0.08);
                    sl.playSound(null, pullCenter.x, pullCenter.y, pullCenter.z, SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.0F, 1.6F);
                }
                this.swing(InteractionHand.MAIN_HAND, true);
                return;
            }

            // 4. Curse Repel (Red)
            if (redCooldown <= 0 && distSqr <= 10.0 * 10.0) {
                redCooldown = 160;
                Vec3 pushDir = target.position().subtract(this.position()).normalize().scale(1.4);
                target.setDeltaMovement(target.getDeltaMovement().add(pushDir.add(0, 0.4, 0)));
                target.hurt(this.damageSources().magic(), 28.0F);
                target.hurtMarked = true;

                if (this.level() instanceof ServerLevel sl) {
                    DustParticleOptions redDust = new DustParticleOptions(new Vector3f(1.0F, 0.1F, 0.1F), 2.0F);
                    sl.sendParticles(redDust, target.getX(), target.getY() + 1.0, target.getZ(), 30, 0.5, 0.5, 0.5, 0.1);
                    sl.playSound(null, target.getX(), target.getY(), target.getZ(), (SoundEvent) SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.0F, 1.4F);
                }
                this.swing(InteractionHand.MAIN_HAND, true);
            }
        }
    }

    private void fireSafeHollowPurple(LivingEntity target) {
        // The shot aims from eye to eye when the target is alive, otherwise along the look
        // direction. It spawns 1.5 blocks out along that line and moves 1.2 blocks per tick.
        Vec3 shootPos = this.getEyePosition();
        Vec3 dir;
        if (target != null && target.isAlive()) {
            dir = target.getEyePosition().subtract(shootPos).normalize();
        } else {
            dir = this.getLookAngle();
        }

        SafeHollowPurpleEntity purple = new SafeHollowPurpleEntity(this.level(), this);
        purple.setPos(shootPos.x + dir.x * 1.5, shootPos.y + dir.y * 1.5, shootPos.z + dir.z * 1.5);
        purple.setDeltaMovement(dir.scale(1.2));
        this.level().addFreshEntity(purple);

        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.FLASH, shootPos.x + dir.x, shootPos.y + dir.y, shootPos.z + dir.z, 2, 0.1, 0.1, 0.1, 0.0);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), (SoundEvent) SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.5F, 0.6F);
        }
        this.swing(InteractionHand.MAIN_HAND, true);
    }

    private boolean isHostileToPlayer(Entity entity) {
        // Dead or null entities, the companion itself, its owner and fellow summoned companions
        // are excluded; only Enemy or Monster types count as hostile.
        if (entity == this || entity == null || !entity.isAlive()) return false;
        if (this.getOwnerUUID().isPresent() && this.getOwnerUUID().get().equals(entity.getUUID())) return false;
        if (entity instanceof SummonedGojoEntity || entity instanceof SummonedGokuEntity) return false;
        return entity instanceof Enemy || entity instanceof Monster;
    }

    private int countNearbyHostiles() {
        // The count uses the bounding box grown by 14 blocks and feeds the four-hostile Domain
        // Expansion trigger.
        return this.level().getEntitiesOfClass(LivingEntity.class, this.getBoundingBox().inflate(14.0), this::isHostileToPlayer).size();
    }

    // ── Boss checking logic ──────────────────────────────────────────────────
    public boolean hasNearbyBoss() {
        // Runs every server tick over living entities within 32 blocks. Boss status comes from
        // SummonedGokuEntity.isBossEntity. A boss counts if it is this entity's target, targets
        // this entity or the owner, was the owner's last victim or attacker, or is visible within
        // 24 blocks.
        AABB zone = this.getBoundingBox().inflate(32.0);
        List<LivingEntity> bosses = this.level().getEntitiesOfClass(LivingEntity.class, zone);

        java.util.Optional<UUID> ownerUuid = this.getOwnerUUID();
        Player owner = null;
        if (ownerUuid.isPresent() && this.level() instanceof ServerLevel sl) {
            owner = sl.getServer().getPlayerList().getPlayer(ownerUuid.get());
        }

        for (LivingEntity e : bosses) {
            if (e == this) continue;
            if (!SummonedGokuEntity.isBossEntity(e)) continue;

            // Verify if boss is threatening Gojo/owner
            if (this.getTarget() == e) return true;
            if (e instanceof Mob mob && mob.getTarget() == this) return true;
            if (owner != null) {
                if (e instanceof Mob mob && mob.getTarget() == owner) return true;
                if (owner.getLastHurtMob() == e || owner.getLastHurtByMob() == e) return true;
            }

            // Threat range fallback
            if (this.hasLineOfSight(e) && this.distanceToSqr(e) <= 24.0 * 24.0) return true;
        }
        return false;
    }
    @Override
    public void setTarget(LivingEntity target) {
        // Blocks players from every source, including the retaliation goal, so an owner who hits
        // the companion is never targeted.
        if (target instanceof Player) {
            return; // Never target players
        }
        super.setTarget(target);
    }

    public int getRemainingLifetime() {
        return remainingLifetime;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        // Only the owner and remaining lifetime are saved; cooldowns and bonus boss ticks start
        // again from their field values after a reload.
        super.addAdditionalSaveData(tag);
        this.getOwnerUUID().ifPresent(uuid -> tag.putUUID("OwnerUUID", uuid));
        tag.putInt("RemainingLifetime", this.remainingLifetime);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        if (tag.hasUUID("OwnerUUID")) {
            this.entityData.set(OWNER_UUID, Optional.of(tag.getUUID("OwnerUUID")));
        }
        // A missing key keeps the 2400-tick default.
        if (tag.contains("RemainingLifetime")) {
            this.remainingLifetime = tag.getInt("RemainingLifetime");
        }
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        // Projectile damage is ignored entirely and only shows particles. Other damage is cut to
        // 30%, so 20 damage arrives as 6.
        if (source.is(DamageTypeTags.IS_PROJECTILE)) {
            if (this.level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.END_ROD, this.getX(), this.getY() + 1.0, this.getZ(), 6, 0.2, 0.4, 0.2, 0.02);
            }
            return false;
        }
        amount *= 0.3F;
        return super.hurt(source, amount);
    }

    /**
     * Despawns Gojo with a signature lore quote message.
     */
    public void departWithLoreQuote() {
        // Guards against repeat calls in the same tick or after a discard.
        if (departed) return;
        departed = true;

        java.util.Optional<UUID> ownerUuid = getOwnerUUID();
        if (ownerUuid.isPresent() && this.level() instanceof ServerLevel sl) {
            ServerPlayer owner = sl.getServer().getPlayerList().getPlayer(ownerUuid.get());
            if (owner != null) {
                // Picks one of four departure message keys, numbered 1 to 4.
                int quoteIndex = this.random.nextInt(4) + 1;
                owner.sendSystemMessage(Component.translatable("message.powercraft.gojo.departure_" + quoteIndex));

                // Sets a 3600-tick gojo cooldown, clears the active hero, timer and companion
                // UUID, then syncs the phone data to the owner. This is skipped when the owner is
                // offline.
                HeroPhoneData heroData = owner.getData(PowerCraftMod.HERO_PHONE_DATA);
                heroData.setHeroCooldown("gojo", 20 * 180); // 3-minute cooldown (3600 ticks)
                heroData.setActiveHero("");
                heroData.setActiveTicksRemaining(0);
                heroData.setActiveCompanionUuid(null);
                HeroPhoneItem.syncPhoneData(owner);
            }
            sl.sendParticles(ParticleTypes.PORTAL, this.getX(), this.getY() + 1.0, this.getZ(), 40, 0.5, 0.8, 0.5, 0.1);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.2F, 1.2F);
        }

        // Discards the entity even when no owner or server level was found.
        this.discard();
    }

}
