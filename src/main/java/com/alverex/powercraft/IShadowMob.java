/*
 * Contract for mobs that store an owner UUID and a shadow unit key.
 */
package com.alverex.powercraft;

import java.util.UUID;

public interface IShadowMob {

    UUID getOwnerUUID();

    void setOwnerUUID(UUID uuid);

    String getShadowUnitKey();
}
