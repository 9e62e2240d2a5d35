// Stand-in for the game's ItemLike: only the members the mod calls.
package net.minecraft.world.level;

import net.minecraft.world.item.Item;

/** Something that stands for an item (an item or a block). */
public interface ItemLike {
    Item asItem();
}
