/*
 * A short-lived entity with no physics that re-anchors at its owner's shoulder every tick and runs
 * one timed action, chosen by a synced mode integer: chopping connected logs, striking an entity,
 * placing a block, pulling the owner toward a point, or slowing the owner's slide down a wall. The
 * player constructors set the owner, mode, target and arm side, and tick first repositions the arm
 * from the owner's body yaw, then hands off to one per-mode method. All per-mode state lives in
 * synced entity data, so clients see the counter and target. Only the server deals damage, moves
 * players, places or breaks blocks and discards the entity.
 */
package com.alverex.powercraft;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class SymbioteHarvestArmEntity extends Entity {
    /**
     * Any mode value other than 1 to 4 falls through to harvest in tick's final else branch.
     */
    public static final int MODE_HARVEST = 0;
    public static final int MODE_WHIP = 1;
    public static final int MODE_PLACE = 2;
    public static final int MODE_GRAPPLE = 3;
    public static final int MODE_WALL_CATCH = 4;

    private static final EntityDataAccessor<Optional<UUID>> OWNER_UUID = SynchedEntityData.defineId(SymbioteHarvestArmEntity.class, EntityDataSerializers.OPTIONAL_UUID);
    private static final EntityDataAccessor<BlockPos> TARGET_POS = SynchedEntityData.defineId(SymbioteHarvestArmEntity.class, EntityDataSerializers.BLOCK_POS);
    private static final EntityDataAccessor<Integer> MODE = SynchedEntityData.defineId(SymbioteHarvestArmEntity.class, EntityDataSerializers.INT);
    /**
     * Per-mode progress counter. Most modes increment it on both sides, but harvest increments it
     * only on the server after its checks pass.
     */
    private static final EntityDataAccessor<Integer> ARM_TICKS = SynchedEntityData.defineId(SymbioteHarvestArmEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> TARGET_ENTITY_ID = SynchedEntityData.defineId(SymbioteHarvestArmEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<Integer> ARM_SIDE = SynchedEntityData.defineId(SymbioteHarvestArmEntity.class, EntityDataSerializers.INT);
    private static final EntityDataAccessor<ItemStack> CARRIED_ITEM = SynchedEntityData.defineId(SymbioteHarvestArmEntity.class, EntityDataSerializers.ITEM_STACK);
    /**
     * Ticks needed to break one log. tickHarvest maps progress onto crack stages 0 to 9, so tick
     * 16 gives (16/32)*9 = 4.5, truncated to 4.
     */
    private static final int MAX_CHOP_TICKS = 32;

    public SymbioteHarvestArmEntity(EntityType<?> type, Level level) {
        super(type, level);
        // The position is set directly from the owner every tick, so collision and gravity are
        // turned off.
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    /**
     * Harvest constructor, which always uses arm side 1. The spawn position is only provisional,
     * because tick overwrites it with the shoulder anchor on the first update.
     */
    public SymbioteHarvestArmEntity(Level level, Player owner, BlockPos targetPos) {
        this(PowerCraftMod.SYMBIOTE_HARVEST_ARM.get(), level);
        this.setOwnerUUID(owner.getUUID());
        this.setTargetPos(targetPos);
        this.setMode(MODE_HARVEST);
        this.setArmSide(1);
        this.setPos(owner.getX(), owner.getY() + 1.2D, owner.getZ());
    }

    /**
     * Whip constructor. The target's block position is stored alongside its id so the arm has a
     * point to aim at before the first server tick refreshes it.
     */
    public SymbioteHarvestArmEntity(Level level, Player owner, Entity target, int armSide) {
        this(PowerCraftMod.SYMBIOTE_HARVEST_ARM.get(), level);
        this.setOwnerUUID(owner.getUUID());
        this.setMode(MODE_WHIP);
        this.setTargetEntityId(target.getId());
        this.setTargetPos(target.blockPosition());
        this.setArmSide(armSide);
        this.setPos(owner.getX(), owner.getY() + 1.2D, owner.getZ());
    }

    public SymbioteHarvestArmEntity(Level level, Player owner, BlockPos targetPos, net.minecraft.world.item.ItemStack carriedItem, int armSide) {
        this(PowerCraftMod.SYMBIOTE_HARVEST_ARM.get(), level);
        this.setOwnerUUID(owner.getUUID());
        this.setMode(MODE_PLACE);
        this.setTargetPos(targetPos);
        // copyWithCount produces a one-item copy, so the caller's stack is untouched here. The
        // real inventory cost is taken later by consumeFromInventory.
        this.setCarriedItem(carriedItem.copyWithCount(1));
        this.setArmSide(armSide);
        this.setPos(owner.getX(), owner.getY() + 1.2D, owner.getZ());
    }

    /**
     * General constructor, used for grapple and wall catch, where the target is a block position
     * and the mode is passed in.
     */
    public SymbioteHarvestArmEntity(Level level, Player owner, BlockPos targetPos, int armSide, int mode) {
        this(PowerCraftMod.SYMBIOTE_HARVEST_ARM.get(), level);
        this.setOwnerUUID(owner.getUUID());
        this.setMode(mode);
        this.setTargetPos(targetPos);
        this.setArmSide(armSide);
        this.setPos(owner.getX(), owner.getY() + 1.2D, owner.getZ());
    }

    public SymbioteHarvestArmEntity(Level level, Player owner, BlockPos targetPos, int mode) {
        this(level, owner, targetPos, 1, mode);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // A target of BlockPos.ZERO is what tickHarvest treats as no target, so an arm loaded
        // without a saved target discards itself in harvest mode.
        builder.define(OWNER_UUID, Optional.empty());
        builder.define(TARGET_POS, BlockPos.ZERO);
        builder.define(MODE, MODE_HARVEST);
        builder.define(ARM_TICKS, 0);
        // -1 marks no entity target. Only whip mode reads this id.
        builder.define(TARGET_ENTITY_ID, -1);
        builder.define(ARM_SIDE, 1);
        builder.define(CARRIED_ITEM, net.minecraft.world.item.ItemStack.EMPTY);
    }

    public void setOwnerUUID(UUID uuid) {
        this.entityData.set(OWNER_UUID, Optional.ofNullable(uuid));
    }

    public java.util.Optional<UUID> getOwnerUUID() {
        return this.entityData.get(OWNER_UUID);
    }

    public void setTargetPos(BlockPos pos) {
        this.entityData.set(TARGET_POS, pos);
    }

    public BlockPos getTargetPos() {
        return this.entityData.get(TARGET_POS);
    }

    public void setMode(int mode) {
        this.entityData.set(MODE, mode);
    }

    public int getMode() {
        return this.entityData.get(MODE);
    }

    public int getArmTicks() {
        return this.entityData.get(ARM_TICKS);
    }

    public int getChopTicks() {
        return getArmTicks();
    }

    public void setTargetEntityId(int id) {
        this.entityData.set(TARGET_ENTITY_ID, id);
    }

    public int getTargetEntityId() {
        return this.entityData.get(TARGET_ENTITY_ID);
    }

    public void setArmSide(int side) {
        this.entityData.set(ARM_SIDE, side);
    }

    public int getArmSide() {
        return this.entityData.get(ARM_SIDE);
    }

    public void setCarriedItem(net.minecraft.world.item.ItemStack stack) {
        this.entityData.set(CARRIED_ITEM, stack);
    }

    public net.minecraft.world.item.ItemStack getCarriedItem() {
        return this.entityData.get(CARRIED_ITEM);
    }

    /**
     * Resolves the owner by UUID on every call. It yields null when no UUID is set or no player
     * with that UUID is in this level.
     */
    public Player getOwner() {
        java.util.Optional<UUID> uuid = getOwnerUUID();
        return uuid.map(u -> level().getPlayerByUUID(u)).orElse(null);
    }

    @Override public void tick() {
        super.tick();
        Player owner = getOwner();
        // Only the server discards. A client copy just stops updating until the server's removal
        // reaches it.
        if (owner == null || !owner.isAlive()) {
            if (!level().isClientSide()) discard();
            return;
        }

        double bodyRad = Math.toRadians(owner.yBodyRot);
        int mode = getMode();
        double startX;
        double startY;
        double startZ;
        // Grapple anchors ahead of the owner and to one fixed side. With yaw 0 that is +0.28 on X
        // and +0.25 on Z. Other modes sit 0.16 behind and 0.14 sideways, scaled by the arm side,
        // so a side of -1 mirrors the arm to the other shoulder.
        if (mode == MODE_GRAPPLE) {
            double rightOffset = 0.28D;
            double forwardDist = 0.25D;
            startX = owner.getX() - Math.sin(bodyRad) * forwardDist + Math.cos(bodyRad) * rightOffset;
            // Crouching lowers the anchor so the arm stays at shoulder height.
            startY = owner.getY() + (owner.isCrouching() ? 1.05D : 1.30D);
            startZ = owner.getZ() + Math.cos(bodyRad) * forwardDist + Math.sin(bodyRad) * rightOffset;
        } else {
            double backDist = 0.16D;
            double shoulderOffset = 0.14D * getArmSide();
            startX = owner.getX() + Math.sin(bodyRad) * backDist - Math.cos(bodyRad) * shoulderOffset;
            startY = owner.getY() + (owner.isCrouching() ? 0.9D : 1.2D);
            startZ = owner.getZ() - Math.cos(bodyRad) * backDist - Math.sin(bodyRad) * shoulderOffset;
        }
        this.setPos(startX, startY, startZ);

        // The position is set before dispatch, so each mode works from this tick's anchor.
        if (mode == MODE_WHIP) {
            tickWhip(owner);
        } else if (mode == MODE_PLACE) {
            tickPlace(owner);
        } else if (mode == MODE_GRAPPLE) {
            tickGrapple(owner);
        } else if (mode == MODE_WALL_CATCH) {
            tickWallCatch(owner);
        } else {
            tickHarvest(owner);
        }
    }

    /**
     * Pulls the owner toward the centre of the target block for up to 18 ticks. The counter is
     * synced, but motion is applied only on the server.
     */
    private void tickGrapple(Player owner) {
        int ticks = getArmTicks() + 1;
        this.entityData.set(ARM_TICKS, ticks);
        if (level().isClientSide()) return;

        BlockPos target = getTargetPos();
        Vec3 targetVec = Vec3.atCenterOf(target);
        double distSq = owner.distanceToSqr(targetVec);
        // 3.5 is a squared distance, roughly 1.87 blocks.
        if (distSq > 3.5D && ticks < 18) {
            Vec3 pullDir = targetVec.subtract(owner.position()).normalize();
            // Speed grows with distance and is clamped to 1.1 to 2.2. At 10 blocks it is
            // 10*0.12+0.9 = 2.1. At 2 blocks the raw 1.14 stays above the floor.
            double speed = Math.min(2.2D, Math.max(1.1D, Math.sqrt(distSq) * 0.12D + 0.9D));
            // The vertical push is at least 0.35, so the owner is lifted even when the target is
            // level or below.
            owner.setDeltaMovement(pullDir.x * speed, Math.max(0.35D, pullDir.y * speed + 0.15D), pullDir.z * speed);
            owner.fallDistance = 0.0F;
            // hurtMarked makes the server send the new velocity to the player's client.
            owner.hurtMarked = true;
            if (ticks % 3 == 0) {
                ((ServerLevel) level()).sendParticles(ParticleTypes.SQUID_INK, targetVec.x, targetVec.y, targetVec.z, 4, 0.2D, 0.2D, 0.2D, 0.02D);
            }
        }
        // The onGround check is ignored for the first 5 ticks, so a grapple fired while standing
        // can still lift off.
        if (distSq <= 3.5D || ticks >= 18 || (owner.onGround() && ticks > 5)) {
            owner.fallDistance = 0.0F;
            discard();
        }
    }

    /**
     * Holds the owner against a wall for up to 40 ticks. Each tick it halves horizontal motion,
     * adds 5% of the horizontal offset toward the target block, and forces a slow -0.14 vertical
     * drift.
     */
    private void tickWallCatch(Player owner) {
        int ticks = getArmTicks() + 1;
        this.entityData.set(ARM_TICKS, ticks);
        if (level().isClientSide()) return;

        BlockPos target = getTargetPos();
        Vec3 targetVec = Vec3.atCenterOf(target);
        double distSq = owner.distanceToSqr(targetVec);
        owner.fallDistance = 0.0F;
        Vec3 motion = owner.getDeltaMovement();
        Vec3 toWall = targetVec.subtract(owner.position());
        owner.setDeltaMovement(motion.x * 0.5D + toWall.x * 0.05D, -0.14D, motion.z * 0.5D + toWall.z * 0.05D);
        owner.hurtMarked = true;
        if (ticks % 4 == 0) {
            ServerLevel serverLevel = (ServerLevel) level();
            serverLevel.sendParticles(ParticleTypes.SQUID_INK, targetVec.x, targetVec.y, targetVec.z, 3, 0.2D, 0.2D, 0.2D, 0.02D);
            serverLevel.playSound(null, owner.getX(), owner.getY(), owner.getZ(), SoundEvents.SLIME_BLOCK_STEP, SoundSource.PLAYERS, 0.6F, 1.4F);
        }
        // The catch ends on landing, after 40 ticks, or once the owner is more than 6 blocks from
        // the target (36 squared).
        if (owner.onGround() || ticks >= 40 || distSq > 36.0D) {
            owner.fallDistance = 0.0F;
            discard();
        }
    }

    /**
     * Strikes the target entity once and lives 8 ticks in total. The target is looked up by id
     * each tick, so a dead or unloaded target simply receives no hit.
     */
    private void tickWhip(Player owner) {
        int ticks = getArmTicks() + 1;
        this.entityData.set(ARM_TICKS, ticks);
        if (level().isClientSide()) return;

        ServerLevel serverLevel = (ServerLevel) level();
        Entity target = serverLevel.getEntity(getTargetEntityId());
        if (target != null && target.isAlive()) {
            this.setTargetPos(target.blockPosition());
            // Damage, knockback and effects happen only on tick 2, so the strike lands exactly
            // once.
            if (ticks == 2) {
                target.hurt(owner.damageSources().playerAttack(owner), 14.0F);
                if (target instanceof Creeper creeper) {
                    // A swell direction of -1 makes a struck creeper start shrinking instead of
                    // continuing its fuse.
                    creeper.setSwellDir(-1);
                }
                // Knockback is 1.85 blocks per tick along the owner-to-target direction, plus 0.45
                // upward.
                Vec3 pushDir = target.position().subtract(owner.position()).normalize().scale(1.85D).add(0.0D, 0.45D, 0.0D);
                target.setDeltaMovement(pushDir);
                target.hurtMarked = true;
                serverLevel.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.PLAYER_ATTACK_SWEEP, SoundSource.PLAYERS, 1.6F, 0.8F);
                serverLevel.playSound(null, target.getX(), target.getY(), target.getZ(), SoundEvents.WARDEN_ATTACK_IMPACT, SoundSource.PLAYERS, 1.4F, 1.3F);
                serverLevel.sendParticles(ParticleTypes.SQUID_INK, target.getX(), target.getY() + target.getBbHeight() * 0.5D, target.getZ(), 20, 0.3D, 0.3D, 0.3D, 0.08D);
            }
        }
        // The arm discards at tick 8 whether or not the target was found.
        if (ticks >= 8) discard();
    }

    /**
     * Places the carried block at tick 4 and discards at tick 7. If the spot is occupied or the
     * carried item is not a block item, nothing is placed but the arm still expires.
     */
    private void tickPlace(Player owner) {
        int ticks = getArmTicks() + 1;
        this.entityData.set(ARM_TICKS, ticks);
        if (level().isClientSide()) return;

        ServerLevel serverLevel = (ServerLevel) level();
        BlockPos target = getTargetPos();
        if (ticks == 4) {
            BlockState targetState = serverLevel.getBlockState(target);
            if (targetState.isAir() || targetState.canBeReplaced()) {
                net.minecraft.world.item.ItemStack carried = getCarriedItem();
                if (!carried.isEmpty() && carried.getItem() instanceof BlockItem blockItem) {
                    // The block's default state is used, so no facing or other state from the item
                    // or placement context is applied.
                    BlockState placeState = blockItem.getBlock().defaultBlockState();
                    serverLevel.setBlockAndUpdate(target, placeState);
                    serverLevel.playSound(null, target.getX() + 0.5D, target.getY() + 0.5D, target.getZ() + 0.5D, placeState.getSoundType().getPlaceSound(), net.minecraft.sounds.SoundSource.BLOCKS, 1.2F, 0.95F);
                    serverLevel.playSound(null, target.getX() + 0.5D, target.getY() + 0.5D, target.getZ() + 0.5D, SoundEvents.SLIME_BLOCK_PLACE, net.minecraft.sounds.SoundSource.BLOCKS, 0.8F, 1.2F);
                    serverLevel.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, placeState), target.getX() + 0.5D, target.getY() + 0.5D, target.getZ() + 0.5D, 10, 0.25D, 0.25D, 0.25D, 0.05D);
                    serverLevel.sendParticles(ParticleTypes.SQUID_INK, target.getX() + 0.5D, target.getY() + 0.5D, target.getZ() + 0.5D, 5, 0.1D, 0.1D, 0.1D, 0.02D);
                    // Creative owners are never charged. Otherwise one matching item is removed
                    // from the inventory, separately from the copy the arm carries.
                    if (!owner.isCreative()) consumeFromInventory(owner, carried.getItem());
                    // Clearing the carried item keeps the placement from repeating.
                    this.setCarriedItem(net.minecraft.world.item.ItemStack.EMPTY);
                }
            }
        }
        if (ticks >= 7) discard();
    }

    /**
     * Scans slots in index order and removes one item from the first stack whose Item matches.
     * Only the Item type is compared, not components. If no stack matches, nothing is removed.
     */
    private void consumeFromInventory(Player player, net.minecraft.world.item.Item item) {
        for (int i = 0; i < player.getInventory().getContainerSize(); i++) {
            net.minecraft.world.item.ItemStack stack = player.getInventory().getItem(i);
            if (!stack.isEmpty() && stack.getItem() == item) {
                stack.shrink(1);
                // A stack shrunk to zero is replaced with the shared EMPTY stack.
                if (stack.isEmpty()) player.getInventory().setItem(i, net.minecraft.world.item.ItemStack.EMPTY);
                break;
            }
        }
    }

    /**
     * Chops logs one at a time, spending MAX_CHOP_TICKS on each, then moves on to a connected log
     * while the owner stays in tool morph.
     */
    private void tickHarvest(Player owner) {
        BlockPos target = getTargetPos();
        // This runs on both sides. A target more than 10 blocks from the arm (100 squared) ends
        // the chop.
        if (target.equals(BlockPos.ZERO) || this.distanceToSqr(target.getX() + 0.5D, target.getY() + 0.5D, target.getZ() + 0.5D) > 100.0D) {
            if (!level().isClientSide()) discard();
            return;
        }

        if (level().isClientSide()) return;

        ServerLevel serverLevel = (ServerLevel) level();
        VenomData ownerData = owner.getData(PowerCraftMod.VENOM_DATA.get());
        // The owner's VenomData must be active and in tool morph, and not in venom mode. Crack
        // progress is cleared with -1 before discarding so no overlay is left behind.
        if (!ownerData.isActive() || !ownerData.isToolMorph() || ownerData.isVenomMode()) {
            serverLevel.destroyBlockProgress(this.getId(), target, -1);
            discard();
            return;
        }

        BlockState targetState = serverLevel.getBlockState(target);
        // If the target is no longer a log, for example broken by someone else, the arm retargets
        // a neighbouring log and restarts its count. The return means the counter starts moving on
        // the next tick.
        if (!targetState.is(BlockTags.LOGS)) {
            BlockPos nextLog = findAdjacentLog(serverLevel, target);
            if (nextLog != null) {
                this.setTargetPos(nextLog);
                this.entityData.set(ARM_TICKS, 0);
                return;
            }
            serverLevel.destroyBlockProgress(this.getId(), target, -1);
            discard();
            return;
        }

        int currentTicks = getArmTicks() + 1;
        this.entityData.set(ARM_TICKS, currentTicks);

        int stage = (int)((currentTicks / (float)MAX_CHOP_TICKS) * 9);
        // Crack overlays are keyed by this entity's id, so two arms can show separate progress on
        // different blocks.
        serverLevel.destroyBlockProgress(this.getId(), target, stage);

        // Hit sound and particles fire every 5 ticks, with pitch varied between 0.9 and 1.1.
        if (currentTicks % 5 == 0) {
            serverLevel.playSound(null, target.getX() + 0.5D, target.getY() + 0.5D, target.getZ() + 0.5D, SoundEvents.WOOD_HIT, net.minecraft.sounds.SoundSource.BLOCKS, 1.2F, 0.9F + random.nextFloat() * 0.2F);
            serverLevel.sendParticles(new BlockParticleOption(ParticleTypes.BLOCK, targetState), target.getX() + 0.5D, target.getY() + 0.5D, target.getZ() + 0.5D, 6, 0.2D, 0.2D, 0.2D, 0.05D);
            serverLevel.sendParticles(ParticleTypes.SQUID_INK, target.getX() + 0.5D, target.getY() + 0.5D, target.getZ() + 0.5D, 3, 0.1D, 0.1D, 0.1D, 0.02D);
        }

        if (currentTicks >= MAX_CHOP_TICKS) {
            // At tick 32 the overlay is cleared and the block is broken.
            serverLevel.destroyBlockProgress(this.getId(), target, -1);

            // Gather drops properly (respects silk touch, fortune, etc.)
            List<ItemStack> drops = Block.getDrops(targetState, serverLevel, target, null, owner, owner.getMainHandItem());

            // Break block without triggering natural item drops
            serverLevel.destroyBlock(target, false, owner);

            // Add dropped items directly to player inventory
            boolean addedAny = false;
            // Each drop goes into the inventory, or is dropped at the owner if it does not fit. In
            // both cases addedAny becomes true.
            for (ItemStack dropStack : drops) {
                if (!owner.getInventory().add(dropStack)) {
                    owner.drop(dropStack, false);
                }
                addedAny = true;
            }

            // Pick up any loose item entities near the chopped block instantly
            AABB lootBox = new AABB(target).inflate(6.0D);
            // Item entities within 6 blocks of the chopped block are teleported to the owner with
            // no pickup delay. This sweep includes items that were already lying nearby.
            List<ItemEntity> looseItems = serverLevel.getEntitiesOfClass(ItemEntity.class, lootBox, e -> e.isAlive());
            for (ItemEntity drop : looseItems) {
                drop.setNoPickUpDelay();
                drop.teleportTo(owner.getX(), owner.getY() + 0.4D, owner.getZ());
                addedAny = true;
            }

            if (addedAny) {
                serverLevel.playSound(null, owner.getX(), owner.getY(), owner.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 0.7F, 1.2F);
            }

            serverLevel.playSound(null, target.getX() + 0.5D, target.getY() + 0.5D, target.getZ() + 0.5D, SoundEvents.WOOD_BREAK, net.minecraft.sounds.SoundSource.BLOCKS, 1.5F, 0.9F);
            serverLevel.sendParticles(ParticleTypes.SQUID_INK, target.getX() + 0.5D, target.getY() + 0.5D, target.getZ() + 0.5D, 15, 0.3D, 0.3D, 0.3D, 0.05D);

            // If still tool morphed, find the next connected log block
            if (ownerData.isToolMorph()) {
                BlockPos nextLog = findAdjacentLog(serverLevel, target);
                if (nextLog != null) {
                    this.setTargetPos(nextLog);
                    // Resetting the counter starts the full 32 ticks again on the next log.
                    this.entityData.set(ARM_TICKS, 0);
                } else {
                    discard();
                }
            } else {
                discard();
            }
        }
    }

    /**
     * Returns the block directly above first, then scans the 26 neighbours in a 3x3x3 box running
     * from the origin's level up two layers. The loop order is dx, then dy, then dz from the
     * lowest values, so the first match found wins. Blocks below the origin are never checked.
     */
    private BlockPos findAdjacentLog(Level level, BlockPos origin) {
        // Check directly above first (tree growing upward)
        BlockPos above = origin.above();
        if (level.getBlockState(above).is(BlockTags.LOGS)) return above;
        // Then check 26 surrounding blocks
        for (int dx = -1; dx <= 1; dx++)
            for (int dy = 0; dy <= 2; dy++)
                for (int dz = -1; dz <= 1; dz++) {
                    if (dx == 0 && dy == 0 && dz == 0) continue;
                    BlockPos neighbor = origin.offset(dx, dy, dz);
                    if (level.getBlockState(neighbor).is(BlockTags.LOGS)) return neighbor;
                }
        return null;
    }

    @Override protected void readAdditionalSaveData(CompoundTag tag) {
        if (tag.hasUUID("Owner")) this.setOwnerUUID(tag.getUUID("Owner"));
        // TargetY and TargetZ are read only when TargetX is present, matching how
        // addAdditionalSaveData always writes all three together.
        if (tag.contains("TargetX")) this.setTargetPos(new BlockPos(tag.getInt("TargetX"), tag.getInt("TargetY"), tag.getInt("TargetZ")));
        if (tag.contains("Mode")) this.setMode(tag.getInt("Mode"));
        if (tag.contains("ArmSide")) this.setArmSide(tag.getInt("ArmSide"));
    }

    /**
     * ARM_TICKS, the target entity id and the carried item are not saved, so a reloaded arm
     * restarts its counter and holds nothing.
     */
    @Override protected void addAdditionalSaveData(CompoundTag tag) {
        this.getOwnerUUID().ifPresent(u -> tag.putUUID("Owner", u));
        BlockPos target = getTargetPos(); tag.putInt("TargetX", target.getX()); tag.putInt("TargetY", target.getY()); tag.putInt("TargetZ", target.getZ());
        tag.putInt("Mode", getMode());
        tag.putInt("ArmSide", getArmSide());
    }
}
