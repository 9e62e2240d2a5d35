// Stand-in for the game's MobEffect: only the members the mod calls.
package net.minecraft.world.effect;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

/** A kind of status effect: its category, colour, attribute modifiers and per-tick work. */
public class MobEffect {
    private String descriptionId = "effect.unregistered";
    private final Map<Holder<Attribute>, AttributeModifier> modifiers = new LinkedHashMap<>();

    /**
     * Category and colour are dropped here; the game's MobEffect keeps both for getCategory and
     * getColor.
     */
    protected MobEffect(MobEffectCategory category, int color) {
    }

    /** Adds a modifier applied while the effect lasts; amount is per level (amplifier + 1). */
    public MobEffect addAttributeModifier(Holder<Attribute> attribute, ResourceLocation id, double amount, AttributeModifier.Operation operation) {
        modifiers.put(attribute, new AttributeModifier(id, amount, operation));
        return this;
    }

    MobEffect withDescriptionId(String id) {
        this.descriptionId = id;
        return this;
    }

    public String getDescriptionId() {
        return descriptionId;
    }

    /** Whether applyEffectTick runs on this tick of the effect. */
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return false;
    }

    /** One tick's work; false removes the effect. */
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        return true;
    }

    public void onEffectStarted(LivingEntity entity, int amplifier) {
    }

    public void addAttributeModifiers(Map<Holder<Attribute>, AttributeInstance> attributes, int amplifier) {
        modifiers.forEach((attribute, m) -> {
            AttributeInstance inst = attributes.get(attribute);
            if (inst != null) {
                inst.removeModifier(m.id());
                inst.addTransientModifier(new AttributeModifier(m.id(), m.amount() * (amplifier + 1), m.operation()));
            }
        });
    }

    public void removeAttributeModifiers(Map<Holder<Attribute>, AttributeInstance> attributes) {
        modifiers.forEach((attribute, m) -> {
            AttributeInstance inst = attributes.get(attribute);
            if (inst != null) {
                inst.removeModifier(m.id());
            }
        });
    }
}
