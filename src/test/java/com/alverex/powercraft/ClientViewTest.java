/*
 * Drives the client view through the Console helpers, each test starting at its own x with startAt
 * and then sending chat commands, key presses, ticks and clicks. Each check reads back the text
 * that render, entities or status print. Most tests end with /powercraft reset so that no power is
 * carried into the next one.
 */
package com.alverex.powercraft;

import static com.alverex.powercraft.Console.run;
import static com.alverex.powercraft.Console.startAt;
import static com.alverex.powercraft.Console.summon;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/**
 * What the player sees from the console: the camera shake, the player layers in third person, the
 * power wheel acting on one click, and the spider form won by a kill.
 */
class ClientViewTest {
    /**
     * The first render after the transform key must not contain this line, and the render 30 ticks
     * later must contain it.
     */
    private static final String LEVEL_CAMERA = "camera yaw 0.00 pitch 0.00 roll 0.00";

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
        // The finally block presses F5 again even when an assertion fails, so later tests are back
        // in first person.
        try {
            run("/powercraft kerem enable");
            run("tick");
            assertTrue(run("render").contains("powercraft:textures/entity/ismails_celestial.png"));
            run("/powercraft reset");
            run("/clear");
            run("/powercraft luffy enable");
            // Pitch 30 tilts the view downwards before the B key is pressed.
            run("tp 4100.5 64 0.5 0 30");
            run("key B");
            run("tick");
            assertTrue(run("render").contains("after entities: 32 vertices"));
        } finally {
            run("key F5");
        }
        // In first person the same render has to report no vertices after entities.
        assertTrue(run("render").contains("after entities: 0 vertices"));
        run("/powercraft reset");
    }

    @Test
    void oneClickOnTheWheelCastsTheSectorUnderIt() {
        startAt(4200);
        run("/powercraft gojo enable");
        run("tick");
        run("key V");
        // One click with no second step must already have spawned the lapse_blue entity.
        run("click 110 118");
        assertTrue(run("entities").contains("powercraft:lapse_blue"));
        run("/powercraft reset");
    }

    @Test
    void killingASpiderGivesRimuruTheSpiderForm() {
        startAt(4300);
        run("/powercraft rimuru enable");
        run("/give minecraft:netherite_sword");
        int spider = summon("minecraft:spider ~ ~ ~2");
        run("attack " + spider);
        run("tick 10");
        // The absorption line is read from the output of the second attack, sent after ten ticks.
        assertTrue(run("attack " + spider).contains("SPIDER §aformu ve yetenekleri özümsendi"));
        run("/powercraft rimuru form spider");
        run("tick");
        assertTrue(run("status").contains("minecraft:speed 2"));
        run("/powercraft reset");
    }
}
