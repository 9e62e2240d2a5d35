// Stand-in for the game's Phantom: only the members the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.FlyingMob;
import net.minecraft.world.level.Level;

/** A flying undead; burns in daylight. */
public class Phantom extends FlyingMob implements Enemy {

    public Phantom(EntityType<? extends Phantom> type, Level level) {
        super(type, level);
    }

    /**
     * The size is dropped, while the game stores it.
     */
    public void setPhantomSize(int size) {
        refreshDimensions();
    }

    @Override
    public void aiStep() {
        if (isAlive() && isSunBurnTick()) {
            igniteForSeconds(8.0F);
        }
        super.aiStep();
    }
}
