/*
 * Tests the rules beneath the jobs: potion and enchantment order, locks, quick-move planning,
 * search matching, the search shortcut's modifiers, dump scope and screens the mod ignores. Each
 * test drives a `Session` with command lines and checks slot contents or the outline colour at
 * slot corners.
 */
package net.melvevio.stackflow;

import static net.melvevio.stackflow.Session.contents;
import static net.melvevio.stackflow.Session.rgb;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;

/** The rules that the jobs rest on, in a 3-row chest (see JobsTest for its layout) unless named. */
class RulesTest {
    private static String potion(String container, String potion) {
        // Builds an expected slot string, adding "minecraft:" when the id has no namespace:
        // `potion("potion", "water")` gives "potion 1 {Potion=minecraft:water}".
        return container + " 1 {Potion=" + (potion.contains(":") ? potion : "minecraft:" + potion) + "}";
    }

    private static boolean searchFocused() {
        // True when any `EditBox` on the current screen has focus.
        return Minecraft.m_91087_().screen.children().stream().anyMatch(child -> child instanceof EditBox box && box.m_93696_());
    }

    @Test
    void potionsSortByBaseThenEffectThenContainerThenVariant() throws Exception {
        String[][] placed = {{"lingering_potion", "long_swiftness"}, {"potion", "luck"}, {"potion", "strong_healing"},
                {"splash_potion", "healing"}, {"potion", "othermod:bleeding"}, {"potion", "poison"}, {"potion", "thick"},
                {"potion", "long_swiftness"}, {"potion", "healing"}, {"potion", "mundane"}, {"potion", "awkward"}, {"potion", "water"}};
        Session session = new Session("open chest 3");
        for (int i = 0; i < placed.length; i++) {
            // Pair i goes into container slot i.
            session.run("set " + i + " minecraft:" + placed[i][0] + " potion=" + placed[i][1]);
        }
        session.run("key s");
        assertEquals(List.of(potion("potion", "water"), potion("potion", "awkward"), potion("potion", "mundane"), potion("potion", "thick"),
                potion("potion", "healing"), potion("potion", "strong_healing"), potion("splash_potion", "healing"),
                potion("potion", "long_swiftness"), potion("lingering_potion", "long_swiftness"), potion("potion", "poison"),
                potion("potion", "othermod:bleeding"), potion("potion", "luck")), contents(0, 12));
    }

    @Test
    void moreEnchantmentLevelsSortFirstWithTheirCountBreakingTies() throws Exception {
        new Session("open chest 3", "set 0 minecraft:diamond_sword enchant=sharpness:1", "set 1 minecraft:diamond_sword",
                "set 2 minecraft:diamond_sword enchant=sharpness:3,unbreaking:2", "set 3 minecraft:diamond_sword enchant=sharpness:5", "key s");
        // Levels 3 + 2 = 5 tie with sharpness 5, and two enchantments win the tie. Level 1 comes
        // next, and the unenchanted sword comes last.
        assertEquals(List.of("diamond_sword 1 {Enchantments={minecraft:sharpness=3, minecraft:unbreaking=2}}",
                "diamond_sword 1 {Enchantments={minecraft:sharpness=5}}", "diamond_sword 1 {Enchantments={minecraft:sharpness=1}}",
                "diamond_sword 1"), contents(0, 4));
    }

    @Test
    void lockedChestSlotsNeitherMergeNorMoveInASort() throws Exception {
        new Session("open chest 3", "set 0 minecraft:dirt 10", "set 1 minecraft:dirt 20", "set 2 minecraft:stone 5", "set 3 minecraft:dirt 50",
                "click slot 0 alt", "click slot 4 alt", "set 5 minecraft:apple 1", "key s");
        // Locked slot 0 keeps its 10 dirt unmerged, and locked slot 4 stays empty. The other 20 +
        // 50 = 70 dirt become 64 and 6, which fill free slots 2 and 3 around the stone and apple.
        assertEquals(List.of("dirt 10", "stone 5", "dirt 64", "dirt 6", "", "apple 1"), contents(0, 6));
    }

    @Test
    void quickMovesPlanStacksThatMergeBeforeOnesThatNeedAnEmptySlot() throws Exception {
        Session session = new Session("open chest 3", "set 27 minecraft:dirt 60", "set 0 minecraft:apple 5", "set 1 minecraft:dirt 10");
        // Stone fills player slots 28–61, so 62 is the only empty player slot.
        for (int slot = 28; slot < 62; slot++) {
            session.run("set " + slot + " minecraft:stone 64");
        }
        session.run("key f", "type *", "key enter");
        assertEquals(List.of("apple 5", ""), contents(0, 2));
        assertEquals(List.of("dirt 64"), contents(27, 28));
        // Dirt goes first: 4 of its 10 top slot 27 up to 64, and the other 6 take slot 62. That
        // leaves the apple with no room.
        assertEquals(List.of("dirt 6"), contents(62, 63));
    }

    @Test
    void searchMatchesEachFieldInAnyCaseAndStarMatchesAll() throws Exception {
        Session session = new Session("open chest 3", "set 0 minecraft:cooked_beef 1", "set 1 minecraft:oak_log 1", "set 2 minecraft:iron_ore 1",
                "set 3 minecraft:diamond 1", "set 4 minecraft:iron_ingot 1", "set 5 minecraft:apple 1", "key f");
        Map<String, Set<Integer>> expected = Map.of("STEAK", Set.of(0), "oak_l", Set.of(1), "natural", Set.of(2), "meat", Set.of(0),
                "gem_", Set.of(3), "metal", Set.of(4), "*", Set.of(0, 1, 2, 3, 4, 5));
        for (Map.Entry<String, Set<Integer>> query : expected.entrySet()) {
            // Escape and then f clear and refocus the box before each query.
            BufferedImage frame = session.run("key escape", "key f", "type " + query.getKey()).frame();
            List<Integer> outlined = new ArrayList<>();
            for (int slot = 0; slot < 6; slot++) {
                // Slot i's corner is at x 159 + 18i; a red value above 0xC0 counts as outlined.
                if ((rgb(frame, 159 + slot * 18, 83) >> 16) > 0xC0) {
                    outlined.add(slot);
                }
            }
            assertEquals(query.getValue(), Set.copyOf(outlined), query.getKey());
        }
    }

    @Test
    void searchShortcutIsFAloneOrWithCtrlOrSuper() throws Exception {
        // Shift+F and Alt+F must not focus the box; the loop then tries Ctrl, Super and plain F,
        // and `run` trims the trailing space left by "".
        Session session = new Session("open chest 3", "key f shift", "key f alt");
        assertFalse(searchFocused());
        for (String modifier : List.of("ctrl", "super", "")) {
            session.run("key f " + modifier);
            assertTrue(searchFocused(), modifier);
            session.run("key escape");
        }
    }

    @Test
    void aPlayerSlotLockHoldsInChestsOfEverySize() throws Exception {
        Session session = new Session("open chest 3", "set 0 minecraft:dirt 1", "set 27 minecraft:dirt 5", "click slot 27 alt", "key d");
        assertEquals(List.of("dirt 5"), contents(27, 28));
        // In a 6-row chest the same player slot is menu index 54, since the container takes 54
        // slots.
        session.run("close", "open chest 6", "set 0 minecraft:dirt 1", "key d");
        assertEquals(List.of("dirt 5"), contents(54, 55));
        assertTrue((rgb(session.frame(), 159, 177) >> 16) > 0xB0, "drawn locked in the 6-row chest");
        session.run("click slot 54 alt", "key d");
        // Unlocked, the 5 dirt is dumped.
        assertEquals(List.of(""), contents(54, 55));
    }

    @Test
    void dumpIntoAnEmptyChestMovesEveryMainInventoryStack() throws Exception {
        new Session("open chest 3", "set 27 minecraft:apple 2", "set 28 minecraft:dirt 5", "set 54 minecraft:stone 1", "key d");
        // An empty chest matches nothing, yet every main-inventory stack moves and is sorted;
        // hotbar slot 54 keeps its stone.
        assertEquals(List.of("dirt 5", "apple 2", ""), contents(0, 3));
        assertEquals(List.of("stone 1"), contents(54, 55));
    }

    @Test
    void otherScreensAreLeftAlone() throws Exception {
        // On a hopper, neither the sort key nor the search key changes anything, and the screen
        // has no children.
        new Session("open hopper", "set 0 minecraft:dirt 1", "set 1 minecraft:cobblestone 1", "key s", "key f");
        assertEquals(List.of("dirt 1", "cobblestone 1"), contents(0, 2));
        assertTrue(Minecraft.m_91087_().screen.children().isEmpty());
        // With no search box on this screen, "key e" is expected to leave no screen open.
        new Session("open hopper", "key e");
        assertNull(Minecraft.m_91087_().screen);
    }
}
