/*
 * Client-side cache of per-player GokuData keyed by UUID, updated field by field through set, read
 * by get, and emptied per player by remove or entirely by clear.
 */
package com.alverex.powercraft;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientGokuData {
    private static final Map<UUID, GokuData> PLAYER_DATA = new HashMap<>();

    public static void set(UUID uuid, boolean active, int form, boolean renderHair, int ki, int transformCooldown, int kamehamehaCooldown,
            int instantTransmissionCooldown, int dragonFistCooldown, int spiritBombCooldown,
            boolean chargingSpiritBomb, int spiritBombChargeTicks, boolean chargingKi,
            boolean channelingKamehameha, int kamehamehaChannelTicks) {
        // computeIfAbsent creates and stores the object only on the first set for a player; later
        // calls overwrite all fourteen values on that same instance.
        GokuData data = PLAYER_DATA.computeIfAbsent(uuid, k -> new GokuData());

        data.setActive(active);
        data.setForm(form);
        data.setRenderHair(renderHair);
        data.setKi(ki);
        data.setTransformCooldown(transformCooldown);
        data.setKamehamehaCooldown(kamehamehaCooldown);
        data.setInstantTransmissionCooldown(instantTransmissionCooldown);
        data.setDragonFistCooldown(dragonFistCooldown);
        data.setSpiritBombCooldown(spiritBombCooldown);
        data.setChargingSpiritBomb(chargingSpiritBomb);
        data.setSpiritBombChargeTicks(spiritBombChargeTicks);
        data.setChargingKi(chargingKi);
        data.setChannelingKamehameha(channelingKamehameha);
        data.setKamehamehaChannelTicks(kamehamehaChannelTicks);
    }

    public static GokuData get(UUID uuid) {
        // getOrDefault builds a new GokuData on every call, even when the player is present, and
        // never adds it to the map; the result is never null.
        return PLAYER_DATA.getOrDefault(uuid, new GokuData());
    }

    public static void remove(UUID uuid) {
        PLAYER_DATA.remove(uuid);
    }

    public static void clear() {
        PLAYER_DATA.clear();
    }
}
