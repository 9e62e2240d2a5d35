/*
 * Applies a client's dialogue choice on the server by looking up the entity id in the sender's
 * level, and only for a living WanderingGokuEntity calls the food or duel method matching the
 * action code; any other code does nothing.
 */
package com.alverex.powercraft;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class GokuDialoguePacketHandler {
    public static void handle(ServerPlayer player, GokuDialogueActionPayload payload) {
        if (player == null || player.level().isClientSide) return;

        Entity entity = player.level().getEntity(payload.entityId());
        if (entity instanceof WanderingGokuEntity goku && goku.isAlive()) {
            if (payload.actionType() == GokuDialogueActionPayload.ACTION_SUBMIT_FOOD) {
                goku.handleFoodSubmission(player);
            } else if (payload.actionType() == GokuDialogueActionPayload.ACTION_START_DUEL) {
                goku.startDuel(player);
            }
        }
    }
}
