/*
 * Lets a player walk on top of liquid by adding a solid box to the collision shape that block
 * states report. The injection runs after the normal shape is computed and edits only the result.
 * It applies only to player contexts on liquid blocks or water-holding states, when the player is
 * not sneaking and a turbo or Naruto power is active. The box height follows the fluid level, and
 * boxes are cached by pixel height. Power state comes from player attachments on the server and
 * from client-side maps keyed by UUID elsewhere.
 */
package com.alverex.powercraft.mixin;

import com.alverex.powercraft.ClientNarutoData;
import com.alverex.powercraft.ClientTurboData;
import com.alverex.powercraft.NarutoData;
import com.alverex.powercraft.PowerCraftMod;
import com.alverex.powercraft.TurboData;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.FluidTags;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(BlockBehaviour.BlockStateBase.class)
public abstract class LiquidBlockMixin {

    /**
     * Shared by every block state; keys are pixel heights from 1 to 16, so the map stays small.
     */
    @Unique
    private static final Map<Integer, VoxelShape> powercraft$SHAPES = new HashMap<>();

    @Shadow public abstract BlockState asState();

    @Inject(method = "getCollisionShape(Lnet/minecraft/world/level/BlockGetter;Lnet/minecraft/core/BlockPos;Lnet/minecraft/world/phys/shapes/CollisionContext;)Lnet/minecraft/world/phys/shapes/VoxelShape;", at = @At("RETURN"), cancellable = true)
    private void powercraft$fluidWalkingCollision(BlockGetter level, BlockPos pos, CollisionContext context, CallbackInfoReturnable<VoxelShape> cir) {
        if (context instanceof EntityCollisionContext entityContext && entityContext.getEntity() instanceof Player player) {
            BlockState state = asState();
            // Waterlogged non-liquid blocks still pass because their fluid state is water.
            if (!(state.getBlock() instanceof LiquidBlock) && !state.getFluidState().is(FluidTags.WATER)) {
                return;
            }

            // Sneaking always sinks
            if (player.isShiftKeyDown()) {
                return;
            }

            // Walking is active if TurboData is active OR if Naruto running on water is active
            boolean turboActive = powercraft$isTurboActive(player);
            // If neither data object is found, the power counts as inactive.
            boolean narutoActive = powercraft$isNarutoWaterRunning(player);

            if (turboActive || narutoActive) {
                FluidState fluidState = state.getFluidState();
                
                // Dynamic box based on the fluid height, cached per pixel height.
                float fluidHeight = fluidState.getHeight(level, pos);
                // Rounding to sixteenths limits how many shapes the cache holds; for example, a
                // level of 0.5 gives 8.
                int heightPixels = Math.round(fluidHeight * 16.0F);
                // A level that rounds to 0 or to 15 is raised to a full block; for example, 0.9375
                // gives 15, which becomes 16.
                if (heightPixels <= 0 || heightPixels == 15) heightPixels = 16;

                VoxelShape surfaceShape = powercraft$SHAPES.computeIfAbsent(heightPixels, h -> 
                        Block.box(0, 0, 0, 16, h, 16)
                );
                
                // Allow walking if above the specific fluid surface OR if already close to the surface height
                if (context.isAbove(surfaceShape, pos, true) || player.getY() >= pos.getY() + (heightPixels / 16.0) - 0.35) {
                    VoxelShape original = cir.getReturnValue();
                    // Joining with the original shape keeps any solid collision the block already
                    // had, such as a waterlogged slab.
                    cir.setReturnValue(Shapes.join(original, surfaceShape, BooleanOp.OR));
                }
            }
        }
    }

    @Unique
    private static boolean powercraft$isTurboActive(Player player) {
        if (player instanceof ServerPlayer) {
            // Server players read the registered attachment; other players, such as on the client,
            // use the synced map keyed by UUID.
            TurboData data = (TurboData) player.getData(PowerCraftMod.TURBO_DATA.get());
            return data != null && data.isActive();
        }
        TurboData data = ClientTurboData.get(player.getUUID());
        return data != null && data.isActive();
    }

    @Unique
    private static boolean powercraft$isNarutoWaterRunning(Player player) {
        if (player.isShiftKeyDown()) return false;
        if (player instanceof ServerPlayer) {
            NarutoData data = (NarutoData) player.getData(PowerCraftMod.NARUTO_DATA.get());
            return data != null && data.isActive();
        }
        NarutoData data = ClientNarutoData.get(player.getUUID());
        return data != null && data.isActive();
    }
}
