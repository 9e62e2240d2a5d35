package com.alverex.powercraft;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Per-tick Sukuna work while the power is selected: the cooldown and rampage timers, the
 * low-health awakening and the random taunts, and a periodic sync (the client never counts
 * Sukuna's timers down itself).
 */
public class SukunaTickHandler {

    public static void tick(ServerPlayer player) {
        // Nothing is ticked for a missing or dead player.
        if (player == null || !player.isAlive()) return;
        SukunaData data = player.getData(PowerCraftMod.SUKUNA_DATA.get());
        if (!data.isActive()) return;

        // Read before tickCooldowns so a change made by this tick's countdown can be detected
        // below.
        boolean wasRampaging = data.isRampageActive();
        boolean wasInDomain = data.isDomainActive();
        data.tickCooldowns();

        // Runs after the countdown, so an awakening sets the rampage state that the change check
        // below sees.
        SukunaDialogueHandler.checkLowHealthAwakening(player, data);
        SukunaDialogueHandler.checkRandomDialogue(player, data);

        // A rampage starting (awakening) or ending, or the domain timing out, is sent at once,
        // because the client steers and hides the player from it; the rest once a second.
        if (wasRampaging != data.isRampageActive() || wasInDomain != data.isDomainActive() || player.tickCount % 20 == 0) {
            // Sent to every player, not only the owner, with the owner's UUID so each client can
            // draw this player's state.
            PacketDistributor.sendToAllPlayers(new SukunaSyncPayload(
                    player.getUUID(), data.isActive(), data.isDomainActive(), data.isMahoragaActive(), data.getFingerCount(),
                    data.getRampageTicks(), data.getRampageCooldown(), data.getCleaveCooldown(), data.getFugaCooldown(),
                    data.getWorldSlashCooldown(), data.getShrineCooldown()));
        }
    }
}
