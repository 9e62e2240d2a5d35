package com.alverex.powercraft;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Naruto's sealing scroll, given when the power is enabled. It also owns the Naruto sync.
 */
public class ScrollOfSealsItem extends Item {

    public ScrollOfSealsItem(Properties properties) {
        super(properties);
    }

    /**
     * Sends the player's Naruto state to the player and to everyone tracking them, since other
     * clients draw this player's chakra effects from it. Field order follows NarutoSyncPayload.
     */
    public static void syncNaruto(ServerPlayer player, NarutoData data) {
        // The owner and every client tracking the owner get the state. A player who starts
        // tracking later sees nothing new until the next call. The arguments are positional, so
        // swapping two ints of the same type still compiles.
        PacketDistributor.sendToPlayersTrackingEntityAndSelf(player, new NarutoSyncPayload(
                player.getUUID(), data.isActive(), data.getForm(), data.getChakra(),
                data.getRasenganCooldown(), data.getCloneCooldown(), data.getArmSlamCooldown(),
                data.getBijuuBombCooldown(), data.getSubstitutionCooldown(), data.getTransformCooldown(),
                data.isRasenganActive(), data.getRasenganActiveTicks(),
                data.isBijuuBombCharging(), data.getBijuuBombChargeTicks(),
                data.isKuramaAvatarActive(), data.getKuramaAvatarTicks(), data.getKuramaAvatarCooldown(),
                data.isChargingChakra()));
    }
}
