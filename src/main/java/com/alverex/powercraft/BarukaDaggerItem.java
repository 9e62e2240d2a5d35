package com.alverex.powercraft;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

/**
 * Baruka's dagger: a fast blade, a little weaker than the Monarch's. Left-click turns into the
 * dual dagger flurry like the Monarch's dagger (ClientCombatHandler, CustomCombatHandler).
 */
public class BarukaDaggerItem extends SwordItem {

    public BarukaDaggerItem() {
        // Adds 6 to the netherite tier's damage bonus. The -1.8 speed is quicker than a usual
        // sword's -2.4, giving 2.2 swings a second.
        super(
            Tiers.NETHERITE,
            new Item.Properties()
                .attributes(SwordItem.createAttributes(Tiers.NETHERITE, 6, -1.8F))
                .rarity(Rarity.RARE)
        );
    }
}
