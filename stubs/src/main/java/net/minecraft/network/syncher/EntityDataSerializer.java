// Stand-in for the game's EntityDataSerializer: only the members the mod calls.
package net.minecraft.network.syncher;

/** The kind of a synched value. */
public interface EntityDataSerializer<T> {
    /** A copy to store (mutable values such as item stacks are copied by their serializer). */
    default T copy(T value) {
        return value;
    }
}
