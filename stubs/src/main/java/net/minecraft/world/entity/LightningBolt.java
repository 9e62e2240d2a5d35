// Stand-in for the game's LightningBolt: only the members the mod calls.
package net.minecraft.world.entity;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;

/**
 * A lightning strike: on its first server tick it plays thunder and, unless visual only, calls
 * thunderHit on the entities within 3 blocks; it is gone after a few ticks.
 */
public class LightningBolt extends Entity {
    private int life = 2;
    private boolean visualOnly;

    public LightningBolt(EntityType<? extends LightningBolt> type, Level level) {
        super(type, level);
        this.noPhysics = true;
    }

    public void setVisualOnly(boolean visualOnly) {
        this.visualOnly = visualOnly;
    }

    @Override
    public void tick() {
        super.tick();
        if (life == 2 && level() instanceof ServerLevel serverLevel) {
            serverLevel.playSound(null, getX(), getY(), getZ(), SoundEvents.LIGHTNING_BOLT_THUNDER, SoundSource.WEATHER, 10000.0F, 1.0F);
            // Unlike the game's bolt, this one lights no fire and plays no impact sound.
            if (!visualOnly) {
                List<Entity> hit = serverLevel.getEntities(this, getBoundingBox().inflate(3.0, 3.0, 3.0), Entity::isAlive);
                for (Entity e : hit) {
                    e.thunderHit(serverLevel, this);
                }
            }
        }
        if (--life < 0) {
            discard();
        }
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
    }
}
