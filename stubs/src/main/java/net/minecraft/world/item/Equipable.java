// Stand-in for the game's Equipable: only the members the mod calls.
package net.minecraft.world.item;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** An item that is worn in an equipment slot. */
public interface Equipable {
    EquipmentSlot getEquipmentSlot();

    /** Puts the held stack on its slot and the worn one in the hand. */
    default InteractionResultHolder<ItemStack> swapWithEquipmentSlot(Item item, Level level, Player player, InteractionHand hand) {
        ItemStack held = player.getItemInHand(hand);
        EquipmentSlot slot = getEquipmentSlot();
        ItemStack worn = player.getItemBySlot(slot);
        // Unlike the game, a worn stack with Curse of Binding is still swapped off here.
        if (ItemStack.matches(held, worn)) {
            return InteractionResultHolder.fail(held);
        }
        player.setItemSlot(slot, held.copy());
        ItemStack back = worn.isEmpty() ? ItemStack.EMPTY : worn.copy();
        player.setItemInHand(hand, back);
        return InteractionResultHolder.sidedSuccess(back, level.isClientSide());
    }
}
