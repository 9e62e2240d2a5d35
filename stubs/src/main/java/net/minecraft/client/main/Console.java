// Stand-in for the game's input: turns a console line into what the player does (see Main).
package net.minecraft.client.main;

import java.util.Locale;

/** Parses one console line and calls the host. Wrong arguments print the line's usage. */
final class Console {
    static final String HELP = String.join("\n",
            "/<command>                      run a command as the player",
            "say <text>                      chat message",
            "tick [n]                        n game ticks (default 1)",
            "key <K> | hold <K> | release <K>  a key mapping name (key.powercraft.skill_1) or a key (R, SPACE, LEFT_SHIFT)",
            "sneak on|off                    sneak",
            "use | useon <x> <y> <z>         right click with the main-hand item (on a block)",
            "attack <id> | interact <id>     left / right click on an entity",
            "tp <x> <y> <z> [yaw pitch]      move and aim",
            "time <ticks> | perm <level>     day time / permission level",
            "status | entities               the player / every entity",
            "hud                             draw the GUI layers",
            "screen | click <x> <y> | press <key> | close   the open screen",
            "render                          run the entity renderers",
            "quit                            stop");

    private Console() {
    }

    static void execute(Host host, String rawLine) {
        String line = rawLine.strip();
        if (line.isEmpty() || line.startsWith("#")) return;
        if (line.startsWith("/")) {
            host.command(line.substring(1));
            return;
        }
        int space = line.indexOf(' ');
        String word = (space < 0 ? line : line.substring(0, space)).toLowerCase(Locale.ROOT);
        String rest = space < 0 ? "" : line.substring(space + 1).strip();
        String[] args = rest.isEmpty() ? new String[0] : rest.split("\\s+");
        try {
            switch (word) {
                case "say" -> {
                    if (rest.isEmpty()) usage("say <text>");
                    else host.say(rest);
                }
                case "tick" -> host.tick(args.length == 0 ? 1 : Integer.parseInt(args[0]));
                case "key" -> {
                    if (args.length != 1) usage("key <K>");
                    else host.key(args[0]);
                }
                case "hold" -> {
                    if (args.length != 1) usage("hold <K>");
                    else host.hold(args[0]);
                }
                case "release" -> {
                    if (args.length != 1) usage("release <K>");
                    else host.release(args[0]);
                }
                case "sneak" -> {
                    if (args.length != 1 || !(args[0].equals("on") || args[0].equals("off"))) usage("sneak on|off");
                    else host.sneak(args[0].equals("on"));
                }
                case "use" -> host.use();
                case "useon" -> {
                    if (args.length != 3) usage("useon <x> <y> <z>");
                    else host.useOn(Integer.parseInt(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
                }
                case "attack" -> {
                    if (args.length != 1) usage("attack <entity id>");
                    else host.attack(Integer.parseInt(args[0]));
                }
                case "interact" -> {
                    if (args.length != 1) usage("interact <entity id>");
                    else host.interact(Integer.parseInt(args[0]));
                }
                case "tp" -> {
                    if (args.length != 3 && args.length != 5) usage("tp <x> <y> <z> [yaw pitch]");
                    else if (args.length == 3) host.tp(d(args[0]), d(args[1]), d(args[2]), Float.NaN, Float.NaN);
                    else host.tp(d(args[0]), d(args[1]), d(args[2]), (float) d(args[3]), (float) d(args[4]));
                }
                case "time" -> {
                    if (args.length != 1) usage("time <ticks>");
                    else host.time(Long.parseLong(args[0]));
                }
                case "perm" -> {
                    if (args.length != 1) usage("perm <level>");
                    else host.perm(Integer.parseInt(args[0]));
                }
                case "status" -> host.status();
                case "entities" -> host.entities();
                case "hud" -> host.hud();
                case "screen" -> host.screen();
                case "click" -> {
                    if (args.length != 2) usage("click <x> <y>");
                    else host.click(d(args[0]), d(args[1]));
                }
                case "press" -> {
                    if (args.length != 1) usage("press <glfw key>");
                    else host.press(args[0]);
                }
                case "close" -> host.close();
                case "render" -> host.render();
                case "quit", "exit", "stop" -> host.quit();
                case "help", "?" -> Main.print(HELP);
                default -> Main.print("Unknown console line '" + word + "'; type help for the list");
            }
        } catch (NumberFormatException e) {
            Main.print("Not a number: " + e.getMessage());
        }
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }

    private static void usage(String usage) {
        Main.print("Usage: " + usage);
    }
}
