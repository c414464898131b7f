// Stand-in for the game's class (Minecraft 1.20.1): only what the mod calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public enum Type {
        KEYSYM
    }
}
