package com.alverex.powercraft;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.main.Host;
import org.junit.jupiter.api.Test;

/**
 * What the player sees from the console: the camera shake, the player layers in third person, the
 * power wheel acting on one click, and the spider form won by a kill.
 */
class ClientViewTest {
    private static final String LEVEL_CAMERA = "camera yaw 0.00 pitch 0.00 roll 0.00";

    private static String run(String line) {
        return Host.get().run(line);
    }

    /** No power, an empty inventory, no effects, at night, at x facing +z. */
    private static void startAt(int x) {
        run("/powercraft reset");
        run("/clear");
        run("/effect clear");
        run("time 18000");
        run("tp " + x + ".5 64 0.5 0 0");
    }

    @Test
    void aTransformShakesTheCameraUntilItSettles() {
        startAt(4000);
        run("/powercraft goku enable");
        run("key G");
        assertFalse(run("render").contains(LEVEL_CAMERA));
        run("tick 30");
        assertTrue(run("render").contains(LEVEL_CAMERA));
    }

    @Test
    void thirdPersonDrawsTheHaloAndTheRubberArmThatFirstPersonHides() {
        startAt(4100);
        run("key F5");
        try {
            run("/powercraft kerem enable");
            run("tick");
            assertTrue(run("render").contains("powercraft:textures/entity/ismails_celestial.png"));
            run("/powercraft reset");
            run("/clear");
            run("/powercraft luffy enable");
            run("tp 4100.5 64 0.5 0 30");
            run("key B");
            run("tick");
            assertTrue(run("render").contains("after entities: 32 vertices"));
        } finally {
            run("key F5");
        }
        assertTrue(run("render").contains("after entities: 0 vertices"));
        run("/powercraft reset");
    }

    @Test
    void oneClickOnTheWheelCastsTheSectorUnderIt() {
        startAt(4200);
        run("/powercraft gojo enable");
        run("tick");
        run("key V");
        run("click 110 118");
        assertTrue(run("entities").contains("powercraft:lapse_blue"));
        run("/powercraft reset");
    }

    @Test
    void killingASpiderGivesRimuruTheSpiderForm() {
        startAt(4300);
        run("/powercraft rimuru enable");
        run("/give minecraft:netherite_sword");
        Matcher m = Pattern.compile("\\(id (\\d+)\\)").matcher(run("/summon minecraft:spider ~ ~ ~2"));
        assertTrue(m.find());
        run("attack " + m.group(1));
        run("tick 10");
        assertTrue(run("attack " + m.group(1)).contains("SPIDER §aformu ve yetenekleri özümsendi"));
        run("/powercraft rimuru form spider");
        run("tick");
        assertTrue(run("status").contains("minecraft:speed 2"));
        run("/powercraft reset");
    }
}
