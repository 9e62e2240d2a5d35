// Stand-in for the game's Message: only the members the mod calls.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
