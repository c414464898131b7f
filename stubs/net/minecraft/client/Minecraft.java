// Stand-in for the game's class (Minecraft 1.20.1 with Forge's hooks): the client, its player and
// open screen, and the player's input, which posts Forge's screen events before the game's own
// handling.
package net.minecraft.client;

import java.awt.image.BufferedImage;
import java.util.Objects;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.MultiPlayerGameMode;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.event.TagsUpdatedEvent;
import net.minecraftforge.eventbus.EventBus;

public class Minecraft {
    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public Options f_91066_ = new Options();
    public final MouseHandler f_91067_ = new MouseHandler();
    public MultiPlayerGameMode f_91072_;
    public LocalPlayer f_91074_;
    public Screen screen;
    public final EventBus forgeBus = new EventBus();
    public final EventBus modBus = new EventBus();
    private final Window window = new Window();

    public Minecraft() {
        // Loads the item registry, as the game's bootstrap does.
        Objects.requireNonNull(Items.AIR);
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public Window m_91268_() {
        return this.window;
    }

    /** Puts the player in a world, which sends the client its item tags. */
    public void joinWorld() {
        this.f_91074_ = new LocalPlayer();
        this.f_91072_ = new MultiPlayerGameMode();
        Items.bindTags();
        this.forgeBus.post(new TagsUpdatedEvent());
    }

    /**
     * Unlike the game, no Opening event is posted, so listeners cannot replace or cancel the
     * screen, and a null screen never falls back to a title or death screen.
     */
    public void setScreen(Screen next) {
        if (this.screen != null) {
            this.forgeBus.post(new ScreenEvent.Closing(this.screen));
        }
        this.screen = next;
        if (next != null) {
            next.init(this, this.window.m_85445_(), this.window.m_85446_());
            this.forgeBus.post(new ScreenEvent.Init.Post(next));
        }
    }

    public void keyPress(int keyCode, int scanCode, int modifiers) {
        Screen target = this.screen;
        // Forge also posts a Post event after the screen's own handling; this stub, like the two
        // methods below, posts none.
        if (target != null && !this.forgeBus.post(new ScreenEvent.KeyPressed.Pre(target, keyCode, scanCode, modifiers))) {
            target.keyPressed(keyCode, scanCode, modifiers);
        }
    }

    public void charTyped(char codePoint, int modifiers) {
        Screen target = this.screen;
        if (target != null && !this.forgeBus.post(new ScreenEvent.CharacterTyped.Pre(target, codePoint, modifiers))) {
            target.charTyped(codePoint, modifiers);
        }
    }

    /** A mouse button pressed where the pointer is. */
    public void mouseClick(int button) {
        Screen target = this.screen;
        double x = guiMouseX();
        double y = guiMouseY();
        if (target != null && !this.forgeBus.post(new ScreenEvent.MouseButtonPressed.Pre(target, x, y, button))) {
            target.mouseClicked(x, y, button);
        }
    }

    public BufferedImage renderFrame() {
        BufferedImage image = new BufferedImage(this.window.m_85443_(), this.window.m_85444_(), BufferedImage.TYPE_INT_ARGB);
        GuiGraphics guiGraphics = new GuiGraphics(image, Window.GUI_SCALE);
        guiGraphics.m_280509_(0, 0, this.window.m_85445_(), this.window.m_85446_(), 0xFF202020);
        Screen target = this.screen;
        if (target != null) {
            int mouseX = (int) guiMouseX();
            int mouseY = (int) guiMouseY();
            target.render(guiGraphics, mouseX, mouseY);
            // Forge's Render.Pre event is not posted before drawing.
            this.forgeBus.post(new ScreenEvent.Render.Post(target, guiGraphics, mouseX, mouseY));
        }
        return image;
    }

    private double guiMouseX() {
        return this.f_91067_.m_91589_() * this.window.m_85445_() / this.window.m_85443_();
    }

    private double guiMouseY() {
        return this.f_91067_.m_91594_() * this.window.m_85446_() / this.window.m_85444_();
    }
}
