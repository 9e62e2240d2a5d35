/*
 * Network message carrying one player's full Rimuru state, keyed by the player's UUID so receivers
 * can mirror it. The buffer constructor and write must handle the fields in the same order and
 * with the same types, because the byte stream carries no field names.
 */
package com.alverex.powercraft;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record RimuruSyncPayload(UUID playerUUID, boolean active, boolean sageActive, int gluttonyCooldown, int blackFlameCooldown, int megiddoCooldown, String currentForm, String unlockedForms) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<RimuruSyncPayload> TYPE = new CustomPacketPayload.Type<>(
            ResourceLocation.fromNamespaceAndPath("powercraft", "rimuru_sync")
    );

    /**
     * Wraps write and the buffer constructor into the codec the networking layer uses for TYPE.
     */
    public static final StreamCodec<FriendlyByteBuf, RimuruSyncPayload> STREAM_CODEC = CustomPacketPayload.codec(
            (payload, buffer) -> payload.write(buffer),
            buffer -> new RimuruSyncPayload(buffer)
    );

    public RimuruSyncPayload(FriendlyByteBuf buffer) {
        this(
                buffer.readUUID(),
                buffer.readBoolean(),
                buffer.readBoolean(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readInt(),
                buffer.readUtf(),
                buffer.readUtf()
        );
    }

    public void write(FriendlyByteBuf buffer) {
        buffer.writeUUID(playerUUID);
        buffer.writeBoolean(active);
        buffer.writeBoolean(sageActive);
        buffer.writeInt(gluttonyCooldown);
        buffer.writeInt(blackFlameCooldown);
        buffer.writeInt(megiddoCooldown);
        // Null strings are sent as the same defaults RimuruData uses, so the reader always gets a
        // string back.
        buffer.writeUtf(currentForm != null ? currentForm : "human");
        buffer.writeUtf(unlockedForms != null ? unlockedForms : "human,slime");
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
