// Stand-in for the game's AbstractClientPlayer: only the members the mod calls.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.resources.PlayerSkin;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/** A player as the client sees it: in the client level, with a skin. */
public abstract class AbstractClientPlayer extends Player {
    private static final PlayerSkin DEFAULT_SKIN = new PlayerSkin(
            ResourceLocation.fromNamespaceAndPath("minecraft", "textures/entity/player/wide/steve.png"), PlayerSkin.Model.WIDE);

    private PlayerSkin skin = DEFAULT_SKIN;

    protected AbstractClientPlayer(ClientLevel clientLevel, GameProfile gameProfile) {
        super(clientLevel, new BlockPos(0, 0, 0), 0.0F, gameProfile);
    }

    @Override
    public boolean isSpectator() {
        // Fixed false here; the game checks the player's spectator game mode.
        return false;
    }

    /** The host mirrors the server player's abilities, so creative shows as instant building. */
    @Override
    public boolean isCreative() {
        return getAbilities().instabuild;
    }

    public PlayerSkin getSkin() {
        return skin;
    }
}
