/*
 * Client-to-server packet body holding one integer action type on the powercraft:luffy_key_action
 * channel, read and written by a hand-written codec over a Netty ByteBuf.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerboundLuffyKeyActionPayload(int actionType) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ServerboundLuffyKeyActionPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "luffy_key_action"));

    public static final StreamCodec<ByteBuf, ServerboundLuffyKeyActionPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ServerboundLuffyKeyActionPayload decode(ByteBuf buf) {
            // VAR_INT takes one byte for values 0 to 127 and up to five for larger or negative
            // values; encode uses the same codec, so both sides stay in step.
            int actionType = ByteBufCodecs.VAR_INT.decode(buf);
            return new ServerboundLuffyKeyActionPayload(actionType);
        }

        @Override
        public void encode(ByteBuf buf, ServerboundLuffyKeyActionPayload payload) {
            ByteBufCodecs.VAR_INT.encode(buf, payload.actionType());
        }
    };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
