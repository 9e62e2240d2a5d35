/*
 * Client-to-server packet body with one integer action type on the powercraft:vergil_key_action
 * channel, read and written by a hand-written codec over a Netty ByteBuf.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerboundVergilKeyActionPayload(int actionType) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ServerboundVergilKeyActionPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "vergil_key_action"));

    public static final StreamCodec<ByteBuf, ServerboundVergilKeyActionPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ServerboundVergilKeyActionPayload decode(ByteBuf buf) {
            // Uses the same VAR_INT codec as encode, so the byte layout matches on both sides;
            // values from 0 to 127 take one byte, and negative values take five.
            int actionType = net.minecraft.network.codec.ByteBufCodecs.VAR_INT.decode(buf);
            return new ServerboundVergilKeyActionPayload(actionType);
        }

        @Override
        public void encode(ByteBuf buf, ServerboundVergilKeyActionPayload payload) {
            net.minecraft.network.codec.ByteBufCodecs.VAR_INT.encode(buf, payload.actionType());
        }
    };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
