/*
 * Network payload that carries a snapshot of one player's Goku state: on/off, form, ki, five
 * ability cooldowns and charge or channel progress. The hand-written stream codec writes and reads
 * the fields in one fixed order with no tags. Adding, removing or reordering a field on only one
 * side shifts every later read. TYPE supplies the channel id that the payload reports through
 * type().
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GokuSyncPayload(
        UUID playerUuid,
        boolean active,
        int form,
        boolean renderHair,
        int ki,
        int transformCooldown,
        int kamehamehaCooldown,
        int instantTransmissionCooldown,
        int dragonFistCooldown,
        int spiritBombCooldown,
        boolean chargingSpiritBomb,
        int spiritBombChargeTicks,
        boolean chargingKi,
        boolean channelingKamehameha,
        int kamehamehaChannelTicks
) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<GokuSyncPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "goku_sync"));

    /**
     * Booleans take one byte each. VAR_INT uses fewer bytes for small non-negative ints but five
     * bytes for any negative value.
     */
    public static final StreamCodec<ByteBuf, GokuSyncPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public GokuSyncPayload decode(ByteBuf buf) {
            // Java evaluates constructor arguments left to right, so these decode calls consume
            // the buffer in record-component order, matching encode.
            return new GokuSyncPayload(
                    UUID.fromString(ByteBufCodecs.STRING_UTF8.decode(buf)),
                    ByteBufCodecs.BOOL.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.BOOL.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.BOOL.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf),
                    ByteBufCodecs.BOOL.decode(buf),
                    ByteBufCodecs.BOOL.decode(buf),
                    ByteBufCodecs.VAR_INT.decode(buf)
            );
        }

        @Override
        public void encode(ByteBuf buf, GokuSyncPayload payload) {
            // The UUID travels as its 36-character text form with a length prefix, not as two
            // longs.
            ByteBufCodecs.STRING_UTF8.encode(buf, payload.playerUuid().toString());
            ByteBufCodecs.BOOL.encode(buf, payload.active());
            ByteBufCodecs.VAR_INT.encode(buf, payload.form());
            ByteBufCodecs.BOOL.encode(buf, payload.renderHair());
            ByteBufCodecs.VAR_INT.encode(buf, payload.ki());
            ByteBufCodecs.VAR_INT.encode(buf, payload.transformCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.kamehamehaCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.instantTransmissionCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.dragonFistCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.spiritBombCooldown());
            ByteBufCodecs.BOOL.encode(buf, payload.chargingSpiritBomb());
            ByteBufCodecs.VAR_INT.encode(buf, payload.spiritBombChargeTicks());
            ByteBufCodecs.BOOL.encode(buf, payload.chargingKi());
            ByteBufCodecs.BOOL.encode(buf, payload.channelingKamehameha());
            ByteBufCodecs.VAR_INT.encode(buf, payload.kamehamehaChannelTicks());
        }
    };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
