// Stand-in for the game's own commands that the console offers: /summon, /give, /setblock (see Main).
package net.minecraft.client.main;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.phys.Vec3;

/** `/summon <entity> [x y z]`, `/give <item> [count]` and `/setblock <x> <y> <z> <block>` (permission level 2; `~` is relative). */
final class GameCommands {
    private GameCommands() {
    }

    /** A coordinate: a number, or `~` / `~n` relative to the player. */
    record Coord(boolean relative, double value) {
        double resolve(double base) {
            return relative ? base + value : value;
        }
    }

    /** A registry id such as `zombie` or `powercraft:hover_pod`. */
    static final ArgumentType<ResourceLocation> ID = reader -> {
        int start = reader.getCursor();
        while (reader.canRead() && isIdChar(reader.peek())) {
            reader.skip();
        }
        String text = reader.getString().substring(start, reader.getCursor());
        ResourceLocation id = text.isEmpty() ? null : ResourceLocation.tryParse(text);
        if (id == null) {
            reader.setCursor(start);
            throw reader.error("Invalid resource location");
        }
        return id;
    };

    /**
     * Takes only plain numbers and `~` offsets, unlike the game's coordinates, which also take `^`
     * local offsets and move a whole-number x or z of /summon to the block centre; here `summon
     * zombie 3 64 5` spawns at exactly 3.0, 64.0, 5.0, not 3.5, 64.0, 5.5.
     */
    static final ArgumentType<Coord> COORD = reader -> {
        boolean relative = false;
        if (reader.canRead() && reader.peek() == '~') {
            relative = true;
            reader.skip();
            if (!reader.canRead() || reader.peek() == ' ') {
                return new Coord(true, 0.0);
            }
        }
        int start = reader.getCursor();
        while (reader.canRead() && (Character.isDigit(reader.peek()) || reader.peek() == '.' || reader.peek() == '-')) {
            reader.skip();
        }
        String number = reader.getString().substring(start, reader.getCursor());
        try {
            return new Coord(relative, Double.parseDouble(number));
        } catch (NumberFormatException e) {
            reader.setCursor(start);
            throw reader.error("Expected a coordinate");
        }
    };

    private static boolean isIdChar(char c) {
        return c >= '0' && c <= '9' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == ':' || c == '/';
    }

    static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Unlike the game's /summon, no NBT can follow the position, so a mob is only set up by
        // finalizeSpawn.
        dispatcher.register(op("summon")
                .then(Commands.argument("entity", ID)
                        .executes(c -> summon(c, null))
                        .then(Commands.argument("x", COORD).then(Commands.argument("y", COORD).then(Commands.argument("z", COORD)
                                .executes(c -> summon(c, position(c))))))));
        // Unlike the game's /give, which needs a target before the item (`/give @s stone 5`) and
        // takes item components, this one takes a bare id and always gives to the player who runs
        // it.
        dispatcher.register(op("give")
                .then(Commands.argument("item", ID)
                        .executes(c -> give(c, 1))
                        .then(Commands.argument("count", IntegerArgumentType.integer(1))
                                .executes(c -> give(c, IntegerArgumentType.getInteger(c, "count"))))));
        dispatcher.register(op("clear").executes(GameCommands::clear));
        dispatcher.register(op("effect").then(Commands.literal("clear").executes(GameCommands::clearEffects)));
        // Unlike the game's /setblock, which accepts block properties, NBT and a replace, destroy
        // or keep mode, this one takes only a block id and always places that block's default
        // state.
        dispatcher.register(op("setblock")
                .then(Commands.argument("x", COORD).then(Commands.argument("y", COORD).then(Commands.argument("z", COORD)
                        .then(Commands.argument("block", ID).executes(GameCommands::setblock))))));
    }

    private static LiteralArgumentBuilder<CommandSourceStack> op(String name) {
        return Commands.literal(name).requires(s -> s.hasPermission(2));
    }

    private static Vec3 position(CommandContext<CommandSourceStack> c) {
        Vec3 base = c.getSource().getPosition();
        return new Vec3(c.getArgument("x", Coord.class).resolve(base.x), c.getArgument("y", Coord.class).resolve(base.y),
                c.getArgument("z", Coord.class).resolve(base.z));
    }

    private static ResourceLocation id(CommandContext<CommandSourceStack> c, String name) {
        return c.getArgument(name, ResourceLocation.class);
    }

    private static int summon(CommandContext<CommandSourceStack> c, Vec3 at) throws CommandSyntaxException {
        ResourceLocation id = id(c, "entity");
        EntityType<?> type = BuiltInRegistries.ENTITY_TYPE.get(id);
        if (type == null) {
            throw CommandSyntaxException.of("Unknown entity type '" + id + "'", null, -1);
        }
        ServerLevel level = c.getSource().getLevel();
        Vec3 pos = at != null ? at : c.getSource().getPosition();
        Entity entity = type.create(level);
        if (entity == null) {
            throw CommandSyntaxException.of("Unable to summon entity", null, -1);
        }
        entity.moveTo(pos.x, pos.y, pos.z, entity.getYRot(), entity.getXRot());
        if (entity instanceof Mob mob) {
            mob.finalizeSpawn(level, level.getCurrentDifficultyAt(entity.blockPosition()), MobSpawnType.COMMAND, null);
        }
        if (!level.addFreshEntity(entity)) {
            throw CommandSyntaxException.of("Unable to summon entity", null, -1);
        }
        c.getSource().sendSuccess(() -> Component.literal("Summoned new " + entity.getDisplayName().getString()
                + " (id " + entity.getId() + ")"), true);
        return 1;
    }

    private static int give(CommandContext<CommandSourceStack> c, int count) throws CommandSyntaxException {
        ResourceLocation id = id(c, "item");
        Item item = BuiltInRegistries.ITEM.containsKey(id) ? BuiltInRegistries.ITEM.get(id) : null;
        if (item == null) {
            throw CommandSyntaxException.of("Unknown item '" + id + "'", null, -1);
        }
        ServerPlayer player = c.getSource().getPlayerOrException();
        ItemStack shown = new ItemStack(item, count);
        int left = count;
        while (left > 0) {
            int n = Math.min(left, item.getDefaultMaxStackSize());
            left -= n;
            ItemStack stack = new ItemStack(item, n);
            if (!player.getInventory().add(stack) && !stack.isEmpty()) {
                player.drop(stack, false);
            }
        }
        c.getSource().sendSuccess(() -> Component.literal("Gave " + count + " [" + shown.getHoverName().getString() + "] to "
                + player.getName().getString()), true);
        return count;
    }

    private static int clear(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().getPlayerOrException();
        int removed = 0;
        for (int slot = 0; slot < player.getInventory().getContainerSize(); slot++) {
            removed += player.getInventory().removeItemNoUpdate(slot).getCount();
        }
        int count = removed;
        c.getSource().sendSuccess(() -> Component.literal("Removed " + count + " item(s) from player " + player.getName().getString()), true);
        return count;
    }

    private static int clearEffects(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        ServerPlayer player = c.getSource().getPlayerOrException();
        player.removeAllEffects();
        c.getSource().sendSuccess(() -> Component.literal("Removed every effect from " + player.getName().getString()), true);
        return 1;
    }

    private static int setblock(CommandContext<CommandSourceStack> c) throws CommandSyntaxException {
        Vec3 base = c.getSource().getPosition();
        BlockPos pos = new BlockPos(Mth.floor(c.getArgument("x", Coord.class).resolve(base.x)),
                Mth.floor(c.getArgument("y", Coord.class).resolve(base.y)), Mth.floor(c.getArgument("z", Coord.class).resolve(base.z)));
        ResourceLocation id = id(c, "block");
        Block block = BuiltInRegistries.BLOCK.containsKey(id) ? BuiltInRegistries.BLOCK.get(id) : null;
        if (block == null) {
            throw CommandSyntaxException.of("Unknown block type '" + id + "'", null, -1);
        }
        ServerLevel level = c.getSource().getLevel();
        if (level.getBlockState(pos).is(block) || !level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL)) {
            throw CommandSyntaxException.of("Could not set the block", null, -1);
        }
        c.getSource().sendSuccess(() -> Component.literal("Changed the block at " + pos.getX() + ", " + pos.getY() + ", " + pos.getZ()), true);
        return 1;
    }
}
