// Stand-in for the game's DataComponentType: only the members the mod calls.
package net.minecraft.core.component;

/** The key of one kind of item stack data (a named key, compared by identity). */
public final class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "minecraft:" + name;
    }
}
