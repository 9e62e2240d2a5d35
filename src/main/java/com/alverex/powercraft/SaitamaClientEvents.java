/*
 * Registers one HUD layer, drawn above all vanilla GUI layers on the client, that passes each
 * frame's partial tick to SaitamaHudRenderer.
 */
package com.alverex.powercraft;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;

@EventBusSubscriber(modid = "powercraft", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class SaitamaClientEvents
{
  @SubscribeEvent
  public static void registerGuiLayers(RegisterGuiLayersEvent event)
  {
    event.registerAboveAll(ResourceLocation.fromNamespaceAndPath("powercraft", "saitama_hud"), (guiGraphics, deltaTracker) ->
        SaitamaHudRenderer.render(guiGraphics, deltaTracker.getGameTimeDeltaPartialTick(false)));
  }
}
