/*
 * Network payload carrying one action type number, identified as `powercraft:goku_key_action`. Its
 * codec is written by hand but produces the same bytes as a one-field VarInt composite.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerboundGokuKeyActionPayload(int actionType) implements CustomPacketPayload {
    public static final Type<ServerboundGokuKeyActionPayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "goku_key_action"));

    public static final StreamCodec<ByteBuf, ServerboundGokuKeyActionPayload> STREAM_CODEC =
        new StreamCodec<ByteBuf, ServerboundGokuKeyActionPayload>() {
            @Override
            public ServerboundGokuKeyActionPayload decode(ByteBuf buf) {
                // Reads exactly one VarInt, matching the single write in `encode`; any further
                // field would need to be added to both methods in the same order.
                int actionType = ByteBufCodecs.VAR_INT.decode(buf);
                return new ServerboundGokuKeyActionPayload(actionType);
            }

            @Override
            public void encode(ByteBuf buf, ServerboundGokuKeyActionPayload payload) {
                // Writes only the action type, so that number is the whole packet body.
                ByteBufCodecs.VAR_INT.encode(buf, payload.actionType());
            }
        };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
