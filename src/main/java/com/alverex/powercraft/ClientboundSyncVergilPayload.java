/*
 * Carries one VergilData snapshot as a custom network payload identified by
 * powercraft:sync_vergil. The codec adds no fields of its own: decode and encode hand the buffer
 * straight to VergilData.STREAM_CODEC, so the wire format is exactly VergilData's encoding. type()
 * returns TYPE so the networking layer can match the payload to its registration.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Server -> Client packet to sync Vergil Darkness System data.
 */
public record ClientboundSyncVergilPayload(VergilData data) implements CustomPacketPayload {

    public static final Type<ClientboundSyncVergilPayload> TYPE =
            new Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "sync_vergil"));

    public static final StreamCodec<ByteBuf, ClientboundSyncVergilPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public ClientboundSyncVergilPayload decode(ByteBuf buf) {
            return new ClientboundSyncVergilPayload(VergilData.STREAM_CODEC.decode(buf));
        }

        @Override
        public void encode(ByteBuf buf, ClientboundSyncVergilPayload payload) {
            VergilData.STREAM_CODEC.encode(buf, payload.data());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
