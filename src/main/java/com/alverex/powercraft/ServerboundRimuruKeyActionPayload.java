/*
 * Client-to-server packet body with an integer action and a form name on the
 * powercraft:rimuru_key_action channel. The codec pairs write with the buffer constructor, and
 * both handle the int first and then the UTF string.
 */
package com.alverex.powercraft;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerboundRimuruKeyActionPayload(int action, String formName) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ServerboundRimuruKeyActionPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "rimuru_key_action"));
            
    public static final StreamCodec<FriendlyByteBuf, ServerboundRimuruKeyActionPayload> STREAM_CODEC = CustomPacketPayload.codec(
            ServerboundRimuruKeyActionPayload::write, ServerboundRimuruKeyActionPayload::new);

    /**
     * Shortcut for actions that need no form; the name defaults to "human".
     */
    public ServerboundRimuruKeyActionPayload(int action) {
        this(action, "human");
    }
            
    public ServerboundRimuruKeyActionPayload(FriendlyByteBuf buf) {
        this(buf.readInt(), buf.readUtf());
    }
    
    public void write(FriendlyByteBuf buf) {
        buf.writeInt(this.action);
        // A null formName is written as "human", the same default as the one-argument constructor,
        // so the decoded payload always has a non-null name.
        buf.writeUtf(this.formName != null ? this.formName : "human");
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
