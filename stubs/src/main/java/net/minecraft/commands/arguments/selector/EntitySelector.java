// Stand-in for the game's EntitySelector: only the members the mod calls.
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

/** A parsed player argument: a player name, or @s / @p for the player running the command. */
public class EntitySelector {
    private final String text;

    public EntitySelector(String text) {
        this.text = text;
    }

    public ServerPlayer findSinglePlayer(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer found;
        // @p gives the command's own player here; the game picks the nearest player.
        if (text.equals("@s") || text.equals("@p")) {
            found = source.getPlayer();
        } else {
            found = source.getServer().getPlayerList().getPlayerByName(text);
        }
        if (found == null) {
            throw CommandSyntaxException.of("No player was found", null, -1);
        }
        return found;
    }
}
