package com.alverex.powercraft;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;

/**
 * The hover pod folded up. Used on a block it sets a HoverPodEntity down on that spot, facing the
 * way the player faces; hitting or sneak-clicking the pod gives this item back (HoverPodEntity).
 */
public class HoverPodItem extends Item {

    public HoverPodItem() {
        super(new Item.Properties().stacksTo(1));
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        // The client answers SUCCESS for the hand swing; only the server spawns the pod.
        if (!(level instanceof ServerLevel serverLevel)) {
            return InteractionResult.SUCCESS;
        }
        // The pod stands on the clicked face, e.g. on top of the block for a click on its top.
        BlockPos pos = context.getClickedPos().relative(context.getClickedFace());
        // create can return null. FAIL then leaves the stack untouched.
        Entity pod = PowerCraftMod.HOVER_POD.get().create(serverLevel);
        if (pod == null) {
            return InteractionResult.FAIL;
        }
        // Centred in the block, with the yaw taken from the placing player and the pitch left
        // level.
        pod.moveTo(pos.getX() + 0.5, pos.getY(), pos.getZ() + 0.5, context.getRotation(), 0.0f);
        serverLevel.addFreshEntity(pod);
        serverLevel.playSound(null, pod.getX(), pod.getY(), pod.getZ(), SoundEvents.ITEM_PICKUP, SoundSource.PLAYERS, 1.0f, 0.8f);

        Player player = context.getPlayer();
        ItemStack stack = context.getItemInHand();
        // Use without a player still takes the item; only creative players keep it.
        if (player == null || !player.isCreative()) {
            stack.shrink(1);
        }
        return InteractionResult.CONSUME;
    }
}
