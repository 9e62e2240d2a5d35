// Stand-in for the game's ItemInHandLayer: only the members the mod calls.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/** Draws the main-hand and off-hand items at the ends of the arms. */
public class ItemInHandLayer<T extends LivingEntity, M extends EntityModel<T>> extends RenderLayer<T, M> {
    private final ItemInHandRenderer itemInHandRenderer;

    public ItemInHandLayer(RenderLayerParent<T, M> renderer, ItemInHandRenderer itemInHandRenderer) {
        super(renderer);
        this.itemInHandRenderer = itemInHandRenderer;
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource bufferSource, int packedLight, T entity,
                       float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks,
                       float netHeadYaw, float headPitch) {
        // The main hand is always the right arm and babies are not scaled; the game swaps sides
        // for a left-handed entity and shrinks held items on babies.
        renderArmWithItem(entity, entity.getMainHandItem(), ItemDisplayContext.THIRD_PERSON_RIGHT_HAND, false, poseStack, bufferSource, packedLight);
        renderArmWithItem(entity, entity.getOffhandItem(), ItemDisplayContext.THIRD_PERSON_LEFT_HAND, true, poseStack, bufferSource, packedLight);
    }

    protected void renderArmWithItem(T entity, ItemStack stack, ItemDisplayContext displayContext, boolean left,
                                     PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        if (stack.isEmpty()) {
            return;
        }
        poseStack.pushPose();
        // Only humanoid arms place the item, with no turn; the game uses any armed model's hand
        // and rotates the item to point forward.
        if (getParentModel() instanceof HumanoidModel<?> humanoid) {
            (left ? humanoid.leftArm : humanoid.rightArm).translateAndRotate(poseStack);
        }
        poseStack.translate((left ? 1.0F : -1.0F) / 16.0F, 0.625F, -0.125F);
        itemInHandRenderer.renderItem(entity, stack, displayContext, left, poseStack, bufferSource, packedLight);
        poseStack.popPose();
    }
}
