// Stand-in for the game's RegisterKeyMappingsEvent: only the members the mod calls.
package net.neoforged.neoforge.client.event;

import java.util.Arrays;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.Options;
import net.neoforged.bus.api.Event;

/** MOD-bus event: register appends the mapping to Options.keyMappings (no de-duplication, as in the game). */
public class RegisterKeyMappingsEvent extends Event {
    private final Options options;

    public RegisterKeyMappingsEvent() {
        this(Minecraft.getInstance().options);
    }

    public RegisterKeyMappingsEvent(Options options) {
        this.options = options;
    }

    public void register(KeyMapping key) {
        KeyMapping[] mappings = Arrays.copyOf(options.keyMappings, options.keyMappings.length + 1);
        mappings[mappings.length - 1] = key;
        options.keyMappings = mappings;
    }
}
