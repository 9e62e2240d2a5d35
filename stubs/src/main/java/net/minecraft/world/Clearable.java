// Stand-in for the game's Clearable: only the members the mod calls.
package net.minecraft.world;

/** Something whose contents can be emptied (a container block entity). */
public interface Clearable {
    void clearContent();

    static void tryClear(Object o) {
        if (o instanceof Clearable c) {
            c.clearContent();
        }
    }
}
