/*
 * Client-to-server packet body with one integer action type on the powercraft:turbo_key_action
 * channel.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerboundTurboKeyActionPayload(int actionType) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ServerboundTurboKeyActionPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "turbo_key_action"));

    /**
     * Encoding reads actionType through the accessor and writes it as a varint, and decoding feeds
     * the value it reads to the constructor; for example, 200 is written as two bytes.
     */
    public static final StreamCodec<ByteBuf, ServerboundTurboKeyActionPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, ServerboundTurboKeyActionPayload::actionType,
                    ServerboundTurboKeyActionPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
