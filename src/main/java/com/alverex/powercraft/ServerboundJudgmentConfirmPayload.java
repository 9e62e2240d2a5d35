/*
 * Client-to-server packet body carrying a single block position on the powercraft:judgment_confirm
 * channel. StreamCodec.composite builds the codec from BlockPos.STREAM_CODEC and the targetPos
 * accessor, and decoding passes the one decoded position to the canonical constructor.
 */
package com.alverex.powercraft;

import io.netty.buffer.ByteBuf;

import net.minecraft.core.BlockPos;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

public record ServerboundJudgmentConfirmPayload(
        BlockPos targetPos
) implements CustomPacketPayload {
    public static final CustomPacketPayload.Type<ServerboundJudgmentConfirmPayload> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("powercraft", "judgment_confirm"));

    public static final StreamCodec<ByteBuf, ServerboundJudgmentConfirmPayload> STREAM_CODEC = StreamCodec.composite(
            BlockPos.STREAM_CODEC, ServerboundJudgmentConfirmPayload::targetPos,
            ServerboundJudgmentConfirmPayload::new
    );

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() { return TYPE; }
}
