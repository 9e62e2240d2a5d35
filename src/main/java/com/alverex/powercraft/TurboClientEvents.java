/*
 * Registers two key mappings and one shared HUD layer, then routes key presses to server payloads
 * for whichever powers the player currently has. The game-bus handler reads each power's
 * client-side data once per key event, then tests the pressed key against separate blocks, one per
 * power, each gated on that power's active flag or a held item. Because these blocks are
 * independent ifs rather than one chain, a single press can send payloads for several powers at
 * once. Only the toggle key follows a strict priority order. GojoClientEvents has its own handler
 * for the same key event, which also sends Gojo actions for the shared bindings.
 */
package com.alverex.powercraft;

import net.neoforged.neoforge.network.PacketDistributor;

@net.neoforged.fml.common.EventBusSubscriber(modid = "powercraft", bus = net.neoforged.fml.common.EventBusSubscriber.Bus.MOD, value = net.neoforged.api.distmarker.Dist.CLIENT)
public class TurboClientEvents
{

  @net.neoforged.bus.api.SubscribeEvent
  public static void registerKeyMappings(net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent event)
  {
    event.register(TurboKeyMappings.KEY_TURBO_TOGGLE);
    event.register(TurboKeyMappings.KEY_TURBO_SPEED);
  }

  @net.neoforged.bus.api.SubscribeEvent
  public static void registerGuiLayers(net.neoforged.neoforge.client.event.RegisterGuiLayersEvent event)
  {
    // One layer id draws three HUDs in sequence, so each later renderer paints over the earlier
    // ones where they overlap.
    event.registerAboveAll(net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("powercraft", "turbo_hud"), (guiGraphics, deltaTracker) ->
    {
      com.alverex.powercraft.TurboHudRenderer.render(guiGraphics, deltaTracker.getGameTimeDeltaPartialTick(false));
      com.alverex.powercraft.RimuruHudRenderer.render(guiGraphics, deltaTracker.getGameTimeDeltaPartialTick(false));
      com.alverex.powercraft.SukunaHudRenderer.render(guiGraphics, deltaTracker.getGameTimeDeltaPartialTick(false));
    });
  }

  @net.neoforged.fml.common.EventBusSubscriber(modid = "powercraft", bus = net.neoforged.fml.common.EventBusSubscriber.Bus.GAME, value = net.neoforged.api.distmarker.Dist.CLIENT)
  public static class GameBusEvents
  {
    @net.neoforged.bus.api.SubscribeEvent
    public static void onKeyInput(net.neoforged.neoforge.client.event.InputEvent.Key event)
    {
      net.minecraft.client.Minecraft mc = net.minecraft.client.Minecraft.getInstance();
      net.minecraft.client.player.LocalPlayer player = mc.player;
      // Nothing is sent before a world is loaded or while a screen such as chat is open.
      if (player == null || mc.screen != null)
        return;

      // Each power's data is looked up by the player's UUID in a client-side store; Sukuna's data
      // comes from the player's attached data instead, and it is the only one null-checked below.
      TurboData turboData = ClientTurboData.get(player.getUUID());
      GojoData gojoData = ClientGojoData.get(player.getUUID());
      RimuruData rimuruData = ClientRimuruData.get(player.getUUID());
      JinWooData jinWooData = ClientJinWooData.get(player.getUUID());
      EscanorData escanorData = ClientEscanorData.get(player.getUUID());
      SaitamaData saitamaData = ClientSaitamaData.get(player.getUUID());
      com.alverex.powercraft.SukunaData sukunaData =
          player.getData(com.alverex.powercraft.PowerCraftMod.SUKUNA_DATA.get());

      // Only the initial press is handled; key repeats and releases are ignored.
      if (event.getAction() == org.lwjgl.glfw.GLFW.GLFW_PRESS)
      {
        int key = event.getKey();

        // The toggle key uses one else-if chain, so at most one form reacts. For example, with
        // both Gojo and Turbo active, only Gojo's action 0 is sent. Saitama uses action 1 for its
        // toggle.
        if (key == com.alverex.powercraft.TurboKeyMappings.KEY_TURBO_TOGGLE.getKey().getValue())
        {
          // Priority: Sukuna > Gojo > Turbo form > Pact form > Rimuru > Saitama
          if (sukunaData != null && sukunaData.isActive())
          {
            net.neoforged.neoforge.network.PacketDistributor
                .sendToServer(new com.alverex.powercraft.ServerboundSukunaKeyActionPayload(4));
          }
          else if (gojoData.isActive())
          {
            net.neoforged.neoforge.network.PacketDistributor
                .sendToServer(new com.alverex.powercraft.ServerboundGojoKeyActionPayload(0));
          }
          else if (turboData.isActive() || turboData.isPactFormed())
          {
            // Turbo's branch also fires when only the pact flag is set, not just when the form is
            // active.
            net.neoforged.neoforge.network.PacketDistributor
                .sendToServer(new com.alverex.powercraft.ServerboundTurboKeyActionPayload(0));
          }
          else if (rimuruData.isActive())
          {
            net.neoforged.neoforge.network.PacketDistributor
                .sendToServer(new com.alverex.powercraft.ServerboundRimuruKeyActionPayload(0));
          }
          else if (saitamaData.isActive())
          {
            net.neoforged.neoforge.network.PacketDistributor
                .sendToServer(new com.alverex.powercraft.SaitamaActionPayload(1));
          }
        }

        // The speed action (4) needs the Turbo form itself to be active; the pact flag alone is
        // not enough here.
        if (key == com.alverex.powercraft.TurboKeyMappings.KEY_TURBO_SPEED.getKey().getValue() && turboData.isActive())
        {
          net.neoforged.neoforge.network.PacketDistributor
              .sendToServer(new com.alverex.powercraft.ServerboundTurboKeyActionPayload(4));
        }

        // The blade data is used both by the ability-wheel check and by the blade block further
        // down.
        com.alverex.powercraft.IsmailsBladeData ismailData =
            com.alverex.powercraft.ClientIsmailsBladeData.get(player.getUUID());

        if (key == com.alverex.powercraft.RadialKeyMappings.KEY_TOGGLE_HUD.getKey().getValue())
        {
          // toggleHud returns the resulting state, which selects which of the two status messages
          // is shown.
          boolean newState = com.alverex.powercraft.ClientHudConfig.toggleHud();
          net.minecraft.network.chat.Component msg = newState ?
              net.minecraft.network.chat.Component.literal("§e§lPowerCraft §7» §fGüç HUD Göstergeleri: §a§lAÇIK §7(Görünür)") :
              net.minecraft.network.chat.Component.literal("§e§lPowerCraft §7» §fGüç HUD Göstergeleri: §c§lKAPALI §7(Gizli)");
          // Passing true shows the message in the action bar above the hotbar instead of in chat.
          player.displayClientMessage(msg, true);
        }

        if (key == com.alverex.powercraft.RadialKeyMappings.KEY_ABILITY_WHEEL.getKey().getValue())
        {
          // The wheel opens if any power is active, if Escanor's wielder flag is set, or if the
          // blade is in either hand; otherwise the key does nothing.
          boolean hasFormOpen = (sukunaData != null && sukunaData.isActive()) ||
              turboData.isActive() ||
              gojoData.isActive() ||
              rimuruData.isActive() ||
              escanorData.isActive() ||
              escanorData.isChosenWielder() ||
              jinWooData.isActive() ||
              saitamaData.isActive() ||
              ismailData.isActive() ||
              player.getMainHandItem().is(com.alverex.powercraft.PowerCraftMod.ISMAILS_BLADE.get()) ||
              player.getOffhandItem().is(com.alverex.powercraft.PowerCraftMod.ISMAILS_BLADE.get());

          // Opening the screen makes mc.screen non-null, so the early return ignores further key
          // presses until the wheel closes.
          if (hasFormOpen)
            mc.setScreen(new com.alverex.powercraft.PowerWheelScreen());
        }

        // Sukuna reuses the red, purple and domain bindings as actions 1 to 3; action 4 is the
        // toggle above, and blue has no Sukuna action.
        if (sukunaData != null && sukunaData.isActive())
        {
          if (key == com.alverex.powercraft.GojoKeyMappings.KEY_RED.getKey().getValue())
          {
            net.neoforged.neoforge.network.PacketDistributor
                .sendToServer(new com.alverex.powercraft.ServerboundSukunaKeyActionPayload(1));
          }
          else if (key == com.alverex.powercraft.GojoKeyMappings.KEY_PURPLE.getKey().getValue())
          {
            net.neoforged.neoforge.network.PacketDistributor
                .sendToServer(new com.alverex.powercraft.ServerboundSukunaKeyActionPayload(2));
          }
          else if (key == com.alverex.powercraft.GojoKeyMappings.KEY_DOMAIN.getKey().getValue())
          {
            net.neoforged.neoforge.network.PacketDistributor
                .sendToServer(new com.alverex.powercraft.ServerboundSukunaKeyActionPayload(3));
          }
        }

        // The blade's actions 1 to 4 follow blue, red, purple and domain. They fire while its
        // state is active or while the blade is simply held in either hand.
        if (ismailData.isActive() ||
            player.getMainHandItem().is(com.alverex.powercraft.PowerCraftMod.ISMAILS_BLADE.get()) ||
            player.getOffhandItem().is(com.alverex.powercraft.PowerCraftMod.ISMAILS_BLADE.get()))
        {
          if (key == com.alverex.powercraft.GojoKeyMappings.KEY_BLUE.getKey().getValue())
          {
            net.neoforged.neoforge.network.PacketDistributor
                .sendToServer(new com.alverex.powercraft.ServerboundIsmailsBladeKeyPayload(1));
          }
          else if (key == com.alverex.powercraft.GojoKeyMappings.KEY_RED.getKey().getValue())
          {
            net.neoforged.neoforge.network.PacketDistributor
                .sendToServer(new com.alverex.powercraft.ServerboundIsmailsBladeKeyPayload(2));
          }
          else if (key == com.alverex.powercraft.GojoKeyMappings.KEY_PURPLE.getKey().getValue())
          {
            net.neoforged.neoforge.network.PacketDistributor
                .sendToServer(new com.alverex.powercraft.ServerboundIsmailsBladeKeyPayload(3));
          }
          else if (key == com.alverex.powercraft.GojoKeyMappings.KEY_DOMAIN.getKey().getValue())
          {
            net.neoforged.neoforge.network.PacketDistributor
                .sendToServer(new com.alverex.powercraft.ServerboundIsmailsBladeKeyPayload(4));
          }
        }

        // Escanor's actions use one payload type each with no id, and the wielder flag alone is
        // enough to enable them.
        if (escanorData.isActive() || escanorData.isChosenWielder())
        {
          // Escanor form: Recall Rhitta / Cruel Sun
          if (key == GojoKeyMappings.KEY_BLUE.getKey().getValue())
          {
            PacketDistributor.sendToServer(new ServerboundRecallRhittaPayload());
          }
          else if (key == GojoKeyMappings.KEY_RED.getKey().getValue())
          {
            PacketDistributor.sendToServer(new ServerboundShootCruelSunPayload());
          }
        }

        // Each Saitama action is sent only when its own cooldown is zero or less; the purple key
        // has no Saitama action.
        if (saitamaData.isActive())
        {
          if (key == GojoKeyMappings.KEY_BLUE.getKey().getValue())
          {
            if (saitamaData.getConsecutiveCooldown() <= 0)
            {
              PacketDistributor.sendToServer(new SaitamaActionPayload(2));
            }
          }
          else if (key == GojoKeyMappings.KEY_RED.getKey().getValue())
          {
            if (saitamaData.getSeriousPunchCooldown() <= 0)
            {
              PacketDistributor.sendToServer(new SaitamaActionPayload(3));
            }
          }
          else if (key == GojoKeyMappings.KEY_DOMAIN.getKey().getValue())
          {
            if (saitamaData.getTableFlipCooldown() <= 0)
            {
              PacketDistributor.sendToServer(new SaitamaActionPayload(4));
            }
          }
        }

        // Rimuru's abilities are skipped while Gojo or Turbo is active; otherwise blue, red and
        // purple send Rimuru actions 1 to 3.
        if (rimuruData.isActive() && !gojoData.isActive() && !turboData.isActive())
        {
          if (key == GojoKeyMappings.KEY_BLUE.getKey().getValue())
          {
            PacketDistributor.sendToServer(new ServerboundRimuruKeyActionPayload(1));
          }
          else if (key == GojoKeyMappings.KEY_RED.getKey().getValue())
          {
            PacketDistributor.sendToServer(new ServerboundRimuruKeyActionPayload(2));
          }
          else if (key == GojoKeyMappings.KEY_PURPLE.getKey().getValue())
          {
            PacketDistributor.sendToServer(new ServerboundRimuruKeyActionPayload(3));
          }
        }

        // Enabled by the active state or by the dagger in the main hand only; an off-hand dagger
        // does not count, unlike the blade above.
        if (jinWooData.isActive() || player.getMainHandItem().is(PowerCraftMod.MONARCH_DAGGER.get()))
        {
          if (key == GojoKeyMappings.KEY_BLUE.getKey().getValue())
          {
            PacketDistributor.sendToServer(new ServerboundJinWooKeyActionPayload(1));
          }
          else if (key == GojoKeyMappings.KEY_RED.getKey().getValue())
          {
            PacketDistributor.sendToServer(new ServerboundJinWooKeyActionPayload(2));
          }
          else if (key == GojoKeyMappings.KEY_DOMAIN.getKey().getValue())
          {
            PacketDistributor.sendToServer(new ServerboundJinWooKeyActionPayload(3));
          }
          else if (key == GojoKeyMappings.KEY_PURPLE.getKey().getValue())
          {
            PacketDistributor.sendToServer(new ServerboundJinWooKeyActionPayload(4));
          }
          else if (key == TurboKeyMappings.KEY_TURBO_TOGGLE.getKey().getValue())
          {
            // The toggle key also sends JinWoo action 5 here, on top of whatever the toggle chain
            // above already sent for the same press.
            PacketDistributor.sendToServer(new ServerboundJinWooKeyActionPayload(5));
          }
          else if (key == 67)
          { // 67 = C keycode
            PacketDistributor.sendToServer(new ServerboundJinWooKeyActionPayload(6));
          }
        }

        // Turbo's abilities are skipped while Gojo is active. Each one is sent only when its local
        // cooldown is zero or less, so a dash cooldown of 5 sends nothing.
        if (turboData.isActive() && !gojoData.isActive())
        {
          if (key == GojoKeyMappings.KEY_BLUE.getKey().getValue())
          {
            if (turboData.getDashCooldown() <= 0)
            {
              PacketDistributor.sendToServer(new ServerboundTurboKeyActionPayload(1));
            }
          }
          else if (key == GojoKeyMappings.KEY_RED.getKey().getValue())
          {
            if (turboData.getClawCooldown() <= 0)
            {
              PacketDistributor.sendToServer(new ServerboundTurboKeyActionPayload(2));
            }
          }
          else if (key == GojoKeyMappings.KEY_PURPLE.getKey().getValue())
          {
            if (turboData.getRoarCooldown() <= 0)
            {
              PacketDistributor.sendToServer(new ServerboundTurboKeyActionPayload(3));
            }
          }
        }
      }
    }
  }
}
