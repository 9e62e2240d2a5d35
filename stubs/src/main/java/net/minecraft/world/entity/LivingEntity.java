// Stand-in for the game's LivingEntity: only the members the mod calls.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingFallEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

public abstract class LivingEntity extends Entity {
    private final Map<Holder<Attribute>, AttributeInstance> attributes;
    private final Map<Holder<MobEffect>, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<EquipmentSlot, ItemStack> equipment = new EnumMap<>(EquipmentSlot.class);
    private final Map<EquipmentSlot, Item> appliedEquipment = new EnumMap<>(EquipmentSlot.class);
    /**
     * Health is a plain field in this stub; the game keeps it in synced entity data, so clients
     * follow the server's value there.
     */
    private float health;
    private float absorptionAmount;
    protected boolean dead;
    public int hurtTime;
    public int hurtDuration = 10;
    public int deathTime;
    protected float lastHurt;

    public float yBodyRot;
    public float yBodyRotO;
    public float yHeadRot;
    public float yHeadRotO;
    public boolean swinging;
    public int swingTime;
    public float attackAnim;
    public float oAttackAnim;
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public float xxa;
    public float yya;
    public float zza;
    protected boolean jumping;

    @Nullable
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    @Nullable
    protected Player lastHurtByPlayer;
    protected int lastHurtByPlayerTime;
    @Nullable
    private LivingEntity lastHurtMob;
    private double lastScale = 1.0;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        AttributeSupplier supplier = DefaultAttributes.getSupplier(type);
        if (supplier == null) {
            supplier = defaultSupplier();
        }
        this.attributes = new HashMap<>(supplier.createInstances());
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            equipment.put(slot, ItemStack.EMPTY);
        }
        this.health = getMaxHealth();
        this.yRotO = getYRot();
        this.yHeadRot = getYRot();
    }

    /** Every attribute at its default, for a type that has no registered supplier. */
    private static AttributeSupplier defaultSupplier() {
        AttributeSupplier.Builder b = AttributeSupplier.builder();
        for (Holder<Attribute> a : Attributes.ALL) {
            b.add(a);
        }
        return b.build();
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return AttributeSupplier.builder()
                .add(Attributes.MAX_HEALTH)
                .add(Attributes.KNOCKBACK_RESISTANCE)
                .add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.ARMOR)
                .add(Attributes.ARMOR_TOUGHNESS)
                .add(Attributes.MAX_ABSORPTION)
                .add(Attributes.STEP_HEIGHT)
                .add(Attributes.SCALE)
                .add(Attributes.GRAVITY)
                .add(Attributes.SAFE_FALL_DISTANCE)
                .add(Attributes.JUMP_STRENGTH);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /**
     * Only Health is read here, and addAdditionalSaveData writes only Health; the game also saves
     * absorption, active effects, attributes and more.
     */
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.contains("Health")) {
            setHealth(tag.getFloat("Health"));
        }
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putFloat("Health", health);
    }

    // ---- health ----

    public float getHealth() {
        return health;
    }

    public void setHealth(float health) {
        this.health = Mth.clamp(health, 0.0F, getMaxHealth());
    }

    public final float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        float h = getHealth();
        // No LivingHealEvent is posted here, unlike NeoForge, where listeners can change or cancel
        // a heal.
        if (h > 0.0F) {
            setHealth(h + amount);
        }
    }

    public float getAbsorptionAmount() {
        return absorptionAmount;
    }

    public void setAbsorptionAmount(float amount) {
        this.absorptionAmount = Mth.clamp(amount, 0.0F, getMaxAbsorption());
    }

    public float getMaxAbsorption() {
        return (float) getAttributeValue(Attributes.MAX_ABSORPTION);
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0.0F;
    }

    @Override
    public boolean isAlive() {
        return !isRemoved() && getHealth() > 0.0F;
    }

    public int getArmorValue() {
        return Mth.floor(getAttributeValue(Attributes.ARMOR));
    }

    // ---- attributes ----

    @Nullable
    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.get(attribute);
    }

    public double getAttributeValue(Holder<Attribute> attribute) {
        AttributeInstance inst = attributes.get(attribute);
        if (inst == null) {
            throw new IllegalArgumentException("Can't find attribute " + attribute.value() + " on " + this);
        }
        return inst.getValue();
    }

    public float getSpeed() {
        return (float) getAttributeValue(Attributes.MOVEMENT_SPEED);
    }

    public float getScale() {
        AttributeInstance scale = attributes.get(Attributes.SCALE);
        return scale == null ? 1.0F : (float) scale.getValue();
    }

    @Override
    public EntityDimensions getDimensions(Pose pose) {
        return super.getDimensions(pose).scale(getScale());
    }

    // ---- damage ----

    /**
     * Takes damage: posts LivingIncomingDamageEvent (cancellable, may change the amount), keeps the
     * game's half-second of invulnerability after a hit, takes resistance and absorption off, posts
     * LivingDamageEvent.Pre (may change the damage) and .Post, and dies at 0 health.
     */
    @Override
    public boolean hurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source) || level().isClientSide() || isDeadOrDying()) {
            return false;
        }
        if (source.is(net.minecraft.tags.DamageTypeTags.IS_FIRE) && hasEffect(MobEffects.FIRE_RESISTANCE)) {
            return false;
        }
        LivingIncomingDamageEvent incoming = NeoForge.EVENT_BUS.post(new LivingIncomingDamageEvent(this, source, amount));
        if (incoming.isCanceled()) {
            return false;
        }
        amount = incoming.getAmount();
        if (amount <= 0.0F) {
            return false;
        }
        boolean fullHit = true;
        // Every damage type goes through this cooldown check here; the game skips it for types
        // tagged bypasses_cooldown.
        if (invulnerableTime > 10) {
            if (amount <= lastHurt) {
                return false;
            }
            actuallyHurt(source, amount - lastHurt);
            lastHurt = amount;
            fullHit = false;
        } else {
            lastHurt = amount;
            invulnerableTime = 20;
            actuallyHurt(source, amount);
            hurtTime = hurtDuration;
        }
        Entity attacker = source.getEntity();
        if (attacker instanceof LivingEntity living) {
            setLastHurtByMob(living);
            living.setLastHurtMob(this);
        }
        if (attacker instanceof Player player) {
            this.lastHurtByPlayer = player;
            this.lastHurtByPlayerTime = 100;
        }
        if (fullHit && source.getDirectEntity() != null) {
            Entity direct = source.getDirectEntity();
            knockback(0.4, direct.getX() - getX(), direct.getZ() - getZ());
            this.hurtMarked = true;
        }
        if (isDeadOrDying()) {
            die(source);
        }
        return true;
    }

    /** Applies resistance and absorption, then the Pre event, then takes the health. */
    protected void actuallyHurt(DamageSource source, float amount) {
        if (isInvulnerableTo(source)) {
            return;
        }
        if (!bypassesArmor(source)) {
            // Armour: each point takes 4% off, less against big hits (toughness softens that), at most 80%.
            float armor = getArmorValue();
            float toughness = (float) getAttributeValue(Attributes.ARMOR_TOUGHNESS);
            float points = Mth.clamp(armor - 4.0F * amount / (toughness + 8.0F), armor * 0.2F, 20.0F);
            amount *= 1.0F - points / 25.0F;
        }
        MobEffectInstance resistance = getEffect(MobEffects.DAMAGE_RESISTANCE);
        if (resistance != null && !source.is(net.minecraft.tags.DamageTypeTags.BYPASSES_RESISTANCE)) {
            amount = Math.max(0.0F, amount * (1.0F - 0.2F * (resistance.getAmplifier() + 1)));
        }
        float absorbed = Math.min(amount, getAbsorptionAmount());
        setAbsorptionAmount(getAbsorptionAmount() - absorbed);
        amount -= absorbed;
        LivingDamageEvent.Pre pre = NeoForge.EVENT_BUS.post(new LivingDamageEvent.Pre(this, source, amount));
        float damage = Math.max(0.0F, pre.getNewDamage());
        if (damage > 0.0F) {
            setHealth(getHealth() - damage);
        }
        NeoForge.EVENT_BUS.post(new LivingDamageEvent.Post(this, source, damage));
    }

    /** Damage that armour does not reduce (the game's bypasses_armor damage types). */
    private static final List<ResourceKey<DamageType>> ARMOR_BYPASSING = List.of(DamageTypes.MAGIC, DamageTypes.INDIRECT_MAGIC,
            DamageTypes.WITHER, DamageTypes.STARVE, DamageTypes.FALL, DamageTypes.DROWN, DamageTypes.ON_FIRE, DamageTypes.GENERIC,
            DamageTypes.GENERIC_KILL, DamageTypes.FELL_OUT_OF_WORLD);

    private static boolean bypassesArmor(DamageSource source) {
        for (ResourceKey<DamageType> key : ARMOR_BYPASSING) {
            if (source.is(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * No LivingKnockBackEvent is posted here, unlike NeoForge, where listeners can change or
     * cancel the push.
     */
    public void knockback(double strength, double x, double z) {
        strength *= 1.0 - getAttributeValue(Attributes.KNOCKBACK_RESISTANCE);
        if (strength <= 0.0) {
            return;
        }
        this.hasImpulse = true;
        double len = Math.sqrt(x * x + z * z);
        if (len < 1.0E-5) {
            return;
        }
        Vec3 old = getDeltaMovement();
        Vec3 push = new Vec3(x / len * strength, 0.0, z / len * strength);
        setDeltaMovement(old.x / 2.0 - push.x, onGround() ? Math.min(0.4, old.y / 2.0 + strength) : old.y, old.z / 2.0 - push.z);
    }

    /** Death: posts LivingDeathEvent (cancelling it keeps the entity alive), then drops loot. */
    public void die(DamageSource source) {
        if (isRemoved() || dead) {
            return;
        }
        LivingDeathEvent event = NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source));
        if (event.isCanceled()) {
            return;
        }
        this.dead = true;
        Entity killer = source.getEntity();
        if (killer instanceof LivingEntity living) {
            living.awardKillScore(this, source);
        }
        if (level() instanceof ServerLevel serverLevel) {
            dropCustomDeathLoot(serverLevel, source, lastHurtByPlayer != null);
        }
        setPose(Pose.DYING);
    }

    /** Below the world: hurt by 4 each tick instead of vanishing. */
    @Override
    protected void onBelowWorld() {
        hurt(damageSources().fellOutOfWorld(), 4.0F);
    }

    protected void awardKillScore(Entity killed, DamageSource source) {
    }

    /**
     * Only slots with a drop chance above 1 drop here, and hitByPlayer is unused. In the game,
     * mobs also roll lower chances when a player dealt the hit, and death also drops the loot
     * table and experience.
     */
    protected void dropCustomDeathLoot(ServerLevel level, DamageSource source, boolean hitByPlayer) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = getItemBySlot(slot);
            if (!stack.isEmpty() && this instanceof Mob mob && mob.getDropChance(slot) > 1.0F) {
                spawnAtLocation(stack);
                setItemSlot(slot, ItemStack.EMPTY);
            }
        }
    }

    /** Dead entities lie for 20 ticks, then leave the world (players stay for the host to respawn). */
    protected void tickDeath() {
        deathTime++;
        if (deathTime >= 20 && !level().isClientSide() && !isRemoved() && !(this instanceof Player)) {
            remove(RemovalReason.KILLED);
        }
    }

    @Override
    public boolean causeFallDamage(float fallDistance, float multiplier, DamageSource source) {
        LivingFallEvent event = NeoForge.EVENT_BUS.post(new LivingFallEvent(this, fallDistance, multiplier));
        if (event.isCanceled()) {
            return false;
        }
        fallDistance = event.getDistance();
        multiplier = event.getDamageMultiplier();
        int damage = Mth.ceil((fallDistance - getAttributeValue(Attributes.SAFE_FALL_DISTANCE)) * multiplier);
        if (damage > 0) {
            hurt(source, damage);
            return true;
        }
        return false;
    }

    @Override
    protected void checkFallDamage() {
        if (!level().isClientSide() && !isNoGravity()) {
            causeFallDamage(fallDistance, 1.0F, damageSources().fall());
        }
    }

    @Nullable
    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public void setLastHurtByMob(@Nullable LivingEntity mob) {
        this.lastHurtByMob = mob;
        this.lastHurtByMobTimestamp = tickCount;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public void setLastHurtByPlayer(@Nullable Player player) {
        this.lastHurtByPlayer = player;
        this.lastHurtByPlayerTime = player == null ? 0 : 100;
    }

    @Nullable
    public LivingEntity getLastHurtMob() {
        return lastHurtMob;
    }

    public void setLastHurtMob(Entity entity) {
        this.lastHurtMob = entity instanceof LivingEntity living ? living : null;
    }

    public boolean canAttack(LivingEntity target) {
        return !(target instanceof Player p && p.isCreative()) && target.isAlive();
    }

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level()) {
            return false;
        }
        Vec3 from = getEyePosition();
        Vec3 to = other.getEyePosition();
        if (to.distanceTo(from) > 128.0) {
            return false;
        }
        return level().clip(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    // ---- effects ----

    public boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    public boolean addEffect(MobEffectInstance effect, @Nullable Entity source) {
        if (!canBeAffected(effect)) {
            return false;
        }
        MobEffectInstance old = activeEffects.get(effect.getEffect());
        if (old == null) {
            MobEffectInstance copy = new MobEffectInstance(effect);
            activeEffects.put(effect.getEffect(), copy);
            copy.getEffect().value().addAttributeModifiers(attributes, copy.getAmplifier());
            copy.onEffectStarted(this);
            return true;
        }
        if (old.update(effect)) {
            old.getEffect().value().addAttributeModifiers(attributes, old.getAmplifier());
            return true;
        }
        return false;
    }

    public void forceAddEffect(MobEffectInstance effect, @Nullable Entity source) {
        MobEffectInstance old = activeEffects.remove(effect.getEffect());
        if (old != null) {
            old.getEffect().value().removeAttributeModifiers(attributes);
        }
        addEffect(effect, source);
    }

    /**
     * Every effect is accepted, and addEffect posts no events here. The game refuses some effects
     * to tagged types, such as regeneration and poison to undead, and NeoForge lets listeners veto
     * or observe an addition.
     */
    public boolean canBeAffected(MobEffectInstance effect) {
        return true;
    }

    public boolean hasEffect(Holder<MobEffect> effect) {
        return activeEffects.containsKey(effect);
    }

    @Nullable
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return activeEffects.get(effect);
    }

    public boolean removeEffect(Holder<MobEffect> effect) {
        MobEffectInstance old = activeEffects.remove(effect);
        if (old == null) {
            return false;
        }
        old.getEffect().value().removeAttributeModifiers(attributes);
        return true;
    }

    public boolean removeAllEffects() {
        boolean any = false;
        for (Holder<MobEffect> effect : new ArrayList<>(activeEffects.keySet())) {
            any |= removeEffect(effect);
        }
        return any;
    }

    public Collection<MobEffectInstance> getActiveEffects() {
        return activeEffects.values();
    }

    public Map<Holder<MobEffect>, MobEffectInstance> getActiveEffectsMap() {
        return activeEffects;
    }

    protected void tickEffects() {
        Iterator<Map.Entry<Holder<MobEffect>, MobEffectInstance>> it = activeEffects.entrySet().iterator();
        List<MobEffectInstance> ended = new ArrayList<>();
        while (it.hasNext()) {
            MobEffectInstance inst = it.next().getValue();
            if (!inst.tick(this)) {
                ended.add(inst);
            }
        }
        for (MobEffectInstance inst : ended) {
            if (activeEffects.get(inst.getEffect()) == inst) {
                removeEffect(inst.getEffect());
            }
        }
        setInvisible(hasEffect(MobEffects.INVISIBILITY));
        setGlowingTag(hasEffect(MobEffects.GLOWING));
    }

    // ---- equipment and hands ----

    public ItemStack getItemBySlot(EquipmentSlot slot) {
        return equipment.get(slot);
    }

    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {
        equipment.put(slot, stack);
    }

    /**
     * Applies the attribute modifiers of the items now held or worn (as the game does when the
     * equipment changes): the modifiers of an item that left its slot are removed.
     */
    public void refreshEquipmentModifiers() {
        // Modifiers come from each item's defaults, and a slot is refreshed only when its Item
        // changes. The game reads each stack's own attribute modifiers, so custom modifiers, or a
        // swap between two stacks of one item, behave differently there.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            Item now = getItemBySlot(slot).getItem();
            Item before = appliedEquipment.get(slot);
            if (now == before) {
                continue;
            }
            if (before != null) {
                for (ItemAttributeModifiers.Entry e : before.getDefaultAttributeModifiers().modifiers()) {
                    AttributeInstance inst = attributes.get(e.attribute());
                    if (inst != null && e.slot().test(slot)) {
                        inst.removeModifier(e.modifier().id());
                    }
                }
            }
            for (ItemAttributeModifiers.Entry e : now.getDefaultAttributeModifiers().modifiers()) {
                AttributeInstance inst = attributes.get(e.attribute());
                if (inst != null && e.slot().test(slot)) {
                    inst.addOrUpdateTransientModifier(e.modifier());
                }
            }
            appliedEquipment.put(slot, now);
        }
    }

    public ItemStack getMainHandItem() {
        return getItemBySlot(EquipmentSlot.MAINHAND);
    }

    public ItemStack getOffhandItem() {
        return getItemBySlot(EquipmentSlot.OFFHAND);
    }

    public ItemStack getItemInHand(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? getMainHandItem() : getOffhandItem();
    }

    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        setItemSlot(hand == InteractionHand.MAIN_HAND ? EquipmentSlot.MAINHAND : EquipmentSlot.OFFHAND, stack);
    }

    /**
     * Always the right arm here; in the game, players and mobs each report their own main arm,
     * which can be the left.
     */
    public HumanoidArm getMainArm() {
        return HumanoidArm.RIGHT;
    }

    public void swing(InteractionHand hand) {
        swing(hand, false);
    }

    /**
     * The hand is not recorded and no animation is sent here. In the game the swinging arm is
     * stored and, on a server, the swing is broadcast to watching players, and to the entity
     * itself when updateSelf is true.
     */
    public void swing(InteractionHand hand, boolean updateSelf) {
        if (!swinging || swingTime >= 3 || swingTime < 0) {
            this.swingTime = -1;
            this.swinging = true;
        }
    }

    public float getAttackAnim(float partialTick) {
        float d = attackAnim - oAttackAnim;
        if (d < 0.0F) {
            d++;
        }
        return oAttackAnim + d * partialTick;
    }

    @Override
    public boolean isPickable() {
        return !isRemoved();
    }

    @Override
    public boolean isPushable() {
        return isAlive() && !isSpectator();
    }

    /**
     * Always false in this stub; the game reads a shared flag that is set while gliding with
     * elytra.
     */
    public boolean isFallFlying() {
        return false;
    }

    public boolean isBaby() {
        return false;
    }

    // ---- rotation ----

    @Override
    public float getYHeadRot() {
        return yHeadRot;
    }

    @Override
    public void setYHeadRot(float yHeadRot) {
        this.yHeadRot = yHeadRot;
    }

    @Override
    public void setYBodyRot(float yBodyRot) {
        this.yBodyRot = yBodyRot;
    }

    public void setJumping(boolean jumping) {
        this.jumping = jumping;
    }

    // ---- ticking ----

    @Override
    public void tick() {
        super.tick();
        this.yBodyRotO = yBodyRot;
        this.yHeadRotO = yHeadRot;
        this.oAttackAnim = attackAnim;
        updateSwingTime();
        if (!level().isClientSide()) {
            refreshEquipmentModifiers();
            tickEffects();
            // A lowered max health takes the health above it away, as the game does when the
            // attribute changes.
            setHealth(health);
            // Air runs out while the eyes are under water and comes back above it.
            if (level().getFluidState(net.minecraft.core.BlockPos.containing(getEyePosition())).is(net.minecraft.tags.FluidTags.WATER)) {
                // Air stops at 0 here and no drowning damage follows; the game lets it fall to
                // -20, then resets it and deals drown damage.
                if (!hasEffect(MobEffects.WATER_BREATHING)) setAirSupply(Math.max(0, getAirSupply() - 1));
            } else {
                setAirSupply(Math.min(getMaxAirSupply(), getAirSupply() + 4));
            }
            if (lastHurtByPlayerTime > 0 && --lastHurtByPlayerTime == 0) {
                lastHurtByPlayer = null;
            }
            if (hurtTime > 0) {
                hurtTime--;
            }
        }
        double scale = getScale();
        if (scale != lastScale) {
            lastScale = scale;
            refreshDimensions();
        }
        if (isDeadOrDying()) {
            tickDeath();
            return;
        }
        double ox = getX();
        double oz = getZ();
        aiStep();
        double dx = getX() - ox;
        double dz = getZ() - oz;
        float moved = (float) Math.sqrt(dx * dx + dz * dz);
        walkAnimation.update(Math.min(moved * 4.0F, 1.0F), 0.4F);
        if (moved > 0.0025F && !(this instanceof Player)) {
            this.yBodyRot = getYRot();
        }
    }

    protected void updateSwingTime() {
        if (swinging) {
            swingTime++;
            if (swingTime >= 6) {
                swingTime = 0;
                swinging = false;
            }
        } else {
            swingTime = 0;
        }
        this.attackAnim = swingTime / 6.0F;
    }

    /** Movement work of a tick: AI on the server (mobs), then travel by the input and motion. */
    public void aiStep() {
        if (!level().isClientSide()) {
            serverAiStep();
        }
        if (jumping && onGround()) {
            jumpFromGround();
        }
        travel(new Vec3(xxa, yya, zza));
    }

    protected void serverAiStep() {
    }

    /**
     * Uses the jump strength attribute alone; the game also adds Jump Boost, scales by the block's
     * jump factor and gives a forward push when sprinting.
     */
    public void jumpFromGround() {
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x, getAttributeValue(Attributes.JUMP_STRENGTH), v.z);
        this.hasImpulse = true;
    }

    /** Input (strafe, up, forward) turned by yaw; gravity; the move; then air or ground drag. */
    public void travel(Vec3 input) {
        boolean flying = this instanceof Player p && p.getAbilities().flying;
        if (input.lengthSqr() > 1.0E-7) {
            // On the ground the movement speed is gained each tick and the ground's drag below
            // bounds it (0.1 walks about 4.4 blocks a second); in the air only a little steering.
            float speed = onGround() ? getSpeed() : 0.02F;
            if (flying) {
                speed = this instanceof Player p ? p.getAbilities().getFlyingSpeed() : 0.05F;
            }
            moveRelative(speed, input);
        }
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        double vy = v.y;
        if (!isNoGravity() && !flying) {
            double gravity = getAttributeValue(Attributes.GRAVITY);
            if (vy <= 0.0 && hasEffect(MobEffects.SLOW_FALLING)) {
                gravity = Math.min(gravity, 0.01);
            }
            MobEffectInstance levitation = getEffect(MobEffects.LEVITATION);
            if (levitation != null) {
                vy += (0.05 * (levitation.getAmplifier() + 1) - vy) * 0.2;
            } else {
                vy -= gravity;
            }
        }
        // Ground drag is fixed at the value for an ordinary block (0.6 × 0.91); the game uses the
        // friction of the block below, so ice or slime change it, and moves entities differently
        // in water and lava.
        double drag = onGround() ? 0.546 : 0.91;
        setDeltaMovement(v.x * drag, flying ? vy * 0.6 : vy * 0.98, v.z * drag);
    }

    public void moveRelative(float speed, Vec3 input) {
        double len = input.lengthSqr();
        if (len < 1.0E-7) {
            return;
        }
        Vec3 in = (len > 1.0 ? input.normalize() : input).scale(speed);
        float sin = Mth.sin(getYRot() * ((float) Math.PI / 180F));
        float cos = Mth.cos(getYRot() * ((float) Math.PI / 180F));
        setDeltaMovement(getDeltaMovement().add(in.x * cos - in.z * sin, in.y, in.z * cos + in.x * sin));
    }
}
