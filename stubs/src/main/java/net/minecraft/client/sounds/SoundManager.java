// Stand-in for the game's SoundManager: only the members the mod calls.
package net.minecraft.client.sounds;

import net.minecraft.client.main.Main;
import net.minecraft.client.resources.sounds.SoundInstance;

/** Plays a sound by printing "[sound] <id>". */
public class SoundManager {
    public void play(SoundInstance sound) {
        Main.print("[sound] " + sound.getLocation());
    }
}
