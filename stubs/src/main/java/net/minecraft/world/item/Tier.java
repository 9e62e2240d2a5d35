// Stand-in for the game's Tier: only the members the mod calls.
package net.minecraft.world.item;

/** A tool material: durability, mining speed, damage bonus, enchantability. */
public interface Tier {
    int getUses();

    float getAttackDamageBonus();
}
