package com.alverex.powercraft;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.SwordItem;
import net.minecraft.world.item.Tiers;

/**
 * The Shadow Monarch's dagger: a fast netherite-tier blade. Left-click turns into the dual dagger
 * flurry (ClientCombatHandler, CustomCombatHandler); Jin-Woo stores and draws it with his keys,
 * and shadow infantry carry it.
 */
public class MonarchDaggerItem extends SwordItem {

    /**
     * The -1.6 speed leaves 2.4 swings per second from the player's base of 4.0. fireResistant
     * keeps the dropped item from burning in fire or lava.
     */
    public MonarchDaggerItem() {
        super(
            Tiers.NETHERITE,
            new Item.Properties()
                // A dagger: little bonus damage, but a much faster swing than a sword's -2.4.
                .attributes(SwordItem.createAttributes(Tiers.NETHERITE, 9, -1.6F))
                .rarity(Rarity.EPIC)
                .fireResistant()
        );
    }
}
