/*
 * Client-to-server packet body naming a mob type as a string, sent on the
 * powercraft:jinwoo_summon_mob channel. A hand-written codec over a plain Netty ByteBuf turns the
 * string into UTF-8 bytes on encode and back into a record on decode.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerboundJinWooSummonMobPayload(String mobType) implements CustomPacketPayload {

    public static final CustomPacketPayload.Type<ServerboundJinWooSummonMobPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "jinwoo_summon_mob"));

    public static final StreamCodec<ByteBuf, ServerboundJinWooSummonMobPayload> STREAM_CODEC =
            new StreamCodec<ByteBuf, ServerboundJinWooSummonMobPayload>() {

                @Override
                public ServerboundJinWooSummonMobPayload decode(ByteBuf buf) {
                    // Decode must mirror encode: STRING_UTF8 writes a length prefix and then the
                    // bytes, and reads them back in that same order.
                    String t = ByteBufCodecs.STRING_UTF8.decode(buf);
                    return new ServerboundJinWooSummonMobPayload(t);
                }

                @Override
                public void encode(ByteBuf buf, ServerboundJinWooSummonMobPayload payload) {
                    ByteBufCodecs.STRING_UTF8.encode(buf, payload.mobType());
                }
            };

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }
}
