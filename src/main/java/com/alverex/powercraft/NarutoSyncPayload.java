/*
 * A network message that carries a snapshot of one player's power state, keyed by that player's
 * UUID, so the receiving side can mirror it. The hand-written STREAM_CODEC writes and reads the
 * fields in one fixed order, and TYPE identifies the payload as powercraft:naruto_sync. It carries
 * NarutoData's sixteen persisted fields plus the chargingChakra flag; the other transient counters
 * are not sent.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record NarutoSyncPayload(
    UUID playerUuid, boolean active, int form, int chakra,
    int rasenganCooldown, int cloneCooldown, int armSlamCooldown,
    int bijuuBombCooldown, int substitutionCooldown, int transformCooldown,
    boolean rasenganActive, int rasenganActiveTicks,
    boolean bijuuBombCharging, int bijuuBombChargeTicks,
    boolean kuramaAvatarActive, int kuramaAvatarTicks, int kuramaAvatarCooldown,
    boolean chargingChakra
) implements CustomPacketPayload {

    /**
     * Both sides must register the payload under this same id for it to be routed.
     */
    public static final Type<NarutoSyncPayload> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("powercraft", "naruto_sync"));

    /**
     * decode must read in exactly the order encode writes. Nothing in the stream labels the
     * values, so swapping two entries would misalign every field after them.
     */
    public static final StreamCodec<ByteBuf, NarutoSyncPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public NarutoSyncPayload decode(ByteBuf buf) {
            // The UUID travels in its text form; UUID.fromString throws IllegalArgumentException
            // if the string is not a valid UUID, which stops decoding of the message.
            String uuidStr = ByteBufCodecs.STRING_UTF8.decode(buf);
            boolean active = ByteBufCodecs.BOOL.decode(buf);
            // VAR_INT uses fewer bytes for small non-negative numbers such as chakra up to 100 or
            // short cooldowns; a negative value takes the full five bytes.
            int form = ByteBufCodecs.VAR_INT.decode(buf);
            int chakra = ByteBufCodecs.VAR_INT.decode(buf);
            int rasengan = ByteBufCodecs.VAR_INT.decode(buf);
            int clone = ByteBufCodecs.VAR_INT.decode(buf);
            int armSlam = ByteBufCodecs.VAR_INT.decode(buf);
            int bijuuBomb = ByteBufCodecs.VAR_INT.decode(buf);
            int substitution = ByteBufCodecs.VAR_INT.decode(buf);
            int transform = ByteBufCodecs.VAR_INT.decode(buf);
            boolean rasenganActive = ByteBufCodecs.BOOL.decode(buf);
            int rasenganActiveTicks = ByteBufCodecs.VAR_INT.decode(buf);
            boolean bijuuBombCharging = ByteBufCodecs.BOOL.decode(buf);
            int bijuuBombChargeTicks = ByteBufCodecs.VAR_INT.decode(buf);
            boolean kuramaAvatarActive = ByteBufCodecs.BOOL.decode(buf);
            int kuramaAvatarTicks = ByteBufCodecs.VAR_INT.decode(buf);
            int kuramaAvatarCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            // This is the last field read, matching the last one written by encode.
            boolean chargingChakra = ByteBufCodecs.BOOL.decode(buf);
            return new NarutoSyncPayload(UUID.fromString(uuidStr), active, form, chakra,
                rasengan, clone, armSlam, bijuuBomb, substitution, transform,
                rasenganActive, rasenganActiveTicks,
                bijuuBombCharging, bijuuBombChargeTicks,
                kuramaAvatarActive, kuramaAvatarTicks, kuramaAvatarCooldown,
                chargingChakra);
        }
        @Override
        public void encode(ByteBuf buf, NarutoSyncPayload payload) {
            // The text form of a UUID is 36 characters, and STRING_UTF8 writes a VarInt length
            // prefix before it.
            ByteBufCodecs.STRING_UTF8.encode(buf, payload.playerUuid().toString());
            ByteBufCodecs.BOOL.encode(buf, payload.active());
            ByteBufCodecs.VAR_INT.encode(buf, payload.form());
            ByteBufCodecs.VAR_INT.encode(buf, payload.chakra());
            ByteBufCodecs.VAR_INT.encode(buf, payload.rasenganCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.cloneCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.armSlamCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.bijuuBombCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.substitutionCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.transformCooldown());
            ByteBufCodecs.BOOL.encode(buf, payload.rasenganActive());
            ByteBufCodecs.VAR_INT.encode(buf, payload.rasenganActiveTicks());
            ByteBufCodecs.BOOL.encode(buf, payload.bijuuBombCharging());
            ByteBufCodecs.VAR_INT.encode(buf, payload.bijuuBombChargeTicks());
            ByteBufCodecs.BOOL.encode(buf, payload.kuramaAvatarActive());
            ByteBufCodecs.VAR_INT.encode(buf, payload.kuramaAvatarTicks());
            ByteBufCodecs.VAR_INT.encode(buf, payload.kuramaAvatarCooldown());
            ByteBufCodecs.BOOL.encode(buf, payload.chargingChakra());
        }
    };

    /**
     * Returns the shared TYPE so the networking layer can look up this payload's id.
     */
    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }
}
