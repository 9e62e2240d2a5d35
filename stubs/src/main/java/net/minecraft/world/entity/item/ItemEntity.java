// Stand-in for the game's ItemEntity: only the members the mod calls.
package net.minecraft.world.entity.item;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * An item stack lying in the world: it falls and slides, a player touching it picks it up once the
 * pick-up delay is over, and it goes away after 5 minutes.
 */
public class ItemEntity extends Entity {
    private ItemStack item = ItemStack.EMPTY;
    private int age;
    private int pickupDelay;
    @Nullable
    private UUID target;

    public ItemEntity(EntityType<? extends ItemEntity> type, Level level) {
        super(type, level);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack) {
        this(level, x, y, z, stack, level.random.nextDouble() * 0.2 - 0.1, 0.2, level.random.nextDouble() * 0.2 - 0.1);
    }

    public ItemEntity(Level level, double x, double y, double z, ItemStack stack, double dx, double dy, double dz) {
        this(EntityType.ITEM, level);
        setPos(x, y, z);
        setDeltaMovement(dx, dy, dz);
        setItem(stack);
    }

    public ItemStack getItem() {
        return item;
    }

    public void setItem(ItemStack stack) {
        this.item = stack;
    }

    public void setDefaultPickUpDelay() {
        this.pickupDelay = 10;
    }

    public void setNoPickUpDelay() {
        this.pickupDelay = 0;
    }

    public void setPickUpDelay(int ticks) {
        this.pickupDelay = ticks;
    }

    public boolean hasPickUpDelay() {
        return pickupDelay > 0;
    }

    public void setTarget(@Nullable UUID target) {
        this.target = target;
    }

    @Override
    public void tick() {
        if (item.isEmpty()) {
            discard();
            return;
        }
        super.tick();
        if (pickupDelay > 0 && pickupDelay != 32767) {
            pickupDelay--;
        }
        if (!isNoGravity()) {
            setDeltaMovement(getDeltaMovement().add(0.0, -0.04, 0.0));
        }
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        double drag = onGround() ? 0.588 : 0.98;
        setDeltaMovement(v.x * drag, v.y * 0.98, v.z * drag);
        // Unlike the game's item entity, stacks lying near each other are never merged.
        if (!level().isClientSide()) {
            if (pickupDelay == 0) {
                for (Player player : level().getEntitiesOfClass(Player.class, getBoundingBox().inflate(1.0, 0.5, 1.0), p -> p.isAlive() && !p.isSpectator())) {
                    playerTouch(player);
                    if (isRemoved()) {
                        break;
                    }
                }
            }
            // No age value turns off despawning here. In the game an age of -32768 keeps the item
            // forever.
            if (++age >= 6000) {
                discard();
            }
        }
    }

    /** A player picks the stack up into the inventory (as much as fits). */
    public void playerTouch(Player player) {
        if (level().isClientSide() || pickupDelay > 0 || (target != null && !target.equals(player.getUUID()))) {
            return;
        }
        int before = item.getCount();
        player.getInventory().add(item);
        if (item.getCount() < before) {
            player.take(this, before - item.getCount());
        }
        if (item.isEmpty()) {
            discard();
        }
    }

    @Override
    public boolean isAttackable() {
        return false;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    /**
     * The stack is not saved, so a reloaded entity holds the empty stack and is discarded on its
     * first tick. The game's entity saves its item.
     */
    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        age = tag.getShort("Age");
        pickupDelay = tag.getShort("PickupDelay");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Age", (short) age);
        tag.putShort("PickupDelay", (short) pickupDelay);
    }
}
