/*
 * Carries one player's blade state from server to client: whether the blade is active, three flags
 * and three cooldown values. The codec writes the UUID as a string, the four flags as booleans and
 * the cooldowns as var-ints, and the decoder must read them back in exactly that order. The
 * shorter constructors fill the missing cooldowns with 0.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import java.util.UUID;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * The UUID names the player this state belongs to, so a receiver can apply it to a player other
 * than itself.
 */
public record IsmailsBladeSyncPayload(UUID playerUUID, boolean active, boolean passiveBuffsActive, boolean truthSightActive, boolean awakenedForm, int judgmentCooldown, int domainCooldown, int eyeCooldown) implements CustomPacketPayload {
    /**
     * Sender and receiver match the payload by this id, so both sides must use the same namespace
     * and path.
     */
    public static final CustomPacketPayload.Type<IsmailsBladeSyncPayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "ismails_blade_sync"));

    public static final StreamCodec<ByteBuf, IsmailsBladeSyncPayload> STREAM_CODEC = StreamCodec.of(
            (buffer, payload) -> {
                // The UUID travels as its text form and is parsed back with UUID.fromString, so a
                // malformed string fails decoding.
                ByteBufCodecs.STRING_UTF8.encode(buffer, payload.playerUUID.toString());
                ByteBufCodecs.BOOL.encode(buffer, payload.active);
                ByteBufCodecs.BOOL.encode(buffer, payload.passiveBuffsActive);
                ByteBufCodecs.BOOL.encode(buffer, payload.truthSightActive);
                ByteBufCodecs.BOOL.encode(buffer, payload.awakenedForm);
                ByteBufCodecs.VAR_INT.encode(buffer, payload.judgmentCooldown);
                ByteBufCodecs.VAR_INT.encode(buffer, payload.domainCooldown);
                ByteBufCodecs.VAR_INT.encode(buffer, payload.eyeCooldown);
            },
            buffer -> new IsmailsBladeSyncPayload(
                    UUID.fromString(ByteBufCodecs.STRING_UTF8.decode(buffer)),
                    ByteBufCodecs.BOOL.decode(buffer),
                    ByteBufCodecs.BOOL.decode(buffer),
                    ByteBufCodecs.BOOL.decode(buffer),
                    ByteBufCodecs.BOOL.decode(buffer),
                    ByteBufCodecs.VAR_INT.decode(buffer),
                    ByteBufCodecs.VAR_INT.decode(buffer),
                    ByteBufCodecs.VAR_INT.decode(buffer)
            )
    );

    /**
     * Used when no cooldowns are known; all three go out as 0.
     */
    public IsmailsBladeSyncPayload(UUID playerUUID, boolean active, boolean passiveBuffsActive, boolean truthSightActive, boolean awakenedForm) {
        this(playerUUID, active, passiveBuffsActive, truthSightActive, awakenedForm, 0, 0, 0);
    }

    /**
     * Used by the item's activation path; the domain and eye cooldowns go out as 0.
     */
    public IsmailsBladeSyncPayload(UUID playerUUID, boolean active, boolean passiveBuffsActive, boolean truthSightActive, boolean awakenedForm, int judgmentCooldown) {
        this(playerUUID, active, passiveBuffsActive, truthSightActive, awakenedForm, judgmentCooldown, 0, 0);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
