/*
 * Carries a snapshot of one player's ability state to clients. The record holds the player's UUID,
 * active flag, gear, six cooldowns, animation type and ticks, the latch flag and the anchor
 * coordinates. STREAM_CODEC turns it to and from bytes, and type() identifies it by TYPE.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record LuffySyncPayload(UUID playerUuid, boolean active, int gear, int pistolCooldown, int gatlingCooldown, int rocketCooldown, int redHawkCooldown, int hakiCooldown, int gearToggleCooldown, int animType, int animTicks, boolean rocketLatched, double anchorX, double anchorY, double anchorZ) implements CustomPacketPayload {
    /**
     * Type id returned by type(), built from the powercraft namespace and the luffy_sync path.
     */
    public static final CustomPacketPayload.Type<LuffySyncPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "luffy_sync"));

    /**
     * Hand-written codec that sends the UUID as a UTF-8 string, booleans as flags, integers as
     * VarInts and the anchor as full doubles. Decode must read fields in exactly the order encode
     * writes them, because the buffer carries no field tags.
     */
    public static final StreamCodec<ByteBuf, LuffySyncPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public LuffySyncPayload decode(ByteBuf buf) {
            // UUID.fromString throws IllegalArgumentException on a malformed string, so a corrupt
            // buffer fails decoding instead of yielding a payload.
            String uuidStr = ByteBufCodecs.STRING_UTF8.decode(buf);
            boolean active = ByteBufCodecs.BOOL.decode(buf);
            int gear = ByteBufCodecs.VAR_INT.decode(buf);
            int pistolCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int gatlingCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int rocketCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int redHawkCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int hakiCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int gearToggleCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int animType = ByteBufCodecs.VAR_INT.decode(buf);
            int animTicks = ByteBufCodecs.VAR_INT.decode(buf);
            boolean rocketLatched = ByteBufCodecs.BOOL.decode(buf);
            double anchorX = ByteBufCodecs.DOUBLE.decode(buf);
            double anchorY = ByteBufCodecs.DOUBLE.decode(buf);
            double anchorZ = ByteBufCodecs.DOUBLE.decode(buf);
            // The constructor arguments follow the record's component order, which matches the
            // read order above.
            return new LuffySyncPayload(UUID.fromString(uuidStr), active, gear, pistolCooldown, gatlingCooldown, rocketCooldown, redHawkCooldown, hakiCooldown, gearToggleCooldown, animType, animTicks, rocketLatched, anchorX, anchorY, anchorZ);
        }

        @Override
        public void encode(ByteBuf buf, LuffySyncPayload payload) {
            ByteBufCodecs.STRING_UTF8.encode(buf, payload.playerUuid().toString());
            ByteBufCodecs.BOOL.encode(buf, payload.active());
            // VarInt keeps small cooldown and tick values to one byte each, while a negative value
            // would take five.
            ByteBufCodecs.VAR_INT.encode(buf, payload.gear());
            ByteBufCodecs.VAR_INT.encode(buf, payload.pistolCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.gatlingCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.rocketCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.redHawkCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.hakiCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.gearToggleCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.animType());
            ByteBufCodecs.VAR_INT.encode(buf, payload.animTicks());
            ByteBufCodecs.BOOL.encode(buf, payload.rocketLatched());
            ByteBufCodecs.DOUBLE.encode(buf, payload.anchorX());
            ByteBufCodecs.DOUBLE.encode(buf, payload.anchorY());
            ByteBufCodecs.DOUBLE.encode(buf, payload.anchorZ());
        }
    };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
