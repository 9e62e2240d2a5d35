// Stand-in for the game's ExperienceOrb: only the members the mod calls.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/** A bit of experience lying in the world; it falls and slides, and goes away after 5 minutes. */
public class ExperienceOrb extends Entity {
    /**
     * Unlike the game's orb, it never flies toward players or merges with other orbs; it only
     * falls, slows and despawns after 6000 ticks.
     */
    private int value;
    private int age;

    public ExperienceOrb(EntityType<? extends ExperienceOrb> type, Level level) {
        super(type, level);
    }

    public ExperienceOrb(Level level, double x, double y, double z, int value) {
        this(EntityType.EXPERIENCE_ORB, level);
        setPos(x, y, z);
        this.value = value;
    }

    @Override
    public void tick() {
        super.tick();
        if (!isNoGravity()) {
            setDeltaMovement(getDeltaMovement().add(0.0, -0.03, 0.0));
        }
        move(MoverType.SELF, getDeltaMovement());
        Vec3 v = getDeltaMovement();
        setDeltaMovement(v.x * 0.98, v.y * 0.98, v.z * 0.98);
        if (++age >= 6000) {
            discard();
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        value = tag.getShort("Value");
        age = tag.getShort("Age");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.putShort("Value", (short) value);
        tag.putShort("Age", (short) age);
    }
}
