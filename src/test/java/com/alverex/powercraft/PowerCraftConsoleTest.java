/*
 * Sends console lines through Host and checks the text it prints for the main /powercraft and hero
 * commands. Some tests also read the files these commands or tools wrote. Tests that drop the
 * permission level restore it to 4 in a finally block, so a failed assertion cannot leave later
 * tests without operator rights. Tests that give a power reset first and again at the end, so a
 * power left by one test cannot change the refusal messages another one expects.
 */
package com.alverex.powercraft;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import net.minecraft.client.main.Host;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The jobs of the console start: the mod loaded in the game stand-in, driven line by line as the
 * console drives it.
 */
class PowerCraftConsoleTest {
    private static String run(String line) {
        return Host.get().run(line);
    }

    @Test
    void mainMenuPrintsItsClickableLinesAndFooter() {
        String out = run("/powercraft");
        assertTrue(out.contains("POWERCRAFT KARAKTER SİSTEMİ"), out);
        assertTrue(out.contains("[1] GOJO SATORU §7(Açmak için Tıkla)"), out);
        assertTrue(out.contains("[12] NARUTO UZUMAKI (NARUTO SHIPPUDEN) §7(Açmak için Tıkla)"), out);
        assertTrue(out.contains("(Komutu çalıştırmak için metne tıklayabilirsin!)"), out);
    }

    @Test
    void languageShowsTheDetectedLanguageAndTheHint() {
        assertTrue(run("/powercraft language").contains("en_us"));
        String hint = run("/powercraft language tr");
        assertTrue(hint.contains("tr") && !hint.contains("command.powercraft.language.hint"), hint);
    }

    @Test
    void eventsSwitchesAreWrittenToTheConfigFile() throws Exception {
        assertTrue(run("/powercraft events").contains("[chat]"));
        // The relative path resolves against the working directory of the test run, where the
        // events commands write their config.
        Path file = Path.of("run/config/powercraft-events.json");
        run("/powercraft events on");
        run("/powercraft events turbo on");
        // The file is parsed again after each command, so every check sees what the latest switch
        // wrote.
        assertTrue(json(file).get("turboMidnightPossessionEnabled").getAsBoolean());
        run("/powercraft events off");
        assertFalse(json(file).get("masterEventsEnabled").getAsBoolean());
        // At permission level 0 the events command must fail to parse, and the later check shows
        // that masterEventsEnabled keeps the false written by the earlier off.
        run("perm 0");
        try {
            assertTrue(run("/powercraft events on").contains("Incorrect argument for command"));
        } finally {
            run("perm 4");
        }
        assertFalse(json(file).get("masterEventsEnabled").getAsBoolean());
    }

    /**
     * The whole config file is expected to be a single JSON object.
     */
    private static JsonObject json(Path file) throws Exception {
        return JsonParser.parseString(Files.readString(file)).getAsJsonObject();
    }

    @Test
    void gojoEnableSyncsTheClientAndResetPurifiesIt() {
        // The reset clears any power left by another test, so enable is not refused.
        run("/powercraft reset");
        String enabled = run("/powercraft gojo enable");
        assertTrue(enabled.contains("[GOJO SATORU]"), enabled);
        // One tick passes before the HUD is read, giving the enabled power time to reach the
        // client.
        run("tick");
        assertTrue(run("hud").contains("GOJO"));

        String reset = run("/powercraft reset");
        assertTrue(reset.contains("Purified!"), reset);
        assertTrue(reset.contains("§dDev §7has been purified"), reset);
        run("tick");
        assertFalse(run("hud").contains("GOJO"));
    }

    @Test
    void aSecondPowerIsRefusedAndPurifyingNoPowerChangesNothing() {
        run("/powercraft reset");
        // Resetting a player who already holds no power reports that there is nothing to purify.
        assertTrue(run("/powercraft reset").contains("You hold no power to purify."));
        run("/powercraft gojo enable");
        String refused = run("/powercraft luffy enable");
        assertTrue(refused.contains("You already hold another power (Sonsuzluk (Gojo Satoru))"), refused);
        assertTrue(run("status").contains("active power: Sonsuzluk (Gojo Satoru)"));
        run("/powercraft reset");
    }

    @Test
    void heroCommandsRefuseOnlyAPlayerWhoHoldsAnotherPower() {
        run("/powercraft reset");
        run("/turbo pact Dev");
        assertTrue(run("/turbo active Dev").contains("Set status of Dev to active"));
        run("/powercraft reset");
        run("/gojo active Dev");
        assertTrue(run("/gojo active Dev").contains("Set Gojo status of Dev to active"));
        // With Gojo active, the turbo command refuses and names the power that is already held.
        assertTrue(run("/turbo active Dev").contains("zaten başka bir güce (Sonsuzluk (Gojo Satoru)) sahip"));
        run("/powercraft reset");
    }

    @Test
    void outOfRangeSpeedAndMissingPermissionAreRefused() {
        // The speed argument is capped at 6, so 9 is rejected with the integer argument's range
        // message.
        assertTrue(run("/powercraft turbo speed 9").contains("Integer must not be more than 6, found 9"));
        run("perm 0");
        try {
            String out = run("/powercraft kidnap");
            assertTrue(out.contains("Incorrect argument for command"), out);
        } finally {
            run("perm 4");
        }
    }

    @Test
    void textureToolsWriteTheirPngFiles(@TempDir Path dir) throws Exception {
        Path items = Files.createDirectories(dir.resolve("src/main/resources/assets/powercraft/textures/item"));
        // The tool runs with the temp directory as its working directory, so its relative output
        // lands under items.
        runTool(TextureRevampGenerator.class, dir);
        for (String png : new String[] {"senzu_bean.png", "sukunas_finger.png", "sukunas_finger_3d.png"}) {
            assertTrue(Files.size(items.resolve(png)) > 0, png);
            // The PNGs are deleted so that the next check proves SukunaFingerPainter writes
            // sukunas_finger.png by itself.
            Files.delete(items.resolve(png));
        }
        runTool(SukunaFingerPainter.class, dir);
        assertTrue(Files.size(items.resolve("sukunas_finger.png")) > 0);
    }

    private static void runTool(Class<?> tool, Path dir) throws Exception {
        // The classpath is the directory or jar that holds the tool class, taken from its code
        // source.
        String classes = new File(tool.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // The tool runs in a new JVM from the same java.home, headless so that image code needs no
        // display, and with its output passed through.
        Process process = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-Djava.awt.headless=true", "-cp", classes, tool.getName())
                .directory(dir.toFile()).inheritIO().start();
        // A nonzero exit code from the tool fails the test.
        assertTrue(process.waitFor() == 0);
    }
}
