/*
 * Plays the mod's items, encounters and world events through the Console helpers. Commands go in
 * as text through run, and summon returns the new entity's id for later interact or entity calls.
 * Results are read back as substrings or regex matches of the text those commands return. Where
 * that text is not enough, a test reaches into the client directly: it reads the draw list of a
 * rendered screen, sends a serverbound payload through PacketDistributor, swaps Main.out to
 * capture printed output, or saves and reloads an entity. Every test runs in the same game, so
 * changed settings are turned back in finally blocks and several tests end with /powercraft reset.
 */
package com.alverex.powercraft;

import static com.alverex.powercraft.Console.entity;
import static com.alverex.powercraft.Console.run;
import static com.alverex.powercraft.Console.startAt;
import static com.alverex.powercraft.Console.summon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

/**
 * The phone's radar, Goku's beam, the sparring duels, Jin-Woo's shadows, the celestial blade, the
 * world events, the hover pod and the respawn, from the console. Each test plays in its own part
 * of the world.
 */
class EncountersAndItemsTest {
    /** The target blip's offset from the player blip on the open phone screen's radar. */
    private static int[] radarBlip() {
        // Renders the open screen into a fresh GuiGraphics and scans the draws it recorded: the
        // player blip is found by its green fill colour and the target by its yellow one. Both
        // colours must be among the draws; if a colour is drawn more than once, the last draw
        // wins.
        GuiGraphics graphics = new GuiGraphics(Minecraft.getInstance());
        Minecraft.getInstance().screen.render(graphics, 0, 0, 1.0F);
        int[] center = null;
        int[] target = null;
        for (GuiGraphics.Draw draw : graphics.getDraws()) {
            if (draw.color() == 0xFF00E676) center = new int[] {draw.x(), draw.y()};
            if (draw.color() == 0xFFFFD600) target = new int[] {draw.x(), draw.y()};
        }
        // Screen y grows downward, so a centre at (120, 90) and a target at (120, 70) give (0,
        // -20), a target straight ahead.
        return new int[] {target[0] - center[0], target[1] - center[1]};
    }

    @Test
    void theRadarDrawsATargetAheadUpwardsAndOneOnTheLeftToTheLeft() {
        startAt(2000);
        run("/powercraft phone give");
        // The first Goku stands 40 blocks along +z, which the assertion below treats as straight
        // ahead of the player.
        summon("powercraft:wandering_goku ~ ~ ~40");
        run("use");
        // Clicks are in screen pixels and pick places on the phone screen, so a change to its
        // layout moves these coordinates.
        run("click 250 205");
        int[] ahead = radarBlip();
        // Ahead means more than 10 pixels up with at most 2 pixels of sideways drift.
        assertTrue(ahead[1] < -10 && Math.abs(ahead[0]) <= 2, ahead[0] + " " + ahead[1]);

        // The second Goku stands 20 blocks along +x, which must show as left: more than 5 pixels
        // left of the centre and within 2 pixels vertically.
        summon("powercraft:wandering_goku ~20 ~ ~");
        run("click 255 260");
        int[] left = radarBlip();
        assertTrue(left[0] < -5 && Math.abs(left[1]) <= 2, left[0] + " " + left[1]);
        run("close");
    }

    @Test
    void theKamehamehaEndsWhenKiRunsOutWhileRIsHeld() {
        startAt(2100);
        run("/powercraft goku enable");
        // Ki is charged to its cap of 1000 (Shift + G), whatever other tests left.
        run("hold LEFT_SHIFT");
        run("hold G");
        run("tick 60");
        run("release G");
        run("release LEFT_SHIFT");
        run("tick");
        run("hold R");
        // Three ticks with R held are enough for the beam entity to appear in the entity list.
        run("tick 3");
        assertTrue(run("entities").contains("powercraft:kamehameha"));
        // 1000 ki at 10 a tick: the beam ends in the tick its ki runs out.
        run("tick 97");
        try {
            // By now R has been held 3 + 97 = 100 ticks, exactly what 1000 ki lasts at 10 a tick,
            // so the beam entity must already be gone.
            assertFalse(run("entities").contains("powercraft:kamehameha"));
            // The Kamehameha row of the HUD must be followed by a text line in the §e colour, the
            // same shape that coolingDown in PowerSkillsTest reads as a cooldown.
            assertTrue(Pattern.compile("\"Kamehameha\" at .*\n\\[hud]   text \"§e").matcher(run("hud")).find());
        } finally {
            // R is released even when an assertion fails, so a held key does not carry into later
            // tests.
            run("release R");
        }
    }

    @Test
    void aSparringDuelEndsBeforeAHitCouldKillTheChallenger() {
        startAt(2200);
        // The id that summon returns is passed to interact, to talk to the Gojo standing three
        // blocks along z.
        run("interact " + summon("powercraft:wandering_gojo ~ ~ ~3"));
        assertTrue(run("click 150 160").contains("Survive, and we're friends"));
        assertTrue(run("tick 100").contains("that's enough"));
        // After 100 ticks the duel must have been called off with the player at exactly 8 of 20
        // health, alive rather than killed by a further hit.
        assertTrue(run("status").contains("health 8.00/20.00"));

        // The same duel is replayed with Goku 10 blocks along x, facing yaw 0, and must stop at
        // the same health.
        run("tp 2210.5 64 0.5 0 0");
        run("interact " + summon("powercraft:wandering_goku ~ ~ ~3"));
        run("click 150 160");
        run("tick 100");
        assertTrue(run("status").contains("health 8.00/20.00"));
    }

    @Test
    void theDomainStrengthensEveryShadowAndWheelShadowsBelongToTheirOwner() {
        startAt(2300);
        run("/powercraft jinwoo enable");
        run("key V");
        run("click 90 115");
        run("screen");
        run("click 90 115");
        run("tick");
        // Group 1 captures the id of a shadow infantry whose x begins with 23, this test's area: a
        // line like "[entity] 57 powercraft:shadow_infantry at 2300.50 ..." gives 57.
        Matcher m = Pattern.compile("\\[entity] (\\d+) powercraft:shadow_infantry at 23").matcher(run("entities"));
        assertTrue(m.find());
        int shadow = Integer.parseInt(m.group(1));
        IShadowMob mob = (IShadowMob) Minecraft.getInstance().level.getEntity(shadow);
        // The shadow is fetched from the client level by that id and must carry the player's UUID
        // as its owner.
        assertEquals(Minecraft.getInstance().player.getUUID(), mob.getOwnerUUID());

        run("key X");
        run("tick 40");
        // Forty ticks after key X, the shadow's entity dump must list strength with the number 5,
        // and the render state must show the domain's fog colour.
        assertTrue(entity(shadow).contains("minecraft:strength 5"));
        assertTrue(run("render").contains("fog colour 0.18 0.06 0.28"));
    }

    @Test
    void theBladeLeavesAHandWithAnotherPowerOnceAndLonginusFallsAhead() {
        startAt(2400);
        run("/powercraft gojo enable");
        run("/give powercraft:ismails_blade");
        // The blade's name shows in the output of the first tick and in none of the next five, so
        // its message is printed once. It leaves the main hand empty because Gojo's power is on.
        assertTrue(run("tick").contains("Kerem'in Kılıcı"));
        assertFalse(run("tick 5").contains("Kerem'in Kılıcı"));
        assertTrue(run("status").contains("main hand: empty"));

        startAt(-2400);
        run("tp -2400.5 64 -100.5 0 0");
        run("/powercraft kerem enable");
        run("tick");
        run("key V");
        run("click 330 92");
        run("screen");
        run("click 330 92");
        // The player stands at z -100.5 facing +z, so a spear at z -65.5 fell 35 blocks ahead,
        // with x unchanged.
        assertTrue(run("entities").contains("powercraft:longinus_spear at -2400.50 64.05 -65.50"));
        run("/powercraft reset");
    }

    @Test
    void theDaggerComesToAHandThatHoldsAnItemWithoutLosingIt() {
        startAt(2800);
        run("/powercraft jinwoo enable");
        run("/give minecraft:diamond_block");
        run("key G");
        // Key G must put the dagger in the main hand while keeping the diamond block held before
        // it: /clear removing 2 items counts the dagger and the block.
        assertTrue(run("status").contains("main hand: powercraft:monarch_dagger"));
        assertTrue(run("/clear").contains("Removed 2 item(s)"));
    }

    @Test
    void theBladeIsDrawnWithoutLosingTheHeldItemAndItsTeleportStopsShortOfABlock() {
        startAt(2900);
        PacketDistributor.sendToServer(new ServerboundIsmailsBladeKeyPayload(1));
        assertTrue(run("status").contains("main hand: empty"));
        run("/powercraft kerem enable");
        run("tick");
        // R is pressed once while sneaking and once with a diamond block in hand; /clear removing
        // 2 items then shows the block survived the draw alongside the blade.
        run("sneak on");
        run("key R");
        run("sneak off");
        run("/give minecraft:diamond_block");
        run("key R");
        assertTrue(run("/clear").contains("Removed 2 item(s)"));

        // Stone two blocks high stands at z 30. Key G must stop the player at z 29.5, the centre
        // of the block in front of it, not inside the stone.
        run("/setblock 2900 64 30 minecraft:stone");
        run("/setblock 2900 65 30 minecraft:stone");
        run("key G");
        assertTrue(run("status").contains("at 2900.50 64.00 29.50"));
        run("/powercraft reset");
    }

    @Test
    void theWanderingMasterWaitsWhileTheWorldEventsAreOff() {
        startAt(2500);
        run("/powercraft events off");
        try {
            // With events off, 12500 ticks must pass with no wandering master. Events are switched
            // back on in finally, so a failed check does not leave them off for later tests.
            run("tick 12500");
            assertFalse(run("entities").contains("powercraft:wandering_master"));
        } finally {
            run("/powercraft events on");
        }
        assertTrue(run("tick 5").contains("A wandering master has appeared"));
    }

    /**
     * Runs the action with Main.out pointed at a UTF-8 buffer with autoflush, and returns what was
     * printed. The previous stream is restored in finally, so a throwing action or a nested
     * capture leaves the outer output in place.
     */
    private static String captured(Runnable action) {
        PrintStream previous = Main.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Main.out = new PrintStream(out, true, StandardCharsets.UTF_8);
        try {
            action.run();
        } finally {
            Main.out = previous;
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    @Test
    void aJudgmentIsStartedOnlyWithinTheTargetingReach() {
        startAt(-3000);
        // Each confirm is sent straight through PacketDistributor, and only the printed output is
        // read: the judgment_voice sound id in it shows that a cast began. No cast may begin
        // without the power or at z 400, out of reach; one must begin at z 60.
        String powerless = captured(() -> PacketDistributor.sendToServer(new ServerboundJudgmentConfirmPayload(new BlockPos(-3000, 64, 60))));
        assertFalse(powerless.contains("powercraft:judgment_voice"), powerless);
        run("/powercraft kerem enable");
        String far = captured(() -> PacketDistributor.sendToServer(new ServerboundJudgmentConfirmPayload(new BlockPos(-3000, 64, 400))));
        assertFalse(far.contains("powercraft:judgment_voice"), far);
        String near = captured(() -> PacketDistributor.sendToServer(new ServerboundJudgmentConfirmPayload(new BlockPos(-3000, 64, 60))));
        assertTrue(near.contains("powercraft:judgment_voice"), near);
        // The cast holds its caster in the air until it ends.
        run("tick " + SeraphJudgmentEngine.CAST_DURATION);
        run("/powercraft reset");
    }

    @Test
    void aFreedPrisonersUsedUpTradeStaysUsedUpAfterAReload() {
        startAt(3200);
        SlaveVillagerEntity prisoner = (SlaveVillagerEntity) Minecraft.getInstance().level.getEntity(summon("powercraft:slave_villager ~ ~ ~2"));
        for (int i = 0; i < 8; i++) {
            // Offer index 1 is used 8 times, and the reloaded copy must report those 8 uses.
            prisoner.notifyTrade(prisoner.getOffers().get(1));
        }
        CompoundTag saved = new CompoundTag();
        // The save data goes into a fresh entity of the same type in the same level, so only what
        // addAdditionalSaveData writes can carry the count across.
        prisoner.addAdditionalSaveData(saved);
        SlaveVillagerEntity reloaded = PowerCraftMod.SLAVE_VILLAGER.get().create(prisoner.level());
        reloaded.readAdditionalSaveData(saved);
        assertEquals(8, reloaded.getOffers().get(1).getUses());
        prisoner.discard();
    }

    @Test
    void theHoverPodStrafesLeftOnAAndRightOnD() {
        startAt(2600);
        run("/give powercraft:hover_pod");
        // The pod is placed by using the item on the block at 2600 63 3, then found by its id in
        // the entity list and mounted with interact.
        run("useon 2600 63 3");
        Matcher m = Pattern.compile("\\[entity] (\\d+) powercraft:hover_pod").matcher(run("entities"));
        assertTrue(m.find());
        run("interact " + m.group(1));
        run("tick");
        run("hold A");
        run("tick 10");
        run("release A");
        // Ten ticks of A must move the pod to an x beginning with 2603, toward +x. Twenty ticks of
        // D then carry it back past the start, to an x beginning with 2597.
        assertTrue(entity(Integer.parseInt(m.group(1))).contains(" at 2603"));
        run("hold D");
        run("tick 20");
        run("release D");
        assertTrue(entity(Integer.parseInt(m.group(1))).contains(" at 2597"));
        run("sneak on");
        run("interact " + m.group(1));
        run("sneak off");
        run("tick");
    }

    @Test
    void aRespawnedPlayerLosesThePanelOfAPowerThatDiedWithHim() {
        startAt(2700);
        run("/powercraft gojo enable");
        run("tick");
        assertTrue(run("hud").contains("GOJO"));
        // Teleported to y 120, the player falls, and must die and be respawned within 60 ticks.
        // One tick later the GOJO panel must be gone from the HUD.
        run("tp 2700.5 120 0.5");
        assertTrue(run("tick 60").contains("died; respawning"));
        run("tick");
        assertFalse(run("hud").contains("GOJO"));
    }
}
