/*
 * A summoned companion mob that fights for the player stored as its owner and leaves after a tick
 * budget runs out. On the server, tick() spends lifetime, picks a form from health and nearby
 * bosses, copies the owner's combat target, then walks or teleports to stay near the owner. It
 * next tries a bodyguard rescue, and finally runs flight, combat teleport, dash and ki attack
 * handlers. Each ability keeps its own cooldown counter, which counts down only on ticks when its
 * handler runs. Form, owner, charge and beam state sit in synced entity data, so the client tick
 * can choose particles from them. Leaving sends the owner a message, resets their phone data and
 * discards the entity.
 */
package com.alverex.powercraft;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.boss.enderdragon.EnderDragon;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.monster.RangedAttackMob;
import net.minecraft.world.entity.monster.warden.Warden;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Goal AI from PathfinderMob handles melee and looking around, while the handlers below override
 * motion directly with setDeltaMovement and teleports on the same tick.
 */
public class SummonedGokuEntity extends PathfinderMob {

    /**
     * Form ids held in the FORM synced int; the switches in updateTransformationForm and
     * doHurtTarget treat any other value like FORM_BASE (speed 0.38, melee damage 26).
     */
    public static final int FORM_BASE = 0;
    public static final int FORM_SSJ  = 1;
    public static final int FORM_UI   = 2;

    /**
     * Empty until setOwner or a loaded tag supplies a UUID; while empty, every owner-dependent
     * step in tick is skipped.
     */
    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID =
            SynchedEntityData.defineId(SummonedGokuEntity.class, EntityDataSerializers.OPTIONAL_UUID);
    /**
     * Synced so the client branch of tick can read the current form to pick its particles.
     */
    private static final EntityDataAccessor<Integer> FORM =
            SynchedEntityData.defineId(SummonedGokuEntity.class, EntityDataSerializers.INT);

    // Animation & Combat States
    private static final EntityDataAccessor<Integer> CHARGING_KAMEHAMEHA =
            SynchedEntityData.defineId(SummonedGokuEntity.class, EntityDataSerializers.INT);
    /**
     * Ticks left on an active beam: set to 70 when a charge completes, then lowered by one per
     * tick in handleKiAttacks, or in tick when there is no target. CHARGING_KAMEHAMEHA is the
     * matching 20-tick wind-up counter that comes before it.
     */
    private static final EntityDataAccessor<Integer> KAMEHAMEHA_BEAM_DURATION =
            SynchedEntityData.defineId(SummonedGokuEntity.class, EntityDataSerializers.INT);

    /**
     * Lowered by one per server tick except on ticks banked into extraBossTicks; at 0 the entity
     * departs.
     */
    private int remainingLifetime    = 2400; // 120 seconds
    /**
     * Starting cooldowns hold each ability back after spawning. The combat ones only count down
     * while a live target exists, because their handlers are skipped otherwise.
     */
    private int kamehamehaCooldown   = 160;
    private int kiBlastCooldown      = 120;
    /**
     * Shots left in the current ki burst, and ticks until the next shot (4 between shots).
     */
    private int kiBurstRemaining     = 0;
    private int kiBurstDelay         = 0;
    private int dragonDashCooldown   = 220;
    /**
     * True from a dash rush until the impact lands or the entity slows down; while true,
     * handleDragonDash keeps checking for impact during its cooldown.
     */
    private boolean dashImpactPending = false;
    private int combatTeleportCooldown = 260;
    /**
     * Starts at 0, so a rescue can happen on the first tick an owner is found.
     */
    private int bodyguardCooldown    = 0;

    /**
     * Counts ticks spent near a boss in place of lifetime ticks; capped at 2400, so lifetime can
     * be stretched by at most 2400 ticks.
     */
    private int extraBossTicks = 0;
    /**
     * Set once by departWithLoreQuote; stops further server logic and repeated departure.
     */
    private boolean departed = false;

    /**
     * Gives a default styled translatable name; setOwner later swaps it for one that includes the
     * owner's name.
     */
    public SummonedGokuEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        this.setCustomName(Component.translatable("entity.powercraft.summoned_goku")
                .withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
        this.setCustomNameVisible(true);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        // Every accessor read by this class must be defined here with a default; OWNER_UUID starts
        // empty and all the counters start at 0.
        super.defineSynchedData(b);
        b.define(OWNER_UUID, Optional.empty());
        b.define(FORM, FORM_BASE);
        b.define(CHARGING_KAMEHAMEHA, 0);
        b.define(KAMEHAMEHA_BEAM_DURATION, 0);
    }

    /**
     * MOVEMENT_SPEED 0.38 matches the base-form speed that updateTransformationForm restores when
     * leaving a transformed form.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createLivingAttributes()
                .add(Attributes.MAX_HEALTH, 350.0)
                .add(Attributes.MOVEMENT_SPEED, 0.38)
                .add(Attributes.ATTACK_DAMAGE, 26.0)
                .add(Attributes.ARMOR, 16.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.85D)
                .add(Attributes.FOLLOW_RANGE, 48.0);
    }

    @Override
    protected void registerGoals() {
        // Lower numbers have higher priority. FloatGoal keeps it swimming, and the melee goal runs
        // at 1.45 times speed and keeps chasing a target even when it is out of sight.
        this.goalSelector.addGoal(1, new FloatGoal(this));
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.45, true));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 8.0F));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        
        // Retaliates against whatever hurt it; setTarget below drops the result if that attacker
        // is a player.
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        // Picks the nearest visible Monster when nothing else has set a target.
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Monster.class, true));
    }

    // --- Ownership and State Readers ---
    public void setOwner(Player owner) {
        // A null owner is ignored, leaving the current owner and name unchanged.
        if (owner != null) {
            this.entityData.set(OWNER_UUID, Optional.of(owner.getUUID()));
            // Replaces the constructor's translatable name with a literal one that contains the
            // owner's scoreboard name.
            this.setCustomName(Component.literal("§6Son Goku §7(" + owner.getScoreboardName() + ")"));
            this.setCustomNameVisible(true);
        }
    }

    public Optional<UUID> getOwnerUUID() {
        // Reads synced data, so it also works on the client.
        return this.entityData.get(OWNER_UUID);
    }

    public int getForm() {
        return this.entityData.get(FORM);
    }

    /**
     * Writes only the synced id; movement speed and transformation effects change only in
     * updateTransformationForm, not here.
     */
    public void setForm(int form) {
        this.entityData.set(FORM, form);
    }

    public boolean isSSJ() { return getForm() == FORM_SSJ; }
    public boolean isUI()  { return getForm() == FORM_UI; }

    /**
     * Both counters are synced, so the client can read charge and beam progress.
     */
    public int getChargingKamehameha() { return this.entityData.get(CHARGING_KAMEHAMEHA); }
    public int getKamehamehaBeamDuration() { return this.entityData.get(KAMEHAMEHA_BEAM_DURATION); }

    // --- Arrival Effects & Ambient Particles ---
    public void playArrivalEffect() {
        // Does nothing on a client level. On the server, sendParticles broadcasts the effects, and
        // the null player in playSound means no player is left out of the sound.
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY() + 1.0, this.getZ(), 2, 0.2, 0.5, 0.2, 0.0);
            sl.sendParticles(ParticleTypes.ELECTRIC_SPARK, this.getX(), this.getY() + 1.0, this.getZ(), 45, 0.6, 1.0, 0.6, 0.20);
            sl.sendParticles(ParticleTypes.EXPLOSION, this.getX(), this.getY() + 0.5, this.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.PLAYERS, 1.2f, 1.4f);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.5f, 1.0f);
        }
    }

    @Override
    public void tick() {
        // The base update runs first, so the handlers below adjust motion after this tick's goals
        // and movement.
        super.tick();
        // The client side only spawns form particles and returns, so the ServerLevel cast further
        // down never runs there.
        if (this.level().isClientSide) {
            if (this.isUI()) {
                // In FORM_UI, one END_ROD rises every second tick, within ±0.3 blocks horizontally
                // and 0 to 1.6 blocks up.
                if (this.tickCount % 2 == 0) {
                    double ox = (random.nextDouble() - 0.5) * 0.6;
                    double oz = (random.nextDouble() - 0.5) * 0.6;
                    double oy = (random.nextDouble() * 1.6);
                    this.level().addParticle(ParticleTypes.END_ROD, this.getX() + ox, this.getY() + oy, this.getZ() + oz, 0.0, 0.06, 0.0);
                }
            } else if (this.isSSJ() && random.nextInt(3) == 0) {
                // In FORM_SSJ, a spark appears on about one tick in three, since nextInt(3)
                // returns 0 a third of the time.
                this.level().addParticle(ParticleTypes.ELECTRIC_SPARK, this.getX() + (random.nextDouble() - 0.5) * 0.8,
                        this.getY() + random.nextDouble() * 1.8, this.getZ() + (random.nextDouble() - 0.5) * 0.8, 0.0, 0.05, 0.0);
            }
            return;
        }

        // After departure the entity is discarded, and nothing more runs here.
        if (departed) {
            return;
        }

        // Boss fight loyalty logic: Extends ETA if help is actively fighting a boss
        boolean bossNearby = isBossNearby();
        // While a boss is near, the first 2400 such ticks go into extraBossTicks and lifetime
        // stays put; after that, lifetime drains even in a boss fight. For example, the default
        // 2400 lifetime plus 2400 banked ticks allows at most 4800 ticks alive.
        if (bossNearby && extraBossTicks < 2400) {
            extraBossTicks++;
        } else {
            remainingLifetime--;
        }

        // Zero health also takes the departure path, so the owner still gets the message and the
        // phone reset.
        if (remainingLifetime <= 0 || this.getHealth() <= 0.0f) {
            departWithLoreQuote();
            return;
        }

        // This cast holds because client levels returned earlier.
        ServerLevel sl = (ServerLevel) this.level();

        // 1. Evaluate Transformation State (Combat Logic)
        updateTransformationForm(sl, bossNearby);

        // 2. Retrieve Commander (Player) and Active Target
        Optional<UUID> ownerUuid = getOwnerUUID();
        // Found again every tick by UUID among this level's players; it is null when the owner is
        // offline or in another level.
        Player owner = ownerUuid.map(uuid -> this.level().getPlayerByUUID(uuid)).orElse(null);

        if (owner != null) {
            // Sync with player's focused target or last aggressor
            LivingEntity ownerTarget = owner.getLastHurtMob();
            // The mob the owner last hit wins over the mob that last hit the owner; the != checks
            // avoid calling setTarget with the target it already has.
            if (isHostileTarget(ownerTarget)) {
                if (this.getTarget() != ownerTarget) {
                    this.setTarget(ownerTarget);
                }
            } else {
                LivingEntity ownerAttacker = owner.getLastHurtByMob();
                if (isHostileTarget(ownerAttacker) && this.getTarget() != ownerAttacker) {
                    this.setTarget(ownerAttacker);
                }
            }

            // 3. Monitor Owner Distances
            double distSqr = this.distanceToSqr(owner);
            // Squared distances compared: 5625 is 75², 784 is 28² and 64 is 8². So with a live
            // target it only teleports back beyond 75 blocks; otherwise it teleports beyond 28
            // blocks and walks between 8 and 28.
            LivingEntity currentTarget = this.getTarget();
            if (currentTarget != null && currentTarget.isAlive()) {
                // Keep fighting; only recall via instant transmission if more than 75 blocks from the owner
                if (distSqr > 5625.0) {
                    // Lands within ±1 block of the owner on x and z, at the owner's Y.
                    this.instantTransmissionTo(owner.getX() + (random.nextDouble() - 0.5) * 2.0, owner.getY(), owner.getZ() + (random.nextDouble() - 0.5) * 2.0);
                }
            } else {
                // No active combat occurring; resume normal duty distances
                if (distSqr > 784.0) { // > 28 blocks
                    this.instantTransmissionTo(owner.getX() + (random.nextDouble() - 0.5) * 2.0, owner.getY(), owner.getZ() + (random.nextDouble() - 0.5) * 2.0);
                } else if (distSqr > 64.0 && this.getKamehamehaBeamDuration() <= 0) { // > 8 blocks
                    // Skipped while a beam is active, which keeps navigation from moving it during
                    // the beam.
                    this.getNavigation().moveTo(owner, 1.35);
                }
            }

            // 4. Ready Bodyguard Defense Logic
            checkBodyguardRescue(owner, sl);
        }

        // 5. Engage the Enemy Target
        LivingEntity target = this.getTarget();
        // Runs even with no target, so a long fall is still caught and gravity is restored after
        // flight.
        handleKiFlight(target, sl);

        // The order matters: teleport and dash both back off while a charge or beam is running,
        // and handleKiAttacks is what moves those counters forward.
        if (target != null && target.isAlive()) {
            // Quick combat teleports, dash maneuvers, and special skills
            handleCombatTeleport(target, sl);
            handleDragonDash(target, sl);
            handleKiAttacks(target, sl);
        } else {
            // No target: let an active beam wind down
            if (getKamehamehaBeamDuration() > 0) {
                // Only the beam winds down without a target. A charge in progress keeps its count
                // until a target returns and handleKiAttacks runs again.
                int beamDur = getKamehamehaBeamDuration() - 1;
                this.entityData.set(KAMEHAMEHA_BEAM_DURATION, beamDur);
            }
        }
    }

    /**
     * With the 350 max health from createAttributes, health under 77 (0.22 × 350) or any nearby
     * boss gives FORM_UI, and health under 210 (0.60 × 350) gives FORM_SSJ. For example, 150
     * health with no boss gives FORM_SSJ.
     */
    private void updateTransformationForm(ServerLevel sl, boolean bossNearby) {
        int currentForm = getForm();
        int desiredForm;

        // A nearby boss or critical HP triggers Ultra Instinct, moderate HP triggers Super Saiyan
        if (bossNearby || this.getHealth() < this.getMaxHealth() * 0.22f) {
            desiredForm = FORM_UI;
        } else if (this.getHealth() < this.getMaxHealth() * 0.60f) {
            desiredForm = FORM_SSJ;
        } else {
            desiredForm = FORM_BASE;
        }

        // Acts only when the form changes, so speed and effects fire once per transition. Dropping
        // back to base just restores speed 0.38, with no effects.
        if (desiredForm != currentForm) {
            setForm(desiredForm);

            double speed = switch (desiredForm) {
                case FORM_SSJ -> 0.44;
                case FORM_UI  -> 0.52;
                default       -> 0.38;
            };
            AttributeInstance attr = this.getAttribute(Attributes.MOVEMENT_SPEED);
            // Sets the base value, so any modifiers on the attribute still apply on top of it.
            if (attr != null) attr.setBaseValue(speed);

            if (desiredForm == FORM_UI) {
                sl.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY() + 1.0, this.getZ(), 3, 0.2, 0.2, 0.2, 0.0);
                sl.sendParticles(ParticleTypes.END_ROD, this.getX(), this.getY() + 1.0, this.getZ(), 40, 0.5, 0.8, 0.5, 0.10);
                sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, this.getX(), this.getY() + 1.0, this.getZ(), 30, 0.4, 0.7, 0.4, 0.08);
                sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.BEACON_POWER_SELECT, SoundSource.PLAYERS, 1.50f, 1.8f);
            } else if (desiredForm == FORM_SSJ) {
                sl.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY() + 1.0, this.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
                sl.sendParticles(ParticleTypes.ELECTRIC_SPARK, this.getX(), this.getY() + 1.0, this.getZ(), 35, 0.5, 0.8, 0.5, 0.15);
                sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.BEACON_ACTIVATE, SoundSource.PLAYERS, 1.50f, 1.2f);
            }
        }
    }

    /**
     * Looks at living entities within 32 blocks of the bounding box. A boss counts if it is
     * fighting this entity or the owner, or if it is visible within 24 blocks; the first boss that
     * qualifies ends the search.
     */
    public boolean isBossNearby() {
        AABB box = this.getBoundingBox().inflate(32.0);
        List<LivingEntity> nearby = this.level().getEntitiesOfClass(LivingEntity.class, box);
        Optional<UUID> ownerUuid = getOwnerUUID();
        Player owner = ownerUuid.map(uuid -> this.level().getPlayerByUUID(uuid)).orElse(null);

        for (LivingEntity e : nearby) {
            // Skips itself and anything isBossEntity rejects, which includes allied heroes and
            // dead entities.
            if (e == this || !isBossEntity(e)) continue;

            // The boss is fighting Goku
            if (this.getTarget() == e || (e instanceof Mob m && m.getTarget() == this)) {
                return true;
            }
            
            // The boss is fighting the player/owner
            if (owner != null) {
                if ((e instanceof Mob m1 && m1.getTarget() == owner) || owner.getLastHurtMob() == e || owner.getLastHurtByMob() == e) {
                    return true;
                }
            }
            
            // Or is in line of sight within 24 blocks
            if (this.hasLineOfSight(e) && this.distanceToSqr(e) <= (24 * 24)) {
                // 24 * 24 = 576 in squared distance, so a boss in sight within 24 blocks counts
                // even if it is fighting no one.
                return true;
            }
        }
        return false;
    }

    /**
     * Exclusions are checked before inclusions, so a tamable or allied entity is never a boss even
     * if it would match a later rule.
     */
    public static boolean isBossEntity(LivingEntity entity) {
        if (entity == null || !entity.isAlive()) return false;
        if (entity instanceof Player) return false;
        // Allied hero NPCs are never treated as bosses
        if (entity instanceof SummonedGokuEntity || entity instanceof SummonedGojoEntity) return false;
        if (entity instanceof WanderingGokuEntity || entity instanceof WanderingGojoEntity || entity instanceof WanderingMasterEntity) return false;
        // Ignore clones and shadows
        if (entity.getType().getDescriptionId().contains("shadow") || entity.getType().getDescriptionId().contains("clone")) return false;
        if (entity instanceof TamableAnimal) return false;

        if (entity instanceof EnderDragon || entity instanceof WitherBoss || entity instanceof Warden) {
            return true;
        }
        if (entity instanceof SukunaBossEntity || entity instanceof FriezaBossEntity) return true;

        // A generic hostile counts with 400 or more max health, or with any tag whose path
        // contains "boss".
        if ((entity instanceof Monster || entity instanceof Enemy) && (entity.getMaxHealth() >= 400.0f || entity.getType().getTags().anyMatch(t -> t.location().getPath().contains("boss")))) {
            return true;
        }
        return false;
    }

    private boolean isHostileTarget(LivingEntity entity) {
        // Players, the owner, allied hero types, dead entities and itself are all rejected before
        // the Enemy or Monster test.
        if (entity == null || entity == this || !entity.isAlive()) return false;
        if (entity instanceof Player) return false;
        if (this.getOwnerUUID().isPresent() && this.getOwnerUUID().get().equals(entity.getUUID())) return false;
        
        // Allied heroes never target each other
        if (entity instanceof SummonedGojoEntity || entity instanceof SummonedGokuEntity) return false;
        if (entity instanceof WanderingGokuEntity || entity instanceof WanderingGojoEntity || entity instanceof WanderingMasterEntity) return false;

        return entity instanceof Enemy || entity instanceof Monster;
    }

    @Override
    public void setTarget(LivingEntity target) {
        // Blocks every path to a player target, including retaliation goals. A null target still
        // passes through, so the target can be cleared.
        if (target instanceof Player) return;
        super.setTarget(target);
    }

    public int getRemainingLifetime() {
        return remainingLifetime;
    }

    private void checkBodyguardRescue(Player owner, ServerLevel sl) {
        // While cooling down it only counts down, one per tick with an owner present, and no
        // search is done.
        if (bodyguardCooldown > 0) {
            bodyguardCooldown--;
            return;
        }

        AABB searchBox = owner.getBoundingBox().inflate(8.0);
        // Looks within 8 blocks of the owner's bounding box for any other living entity.
        List<LivingEntity> threats = sl.getEntitiesOfClass(LivingEntity.class, searchBox,
                e -> e != this && e != owner && e.isAlive());

        LivingEntity priority = null;
        for (LivingEntity e : threats) {
            // A creeper with a positive swell direction, meaning it is fusing, is picked at once,
            // even when the owner is at full health.
            if (e instanceof Creeper creeper && creeper.getSwellDir() > 0) {
                priority = e;
                break;
            }
            // Other hostiles count only when the owner is below 35% health and the hostile last
            // hit the owner or is targeting them. The first match in list order wins.
            if (e instanceof Enemy && owner.getHealth() < owner.getMaxHealth() * 0.35f && (e.getLastHurtMob() == owner || (e instanceof Mob mob && mob.getTarget() == owner))) {
                priority = e;
                break;
            }
        }

        if (priority != null) {
            Vec3 ownerPos = owner.position();
            Vec3 threatPos = priority.position();
            // The point 40% of the way from owner to threat; for example, a threat 5 blocks away
            // puts the entity 2 blocks out from the owner.
            Vec3 intercept = ownerPos.add(threatPos.subtract(ownerPos).scale(0.4));
            instantTransmissionTo(intercept.x, intercept.y, intercept.z);
            this.lookAt(priority, 360f, 360f);

            // Pushes the threat away from the owner at 1.85 blocks per tick, plus 0.45 upward.
            Vec3 knockDir = threatPos.subtract(ownerPos).normalize().scale(1.85).add(0, 0.45, 0);
            priority.setDeltaMovement(knockDir);
            // A flat 28 damage, whatever the form.
            priority.hurt(damageSources().mobAttack(this), 28.0f);

            this.swing(InteractionHand.MAIN_HAND, true);
            sl.sendParticles(ParticleTypes.EXPLOSION, intercept.x, intercept.y + 1.0, intercept.z, 2, 0.0, 0.0, 0.0, 0.0);
            sl.sendParticles(ParticleTypes.FLASH, intercept.x, intercept.y + 1.0, intercept.z, 2, 0.0, 0.0, 0.0, 0.0);
            sl.playSound(null, intercept.x, intercept.y, intercept.z, SoundEvents.PLAYER_ATTACK_KNOCKBACK, SoundSource.PLAYERS, 1.50f, 1.1f);

            // Picks a quote number from 1 to 4 for the translation key.
            int quoteId = random.nextInt(4) + 1;
            owner.sendSystemMessage(Component.translatable("message.powercraft.goku.rescue_" + quoteId));

            this.setTarget(priority);
            // 700 ticks, or 35 seconds, before the next rescue.
            bodyguardCooldown = 700;
        }
    }

    private void handleKiFlight(LivingEntity target, ServerLevel sl) {
        boolean shouldFly = false;
        if (target != null && target.isAlive()) {
            // Flies when the target is more than 2.5 blocks above it or is a FlyingMob, and
            // (below) when it has fallen more than 3 blocks while in the air.
            boolean targetAirborne = target.getY() > this.getY() + 2.5 || target instanceof FlyingMob;
            if (targetAirborne) {
                shouldFly = true;
            }
        }

        // Catch long falls by flying
        if (!this.onGround() && this.fallDistance > 3.0f) {
            shouldFly = true;
        }

        if (shouldFly) {
            this.setNoGravity(true);
            // Resetting fall distance every flying tick keeps fall damage from building up.
            this.resetFallDistance();

            // Leave behind/above ki particle trailing effect
            if (this.tickCount % 4 == 0) {
                // Trail particle by form: END_ROD for FORM_UI, ELECTRIC_SPARK for FORM_SSJ, CLOUD
                // otherwise, once every 4 ticks.
                SimpleParticleType flameParticle = this.isUI() ? ParticleTypes.END_ROD : (this.isSSJ() ? ParticleTypes.ELECTRIC_SPARK : ParticleTypes.CLOUD);
                sl.sendParticles(flameParticle, this.getX(), this.getY() + 0.2, this.getZ(), 2, 0.15, 0.10, 0.15, 0.02);
            }

            // Gradually close distances or frame combat at altitude
            if (target != null && target.isAlive()) {
                Vec3 targetPos = target.position().add(0, 1.2, 0);
                Vec3 flightDir = targetPos.subtract(this.position()).normalize().scale(0.32);
                // Keeps 75% of its velocity and adds 0.08 toward a point 1.2 blocks above the
                // target's feet. Steady flight gives v = 0.75v + 0.08, so v settles at 0.32 blocks
                // per tick.
                this.setDeltaMovement(this.getDeltaMovement().scale(0.75).add(flightDir.scale(0.25)));
            }
        } else if (this.isNoGravity()) {
            // Resume falling to ground smoothly
            this.setDeltaMovement(this.getDeltaMovement().x * 0.8, -0.18, this.getDeltaMovement().z * 0.8);
            // Once flight ends, it descends at a fixed 0.18 per tick with horizontal speed damped
            // by 0.8 each tick, until it is on the ground or a solid block is below.
            if (this.onGround() || this.level().getBlockState(this.blockPosition().below()).isSolid()) {
                this.setNoGravity(false);
            }
        }
    }

    private void handleCombatTeleport(LivingEntity target, ServerLevel sl) {
        if (combatTeleportCooldown > 0) {
            // The cooldown only counts down on ticks with a live target.
            combatTeleportCooldown--;
            return;
        }

        // Once the cooldown hits 0 it stays there, so this is re-checked every tick until a
        // teleport happens.
        if (this.getKamehamehaBeamDuration() > 0 || this.getChargingKamehameha() > 0) return;

        double dist = this.distanceTo(target);
        // Teleport behind ranged or flying targets, or sometimes behind any target at mid range
        boolean isRanged = target instanceof RangedAttackMob || target instanceof FlyingMob;
        // Ranged or flying targets beyond 8 blocks trigger at once. Any target beyond 5 blocks
        // triggers with a 20% chance per tick, about once in 5 ticks.
        if ((dist > 8.0 && isRanged) || (dist > 5.0 && random.nextFloat() < 0.20f)) {
            Vec3 targetLook = target.getLookAngle();
            // 1.8 blocks opposite the target's look vector; because that vector includes pitch,
            // the landing height can shift when the target looks up or down.
            Vec3 behind = target.position().subtract(targetLook.scale(1.8));
            
            instantTransmissionTo(behind.x, behind.y, behind.z);
            this.lookAt(target, 360f, 360f);

            float dmg = this.isUI() ? 45f : 34f;
            // Damage is applied directly rather than through doHurtTarget: 45 in FORM_UI,
            // otherwise 34.
            target.hurt(damageSources().mobAttack(this), dmg);
            
            this.swing(InteractionHand.MAIN_HAND, true);
            sl.sendParticles(ParticleTypes.CRIT, target.getX(), target.getEyeY(), target.getZ(), 20, 0.3, 0.5, 0.3, 0.15);
            sl.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.PLAYERS, 1.40f, 1.2f);

            combatTeleportCooldown = 260; // 13 seconds
        }
    }

    private void handleDragonDash(LivingEntity target, ServerLevel sl) {
        if (dragonDashCooldown > 0) {
            dragonDashCooldown--;
            // During cooldown it returns early unless an impact is pending, so a rush's impact can
            // still land while its own 240-tick cooldown counts down.
            if (!dashImpactPending) return;
        }

        // A charge or beam blocks both the rush and the impact; dashImpactPending stays set
        // meanwhile.
        if (this.getKamehamehaBeamDuration() > 0 || this.getChargingKamehameha() > 0) return;

        double dist = this.distanceTo(target);
        
        // 1. Rapid Forward Rush if target is within dashing zone (6-14 blocks)
        if (dragonDashCooldown <= 0 && dist >= 6.0 && dist <= 14.0 && this.onGround() && this.hasLineOfSight(target)) {
            // A rush needs the cooldown at 0, a target 6 to 14 blocks away, footing on the ground
            // and line of sight. It launches at 1.4 blocks per tick toward the target, plus 0.2
            // upward.
            Vec3 rushVec = target.position().subtract(this.position()).normalize().scale(1.40).add(0, 0.20, 0);
            this.setDeltaMovement(rushVec);

            sl.sendParticles(ParticleTypes.EXPLOSION, this.getX(), this.getY() + 0.5, this.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            sl.sendParticles(ParticleTypes.CAMPFIRE_COSY_SMOKE, this.getX(), this.getY() + 0.5, this.getZ(), 10, 0.3, 0.3, 0.3, 0.05);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.50f, 0.8f);

            dragonDashCooldown = 240;
            dashImpactPending = true;
            return;
        }
        
        // 2. Launch the target upward on impact while still moving fast
        if (dashImpactPending && this.getDeltaMovement().lengthSqr() <= 0.40) {
            dashImpactPending = false;
        }
        if (dashImpactPending && dist < 2.5 && this.getDeltaMovement().lengthSqr() > 0.40) {
            dashImpactPending = false;
            // Replaces the target's whole velocity, so any horizontal motion is cancelled.
            target.setDeltaMovement(0, 1.15, 0); // High lift
            target.hurt(damageSources().mobAttack(this), this.isUI() ? 42f : 32f);
            this.swing(InteractionHand.MAIN_HAND, true);
            sl.sendParticles(ParticleTypes.CRIT, target.getX(), target.getEyeY(), target.getZ(), 25, 0.5, 0.5, 0.5, 0.20);
            sl.sendParticles(ParticleTypes.FLASH, target.getX(), target.getEyeY(), target.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            sl.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.PLAYER_ATTACK_KNOCKBACK, SoundSource.PLAYERS, 1.60f, 1.4f);
        }
    }

    /**
     * A per-tick state machine: charging, then the beam, then the kamehameha cooldown or start,
     * then ki bursts. The early returns make each tick run at most one of charging, beam or the
     * starting tick.
     */
    private void handleKiAttacks(LivingEntity target, ServerLevel sl) {
        int charging = getChargingKamehameha();
        if (charging > 0) {
            charging--;
            this.entityData.set(CHARGING_KAMEHAMEHA, charging);
            this.getNavigation().stop();
            // Cleared each tick so it holds still while charging.
            this.setDeltaMovement(Vec3.ZERO);

            if (target != null && target.isAlive()) {
                Vec3 toTarget = target.position().add(0, target.getBbHeight() * 0.50, 0).subtract(this.getEyePosition()).normalize();
                // Turns the direction into yaw and pitch in degrees. For example, a target due +X
                // gives toTarget (1, 0, 0), so yaw = atan2(-1, 0) = -90 and pitch = 0.
                float targetYaw = (float) (Math.atan2(-toTarget.x, toTarget.z) * (180.0 / Math.PI));
                float targetPitch = (float) (Math.asin(-toTarget.y) * (180.0 / Math.PI));

                this.setYRot(targetYaw);
                this.setXRot(targetPitch);
                this.yHeadRot = targetYaw;
                this.yBodyRot = targetYaw;
                // The same angles go into head, body and previous-tick rotation, so every rotation
                // it keeps agrees with the aim.
                this.yRotO = targetYaw;
                this.xRotO = targetPitch;
            }

            SimpleParticleType spark = this.isUI() ? ParticleTypes.SOUL_FIRE_FLAME : ParticleTypes.ELECTRIC_SPARK;
            sl.sendParticles(spark, this.getX(), this.getY() + 1.2, this.getZ(), 4, 0.2, 0.2, 0.2, 0.05);

            // Fires on the tick the count reaches 0. If the target is gone then, the charge ends
            // with no beam, and the cooldown set at start still applies.
            if (charging == 0 && target != null && target.isAlive()) {
                this.entityData.set(KAMEHAMEHA_BEAM_DURATION, 70);
                fireKamehamehaBeam();
            }
            return;
        }

        int beamDuration = getKamehamehaBeamDuration();
        // The beam entity is spawned only once, in fireKamehamehaBeam; this phase just holds
        // position and keeps aim for 70 ticks.
        if (beamDuration > 0) {
            beamDuration--;
            this.entityData.set(KAMEHAMEHA_BEAM_DURATION, beamDuration);
            this.getNavigation().stop();
            this.setDeltaMovement(Vec3.ZERO);

            if (target != null && target.isAlive()) {
                Vec3 toTarget = target.position().add(0, target.getBbHeight() * 0.50, 0).subtract(this.getEyePosition()).normalize();
                float targetYaw = (float) (Math.atan2(-toTarget.x, toTarget.z) * (180.0 / Math.PI));
                float targetPitch = (float) (Math.asin(-toTarget.y) * (180.0 / Math.PI));

                this.setYRot(targetYaw);
                this.setXRot(targetPitch);
                this.yHeadRot = targetYaw;
                this.yBodyRot = targetYaw;
                this.yRotO = targetYaw;
                this.xRotO = targetPitch;
            }
            return;
        }

        // Starts a charge only at 5 to 20 blocks (squared 25 to 400) with line of sight. The
        // cooldown is paused during the 20-tick charge and 70-tick beam, so starts are at least 20
        // + 70 + 320 = 410 ticks apart.
        if (kamehamehaCooldown > 0) {
            kamehamehaCooldown--;
        } else if (target != null && target.isAlive()) {
            double targetDistSqr = this.distanceToSqr(target);
            if (targetDistSqr >= 25.0 && targetDistSqr <= 400.0 && this.hasLineOfSight(target)) {
                this.entityData.set(CHARGING_KAMEHAMEHA, 20);
                kamehamehaCooldown = 320;
                sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.BEACON_AMBIENT, SoundSource.PLAYERS, 1.6f, 1.4f);
                return;
            }
        }

        // While a burst runs, kiBlastCooldown is not lowered. Shots come on the first tick after
        // the burst starts and then every 4 ticks: the delay is set to 4 and goes 3, 2, 1, 0
        // before the next shot.
        if (kiBurstRemaining > 0) {
            kiBurstDelay--;
            if (kiBurstDelay <= 0 && target != null && target.isAlive()) {
                Vec3 toTarget = target.position().add(0, target.getBbHeight() * 0.50, 0).subtract(this.getEyePosition());
                // Passes the raw, un-normalized offset from the eyes to the target's mid-height,
                // along with whether it is in FORM_UI.
                KiBlastEntity kiBlast = new KiBlastEntity(this.level(), this, toTarget, this.isUI());
                this.level().addFreshEntity(kiBlast);
                this.swing(InteractionHand.MAIN_HAND, true);
                sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 0.80f, 1.8f);
                kiBurstRemaining--;
                kiBurstDelay = 4;
            }
        } else if (kiBlastCooldown > 0) {
            kiBlastCooldown--;
        } else if (target != null && target.isAlive()) {
            double dSqr = this.distanceToSqr(target);
            // A burst of 3 starts only at 6 to 18 blocks (squared 36 to 324) with line of sight.
            if (dSqr >= 36.0 && dSqr <= 324.0 && this.hasLineOfSight(target)) {
                kiBurstRemaining = 3;
                kiBurstDelay = 0;
                kiBlastCooldown = 160;
            }
        }
    }

    private void fireKamehamehaBeam() {
        // Reads the current target again instead of taking a parameter, and does nothing if it is
        // null.
        if (this.getTarget() == null) return;

        Vec3 toTarget = this.getTarget().position().add(0, this.getTarget().getBbHeight() * 0.50, 0).subtract(this.getEyePosition()).normalize();
        float targetYaw = (float) (Math.atan2(-toTarget.x, toTarget.z) * (180.0 / Math.PI));
        float targetPitch = (float) (Math.asin(-toTarget.y) * (180.0 / Math.PI));

        this.setYRot(targetYaw);
        this.setXRot(targetPitch);
        this.yHeadRot = targetYaw;
        this.yBodyRot = targetYaw;
        this.yRotO = targetYaw;
        this.xRotO = targetPitch;

        // Spawns one beam entity with this entity passed as its owner; the yaw and pitch set just
        // above are already in place when it is built.
        KamehamehaEntity beam = new KamehamehaEntity(this.level(), this);
        this.level().addFreshEntity(beam);

        if (this.level() instanceof ServerLevel sl) {
            // The flash appears 1.2 blocks ahead of the eyes along the aim.
            sl.sendParticles(ParticleTypes.FLASH,
                    this.getX() + toTarget.x * 1.2, this.getEyeY() + toTarget.y * 1.2, this.getZ() + toTarget.z * 1.2,
                    2, 0.2, 0.2, 0.2, 0.0);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.GENERIC_EXPLODE.value(), SoundSource.PLAYERS, 1.20f, 1.30f);
        }
        this.swing(InteractionHand.MAIN_HAND, true);
    }

    /**
     * Effects are sent before and after teleportTo on purpose, because getX/getY/getZ return the
     * new position once the teleport is done. On a client level it only moves.
     */
    public void instantTransmissionTo(double x, double y, double z) {
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.PORTAL, this.getX(), this.getY() + 1.0, this.getZ(), 20, 0.3, 0.6, 0.3, 0.1);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.2f, 1.1f);
        }
        this.teleportTo(x, y, z);
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.ELECTRIC_SPARK, this.getX(), this.getY() + 1.0, this.getZ(), 20, 0.3, 0.6, 0.3, 0.1);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.2f, 1.1f);
        }
    }

    public void departWithLoreQuote() {
        // Guarded so the message and the phone reset happen at most once.
        if (this.departed) return;
        this.departed = true;

        Optional<UUID> ownerUuid = getOwnerUUID();
        if (ownerUuid.isPresent() && this.level() instanceof ServerLevel sl) {
            // Looks the owner up in the server-wide player list, so an owner in another level
            // still gets the message.
            ServerPlayer owner = sl.getServer().getPlayerList().getPlayer(ownerUuid.get());
            if (owner != null) {
                // Picks a quote number from 1 to 5.
                int quoteIndex = random.nextInt(5) + 1;
                owner.sendSystemMessage(Component.translatable("message.powercraft.goku.departure_" + quoteIndex));
                HeroPhoneData phoneData = owner.getData(PowerCraftMod.HERO_PHONE_DATA);
                phoneData.setHeroCooldown("goku", 6000); // 5 min cooldown
                phoneData.setActiveHero("");
                phoneData.setActiveTicksRemaining(0);
                phoneData.setActiveCompanionUuid(null);
                // Pushes the changed phone data to the owner after clearing the active hero and
                // companion.
                HeroPhoneItem.syncPhoneData(owner);
            }
        }

        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.PORTAL, this.getX(), this.getY() + 1.0, this.getZ(), 35, 0.4, 0.8, 0.4, 0.15);
            sl.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY() + 1.0, this.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.50f, 1.0f);
        }

        // Removes the entity with no death handling; tick also returns early on the departed flag.
        this.discard();
    }

    @Override
    public boolean hurt(DamageSource source, float amount) {
        Optional<UUID> ownerUuid = getOwnerUUID();
        // Damage caused by the owner, for example through a projectile they shot, is ignored
        // entirely.
        if (ownerUuid.isPresent() && source.getEntity() != null && source.getEntity().getUUID().equals(ownerUuid.get())) {
            return false;
        }

        // In FORM_UI, 80% of hits that do not bypass invulnerability are dodged and deal no
        // damage; the other 20% go through normally.
        if (isUI() && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY) && random.nextFloat() < 0.80f) {
            performUltraInstinctDodge(source);
            return false;
        }

        return super.hurt(source, amount);
    }

    private void performUltraInstinctDodge(DamageSource source) {
        // Uses the source position if one is given, else the attacker's position; with neither, it
        // dodges in a random direction.
        Vec3 srcPos = source.getSourcePosition() != null ? source.getSourcePosition() : (source.getEntity() != null ? source.getEntity().position() : null);
        Vec3 dodgeDir;
        if (srcPos != null) {
            Vec3 away = this.position().subtract(srcPos).normalize();
            // Moves sideways, perpendicular to the line from the source, left or right at random.
            // The step is 2.2 times the horizontal part of the unit vector, so a source level with
            // the entity gives the full 2.2 blocks.
            dodgeDir = new Vec3(-away.z, 0, away.x).scale(random.nextBoolean() ? 2.20 : -2.20);
        } else {
            // Without a source position, each axis moves by up to ±1.5 blocks.
            dodgeDir = new Vec3((random.nextDouble() - 0.5) * 3.0, 0, (random.nextDouble() - 0.5) * 3.0);
        }

        double destX = this.getX() + dodgeDir.x;
        // The dodge keeps the current Y.
        double destY = this.getY();
        double destZ = this.getZ() + dodgeDir.z;

        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY() + 1.0, this.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, this.getX(), this.getY() + 0.8, this.getZ(), 15, 0.3, 0.6, 0.3, 0.05);
            sl.sendParticles(ParticleTypes.SWEEP_ATTACK, this.getX(), this.getY() + 1.0, this.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            sl.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ENDERMAN_TELEPORT, SoundSource.PLAYERS, 1.4f, 1.8f);
        }

        this.teleportTo(destX, destY, destZ);

        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.SOUL_FIRE_FLAME, destX, destY + 0.8, destZ, 10, 0.2, 0.5, 0.2, 0.05);
        }
    }

    @Override
    public boolean doHurtTarget(Entity target) {
        this.swing(InteractionHand.MAIN_HAND, true);
        // Melee damage depends on form only: 26, 36 or 46. The ATTACK_DAMAGE attribute is not read
        // here.
        float damage = switch (getForm()) {
            case FORM_SSJ -> 36.0f;
            case FORM_UI  -> 46.0f;
            default -> 26.0f;
        };
        boolean hurt = target.hurt(damageSources().mobAttack(this), damage);
        // Hit effects play only when the damage actually landed.
        if (hurt && this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.CRIT, target.getX(), target.getEyeY(), target.getZ(), 15, 0.3, 0.4, 0.3, 0.1);
            sl.sendParticles(ParticleTypes.SWEEP_ATTACK, target.getX(), target.getY() + 1.0, target.getZ(), 1, 0.0, 0.0, 0.0, 0.0);
            sl.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.PLAYER_ATTACK_CRIT, SoundSource.PLAYERS, 1.2f, 1.2f);
        }
        return hurt;
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // Burst, dash-impact, charge, beam and boss-extension counters are not written, so a
        // reloaded entity starts them from their initial values.
        getOwnerUUID().ifPresent(uuid -> tag.putUUID("OwnerUUID", uuid));
        tag.putInt("RemainingLifetime", remainingLifetime);
        tag.putInt("Form", getForm());
        tag.putInt("KamehamehaCooldown", kamehamehaCooldown);
        tag.putInt("KiBlastCooldown", kiBlastCooldown);
        tag.putInt("DragonDashCooldown", dragonDashCooldown);
        tag.putInt("CombatTeleportCooldown", combatTeleportCooldown);
        tag.putInt("BodyguardCooldown", bodyguardCooldown);
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Each key is optional; a missing key leaves the field at its initializer, or the owner
        // empty.
        if (tag.hasUUID("OwnerUUID")) {
            this.entityData.set(OWNER_UUID, Optional.of(tag.getUUID("OwnerUUID")));
        }
        if (tag.contains("RemainingLifetime")) remainingLifetime = tag.getInt("RemainingLifetime");
        // Only the synced id is restored; movement speed is set the next time
        // updateTransformationForm sees the form differ from its desired form.
        if (tag.contains("Form")) setForm(tag.getInt("Form"));
        if (tag.contains("KamehamehaCooldown")) kamehamehaCooldown = tag.getInt("KamehamehaCooldown");
        if (tag.contains("KiBlastCooldown")) kiBlastCooldown = tag.getInt("KiBlastCooldown");
        if (tag.contains("DragonDashCooldown")) dragonDashCooldown = tag.getInt("DragonDashCooldown");
        if (tag.contains("CombatTeleportCooldown")) combatTeleportCooldown = tag.getInt("CombatTeleportCooldown");
        if (tag.contains("BodyguardCooldown")) bodyguardCooldown = tag.getInt("BodyguardCooldown");
    }
}
