// Stand-in for the game's LocalPlayer: only the members the mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.neoforged.neoforge.client.event.MovementInputUpdateEvent;
import net.neoforged.neoforge.common.NeoForge;

/**
 * The client's own player: a separate object with the same UUID as the server player, kept in step
 * by the host.
 */
public class LocalPlayer extends AbstractClientPlayer {
    protected final Minecraft minecraft;
    public Input input;

    public LocalPlayer(Minecraft minecraft, ClientLevel level, GameProfile gameProfile) {
        super(level, gameProfile);
        this.minecraft = minecraft;
        this.input = new KeyboardInput(minecraft.options);
    }

    /**
     * Builds this tick's movement input from the held keys, then posts MovementInputUpdateEvent so
     * that listeners can change it (as the game does at the start of its movement step).
     */
    public void updateInput() {
        // The multiplier is fixed at 0.3 here; the game derives it from the player.
        input.tick(isShiftKeyDown(), 0.3F);
        NeoForge.EVENT_BUS.post(new MovementInputUpdateEvent(this, input));
    }

    @Override
    public boolean isLocalPlayer() {
        return true;
    }

    /** The local player's own sounds are played on the client at once (printed as "[sound] <id>"). */
    @Override
    public void playSound(SoundEvent sound, float volume, float pitch) {
        if (!isSilent()) {
            minecraft.getSoundManager().play(new SimpleSoundInstance(sound.getLocation(), volume, pitch));
        }
    }
}
