/*
 * Holds two server-wide boolean switches in static fields. They are loaded from
 * `powercraft-events.json` in the config directory on first access and written back after every
 * setter or toggle. The turbo possession switch counts as enabled only while the master switch is
 * on. If the file is missing it is created with the defaults. Read or write errors are printed to
 * standard error, and the values in memory stay as they are.
 */
package com.alverex.powercraft;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.nio.file.Path;

import net.neoforged.fml.loading.FMLPaths;

/**
 * Server-global event settings.
 */
public class ServerEventConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final Path CONFIG_PATH = FMLPaths.CONFIGDIR.get().resolve("powercraft-events.json");

    /**
     * Defaults used when the file is missing, lacks a key, or fails to parse.
     */
    private static boolean masterEventsEnabled = true;
    private static boolean turboMidnightPossessionEnabled = false;
    private static boolean initialized = false;

    /**
     * The flag is set before `load`, so a load that fails is not retried on later calls. Only this
     * method is synchronized; the getters and setters read and write the fields without a lock.
     */
    public static synchronized void ensureInitialized() {
        if (!initialized) {
            initialized = true;
            load();
        }
    }

    public static boolean isMasterEventsEnabled() {
        ensureInitialized();
        return masterEventsEnabled;
    }

    public static void setMasterEventsEnabled(boolean enabled) {
        ensureInitialized();
        masterEventsEnabled = enabled;
        save();
    }

    public static boolean toggleMasterEvents() {
        ensureInitialized();
        masterEventsEnabled = !masterEventsEnabled;
        save();
        return masterEventsEnabled;
    }

    public static boolean isTurboPossessionEnabled() {
        ensureInitialized();
        // Master off with turbo stored as true returns false here, while
        // `isTurboPossessionConfigured` still returns true.
        return masterEventsEnabled && turboMidnightPossessionEnabled;
    }

    public static boolean isTurboPossessionConfigured() {
        ensureInitialized();
        return turboMidnightPossessionEnabled;
    }

    public static void setTurboPossessionEnabled(boolean enabled) {
        ensureInitialized();
        turboMidnightPossessionEnabled = enabled;
        save();
    }

    public static boolean toggleTurboPossession() {
        ensureInitialized();
        turboMidnightPossessionEnabled = !turboMidnightPossessionEnabled;
        save();
        return turboMidnightPossessionEnabled;
    }

    /**
     * A key that is absent keeps the value currently in memory. Content that is not an object, or
     * a value that is not a boolean, throws and is caught. If the second key fails after the first
     * one was read, the first one stays updated.
     */
    public static void load() {
        File file = CONFIG_PATH.toFile();
        if (!file.exists()) { save(); return; }
        try (FileReader reader = new FileReader(file)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            if (json.has("masterEventsEnabled")) {
                masterEventsEnabled = json.get("masterEventsEnabled").getAsBoolean();
            }
            if (json.has("turboMidnightPossessionEnabled")) {
                turboMidnightPossessionEnabled = json.get("turboMidnightPossessionEnabled").getAsBoolean();
            }
        } catch (Exception e) {
            System.err.println("[PowerCraft] Failed to load server event config: " + e.getMessage());
        }
    }

    /**
     * Creates the config directory if needed, then overwrites the file with both keys in
     * pretty-printed JSON.
     */
    public static void save() {
        try {
            File file = CONFIG_PATH.toFile();
            if (file.getParentFile() != null) file.getParentFile().mkdirs();
            JsonObject json = new JsonObject();
            json.addProperty("masterEventsEnabled", masterEventsEnabled);
            json.addProperty("turboMidnightPossessionEnabled", turboMidnightPossessionEnabled);
            try (FileWriter writer = new FileWriter(file)) {
                GSON.toJson(json, writer);
            }
        } catch (Exception e) {
            System.err.println("[PowerCraft] Failed to save server event config: " + e.getMessage());
        }
    }
}
