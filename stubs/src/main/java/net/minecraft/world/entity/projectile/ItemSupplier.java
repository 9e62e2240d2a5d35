// Stand-in for the game's ItemSupplier: only the members the mod calls.
package net.minecraft.world.entity.projectile;

import net.minecraft.world.item.ItemStack;

/** A projectile that is drawn as an item. */
public interface ItemSupplier {
    ItemStack getItem();
}
