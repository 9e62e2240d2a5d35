// Stand-in for the game's EntityArgument: only the members the mod calls.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.arguments.selector.EntitySelector;
import net.minecraft.server.level.ServerPlayer;

/** A single player: a name (found in the server's player list) or @s / @p. */
public class EntityArgument implements ArgumentType<EntitySelector> {
    private EntityArgument() {
    }

    public static EntityArgument player() {
        return new EntityArgument();
    }

    public static ServerPlayer getPlayer(CommandContext<CommandSourceStack> context, String name) throws CommandSyntaxException {
        return context.getArgument(name, EntitySelector.class).findSinglePlayer(context.getSource());
    }

    @Override
    public EntitySelector parse(StringReader reader) throws CommandSyntaxException {
        int start = reader.getCursor();
        // Only @s and @p parse here. The game also accepts @a, @e, @r and bracketed options.
        if (reader.canRead() && reader.peek() == '@') {
            reader.skip();
            if (reader.canRead() && (reader.peek() == 's' || reader.peek() == 'p')) {
                reader.skip();
                return new EntitySelector(reader.getString().substring(start, reader.getCursor()));
            }
            reader.setCursor(start);
            throw reader.error("Unknown selector type '" + reader.getRemaining().split(" ")[0] + "'");
        }
        while (reader.canRead() && reader.peek() != ' ') {
            reader.skip();
        }
        String name = reader.getString().substring(start, reader.getCursor());
        if (name.isEmpty() || name.length() > 16) {
            reader.setCursor(start);
            throw reader.error("Invalid name or UUID");
        }
        return new EntitySelector(name);
    }
}
