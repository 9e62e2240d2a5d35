/*
 * Carries one player's Gojo state to clients: whether the power and Infinity are on, plus four
 * cooldown counts. The stream codec writes and reads the fields in one fixed order, and the type
 * id registers it as a custom payload.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record GojoSyncPayload(
        UUID playerUuid, boolean active, boolean infinityActive,
        int blueCooldown, int redCooldown, int purpleCooldown, int domainCooldown)
        implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<GojoSyncPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "gojo_sync"));

    public static final StreamCodec<ByteBuf, GojoSyncPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public GojoSyncPayload decode(ByteBuf buf) {
            // Reads must mirror encode field for field; swapping any two lines would read the
            // wrong values from the buffer.
            String uuidStr = ByteBufCodecs.STRING_UTF8.decode(buf);
            boolean active = ByteBufCodecs.BOOL.decode(buf);
            boolean infinityActive = ByteBufCodecs.BOOL.decode(buf);
            int blueCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int redCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int purpleCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int domainCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            // UUID.fromString throws IllegalArgumentException if the text is not a valid UUID,
            // which fails the decode.
            return new GojoSyncPayload(UUID.fromString(uuidStr), active, infinityActive,
                    blueCooldown, redCooldown, purpleCooldown, domainCooldown);
        }

        @Override
        public void encode(ByteBuf buf, GojoSyncPayload payload) {
            // The UUID goes as its 36-character text form with a length prefix, about 37 bytes.
            ByteBufCodecs.STRING_UTF8.encode(buf, payload.playerUuid().toString());
            ByteBufCodecs.BOOL.encode(buf, payload.active());
            ByteBufCodecs.BOOL.encode(buf, payload.infinityActive());
            // VAR_INT uses fewer bytes for small values: a cooldown of 100 takes one byte, 200
            // takes two, and a negative value takes five.
            ByteBufCodecs.VAR_INT.encode(buf, payload.blueCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.redCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.purpleCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.domainCooldown());
        }
    };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
