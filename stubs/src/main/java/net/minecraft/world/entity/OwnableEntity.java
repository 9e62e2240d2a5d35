// Stand-in for the game's OwnableEntity: only the members the mod calls.
package net.minecraft.world.entity;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.level.Level;

public interface OwnableEntity {
    @Nullable
    UUID getOwnerUUID();

    Level level();

    /** The owner, looked up in the level by UUID. */
    @Nullable
    default LivingEntity getOwner() {
        UUID id = getOwnerUUID();
        if (id == null) {
            return null;
        }
        return level().getPlayerByUUID(id);
    }
}
