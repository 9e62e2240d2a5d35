package com.alverex.powercraft;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Key to the citadel's cells. Used on a captive slave villager it frees him and is used up
 * (SlaveVillagerEntity.mobInteract), one key per captive.
 */
public class CitadelKeyItem extends Item {

    public CitadelKeyItem() {
        // Keys stack to 16, so one slot frees at most 16 captives.
        super(new Item.Properties().stacksTo(16).rarity(Rarity.RARE));
    }
}
