/*
 * Network payload carrying one action id for the blade keys, identified as
 * `powercraft:ismails_blade_key_action`. Only the number crosses the wire, so what each id means
 * is decided by the code that handles it.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Client -> Server request packet for the blade key bindings.
 */
public record ServerboundIsmailsBladeKeyPayload(int actionId) implements CustomPacketPayload {
    public static final Type<ServerboundIsmailsBladeKeyPayload> TYPE =
        new Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "ismails_blade_key_action"));

    /**
     * Encodes the action id as a VarInt: one byte for ids 0 to 127.
     */
    public static final StreamCodec<ByteBuf, ServerboundIsmailsBladeKeyPayload> STREAM_CODEC =
        StreamCodec.composite(
            ByteBufCodecs.VAR_INT, ServerboundIsmailsBladeKeyPayload::actionId,
            ServerboundIsmailsBladeKeyPayload::new
        );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
