// Stand-in for the game's Blocks: only the members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.world.level.material.Fluids;

/** The vanilla blocks the mod (and the flat world) use, registered under minecraft:<name>. */
public class Blocks {
    public static final Block AIR = register("air", new Block(Properties.of().air().noCollission().replaceable()));
    public static final Block STONE = register("stone", new Block(Properties.of().strength(1.5F, 6.0F)));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(Properties.of().strength(0.6F).sound(SoundType.GRASS)));
    public static final Block DIRT = register("dirt", new Block(Properties.of().strength(0.5F).sound(SoundType.GRASS)));
    /**
     * Sand here is a plain block with grass sounds, unlike the game's sand, which falls when
     * nothing is under it and has its own sand sound.
     */
    public static final Block SAND = register("sand", new Block(Properties.of().strength(0.5F).sound(SoundType.GRASS)));
    public static final Block BEDROCK = register("bedrock", new Block(Properties.of().strength(-1.0F, 3600000.0F)));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER,
            Properties.of().noCollission().strength(100.0F).replaceable().liquid()));
    public static final Block BELL = register("bell", new Block(Properties.of().strength(5.0F).sound(SoundType.METAL).noOcclusion()));
    public static final Block BLUE_ICE = register("blue_ice", new Block(Properties.of().strength(2.8F).sound(SoundType.GLASS)));
    public static final Block END_PORTAL = register("end_portal", new Block(Properties.of().noCollission()
            .strength(-1.0F, 3600000.0F).lightLevel(s -> 15)));
    public static final Block END_PORTAL_FRAME = register("end_portal_frame", new Block(Properties.of().strength(-1.0F, 3600000.0F)
            .sound(SoundType.GLASS).lightLevel(s -> 1)));
    /**
     * Fire here is a plain block that never spreads or burns out, unlike the game's fire.
     */
    public static final Block FIRE = register("fire", new Block(Properties.of().noCollission().replaceable().instabreak()
            .lightLevel(s -> 15)));
    public static final Block FROSTED_ICE = register("frosted_ice", new Block(Properties.of().strength(0.5F).sound(SoundType.GLASS).noOcclusion()));
    public static final Block GOLD_BLOCK = register("gold_block", new Block(Properties.of().strength(3.0F, 6.0F).sound(SoundType.METAL)));
    public static final Block ICE = register("ice", new Block(Properties.of().strength(0.5F).sound(SoundType.GLASS).noOcclusion()));
    public static final Block IRON_BARS = register("iron_bars", new Block(Properties.of().strength(5.0F, 6.0F).sound(SoundType.METAL)
            .noOcclusion()));
    /**
     * The game's door is two blocks tall with facing, hinge, half and powered properties; this one
     * has only the open property.
     */
    public static final Block IRON_DOOR = register("iron_door", new DoorBlock(Properties.of().strength(5.0F).sound(SoundType.METAL)));
    /**
     * Logs here have no axis property, unlike the game's logs.
     */
    public static final Block OAK_LOG = register("oak_log", new Block(Properties.of().strength(2.0F).sound(SoundType.WOOD)));
    public static final Block OCHRE_FROGLIGHT = register("ochre_froglight", new Block(Properties.of().strength(0.3F).lightLevel(s -> 15)));
    public static final Block PACKED_ICE = register("packed_ice", new Block(Properties.of().strength(0.5F).sound(SoundType.GLASS)));
    public static final Block PEARLESCENT_FROGLIGHT = register("pearlescent_froglight", new Block(Properties.of().strength(0.3F)
            .lightLevel(s -> 15)));
    public static final Block QUARTZ_PILLAR = register("quartz_pillar", new Block(Properties.of().strength(0.8F)));
    public static final Block SEA_LANTERN = register("sea_lantern", new Block(Properties.of().strength(0.3F).sound(SoundType.GLASS)
            .lightLevel(s -> 15)));
    public static final Block SNOW = register("snow", new Block(Properties.of().strength(0.1F).sound(SoundType.SNOW).noCollission().replaceable()));
    public static final Block SNOW_BLOCK = register("snow_block", new Block(Properties.of().strength(0.2F).sound(SoundType.SNOW)));
    public static final Block TORCH = register("torch", new Block(Properties.of().noCollission().instabreak().sound(SoundType.WOOD)
            .lightLevel(s -> 14)));
    public static final Block WHITE_STAINED_GLASS = register("white_stained_glass", new Block(Properties.of().strength(0.3F)
            .sound(SoundType.GLASS).noOcclusion()));

    private static Block register(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.withDefaultNamespace(name), block);
    }
}
