/*
 * Runs a scripted client session that stands in for the game. The constructor loads the language
 * file and the mod's classes, and posts key-mapping registration, printing each mapping the mod
 * added. Only then does it join the world. After that, `main` passes each stdin line to `run`,
 * which echoes the line and dispatches it through `command`; an error is printed so that one bad
 * line does not end the session. Container contents live in fields here and outlast each screen:
 * one chest per row count, one shulker box and one hopper. Trailing modifier words on several
 * commands are held down only while that command's action runs.
 */
package example;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.IntConsumer;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import com.google.gson.Gson;
import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.HopperScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.core.DefaultedMappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.HopperMenu;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * Plays the game's part: loads the mod from its classes as Forge does, joins a world, then reads
 * the player's input, one command a line, and prints what the player would see.
 */
public final class ExampleGame {
    private static final String MOD_ID = "stackflow";
    /**
     * Paired by index with `MODIFIER_NAMES`. Index i also gives the flag bit `1 << i`, so shift=1,
     * ctrl=2, alt=4 and super=8.
     */
    private static final int[] MODIFIER_KEYS = {340, 341, 342, 343};
    private static final List<String> MODIFIER_NAMES = List.of("shift", "ctrl", "alt", "super");

    private final Minecraft game = new Minecraft();
    private final PrintStream out;
    /**
     * Keyed by row count, so reopening a 3-row chest shows the same items, while a 6-row chest is
     * a separate container.
     */
    private final Map<Integer, SimpleContainer> chests = new HashMap<>();
    private final SimpleContainer shulkerBox = new SimpleContainer(27);
    private final SimpleContainer hopper = new SimpleContainer(5);
    /**
     * Maps translation keys to English text. `translate` falls back to the key itself when a key
     * is missing.
     */
    private final Map<String, String> language;
    /**
     * Advances on every `open`, so each menu gets a fresh id: 1, 2, 3 and so on.
     */
    private int nextContainerId = 1;

    public ExampleGame(PrintStream out) throws Exception {
        this.out = out;
        try (Reader reader = new InputStreamReader(ExampleGame.class.getResourceAsStream("/assets/" + MOD_ID + "/lang/en_us.json"), StandardCharsets.UTF_8)) {
            // Gson given the raw `Map.class` yields a map; the generic cast assumes every value is
            // a string.
            this.language = new Gson().<Map<String, String>>fromJson(reader, Map.class);
        }
        loadMod();
        // Counted before posting, so the sublist taken afterwards holds only the mappings the
        // event added. For example, 10 before and 14 after prints 4 lines.
        int vanillaBindings = this.game.f_91066_.keyMappings.size();
        this.game.modBus.post(new RegisterKeyMappingsEvent(this.game.f_91066_));
        for (KeyMapping mapping : this.game.f_91066_.keyMappings.subList(vanillaBindings, this.game.f_91066_.keyMappings.size())) {
            out.printf("controls: %s | %s | %s%n", translate(mapping.getCategory()), translate(mapping.getName()), keyName(mapping.getKeyCode()));
        }
        // Runs only after `loadMod` has put the subscribers on both buses.
        this.game.joinWorld();
        out.println("joined the world");
    }

    public static void main(String[] args) throws Exception {
        ExampleGame session = new ExampleGame(System.out);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads until end of input; `run` handles each line.
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            session.run(line);
        }
    }

    /** Builds the @Mod class and registers each client event subscriber on the bus it names. */
    private void loadMod() throws IOException, URISyntaxException, ReflectiveOperationException {
        // Two `getParent` calls climb from `mods.toml` through `META-INF` to the root that holds
        // the classes. `Files.walk` below treats that root as a directory tree.
        Path root = Path.of(ExampleGame.class.getResource("/META-INF/mods.toml").toURI()).getParent().getParent();
        List<Class<?>> classes = new ArrayList<>();
        // Only classes below `root/net` are scanned.
        try (Stream<Path> files = Files.walk(root.resolve("net"))) {
            for (String name : files.map(file -> root.relativize(file).toString()).filter(name -> name.endsWith(".class")).toList()) {
                // Drops the six characters of ".class" and turns separators into dots, so
                // `net/melvevio/stackflow/StackFlowMod.class` becomes
                // `net.melvevio.stackflow.StackFlowMod`. Passing `false` loads each class without
                // initializing it.
                classes.add(Class.forName(name.substring(0, name.length() - 6).replace(File.separatorChar, '.'), false, ExampleGame.class.getClassLoader()));
            }
        }
        // Every subscriber is registered in this loop, before the second loop constructs any
        // `@Mod` class.
        for (Class<?> type : classes) {
            Mod.EventBusSubscriber subscriber = type.getAnnotation(Mod.EventBusSubscriber.class);
            // A class qualifies only if its mod id matches and its dists include CLIENT. A MOD bus
            // subscriber goes to `modBus`; any other goes to `forgeBus`.
            if (subscriber != null && subscriber.modid().equals(MOD_ID) && List.of(subscriber.value()).contains(Dist.CLIENT)) {
                (subscriber.bus() == Mod.EventBusSubscriber.Bus.MOD ? this.game.modBus : this.game.forgeBus).register(type);
            }
        }
        for (Class<?> type : classes) {
            // Each match is built through its no-argument constructor; `getDeclaredConstructor`
            // throws if there is none.
            if (type.getAnnotation(Mod.class) != null && type.getAnnotation(Mod.class).value().equals(MOD_ID)) {
                type.getDeclaredConstructor().newInstance();
            }
        }
    }

    /**
     * A blank line splits to `[""]`, so the `isEmpty` test skips it along with "#" comment lines.
     * Surviving lines are echoed after "> ". A RuntimeException, which covers bad numbers and
     * missing words, or an IOException from writing an image, becomes an "error:" line and the
     * session goes on.
     */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        }
        this.out.println("> " + line.trim());
        try {
            command(words);
        } catch (RuntimeException | IOException exception) {
            this.out.println("error: " + exception.getMessage());
        }
    }

    private void command(String[] words) throws IOException {
        switch (words[0]) {
            case "open" -> open(words);
            case "set" -> set(words);
            // Modifiers start at word 2, so "key f ctrl" presses `keyCode("f")` = 70 with flag 2.
            case "key" -> withModifiers(words, 2, modifiers -> this.game.keyPress(keyCode(words[1]), 0, modifiers));
            case "type" -> {
                // The words are rejoined with single spaces, so "type a   b" types "a b". Each
                // character sends a key press and then a char event. Letters, digits and space
                // press their upper-case code ('e' gives 69); any other character presses -1.
                for (char character : String.join(" ", List.of(words).subList(1, words.length)).toCharArray()) {
                    this.game.keyPress(Character.isLetterOrDigit(character) || character == ' ' ? Character.toUpperCase(character) : -1, 0, 0);
                    this.game.charTyped(character, 0);
                }
            }
            case "click" -> click(words);
            case "hover" -> {
                // "hover 270 55 46" moves to (270, 55) and renders 46 frames. Modifiers start at
                // word 4 and stay held through all the frames.
                moveMouse(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
                withModifiers(words, 4, modifiers -> {
                    for (int frame = 0; frame < Integer.parseInt(words[3]); frame++) {
                        this.game.renderFrame();
                    }
                });
            }
            case "render" -> {
                // The one-element array lets the lambda hand its frame back. The frame is rendered
                // with the modifiers held and then written as PNG to the path in word 1.
                BufferedImage[] frame = new BufferedImage[1];
                withModifiers(words, 2, modifiers -> frame[0] = this.game.renderFrame());
                ImageIO.write(frame[0], "png", new File(words[1]));
                this.out.println("saved " + words[1]);
            }
            case "show" -> show();
            case "close" -> this.game.setScreen(null);
            default -> throw new IllegalArgumentException("unknown command " + words[0]);
        }
    }

    private void open(String[] words) {
        // The id is taken before the type is checked, so a failed open still uses one up.
        int id = this.nextContainerId++;
        SimpleContainer inventory = this.game.f_91074_.getInventory();
        AbstractContainerScreen<?> screen = switch (words[1]) {
            case "chest" -> {
                int rows = Integer.parseInt(words[2]);
                if (rows < 1 || rows > 6) {
                    throw new IllegalArgumentException("a chest has 1 to 6 rows");
                }
                // A chest holds rows × 9 slots and is created the first time that row count is
                // opened.
                SimpleContainer chest = this.chests.computeIfAbsent(rows, key -> new SimpleContainer(rows * 9));
                yield new ContainerScreen(new ChestMenu(id, chest, inventory, rows));
            }
            case "shulker" -> new ShulkerBoxScreen(new ShulkerBoxMenu(id, this.shulkerBox, inventory));
            case "hopper" -> new HopperScreen(new HopperMenu(id, this.hopper, inventory));
            default -> throw new IllegalArgumentException("can't open " + words[1]);
        };
        // The player's `containerMenu` is set to the screen's menu before the screen is shown.
        this.game.f_91074_.containerMenu = screen.m_6262_();
        this.game.setScreen(screen);
        // The menu's slot list is the container's slots followed by the player's 36, so the last
        // container index is size − 37. A 3-row chest has 27 + 36 = 63 slots and prints "slots
        // 0-26".
        this.out.printf("opened %s (slots 0-%d are the container's)%n", words[1], screen.m_6262_().f_38839_.size() - 37);
    }

    private void set(String[] words) {
        // The index counts over the whole menu, so player slots follow the container's (27 onward
        // in a 3-row chest).
        Slot slot = menu().f_38839_.get(Integer.parseInt(words[1]));
        Item item = ((DefaultedMappedRegistry<Item>) BuiltInRegistries.f_257033_).get(ResourceLocation.parse(words[2]));
        if (item == null) {
            throw new IllegalArgumentException("no item " + words[2]);
        }
        // Word 3 is the count unless it is a key=value option. "set 0 minecraft:dirt 5" gives 5;
        // "set 0 minecraft:potion potion=healing" gives 1.
        ItemStack stack = new ItemStack(item, words.length > 3 && !words[3].contains("=") ? Integer.parseInt(words[3]) : 1);
        for (String word : words) {
            if (word.startsWith("potion=")) {
                // The potion id goes through `ResourceLocation.parse`, so the tag holds the parsed
                // namespace:path form.
                stack.getOrCreateTag().putString("Potion", ResourceLocation.parse(word.substring(7)).toString());
            } else if (word.startsWith("enchant=")) {
                for (String enchantment : word.substring(8).split(",")) {
                    // Splitting at the last colon keeps a namespaced id whole.
                    // "minecraft:sharpness:5" gives id "minecraft:sharpness" and level 5;
                    // "sharpness:3" gives "sharpness" and 3.
                    int colon = enchantment.lastIndexOf(':');
                    stack.getOrCreateTag().putEnchantment(ResourceLocation.parse(enchantment.substring(0, colon)).toString(), Integer.parseInt(enchantment.substring(colon + 1)));
                }
            }
        }
        // Replaces whatever stack the slot held.
        slot.set(stack);
    }

    private void click(String[] words) {
        if (words[1].equals("slot")) {
            AbstractContainerScreen<?> screen = containerScreen();
            Slot slot = screen.m_6262_().f_38839_.get(Integer.parseInt(words[2]));
            // Aims at the slot's centre, 8 px in from its corner. With JobsTest's layout, slot 0
            // at (160, 84) is clicked at (168, 92).
            moveMouse(screen.getGuiLeft() + slot.f_40220_ + 8, screen.getGuiTop() + slot.f_40221_ + 8);
        } else {
            moveMouse(Double.parseDouble(words[1]), Double.parseDouble(words[2]));
        }
        // Modifiers start at word 3 in both forms: "click slot 0 alt" and "click 170 55 shift".
        withModifiers(words, 3, modifiers -> this.game.mouseClick(0));
    }

    /** Holds the named modifier keys down while the action runs; the action gets GLFW's flags. */
    private void withModifiers(String[] words, int from, IntConsumer action) {
        int modifiers = 0;
        // `Math.min` yields an empty sublist when the command has no words past `from`. Names
        // match in any case, and their bits are ORed: "ctrl alt" gives 2 | 4 = 6.
        for (String word : List.of(words).subList(Math.min(from, words.length), words.length)) {
            int index = MODIFIER_NAMES.indexOf(word.toLowerCase(Locale.ROOT));
            if (index < 0) {
                throw new IllegalArgumentException("unknown modifier " + word);
            }
            modifiers |= 1 << index;
            GLFW.setKeyDown(MODIFIER_KEYS[index], true);
        }
        try {
            action.accept(modifiers);
        } finally {
            // All four keys are released, whichever were pressed, and also when the action throws.
            for (int key : MODIFIER_KEYS) {
                GLFW.setKeyDown(key, false);
            }
        }
    }

    private void moveMouse(double guiX, double guiY) {
        // GUI coordinates are scaled by `Window.GUI_SCALE` before they reach the mouse handler.
        this.game.f_91067_.moveTo(guiX * Window.GUI_SCALE, guiY * Window.GUI_SCALE);
    }

    private void show() {
        AbstractContainerScreen<?> screen = containerScreen();
        AbstractContainerMenu menu = screen.m_6262_();
        this.out.printf("screen %s left=%d top=%d%n", screen.getClass().getSimpleName(), screen.getGuiLeft(), screen.getGuiTop());
        for (int i = 0; i < menu.f_38839_.size(); i++) {
            // Only slots whose stack is not empty are listed; the same test on the carried stack
            // prints "empty" for the cursor.
            if (!menu.f_38839_.get(i).m_7993_().m_41619_()) {
                this.out.printf("  slot %d: %s%n", i, describe(menu.f_38839_.get(i).m_7993_()));
            }
        }
        this.out.println("  cursor: " + (menu.getCarried().m_41619_() ? "empty" : describe(menu.getCarried())));
        // Each search box among the screen's children is printed with its text, plus " (focused)"
        // when it has focus.
        screen.children().stream().filter(EditBox.class::isInstance).map(EditBox.class::cast).forEach(box ->
                this.out.printf("  search box: \"%s\"%s%n", box.m_94155_(), box.m_93696_() ? " (focused)" : ""));
    }

    private static String describe(ItemStack stack) {
        // Gives the item's registry id and count, then a potion when the tag has a non-empty
        // "Potion" string, then the tag's enchantments when `m_41793_` is true.
        String text = BuiltInRegistries.f_257033_.m_7981_(stack.m_41720_()) + " x" + stack.m_41613_();
        if (stack.m_41783_() != null && !stack.m_41783_().m_128461_("Potion").isEmpty()) {
            text += " potion=" + stack.m_41783_().m_128461_("Potion");
        }
        if (stack.m_41793_()) {
            text += " enchant=" + stack.m_41783_().enchantments();
        }
        return text;
    }

    private AbstractContainerScreen<?> containerScreen() {
        // Any other screen, or none, makes the command fail with "no container is open".
        if (this.game.screen instanceof AbstractContainerScreen<?> screen) {
            return screen;
        }
        throw new IllegalStateException("no container is open");
    }

    private AbstractContainerMenu menu() {
        return containerScreen().m_6262_();
    }

    private String translate(String key) {
        return this.language.getOrDefault(key, key);
    }

    private static int keyCode(String name) {
        // Besides the named keys, a single letter maps to its upper-case code ('s' gives 83) and
        // any other text is parsed as a number. "1" is therefore code 1, not the '1' character.
        return switch (name.toLowerCase(Locale.ROOT)) {
            case "enter" -> 257;
            case "escape" -> GLFW.GLFW_KEY_ESCAPE;
            case "backspace" -> 259;
            default -> name.length() == 1 && Character.isLetter(name.charAt(0)) ? Character.toUpperCase(name.charAt(0)) : Integer.parseInt(name);
        };
    }

    private static String keyName(int keyCode) {
        // Only 257 gets a name; any other code prints as its character, so 83 prints "S".
        return keyCode == 257 ? "Enter" : String.valueOf((char) keyCode);
    }
}
