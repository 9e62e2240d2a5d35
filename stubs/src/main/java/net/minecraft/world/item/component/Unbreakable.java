// Stand-in for the game's Unbreakable: only the members the mod calls.
package net.minecraft.world.item.component;

/** The data of an item stack that never wears out (ItemStack.isDamageableItem). */
public record Unbreakable(boolean showInTooltip) {
}
