// Stand-in for the game's start: the console host that plays the game's part (see README).
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

/**
 * Starts the host (loads the mod, makes the world and the player Dev) and runs the lines read from
 * standard input, one by one, until `quit` or the end of the input (a pipe works:
 * {@code printf '/powercraft\nquit\n' | <start command>}). See Host for the lines.
 */
public class Main {
    /** Where everything the game would show is printed; tests may swap it. */
    public static PrintStream out = System.out;

    public static void print(String line) {
        out.println(line);
    }

    /**
     * The launch arguments are ignored here, unlike the game's Main, which reads its launch
     * options from them.
     */
    public static void main(String[] args) throws IOException {
        out = new PrintStream(System.out, true, StandardCharsets.UTF_8);
        Host host = Host.get();
        boolean echo = System.console() == null;
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!host.isStopped() && (line = in.readLine()) != null) {
            if (echo && !line.isBlank()) {
                print("> " + line);
            }
            host.run(line);
        }
        host.quit();
    }
}
