/*
 * Network payload carrying an entity id and an isSukunaTrigger flag, identified by the
 * powercraft:open_gojo_dialogue id and encoded by STREAM_CODEC.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record OpenGojoDialoguePayload(int entityId, boolean isSukunaTrigger) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<OpenGojoDialoguePayload> TYPE = new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "open_gojo_dialogue"));
    /**
     * Writes the entity id as a variable-length int, then the boolean; both sides read fields in
     * this order, so adding a field changes the wire format.
     */
    public static final StreamCodec<ByteBuf, OpenGojoDialoguePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT, OpenGojoDialoguePayload::entityId,
            ByteBufCodecs.BOOL, OpenGojoDialoguePayload::isSukunaTrigger,
            OpenGojoDialoguePayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
