/*
 * Network payload carrying one action type number, identified as `powercraft:gojo_key_action`.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerboundGojoKeyActionPayload(int actionType) implements CustomPacketPayload {
    public static final Type<ServerboundGojoKeyActionPayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "gojo_key_action"));

    /**
     * Encodes the action type as a VarInt: one byte for values 0 to 127.
     */
    public static final StreamCodec<ByteBuf, ServerboundGojoKeyActionPayload> STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ServerboundGojoKeyActionPayload::actionType,
            ServerboundGojoKeyActionPayload::new
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
