// Stand-in for the game's MapDecorationType: only the members the mod calls.
package net.minecraft.world.level.saveddata.maps;

import net.minecraft.resources.ResourceLocation;

/** A kind of map marker. */
public record MapDecorationType(ResourceLocation assetId) {
}
