package net.melvevio.stackflow;

import static org.junit.jupiter.api.Assertions.assertFalse;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import example.ExampleGame;
import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

/** A player at the example game: every line goes through the example's own input loop. */
final class Session {
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private final ExampleGame game;

    Session(String... lines) throws Exception {
        this.game = new ExampleGame(new PrintStream(this.printed, true, StandardCharsets.UTF_8));
        run(lines);
    }

    Session run(String... lines) {
        for (String line : lines) {
            this.game.run(line);
            assertFalse(printed().contains("error:"), printed());
        }
        return this;
    }

    String printed() {
        return this.printed.toString(StandardCharsets.UTF_8);
    }

    BufferedImage frame() throws IOException {
        run("render frame.png");
        return ImageIO.read(new File("frame.png"));
    }

    /** The colour at a GUI point of a frame drawn at GUI scale 2. */
    static int rgb(BufferedImage frame, int guiX, int guiY) {
        return frame.getRGB(guiX * 2, guiY * 2) & 0xFFFFFF;
    }

    /** The GUI pixels in a rectangle that are not black. */
    static long litPixels(BufferedImage frame, int left, int top, int right, int bottom) {
        long lit = 0;
        for (int x = left * 2; x < right * 2; x++) {
            for (int y = top * 2; y < bottom * 2; y++) {
                lit += (frame.getRGB(x, y) & 0xFFFFFF) == 0 ? 0 : 1;
            }
        }
        return lit;
    }

    /** Each slot's item path, count and tag ("" when empty), for menu slots from to to. */
    static List<String> contents(int from, int to) {
        List<String> contents = new ArrayList<>();
        for (int i = from; i < to; i++) {
            ItemStack stack = Minecraft.m_91087_().f_91074_.containerMenu.f_38839_.get(i).m_7993_();
            contents.add(stack.m_41619_() ? "" : BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()).m_135815_() + " " + stack.m_41613_()
                    + (stack.m_41783_() == null ? "" : " " + stack.m_41783_()));
        }
        return contents;
    }
}
