// Stand-in for the game's BlockStateProperties: only the members the mod calls.
package net.minecraft.world.level.block.state.properties;

/** The shared block state properties. */
public class BlockStateProperties {
    public static final BooleanProperty OPEN = BooleanProperty.create("open");
}
