package com.alverex.powercraft;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ThrowableProjectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Escanor's divine axe Rhitta after RhittaItem throws it. It arcs, burns what it hits and lies
 * where it lands; while it lies there its owner can pick it up by walking into it. The owner's
 * EscanorData keeps its UUID, dimension and position so the recall can find it.
 * During a recall (setRecalling) pickup is off, because EscanorTickHandler hands out the new item
 * and discards this entity when the recall completes; meanwhile the axe drags itself slowly back
 * to its owner and then hovers at his side.
 */
public class RhittaEntity extends ThrowableProjectile {
    /**
     * Saved too, so an axe lying on the ground stays put after a reload.
     */
    private static final EntityDataAccessor<Boolean> IN_GROUND =
            SynchedEntityData.defineId(RhittaEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Synced so the client copy stops its own flight while the server drags the axe back.
     */
    private static final EntityDataAccessor<Boolean> RECALLING =
            SynchedEntityData.defineId(RhittaEntity.class, EntityDataSerializers.BOOLEAN);

    private static final float THROWN_DAMAGE = 28.0f;
    /**
     * Blocks per tick while recalled; the axe is heavy, so 100 blocks take about 15 seconds.
     */
    private static final double RECALL_SPEED = 0.35;

    public RhittaEntity(EntityType<? extends ThrowableProjectile> type, Level level) {
        super(type, level);
    }

    public RhittaEntity(Level level, LivingEntity thrower) {
        super(PowerCraftMod.RHITTA_ENTITY.get(), thrower, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(IN_GROUND, false);
        builder.define(RECALLING, false);
    }

    /**
     * Starting a recall clears IN_GROUND so tick() takes the recall branch, and drops gravity and
     * physics so the axe drags through blocks. Ending it leaves IN_GROUND false: the axe flies as
     * a projectile again, with gravity.
     */
    public void setRecalling(boolean recalling) {
        this.entityData.set(RECALLING, recalling);
        if (recalling) {
            this.entityData.set(IN_GROUND, false);
        }
        this.setNoGravity(recalling);
        this.noPhysics = recalling;
    }

    public boolean isRecalling() {
        return this.entityData.get(RECALLING);
    }

    public boolean isInGround() {
        return this.entityData.get(IN_GROUND);
    }

    @Override
    public void tick() {
        // Checked before IN_GROUND, so a recalled axe never reaches tryPickup().
        if (isRecalling()) {
            // The client copy only burns; its position comes from the server.
            if (this.level().isClientSide) {
                this.level().addParticle(ParticleTypes.FLAME, this.getX(), this.getY() + 0.5, this.getZ(), 0, 0.02, 0);
                return;
            }
            tickRecall();
            return;
        }

        if (isInGround()) {
            // Lying where it landed: super.tick() is skipped, so it neither moves nor hits.
            this.setDeltaMovement(Vec3.ZERO);
            if (this.level().isClientSide) {
                if (this.tickCount % 8 == 0) {
                    this.level().addParticle(ParticleTypes.FLAME, this.getX(), this.getY() + 0.4, this.getZ(), 0, 0.02, 0);
                }
                return;
            }
            tryPickup();
            return;
        }

        super.tick();
        if (this.isRemoved()) return;
        if (this.level().isClientSide) {
            this.level().addParticle(ParticleTypes.FLAME, this.getX(), this.getY(), this.getZ(), 0, 0, 0);
        }
    }

    /**
     * Drags the axe straight toward its owner's side through anything in the way; once there it
     * hovers beside him. The owner's stored position follows it, so the chunk the recall keeps
     * loaded is the one the axe is in.
     */
    private void tickRecall() {
        Entity owner = this.getOwner();
        if (owner == null || !owner.isAlive() || owner.level() != this.level()) {
            // The recall handler keeps the chunk loaded and pulls a far axe closer; nothing to do
            // until the owner is here.
            this.setDeltaMovement(Vec3.ZERO);
            return;
        }
        // The recall is over once the owner's data no longer says so: EscanorTickHandler has
        // handed out a new Rhitta, so this copy must not stay behind (it could be picked up
        // again after a reload).
        if (owner instanceof ServerPlayer player && !player.getData(PowerCraftMod.ESCANOR_DATA).isRecallingRhitta()) {
            this.discard();
            return;
        }
        // A point 0.9 blocks to one side of where the owner looks and 1 block up. The vertical
        // part is zeroed after the turn, so the offset shrinks with pitch: looking 60 degrees up
        // or down gives 0.45 blocks.
        Vec3 side = owner.position().add(owner.getLookAngle().yRot((float) Math.PI / 2).multiply(0.9, 0, 0.9)).add(0, 1.0, 0);
        Vec3 toSide = side.subtract(this.position());
        double dist = toSide.length();
        // The last step is cut to the remaining distance, so the axe stops on the point without
        // overshooting: 0.2 blocks away moves 0.2, not 0.35.
        Vec3 motion = dist <= RECALL_SPEED ? toSide : toSide.normalize().scale(RECALL_SPEED);
        this.setDeltaMovement(motion);
        // Moved by hand because super.tick() is skipped here; hasImpulse sends the new motion to
        // clients.
        this.setPos(this.getX() + motion.x, this.getY() + motion.y, this.getZ() + motion.z);
        this.hasImpulse = true;

        // Twice a second, keeping the stored position within about 3.5 blocks of the axe.
        if (this.tickCount % 10 == 0) {
            rememberPosition();
        }
    }

    /**
     * The "item handler": the owner walking into the landed axe takes it back. Off while recalling.
     */
    private void tryPickup() {
        Entity owner = this.getOwner();
        // No pickup while the owner is absent, dead or not a player.
        if (!(owner instanceof Player player) || !player.isAlive()) return;
        // Reach is the axe's box grown by 1 block on every side.
        if (!player.getBoundingBox().intersects(this.getBoundingBox().inflate(1.0))) return;

        ItemStack rhitta = new ItemStack(PowerCraftMod.RHITTA.get());
        // The entity goes only after the item fits, so a full inventory never loses the axe.
        if (!player.getInventory().add(rhitta)) {
            return; // No room: it stays on the ground.
        }
        EscanorData data = player.getData(PowerCraftMod.ESCANOR_DATA);
        // Only the axe the data tracks clears it; picking up any other copy leaves the record
        // alone.
        if (this.getUUID().equals(data.getThrownRhittaUuid())) {
            data.setHasThrownRhitta(false);
            data.setThrownRhittaUuid(null);
        }
        this.level().playSound(null, player.getX(), player.getY(), player.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 1.0f, 0.8f);
        this.discard();
    }

    /**
     * Writes the axe's current dimension and position into its owner's EscanorData, if this is
     * the axe the data points at.
     */
    private void rememberPosition() {
        if (this.getOwner() instanceof ServerPlayer player) {
            EscanorData data = player.getData(PowerCraftMod.ESCANOR_DATA);
            // Copies with another UUID never overwrite the tracked position.
            if (data.hasThrownRhitta() && this.getUUID().equals(data.getThrownRhittaUuid())) {
                // Dimension stored as its resource location text, such as minecraft:overworld.
                data.setThrownRhittaDim(this.level().dimension().location().toString());
                data.setThrownRhittaX(this.getX());
                data.setThrownRhittaY(this.getY());
                data.setThrownRhittaZ(this.getZ());
            }
        }
    }

    /**
     * Dispatches to the two handlers and never discards, so the axe survives hits to land. A miss
     * does nothing.
     */
    @Override
    protected void onHit(HitResult result) {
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
        // The owner is never hit; the axe passes through him.
        if (target == owner) return;
        // Damage, sound and bounce are server-only; the client follows through entity sync.
        if (this.level().isClientSide) return;

        if (target instanceof LivingEntity living) {
            // Damage credit goes to a player or mob owner; an ownerless axe deals plain magic
            // damage.
            if (owner instanceof Player p) {
                living.hurt(this.damageSources().playerAttack(p), THROWN_DAMAGE);
            } else if (owner instanceof LivingEntity mob) {
                living.hurt(this.damageSources().mobAttack(mob), THROWN_DAMAGE);
            } else {
                living.hurt(this.damageSources().magic(), THROWN_DAMAGE);
            }
            // The sun's axe sets what it hits alight for 4 seconds.
            living.igniteForSeconds(4.0f);
        }
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.FLAME, this.getX(), this.getY(), this.getZ(), 30, 0.4, 0.4, 0.4, 0.1);
        }
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 1.0f, 0.6f);
        // It glances off and falls.
        this.setDeltaMovement(this.getDeltaMovement().multiply(-0.05, -0.1, -0.05));
    }

    @Override
    protected void onHitBlock(BlockHitResult result) {
        // Only the first block hit lands it; later block contacts are ignored.
        if (this.level().isClientSide || isInGround()) return;
        this.entityData.set(IN_GROUND, true);
        Vec3 hit = result.getLocation();
        // Snapped to the exact contact point so it lies on the surface it struck.
        this.setPos(hit.x, hit.y, hit.z);
        this.setDeltaMovement(Vec3.ZERO);
        this.level().playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.ANVIL_LAND, SoundSource.PLAYERS, 1.2f, 0.5f);
        if (this.level() instanceof ServerLevel sl) {
            sl.sendParticles(ParticleTypes.LAVA, this.getX(), this.getY(), this.getZ(), 8, 0.3, 0.1, 0.3, 0.0);
        }
        // Stored at once, so a recall right after landing finds it.
        rememberPosition();
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        // The recall state is not saved: it lives in EscanorData's unsaved recall flag too.
        tag.putBoolean("InGround", isInGround());
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // RECALLING is not read back and stays false after a load.
        this.entityData.set(IN_GROUND, tag.getBoolean("InGround"));
    }
}
