package com.alverex.powercraft;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Rarity;

/**
 * Saitama's glove, given when the power is enabled. It carries no stats of its own: held in the
 * main hand it turns the attack into the hero punch (ClientCombatHandler, CustomCombatHandler)
 * and shows the Saitama HUD.
 */
public class HeroGloveItem extends Item {

    public HeroGloveItem() {
        // One per stack. fireResistant keeps a dropped glove from burning in fire or lava.
        super(new Item.Properties().stacksTo(1).rarity(Rarity.EPIC).fireResistant());
    }
}
