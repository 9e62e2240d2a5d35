/*
 * Draws a PathfinderMob with the vanilla player model, one fixed skin and an extra hair layer
 * whose texture follows the entity's form. The constructor bakes the player layer into a
 * GokuHeroModel and registers a GokuHairLayer whose parent is this renderer. Each frame the
 * model's setupAnim poses the limbs first, and the layer then copies the posed head onto its own
 * hair model and draws it. Only SummonedGokuEntity gets custom poses and form-based hair; other
 * mobs keep the plain player animation and the base hair.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.PathfinderMob;

public class GokuHeroRenderer<T extends PathfinderMob>
        extends LivingEntityRenderer<T, GokuHeroRenderer.GokuHeroModel<T>> {
    /**
     * Every entity gets this skin whatever its form, so only the hair texture changes with form.
     */
    private static final ResourceLocation GOKU_SKIN =
            ResourceLocation.fromNamespaceAndPath("powercraft",
                    "textures/entity/heroes/goku.png");

    private static final ResourceLocation HAIR_BASE =
            ResourceLocation.fromNamespaceAndPath("powercraft",
                    "textures/entity/goku_hair_base.png");

    private static final ResourceLocation HAIR_SSJ =
            ResourceLocation.fromNamespaceAndPath("powercraft",
                    "textures/entity/goku_hair_ssj.png");

    private static final ResourceLocation HAIR_UI =
            ResourceLocation.fromNamespaceAndPath("powercraft",
                    "textures/entity/goku_hair_ui.png");

    public GokuHeroRenderer(EntityRendererProvider.Context context) {
        // The last argument is the shadow radius.
        super(context,
                new GokuHeroModel<>(context.bakeLayer(ModelLayers.PLAYER)),
                0.5F);

        // Because this renderer is the parent, getParentModel in the layer returns the same
        // GokuHeroModel whose head was just posed.
        this.addLayer(new GokuHairLayer<>(
                this,
                context.bakeLayer(GokuHairModel.LAYER_LOCATION)
        ));
    }

    @Override
    public ResourceLocation getTextureLocation(T entity) {
        return GOKU_SKIN;
    }

    public static class GokuHeroModel<T extends PathfinderMob> extends PlayerModel<T> {
        public GokuHeroModel(ModelPart root) {
            // Passing false picks the wide-arm player model, not the slim one.
            super(root, false);
        }

        @Override
        public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
            super.setupAnim(entity, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);

            // The hat overlay is hidden every frame, so only the separate hair model sits on the
            // head.
            this.hat.visible = false;

            if (entity instanceof SummonedGokuEntity sg) {
                // The checks run in order: charging wins over the beam, and the beam wins over
                // no-gravity, so a floating mob that is charging takes the charging pose. Legs
                // keep the walk swing from super.setupAnim in the first two branches.
                boolean customPose = false;

                if (sg.getChargingKamehameha() > 0) {
                    // Angles are given in degrees and converted, since ModelPart rotations are in
                    // radians.
                    this.rightArm.xRot = (float) Math.toRadians(35);
                    this.rightArm.yRot = (float) Math.toRadians(-45);
                    this.rightArm.zRot = (float) Math.toRadians(15);

                    this.leftArm.xRot = (float) Math.toRadians(30);
                    this.leftArm.yRot = (float) Math.toRadians(-40);
                    this.leftArm.zRot = (float) Math.toRadians(-20);
                    customPose = true;
                } else if (sg.getKamehamehaBeamDuration() > 0) {
                    this.rightArm.xRot = (float) Math.toRadians(-88);
                    this.rightArm.yRot = (float) Math.toRadians(-12);
                    this.rightArm.zRot = (float) Math.toRadians(5);
                    this.leftArm.xRot = (float) Math.toRadians(-88);
                    this.leftArm.yRot = (float) Math.toRadians(12);
                    this.leftArm.zRot = (float) Math.toRadians(-5);
                    customPose = true;
                } else if (sg.isNoGravity()) {
                    // Only xRot is set here, so yRot and zRot keep the values super.setupAnim gave
                    // them.
                    this.rightArm.xRot = (float) Math.toRadians(25);
                    this.leftArm.xRot = (float) Math.toRadians(25);
                    this.rightLeg.xRot = (float) Math.toRadians(20);
                    this.leftLeg.xRot = (float) Math.toRadians(22);
                    customPose = true;
                }

                // super.setupAnim already copied the limbs onto the sleeve and pants overlays
                // before these angles were set, so without this re-copy the overlays would stay in
                // the walk pose. The jacket is copied from body as well, although no branch
                // changes body.
                if (customPose) {
                    this.rightSleeve.copyFrom(this.rightArm);
                    this.leftSleeve.copyFrom(this.leftArm);
                    this.rightPants.copyFrom(this.rightLeg);
                    this.leftPants.copyFrom(this.leftLeg);
                    this.jacket.copyFrom(this.body);
                }
            }
        }
    }

    public static class GokuHairLayer<T extends PathfinderMob>
            extends RenderLayer<T, GokuHeroModel<T>> {
        /**
         * Built once per layer and reused every frame.
         */
        private final GokuHairModel<T> hairModel;

        public GokuHairLayer(RenderLayerParent<T, GokuHeroModel<T>> parent,
                             ModelPart hairPart) {
            super(parent);
            this.hairModel = new GokuHairModel<>(hairPart);
        }

        @Override
        public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight,
                           T entity, float limbSwing, float limbSwingAmount, float partialTick,
                           float ageInTicks, float netHeadYaw, float headPitch) {
            // Invisible mobs get no hair.
            if (entity.isInvisible()) {
                return;
            }

            // Mobs that aren't SummonedGokuEntity use form 0. Form 1 selects SSJ and 2 selects UI,
            // while any other value, such as 3 or -1, falls back to the base hair.
            int form = entity instanceof SummonedGokuEntity sg ? sg.getForm() : 0;
            ResourceLocation hairTexture = switch (form) {
                case 1 -> HAIR_SSJ;
                case 2 -> HAIR_UI;
                default -> HAIR_BASE;
            };

            poseStack.pushPose();

            // Copying the head transform makes the hair follow the head's yaw and pitch. This
            // relies on the parent model's setupAnim having run earlier in the same frame.
            hairModel.head.copyFrom(this.getParentModel().head);

            // A cutout render type with no culling drops transparent texels and shows both faces
            // of each quad.
            VertexConsumer vertexConsumer =
                    bufferSource.getBuffer(RenderType.entityCutoutNoCull(hairTexture));

            // Overlay coords with zero whiteness give the hair the same red hurt tint as the body.
            hairModel.renderToBuffer(poseStack, vertexConsumer, packedLight,
                    LivingEntityRenderer.getOverlayCoords(entity, 0.0F));

            poseStack.popPose();
        }
    }
}
