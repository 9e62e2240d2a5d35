/*
 * Packs one player's symbiote state into a network payload. The hand-written codec writes the UUID
 * as a string, then the flags, energy, cooldowns and bond values. decode reads them back in
 * exactly the same order, so adding, removing or reordering a field means changing both methods
 * together, or every later field is misread.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Comprehensive Venom sync payload carrying a player's full Venom state.
 */
public record VenomSyncPayload(
        UUID playerUuid,
        // Core state
        boolean active,
        boolean venomMode,
        float energy,
        // Tool morph
        boolean toolMorph,
        int toolMorphCooldown,
        // Combat cooldowns (ticks)
        int grappleCooldown,
        int smashCooldown,
        int pounceCooldown,
        int roarCooldown,
        int ultimateCooldown,
        int fatigueTicks,
        int autonomousShieldCooldown,
        // Bond
        int bondStage,
        int bondPoints
) implements CustomPacketPayload {

    /**
     * The identifier powercraft:venom_sync lets the networking layer match this payload to its
     * codec.
     */
    public static final Type<VenomSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("powercraft", "venom_sync"));

    public static final StreamCodec<ByteBuf, VenomSyncPayload> STREAM_CODEC = new StreamCodec<>() {
        @Override
        public VenomSyncPayload decode(ByteBuf buf) {
            // The UUID travels as text and is parsed with UUID.fromString, which throws
            // IllegalArgumentException on malformed text and so fails the whole decode.
            String uuidStr = ByteBufCodecs.STRING_UTF8.decode(buf);
            boolean active = ByteBufCodecs.BOOL.decode(buf);
            boolean venomMode = ByteBufCodecs.BOOL.decode(buf);
            float energy = ByteBufCodecs.FLOAT.decode(buf);
            boolean toolMorph = ByteBufCodecs.BOOL.decode(buf);
            // VAR_INT spends fewer bytes on small non-negative values; a negative cooldown still
            // round-trips but takes five bytes.
            int toolMorphCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int grappleCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int smashCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int pounceCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int roarCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int ultimateCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int fatigueTicks = ByteBufCodecs.VAR_INT.decode(buf);
            int autonomousShieldCooldown = ByteBufCodecs.VAR_INT.decode(buf);
            int bondStage = ByteBufCodecs.VAR_INT.decode(buf);
            int bondPoints = ByteBufCodecs.VAR_INT.decode(buf);

            // The arguments follow the record's component order, which here matches the wire order
            // field for field.
            return new VenomSyncPayload(UUID.fromString(uuidStr), active, venomMode, energy,
                    toolMorph, toolMorphCooldown, grappleCooldown, smashCooldown, pounceCooldown, roarCooldown, ultimateCooldown, fatigueTicks,
                    autonomousShieldCooldown, bondStage, bondPoints);
        }

        @Override
        public void encode(ByteBuf buf, VenomSyncPayload payload) {
            // This mirrors decode: the same sequence, with the same codec for each field.
            ByteBufCodecs.STRING_UTF8.encode(buf, payload.playerUuid().toString());
            ByteBufCodecs.BOOL.encode(buf, payload.active());
            ByteBufCodecs.BOOL.encode(buf, payload.venomMode());
            ByteBufCodecs.FLOAT.encode(buf, payload.energy());
            ByteBufCodecs.BOOL.encode(buf, payload.toolMorph());
            ByteBufCodecs.VAR_INT.encode(buf, payload.toolMorphCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.grappleCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.smashCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.pounceCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.roarCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.ultimateCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.fatigueTicks());
            ByteBufCodecs.VAR_INT.encode(buf, payload.autonomousShieldCooldown());
            ByteBufCodecs.VAR_INT.encode(buf, payload.bondStage());
            ByteBufCodecs.VAR_INT.encode(buf, payload.bondPoints());
        }
    };

    @Override
    public Type<? extends CustomPacketPayload> type() {
        // Every instance returns the one shared TYPE, so all of them report the same id.
        return TYPE;
    }

}
