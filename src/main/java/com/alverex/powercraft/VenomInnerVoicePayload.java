/*
 * Carries a translation key and an argument string for the inner-voice HUD.
 * VenomInnerVoiceHud.show treats an empty argument as a message without arguments.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

/**
 * Payload for sending Venom's inner voice thought text from the server
 * to the player's inner voice HUD.
 */
public record VenomInnerVoicePayload(String messageKey, String argument) implements CustomPacketPayload {
    public static final Type<VenomInnerVoicePayload> TYPE = 
            new Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "venom_inner_voice"));

    /**
     * Writes messageKey and then argument as UTF-8 strings, reads them back in that order, and
     * rebuilds the record through its canonical constructor.
     */
    public static final StreamCodec<ByteBuf, VenomInnerVoicePayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.STRING_UTF8, VenomInnerVoicePayload::messageKey,
            ByteBufCodecs.STRING_UTF8, VenomInnerVoicePayload::argument,
            VenomInnerVoicePayload::new
    );

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
