/*
 * Draws a pathfinding mob with the wide-armed player model and a fixed skin texture. The model
 * takes the normal player pose from its parent and turns on every outer skin layer. For a
 * SummonedGojoEntity it then overrides arm and leg rotations by animation state, or when the
 * entity has no gravity. Last, it copies the arm, leg and body bones onto their outer layers.
 */
package com.alverex.powercraft;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.PathfinderMob;

public class GojoHeroRenderer<T extends PathfinderMob>
        extends LivingEntityRenderer<T, GojoHeroRenderer.GojoHeroModel<T>> {

    private static final ResourceLocation GOJO_SKIN = ResourceLocation.fromNamespaceAndPath("powercraft", "textures/entity/heroes/gojo.png");

    public GojoHeroRenderer(EntityRendererProvider.Context context) {
        // Bakes the vanilla player layer, so the texture must use the standard player skin layout;
        // 0.5F is the shadow radius.
        super(context, new GojoHeroModel<>(context.bakeLayer(ModelLayers.PLAYER)), 0.5F);
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return GOJO_SKIN;
    }

    public static class GojoHeroModel<T extends PathfinderMob> extends PlayerModel<T> {
        public GojoHeroModel(ModelPart root) {
            // The false flag selects the wide, non-slim arm geometry.
            super(root, false);
        }

        @Override
        public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
            // Runs first so the walk, head and swing rotations are in place; the code below
            // overwrites only the rotations it sets.
            super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

            hat.visible = true;
            jacket.visible = true;
            rightSleeve.visible = true;
            leftSleeve.visible = true;
            rightPants.visible = true;
            leftPants.visible = true;

            if (entity instanceof SummonedGojoEntity sge) {
                boolean customPose = false;
                int animState = sge.getAnimState();

                // States 1 and 2 are checked before the no-gravity test, so an entity in those
                // states keeps its arm pose while floating. Angles are degrees converted to
                // radians, e.g. -95 becomes about -1.658.
                if (animState == 1) {
                    customPose = true;
                    rightArm.xRot = (float) Math.toRadians(-95.0);
                    rightArm.yRot = (float) Math.toRadians(-22.0);
                    rightArm.zRot = (float) Math.toRadians(12.0);
                    
                    leftArm.xRot = (float) Math.toRadians(-90.0);
                    leftArm.yRot = (float) Math.toRadians(26.0);
                    leftArm.zRot = (float) Math.toRadians(-12.0);
                } else if (animState == 2) {
                    customPose = true;
                    
                    rightArm.xRot = (float) Math.toRadians(-82.0);
                    rightArm.yRot = (float) Math.toRadians(-18.0);
                    rightArm.zRot = (float) Math.toRadians(5.0);
                    
                    leftArm.xRot = (float) Math.toRadians(-82.0);
                    leftArm.yRot = (float) Math.toRadians(18.0);
                    leftArm.zRot = (float) Math.toRadians(-5.0);
                } else if (sge.isNoGravity() || animState == 3) {
                    // Flying pose
                    customPose = true;
                    // Only X rotations change here; Y and Z keep what the parent pose set.
                    rightArm.xRot = (float) Math.toRadians(15.0);
                    leftArm.xRot = (float) Math.toRadians(15.0);
                    rightLeg.xRot = (float) Math.toRadians(18.0);
                    leftLeg.xRot = (float) Math.toRadians(20.0);
                }
            }

            // Guarantee outer layer copies bone positions so both layers move in sync
            rightSleeve.copyFrom(rightArm);
            // These copies must come after the overrides; moved earlier, the sleeves and pants
            // would show the parent pose while the bones show the custom one.
            leftSleeve.copyFrom(leftArm);
            rightPants.copyFrom(rightLeg);
            leftPants.copyFrom(leftLeg);
            jacket.copyFrom(body);
        }
    }
}
