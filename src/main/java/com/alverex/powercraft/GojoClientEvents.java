/*
 * Registers the client-side pieces of one power set and turns its key presses into server
 * requests. On the mod bus it registers five key mappings, the orb model layer, renderers for
 * three orb entities and a HUD layer, all once at startup. On the game bus, each key press is
 * checked against the player's client-side GojoData and, if allowed, sent to the server as a
 * numbered action payload. Dist.CLIENT keeps both subscribers from loading on a dedicated server.
 */
package com.alverex.powercraft;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import org.lwjgl.glfw.GLFW;

@EventBusSubscriber(modid = "powercraft", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class GojoClientEvents
{

  @SubscribeEvent
  public static void registerKeyMappings(RegisterKeyMappingsEvent event)
  {
    event.register(GojoKeyMappings.KEY_INFINITY);
    event.register(GojoKeyMappings.KEY_BLUE);
    event.register(GojoKeyMappings.KEY_RED);
    event.register(GojoKeyMappings.KEY_PURPLE);
    event.register(GojoKeyMappings.KEY_DOMAIN);
  }

  @SubscribeEvent
  public static void registerLayerDefinitions(EntityRenderersEvent.RegisterLayerDefinitions event)
  {
    // The layer definition is registered under LAYER_LOCATION in its own event, which runs before
    // renderers are created, so the renderers below can find the model by that location.
    event.registerLayerDefinition(EnergyOrbModel.LAYER_LOCATION, EnergyOrbModel::createBodyLayer);
  }

  @SubscribeEvent
  public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event)
  {
    // All three orb entity types share one renderer class and differ only in the two constructor
    // arguments passed here.
    event.registerEntityRenderer(PowerCraftMod.LAPSE_BLUE.get(), context -> new EnergyOrbRenderer<>(context, 0xFF00AAFF, 1.2f));
    event.registerEntityRenderer(PowerCraftMod.REVERSAL_RED.get(), context -> new EnergyOrbRenderer<>(context, 0xFFFF1111, 0.8f));
    event.registerEntityRenderer(PowerCraftMod.HOLLOW_PURPLE.get(), context -> new EnergyOrbRenderer<>(context, 0xFFD500FF, 3.0f));
  }

  @SubscribeEvent
  public static void registerGuiLayers(RegisterGuiLayersEvent event)
  {
    // Drawn above every vanilla HUD layer each frame; the partial tick lets the renderer
    // interpolate between game ticks.
    event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("powercraft", "gojo_hud"), (guiGraphics, deltaTracker) ->
    {
      GojoHudRenderer.render(guiGraphics, deltaTracker.getGameTimeDeltaPartialTick(false));
    });
  }

  @EventBusSubscriber(modid = "powercraft", bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
  public static class GameBusEvents
  {
    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event)
    {
      Minecraft mc = Minecraft.getInstance();
      LocalPlayer player = mc.player;
      // With no player no world is loaded, and while any screen such as chat is open the keys
      // belong to that screen, so both cases send nothing.
      if (player == null || mc.screen != null)
        return;

      GojoData data = ClientGojoData.get(player.getUUID());
      // None of the five keys does anything unless the form is active in this client's copy of the
      // data.
      if (!data.isActive())
        return;

      // Only the initial press counts, so GLFW repeat events while the key is held and release
      // events send nothing.
      if (event.getAction() == GLFW.GLFW_PRESS)
      {
        int key = event.getKey();

        // Each press is compared with the mapping's currently bound key, so player rebinds take
        // effect; the else-if chain sends at most one payload per press.
        if (key == GojoKeyMappings.KEY_INFINITY.getKey().getValue())
        {
          // Action ids 0 to 4 follow infinity, blue, red, purple and domain; infinity is the only
          // one sent without a cooldown check.
          PacketDistributor.sendToServer(new ServerboundGojoKeyActionPayload(0));
        }
        else if (key == GojoKeyMappings.KEY_BLUE.getKey().getValue())
        {
          // The client skips sending while its cached cooldown is above zero, so a value of 20
          // sends nothing and 0 sends action 1.
          if (data.getBlueCooldown() <= 0)
          {
            PacketDistributor.sendToServer(new ServerboundGojoKeyActionPayload(1));
          }
        }
        else if (key == GojoKeyMappings.KEY_RED.getKey().getValue())
        {
          if (data.getRedCooldown() <= 0)
          {
            PacketDistributor.sendToServer(new ServerboundGojoKeyActionPayload(2));
          }
        }
        else if (key == GojoKeyMappings.KEY_PURPLE.getKey().getValue())
        {
          if (data.getPurpleCooldown() <= 0)
          {
            PacketDistributor.sendToServer(new ServerboundGojoKeyActionPayload(3));
          }
        }
        else if (key == GojoKeyMappings.KEY_DOMAIN.getKey().getValue())
        {
          if (data.getDomainCooldown() <= 0)
          {
            PacketDistributor.sendToServer(new ServerboundGojoKeyActionPayload(4));
          }
        }
      }
    }
  }
}
