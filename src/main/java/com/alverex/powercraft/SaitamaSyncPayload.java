/*
 * Network message carrying one player's Saitama state: the player UUID, the active and
 * serious-mode flags, and the three ability cooldowns in ticks. The same record is used both by
 * action handling and by the periodic tick sync. It is encoded field by field in a fixed order.
 */
package com.alverex.powercraft;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record SaitamaSyncPayload(
        UUID playerUuid,
        boolean active,
        boolean seriousMode,
        int consecutiveCooldown,
        int seriousPunchCooldown,
        int tableFlipCooldown
) implements CustomPacketPayload {

    /**
     * The namespaced id "powercraft:saitama_sync" tells this payload apart from others on the
     * wire.
     */
    public static final Type<SaitamaSyncPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("powercraft", "saitama_sync")
    );

    /**
     * The codec passes encoding to write and decoding to the buffer constructor, so those two
     * define the wire format.
     */
    public static final StreamCodec<FriendlyByteBuf, SaitamaSyncPayload> STREAM_CODEC = CustomPacketPayload.codec(
            (SaitamaSyncPayload payload, FriendlyByteBuf buf) -> payload.write(buf),
            (FriendlyByteBuf buf) -> new SaitamaSyncPayload(buf)
    );

    /**
     * Reads fields in exactly the order write emits them. Reordering either side without the other
     * corrupts every later field.
     */
    public SaitamaSyncPayload(FriendlyByteBuf buf) {
        this(
                buf.readUUID(),
                buf.readBoolean(),
                buf.readBoolean(),
                buf.readInt(),
                buf.readInt(),
                buf.readInt()
        );
    }

    public void write(FriendlyByteBuf buf) {
        buf.writeUUID(playerUuid);
        buf.writeBoolean(active);
        buf.writeBoolean(seriousMode);
        // Cooldowns are written as fixed 4-byte ints.
        buf.writeInt(consecutiveCooldown);
        buf.writeInt(seriousPunchCooldown);
        buf.writeInt(tableFlipCooldown);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
