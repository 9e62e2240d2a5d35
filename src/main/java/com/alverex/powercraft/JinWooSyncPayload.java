/*
 * Carries one player's ability flags, two strings and six cooldown counters as a custom network
 * payload. STREAM_CODEC decodes through the buffer constructor and encodes through write, so both
 * must handle the thirteen fields in the same order and with the same types. TYPE gives the
 * payload its powercraft:jinwoo_sync id.
 */
package com.alverex.powercraft;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record JinWooSyncPayload(
        UUID playerUuid,
        boolean active,
        int shadowSoldierCount,
        boolean stealthActive,
        boolean daggerStored,
        String lastKilledEntityType,
        String shadowArmyCounts,
        int ariseCooldown,
        int exchangeCooldown,
        int dominatorCooldown,
        int domainCooldown,
        int stealthCooldown,
        int storeCooldown) implements CustomPacketPayload {

    public static final Type<JinWooSyncPayload> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "jinwoo_sync"));
    /**
     * Reading and writing both go through the two members below, so adding a field means changing
     * both together.
     */
    public static final StreamCodec<FriendlyByteBuf, JinWooSyncPayload> STREAM_CODEC = CustomPacketPayload.codec((payload, buf) -> payload.write(buf), JinWooSyncPayload::new);

    public JinWooSyncPayload(FriendlyByteBuf buf) {
        // Reads in component order: UUID, a flag, an int, two flags, two strings, then the six
        // cooldown ints.
        this(buf.readUUID(), buf.readBoolean(), buf.readInt(), buf.readBoolean(),
                buf.readBoolean(), buf.readUtf(), buf.readUtf(),
                buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt(), buf.readInt());
    }

    public void write(FriendlyByteBuf buf) {
        // Each write must mirror the read order in the constructor above, or the fields after a
        // mismatch are decoded wrongly.
        buf.writeUUID(this.playerUuid);
        buf.writeBoolean(this.active);
        buf.writeInt(this.shadowSoldierCount);
        buf.writeBoolean(this.stealthActive);
        buf.writeBoolean(this.daggerStored);
        buf.writeUtf(this.lastKilledEntityType);
        buf.writeUtf(this.shadowArmyCounts);
        buf.writeInt(this.ariseCooldown);
        buf.writeInt(this.exchangeCooldown);
        buf.writeInt(this.dominatorCooldown);
        buf.writeInt(this.domainCooldown);
        buf.writeInt(this.stealthCooldown);
        buf.writeInt(this.storeCooldown);
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
