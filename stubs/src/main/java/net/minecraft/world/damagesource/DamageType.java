// Stand-in for the game's DamageType: only the members the mod calls.
package net.minecraft.world.damagesource;

/** A kind of damage; msgId names its death message (death.attack.<msgId>). */
public record DamageType(String msgId) {
}
