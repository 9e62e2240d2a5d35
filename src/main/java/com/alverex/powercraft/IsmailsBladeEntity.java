package com.alverex.powercraft;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ItemSupplier;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * The celestial blade in flight, drawn by the vanilla thrown-item renderer as the blade item.
 * A thrown blade hits what it meets and then lies where it lands until its owner summons it back
 * (setReturning), when it flies to the owner and is caught: the blade item goes back to the hand
 * or the inventory. Ephemeral blades (the thousand-blade volley) never return and give nothing:
 * they strike once and vanish.
 */
public class IsmailsBladeEntity extends ThrowableProjectile implements ItemSupplier {
    /**
     * Synced so the client copy also lies still once landed and stops its own flight while it
     * returns (the server then moves it).
     */
    private static final EntityDataAccessor<Boolean> IN_GROUND =
            SynchedEntityData.defineId(IsmailsBladeEntity.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> RETURNING =
            SynchedEntityData.defineId(IsmailsBladeEntity.class, EntityDataSerializers.BOOLEAN);

    private static final float THROWN_DAMAGE = 40.0f;
    private static final float EPHEMERAL_DAMAGE = 25.0f;
    /**
     * An ephemeral blade that hits nothing fades after 100 ticks.
     */
    private static final int EPHEMERAL_LIFETIME = 100;

    private boolean ephemeral = false;
    /**
     * Built lazily by getItem; it is not saved.
     */
    private ItemStack displayStack = null;

    public IsmailsBladeEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    public IsmailsBladeEntity(Level level, Player owner) {
        this(level, owner, false);
    }

    public IsmailsBladeEntity(Level level, Player owner, boolean ephemeral) {
        // This constructor records the owner, which hit handling and the return flight rely on.
        super(PowerCraftMod.ISMAILS_BLADE_ENTITY.get(), owner, level);
        this.ephemeral = ephemeral;
        // Volley blades fly dead straight to their point; a thrown blade arcs and falls.
        this.setNoGravity(ephemeral);
    }

    public boolean isEphemeral() {
        return ephemeral;
    }

    public void setReturning(boolean returning) {
        this.entityData.set(RETURNING, returning);
        if (returning) {
            // Clearing IN_GROUND means that if the return is dropped later, the blade falls
            // instead of freezing mid-air.
            this.entityData.set(IN_GROUND, false);
        }
        // Gravity is off while returning because the position is set directly, and stays off for
        // ephemeral blades.
        this.setNoGravity(returning || ephemeral);
    }

    @Override
    public ItemStack getItem() {
        // Made once per entity; the renderer asks for it every frame.
        if (displayStack == null) {
            displayStack = new ItemStack(PowerCraftMod.ISMAILS_BLADE.get());
        }
        return displayStack;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(IN_GROUND, false);
        builder.define(RETURNING, false);
    }

    @Override
    public void tick() {
        // RETURNING is tested before IN_GROUND, so a landed blade can still be recalled.
        if (this.entityData.get(RETURNING)) {
            tickReturning();
            return;
        }
        if (this.entityData.get(IN_GROUND)) {
            // Lying where it landed: super.tick() is skipped, so it neither moves nor hits.
            this.setDeltaMovement(Vec3.ZERO);
            return;
        }

        super.tick();
        // super.tick() can discard the blade through onHit, so nothing below may run on it.
        if (this.isRemoved()) return;

        if (this.level().isClientSide) {
            this.level().addParticle(ParticleTypes.END_ROD, this.getX(), this.getY(), this.getZ(), 0, 0, 0);
            return;
        }
        // Lifetime is checked only on the server, and ends the blade from tick 101.
        if (ephemeral && this.tickCount > EPHEMERAL_LIFETIME) {
            this.discard();
        }
    }

    /**
     * Flies straight at the owner's chest through anything in the way, faster as it goes, and is
     * caught within 1.5 blocks. Without its owner alive in this level it stops returning and falls.
     */
    private void tickReturning() {
        if (this.level().isClientSide) {
            // The server moves the blade; the client only adds the trail.
            this.level().addParticle(ParticleTypes.END_ROD, this.getX(), this.getY(), this.getZ(), 0, 0, 0);
            return;
        }
        Entity owner = this.getOwner();
        // A missing, dead, non-player owner, or one in another level, ends the return; the blade
        // then falls under gravity.
        if (!(owner instanceof Player player) || !player.isAlive() || player.level() != this.level()) {
            setReturning(false);
            return;
        }
        // Aims at 60% of the owner's height.
        Vec3 toOwner = player.position().add(0, player.getBbHeight() * 0.6, 0).subtract(this.position());
        double dist = toOwner.length();
        if (dist < 1.5) {
            catchBy(player);
            return;
        }
        // Speed grows from the last motion: 0.8 from rest, then 1.68, then 2.648, then capped at
        // 3.0.
        double speed = Math.min(3.0, 0.8 + this.getDeltaMovement().length() * 1.1);
        // Capping at dist keeps the last step from overshooting the owner.
        Vec3 motion = toOwner.normalize().scale(Math.min(speed, dist));
        this.setDeltaMovement(motion);
        // Moving with setPos skips collision and hit tests, so it passes through blocks and mobs.
        this.setPos(this.getX() + motion.x, this.getY() + motion.y, this.getZ() + motion.z);
        // Flags the motion to be sent to clients.
        this.hasImpulse = true;
    }

    private void catchBy(Player player) {
        ItemStack blade = new ItemStack(PowerCraftMod.ISMAILS_BLADE.get());
        // An empty main hand takes it first, then the inventory. With a full inventory it is
        // dropped at the owner.
        if (player.getMainHandItem().isEmpty()) {
            player.setItemInHand(InteractionHand.MAIN_HAND, blade);
        } else if (!player.getInventory().add(blade)) {
            player.drop(blade, false);
        }
        this.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.TRIDENT_RETURN, SoundSource.PLAYERS, 1.2f, 1.2f);
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.END_ROD, player.getX(), player.getY() + 1.0, player.getZ(), 20, 0.3, 0.5, 0.3, 0.05);
        }
        this.discard();
    }

    @Override
    protected void onHit(HitResult result) {
        // Dispatches on the hit type only; a MISS does nothing.
        if (result.getType() == HitResult.Type.BLOCK) {
            onHitBlock((BlockHitResult) result);
        } else if (result.getType() == HitResult.Type.ENTITY) {
            onHitEntity((EntityHitResult) result);
        }
    }

    @Override
    protected void onHitEntity(EntityHitResult result) {
        Entity target = result.getEntity();
        Entity owner = this.getOwner();
        // Blades pass through their owner, his clones and each other.
        if (target == owner || target instanceof IsmailsCloneEntity || target instanceof IsmailsBladeEntity) return;
        // The pass-through check runs on both sides; damage and effects happen only on the server.
        if (this.level().isClientSide) return;

        if (target instanceof LivingEntity living) {
            // Cleared so every blade of a volley lands, not only the first.
            living.invulnerableTime = 0;
            float damage = ephemeral ? EPHEMERAL_DAMAGE : THROWN_DAMAGE;
            if (owner instanceof Player p) {
                living.hurt(this.damageSources().playerAttack(p), damage);
            } else {
                // With no player owner the damage is magic, with no attacker credited.
                living.hurt(this.damageSources().magic(), damage);
            }
        }
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.FLASH, this.getX(), this.getY(), this.getZ(), 1, 0, 0, 0, 0);
            sl.sendParticles(ParticleTypes.END_ROD, this.getX(), this.getY(), this.getZ(), 10, 0.3, 0.3, 0.3, 0.1);
        }
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.TRIDENT_HIT, SoundSource.PLAYERS, 1.0f, 1.0f);

        if (ephemeral) {
            this.discard();
        } else {
            // Like a thrown trident: it glances off and falls.
            this.setDeltaMovement(this.getDeltaMovement().multiply(-0.05, -0.1, -0.05));
        }
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        if (this.level().isClientSide) return;
        if (ephemeral) {
            if (this.level() instanceof ServerLevel sl) {
                sl.sendParticles(ParticleTypes.END_ROD, this.getX(), this.getY(), this.getZ(), 6, 0.2, 0.2, 0.2, 0.05);
            }
            this.discard();
            return;
        }
        // Only the first block hit places it; later calls leave it where it is.
        if (!this.entityData.get(IN_GROUND)) {
            this.entityData.set(IN_GROUND, true);
            // Rests at the point of impact.
            Vec3 hit = result.getLocation();
            this.setPos(hit.x, hit.y, hit.z);
            this.setDeltaMovement(Vec3.ZERO);
            this.level().playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.TRIDENT_HIT_GROUND, SoundSource.PLAYERS, 1.0f, 0.9f);
        }
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // RETURNING is not stored, so a reloaded blade starts out not returning.
        tag.putBoolean("Ephemeral", ephemeral);
        tag.putBoolean("InGround", this.entityData.get(IN_GROUND));
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        this.ephemeral = tag.getBoolean("Ephemeral");
        this.entityData.set(IN_GROUND, tag.getBoolean("InGround"));
        // After loading, gravity follows ephemeral only.
        this.setNoGravity(ephemeral);
    }
}
