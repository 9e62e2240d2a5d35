/*
 * Draws the harvest arm stretched from an anchor on its owner's body to the arm's target, rather
 * than at the entity's own position. render resolves the target point first: a tracked entity in
 * mode 1, otherwise the stored block position. It then places the pose origin at an interpolated
 * anchor worked out from the owner's position and body yaw. From there it turns the model's Z axis
 * toward the target and stretches Z by the distance, times a grow-and-shrink factor that depends
 * on the mode. The model's setupAnim runs before drawing, and in mode 2 the carried item is drawn
 * at the tip.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public class SymbioteHarvestArmRenderer extends EntityRenderer<SymbioteHarvestArmEntity> {
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/symbiote_arm.png");
    private final SymbioteHarvestArmModel model;

    public SymbioteHarvestArmRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The model is baked once here and reused for every arm this renderer draws.
        this.model = new SymbioteHarvestArmModel(context.bakeLayer(SymbioteHarvestArmModel.LAYER_LOCATION));
    }

    /**
     * Nothing is drawn unless there is an owner, a target that can be resolved, and at least 0.05
     * blocks between the anchor and the target.
     */
    @Override
    public void render(SymbioteHarvestArmEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource buffer, int packedLight) {
        Player owner = entity.getOwner();
        if (owner == null) return;

        BlockPos targetPos = entity.getTargetPos();
        int mode = entity.getMode();
        Vec3 targetWorldPos;

        // A target entity id of -1 means there is no tracked entity, so the block position is used
        // instead.
        if (mode == 1 && entity.getTargetEntityId() != -1) {
            Entity targetEntity = entity.level().getEntity(entity.getTargetEntityId());
            if (targetEntity != null) {
                // Aims at half the target's bounding-box height, interpolated by partialTick so
                // the arm follows the target smoothly between ticks.
                targetWorldPos = targetEntity.getPosition(partialTick).add(0, targetEntity.getBbHeight() * 0.5, 0);
            } else {
                // BlockPos.ZERO acts as the no-target value here, and the arm is not drawn.
                if (targetPos.equals(BlockPos.ZERO)) return;
                targetWorldPos = Vec3.atCenterOf(targetPos);
            }
        } else {
            if (targetPos.equals(BlockPos.ZERO)) return;
            targetWorldPos = Vec3.atCenterOf(targetPos);
        }

        // Every path after this push reaches a matching popPose, either at the short-length return
        // or at the end of the method.
        poseStack.pushPose();

        // Calculate player's interpolated anchor point
        double lerpX = Mth.lerp(partialTick, owner.xo, owner.getX());
        double lerpY = Mth.lerp(partialTick, owner.yo, owner.getY());
        double lerpZ = Mth.lerp(partialTick, owner.zo, owner.getZ());

        // rotLerp takes the short way around the ±180° wrap, so the yaw does not spin when it
        // crosses that boundary.
        float bodyYaw = Mth.rotLerp(partialTick, owner.yBodyRotO, owner.yBodyRot);
        double rad = Math.toRadians(bodyYaw);

        double anchorX, anchorY, anchorZ;
        if (mode == 3) { // Under Control: Anchored physically at Right Hand
            double sideOffset = 0.28;
            double forwardOffset = 0.25;
            // The anchor sits 0.25 blocks along the body's facing (-sin, cos) and 0.28 blocks
            // along the perpendicular (cos, sin). At yaw 0 it lands at (x+0.28, y+1.30, z+0.25).
            anchorX = lerpX - Math.sin(rad) * forwardOffset + Math.cos(rad) * sideOffset;
            anchorY = lerpY + (owner.isCrouching() ? 1.05 : 1.30);
            anchorZ = lerpZ + Math.cos(rad) * forwardOffset + Math.sin(rad) * sideOffset;
        } else { // Back anchor for all other modes
            double backOffset = 0.16;
            // The shoulder offset is scaled by getArmSide(), so its sign picks the side and 0
            // centres it. At yaw 0 with armSide 1, the anchor is (x-0.14, y+1.20, z-0.16), behind
            // the body.
            double shoulderOffset = 0.14 * entity.getArmSide();
            anchorX = lerpX + Math.sin(rad) * backOffset - Math.cos(rad) * shoulderOffset;
            anchorY = lerpY + (owner.isCrouching() ? 0.90 : 1.20);
            anchorZ = lerpZ - Math.cos(rad) * backOffset - Math.sin(rad) * shoulderOffset;
        }

        // Calculate interpolated entity rendering coordinate to place the origin correctly in PoseStack
        double eX = Mth.lerp(partialTick, entity.xo, entity.getX());
        double eY = Mth.lerp(partialTick, entity.yo, entity.getY());
        double eZ = Mth.lerp(partialTick, entity.zo, entity.getZ());

        // Translate pose stack to the player's anchor point in relative space
        poseStack.translate(anchorX - eX, anchorY - eY, anchorZ - eZ);

        // Calculate vector direction towards the target block or entity
        Vec3 diff = targetWorldPos.subtract(anchorX, anchorY, anchorZ);
        double length = diff.length();
        // At near-zero distance the aim direction is meaningless. The pose is popped before
        // returning to keep the stack balanced.
        if (length < 0.05) {
            poseStack.popPose();
            return;
        }

        // Rotating by atan2(x, z) about Y turns +Z toward the target horizontally. A positive X
        // rotation tilts +Z downward, which is why the pitch is negated: a target above the anchor
        // gives a negative pitch that raises the arm.
        float yaw = (float) (Mth.atan2(diff.x, diff.z) * (180.0 / Math.PI));
        float pitch = (float) -(Mth.atan2(diff.y, Math.sqrt(diff.x * diff.x + diff.z * diff.z)) * (180.0 / Math.PI));

        poseStack.mulPose(Axis.YP.rotationDegrees(yaw));
        poseStack.mulPose(Axis.XP.rotationDegrees(pitch));

        // Organic growing/shrinking scale factor based on mode and lifespan
        float scaleFactor = 1.0f;
        // Mode 1 grows to full length over 2.5 ticks and then shrinks over 5 ticks; at age 5, for
        // example, the factor is 1 - 2.5/5 = 0.5. Mode 2 grows over 4 ticks and shrinks over 3.
        // The 0.05 floor keeps a stub visible, and any other mode stays at 1.0.
        float age = entity.getArmTicks() + partialTick;
        if (mode == 1) { // Punch
            if (age <= 2.5f) {
                scaleFactor = Mth.clamp(age / 2.5f, 0.05f, 1.0f);
            } else {
                scaleFactor = Mth.clamp(1.0f - ((age - 2.5f) / 5.0f), 0.05f, 1.0f);
            }
        } else if (mode == 2) { // Gather
            if (age <= 4.0f) {
                scaleFactor = Mth.clamp(age / 4.0f, 0.05f, 1.0f);
            } else {
                scaleFactor = Mth.clamp(1.0f - ((age - 4.0f) / 3.0f), 0.05f, 1.0f);
            }
        } else if (mode == 3 || mode == 4) {
            scaleFactor = 1.0f; // keep fully extended to target
        }

        double activeLength = length * scaleFactor;
        // Dividing by 1.75 turns the arm length into a Z scale for the model. For example, a
        // 7-block reach at full extension gives s = 4. Short or shrunken arms are held at 0.2 or
        // more.
        float s = (float) Math.max(0.2, activeLength / 1.75);

        // Scale Z axis to match active targeting distance
        poseStack.scale(0.8f, 0.8f, s);

        // Setup model pose/anims
        model.setupAnim(entity, 0, 0, entity.tickCount + partialTick, 0, 0);

        // Dispatch rendering
        VertexConsumer vertexConsumer = buffer.getBuffer(RenderType.entityCutoutNoCull(TEXTURE));
        // 0xFFFFFFFF leaves the texture untinted and fully opaque.
        model.renderToBuffer(poseStack, vertexConsumer, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        // Render carried item in GATHER mode
        if (mode == 2) {
            ItemStack carried = entity.getCarriedItem();
            // The item is shown only while the gather arm is still growing, up to age 4.
            if (!carried.isEmpty() && age <= 4.0f) {
                poseStack.pushPose();
                // This translation is inside the Z stretch, so 1.7 local units become 1.7·s blocks
                // and the item keeps pace with the tip.
                poseStack.translate(0, 0, 1.7); // place it at the tip in local space
                // Dividing Z by s cancels the arm's stretch, so the item keeps its 0.4 proportions
                // on every axis.
                poseStack.scale(0.4f, 0.4f, 0.4f / Math.max(0.1f, s)); // undo the arm's Z stretch for the item
                
                Minecraft.getInstance().getItemRenderer().renderStatic(
                        carried, 
                        ItemDisplayContext.FIXED, 
                        packedLight, 
                        OverlayTexture.NO_OVERLAY, 
                        poseStack, 
                        buffer, 
                        entity.level(), 
                        0
                );
                poseStack.popPose();
            }
        }

        // super.render runs after the pop, so whatever the base renderer draws uses the entity's
        // own origin and not the arm transform.
        poseStack.popPose();
        super.render(entity, entityYaw, partialTick, poseStack, buffer, packedLight);
    }

    @Override
    public ResourceLocation getTextureLocation(SymbioteHarvestArmEntity entity) {
        return TEXTURE;
    }
}
