// Stand-in for the game's EntityRenderersEvent: only the members the mod calls.
package net.neoforged.neoforge.client.event;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

/** The MOD-bus events of entity rendering: layer definitions, renderers, and layers for existing renderers. */
public abstract class EntityRenderersEvent extends Event {
    protected EntityRenderersEvent() {
    }

    /**
     * Collects layer definitions. Each one is added to Minecraft's EntityModelSet as it is
     * registered, so Context.bakeLayer can build it afterwards.
     */
    public static class RegisterLayerDefinitions extends EntityRenderersEvent {
        private final EntityModelSet modelSet;

        public RegisterLayerDefinitions() {
            this(Minecraft.getInstance().getEntityModels());
        }

        public RegisterLayerDefinitions(EntityModelSet modelSet) {
            this.modelSet = modelSet;
        }

        public void registerLayerDefinition(ModelLayerLocation layerLocation, Supplier<LayerDefinition> supplier) {
            modelSet.register(layerLocation, supplier);
        }
    }

    /** Collects the renderer provider of each entity type; EntityRenderDispatcher builds them. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private static final Map<EntityType<?>, EntityRendererProvider<?>> PROVIDERS = new LinkedHashMap<>();

        public RegisterRenderers() {
        }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> entityType, EntityRendererProvider<T> provider) {
            PROVIDERS.put(entityType, provider);
        }

        /** Every renderer provider registered so far, by entity type, in registration order. */
        public static Map<EntityType<?>, EntityRendererProvider<?>> getProviders() {
            return Collections.unmodifiableMap(PROVIDERS);
        }
    }

    /** Lets mods add layers to the renderers already built (the player renderers included). */
    public static class AddLayers extends EntityRenderersEvent {
        private final Map<PlayerSkin.Model, EntityRenderer<? extends Player>> skinMap;
        private final EntityRendererProvider.Context context;

        /** Uses the renderers of Minecraft's EntityRenderDispatcher (built on first use). */
        public AddLayers() {
            this(Minecraft.getInstance().getEntityRenderDispatcher());
        }

        public AddLayers(EntityRenderDispatcher dispatcher) {
            this(dispatcher.getRenderers(), dispatcher.getSkinMap(), dispatcher.getContext());
        }

        /**
         * The renderers map is dropped; the game's event keeps it for getRenderer.
         */
        public AddLayers(Map<EntityType<?>, EntityRenderer<?>> renderers,
                         Map<PlayerSkin.Model, EntityRenderer<? extends Player>> skinMap,
                         EntityRendererProvider.Context context) {
            this.skinMap = skinMap;
            this.context = context;
        }

        public Set<PlayerSkin.Model> getSkins() {
            return skinMap.keySet();
        }

        @SuppressWarnings("unchecked")
        public <R extends EntityRenderer<? extends Player>> R getSkin(PlayerSkin.Model skinModel) {
            return (R) skinMap.get(skinModel);
        }

        public EntityModelSet getEntityModels() {
            return context.getModelSet();
        }
    }
}
