// Stand-in for the game's RenderType: only the members the mod calls.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

/** A render type only carries its name and texture, e.g. "entity_translucent(powercraft:textures/x.png)". */
public abstract class RenderType {
    private final String name;

    protected RenderType(String name) {
        this.name = name;
    }

    private static RenderType of(String kind, ResourceLocation texture) {
        // Makes a new object on each call and compares by name, so equal inputs give equal types;
        // the game caches one instance per texture and carries render state, which this stub does
        // not.
        return new Named(kind + "(" + texture + ")");
    }

    public static RenderType entitySolid(ResourceLocation texture) {
        return of("entity_solid", texture);
    }

    public static RenderType entityCutoutNoCull(ResourceLocation texture) {
        return of("entity_cutout_no_cull", texture);
    }

    public static RenderType entityTranslucent(ResourceLocation texture) {
        return of("entity_translucent", texture);
    }

    public static RenderType entityTranslucentCull(ResourceLocation texture) {
        return of("entity_translucent_cull", texture);
    }

    public static RenderType entityTranslucentEmissive(ResourceLocation texture) {
        return of("entity_translucent_emissive", texture);
    }

    public static RenderType itemEntityTranslucentCull(ResourceLocation texture) {
        return of("item_entity_translucent_cull", texture);
    }

    public static RenderType eyes(ResourceLocation texture) {
        return of("eyes", texture);
    }

    public String name() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RenderType other && name.equals(other.name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }

    @Override
    public String toString() {
        return name;
    }

    private static final class Named extends RenderType {
        Named(String name) {
            super(name);
        }
    }
}
