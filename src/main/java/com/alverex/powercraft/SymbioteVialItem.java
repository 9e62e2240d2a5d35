package com.alverex.powercraft;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * The vial that holds the symbiote. It also owns the Venom sync.
 */
public class SymbioteVialItem extends Item {

    public SymbioteVialItem(Properties properties) {
        super(properties);
    }

    /**
     * Sends the player's Venom state to the player and to everyone tracking them, since other
     * clients draw this player's symbiote form from it. Field order follows VenomSyncPayload.
     */
    public static void syncVenom(ServerPlayer player, VenomData data) {
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, new VenomSyncPayload(
                player.getUUID(), data.isActive(), data.isVenomMode(), data.getEnergy(),
                data.isToolMorph(), data.getToolMorphCooldown(), data.getGrappleCooldown(),
                data.getSmashCooldown(), data.getPounceCooldown(), data.getRoarCooldown(),
                data.getUltimateCooldown(), data.getFatigueTicks(), data.getAutonomousShieldCooldown(),
                data.getBondStage(), data.getBondPoints()));
    }
}
