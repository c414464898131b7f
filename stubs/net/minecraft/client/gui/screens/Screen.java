// Stand-in for the game's class (Minecraft 1.20.1): a screen's children, its input and its frame.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import org.lwjgl.glfw.GLFW;

public class Screen {
    protected Minecraft minecraft;
    public int width;
    public int height;
    private final List<GuiEventListener> children = new ArrayList<>();
    private final List<Renderable> renderables = new ArrayList<>();

    public static boolean m_96638_() {
        return isDown(340) || isDown(344);
    }

    /**
     * The game checks the Command keys instead on macOS.
     */
    public static boolean m_96637_() {
        return isDown(341) || isDown(345);
    }

    private static boolean isDown(int key) {
        return GLFW.glfwGetKey(Minecraft.m_91087_().m_91268_().m_85439_(), key) == GLFW.GLFW_PRESS;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.width = width;
        this.height = height;
        this.children.clear();
        this.renderables.clear();
        init();
    }

    protected void init() {
    }

    public void addWidget(GuiEventListener listener) {
        this.children.add(listener);
        if (listener instanceof Renderable renderable) {
            this.renderables.add(renderable);
        }
    }

    public List<GuiEventListener> children() {
        return this.children;
    }

    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            // Escape closes without the game's may-close check and close hook.
            this.minecraft.setScreen(null);
            return true;
        }
        return this.children.stream().anyMatch(child -> child.m_93696_() && child.m_7933_(keyCode, scanCode, modifiers));
    }

    public boolean charTyped(char codePoint, int modifiers) {
        return this.children.stream().anyMatch(child -> child.m_93696_() && child.m_5534_(codePoint, modifiers));
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        boolean handled = false;
        // Every child gets the click; the game stops at the first child that handles it and
        // focuses that one.
        for (GuiEventListener child : this.children) {
            handled |= child.m_6375_(mouseX, mouseY, button);
        }
        return handled;
    }

    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY) {
        for (Renderable renderable : this.renderables) {
            renderable.m_88315_(guiGraphics, mouseX, mouseY, 0.0F);
        }
    }
}
