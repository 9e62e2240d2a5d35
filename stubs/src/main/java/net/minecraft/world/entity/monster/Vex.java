// Stand-in for the game's Vex: only the members the mod calls.
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/** A small flying monster that passes through blocks. */
public class Vex extends Monster {
    private boolean charging;

    public Vex(EntityType<? extends Vex> type, Level level) {
        super(type, level);
        setNoGravity(true);
        this.noPhysics = true;
    }

    public static AttributeSupplier.Builder createAttributes() {
        return Monster.createMonsterAttributes().add(Attributes.MAX_HEALTH, 14.0).add(Attributes.ATTACK_DAMAGE, 4.0);
    }

    public boolean isCharging() {
        return charging;
    }

    public void setIsCharging(boolean charging) {
        this.charging = charging;
    }
}
