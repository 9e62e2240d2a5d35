/*
 * Hands the client update to the main thread through enqueueWork, so ClientEscanorData is never
 * written from the network thread.
 */
package com.alverex.powercraft;

import net.neoforged.neoforge.network.handling.IPayloadContext;

public class EscanorPacketHandler {

    public static void handle(EscanorSyncPayload payload, IPayloadContext context) {
        context.enqueueWork(() -> {
            ClientEscanorData.set(payload.playerUuid(), payload.active(), payload.power(), payload.charging(), payload.chargeTicks());
        });
    }
}
