/*
 * Layers profession clothing and a diamond level badge over a villager. It draws only once the
 * villager is liberated. It reuses the parent villager model and renders it twice more, once per
 * texture, with the same pose and light.
 */
package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public class SlaveVillagerClothesLayer extends RenderLayer<SlaveVillagerEntity, VillagerModel<SlaveVillagerEntity>> {

    /**
     * These are vanilla villager overlay textures from the default namespace, so no mod assets are
     * needed.
     */
    private static final ResourceLocation WEAPONSMITH = ResourceLocation.withDefaultNamespace("textures/entity/villager/profession/weaponsmith.png");
    private static final ResourceLocation CLERIC = ResourceLocation.withDefaultNamespace("textures/entity/villager/profession/cleric.png");
    private static final ResourceLocation FARMER = ResourceLocation.withDefaultNamespace("textures/entity/villager/profession/farmer.png");
    private static final ResourceLocation LIBRARIAN = ResourceLocation.withDefaultNamespace("textures/entity/villager/profession/librarian.png");
    private static final ResourceLocation MASTER_BADGE = ResourceLocation.withDefaultNamespace("textures/entity/villager/profession_level/diamond.png");

    public SlaveVillagerClothesLayer(RenderLayerParent<SlaveVillagerEntity, VillagerModel<SlaveVillagerEntity>> parent) {
        super(parent);
    }

    @Override
    public void render(PoseStack poseStack, MultiBufferSource buffer, int packedLight, SlaveVillagerEntity entity, float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // Unliberated villagers show only the base skin from the renderer.
        if (!entity.isLiberated()) return;

        // Indexes 0 to 2 map to the first three outfits. Any other value, negative or above 2,
        // falls through to the librarian texture.
        ResourceLocation professionTex = switch (entity.getProfessionIndex()) {
            case 0 -> WEAPONSMITH;
            case 1 -> CLERIC;
            case 2 -> FARMER;
            default -> LIBRARIAN;
        };

        // Cutout drops fully transparent pixels so the base skin shows through, and no-cull draws
        // back faces as well.
        VertexConsumer consumer = buffer.getBuffer(RenderType.entityCutoutNoCull(professionTex));
        // 0xFFFFFFFF is opaque white, so the texture is drawn untinted.
        this.getParentModel().renderToBuffer(poseStack, consumer, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);

        // Usta Mührünü Çiz
        VertexConsumer consumerBadge = buffer.getBuffer(RenderType.entityCutoutNoCull(MASTER_BADGE));
        // The badge is drawn after the clothes so it lands on top of them.
        this.getParentModel().renderToBuffer(poseStack, consumerBadge, packedLight, OverlayTexture.NO_OVERLAY, 0xFFFFFFFF);
    }
}
