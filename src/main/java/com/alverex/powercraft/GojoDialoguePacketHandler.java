/*
 * Server side of a dialogue button: finds the payload's entity in the sender's level and calls the
 * WanderingGojoEntity method for the action code.
 */
package com.alverex.powercraft;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class GojoDialoguePacketHandler {
    public static void handle(ServerPlayer player, GojoDialogueActionPayload payload) {
        if (player == null || player.level().isClientSide) return;

        Entity ent = player.level().getEntity(payload.entityId());
        // The id comes from the client, so a dead or non-Gojo entity is ignored, as is any unknown
        // action code.
        if (ent instanceof WanderingGojoEntity gojo && gojo.isAlive()) {
            if (payload.actionType() == GojoDialogueActionPayload.ACTION_SUBMIT_SWEETS) {
                gojo.handleSweetSubmission(player);
            } else if (payload.actionType() == GojoDialogueActionPayload.ACTION_START_DUEL) {
                gojo.startDuel(player);
            } else if (payload.actionType() == GojoDialogueActionPayload.ACTION_CLAIM_FINGER_REWARD) {
                gojo.completeFingerEncounter(player);
            }
        }
    }
}
