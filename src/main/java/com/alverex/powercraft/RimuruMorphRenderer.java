package com.alverex.powercraft;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderArmEvent;
import net.neoforged.neoforge.client.event.RenderPlayerEvent;

@EventBusSubscriber(modid = "powercraft", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class RimuruMorphRenderer {

    private static final Map<String, Entity> DUMMY_ENTITIES = new HashMap<>();

    @SubscribeEvent
    public static void onRenderPlayerPre(RenderPlayerEvent.Pre event) {
        AbstractClientPlayer player = (AbstractClientPlayer) event.getEntity();
        if (player == null) return;

        RimuruData data = ClientRimuruData.get(player.getUUID());
        if (!data.isActive()) return;

        String currentForm = data.getCurrentForm();
        if (currentForm == null || currentForm.equals("human")) {
            return;
        }

        event.setCanceled(true);

        Minecraft mc = Minecraft.getInstance();
        if (mc.level == null) return;

        Entity dummyEntity = getOrCreateDummyEntity(currentForm, mc);
        if (dummyEntity == null) return;

        float partialTick = event.getPartialTick();

        // Previous positions and rotations are copied too, because the renderer interpolates
        // between old and current values using partialTick.
        dummyEntity.setPos(player.getX(), player.getY(), player.getZ());
        dummyEntity.xo = player.xo;
        dummyEntity.yo = player.yo;
        dummyEntity.zo = player.zo;
        dummyEntity.xOld = player.xOld;
        dummyEntity.yOld = player.yOld;
        dummyEntity.zOld = player.zOld;
        dummyEntity.setYRot(player.getYRot());
        dummyEntity.setXRot(player.getXRot());
        dummyEntity.yRotO = player.yRotO;
        dummyEntity.xRotO = player.xRotO;

        // Sync the tick count with the player and step the dummy once per new tick for animations
        if (dummyEntity.tickCount != player.tickCount) {
            dummyEntity.tickCount = player.tickCount;
            if (dummyEntity instanceof LivingEntity liv) {
                // Runs at most once per player tick; any exception is swallowed so the frame still
                // renders.
                try { liv.aiStep(); } catch (Throwable ignored) {}
            }
        }

        // Also sync living entity specific states if applicable
        if (dummyEntity instanceof LivingEntity living) {
            living.yHeadRot = player.yHeadRot;
            living.yHeadRotO = player.yHeadRotO;
            living.yBodyRot = player.yBodyRot;
            living.yBodyRotO = player.yBodyRotO;

            // Walk animation is copied from the player's current values so the renderer
            // interpolates the mob's legs in step with the player's walking.
            float limbSwing = player.walkAnimation.position();
            float limbSwingAmount = player.walkAnimation.speed();
            // The first update sets speed to the player's and advances position by it; the second
            // adds the remaining gap so position equals the player's; setSpeed restores the speed
            // the second call overwrote. Example: player at 10 with speed 0.4, dummy at 3:
            // position goes to 3.4, then +6.6 to 10, and speed returns to 0.4.
            living.walkAnimation.update(limbSwingAmount, 1.0F);
            living.walkAnimation.update(limbSwing - living.walkAnimation.position(), 1.0F);
            living.walkAnimation.setSpeed(limbSwingAmount);
            
            living.swinging = player.swinging;
            living.swingTime = player.swingTime;
            living.attackAnim = player.getAttackAnim(partialTick);
            living.oAttackAnim = player.oAttackAnim;
            living.setSprinting(player.isSprinting());
            living.setOnGround(player.onGround());
            living.setPose(player.getPose());
        }

        dummyEntity.tickCount = player.tickCount;

        PoseStack poseStack = event.getPoseStack();
        poseStack.pushPose();

        @SuppressWarnings("unchecked")
        EntityRenderer<Entity> renderer = (EntityRenderer<Entity>) mc.getEntityRenderDispatcher().getRenderer(dummyEntity);
        if (renderer != null) {
            // The player's yaw is passed as the entity yaw so the mob faces where the player
            // faces.
            renderer.render(
                    dummyEntity,
                    player.getYRot(), 
                    partialTick,
                    poseStack,
                    event.getMultiBufferSource(),
                    event.getPackedLight()
            );
        }

        poseStack.popPose();
    }

    @SubscribeEvent
    public static void onRenderArm(RenderArmEvent event) {
        AbstractClientPlayer player = event.getPlayer();
        if (player == null) return;

        RimuruData data = ClientRimuruData.get(player.getUUID());
        if (!data.isActive()) return;

        String currentForm = data.getCurrentForm();
        if (currentForm == null || currentForm.equals("human")) {
            return;
        }

        // Only the slime, blaze, creeper and spider forms hide the arm, and only while the main
        // hand is empty.
        if ((currentForm.equals("slime") || currentForm.equals("blaze") || currentForm.equals("creeper") || currentForm.equals("spider")) && player.getMainHandItem().isEmpty()) {
            event.setCanceled(true);
        }
    }

    private static Entity getOrCreateDummyEntity(String form, Minecraft mc) {
        if (mc.level == null) return null;

        return DUMMY_ENTITIES.computeIfAbsent(form, key -> {
            // Forms always resolve in the minecraft namespace; for example, "spider" becomes
            // minecraft:spider.
            ResourceLocation loc = ResourceLocation.tryParse("minecraft:" + key);
            if (loc != null) {
                EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(loc);
                if (type != null) {
                    return type.create(mc.level);
                }
            }
            // computeIfAbsent stores nothing when this returns null, so an unresolvable form is
            // retried on every frame.
            return null;
        });
    }
}
