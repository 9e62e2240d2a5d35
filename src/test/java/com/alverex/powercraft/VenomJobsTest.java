/*
 * Plays Venom's abilities through Console commands and checks the text that run returns. Each test
 * starts at its own x, from 200 to 900, and all but the first bond through the vial with bondAt. A
 * test then presses keys, advances ticks and asserts on the hud, status, entities or render
 * output. The energy and z helpers pull a number out of that text with a regex and fail the test
 * when the pattern is missing, so new hud or status wording breaks every test that reads them.
 */
package com.alverex.powercraft;

import static com.alverex.powercraft.Console.entity;
import static com.alverex.powercraft.Console.health;
import static com.alverex.powercraft.Console.run;
import static com.alverex.powercraft.Console.startAt;
import static com.alverex.powercraft.Console.summon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;

/**
 * Venom's jobs from the console: the bond, the transform, the keys in both modes, tool morph,
 * construction and the drowning rescue. Each test plays in its own part of the world.
 */
class VenomJobsTest {
    /** Bonds Venom through the vial, at x (Console.startAt). */
    private static void bondAt(int x) {
        startAt(x);
        run("/give powercraft:symbiote_vial");
        run("use");
        run("tick");
    }

    /**
     * Reads the digits after the hud's "Symbiote: §f" label, so "Symbiote: §f32%" gives 32; the §
     * colour code must come right before the digits or find fails.
     */
    private static int energy() {
        Matcher m = Pattern.compile("Symbiote: §f(\\d+)%").matcher(run("hud"));
        assertTrue(m.find());
        return Integer.parseInt(m.group(1));
    }

    /**
     * Takes the third number after "at " in the status text, so "at 500.5 64 3.7" gives 3.7; the
     * key B checks compare it with fixed thresholds.
     */
    private static double z() {
        Matcher m = Pattern.compile("at [-\\d.]+ [-\\d.]+ ([-\\d.]+)").matcher(run("status"));
        assertTrue(m.find());
        return Double.parseDouble(m.group(1));
    }

    @Test
    void theSymbioteAndTheVialBothBondVenom() {
        startAt(200);
        // The id from summon goes to interact, so the host bonds with the symbiote one block east.
        run("interact " + summon("powercraft:symbiote ~1 ~ ~"));
        run("tick");
        assertTrue(run("hud").contains("\"[HOST]\""));

        // Without the reset the HOST tag from the first bond would still show, and the vial check
        // below would prove nothing.
        run("/powercraft reset");
        run("/give powercraft:symbiote_vial");
        run("use");
        run("tick");
        assertTrue(run("hud").contains("\"[HOST]\""));
        assertTrue(run("status").contains("main hand: empty"));
    }

    @Test
    void leavingVenomModeLeavesFatigueThatRefusesTheNextTransform() {
        bondAt(300);
        run("key G");
        run("tick 20");
        assertTrue(run("hud").contains("\"[VENOM]\""));
        assertTrue(run("render").contains("powercraft:textures/entity/venom.png"));

        // A G after X ends in FATIGUED, and a second G a tick later must not bring VENOM back.
        run("key X");
        run("key G");
        run("tick");
        assertTrue(run("hud").contains("\"[FATIGUED]\""));
        run("key G");
        run("tick");
        String hud = run("hud");
        assertTrue(hud.contains("\"[FATIGUED]\"") && !hud.contains("\"[VENOM]\""), hud);

        run("tick 140");
        assertTrue(energy() > 65);
    }

    @Test
    void venomModeKeysStrikeTheMobsAroundAndSpendEnergy() {
        bondAt(400);
        run("key G");
        run("tick");
        // The two zombies stand 2.5 and 4 blocks toward +z and start at a zombie's full 20 health;
        // R must hurt the nearer one and H must weaken the farther one.
        int smashed = summon("minecraft:zombie ~ ~ ~2.5");
        int roared = summon("minecraft:zombie ~ ~ ~-4");
        run("key R");
        run("tick");
        assertTrue(health(smashed) < 20);
        run("key H");
        run("tick");
        assertTrue(entity(roared).contains("minecraft:weakness"));

        int eaten = summon("minecraft:zombie ~ ~ ~2");
        run("attack " + eaten);
        run("tick");
        assertTrue(health(eaten) < 10);

        run("key X");
        run("tick 2");
        assertTrue(run("entities").contains("powercraft:symbiote_spear"));
        run("key B");
        run("tick 3");
        assertTrue(z() > 2.0);
        assertEquals(32, energy());
    }

    @Test
    void hostModeKeysWhipGlowSpikeAndGrapple() {
        bondAt(500);
        int zombie = summon("minecraft:zombie ~ ~ ~3");
        run("key R");
        run("tick 3");
        assertTrue(health(zombie) < 20);
        run("key H");
        run("tick");
        assertTrue(entity(zombie).contains("minecraft:glowing"));
        run("key X");
        run("tick");
        assertTrue(run("entities").contains("powercraft:symbiote_spike"));

        run("/setblock ~ ~2 ~12 minecraft:stone");
        // The arguments after the position are yaw 0, facing +z, and pitch -4, a slight upward
        // look toward the stone placed two up and twelve ahead.
        run("tp 500.5 64 0.5 0 -4");
        run("key B");
        run("tick 20");
        assertTrue(z() > 3.0);
        assertEquals(100, energy());
    }

    @Test
    void toolMorphChopsTheNearestLogIntoTheInventory() {
        bondAt(600);
        run("/setblock ~3 ~ ~ minecraft:oak_log");
        run("key C");
        run("tick 40");
        assertTrue(run("status").contains("main hand: minecraft:oak_log x1"));
        run("key C");
    }

    @Test
    void constructionNeedsBlocksAndUsesThemUpOnABridge() {
        bondAt(700);
        run("/setblock ~ ~5 ~ minecraft:stone");
        run("tp 700.5 70 0.5 0 60");
        // The finally block turns sneaking off even when an assertion fails.
        run("sneak on");
        try {
            run("key R");
            run("tick");
            assertTrue(run("hud").contains("we have no blocks to build with"));

            run("/give minecraft:stone 5");
            run("key R");
            String built = run("tick 30");
            // A split with limit -1 keeps trailing empty parts, so the part count minus one counts
            // every stone_place in the output of the 30 ticks; five placements give six parts.
            assertEquals(5, built.split("minecraft:stone_place", -1).length - 1, built);
            assertTrue(run("status").contains("main hand: empty"));
        } finally {
            run("sneak off");
        }
    }

    @Test
    void theSymbioteRescuesAHostWhoseAirRunsOut() {
        bondAt(800);
        // Water in the host's block and in the one above covers both feet and head.
        run("/setblock ~ ~ ~ minecraft:water");
        run("/setblock ~ ~1 ~ minecraft:water");
        run("tick 270");
        assertTrue(run("hud").contains("We will not drown today"));
        assertTrue(run("status").contains("minecraft:water_breathing"));
    }

    @Test
    void skillsAndTheTransformWaitForEnergyAndCooldowns() {
        bondAt(900);
        run("key G");
        run("key X");
        run("key R");
        run("key R");
        run("key H");
        run("key B");
        run("tick");
        assertEquals(32, energy());
        run("tick 70");
        run("key R");
        run("key B");
        run("tick 70");
        run("key R");
        run("tick");
        assertEquals(4, energy());
        // With 4% left, B must do nothing: neither the energy nor z changes.
        double before = z();
        run("key B");
        run("tick");
        assertEquals(4, energy());
        assertEquals(before, z());

        run("key G");
        run("tick 100");
        run("key G");
        run("tick");
        assertTrue(run("hud").contains("\"[HOST]\""));
        // HOST after the G at 194, then VENOM after the G 30 ticks later, shows that the transform
        // waits on a timer that runs out within those 30 ticks.
        run("tick 30");
        run("key G");
        run("tick");
        assertTrue(run("hud").contains("\"[VENOM]\""));
    }
}
