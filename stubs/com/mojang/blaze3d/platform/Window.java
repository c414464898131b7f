// Stand-in for the game's class (Minecraft 1.20.1): a 960 x 600 pixel window at GUI scale 2.
package com.mojang.blaze3d.platform;

public class Window {
    public static final int GUI_SCALE = 2;

    public long m_85439_() {
        return 1L;
    }

    public int m_85443_() {
        return 960;
    }

    public int m_85444_() {
        return 600;
    }

    public int m_85445_() {
        return m_85443_() / GUI_SCALE;
    }

    public int m_85446_() {
        return m_85444_() / GUI_SCALE;
    }
}
