/*
 * Network message carrying one player's Escanor on/off state, power and charging progress from the
 * server to clients. STREAM_CODEC writes the fields in the order they are listed, so both sides
 * read them back in that same order.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record EscanorSyncPayload(UUID playerUuid, boolean active, float power, boolean charging, int chargeTicks) implements CustomPacketPayload {
    public static final Type<EscanorSyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "escanor_sync"));

    /**
     * The UUID travels as UTF-8 text and is parsed with UUID.fromString, which throws on malformed
     * input. chargeTicks uses a variable-length int, so small tick counts take fewer bytes.
     */
    public static final StreamCodec<ByteBuf, EscanorSyncPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, payload -> payload.playerUuid().toString(),
            ByteBufCodecs.BOOL, EscanorSyncPayload::active,
            ByteBufCodecs.FLOAT, EscanorSyncPayload::power,
            ByteBufCodecs.BOOL, EscanorSyncPayload::charging,
            ByteBufCodecs.VAR_INT, EscanorSyncPayload::chargeTicks,
            (uuidStr, active, power, charging, chargeTicks) -> new EscanorSyncPayload(UUID.fromString(uuidStr), active, power, charging, chargeTicks)
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
