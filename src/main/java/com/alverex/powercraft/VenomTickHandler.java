package com.alverex.powercraft;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Per-tick Venom work while the power is selected: the cooldown timers, the energy and the
 * skills' timers, then each symbiote subsystem (mood, freelance arms, overrides, construction, tool morph), and a periodic sync.
 */
public class VenomTickHandler {

    /** Energy regained per tick in host mode: empty to full in 20 seconds. */
    private static final float ENERGY_REGEN = 0.25f;

    public static void tick(ServerPlayer player) {
        // Dead or unbonded players return before any work, so nothing is synced for them.
        if (player == null || !player.isAlive()) return;
        VenomData data = player.getData(PowerCraftMod.VENOM_DATA.get());
        if (!data.isActive()) return;
        ServerLevel level = player.serverLevel();

        data.tickCooldowns();
        // Skills spend energy in Venom mode; it comes back only in the host's own form, once the
        // fatigue of the last transform has worn off.
        if (!data.isVenomMode() && data.getFatigueTicks() <= 0) data.addEnergy(ENERGY_REGEN);
        VenomActionHandler.tickSkills(player, level, data);
        VenomMoodEngine.tick(player, level, data);
        VenomFreelanceArmsHandler.tick(player, level, data);
        VenomOverrideHandler.tick(player, level, data);
        VenomArmConstructionHandler.tick(player, level);
        VenomToolMorphHandler.tick(player, data);

        // The client counts the timers down between syncs, so once a second is enough.
        if (player.tickCount % 20 == 0) {
            SymbioteVialItem.syncVenom(player, data);
        }
    }

    /**
     * Shows one symbiote thought on this player's inner voice HUD. key is a translation key;
     * hostName fills its %s (null is sent as "", which the HUD treats as no argument).
     */
    public static void sendInnerVoice(ServerPlayer player, String key, String hostName) {
        // Sent to this player only, not to those tracking them.
        PacketDistributor.sendToPlayer(player, new VenomInnerVoicePayload(key, hostName != null ? hostName : ""));
    }
}
