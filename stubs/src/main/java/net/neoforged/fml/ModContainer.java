// Stand-in for the game's ModContainer: only the members the mod calls.
package net.neoforged.fml;

/** The loader's record of one mod. */
public class ModContainer {
    public ModContainer(String modId) {
    }
}
