/*
 * Client-to-server signal on the powercraft:shoot_cruel_sun channel that carries no data, so only
 * the packet's arrival counts.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerboundShootCruelSunPayload() implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ServerboundShootCruelSunPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "shoot_cruel_sun"));

    /**
     * The unit codec writes nothing and decodes to this single shared instance, which is fine
     * because the record has no state.
     */
    public static final StreamCodec<ByteBuf, ServerboundShootCruelSunPayload> STREAM_CODEC = StreamCodec.unit(new ServerboundShootCruelSunPayload());

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
