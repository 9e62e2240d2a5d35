/*
 * Carries one player's full Sukuna state from server to clients: the player id, three on/off
 * flags, the finger count, rampage ticks and five cooldowns. A hand-written stream codec writes
 * these fields to a Netty buffer and reads them back. type() returns the fixed identifier under
 * which the payload is known.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SukunaSyncPayload(
    UUID playerUuid,
    boolean active,
    boolean domainActive,
    boolean mahoragaActive,
    int fingerCount,
    int rampageTicks,
    int rampageCooldown,
    int cleaveCooldown,
    int fugaCooldown,
    int worldSlashCooldown,
    int shrineCooldown
) implements CustomPacketPayload {

    public static final Type<SukunaSyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "sukuna_sync"));

    /**
     * Decode must read fields in exactly the order encode writes them. Adding, removing or
     * reordering a field on one side only shifts every later read and corrupts the rest of the
     * packet.
     */
    public static final StreamCodec<ByteBuf, SukunaSyncPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public SukunaSyncPayload decode(ByteBuf buf) {
            // The id travels as its 36-character text form. UUID.fromString throws
            // IllegalArgumentException if the string is not a valid UUID.
            String uuidStr = ByteBufCodecs.STRING_UTF8.decode(buf);
            boolean active = ByteBufCodecs.BOOL.decode(buf);
            boolean domainActive = ByteBufCodecs.BOOL.decode(buf);
            boolean mahoragaActive = ByteBufCodecs.BOOL.decode(buf);
            // VAR_INT uses one byte per seven bits of value, so a finger count of 20 takes one
            // byte while a cooldown of 200 needs two; a negative int takes five bytes.
            int fingerCount = ByteBufCodecs.VAR_INT.decode(buf);
            int rampageTicks = ByteBufCodecs.VAR_INT.decode(buf);
            int rampageCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int cleaveCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int fugaCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int worldSlashCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int shrineCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            return new SukunaSyncPayload(UUID.fromString(uuidStr), active, domainActive, mahoragaActive, fingerCount, rampageTicks, rampageCooldown, cleaveCooldown, fugaCooldown, worldSlashCooldown, shrineCooldown);
        }

        @Override
        public void encode(ByteBuf buf, SukunaSyncPayload payload) {
            ByteBufCodecs.STRING_UTF8.encode(buf, payload.playerUuid.toString());
            ByteBufCodecs.BOOL.encode(buf, payload.active);
            ByteBufCodecs.BOOL.encode(buf, payload.domainActive);
            ByteBufCodecs.BOOL.encode(buf, payload.mahoragaActive);
            ByteBufCodecs.VAR_INT.encode(buf, payload.fingerCount);
            ByteBufCodecs.VAR_INT.encode(buf, payload.rampageTicks);
            ByteBufCodecs.VAR_INT.encode(buf, payload.rampageCooldown);
            ByteBufCodecs.VAR_INT.encode(buf, payload.cleaveCooldown);
            ByteBufCodecs.VAR_INT.encode(buf, payload.fugaCooldown);
            ByteBufCodecs.VAR_INT.encode(buf, payload.worldSlashCooldown);
            ByteBufCodecs.VAR_INT.encode(buf, payload.shrineCooldown);
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Returning the shared constant lets the network layer match this payload to its
        // identifier and codec.
        return TYPE;
    }
}
