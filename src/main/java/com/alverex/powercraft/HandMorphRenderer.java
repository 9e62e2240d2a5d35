/*
 * Replaces the local player's first-person arm with a venom-textured arm and sleeve while their
 * venom state is active, and adds four animated claw blades to the main arm during a short claw
 * skill. triggerHostClawSkill starts a countdown held in one static field. onClientTick lowers
 * that countdown once per tick. onRenderArm reads it to decide whether claws are drawn, and
 * renderClawFingers reads it to decide how far they extend. Vanilla arm rendering is cancelled and
 * the model parts are posed and drawn directly.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.HumanoidArm;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.RenderArmEvent;

@EventBusSubscriber(modid = "powercraft", value = Dist.CLIENT)
public class HandMorphRenderer {

    private static final ResourceLocation VENOM_TEXTURE = ResourceLocation.fromNamespaceAndPath("powercraft",
            "textures/entity/venom.png");

    /**
     * Client-side countdown shared by all methods here; zero means the skill is off. It is only
     * ever set to MAX_CLAW_TICKS or decremented, so it stays between 0 and that maximum.
     */
    private static int hostClawSkillTicks = 0;
    private static final int MAX_CLAW_TICKS = 14;

    /**
     * Calling this while the skill is already running restarts the countdown at full length rather
     * than adding to it.
     */
    public static void triggerHostClawSkill() {
        hostClawSkillTicks = MAX_CLAW_TICKS;
    }

    public static boolean isHostClawActive() {
        return hostClawSkillTicks > 0;
    }

    /**
     * The guard keeps the counter from dropping below zero.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (hostClawSkillTicks > 0) {
            hostClawSkillTicks--;
        }
    }

    /**
     * Returns without touching the event unless the arm belongs to the local player, that player's
     * venom data is active, and either venom mode is on or the claw skill applies to this arm; in
     * those cases vanilla draws the arm.
     */
    @SubscribeEvent
    public static void onRenderArm(RenderArmEvent event) {
        AbstractClientPlayer player = event.getPlayer();
        if (player == null)
            return;

        Minecraft mc = Minecraft.getInstance();
        if (player != mc.player)
            return;

        VenomData data = ClientVenomData.get(player.getUUID());
        if (!data.isActive())
            return;

        boolean isVenomMode = data.isVenomMode();
        // Claws only appear outside venom mode and on the player's main arm, so a left-handed
        // player gets them on the left arm.
        boolean isClawSkill = !isVenomMode && isHostClawActive() && event.getArm() == player.getMainArm();

        if (!isVenomMode && !isClawSkill)
            return;

        // Cancelling stops vanilla from drawing the arm, so only the parts rendered below appear.
        event.setCanceled(true);

        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource buffer = event.getMultiBufferSource();
        int packedLight = event.getPackedLight();

        // The cast goes through Object so the dispatcher's generic renderer can be treated as a
        // PlayerRenderer and expose its player model.
        @SuppressWarnings("unchecked")
        PlayerRenderer renderer = (PlayerRenderer) (Object) mc.getEntityRenderDispatcher().getRenderer(player);
        PlayerModel<AbstractClientPlayer> model = renderer.getModel();

        // The model is shared with third-person rendering, so swing, crouch and swim state are
        // cleared and setupAnim runs with zero inputs before the arm pose is overridden.
        model.attackTime = 0.0f;
        model.crouching = false;
        model.swimAmount = 0.0f;
        model.setupAnim(player, 0.0f, 0.0f, 0.0f, 0.0f, 0.0f);

        ModelPart arm = (event.getArm() == HumanoidArm.RIGHT) ? model.rightArm : model.leftArm;
        ModelPart sleeve = (event.getArm() == HumanoidArm.RIGHT) ? model.rightSleeve : model.leftSleeve;

        arm.visible = true;
        sleeve.visible = true;

        // Mirrored pivots: the right arm sits at x -5 and the left at x 5, both at y 2, with
        // rotation and scale reset so the arm hangs straight.
        if (event.getArm() == HumanoidArm.RIGHT) {
            arm.x = -5.0f;
            arm.y = 2.0f;
            arm.z = 0.0f;
        } else {
            arm.x = 5.0f;
            arm.y = 2.0f;
            arm.z = 0.0f;
        }
        arm.xRot = 0.0f;
        arm.yRot = 0.0f;
        arm.zRot = 0.0f;

        arm.xScale = 1.0f;
        arm.yScale = 1.0f;
        arm.zScale = 1.0f;

        // The sleeve copies the arm's final pose so the two layers overlap exactly.
        sleeve.copyFrom(arm);
        sleeve.xRot = 0.0f;
        sleeve.visible = true;

        VertexConsumer solidConsumer = buffer.getBuffer(RenderType.entitySolid(VENOM_TEXTURE));
        arm.render(poseStack, solidConsumer, packedLight, OverlayTexture.NO_OVERLAY);

        VertexConsumer cutoutConsumer = buffer.getBuffer(RenderType.entityTranslucent(VENOM_TEXTURE));
        sleeve.render(poseStack, cutoutConsumer, packedLight, OverlayTexture.NO_OVERLAY);

        // Claws are drawn after the arm and sleeve, using the arm's transform so they stay
        // attached to it.
        if (isClawSkill) {
            VertexConsumer clawConsumer = buffer.getBuffer(RenderType.entityCutoutNoCull(VENOM_TEXTURE));
            renderClawFingers(poseStack, arm, clawConsumer, packedLight, event.getArm());
        }
    }

    /**
     * Each blade gets its own pushed pose so its translate and rotations do not carry over to the
     * next blade, and the outer push keeps the arm transform out of the caller's stack.
     */
    private static void renderClawFingers(PoseStack poseStack, ModelPart arm, VertexConsumer consumer, int light,
            HumanoidArm humanoidArm) {
        poseStack.pushPose();

        arm.translateAndRotate(poseStack);

        boolean isRight = (humanoidArm == HumanoidArm.RIGHT);

        // Units are blocks in the arm's local space, where one model pixel is 0.0625. tipY of
        // 0.625 is ten pixels along the arm's y axis, near the hand end of the standard arm box.
        float centerX = isRight ? -0.0625f : 0.0625f;
        float tipY = 0.625f;

        // Per-blade tables for x offset, base length and fan angle in degrees; for the left arm
        // the offsets and angles are negated to mirror them.
        float[] xOffsets = { -0.06f, -0.02f, 0.02f, 0.06f };
        float[] lengths = { 0.14f, 0.18f, 0.17f, 0.13f };
        float[] angles = { -6f, -1.5f, 1.5f, 6f };

        // Extension follows a sine over the countdown. At 14 ticks progress is 1 and extension is
        // about 0, so blade 1 has length 0.18 × 0.6 = 0.108. At 7 ticks extension is 1 and the
        // same blade has its full 0.18.
        float animProgress = hostClawSkillTicks / (float) MAX_CLAW_TICKS;
        float extension = (float) Math.sin(animProgress * Math.PI);

        for (int i = 0; i < 4; i++) {
            poseStack.pushPose();

            float fx = centerX + (isRight ? xOffsets[i] : -xOffsets[i]);
            float fLen = lengths[i] * (0.6f + 0.4f * extension);

            // Order matters: the blade is moved to its base, fanned around z, tilted 12 degrees
            // around x, then built along its local +y.
            poseStack.translate(fx, tipY, 0f);
            poseStack.mulPose(Axis.ZP.rotationDegrees(isRight ? angles[i] : -angles[i]));
            poseStack.mulPose(Axis.XP.rotationDegrees(12f));

            renderSingleClawBlade(poseStack, consumer, light, fLen);

            poseStack.popPose();
        }

        poseStack.popPose();
    }

    /**
     * Emits sixteen vertices forming a thin pointed blade, with a base of half-width w and
     * half-depth d at y 0 and a tip at (0, length, 0). Base vertices are dark and the tip is
     * light, so the blade shades from base to tip. Normals are transformed by the pose entry.
     */
    private static void renderSingleClawBlade(PoseStack poseStack, VertexConsumer consumer, int light, float length) {
        PoseStack.Pose entry = poseStack.last();

        float w = 0.012f;
        float d = 0.014f;

        int rDark = 12, gDark = 13, bDark = 18;
        int rLight = 230, gLight = 235, bLight = 245;

        consumer.addVertex(entry, -w, 0f, d).setColor(rDark, gDark, bDark, 255).setUv(0f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(entry, 0, 0, 1);
        consumer.addVertex(entry, w, 0f, d).setColor(rDark, gDark, bDark, 255).setUv(0.05f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(entry, 0, 0, 1);
        consumer.addVertex(entry, 0f, length, 0f).setColor(rLight, gLight, bLight, 255).setUv(0.025f, 0.08f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(entry, 0, 0, 1);

        consumer.addVertex(entry, -w, 0f, d).setColor(rDark, gDark, bDark, 255).setUv(0f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(entry, 0, 0, -1);
        consumer.addVertex(entry, w, 0f, -d).setColor(8, 8, 12, 255).setUv(0.05f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(entry, 0, 0, -1);
        consumer.addVertex(entry, -w, 0f, -d).setColor(8, 8, 12, 255).setUv(0f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(entry, 0, 0, -1);

        consumer.addVertex(entry, 0f, length, 0f).setColor(rLight, gLight, bLight, 255).setUv(0.025f, 0.08f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(entry, 0, 0, -1);
        consumer.addVertex(entry, w, 0f, -d).setColor(8, 8, 12, 255).setUv(0.05f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(entry, 0, 0, -1);
        consumer.addVertex(entry, -w, 0f, -d).setColor(10, 11, 15, 255).setUv(0f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(entry, -1, 0, 0);

        consumer.addVertex(entry, -w, 0f, d).setColor(10, 11, 15, 255).setUv(0.05f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(entry, -1, 0, 0);
        consumer.addVertex(entry, 0f, length, 0f).setColor(rLight, gLight, bLight, 255).setUv(0.025f, 0.08f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(entry, -1, 0, 0);
        consumer.addVertex(entry, -w, 0f, -d).setColor(10, 11, 15, 255).setUv(0f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(entry, -1, 0, 0);

        consumer.addVertex(entry, w, 0f, d).setColor(10, 11, 15, 255).setUv(0.05f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(entry, 1, 0, 0);
        consumer.addVertex(entry, w, 0f, -d).setColor(10, 11, 15, 255).setUv(0f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(entry, 1, 0, 0);
        consumer.addVertex(entry, 0f, length, 0f).setColor(rLight, gLight, bLight, 255).setUv(0.025f, 0.08f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(entry, 1, 0, 0);
        consumer.addVertex(entry, w, 0f, d).setColor(10, 11, 15, 255).setUv(0.05f, 0f).setOverlay(OverlayTexture.NO_OVERLAY).setLight(light).setNormal(entry, 1, 0, 0);
    }
}
