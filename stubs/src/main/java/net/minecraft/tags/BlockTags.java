// Stand-in for the game's BlockTags: only the members the mod calls.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;

/** The block tags the mod checks. */
public class BlockTags {
    /**
     * The game's tag also holds stripped woods and hyphae.
     */
    public static final TagKey<Block> LOGS = TagKey.vanilla(Registries.BLOCK, "logs",
            "oak_log", "spruce_log", "birch_log", "jungle_log", "acacia_log", "dark_oak_log", "mangrove_log", "cherry_log",
            "oak_wood", "spruce_wood", "birch_wood", "jungle_wood", "acacia_wood", "dark_oak_wood", "mangrove_wood", "cherry_wood",
            "stripped_oak_log", "stripped_spruce_log", "stripped_birch_log", "stripped_jungle_log", "stripped_acacia_log",
            "stripped_dark_oak_log", "stripped_mangrove_log", "stripped_cherry_log",
            "crimson_stem", "warped_stem");
}
