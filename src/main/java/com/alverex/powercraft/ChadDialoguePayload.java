/*
 * Carries a dialogue message key and a speaker name from one side of the network to the other,
 * identified by the powercraft:chad_dialogue type.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ChadDialoguePayload(String messageKey, String speakerName) implements CustomPacketPayload {
    public static final Type<ChadDialoguePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "chad_dialogue"));

    /**
     * Both fields are UTF-8 strings. The order listed here is the order on the wire, and the
     * constructor receives the fields in that same order.
     */
    public static final StreamCodec<ByteBuf, ChadDialoguePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, ChadDialoguePayload::messageKey,
            ByteBufCodecs.STRING_UTF8, ChadDialoguePayload::speakerName,
            ChadDialoguePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
