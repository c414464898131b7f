// Stand-in for the game's class (Minecraft 1.20.1): the pointer's place in window pixels.
package net.minecraft.client;

public class MouseHandler {
    private double xpos;
    private double ypos;

    public double m_91589_() {
        return this.xpos;
    }

    public double m_91594_() {
        return this.ypos;
    }

    public void moveTo(double xpos, double ypos) {
        this.xpos = xpos;
        this.ypos = ypos;
    }
}
