// Stand-in for the game's PlayerSkin: only the members the mod calls.
package net.minecraft.client.resources;

import net.minecraft.resources.ResourceLocation;

/** A skin texture and the arm width it is drawn with. */
public record PlayerSkin(ResourceLocation texture, Model model) {
    public enum Model {
        SLIM,
        WIDE
    }
}
