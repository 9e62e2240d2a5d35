/*
 * Client-to-server packet body holding one integer action type on the powercraft:sukuna_key_action
 * channel.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerboundSukunaKeyActionPayload(int actionType) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ServerboundSukunaKeyActionPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "sukuna_key_action"));

    /**
     * composite writes actionType as a varint through the accessor and decodes by passing the
     * value it reads to the canonical constructor; a value of 3 takes one byte, and a negative
     * value takes five.
     */
    public static final StreamCodec<ByteBuf, ServerboundSukunaKeyActionPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.VAR_INT, ServerboundSukunaKeyActionPayload::actionType,
                    ServerboundSukunaKeyActionPayload::new
            );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
