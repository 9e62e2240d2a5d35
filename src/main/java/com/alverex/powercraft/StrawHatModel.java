package com.alverex.powercraft;

import net.minecraft.client.model.HierarchicalModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

/**
 * Straw hat worn on the head: crown, red band and wide brim, all on a "head" part that the layer
 * copies the wearer's head pose into.
 */
public class StrawHatModel<T extends LivingEntity> extends HierarchicalModel<T> {
    public static final ModelLayerLocation LAYER_LOCATION =
            new ModelLayerLocation(ResourceLocation.fromNamespaceAndPath("powercraft", "straw_hat"), "main");

    private final ModelPart root;
    /**
     * Public so the layer can copy the wearer's head pose into it.
     */
    public final ModelPart head;

    public StrawHatModel(ModelPart root) {
        this.root = root;
        this.head = root.getChild("head");
    }

    /**
     * The boxes sit just above the 8-unit head (y -8 is its top), in the head's own space.
     */
    public static LayerDefinition createBodyLayer() {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition parts = mesh.getRoot();

        // The crown spans y -11 to -8. The band lies in its lowest unit, 0.1 wider on each side so
        // its faces sit outside the crown's instead of flickering with them. The 16-wide brim
        // overhangs the 8-wide head by 4 on every side.
        parts.addOrReplaceChild("head", CubeListBuilder.create()
                // Crown
                .texOffs(0, 0).addBox(-4.5F, -11.0F, -4.5F, 9.0F, 3.0F, 9.0F)
                // Red band
                .texOffs(0, 12).addBox(-4.6F, -9.0F, -4.6F, 9.2F, 1.0F, 9.2F)
                // Brim
                .texOffs(0, 24).addBox(-8.0F, -8.0F, -8.0F, 16.0F, 1.0F, 16.0F),
                PartPose.ZERO);

        return LayerDefinition.create(mesh, 64, 64);
    }

    @Override
    public ModelPart root() {
        return this.root;
    }

    @Override
    public void setupAnim(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw, float headPitch) {
        // Degrees to radians, the same factor as Mth.DEG_TO_RAD.
        head.yRot = netHeadYaw * ((float) Math.PI / 180F);
        head.xRot = headPitch * ((float) Math.PI / 180F);
    }
}
