/*
 * Carries a dialogue choice from client to server as two integers: the target entity's network id
 * and an action code. The codec writes entityId then actionType as var-ints and reads them back in
 * that same order into the record constructor.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GokuDialogueActionPayload(int entityId, int actionType) implements CustomPacketPayload {
    /**
     * Action codes compared by the server handler; any other value is carried but has no effect
     * there.
     */
    public static final int ACTION_SUBMIT_FOOD = 1;
    public static final int ACTION_START_DUEL = 2;

    public static final CustomPacketPayload.Type<GokuDialogueActionPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("powercraft", "goku_dialogue_action"));

    public static final StreamCodec<ByteBuf, GokuDialogueActionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, GokuDialogueActionPayload::entityId,
            ByteBufCodecs.VAR_INT, GokuDialogueActionPayload::actionType,
            GokuDialogueActionPayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
