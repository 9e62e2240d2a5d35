package com.alverex.powercraft;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.main.Host;

/**
 * The console lines the tests drive, as the console start drives them, and what they read back
 * from what it printed.
 */
final class Console {
    /**
     * Holds static helpers only.
     */
    private Console() {
    }

    static String run(String line) {
        return Host.get().run(line);
    }

    /**
     * No power, an empty inventory, no effects, at night, at x facing +z: each test plays in its
     * own part of the world.
     */
    static void startAt(int x) {
        run("/powercraft reset");
        run("/clear");
        run("/effect clear");
        // 18000 is midnight.
        run("time 18000");
        // The .5 puts the player on the block centre. Yaw 0 and pitch 0 face +z, level.
        run("tp " + x + ".5 64 0.5 0 0");
    }

    /** Summons (the game's /summon arguments) and returns the new entity's id. */
    static int summon(String what) {
        // The summon reply must contain "(id N)", or the test fails here.
        Matcher m = Pattern.compile("\\(id (\\d+)\\)").matcher(run("/summon " + what));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    /** The entity's line of `entities`, or "" once it is gone. */
    static String entity(int id) {
        // The space after the id keeps id 12 from matching 123.
        Matcher m = Pattern.compile("\\[entity] " + id + " .*").matcher(run("entities"));
        return m.find() ? m.group() : "";
    }

    static float health(int id) {
        // Reads the current value, e.g. "health 8.00/20.00" gives 8.0.
        Matcher m = Pattern.compile("health ([\\d.]+)/").matcher(entity(id));
        assertTrue(m.find());
        return Float.parseFloat(m.group(1));
    }
}
