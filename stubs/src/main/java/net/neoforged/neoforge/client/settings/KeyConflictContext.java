// Stand-in for the game's KeyConflictContext: only the members the mod calls.
package net.neoforged.neoforge.client.settings;

/** When a key mapping is active: always, only in a screen (GUI), or only with no screen open (IN_GAME). */
public enum KeyConflictContext {
    UNIVERSAL,
    GUI,
    IN_GAME
}
