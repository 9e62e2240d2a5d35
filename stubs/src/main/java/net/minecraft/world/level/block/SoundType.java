// Stand-in for the game's SoundType: only the members the mod calls.
package net.minecraft.world.level.block;

import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;

/** The sounds a block makes when broken and placed. */
public class SoundType {
    public static final SoundType STONE = new SoundType(SoundEvents.STONE_BREAK, SoundEvents.STONE_PLACE);
    public static final SoundType WOOD = new SoundType(SoundEvents.WOOD_BREAK, SoundEvents.WOOD_PLACE);
    public static final SoundType GRASS = new SoundType(SoundEvents.GRASS_BREAK, SoundEvents.GRASS_PLACE);
    public static final SoundType GLASS = new SoundType(SoundEvents.GLASS_BREAK, SoundEvents.GLASS_PLACE);
    public static final SoundType METAL = new SoundType(SoundEvents.METAL_BREAK, SoundEvents.METAL_PLACE);
    public static final SoundType SNOW = new SoundType(SoundEvents.SNOW_BREAK, SoundEvents.SNOW_PLACE);

    private final SoundEvent breakSound;
    private final SoundEvent placeSound;

    /**
     * The game's sound types also carry volume, pitch and step, hit and fall sounds; this one
     * holds only two sounds.
     */
    public SoundType(SoundEvent breakSound, SoundEvent placeSound) {
        this.breakSound = breakSound;
        this.placeSound = placeSound;
    }

    public SoundEvent getBreakSound() {
        return breakSound;
    }

    public SoundEvent getPlaceSound() {
        return placeSound;
    }
}
