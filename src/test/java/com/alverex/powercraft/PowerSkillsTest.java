/*
 * Presses the skill keys of each power through the Console and judges the effect from what the
 * console reports: mob health, the player's status line, entity dumps and a text dump of the HUD.
 * coolingDown reads a skill's cooldown from that HUD dump. cooldownFill instead renders the
 * registered power_hud layer itself and measures a drawn rectangle, so the bars are checked both
 * by text and by geometry. Tests that leave a power or a skill running end with /powercraft reset.
 */
package com.alverex.powercraft;

import static com.alverex.powercraft.Console.entity;
import static com.alverex.powercraft.Console.health;
import static com.alverex.powercraft.Console.run;
import static com.alverex.powercraft.Console.startAt;
import static com.alverex.powercraft.Console.summon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import org.junit.jupiter.api.Test;

/**
 * The skill keys of Rimuru, Sukuna, Gojo, Vergil and Escanor from the console, and the HUD bars
 * they are drawn against. Each test plays at night, in its own part of the world.
 */
class PowerSkillsTest {
    /** True when the HUD row of the skill shows a cooldown in seconds. */
    private static boolean coolingDown(String hud, String skill) {
        // Matches the quoted skill name on one HUD line and, on the next line, a text of §e, then
        // digits and dots, then s. For example, a "Gluttony" row followed by text "§e12.5s"
        // matches. The skill name goes into the pattern unquoted, so it must hold no regex special
        // characters.
        return Pattern.compile("\"" + skill + "\" at .*\n\\[hud]   text \"§e[\\d.]+s\"").matcher(hud).find();
    }

    @Test
    void rimuruKeysStrikeTheMobsAroundAndRaphaelTurnsOnAndOff() {
        startAt(1000);
        run("/powercraft rimuru enable");
        // Cooldowns only count down while the power is on: any that another test left run out.
        run("tick 600");
        int golem = summon("minecraft:iron_golem ~ ~ ~3");
        run("key B");
        run("tick 20");
        // An iron golem starts at 100 health. Each strike below must leave it lower than the one
        // before: B after 20 ticks, R after 20 more, and H after a single tick.
        float bitten = health(golem);
        assertTrue(bitten < 100);
        run("key R");
        run("tick 20");
        float burnt = health(golem);
        assertTrue(burnt < bitten);
        run("key H");
        run("tick");
        assertTrue(health(golem) < burnt);
        String hud = run("hud");
        // All three skills just used must show a countdown in seconds.
        assertTrue(coolingDown(hud, "Gluttony") && coolingDown(hud, "Black Flame") && coolingDown(hud, "Megiddo"), hud);

        // Key G toggles: regeneration must be on one tick after the first press and gone 30 ticks
        // after the second.
        run("key G");
        run("tick");
        assertTrue(run("status").contains("minecraft:regeneration"));
        run("key G");
        run("tick 30");
        assertFalse(run("status").contains("minecraft:regeneration"));
    }

    @Test
    void aRimuruKeyDuringItsCooldownDoesNothingAndAnotherFormStrikesWithItsOwnEffect() {
        startAt(1100);
        run("/powercraft rimuru enable");
        run("/powercraft rimuru form zombie");
        run("tick 600");
        int zombie = summon("minecraft:zombie ~ ~ ~3");
        // The first R plays the sweep sound and withers the zombie; a second R during the cooldown
        // must play nothing.
        assertTrue(run("key R").contains("minecraft:player_attack_sweep"));
        run("tick");
        assertTrue(entity(zombie).contains("minecraft:wither"));
        assertFalse(run("key R").contains("minecraft:player_attack_sweep"));
    }

    @Test
    void sukunaCleavesTheMobsAroundAndTheWheelOpensAtTenFingers() {
        startAt(1200);
        run("/give powercraft:sukunas_finger");
        run("use");
        int first = summon("minecraft:zombie ~ ~ ~3");
        int second = summon("minecraft:zombie ~-4 ~ ~");
        run("key R");
        run("tick");
        // Zombies start at 20 health. One stands 3 blocks along z and the other 4 along -x, so
        // both being hurt shows the cleave reaches around the player, not only ahead.
        assertTrue(health(first) < 20 && health(second) < 20);
        assertTrue(run("hud").contains("Cleave"));

        run("/powercraft sukuna fingers 10");
        run("tick");
        // At 10 fingers the HUD must show the Mahoraga label and the render must use the wheel
        // texture.
        assertTrue(run("hud").contains("[MAHORAGA]"));
        assertTrue(run("render").contains("mahoraga_wheel.png"));
        String talk = run("/powercraft sukuna talk hello");
        // A split with limit -1 keeps empty trailing parts, so the part count minus one counts
        // occurrences: "a Sukuna: b" splits into 2, which means one reply.
        assertEquals(1, talk.split("Sukuna:", -1).length - 1, talk);
    }

    @Test
    void gojoDomainIsNotCastOverADomainThatStillRuns() {
        startAt(1300);
        run("/powercraft gojo enable");
        assertTrue(run("key X").contains("Muryōkūsho"));
        run("tick 20");
        // A second X 20 ticks later, while the first domain still runs, must not announce the
        // domain again.
        assertFalse(run("key X").contains("Muryōkūsho"));

        run("/powercraft reset");
        run("/powercraft sukuna enable");
        // Sukuna's G is left running after his power is disabled, and Gojo's X must then not be
        // cast over it.
        run("key G");
        run("tick 20");
        run("/powercraft sukuna disable");
        run("/powercraft gojo enable");
        assertFalse(run("key X").contains("Muryōkūsho"));
        run("/powercraft reset");
    }

    @Test
    void gojoInfinityStopsAZombieButNotTheVoid() {
        startAt(1700);
        run("/powercraft gojo enable");
        run("tick");
        run("key G");
        summon("minecraft:zombie ~ ~ ~1");
        run("tick 40");
        // The zombie one block away must not have hurt the player in 40 ticks. At y -200, below
        // the world, the player must still die within 100 ticks.
        assertTrue(run("status").contains("health 20.00/20.00"));
        run("tp 1700.5 -200 0.5");
        assertTrue(run("tick 100").contains("died; respawning"));
    }

    @Test
    void escanorDisableTakesItsPanelOffTheHud() {
        startAt(1400);
        run("/powercraft escanor enable");
        run("tick");
        assertTrue(run("hud").contains("ESCANOR"));
        run("/powercraft escanor disable");
        run("tick");
        assertFalse(run("hud").contains("ESCANOR"));
    }

    @Test
    void aRhittaWhoseChunkHasNotLoadedItsEntitiesIsStillRecalled() {
        startAt(3100);
        // Morning sun: enough power for the recall, too little for extra health that would outlast
        // the test.
        run("time 1700");
        run("/powercraft escanor enable");
        run("/escanor setpower Dev 0.3");
        run("/give powercraft:rhitta");
        run("use");
        run("tick 5");
        Matcher rhitta = Pattern.compile("\\[entity] (\\d+) powercraft:rhitta").matcher(run("entities"));
        assertTrue(rhitta.find());
        // Removed as if its chunk had unloaded, the thrown Rhitta is no longer in the level. Key B
        // must still bring it back to the main hand within 801 ticks.
        Minecraft.getInstance().level.getEntity(Integer.parseInt(rhitta.group(1))).remove(Entity.RemovalReason.UNLOADED_TO_CHUNK);
        run("key B");
        run("tick 801");
        assertTrue(run("status").contains("main hand: powercraft:rhitta"));
        run("/powercraft reset");
    }

    @Test
    void vergilTricksBehindATargetEightBlocksAhead() {
        startAt(1500);
        run("/powercraft vergil enable");
        summon("minecraft:zombie ~ ~ ~8");
        run("key B");
        run("tick");
        // The zombie stands 8 blocks along z, and the trick must land the player at exactly z 7.00
        // on the same x, at height 64.25.
        assertTrue(run("status").contains("at 1500.50 64.25 7.00"));
    }

    @Test
    void vergilsJudgementCutEndIsNotResumedAfterThePowerWasOff() {
        startAt(1800);
        run("/powercraft vergil enable");
        run("tick 600");
        run("key X");
        run("tick 5");
        // X is cast, the power is turned off 5 ticks in, the player is moved 30 blocks along x,
        // and the power is turned on again. Twenty ticks later the player must still stand where
        // the teleport left him.
        run("/powercraft vergil disable");
        run("tick");
        run("tp 1830.5 64 0.5");
        run("/powercraft vergil enable");
        run("tick 20");
        assertTrue(run("status").contains("at 1830.50 64.00 0.50"));
        run("/powercraft reset");
    }

    /** The width of the fill over the first skill slot's cooldown track on the power HUD. */
    private static int cooldownFill() {
        // Only the layer whose path is power_hud is rendered, into a recording GuiGraphics. The
        // first draw in the dark track colour is followed by the fill, and that fill's width is
        // returned; -1 means there was no such layer or no track draw.
        for (RegisterGuiLayersEvent.NamedLayer layer : RegisterGuiLayersEvent.getLayers()) {
            if (!layer.name().getPath().equals("power_hud")) continue;
            GuiGraphics graphics = new GuiGraphics(Minecraft.getInstance());
            layer.layer().render(graphics, Minecraft.getInstance().getTimer());
            List<GuiGraphics.Draw> draws = graphics.getDraws();
            for (int i = 0; i + 1 < draws.size(); i++) {
                if (draws.get(i).color() == 0xFF050811) return draws.get(i + 1).x2() - draws.get(i + 1).x();
            }
        }
        return -1;
    }

    @Test
    void hudCooldownBarsFillOverTheCooldownTheServerSets() {
        startAt(1600);
        run("/powercraft saitama enable");
        run("key B");
        run("tick");
        int start = cooldownFill();
        run("tick 29");
        int half = cooldownFill();
        run("tick 15");
        int threeQuarters = cooldownFill();
        // The fill is read at ticks 1, 30 and 45. Since 45 / 30 = 1.5, a fill of 40 at tick 30
        // must be 58 to 62 at tick 45. The first reading must be under a tenth of the tick-30 one.
        assertTrue(start >= 0 && start < half / 10, start + " " + half);
        assertTrue(Math.abs(threeQuarters - half * 3 / 2) <= 2, half + " " + threeQuarters);
        run("/powercraft reset");
    }
}
