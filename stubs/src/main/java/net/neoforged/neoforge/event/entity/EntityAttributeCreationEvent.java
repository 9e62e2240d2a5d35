// Stand-in for the game's EntityAttributeCreationEvent: only the members the mod calls.
package net.neoforged.neoforge.event.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.neoforged.bus.api.Event;

/** Posted on the mod bus at load: the attributes of each living entity type the mod adds. */
public class EntityAttributeCreationEvent extends Event {
    private static final Map<EntityType<?>, AttributeSupplier> SUPPLIERS = new HashMap<>();

    public void put(EntityType<? extends LivingEntity> type, AttributeSupplier supplier) {
        SUPPLIERS.put(type, supplier);
    }

    /** For the stand-in's LivingEntity: the attributes put for this type, or null. */
    public static AttributeSupplier supplierFor(EntityType<?> type) {
        return SUPPLIERS.get(type);
    }
}
