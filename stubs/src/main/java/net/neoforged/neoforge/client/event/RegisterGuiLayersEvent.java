// Stand-in for the game's RegisterGuiLayersEvent: only the members the mod calls.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.Event;

/**
 * MOD-bus event collecting the GUI layers. The stand-in has no vanilla layers of its own, so the
 * list holds the registered layers in drawing order (registerAboveAll appends).
 */
public class RegisterGuiLayersEvent extends Event {
    /** A registered layer and its id. */
    public record NamedLayer(ResourceLocation name, LayeredDraw.Layer layer) {
    }

    private static final List<NamedLayer> LAYERS = new ArrayList<>();

    public RegisterGuiLayersEvent() {
    }

    public void registerAboveAll(ResourceLocation id, LayeredDraw.Layer layer) {
        LAYERS.add(new NamedLayer(id, layer));
    }

    /** Every layer registered so far, in drawing order (first drawn first). */
    public static List<NamedLayer> getLayers() {
        return List.copyOf(LAYERS);
    }
}
