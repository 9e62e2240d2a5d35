/*
 * Client-to-server style payload naming a phone action and the hero it applies to. The codec
 * writes a variable-length int, then a UTF-8 string, in that fixed order, and it accepts any int,
 * not only the two action codes.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record HeroPhoneActionPayload(int actionType, String heroId) implements CustomPacketPayload {
    /**
     * Action codes carried in actionType.
     */
    public static final int ACTION_CALL = 1;
    public static final int ACTION_DISMISS = 2;

    public static final Type<HeroPhoneActionPayload> TYPE = new Type<>(
            ResourceLocation.fromNamespaceAndPath("powercraft", "hero_phone_action"));

    public static final StreamCodec<ByteBuf, HeroPhoneActionPayload> STREAM_CODEC = StreamCodec.composite(
            ByteBufCodecs.VAR_INT,
            HeroPhoneActionPayload::actionType,
            ByteBufCodecs.STRING_UTF8,
            HeroPhoneActionPayload::heroId,
            HeroPhoneActionPayload::new);

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
