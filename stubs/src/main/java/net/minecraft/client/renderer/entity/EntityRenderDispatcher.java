// Stand-in for the game's EntityRenderDispatcher: only the members the mod calls.
package net.minecraft.client.renderer.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.ItemInHandRenderer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

/**
 * Holds one renderer per entity type, built from the providers registered in
 * EntityRenderersEvent.RegisterRenderers, and the two player renderers (wide and slim arms).
 * Built on first use; types without a registered renderer get a renderer that draws nothing.
 */
public class EntityRenderDispatcher {
    private final EntityRendererProvider.Context context;
    private Map<EntityType<?>, EntityRenderer<?>> renderers;
    private Map<PlayerSkin.Model, EntityRenderer<? extends Player>> playerRenderers;
    /**
     * Fallback for entity types with no registered renderer; the game's getRenderer returns null
     * there instead.
     */
    private final EntityRenderer<Entity> nothing;

    public EntityRenderDispatcher(ItemRenderer itemRenderer, ItemInHandRenderer itemInHandRenderer, EntityModelSet modelSet) {
        this.context = new EntityRendererProvider.Context(this, itemRenderer, itemInHandRenderer, modelSet);
        this.nothing = new EntityRenderer<>(context) {
            @Override
            public ResourceLocation getTextureLocation(Entity entity) {
                return ResourceLocation.fromNamespaceAndPath("minecraft", "textures/misc/white.png");
            }
        };
    }

    public EntityRendererProvider.Context getContext() {
        return context;
    }

    /** (Re)builds every renderer from the registered providers, as the game does on a resource reload. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onResourceManagerReload() {
        Map<EntityType<?>, EntityRenderer<?>> built = new LinkedHashMap<>();
        for (Map.Entry<EntityType<?>, EntityRendererProvider<?>> e : EntityRenderersEvent.RegisterRenderers.getProviders().entrySet()) {
            EntityRendererProvider provider = e.getValue();
            built.put(e.getKey(), provider.create(context));
        }
        Map<PlayerSkin.Model, EntityRenderer<? extends Player>> players = new LinkedHashMap<>();
        players.put(PlayerSkin.Model.WIDE, new PlayerRenderer(context, false));
        players.put(PlayerSkin.Model.SLIM, new PlayerRenderer(context, true));
        this.renderers = built;
        this.playerRenderers = players;
    }

    /**
     * Builds lazily on first lookup; the game's maps stay empty until a reload.
     */
    private void ensureBuilt() {
        if (renderers == null) {
            onResourceManagerReload();
        }
    }

    public Map<EntityType<?>, EntityRenderer<?>> getRenderers() {
        ensureBuilt();
        return renderers;
    }

    public Map<PlayerSkin.Model, EntityRenderer<? extends Player>> getSkinMap() {
        ensureBuilt();
        return playerRenderers;
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> EntityRenderer<? super T> getRenderer(T entity) {
        ensureBuilt();
        if (entity instanceof AbstractClientPlayer player) {
            EntityRenderer<? extends Player> renderer = playerRenderers.get(player.getSkin().model());
            return (EntityRenderer<? super T>) (renderer != null ? renderer : playerRenderers.get(PlayerSkin.Model.WIDE));
        }
        EntityRenderer<?> renderer = renderers.get(entity.getType());
        return (EntityRenderer<? super T>) (renderer != null ? renderer : nothing);
    }

    /** Draws the entity at the given offset from the camera with its renderer. */
    @SuppressWarnings("unchecked")
    public <E extends Entity> void render(E entity, double x, double y, double z, float rotationYaw, float partialTick,
                                          PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
        // Only translates and draws; the game also applies the renderer's offset and draws the
        // shadow, fire and debug hit boxes.
        EntityRenderer<? super E> renderer = getRenderer(entity);
        poseStack.pushPose();
        poseStack.translate(x, y, z);
        renderer.render(entity, rotationYaw, partialTick, poseStack, bufferSource, packedLight);
        poseStack.popPose();
    }
}
