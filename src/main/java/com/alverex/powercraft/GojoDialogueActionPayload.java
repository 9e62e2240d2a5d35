/*
 * Client-to-server message naming a dialogue target by entity id and the chosen button by
 * actionType, one of the three ACTION_ constants; GojoDialogueScreen sends it and
 * GojoDialoguePacketHandler dispatches on it.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GojoDialogueActionPayload(int entityId, int actionType) implements CustomPacketPayload {
    public static final int ACTION_SUBMIT_SWEETS = 1;
    public static final int ACTION_START_DUEL = 2;
    public static final int ACTION_CLAIM_FINGER_REWARD = 3;

    public static final Type<GojoDialogueActionPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("powercraft", "gojo_dialogue_action")
    );

    /**
     * Both ints are written as VarInts in entityId, actionType order, matching the record
     * constructor; any other actionType value still decodes and is then ignored by the handler.
     */
    public static final StreamCodec<ByteBuf, GojoDialogueActionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, GojoDialogueActionPayload::entityId,
            ByteBufCodecs.VAR_INT, GojoDialogueActionPayload::actionType,
            GojoDialogueActionPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
