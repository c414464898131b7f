/*
 * Tests one user-facing job each. A `Session` is built from command lines, more commands are run,
 * and then slot contents from `contents(from, to)` or pixel colours of rendered frames are checked
 * against the layout in the class comment.
 */
package net.melvevio.stackflow;

import static net.melvevio.stackflow.Session.contents;
import static net.melvevio.stackflow.Session.litPixels;
import static net.melvevio.stackflow.Session.rgb;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.image.BufferedImage;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;

/**
 * One test a job, in a 3-row chest: GUI left 152, top 66, container slot i at (160 + 18 * (i % 9),
 * 84 + 18 * (i / 9)), main inventory from y 151, hotbar at y 209; controls at y 50: search box
 * x 158-206, Mode 212-250, Dump 254-290, Sort 294-322.
 */
class JobsTest {
    private static EditBox searchBox() {
        // Returns the current screen's first `EditBox` child, or null when it has none.
        return (EditBox) Minecraft.m_91087_().screen.children().stream().filter(EditBox.class::isInstance).findFirst().orElse(null);
    }

    private static int red(int rgb) {
        // Shift binds tighter than `&`, so bits 16–23 come out: 0xC01020 gives 0xC0.
        return rgb >> 16 & 0xFF;
    }

    @Test
    void loadingRegistersTheModsScreenHandlers() throws Exception {
        new Session("open chest 3");
        // A search box appears only if the mod's screen handlers were registered.
        assertTrue(searchBox() != null);
    }

    @Test
    void keyBindingsAreListedUnderTheModsCategory() throws Exception {
        String printed = new Session().printed();
        // These match the constructor's "controls:" lines: category and name come through the
        // language file, and the key through `keyName`, where only Enter has a name.
        assertTrue(printed.contains("controls: StackFlow | Sort Container | S"), printed);
        assertTrue(printed.contains("controls: StackFlow | Cycle Sort Mode | C"), printed);
        assertTrue(printed.contains("controls: StackFlow | Move Search Matches | Enter"), printed);
        assertTrue(printed.contains("controls: StackFlow | Move All of the Same | D"), printed);
    }

    @Test
    void searchBoxFocusesFillsAndEscapesWithoutClosingTheScreen() throws Exception {
        Session session = new Session("open chest 3", "set 0 minecraft:dirt 5", "hover 168 92 1");
        // The rectangle lies inside the search box (x 158–206).
        assertTrue(litPixels(session.frame(), 170, 52, 200, 62) > 0, "placeholder while empty and unfocused");
        session.run("key f");
        assertEquals(0, litPixels(session.frame(), 170, 52, 200, 62), "no placeholder while focused");
        session.run("type ore1q");
        assertEquals("ore1q", searchBox().m_94155_());
        // Slot 0 is hovered, so typed keys that would act on that slot must go to the box instead.
        assertEquals(List.of("dirt 5"), contents(0, 1), "hotbar and drop keys typed into the box leave the hovered slot alone");
        session.run("type e", "key escape");
        assertInstanceOf(ContainerScreen.class, Minecraft.m_91087_().screen);
        assertEquals("", searchBox().m_94155_());
        assertFalse(searchBox().m_93696_());
        // (170, 55) lies inside the search box.
        session.run("click 170 55");
        assertTrue(searchBox().m_93696_());
    }

    @Test
    void searchOutlinesMatchingContainerSlotsAndShadesTheRest() throws Exception {
        Session session = new Session("open chest 3", "set 0 minecraft:iron_ore 3", "set 1 minecraft:dirt 5", "set 27 minecraft:dirt 2");
        // (178, 84) is slot 1's corner, which keeps its plain colour while there is no query.
        assertEquals(0x8B8B8B, rgb(session.frame(), 178, 84));
        BufferedImage frame = session.run("key f", "type IRON").frame();
        // (159, 83) is one pixel above and left of slot 0, where the outline is drawn.
        assertTrue(red(rgb(frame, 159, 83)) > 0xC0, "matching slot outlined");
        assertTrue(red(rgb(frame, 178, 84)) < 0x50, "other container slot shaded");
        // (178, 151) is player slot 28, which is not shaded.
        assertEquals(0x8B8B8B, rgb(frame, 178, 151), "player slot left alone");
    }

    @Test
    void enterMovesMatchingStacksToThePlayerMergingFirst() throws Exception {
        Session session = new Session("open chest 3", "set 0 minecraft:iron_ore 3", "set 1 minecraft:dirt 5", "set 2 minecraft:iron_ore 7",
                "set 27 minecraft:iron_ore 60", "key enter");
        assertEquals(List.of("iron_ore 3", "dirt 5", "iron_ore 7"), contents(0, 3), "an empty query moves nothing");
        session.run("key f", "type iron", "key enter");
        // Both iron_ore stacks (3 + 7) join the player's 60, filling slot 27 to 64; the other 6 go
        // to a player slot not checked here.
        assertEquals(List.of("", "dirt 5", ""), contents(0, 3));
        assertEquals(List.of("iron_ore 64"), contents(27, 28));
        // Clicking at (100, 100), outside the box, unfocuses it, and Enter still moves the dirt.
        session.run("key escape", "key f", "type dirt", "click 100 100", "key enter");
        assertEquals(List.of("", "", ""), contents(0, 3), "Enter also works with the box unfocused");
    }

    @Test
    void sortMergesThenOrdersByClassification() throws Exception {
        new Session("open chest 3", "set 0 minecraft:apple 3", "set 1 minecraft:gold_ingot 2", "set 2 minecraft:iron_ingot 4",
                "set 3 minecraft:dirt 40", "set 4 minecraft:diamond 1", "set 5 minecraft:oak_log 8", "set 6 minecraft:dirt 30",
                "set 7 minecraft:ender_pearl 2", "set 8 minecraft:cobblestone 5", "key s");
        // The 70 dirt are repacked as 64 and 6, so there are still nine stacks and slot 9 stays
        // empty.
        assertEquals(List.of("cobblestone 5", "oak_log 8", "diamond 1", "iron_ingot 4", "gold_ingot 2", "dirt 64", "dirt 6", "apple 3",
                "ender_pearl 2", ""), contents(0, 10));
    }

    @Test
    void modeSwitchesBetweenGroupAndAlphabetical() throws Exception {
        Session session = new Session("open chest 3", "set 0 minecraft:oak_log 1", "set 1 minecraft:apple 1", "set 2 minecraft:dirt 1");
        BufferedImage group = session.frame();
        session.run("key c", "key s");
        assertEquals(List.of("apple 1", "dirt 1", "oak_log 1"), contents(0, 3));
        BufferedImage alphabetical = session.frame();
        boolean labelChanged = false;
        // Compares row 56 across the Mode button's span (212–250) between the two modes.
        for (int x = 214; x < 248; x++) {
            labelChanged |= rgb(group, x, 56) != rgb(alphabetical, x, 56);
        }
        assertTrue(labelChanged, "the Mode button shows the mode");
        // Clicking the Mode button (x 212–250) returns to group order.
        session.run("click 230 55", "key s");
        assertEquals(List.of("oak_log 1", "dirt 1", "apple 1"), contents(0, 3));
    }

    @Test
    void dumpMovesMatchingInventoryStacksAndShiftAddsTheHotbar() throws Exception {
        Session session = new Session("open chest 3", "set 0 minecraft:dirt 5", "set 1 minecraft:oak_log 1", "set 27 minecraft:dirt 10",
                "set 28 minecraft:stone 4", "set 54 minecraft:dirt 3", "key d");
        // Only player dirt matches something in the chest, so 10 joins the chest's 5. Stone stays,
        // hotbar slot 54 is untouched, and the chest is then sorted.
        assertEquals(List.of("oak_log 1", "dirt 15", ""), contents(0, 3), "moved, then sorted");
        assertEquals(List.of("", "stone 4"), contents(27, 29));
        assertEquals(List.of("dirt 3"), contents(54, 55));
        // Shift on the Dump button (x 254–290) also takes the hotbar's 3 dirt, giving 18.
        session.run("click 270 55 shift");
        assertEquals(List.of("oak_log 1", "dirt 18"), contents(0, 2));
        assertEquals(List.of(""), contents(54, 55));
    }

    @Test
    void hoveringAButtonShowsItsTooltipAfter48FramesAndDumpPreviews() throws Exception {
        Session session = new Session("open chest 3", "set 0 minecraft:dirt 5", "set 27 minecraft:dirt 10", "set 28 minecraft:stone 4",
                "hover 270 55 46");
        BufferedImage frame47 = session.frame();
        assertEquals(0x202020, rgb(frame47, 280, 41), "no tooltip yet");
        BufferedImage frame48 = session.frame();
        assertTrue((rgb(frame48, 280, 41) >> 8 & 0xFF) < 8, "tooltip box");
        // (159, 150) is the corner of player slot 27, which holds the dirt; slot 28's stone is
        // shaded.
        assertTrue((rgb(frame48, 159, 150) >> 8 & 0xFF) > 0xC0, "dirt that would move is outlined");
        assertEquals(0x5A5A5A, rgb(frame48, 178, 151), "stone that would stay is shaded");
    }

    @Test
    void altClickTogglesASlotLockDrawnInRed() throws Exception {
        Session session = new Session("open chest 3", "set 0 minecraft:dirt 5", "click slot 0 alt");
        int badge = rgb(session.frame(), 159, 83);
        // The badge is mostly red with little green.
        assertTrue(red(badge) > 0xB0 && (badge >> 8 & 0xFF) < 0x60);
        assertEquals(List.of("dirt 5"), contents(0, 1), "the click only locks");
        session.run("click slot 0 alt");
        // The second alt-click unlocks the slot, and the corner returns to its plain colour.
        assertEquals(0x373737, rgb(session.frame(), 159, 83));
    }

    @Test
    void ctrlClickMovesAllOfTheSameItemAcross() throws Exception {
        Session session = new Session("open chest 3", "set 0 minecraft:dirt 5", "set 1 minecraft:stone 1", "set 2 minecraft:dirt 7",
                "click slot 2 ctrl");
        assertEquals(List.of("", "stone 1", ""), contents(0, 3));
        // Both dirt stacks (5 + 7 = 12) must now sit somewhere in player slots 27–62.
        assertEquals(12, contents(27, 63).stream().filter(s -> s.startsWith("dirt")).mapToInt(s -> Integer.parseInt(s.split(" ")[1])).sum());
        // The plain click picks up the stone, so the ctrl-click on empty slot 5 is the game's
        // normal placement.
        session.run("click slot 1", "click slot 5 ctrl");
        assertEquals("stone 1", contents(5, 6).get(0), "on an empty slot the game places the held stack");
    }

    @Test
    void buttonsAreDrawnRightAlignedLightenOnHoverAndAnimatePresses() throws Exception {
        // Hovering at (0, 0) keeps the mouse off every button.
        Session session = new Session("open chest 3", "hover 0 0 1");
        BufferedImage rest = session.frame();
        // x 321 is the last column of Sort (294–322).
        assertEquals(0x2D2D2D, rgb(rest, 321, 62), "Sort ends 6 px inside the GUI's right edge");
        assertEquals(0x5A5A5A, rgb(rest, 295, 62));
        session.run("hover 300 60 1");
        assertEquals(0x6A6A6A, rgb(session.frame(), 295, 62));
        session.run("click 300 60");
        assertTrue(rgb(session.frame(), 295, 62) < 0x505050, "pressed");
        session.run("hover 300 60 20");
        assertEquals(0x6A6A6A, rgb(session.frame(), 295, 62), "the press has faded");
    }

    @Test
    void closingTheScreenDropsItsSearchLocksAndMode() throws Exception {
        new Session("open chest 3", "set 0 minecraft:apple 1", "set 1 minecraft:oak_log 1", "click slot 0 alt", "key c",
                "key f", "type log", "close", "open chest 3", "key s");
        assertEquals("", searchBox().m_94155_());
        assertEquals(List.of("oak_log 1", "apple 1"), contents(0, 2), "unlocked and in GROUP mode again");
    }
}
