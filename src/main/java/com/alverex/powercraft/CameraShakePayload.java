package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Tells one client to shake its camera for a number of ticks; intensity is the largest angle
 * offset in degrees at the start of the shake.
 */
public record CameraShakePayload(int ticks, float intensity) implements CustomPacketPayload {
    public static final Type<CameraShakePayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "camera_shake"));

    /**
     * Field order here is the wire order, and both sides decode with this codec. Ticks as a VarInt
     * take one byte for 0 to 127.
     */
    public static final StreamCodec<ByteBuf, CameraShakePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, CameraShakePayload::ticks,
            ByteBufCodecs.FLOAT, CameraShakePayload::intensity,
            CameraShakePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
