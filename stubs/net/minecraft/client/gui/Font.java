// Stand-in for the game's class (Minecraft 1.20.1): a fixed-width font, 6 GUI units a character.
package net.minecraft.client.gui;

public class Font {
    public static final int CHAR_WIDTH = 6;

    public int m_92895_(String text) {
        return text.length() * CHAR_WIDTH;
    }
}
