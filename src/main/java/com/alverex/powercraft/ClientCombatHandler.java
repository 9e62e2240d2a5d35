/*
 * Turns the client's attack presses into special melee actions and keeps a short domain mudra
 * countdown. On each attack press the first matching case wins: an active Kurama avatar, then
 * Venom mode, then a held RhittaItem, BarukaDaggerItem, MonarchDaggerItem, IsmailsBladeItem or
 * HeroGloveItem, while any other item falls through to vanilla handling. Every matching case
 * throttles on the shared lastAttackTime, sends a payload to the server, and plays local swing,
 * camera shake, tilt and FOV effects.
 */
package com.alverex.powercraft;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "powercraft", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
public class ClientCombatHandler {
    /**
     * Step of the generic three-hit combo, where 0 means no combo is running; it cycles 1, 2, 3
     * and goes back to 0 when presses are more than COMBO_WINDOW_MS apart.
     */
    private static int comboStep = 0;
    /**
     * Same cycle, kept separately for RhittaItem swings so that the two combos never advance each
     * other.
     */
    private static int rhittaComboStep = 0;
    /**
     * Wall-clock time of the last accepted press, shared by every branch, so a Venom hit also
     * delays the next blade hit.
     */
    private static long lastAttackTime = 0;
    private static final long COMBO_WINDOW_MS = 1200;
    /**
     * Presses closer than this to the previous accepted one are swallowed; the avatar and Venom
     * branches use a fixed 350 ms instead.
     */
    private static final long MIN_ATTACK_INTERVAL_MS = 250;
    /**
     * Client-side countdown in ticks, set together with domainMudraType by triggerDomainMudra and
     * lowered by onClientTick.
     */
    public static int domainMudraTicks = 0;
    public static String domainMudraType = "";

    public static void triggerDomainMudra(String type, int ticks) {
        domainMudraType = type;
        domainMudraTicks = ticks;
    }

    /**
     * Runs after each client tick and stops at 0, so the counter never goes negative.
     */
    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (domainMudraTicks > 0) {
            domainMudraTicks--;
        }
    }

    /**
     * Only attack presses with a local player are handled; canceling the event stops the vanilla
     * attack for that press, while returning without canceling lets it proceed.
     */
    @SubscribeEvent
    public static void onInteractionKeyMappingTriggered(InputEvent.InteractionKeyMappingTriggered event) {
        Minecraft mc = Minecraft.getInstance();
        LocalPlayer player = mc.player;
        if (player != null && event.isAttack()) {
            NarutoData naruto = ClientNarutoData.get(player.getUUID());
            // Checked before the held item, so the avatar overrides any weapon; the press is
            // always canceled, and only the server ability payload with action 9 stands in for the
            // hit.
            if (naruto != null && naruto.isActive() && naruto.isKuramaAvatarActive()) {
                long now = System.currentTimeMillis();
                // Within 350 ms of the last accepted press the click is swallowed without updating
                // the timestamp, so rapid clicking fires at most one action every 350 ms.
                if (now - lastAttackTime < 350) {
                    event.setCanceled(true);
                    return;
                }
                lastAttackTime = now;

                player.swing(InteractionHand.MAIN_HAND);
                CameraShakeHandler.triggerClientShake(10, 0.45f);
                PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(9), new CustomPacketPayload[0]);
                
                event.setCanceled(true);
                return;
            }

            VenomData venom = ClientVenomData.get(player.getUUID());
            // Same flow as the avatar branch but with a lighter shake plus an FOV punch, and
            // reached only when the avatar is not active.
            if (venom != null && venom.isActive() && venom.isVenomMode()) {
                long now = System.currentTimeMillis();
                if (now - lastAttackTime < 350) {
                    event.setCanceled(true);
                    return;
                }
                lastAttackTime = now;

                player.swing(InteractionHand.MAIN_HAND);
                CameraShakeHandler.triggerClientShake(8, 0.4f);
                PlayerAttackAnimationHandler.triggerFovPunch(4.0f);

                PacketDistributor.sendToServer(new ServerboundAbilityActionPayload(9), new CustomPacketPayload[0]);
                
                event.setCanceled(true);
                return;
            }

            ItemStack mainItem = player.getMainHandItem();
            final boolean isRhitta = mainItem.getItem() instanceof RhittaItem;
            final boolean isDagger = mainItem.getItem() instanceof BarukaDaggerItem || mainItem.getItem() instanceof MonarchDaggerItem;
            final boolean isCustomBlade = mainItem.getItem() instanceof IsmailsBladeItem;
            final boolean isHeroGlove = mainItem.getItem() instanceof HeroGloveItem;
            // Any other held item leaves the press to vanilla handling untouched.
            if (!(isRhitta || isDagger || isCustomBlade || isHeroGlove)) {
                return;
            }

            long now = System.currentTimeMillis();
            if (now - lastAttackTime < MIN_ATTACK_INTERVAL_MS) {
                event.setCanceled(true);
                return;
            }
            // Example: presses at 0 ms and 1500 ms are more than 1200 ms apart, so both combos
            // restart from the first hit.
            if (now - lastAttackTime > COMBO_WINDOW_MS) {
                comboStep = 0;
                rhittaComboStep = 0;
            }
            lastAttackTime = now;
            // -1 is sent when the crosshair is not on an entity, such as when swinging at air or
            // at a block.
            int targetEntityId = -1;
            HitResult hit = mc.hitResult;
            if (hit != null && hit.getType() == HitResult.Type.ENTITY) {
                Entity entity = ((EntityHitResult) hit).getEntity();
                targetEntityId = entity.getId();
            }
            if (isRhitta) {
                EscanorData escanor = ClientEscanorData.get(player.getUUID());
                // The timestamp is already updated here, so a refused RhittaItem swing still
                // starts the 250 ms gap; a power of 0.1 or less counts as too weak.
                if (escanor == null || !escanor.isActive() || escanor.getPower() <= 0.1f) {
                    event.setCanceled(true);
                    player.sendSystemMessage(Component.translatable("message.powercraft.rhitta.too_heavy"));
                    return;
                }
            }
            Vec3 look = player.getLookAngle();
            // Forward push along the look direction, cut to 60% in the air: for RhittaItem that is
            // 0.22 * 0.6 = 0.132 per look unit with a 0.02 lift, against 0.22 with a 0.05 lift on
            // the ground.
            double lungePower = isRhitta ? 0.22 : (isHeroGlove ? 0.25 : 0.18);
            if (!player.onGround()) {
                player.setDeltaMovement(player.getDeltaMovement().add(look.x * lungePower * 0.6, 0.02, look.z * lungePower * 0.6));
            } else {
                player.setDeltaMovement(player.getDeltaMovement().add(look.x * lungePower, 0.05, look.z * lungePower));
            }
            // The second payload field marks the branch: 0 generic, 1 dagger, 2 sneaking
            // RhittaItem, 3 glove, 4 RhittaItem combo; the sneaking swing does not advance
            // rhittaComboStep.
            if (isRhitta && mc.options.keyShift.isDown()) {
                PacketDistributor.sendToServer(new ServerboundComboAttackPayload(0, 2, targetEntityId), new CustomPacketPayload[0]);
                PlayerAttackAnimationHandler.triggerAnimation(player, 0, 2, 16);
                CameraShakeHandler.triggerClientShake(16, 0.5f);
                CameraShakeHandler.triggerCameraTilt(-4.0f);
                PlayerAttackAnimationHandler.triggerFovPunch(8.0f);
                return;
            }
            if (isRhitta) {
                // (step % 3) + 1 cycles 0→1, 1→2, 2→3 and 3→1; the third hit gets the strongest
                // shake and an FOV punch.
                rhittaComboStep = (rhittaComboStep % 3) + 1;
                PacketDistributor.sendToServer(new ServerboundComboAttackPayload(rhittaComboStep, 4, targetEntityId), new CustomPacketPayload[0]);
                PlayerAttackAnimationHandler.triggerAnimation(player, rhittaComboStep, 4, 12);
                if (rhittaComboStep == 1) {
                    CameraShakeHandler.triggerClientShake(5, 0.18f);
                    CameraShakeHandler.triggerCameraTilt(-3.0f);
                } else if (rhittaComboStep == 2) {
                    CameraShakeHandler.triggerClientShake(6, 0.22f);
                    CameraShakeHandler.triggerCameraTilt(3.0f);
                } else if (rhittaComboStep == 3) {
                    CameraShakeHandler.triggerClientShake(14, 0.45f);
                    CameraShakeHandler.triggerCameraTilt(0.0f);
                    PlayerAttackAnimationHandler.triggerFovPunch(7.0f);
                }
                return;
            }
            if (isHeroGlove) {
                PacketDistributor.sendToServer(new ServerboundComboAttackPayload(0, 3, targetEntityId), new CustomPacketPayload[0]);
                PlayerAttackAnimationHandler.triggerAnimation(player, 0, 3, 10);
                CameraShakeHandler.triggerClientShake(10, 0.35f);
                CameraShakeHandler.triggerCameraTilt(-1.5f);
                PlayerAttackAnimationHandler.triggerFovPunch(6.0f);
                return;
            }
            if (isDagger) {
                PacketDistributor.sendToServer(new ServerboundComboAttackPayload(0, 1, targetEntityId), new CustomPacketPayload[0]);
                PlayerAttackAnimationHandler.triggerAnimation(player, 0, 1, 7);
                CameraShakeHandler.triggerClientShake(4, 0.15f);
                CameraShakeHandler.triggerCameraTilt(2.0f);
                return;
            }
            // Sneaking with IsmailsBladeItem sends its key payload 12 instead of a combo hit.
            if (isCustomBlade && mc.options.keyShift.isDown()) {
                PacketDistributor.sendToServer(new ServerboundIsmailsBladeKeyPayload(12), new CustomPacketPayload[0]);
                CameraShakeHandler.triggerClientShake(25, 0.6f);
                CameraShakeHandler.triggerCameraTilt(0.0f);
                PlayerAttackAnimationHandler.triggerFovPunch(12.0f);
                return;
            }
            // Only IsmailsBladeItem without sneak reaches this point, since every other weapon
            // branch has returned; it uses the generic combo with second field 0.
            comboStep = (comboStep % 3) + 1;
            PacketDistributor.sendToServer(new ServerboundComboAttackPayload(comboStep, 0, targetEntityId), new CustomPacketPayload[0]);
            PlayerAttackAnimationHandler.triggerAnimation(player, comboStep, 0, 10);
            if (comboStep == 1) {
                CameraShakeHandler.triggerClientShake(4, 0.12f);
                CameraShakeHandler.triggerCameraTilt(-2.5f);
            } else if (comboStep == 2) {
                CameraShakeHandler.triggerClientShake(4, 0.14f);
                CameraShakeHandler.triggerCameraTilt(2.5f);
            } else if (comboStep == 3) {
                CameraShakeHandler.triggerClientShake(12, 0.38f);
                CameraShakeHandler.triggerCameraTilt(0.0f);
                PlayerAttackAnimationHandler.triggerFovPunch(5.0f);
            }
        }
    }
}
