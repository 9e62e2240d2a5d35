/*
 * Defines a villager-like mob that stays in a cell, can be freed with a CitadelKeyItem, celebrates
 * in a courtyard, and then returns to its cell to trade. Three synced values drive it: a
 * profession index picks the name, held item, dialogue keys, offers and courtyard spot, while the
 * liberated and celebration-finished flags decide which AI goal can run. The celebration goal runs
 * while the villager is freed but not finished, the shopkeeper goal takes over once it is
 * finished, and the confining goal pulls it back only while it is still locked up. The cell center
 * is either set from outside or taken on the first server tick, anchors every goal's movement, and
 * is saved along with the offer use counts.
 */
package com.alverex.powercraft;

import java.util.EnumSet;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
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
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.npc.Npc;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.trading.ItemCost;
import net.minecraft.world.item.trading.Merchant;
import net.minecraft.world.item.trading.MerchantOffer;
import net.minecraft.world.item.trading.MerchantOffers;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.CarpetBlock;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.pathfinder.PathType;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Acts as its own Merchant, so the trading screen reads this entity's offers and reports each
 * completed trade back to it through notifyTrade.
 */
public class SlaveVillagerEntity extends PathfinderMob implements Merchant, Npc {

    /**
     * Synced to clients so both sides agree on the name and held item. Values 0, 1 and 2 select a
     * profession, and any other value falls to the enchanter branch in every switch below.
     */
    private static final EntityDataAccessor<Integer> PROFESSION_INDEX = SynchedEntityData.defineId(SlaveVillagerEntity.class, EntityDataSerializers.INT);
    /**
     * Only ever set to true, by liberate and by loading; nothing in this class clears it.
     */
    private static final EntityDataAccessor<Boolean> LIBERATED = SynchedEntityData.defineId(SlaveVillagerEntity.class, EntityDataSerializers.BOOLEAN);
    /**
     * Set true when the celebration goal ends; it separates the celebrating phase from the
     * shopkeeping phase.
     */
    private static final EntityDataAccessor<Boolean> CELEBRATION_FINISHED = SynchedEntityData.defineId(SlaveVillagerEntity.class, EntityDataSerializers.BOOLEAN);

    /**
     * The player who last used a freed villager; it is replaced on each such interaction.
     */
    private @Nullable Player tradingPlayer;
    /**
     * Built lazily by getOffers from the profession index, so it stays null until something first
     * asks for offers.
     */
    private @Nullable MerchantOffers offers;
    /**
     * Anchor for all movement goals; it lives only on the server side and is not synced.
     */
    private @Nullable BlockPos cellCenter;

    public SlaveVillagerEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Doors are allowed in both states so the villager can path out once its cell is opened.
        if (this.getNavigation() instanceof GroundPathNavigation groundNav) {
            groundNav.setCanOpenDoors(true);
            groundNav.setCanPassDoors(true);
        }
        // A zero malus lets open doors and closed iron doors count as ordinary path nodes instead
        // of being avoided or blocked.
        this.setPathfindingMalus(PathType.DOOR_OPEN, 0.0F);
        this.setPathfindingMalus(PathType.DOOR_IRON_CLOSED, 0.0F);
        // Synced data is already defined when this runs, so a fresh entity starts with the
        // index-0, not-liberated name and an iron sword.
        updateVisuals();
    }

    /**
     * Attribute set for the entity type; follow range 32 also limits how far navigation will plan
     * a path.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return PathfinderMob.createMobAttributes()
                .add(Attributes.MAX_HEALTH, 20.0)
                .add(Attributes.MOVEMENT_SPEED, 0.28)
                .add(Attributes.FOLLOW_RANGE, 32.0);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(PROFESSION_INDEX, 0);
        builder.define(LIBERATED, false);
        builder.define(CELEBRATION_FINISHED, false);
    }

    @Override
    public void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putInt("ProfessionIndex", this.getProfessionIndex());
        tag.putBoolean("Liberated", this.isLiberated());
        tag.putBoolean("CelebrationFinished", this.isCelebrationFinished());
        // Written only when known; if the entry is missing, tick picks the current position again
        // after loading.
        if (this.cellCenter != null) {
            tag.putLong("CellCenter", this.cellCenter.asLong());
        }
        // Only the use counts are kept, one per offer in order; the offers themselves are built
        // again from the profession.
        if (this.offers != null) {
            tag.putIntArray("OfferUses", this.offers.stream().mapToInt(MerchantOffer::getUses).toArray());
        }
    }

    @Override
    public void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // Each value is applied only when present; otherwise the defaults from defineSynchedData
        // remain.
        if (tag.contains("ProfessionIndex")) {
            this.setProfessionIndex(tag.getInt("ProfessionIndex"));
        }
        // Set directly rather than through liberate, so loading a freed villager does not rerun
        // the block clearing, hop and effects.
        if (tag.contains("Liberated") && tag.getBoolean("Liberated")) {
            this.entityData.set(LIBERATED, true);
        }
        if (tag.contains("CelebrationFinished")) {
            this.setCelebrationFinished(tag.getBoolean("CelebrationFinished"));
        }
        if (tag.contains("CellCenter")) {
            this.cellCenter = BlockPos.of(tag.getLong("CellCenter"));
        }
        // Read after the profession, which decides the offers the counts belong to.
        int[] offerUses = tag.getIntArray("OfferUses");
        // Both bounds guard against mismatched lengths: extra counts are dropped and missing ones
        // leave offers at zero uses. A missing tag gives an empty array, so the loop does nothing.
        // Uses are replayed one increaseUses call at a time, so a saved 3 becomes three calls.
        for (int i = 0; i < offerUses.length && i < this.getOffers().size(); i++) {
            for (int use = 0; use < offerUses[i]; use++) {
                this.getOffers().get(i).increaseUses();
            }
        }
        // Refreshes the name and item for the loaded liberated flag; setProfessionIndex ran before
        // that flag was read.
        updateVisuals();
    }

    public int getProfessionIndex() {
        return this.entityData.get(PROFESSION_INDEX);
    }

    public void setProfessionIndex(int index) {
        // Refreshes the name and held item at once; the offer list is built separately in
        // getOffers.
        this.entityData.set(PROFESSION_INDEX, index);
        updateVisuals();
    }

    public boolean isLiberated() {
        return this.entityData.get(LIBERATED);
    }

    public boolean isCelebrationFinished() {
        return this.entityData.get(CELEBRATION_FINISHED);
    }

    public void setCelebrationFinished(boolean finished) {
        this.entityData.set(CELEBRATION_FINISHED, finished);
    }

    public void setCellCenter(BlockPos pos) {
        // Once set, tick leaves this value alone, because tick only fills a null center.
        this.cellCenter = pos;
    }

    @Override
    public void tick() {
        super.tick();
        // Server only: the first tick without a stored center fixes the cell where the entity
        // stands, so it treats its spawn block as its cell.
        if (!this.level().isClientSide && this.cellCenter == null) {
            this.cellCenter = this.blockPosition();
        }
    }

    @Override
    protected void registerGoals() {
        // Lower numbers win when goals compete for the same flags. Celebration (2) outranks
        // shopkeeping (3), and their liberated and finished checks keep them from wanting to run
        // at the same time.
        this.goalSelector.addGoal(1, new FloatGoal(this));
        this.goalSelector.addGoal(2, new CourtyardCelebrationGoal(this));
        this.goalSelector.addGoal(3, new ShopkeeperGoal(this));
        this.goalSelector.addGoal(4, new ConfinedCellGoal(this));
        this.goalSelector.addGoal(5, new LookAtPlayerGoal(this, Player.class, 6.0F));
        this.goalSelector.addGoal(6, new RandomLookAroundGoal(this));
    }

    /**
     * Sets the name and main-hand item from the index and liberated flag. Freed villagers get a
     * bold coloured name and a stronger item, and enslaved ones a gray name; any index other than
     * 0, 1 or 2 takes the enchanter branch.
     */
    public void updateVisuals() {
        int idx = this.getProfessionIndex();
        boolean lib = this.isLiberated();

        if (lib) {
            switch (idx) {
                case 0 -> {
                    this.setCustomName(Component.translatable("entity.powercraft.slave_weaponsmith_free").withStyle(ChatFormatting.GREEN, ChatFormatting.BOLD));
                    this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.NETHERITE_SWORD));
                }
                case 1 -> {
                    this.setCustomName(Component.translatable("entity.powercraft.slave_alchemist_free").withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD));
                    this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.TOTEM_OF_UNDYING));
                }
                case 2 -> {
                    this.setCustomName(Component.translatable("entity.powercraft.slave_farmer_free").withStyle(ChatFormatting.YELLOW, ChatFormatting.BOLD));
                    this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.GOLDEN_CARROT));
                }
                default -> {
                    this.setCustomName(Component.translatable("entity.powercraft.slave_enchanter_free").withStyle(ChatFormatting.AQUA, ChatFormatting.BOLD));
                    this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.ENCHANTED_BOOK));
                }
            }
        } else {
            switch (idx) {
                case 0 -> {
                    this.setCustomName(Component.translatable("entity.powercraft.slave_weaponsmith_enslaved").withStyle(ChatFormatting.GRAY));
                    this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
                }
                case 1 -> {
                    this.setCustomName(Component.translatable("entity.powercraft.slave_alchemist_enslaved").withStyle(ChatFormatting.GRAY));
                    this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.GLASS_BOTTLE));
                }
                case 2 -> {
                    this.setCustomName(Component.translatable("entity.powercraft.slave_farmer_enslaved").withStyle(ChatFormatting.GRAY));
                    this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.WHEAT));
                }
                default -> {
                    this.setCustomName(Component.translatable("entity.powercraft.slave_enchanter_enslaved").withStyle(ChatFormatting.GRAY));
                    this.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.BOOK));
                }
            }
        }
        // Shows the name tag all the time, not only when the player looks at the entity.
        this.setCustomNameVisible(true);
    }

    public void liberate() {
        // A second call would repeat the block clearing and effects, so an already freed villager
        // returns at once.
        if (this.isLiberated()) return;
        this.entityData.set(LIBERATED, true);
        updateVisuals();

        Level level = this.level();
        BlockPos currentPos = this.blockPosition();

        if (this.getNavigation() instanceof GroundPathNavigation groundNav) {
            groundNav.setCanOpenDoors(true);
            groundNav.setCanPassDoors(true);
        }

        BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
        // Scans a box 33 blocks wide in x and z and 8 tall, from 2 below to 5 above, which is 33 ×
        // 8 × 33 = 8712 block reads. One mutable position is reused for all of them.
        for (int dx = -16; dx <= 16; dx++) {
            for (int dy = -2; dy <= 5; dy++) {
                for (int dz = -16; dz <= 16; dz++) {
                    cursor.set(currentPos.getX() + dx, currentPos.getY() + dy, currentPos.getZ() + dz);
                    BlockState state = level.getBlockState(cursor);

                    // Iron doors are opened in place, and flag 3 both updates neighbours and sends
                    // the change to clients. Bars and carpets are broken without drops.
                    if (state.is(Blocks.IRON_DOOR)) {
                        level.setBlock(cursor, state.setValue(DoorBlock.OPEN, true), 3);
                    } else if (state.is(Blocks.IRON_BARS) || state.getBlock() instanceof CarpetBlock) {
                        level.destroyBlock(cursor, false);
                    }
                }
            }
        }

        // Only on the server: gives a straight upward push of 0.48 with no sideways motion, then
        // spawns particles and plays both sounds to nearby players.
        if (level instanceof ServerLevel serverLevel) {
            this.setDeltaMovement(0.0, 0.48, 0.0);
            serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, this.getX(), this.getY() + 1.2, this.getZ(), 35, 0.6, 0.6, 0.6, 0.1);
            serverLevel.sendParticles(ParticleTypes.FIREWORK, this.getX(), this.getY() + 1.5, this.getZ(), 20, 0.5, 0.5, 0.5, 0.1);
            serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.VILLAGER_CELEBRATE, SoundSource.NEUTRAL, 1.5f, 1.0f);
            serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(), PowerCraftMod.CELL_UNLOCK.get(), SoundSource.BLOCKS, 1.8f, 1.0f);
        }
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Dead entities fall through to the default behaviour.
        if (!this.isAlive()) {
            return super.mobInteract(player, hand);
        }
        // All logic runs on the server; the client goes straight to the final return.
        if (!this.level().isClientSide) {
            if (this.isLiberated()) {
                this.setTradingPlayer(player);
                if (player instanceof ServerPlayer serverPlayer) {
                    // Uses the same index-to-key mapping as updateVisuals, with the enchanter keys
                    // as the default.
                    int idx = this.getProfessionIndex();
                    String badgeKey = switch (idx) {
                        case 0 -> "badge.powercraft.slave_weaponsmith";
                        case 1 -> "badge.powercraft.slave_alchemist";
                        case 2 -> "badge.powercraft.slave_farmer";
                        default -> "badge.powercraft.slave_enchanter";
                    };
                    String key = switch (idx) {
                        case 0 -> "dialogue.powercraft.slave_weaponsmith";
                        case 1 -> "dialogue.powercraft.slave_alchemist";
                        case 2 -> "dialogue.powercraft.slave_farmer";
                        default -> "dialogue.powercraft.slave_enchanter";
                    };
                    // Sends the dialogue and badge translation keys to that player's client before
                    // the trading screen opens.
                    PacketDistributor.sendToPlayer(serverPlayer, new ChadDialoguePayload(key, badgeKey));
                }
                // Level 1 is passed because this merchant has no XP progression: getVillagerXp is
                // 0 and there is no progress bar.
                this.openTradingScreen(player, this.getDisplayName(), 1);
            } else {
                ItemStack held = player.getItemInHand(hand);
                // Any CitadelKeyItem works, and one is used up unless the player is in creative
                // mode.
                if (held.getItem() instanceof CitadelKeyItem) {
                    if (!player.isCreative()) {
                        held.shrink(1);
                    }
                    this.liberate();
                    return InteractionResult.sidedSuccess(this.level().isClientSide);
                }
                // Without a key the player only hears a refusal sound, but the interaction still
                // reports success below.
                this.playSound(SoundEvents.VILLAGER_NO, 1.0f, 1.0f);
            }
        }
        return InteractionResult.sidedSuccess(this.level().isClientSide);
    }

    public MerchantOffers getOffers() {
        // Built once from the profession index on the first call and then cached. Every trade
        // costs one emerald; the next number is the maximum uses before the offer locks, followed
        // by the XP reward and a 0.05 price multiplier. For example, the nether star offer can be
        // used 4 times.
        if (this.offers == null) {
            this.offers = new MerchantOffers();
            int idx = this.getProfessionIndex();
            
            switch (idx) {
                case 0 -> {
                    this.offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.NETHERITE_INGOT, 2), 16, 10, 0.05F));
                    this.offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.NETHERITE_SWORD, 1), 8, 15, 0.05F));
                    this.offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.NETHERITE_CHESTPLATE, 1), 8, 15, 0.05F));
                    this.offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.DIAMOND_BLOCK, 4), 16, 5, 0.05F));
                    this.offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.IRON_BLOCK, 32), 16, 2, 0.05F));
                }
                case 1 -> {
                    this.offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.TOTEM_OF_UNDYING, 2), 8, 15, 0.05F));
                    this.offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.ENCHANTED_GOLDEN_APPLE, 4), 16, 15, 0.05F));
                    this.offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.ENDER_PEARL, 16), 16, 5, 0.05F));
                    this.offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.BLAZE_ROD, 16), 16, 5, 0.05F));
                    this.offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.GHAST_TEAR, 8), 16, 5, 0.05F));
                }
                case 2 -> {
                    this.offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.GOLDEN_CARROT, 64), 32, 2, 0.05F));
                    this.offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.GLISTERING_MELON_SLICE, 32), 32, 2, 0.05F));
                    this.offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.CAKE, 16), 16, 2, 0.05F));
                    this.offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.COOKED_BEEF, 64), 32, 2, 0.05F));
                    this.offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.HONEY_BOTTLE, 32), 16, 2, 0.05F));
                }
                default -> {
                    this.offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.EXPERIENCE_BOTTLE, 32), 32, 5, 0.05F));
                    this.offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.NETHER_STAR, 1), 4, 20, 0.05F));
                    this.offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.LAPIS_BLOCK, 16), 16, 2, 0.05F));
                    this.offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.BOOKSHELF, 16), 16, 2, 0.05F));
                    this.offers.add(new MerchantOffer(new ItemCost(Items.EMERALD, 1), new ItemStack(Items.ENCHANTED_GOLDEN_APPLE, 2), 8, 10, 0.05F));
                }
            }
        }
        return this.offers;
    }

    /**
     * Runs once per liberation in three phases, tracked by arrivedAtCourtyard and returningToShop:
     * walk to a courtyard spot, jump three times, then walk back to the cell center. At the end it
     * marks the celebration finished, which stops this goal and lets ShopkeeperGoal run.
     */
    static class CourtyardCelebrationGoal extends Goal {
        private final SlaveVillagerEntity slave;
        private BlockPos targetCourtyardPos;
        private int jumpCount = 0;
        private int jumpCooldown = 0;
        private boolean arrivedAtCourtyard = false;
        private boolean returningToShop = false;
        /**
         * Counts ticks since start, and is reset when the return phase begins; it drives the
         * carpet checks and both time limits.
         */
        private int timer = 0;

        public CourtyardCelebrationGoal(SlaveVillagerEntity slave) {
            this.slave = slave;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.JUMP, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return this.slave.isLiberated() && !this.slave.isCelebrationFinished();
        }

        @Override
        public boolean canContinueToUse() {
            return this.slave.isLiberated() && !this.slave.isCelebrationFinished();
        }

        @Override
        public void start() {
            this.jumpCount = 0;
            this.jumpCooldown = 15;
            this.arrivedAtCourtyard = false;
            this.returningToShop = false;
            this.timer = 0;
            if (this.slave.cellCenter != null) {
                // Indices 0 and 1 go 9 blocks toward positive x and the others 9 toward negative
                // x; even indices shift z by -2 and odd ones by +1. Index 2 gives an offset of
                // (-9, -2), and index 1 gives (9, 1).
                int dx = this.slave.getProfessionIndex() < 2 ? 9 : -9;
                int dz = this.slave.getProfessionIndex() % 2 == 0 ? -2 : 1;
                this.targetCourtyardPos = new BlockPos(this.slave.cellCenter.getX() + dx, this.slave.cellCenter.getY(), this.slave.cellCenter.getZ() + dz);
            } else {
                // With no cell, the target is the current position, so the first tick already
                // counts as arrival.
                this.targetCourtyardPos = this.slave.blockPosition();
            }
        }

        @Override
        public void tick() {
            this.timer++;
            if (this.jumpCooldown > 0) this.jumpCooldown--;

            // Every 10 ticks, opens any closed iron door and removes carpets in a 5 × 3 × 5 box
            // from feet level upward, so the path stays clear as the villager walks.
            if (this.timer % 10 == 0 && this.slave.level() instanceof ServerLevel sl) {
                BlockPos p = this.slave.blockPosition();
                BlockPos.MutableBlockPos cursor = new BlockPos.MutableBlockPos();
                for (int ox = -2; ox <= 2; ox++) {
                    for (int oy = 0; oy <= 2; oy++) {
                        for (int oz = -2; oz <= 2; oz++) {
                            cursor.set(p.getX() + ox, p.getY() + oy, p.getZ() + oz);
                            BlockState st = sl.getBlockState(cursor);
                            // Checking OPEN first avoids rewriting doors that are already open.
                            if (st.is(Blocks.IRON_DOOR) && !st.getValue(DoorBlock.OPEN)) {
                                sl.setBlock(cursor, st.setValue(DoorBlock.OPEN, true), 3);
                            } else if (st.getBlock() instanceof CarpetBlock) {
                                sl.destroyBlock(cursor, false);
                            }
                        }
                    }
                }
            }

            if (!this.arrivedAtCourtyard) {
                // Arrival means being within 2.5 blocks of the spot (6.25 is 2.5 squared), or,
                // after 60 ticks, being more than about 3.46 blocks (squared distance 12) from the
                // cell center. The second case lets a blocked path still count as reaching the
                // courtyard.
                boolean closeToTarget = this.targetCourtyardPos != null && this.slave.distanceToSqr(this.targetCourtyardPos.getX() + 0.5, this.targetCourtyardPos.getY(), this.targetCourtyardPos.getZ() + 0.5) <= 6.25;
                boolean outInCourtyard = this.slave.cellCenter != null && this.slave.distanceToSqr(this.slave.cellCenter.getX() + 0.5, this.slave.cellCenter.getY(), this.slave.cellCenter.getZ() + 0.5) > 12.0 && this.timer > 60;

                if (closeToTarget || outInCourtyard) {
                    this.arrivedAtCourtyard = true;
                    this.jumpCooldown = 12;
                    this.slave.getNavigation().stop();
                } else if (this.targetCourtyardPos != null) {
                    // moveTo is issued again every tick until arrival, at 0.88 times the movement
                    // speed.
                    this.slave.getNavigation().moveTo(this.targetCourtyardPos.getX() + 0.5, this.targetCourtyardPos.getY(), this.targetCourtyardPos.getZ() + 0.5, 0.88);
                }
                return;
            }

            // Jumps happen only from the ground once the cooldown has run out: the first 12 ticks
            // after arrival, then every 26 ticks. jumpCount is already incremented when the sound
            // plays, so the pitch goes 1.05, 1.2 and 1.35.
            if (this.jumpCount < 3) {
                this.slave.getNavigation().stop();
                if (this.targetCourtyardPos != null) this.slave.getLookControl().setLookAt(this.targetCourtyardPos.getX() + 0.5, this.targetCourtyardPos.getY() + 1, this.targetCourtyardPos.getZ() + 0.5);
                if (this.jumpCooldown <= 0 && this.slave.onGround()) {
                    this.jumpCount++;
                    this.jumpCooldown = 26;
                    this.slave.setDeltaMovement(0.0, 0.44, 0.0);
                    if (this.slave.level() instanceof ServerLevel serverLevel) {
                        serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, this.slave.getX(), this.slave.getY() + 1.2, this.slave.getZ(), 16, 0.4, 0.4, 0.4, 0.1);
                        serverLevel.sendParticles(ParticleTypes.FIREWORK, this.slave.getX(), this.slave.getY() + 1.4, this.slave.getZ(), 12, 0.3, 0.3, 0.3, 0.08);
                        serverLevel.playSound(null, this.slave.getX(), this.slave.getY(), this.slave.getZ(), SoundEvents.VILLAGER_CELEBRATE, SoundSource.NEUTRAL, 1.2f, 0.9f + this.jumpCount * 0.15f);
                    }
                }
                return;
            }

            // Entered once after the third jump; resetting the timer starts the 140-tick limit for
            // the walk back.
            if (!this.returningToShop) {
                this.returningToShop = true;
                this.timer = 0;
            }

            if (this.slave.cellCenter != null) {
                double distSq = this.slave.distanceToSqr(this.slave.cellCenter.getX() + 0.5, this.slave.cellCenter.getY(), this.slave.cellCenter.getZ() + 0.5);
                // Finishes when within about 1.73 blocks (squared distance 3.0) of the cell
                // center, or after 140 ticks, whichever comes first. Finishing makes
                // canContinueToUse false, so the goal stops.
                if (distSq > 3.0 && this.timer < 140) {
                    this.slave.getNavigation().moveTo(this.slave.cellCenter.getX() + 0.5, this.slave.cellCenter.getY(), this.slave.cellCenter.getZ() + 0.5, 0.8);
                } else {
                    this.slave.setCelebrationFinished(true);
                    this.slave.getNavigation().stop();
                }
            } else {
                // With no cell there is nowhere to return to, so the goal finishes at once.
                this.slave.setCelebrationFinished(true);
            }
        }
    }

    /**
     * Keeps a freed, finished villager at its cell. It walks back when more than 2 blocks from the
     * block's corner (with no half-block offset, unlike the celebration goal); otherwise it turns
     * to a fixed side and watches the nearest player within 6 blocks.
     */
    static class ShopkeeperGoal extends Goal {
        private final SlaveVillagerEntity slave;

        public ShopkeeperGoal(SlaveVillagerEntity slave) {
            this.slave = slave;
            this.setFlags(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean canUse() {
            return this.slave.isLiberated() && this.slave.isCelebrationFinished() && this.slave.cellCenter != null;
        }

        @Override
        public boolean canContinueToUse() {
            return this.slave.isLiberated() && this.slave.isCelebrationFinished() && this.slave.cellCenter != null;
        }

        @Override
        public void tick() {
            if (this.slave.cellCenter == null) return;
            double distSq = this.slave.distanceToSqr(this.slave.cellCenter.getX(), this.slave.cellCenter.getY(), this.slave.cellCenter.getZ());
            if (distSq > 4.0) {
                this.slave.getNavigation().moveTo(this.slave.cellCenter.getX(), this.slave.cellCenter.getY(), this.slave.cellCenter.getZ(), 0.65);
            } else {
                // Yaw -90 faces positive x and 90 faces negative x, the same side its courtyard
                // spot lies on for that index.
                float targetYaw = this.slave.getProfessionIndex() < 2 ? -90.0f : 90.0f;
                this.slave.setYRot(targetYaw);
                this.slave.setYHeadRot(targetYaw);
                this.slave.setYBodyRot(targetYaw);
                var nearest = this.slave.level().getNearestPlayer(this.slave, 6.0);
                if (nearest != null) {
                    // Look control turns only the head, by up to 25 degrees per tick on each axis.
                    this.slave.getLookControl().setLookAt(nearest, 25.0f, 25.0f);
                }
            }
        }
    }

    /**
     * Pulls an enslaved villager back when it is more than 3 blocks (squared distance 9.0) from
     * its cell center. It sets no flags, so it runs alongside other goals. The default
     * canContinueToUse reuses canUse, so the goal stays active until the villager is back in range
     * or freed. Only start issues a path, and there is no tick, so a path that ends early is not
     * issued again until the goal restarts.
     */
    static class ConfinedCellGoal extends Goal {
        private final SlaveVillagerEntity slave;

        public ConfinedCellGoal(SlaveVillagerEntity slave) {
            this.slave = slave;
        }

        @Override
        public boolean canUse() {
            return !this.slave.isLiberated() && this.slave.cellCenter != null && this.slave.distanceToSqr(this.slave.cellCenter.getX(), this.slave.cellCenter.getY(), this.slave.cellCenter.getZ()) > 9.0;
        }

        @Override
        public void start() {
            if (this.slave.cellCenter != null) {
                this.slave.getNavigation().moveTo(this.slave.cellCenter.getX(), this.slave.cellCenter.getY(), this.slave.cellCenter.getZ(), 0.7);
            }
        }
    }

    @Override public void setTradingPlayer(@Nullable Player player) { this.tradingPlayer = player; }
    @Nullable @Override public Player getTradingPlayer() { return this.tradingPlayer; }
    /**
     * Replaces the cached list outright, so the next getOffers call returns this list instead of
     * building one.
     */
    @Override public void overrideOffers(MerchantOffers offers) { this.offers = offers; }

    @Override
    public void notifyTrade(MerchantOffer offer) {
        // Each completed trade adds one use, and addAdditionalSaveData stores these counts; the
        // effects play only on the server.
        offer.increaseUses();
        if (this.level() instanceof ServerLevel serverLevel) {
            serverLevel.sendParticles(ParticleTypes.HAPPY_VILLAGER, this.getX(), this.getY() + 1.2, this.getZ(), 8, 0.3, 0.3, 0.3, 0.05);
            serverLevel.playSound(null, this.getX(), this.getY(), this.getZ(), SoundEvents.VILLAGER_YES, SoundSource.NEUTRAL, 1.0f, 1.0f);
        }
    }

    @Override public void notifyTradeUpdated(ItemStack stack) {}
    /**
     * No XP and no progress bar: trades never level this merchant up.
     */
    @Override public int getVillagerXp() { return 0; }
    @Override public void overrideXp(int xp) {}
    @Override public boolean showProgressBar() { return false; }
    @Override public SoundEvent getNotifyTradeSound() { return SoundEvents.VILLAGER_YES; }
    @Override public boolean isClientSide() { return this.level().isClientSide; }
}
