/*
 * Defines a network message that carries one integer action id under the powercraft:saitama_action
 * type.
 */
package com.alverex.powercraft;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SaitamaActionPayload(int actionId) implements CustomPacketPayload {
    public static final Type<SaitamaActionPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "saitama_action"));

    /**
     * Encoding writes the id as a 4-byte int, and decoding reads one back through the buffer
     * constructor, so both sides must keep this single-field layout.
     */
    public static final StreamCodec<FriendlyByteBuf, SaitamaActionPayload> STREAM_CODEC = CustomPacketPayload.codec(
            SaitamaActionPayload::write,
            SaitamaActionPayload::new
    );

    public SaitamaActionPayload(FriendlyByteBuf buf) {
        this(buf.readInt());
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeInt(actionId);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
