/*
 * Network snapshot of one player's TurboData, tagged with that player's UUID, which the server
 * sends to clients. STREAM_CODEC writes the UUID as text, then the booleans, then the ints as
 * VarInts, in a fixed order that decode reads back the same way. TYPE ties the payload to the id
 * powercraft:turbo_sync.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * The components follow TurboData's field order, with the UUID added in front.
 */
public record TurboSyncPayload(UUID playerUuid, boolean active, int coexistenceDays, boolean pactFormed, int speedLevel, int dashCooldown, int clawCooldown, int roarCooldown) implements CustomPacketPayload {

    public static final Type<TurboSyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "turbo_sync"));

    public static final StreamCodec<ByteBuf, TurboSyncPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public TurboSyncPayload decode(ByteBuf buf) {
            // Decoding must read fields in exactly the order encode writes them, so a new field
            // has to go into both methods at the same position. UUID.fromString throws
            // IllegalArgumentException on malformed text.
            String uuidStr = ByteBufCodecs.STRING_UTF8.decode(buf);
            boolean active = ByteBufCodecs.BOOL.decode(buf);
            // A VarInt stores small non-negative values in few bytes, so a roar cooldown of 600
            // takes 2 bytes, but any negative value takes 5.
            int coexistenceDays = ByteBufCodecs.VAR_INT.decode(buf);
            boolean pactFormed = ByteBufCodecs.BOOL.decode(buf);
            int speedLevel = ByteBufCodecs.VAR_INT.decode(buf);
            int dashCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int clawCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int roarCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            return new TurboSyncPayload(UUID.fromString(uuidStr), active, coexistenceDays, pactFormed, speedLevel, dashCooldown, clawCooldown, roarCooldown);
        }

        @Override
        public void encode(ByteBuf buf, TurboSyncPayload payload) {
            ByteBufCodecs.STRING_UTF8.encode(buf, payload.playerUuid().toString());
            ByteBufCodecs.BOOL.encode(buf, payload.active());
            ByteBufCodecs.VAR_INT.encode(buf, payload.coexistenceDays());
            ByteBufCodecs.BOOL.encode(buf, payload.pactFormed());
            ByteBufCodecs.VAR_INT.encode(buf, payload.speedLevel());
            ByteBufCodecs.VAR_INT.encode(buf, payload.dashCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.clawCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.roarCooldown());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returning the shared TYPE constant is how the network layer matches this payload with
        // the powercraft:turbo_sync id.
        return TYPE;
    }
}
