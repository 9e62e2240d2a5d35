/*
 * Client-to-server packet body carrying one integer action code on the
 * powercraft:jinwoo_key_action channel. STREAM_CODEC pairs write with the buffer constructor, so
 * both must handle the same fields in the same order.
 */
package com.alverex.powercraft;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerboundJinWooKeyActionPayload(int actionId) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ServerboundJinWooKeyActionPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "jinwoo_key_action"));
    
    public static final StreamCodec<FriendlyByteBuf, ServerboundJinWooKeyActionPayload> STREAM_CODEC = CustomPacketPayload.codec(
            ServerboundJinWooKeyActionPayload::write, ServerboundJinWooKeyActionPayload::new);
            
    public ServerboundJinWooKeyActionPayload(FriendlyByteBuf buf) {
        // Reads a fixed four-byte int to match writeInt in write; if only one side switched to a
        // varint, the two would stop lining up.
        this(buf.readInt());
    }
    
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.actionId);
    }
    
    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
