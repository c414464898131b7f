// Stand-in for the game's class (Minecraft 1.20.1): draws in GUI units into an image at the window's
// GUI scale.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.network.chat.Component;

public class GuiGraphics {
    private final Graphics2D graphics;
    private final int scale;
    private final int guiWidth;
    /**
     * Only the pose's scale reaches pixels; the game also applies translation and rotation.
     */
    private final PoseStack pose = new PoseStack();

    public GuiGraphics(BufferedImage image, int scale) {
        this.graphics = image.createGraphics();
        this.scale = scale;
        this.guiWidth = image.getWidth() / scale;
    }

    public PoseStack m_280168_() {
        return this.pose;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        int left = pixelX(Math.min(x1, x2));
        int top = pixelY(Math.min(y1, y2));
        this.graphics.setColor(new Color(argb, true));
        this.graphics.fillRect(left, top, pixelX(Math.max(x1, x2)) - left, pixelY(Math.max(y1, y2)) - top);
    }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        // As in the game, a colour with no alpha is drawn opaque.
        int argb = (color & 0xFC000000) == 0 ? color | 0xFF000000 : color;
        if (shadow) {
            drawText(text, x + 1, y + 1, (argb & 0xFF000000) | (argb & 0xFCFCFC) >> 2);
        }
        drawText(text, x, y, argb);
        return x + font.m_92895_(text);
    }

    public void m_280557_(Font font, Component text, int x, int y) {
        String line = text.getString();
        int width = font.m_92895_(line);
        // A tooltip that would cross the right edge is pushed left to fit, where the game's
        // default positioner moves it to the pointer's left side instead.
        int left = Math.max(4, Math.min(x + 12, this.guiWidth - width - 4));
        int top = Math.max(4, y - 12);
        m_280509_(left - 3, top - 3, left + width + 3, top + 11, 0xF0100010);
        m_280509_(left - 3, top - 3, left + width + 3, top - 2, 0x505000FF);
        m_280509_(left - 3, top + 10, left + width + 3, top + 11, 0x505000FF);
        m_280056_(font, line, left, top, 0xFFFFFFFF, true);
    }

    private void drawText(String text, int x, int y, int argb) {
        float size = Font.CHAR_WIDTH * this.scale * this.pose.scaleX() / 0.6F;
        this.graphics.setFont(new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, Math.round(size)));
        this.graphics.setColor(new Color(argb, true));
        this.graphics.drawString(text, pixelX(x), pixelY(y + 7));
    }

    private int pixelX(int x) {
        return Math.round(x * this.pose.scaleX() * this.scale);
    }

    private int pixelY(int y) {
        return Math.round(y * this.pose.scaleY() * this.scale);
    }
}
