/*
 * Client-to-server request naming one hero, identified by the "powercraft:hero_radar_request"
 * type. The codec writes the heroId as a UTF-8 string and rebuilds the record from that single
 * field. HeroRadarServerHandler.handleRequest consumes it.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record HeroRadarRequestPayload(String heroId) implements CustomPacketPayload {
    public static final Type<HeroRadarRequestPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("powercraft", "hero_radar_request"));

    public static final StreamCodec<ByteBuf, HeroRadarRequestPayload> STREAM_CODEC =
            StreamCodec.composite(
                    ByteBufCodecs.STRING_UTF8, HeroRadarRequestPayload::heroId,
                    HeroRadarRequestPayload::new
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
