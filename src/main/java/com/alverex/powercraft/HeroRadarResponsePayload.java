/*
 * Server-to-client radar answer, identified by "powercraft:hero_radar_response". It carries
 * whether a hero was found, its block coordinates, the whole-block distance, a direction label and
 * a display name. When found is false, the server fills the numbers with 0 and the direction with
 * "".
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record HeroRadarResponsePayload(
        boolean found,
        int targetX,
        int targetY,
        int targetZ,
        int distance,
        String direction,
        String heroName
) implements CustomPacketPayload {
    public static final Type<HeroRadarResponsePayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("powercraft", "hero_radar_response"));

    /**
     * The encoder and decoder must list the fields in the same order. Java evaluates constructor
     * arguments left to right, so each decode call reads the next field written above.
     */
    public static final StreamCodec<ByteBuf, HeroRadarResponsePayload> STREAM_CODEC =
            StreamCodec.of(
                    (buf, payload) -> {
                        ByteBufCodecs.BOOL.encode(buf, payload.found());
                        // VAR_INT writes small non-negative values in fewer bytes; a negative
                        // coordinate always takes the full five bytes.
                        ByteBufCodecs.VAR_INT.encode(buf, payload.targetX());
                        ByteBufCodecs.VAR_INT.encode(buf, payload.targetY());
                        ByteBufCodecs.VAR_INT.encode(buf, payload.targetZ());
                        ByteBufCodecs.VAR_INT.encode(buf, payload.distance());
                        ByteBufCodecs.STRING_UTF8.encode(buf, payload.direction());
                        ByteBufCodecs.STRING_UTF8.encode(buf, payload.heroName());
                    },
                    buf -> new HeroRadarResponsePayload(
                            ByteBufCodecs.BOOL.decode(buf),
                            ByteBufCodecs.VAR_INT.decode(buf),
                            ByteBufCodecs.VAR_INT.decode(buf),
                            ByteBufCodecs.VAR_INT.decode(buf),
                            ByteBufCodecs.VAR_INT.decode(buf),
                            ByteBufCodecs.STRING_UTF8.decode(buf),
                            ByteBufCodecs.STRING_UTF8.decode(buf)
                    )
            );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
