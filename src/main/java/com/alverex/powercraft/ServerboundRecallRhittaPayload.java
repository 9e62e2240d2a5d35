/*
 * Client-to-server signal on the powercraft:recall_rhitta channel that carries no data, so only
 * the packet's arrival matters.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerboundRecallRhittaPayload() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ServerboundRecallRhittaPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "recall_rhitta"));

    /**
     * StreamCodec.unit writes no bytes and hands back this one shared instance on every decode,
     * which works because the record has no fields.
     */
    public static final StreamCodec<ByteBuf, ServerboundRecallRhittaPayload> STREAM_CODEC = StreamCodec.unit(new ServerboundRecallRhittaPayload());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
