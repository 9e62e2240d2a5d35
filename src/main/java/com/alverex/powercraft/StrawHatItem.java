package com.alverex.powercraft;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Equipable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * Luffy's straw hat, worn in the head slot, where StrawHatPlayerLayer draws it. Being Equipable
 * it goes on with right-click or into the head slot of the inventory like a helmet.
 */
public class StrawHatItem extends Item implements Equipable {

    public StrawHatItem() {
        // One per stack, like a helmet.
        super(new Item.Properties().stacksTo(1));
    }

    @Override
    public EquipmentSlot getEquipmentSlot() {
        // Used both by the right-click swap and by the inventory's head-slot check.
        return EquipmentSlot.HEAD;
    }

    @Override
    public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        // Swaps the hat with whatever is on the head.
        return this.swapWithEquipmentSlot(this, level, player, hand);
    }
}
