/*
 * Adds a search box, three buttons (mode, Dump, Sort) and slot locks to chest and shulker-box
 * screens, all driven by Forge screen events on the client. Screen init builds a ChestScreenState
 * and stores it in a map keyed by the screen. The key, character, mouse and render handlers look
 * that state up, and the close handler removes it. Slots are indexed with the container's slots
 * first, from 0 up to getContainerSlotCount, and the player's slots after them. Every change to
 * the inventory is made by clicking slots, with PICKUP clicks to merge or swap and QUICK_MOVE
 * clicks to transfer. Chest locks belong to each screen's state, while player-slot locks sit in
 * one static set shared by all screens.
 */
package net.melvevio.stackflow.client;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ShulkerBoxMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "stackflow", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ChestSearchController {
    /**
     * Used to right-align the button row. With SORT 28, DUMP 36, MODE 38, margin 6 and spacing 4,
     * the buttons start at guiLeft + 142, + 102 and + 60. The 48-wide search box runs from guiLeft
     * + 6 to + 54, which leaves 6 px before the mode button.
     */
    private static final int CHEST_GUI_WIDTH = 176;
    private static final int SEARCH_BOX_WIDTH = 48;
    private static final int SEARCH_BOX_HEIGHT = 14;
    private static final int SEARCH_BOX_MARGIN = 6;
    private static final int BUTTON_HEIGHT = 14;
    private static final int MODE_BUTTON_WIDTH = 38;
    private static final int DUMP_BUTTON_WIDTH = 36;
    private static final int SORT_BUTTON_WIDTH = 28;
    private static final int BUTTON_SPACING = 4;
    /**
     * Counted in render frames, because updateHoveredButton runs once per render event.
     */
    private static final int TOOLTIP_DELAY_FRAMES = 48;

    /**
     * Weak keys let a screen be collected even if no closing event ever removes its entry. Each
     * state lives only as long as its screen.
     */
    private static final Map<Screen, ChestScreenState> SCREEN_STATES = new WeakHashMap<>();
    /**
     * Holds offsets from the first player slot, as produced by playerSlotIndex, not menu indices.
     * Because of this, a lock follows the same inventory position across chests of any size. For
     * example, offset 3 is menu slot 30 in a 27-slot chest and menu slot 57 in a 54-slot chest.
     */
    private static final Set<Integer> LOCKED_PLAYER_SLOTS = new HashSet<>();

    private ChestSearchController() {
    }

    /**
     * Builds state only for chest and shulker-box menus and adds the box to the screen's
     * listeners. When the same screen is initialised again, put replaces its state, so the sort
     * mode returns to DATABASE and that screen's chest locks are cleared.
     */
    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> containerScreen)) {
            return;
        }
        if (!supportsSearch(containerScreen.m_6262_())) {
            return;
        }

        ChestScreenState state = createState(containerScreen);
        SCREEN_STATES.put(event.getScreen(), state);
        event.addListener(state.searchBox());
    }

    /**
     * The order of checks matters. The F shortcut comes first, then the focused-box branch, which
     * swallows every key, and only after that the sort, cycle-mode, move-matches and dump
     * mappings. Each action that fires cancels the event so the screen never sees that key.
     */
    @SubscribeEvent
    public static void onKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> containerScreen)) {
            return;
        }
        if (!supportsSearch(containerScreen.m_6262_())) {
            return;
        }

        // Null when init skipped this screen or the screen has already closed, so the handler does
        // nothing.
        ChestScreenState state = SCREEN_STATES.get(event.getScreen());
        if (state == null) {
            return;
        }

        // The event is cancelled so the F press that focuses the box reaches neither the screen
        // nor the box.
        if (!state.searchBox().m_93696_()
                && isSearchShortcut(event.getKeyCode(), event.getModifiers())) {
            state.searchBox().m_93692_(true);
            event.setCanceled(true);
            return;
        }

        // While the search box is focused, every path below returns early, so sort, mode and dump
        // shortcuts never fire during typing. MOVE_SEARCH_MATCHES is checked first so it still
        // works from the box.
        if (state.searchBox().m_93696_()) {
            if (matchesKeyMapping(StackFlowKeyMappings.MOVE_SEARCH_MATCHES, event.getKeyCode(), event.getScanCode())) {
                quickMoveMatches(containerScreen.m_6262_(), state.searchBox().m_94155_());
                event.setCanceled(true);
                return;
            }

            // Clears the text and unfocuses the box. Because the event is cancelled, Escape does
            // not also close the screen.
            if (event.getKeyCode() == GLFW.GLFW_KEY_ESCAPE) {
                state.searchBox().m_94144_("");
                state.searchBox().m_93692_(false);
                event.setCanceled(true);
                return;
            }

            // A key the box does not use is kept from the screen too, so while typing the inventory
            // key cannot close the screen, nor the drop and hotbar keys act on the hovered slot.
            state.searchBox().m_7933_(event.getKeyCode(), event.getScanCode(), event.getModifiers());
            event.setCanceled(true);
            return;
        }

        // Sorts only the container's own slots and leaves locked chest slots where they are.
        if (matchesKeyMapping(StackFlowKeyMappings.SORT_CONTAINER, event.getKeyCode(), event.getScanCode())) {
            sortContainer(
                    containerScreen.m_6262_(),
                    getContainerSlotCount(containerScreen.m_6262_()),
                    state.sortMode(),
                    state.lockedChestSlots()
            );
            event.setCanceled(true);
            return;
        }

        if (matchesKeyMapping(StackFlowKeyMappings.CYCLE_SORT_MODE, event.getKeyCode(), event.getScanCode())) {
            state.toggleSortMode();
            event.setCanceled(true);
            return;
        }

        // Same action as in the focused branch, using whatever text the box holds even while it is
        // unfocused. An empty query moves nothing.
        if (matchesKeyMapping(StackFlowKeyMappings.MOVE_SEARCH_MATCHES, event.getKeyCode(), event.getScanCode())) {
            quickMoveMatches(containerScreen.m_6262_(), state.searchBox().m_94155_());
            event.setCanceled(true);
            return;
        }

        // Same path as clicking Dump. The Screen modifier check passed here decides whether hotbar
        // slots are included, just as it does in the Dump tooltip and preview.
        if (matchesKeyMapping(StackFlowKeyMappings.MOVE_ALL_OF_SAME, event.getKeyCode(), event.getScanCode())) {
            moveInventoryMatchesIntoContainer(containerScreen.m_6262_(), state.sortMode(), Screen.m_96638_(), state.lockedChestSlots());
            event.setCanceled(true);
        }
    }

    /**
     * There is no supportsSearch check here, but state exists only for supported screens, so the
     * null check filters the rest. The event is cancelled only when the box reports that it used
     * the character.
     */
    @SubscribeEvent
    public static void onCharacterTyped(ScreenEvent.CharacterTyped.Pre event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen<?>)) {
            return;
        }

        ChestScreenState state = SCREEN_STATES.get(event.getScreen());
        if (state == null || !state.searchBox().m_93696_()) {
            return;
        }

        if (state.searchBox().m_5534_(event.getCodePoint(), event.getModifiers())) {
            event.setCanceled(true);
        }
    }

    /**
     * Click handling runs in order: lock toggle (left click with Alt), then the three buttons
     * (left click only), then move-all. A lock click that lands off every slot falls through, so a
     * left click with Alt held still works the buttons.
     */
    @SubscribeEvent
    public static void onMouseClick(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> containerScreen)) {
            return;
        }
        if (!supportsSearch(containerScreen.m_6262_())) {
            return;
        }
        ChestScreenState state = SCREEN_STATES.get(event.getScreen());
        if (state == null) {
            return;
        }

        // A miss gives -1, which fails both isContainerSlot and isPlayerInventorySlot, so nothing
        // is toggled.
        if (isInventoryLockToggleClick(event.getButton())) {
            int clickedSlotIndex = findSlotIndexAt(containerScreen, event.getMouseX(), event.getMouseY());
            if (isContainerSlot(containerScreen.m_6262_(), clickedSlotIndex)) {
                state.toggleChestSlotLock(clickedSlotIndex);
                event.setCanceled(true);
                return;
            }
            if (isPlayerInventorySlot(containerScreen.m_6262_(), clickedSlotIndex)) {
                toggleInventorySlotLock(containerScreen.m_6262_(), clickedSlotIndex);
                event.setCanceled(true);
                return;
            }
        }

        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            return;
        }

        // The buttons sit on the control row above the slots, so these hit tests do not compete
        // with slot clicks. Pressing sets the animation to full strength, 1.0.
        if (isInside(event.getMouseX(), event.getMouseY(), state.modeButtonX(), state.controlY(), MODE_BUTTON_WIDTH, BUTTON_HEIGHT)) {
            state.pressModeButton(1.0F);
            state.toggleSortMode();
            event.setCanceled(true);
            return;
        }

        if (isInside(event.getMouseX(), event.getMouseY(), state.dumpButtonX(), state.controlY(), DUMP_BUTTON_WIDTH, BUTTON_HEIGHT)) {
            state.pressDumpButton(1.0F);
            // Any successful move is followed by a re-sort of the container in the current mode;
            // see moveInventoryMatchesIntoContainer.
            moveInventoryMatchesIntoContainer(containerScreen.m_6262_(), state.sortMode(), Screen.m_96638_(), state.lockedChestSlots());
            event.setCanceled(true);
            return;
        }

        if (isInside(event.getMouseX(), event.getMouseY(), state.sortButtonX(), state.controlY(), SORT_BUTTON_WIDTH, BUTTON_HEIGHT)) {
            state.pressSortButton(1.0F);
            sortContainer(
                    containerScreen.m_6262_(),
                    getContainerSlotCount(containerScreen.m_6262_()),
                    state.sortMode(),
                    state.lockedChestSlots()
            );
            event.setCanceled(true);
            return;
        }

        // Move-all acts only on a non-empty slot. It cancels the click only when it acts, so a
        // modifier-click on an empty slot or on background still reaches the screen.
        if (isMoveAllModifierDown()) {
            int clickedSlotIndex = findSlotIndexAt(containerScreen, event.getMouseX(), event.getMouseY());
            if (clickedSlotIndex >= 0) {
                // The index comes from findSlotIndexAt, so it is always within the slot list here.
                ItemStack clickedStack = containerScreen.m_6262_().f_38839_.get(clickedSlotIndex).m_7993_();
                if (!clickedStack.m_41619_()) {
                    moveAllOfSameItem(containerScreen.m_6262_(), clickedSlotIndex, clickedStack);
                    event.setCanceled(true);
                }
            }
        }
    }

    /**
     * Draws the overlays in layers: the dump preview first, then the buttons, the search filter,
     * the placeholder and the lock outlines, with the tooltip last so it sits on top. Lock
     * outlines are drawn after the search outlines, so a slot that is both matched and locked
     * shows the lock colour.
     */
    @SubscribeEvent
    public static void onScreenRender(ScreenEvent.Render.Post event) {
        if (!(event.getScreen() instanceof AbstractContainerScreen<?> containerScreen)) {
            return;
        }
        if (!supportsSearch(containerScreen.m_6262_())) {
            return;
        }
        ChestScreenState state = SCREEN_STATES.get(event.getScreen());
        if (state == null) {
            return;
        }

        // This counter is driven by render events, so button animations and TOOLTIP_DELAY_FRAMES
        // count frames, not game ticks. At 60 frames per second, 48 frames is 0.8 s.
        state.tickVisuals();
        ButtonHoverTarget hoveredButton = hoveredButton(state, event.getMouseX(), event.getMouseY());
        state.updateHoveredButton(hoveredButton);
        // Hotbar slots count for the preview and the tooltip only while Dump itself is hovered and
        // the modifier is held.
        boolean includeHotbarInDump = hoveredButton == ButtonHoverTarget.DUMP && Screen.m_96638_();
        // The preview uses the same frame delay as the Dump tooltip, so it appears at the same
        // moment the tooltip does.
        boolean showDumpPreview = state.shouldShowTooltip(ButtonHoverTarget.DUMP, TOOLTIP_DELAY_FRAMES);

        renderDumpPreview(event.getGuiGraphics(), containerScreen, containerScreen.m_6262_(), showDumpPreview, includeHotbarInDump);
        renderModeButton(event.getGuiGraphics(), Minecraft.m_91087_().f_91062_, state, event.getMouseX(), event.getMouseY());
        renderDumpButton(event.getGuiGraphics(), Minecraft.m_91087_().f_91062_, state, event.getMouseX(), event.getMouseY());
        renderSortButton(event.getGuiGraphics(), Minecraft.m_91087_().f_91062_, state, event.getMouseX(), event.getMouseY());
        renderSearchFilter(event.getGuiGraphics(), containerScreen, containerScreen.m_6262_(), getContainerSlotCount(containerScreen.m_6262_()), state.searchBox().m_94155_());
        renderSearchPlaceholder(event.getGuiGraphics(), Minecraft.m_91087_().f_91062_, state.searchBox());
        renderLockedSlots(event.getGuiGraphics(), containerScreen, containerScreen.m_6262_());
        renderButtonTooltip(event.getGuiGraphics(), Minecraft.m_91087_().f_91062_, state, hoveredButton, event.getMouseX(), event.getMouseY(), includeHotbarInDump);
    }

    /**
     * Chest locks are dropped together with the screen's state, but player-slot locks in
     * LOCKED_PLAYER_SLOTS persist into later screens.
     */
    @SubscribeEvent
    public static void onScreenClose(ScreenEvent.Closing event) {
        SCREEN_STATES.remove(event.getScreen());
    }

    /**
     * Places the control row 2 px above the GUI's top edge, keeping y at least 2. For example,
     * guiTop 40 gives 40 - 14 - 2 = 24. With guiTop 10 the result would be -6, so it is clamped to
     * 2, and on such short screens the row overlaps the GUI.
     */
    private static ChestScreenState createState(AbstractContainerScreen<?> containerScreen) {
        int controlY = Math.max(2, containerScreen.getGuiTop() - SEARCH_BOX_HEIGHT - 2);
        int searchX = containerScreen.getGuiLeft() + SEARCH_BOX_MARGIN;
        EditBox searchBox = new EditBox(Minecraft.m_91087_().f_91062_, searchX, controlY, SEARCH_BOX_WIDTH, SEARCH_BOX_HEIGHT, Component.m_237113_("Search..."));
        searchBox.m_257771_(Component.m_237119_());
        searchBox.m_94199_(50);
        searchBox.m_94190_(true);
        searchBox.m_94182_(true);
        int sortButtonX = containerScreen.getGuiLeft() + CHEST_GUI_WIDTH - SORT_BUTTON_WIDTH - SEARCH_BOX_MARGIN;
        int dumpButtonX = sortButtonX - BUTTON_SPACING - DUMP_BUTTON_WIDTH;
        int modeButtonX = dumpButtonX - BUTTON_SPACING - MODE_BUTTON_WIDTH;
        // New screens always start in DATABASE mode, so the mode button first reads GROUP.
        return new ChestScreenState(searchBox, controlY, modeButtonX, dumpButtonX, sortButtonX, SortMode.DATABASE);
    }

    /**
     * The label names the current mode: GROUP for DATABASE and A/Z for ALPHABETICAL.
     */
    private static void renderModeButton(GuiGraphics guiGraphics, Font font, ChestScreenState state, double mouseX, double mouseY) {
        renderButton(
                guiGraphics,
                font,
                state.modeButtonX(),
                state.controlY(),
                MODE_BUTTON_WIDTH,
                BUTTON_HEIGHT,
                state.sortMode() == SortMode.DATABASE ? "GROUP" : "A/Z",
                state.modeButtonAnimation(),
                isInside(mouseX, mouseY, state.modeButtonX(), state.controlY(), MODE_BUTTON_WIDTH, BUTTON_HEIGHT)
        );
    }

    private static void renderDumpButton(GuiGraphics guiGraphics, Font font, ChestScreenState state, double mouseX, double mouseY) {
        renderButton(
                guiGraphics,
                font,
                state.dumpButtonX(),
                state.controlY(),
                DUMP_BUTTON_WIDTH,
                BUTTON_HEIGHT,
                "Dump",
                state.dumpButtonAnimation(),
                isInside(mouseX, mouseY, state.dumpButtonX(), state.controlY(), DUMP_BUTTON_WIDTH, BUTTON_HEIGHT)
        );
    }

    private static void renderSortButton(GuiGraphics guiGraphics, Font font, ChestScreenState state, double mouseX, double mouseY) {
        renderButton(
                guiGraphics,
                font,
                state.sortButtonX(),
                state.controlY(),
                SORT_BUTTON_WIDTH,
                BUTTON_HEIGHT,
                "Sort",
                state.sortButtonAnimation(),
                isInside(mouseX, mouseY, state.sortButtonX(), state.controlY(), SORT_BUTTON_WIDTH, BUTTON_HEIGHT)
        );
    }

    /**
     * Draws a flat button: a 1-px border, a fill, and a highlight strip on top while not pressed.
     * The button counts as pressed above 0.02, the same threshold at which decayAnimation snaps to
     * zero. Hover is all-or-nothing, so hoverMix only picks one end of each blend.
     */
    private static void renderButton(
            GuiGraphics guiGraphics,
            Font font,
            int x,
            int y,
            int width,
            int height,
            String label,
            float pressAnimation,
            boolean hovered
    ) {
        boolean pressed = pressAnimation > 0.02F;
        float hoverMix = hovered ? 1.0F : 0.0F;
        int borderColor = pressed ? 0xFF1A1A1A : blendColor(0xFF2D2D2D, 0xFF3A3A3A, hoverMix);
        int fillColor = pressed ? blendColor(0xFF505050, 0xFF434343, pressAnimation) : blendColor(0xFF5A5A5A, 0xFF6A6A6A, hoverMix);
        int textColor = blendColor(0xFFFFFFFF, 0xFFE0E0E0, pressAnimation);
        // At rest, with animation 0, inset is 1 and textOffset is 0, so the text sits 1 px right
        // of centre at y + 4. Fully pressed, with animation 1.0, inset is 0 and round(1.6) = 2, so
        // the text moves 1 px left and 1 px down to y + 5.
        int inset = Math.round(1.0F - pressAnimation);
        int textOffset = Math.round(pressAnimation * 1.6F);

        guiGraphics.m_280509_(x, y, x + width, y + height, borderColor);
        guiGraphics.m_280509_(x + 1, y + 1, x + width - 1, y + height - 1, fillColor);
        if (!pressed) {
            guiGraphics.m_280509_(x + 1, y + 1, x + width - 1, y + 2, blendColor(0x30FFFFFF, 0x12FFFFFF, hoverMix));
        }

        // Centres the label by its measured width. The (height - 8) / 2 term gives 3 for the 14-px
        // buttons.
        int textX = x + (width - font.m_92895_(label)) / 2;
        int textY = y + ((height - 8) / 2) + inset + textOffset;
        guiGraphics.m_280056_(font, label, textX + inset, textY, textColor, false);
    }

    /**
     * Only container slots are marked, since slots at or past containerSlotCount are skipped. A
     * blank query draws nothing. Matches get an outline and all other container slots are
     * darkened, so with the query * every non-empty slot is outlined and every empty one dimmed.
     */
    private static void renderSearchFilter(GuiGraphics guiGraphics, AbstractContainerScreen<?> containerScreen, AbstractContainerMenu menu, int containerSlotCount, String rawQuery) {
        String query = normalize(rawQuery);
        if (query.isEmpty()) {
            return;
        }

        for (int i = 0; i < menu.f_38839_.size(); i++) {
            Slot slot = menu.f_38839_.get(i);
            int left = containerScreen.getGuiLeft() + slot.f_40220_;
            int top = containerScreen.getGuiTop() + slot.f_40221_;
            boolean inContainer = i < containerSlotCount;

            if (inContainer) {
                boolean matches = matchesQuery(slot.m_7993_(), query);
                if (matches) {
                    int outlineColor = 0xCCF2E7A0;
                    // Four 1-px bars that form an 18 by 18 frame around the 16 by 16 slot area,
                    // from left - 1 to left + 17.
                    guiGraphics.m_280509_(left - 1, top - 1, left + 17, top, outlineColor);
                    guiGraphics.m_280509_(left - 1, top + 16, left + 17, top + 17, outlineColor);
                    guiGraphics.m_280509_(left - 1, top, left, top + 16, outlineColor);
                    guiGraphics.m_280509_(left + 16, top, left + 17, top + 16, outlineColor);
                } else {
                    guiGraphics.m_280509_(left, top, left + 16, top + 16, 0xAA111111);
                }
            }
        }
    }

    /**
     * Uses the same selection rules as moveInventoryMatchesIntoContainer: a non-empty stack, an
     * unlocked slot, and either a container with nothing in it or one holding a stack with the
     * same item data. That way the highlight shows exactly the slots Dump would move. Empty player
     * slots get no marking at all.
     */
    private static void renderDumpPreview(
            GuiGraphics guiGraphics,
            AbstractContainerScreen<?> containerScreen,
            AbstractContainerMenu menu,
            boolean showPreview,
            boolean includeHotbar
    ) {
        if (!showPreview) {
            return;
        }

        int inventoryStart = getPlayerMainInventoryStart(menu);
        int mainInventoryEnd = getPlayerMainInventoryEnd(menu);
        int inventoryEnd = menu.f_38839_.size();
        boolean containerEmpty = isContainerCompletelyEmpty(menu);

        for (int i = inventoryStart; i < inventoryEnd; i++) {
            Slot slot = menu.f_38839_.get(i);
            int left = containerScreen.getGuiLeft() + slot.f_40220_;
            int top = containerScreen.getGuiTop() + slot.f_40221_;
            ItemStack stack = slot.m_7993_();
            if (stack.m_41619_()) {
                continue;
            }

            // The last 9 slots of the menu count as the hotbar. In a 27-slot chest menu of 63
            // slots, the main inventory is 27 to 53 and the hotbar is 54 to 62. Hotbar slots are
            // drawn as excluded unless includeHotbar is set.
            boolean slotIncluded = includeHotbar || i < mainInventoryEnd;
            boolean moves = slotIncluded
                    && !isLockedPlayerSlot(menu, i)
                    && (containerEmpty || containerHasMatchingStack(menu, stack));
            if (moves) {
                int outlineColor = 0xCC8CE6A5;
                guiGraphics.m_280509_(left - 1, top - 1, left + 17, top, outlineColor);
                guiGraphics.m_280509_(left - 1, top + 16, left + 17, top + 17, outlineColor);
                guiGraphics.m_280509_(left - 1, top, left, top + 16, outlineColor);
                guiGraphics.m_280509_(left + 16, top, left + 17, top + 16, outlineColor);
            } else {
                guiGraphics.m_280509_(left, top, left + 16, top + 16, 0x66111111);
            }
        }
    }

    /**
     * Player slots are checked against the static offset set, and container slots against this
     * screen's state. With no state, container slots are never shown as locked.
     */
    private static void renderLockedSlots(GuiGraphics guiGraphics, AbstractContainerScreen<?> containerScreen, AbstractContainerMenu menu) {
        ChestScreenState state = SCREEN_STATES.get(containerScreen);
        for (int i = 0; i < menu.f_38839_.size(); i++) {
            boolean locked = isPlayerInventorySlot(menu, i)
                    ? isLockedPlayerSlot(menu, i)
                    : state != null && state.isLockedChestSlot(i);
            if (!locked) {
                continue;
            }
            Slot slot = menu.f_38839_.get(i);
            int left = containerScreen.getGuiLeft() + slot.f_40220_;
            int top = containerScreen.getGuiTop() + slot.f_40221_;
            renderLockBadge(guiGraphics, left, top);
        }
    }

    private static void renderLockBadge(GuiGraphics guiGraphics, int slotLeft, int slotTop) {
        int accent = 0xE6D94A4A;
        guiGraphics.m_280509_(slotLeft - 1, slotTop - 1, slotLeft + 17, slotTop, accent);
        guiGraphics.m_280509_(slotLeft - 1, slotTop + 16, slotLeft + 17, slotTop + 17, accent);
        guiGraphics.m_280509_(slotLeft - 1, slotTop, slotLeft, slotTop + 16, accent);
        guiGraphics.m_280509_(slotLeft + 16, slotTop, slotLeft + 17, slotTop + 16, accent);
    }

    /**
     * Drawn only while the box is unfocused and empty. Coordinates are divided by the 0.85 scale
     * so the text lands 4 px inside the box after scaling. For example, box x 100 gives round(104
     * / 0.85) = 122, which scales back to about 103.7.
     */
    private static void renderSearchPlaceholder(GuiGraphics guiGraphics, Font font, EditBox searchBox) {
        if (searchBox.m_93696_() || !searchBox.m_94155_().isEmpty()) {
            return;
        }

        float scale = 0.85F;
        float inverseScale = 1.0F / scale;
        guiGraphics.m_280168_().m_85836_();
        guiGraphics.m_280168_().m_85841_(scale, scale, 1.0F);
        guiGraphics.m_280056_(
                font,
                "Search...",
                Math.round((searchBox.m_252754_() + 4) * inverseScale),
                Math.round((searchBox.m_252907_() + 4) * inverseScale),
                0x7FA0A0A0,
                false
        );
        guiGraphics.m_280168_().m_85849_();
    }

    /**
     * Needs the same button to have been hovered for TOOLTIP_DELAY_FRAMES consecutive frames;
     * hovering nothing gives no tooltip.
     */
    private static void renderButtonTooltip(
            GuiGraphics guiGraphics,
            Font font,
            ChestScreenState state,
            ButtonHoverTarget hoveredButton,
            double mouseX,
            double mouseY,
            boolean includeHotbarInDump
    ) {
        if (!state.shouldShowTooltip(hoveredButton, TOOLTIP_DELAY_FRAMES)) {
            return;
        }

        Component tooltip = null;
        if (hoveredButton == ButtonHoverTarget.SORT) {
            tooltip = Component.m_237113_("Sort chest contents");
        } else if (hoveredButton == ButtonHoverTarget.DUMP) {
            tooltip = Component.m_237113_(includeHotbarInDump
                    ? "Move same items into the chest (including hotbar)"
                    : "Move same items into the chest");
        } else if (hoveredButton == ButtonHoverTarget.MODE) {
            tooltip = Component.m_237113_("Switch between grouped and alphabetical sorting");
        }

        if (tooltip != null) {
            guiGraphics.m_280557_(font, tooltip, (int) mouseX, (int) mouseY);
        }
    }

    /**
     * Sorts in three stages: merge partial stacks, sort an entry list with a stable comparator,
     * then move items with the fewest swaps needed. DATABASE mode reloads the classification
     * database before every sort. The work is skipped unless both client fields it clicks through
     * are present.
     */
    private static void sortContainer(AbstractContainerMenu menu, int containerSlotCount, SortMode sortMode, Set<Integer> lockedChestSlots) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91072_ == null || minecraft.f_91074_ == null) {
            return;
        }

        if (sortMode == SortMode.DATABASE) {
            ItemClassificationDatabase.reload();
        }
        compactContainerStacks(menu, containerSlotCount, minecraft, lockedChestSlots);

        // Locked slots are left out entirely, so they keep their items and their place. The
        // remaining slots take the sorted order in ascending index.
        List<Integer> unlockedSlots = new ArrayList<>(containerSlotCount);
        for (int i = 0; i < containerSlotCount; i++) {
            if (!lockedChestSlots.contains(i)) {
                unlockedSlots.add(i);
            }
        }
        // With fewer than two unlocked slots there is nothing to reorder.
        if (unlockedSlots.size() < 2) {
            return;
        }

        // Stacks are read after compaction. originalOrder is the entry's position in
        // unlockedSlots, which the comparator uses as its final tiebreak.
        List<SortEntry> currentEntries = new ArrayList<>(unlockedSlots.size());
        for (int i = 0; i < unlockedSlots.size(); i++) {
            int slotIndex = unlockedSlots.get(i);
            currentEntries.add(new SortEntry(slotIndex, i, menu.f_38839_.get(slotIndex).m_7993_().m_41777_()));
        }

        List<SortEntry> sortedEntries = new ArrayList<>(currentEntries);
        sortedEntries.sort(sortMode.entryComparator());

        // A selection pass, matched by reference. At each position, the entry that belongs there
        // is found later in the list and its slot is swapped in. Example: unlocked slots [0, 2, 3]
        // holding A, B, C, with sorted order C, A, B. Position 0 finds C at list index 2, so slots
        // 0 and 3 are swapped, giving C, B, A. Position 1 finds A at index 2, so slots 2 and 3 are
        // swapped, giving C, A, B. At most n - 1 swaps are made.
        for (int i = 0; i < unlockedSlots.size(); i++) {
            SortEntry expected = sortedEntries.get(i);
            if (currentEntries.get(i) == expected) {
                continue;
            }

            int swapIndex = findMatchingEntry(currentEntries, expected, i + 1);
            if (swapIndex < 0) {
                return;
            }

            swapSlots(menu, unlockedSlots.get(i), unlockedSlots.get(swapIndex), minecraft);
            Collections.swap(currentEntries, i, swapIndex);
        }
    }

    /**
     * For each unlocked target that is not full, this pulls from later unlocked slots with the
     * same item data until the target is full. Locked slots neither give nor receive. Example with
     * a maximum of 64: slot 0 holds 40 and slot 3 holds 30, so slot 0 ends with 64 and 6 stay in
     * slot 3.
     */
    private static void compactContainerStacks(AbstractContainerMenu menu, int containerSlotCount, Minecraft minecraft, Set<Integer> lockedChestSlots) {
        for (int targetIndex = 0; targetIndex < containerSlotCount; targetIndex++) {
            if (lockedChestSlots.contains(targetIndex)) {
                continue;
            }

            ItemStack targetStack = menu.f_38839_.get(targetIndex).m_7993_();
            if (targetStack.m_41619_() || targetStack.m_41613_() >= targetStack.m_41741_()) {
                continue;
            }

            for (int sourceIndex = targetIndex + 1; sourceIndex < containerSlotCount; sourceIndex++) {
                if (lockedChestSlots.contains(sourceIndex)) {
                    continue;
                }

                ItemStack sourceStack = menu.f_38839_.get(sourceIndex).m_7993_();
                if (sourceStack.m_41619_() || !StackDataHelper.sameItemData(targetStack, sourceStack)) {
                    continue;
                }

                mergeSlots(menu, sourceIndex, targetIndex, minecraft);
                // Read the target again, because the click sequence has changed the slot.
                targetStack = menu.f_38839_.get(targetIndex).m_7993_();
                if (targetStack.m_41619_() || targetStack.m_41613_() >= targetStack.m_41741_()) {
                    break;
                }
            }
        }
    }

    /**
     * Three PICKUP clicks: take the source stack, drop it on the target, which fills it up to its
     * maximum, then click the source again to return any remainder there.
     */
    private static void mergeSlots(AbstractContainerMenu menu, int sourceIndex, int targetIndex, Minecraft minecraft) {
        minecraft.f_91072_.m_171799_(menu.f_38840_, sourceIndex, 0, ClickType.PICKUP, minecraft.f_91074_);
        minecraft.f_91072_.m_171799_(menu.f_38840_, targetIndex, 0, ClickType.PICKUP, minecraft.f_91074_);
        minecraft.f_91072_.m_171799_(menu.f_38840_, sourceIndex, 0, ClickType.PICKUP, minecraft.f_91074_);
    }

    /**
     * Three PICKUP clicks exchange the two slots through the cursor: take the second stack, put it
     * on the first slot and pick up what was there, then put that into the second slot.
     */
    private static void swapSlots(AbstractContainerMenu menu, int firstIndex, int secondIndex, Minecraft minecraft) {
        minecraft.f_91072_.m_171799_(menu.f_38840_, secondIndex, 0, ClickType.PICKUP, minecraft.f_91074_);
        minecraft.f_91072_.m_171799_(menu.f_38840_, firstIndex, 0, ClickType.PICKUP, minecraft.f_91074_);
        minecraft.f_91072_.m_171799_(menu.f_38840_, secondIndex, 0, ClickType.PICKUP, minecraft.f_91074_);
    }

    /**
     * Compares by reference, so two entries with equal stacks are still told apart. Returns -1
     * when the entry is not found from startIndex on.
     */
    private static int findMatchingEntry(List<SortEntry> entries, SortEntry expected, int startIndex) {
        for (int i = startIndex; i < entries.size(); i++) {
            if (entries.get(i) == expected) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The query is expected to be normalised already. An empty stack never matches, and * matches
     * any non-empty stack. Otherwise the check is a substring match against the normalised display
     * name, the item id, the metadata tab, family and sortKey, and then each tag.
     */
    private static boolean matchesQuery(ItemStack stack, String query) {
        if (stack.m_41619_()) {
            return false;
        }

        if (isCatchAllQuery(query)) {
            return true;
        }

        if (normalize(stack.m_41786_().getString()).contains(query)) {
            return true;
        }

        String itemId = normalize(StackDataHelper.itemId(stack));
        if (itemId.contains(query)) {
            return true;
        }

        ItemClassificationDatabase.SortMetadata metadata = ItemClassificationDatabase.metadataFor(stack);
        if (normalize(metadata.tab()).contains(query)
                || normalize(metadata.family()).contains(query)
                || normalize(metadata.sortKey()).contains(query)) {
            return true;
        }

        for (String tag : metadata.tags()) {
            if (normalize(tag).contains(query)) {
                return true;
            }
        }
        return false;
    }

    private static void quickMoveMatches(AbstractContainerMenu menu, String rawQuery) {
        String query = normalize(rawQuery);
        // Since an empty query is never *, this returns on any blank query.
        if (query.isEmpty() && !isCatchAllQuery(query)) {
            return;
        }

        // Sources come only from container slots, so matches move toward the player side.
        int containerSlotCount = getContainerSlotCount(menu);
        List<Integer> sourceSlots = new ArrayList<>();
        for (int i = 0; i < containerSlotCount; i++) {
            Slot slot = menu.f_38839_.get(i);
            if (matchesQuery(slot.m_7993_(), query)) {
                sourceSlots.add(i);
            }
        }
        quickMovePlanned(menu, sourceSlots);
    }

    /**
     * Collects every slot on the clicked slot's side whose stack has the same item data as the
     * clicked one, the clicked slot included, and quick-moves them to the other side.
     */
    private static void moveAllOfSameItem(AbstractContainerMenu menu, int sourceSlotIndex, ItemStack sourceStack) {
        if (sourceStack.m_41619_()) {
            return;
        }

        int sourceRangeStart = sourceRangeStart(menu, sourceSlotIndex);
        int sourceRangeEnd = sourceRangeEnd(menu, sourceSlotIndex);
        List<Integer> sourceSlots = new ArrayList<>();
        for (int i = sourceRangeStart; i < sourceRangeEnd; i++) {
            ItemStack slotStack = menu.f_38839_.get(i).m_7993_();
            if (StackDataHelper.sameItemData(slotStack, sourceStack)) {
                sourceSlots.add(i);
            }
        }
        quickMovePlanned(menu, sourceSlots);
    }

    /**
     * The Dump action. It takes unlocked, non-empty player slots, the hotbar only when
     * includeHotbar is set, whose item already appears in the container; if the container holds
     * nothing, it takes all of them. When anything moved, the container is then re-sorted with the
     * current mode and locks.
     */
    private static void moveInventoryMatchesIntoContainer(AbstractContainerMenu menu, SortMode sortMode, boolean includeHotbar, Set<Integer> lockedChestSlots) {
        int inventoryStart = getPlayerMainInventoryStart(menu);
        int inventoryEnd = getPlayerInventoryEnd(menu, includeHotbar);
        boolean containerEmpty = isContainerCompletelyEmpty(menu);
        List<Integer> sourceSlots = new ArrayList<>();
        for (int i = inventoryStart; i < inventoryEnd; i++) {
            ItemStack slotStack = menu.f_38839_.get(i).m_7993_();
            if (!slotStack.m_41619_()
                    && !isLockedPlayerSlot(menu, i)
                    && (containerEmpty || containerHasMatchingStack(menu, slotStack))) {
                sourceSlots.add(i);
            }
        }
        if (quickMovePlanned(menu, sourceSlots)) {
            sortContainer(menu, getContainerSlotCount(menu), sortMode, lockedChestSlots);
        }
    }

    /**
     * The destination side is taken from the first source slot alone, so every caller passes slots
     * from one side only. Returns true only if at least one slot's item data or count changed
     * after its QUICK_MOVE click. The result is false with no client fields or no sources.
     */
    private static boolean quickMovePlanned(AbstractContainerMenu menu, List<Integer> sourceSlots) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91072_ == null || minecraft.f_91074_ == null || sourceSlots.isEmpty()) {
            return false;
        }

        int destinationStart = destinationRangeStart(menu, sourceSlots.get(0));
        int destinationEnd = destinationRangeEnd(menu, sourceSlots.get(0));
        List<Integer> orderedSlots = planQuickMoveOrder(menu, sourceSlots, destinationStart, destinationEnd);
        boolean movedAny = false;
        for (int slotIndex : orderedSlots) {
            // Read before the click so a change can be detected. Slots already emptied by earlier
            // moves are skipped.
            ItemStack before = menu.f_38839_.get(slotIndex).m_7993_().m_41777_();
            if (before.m_41619_()) {
                continue;
            }
            minecraft.f_91072_.m_171799_(menu.f_38840_, slotIndex, 0, ClickType.QUICK_MOVE, minecraft.f_91074_);
            ItemStack after = menu.f_38839_.get(slotIndex).m_7993_();
            if (!StackDataHelper.sameItemDataAndCount(before, after)) {
                movedAny = true;
            }
        }
        return movedAny;
    }

    // Greedily orders the moves so stacks that can merge into existing destination stacks go first
    private static List<Integer> planQuickMoveOrder(AbstractContainerMenu menu, List<Integer> sourceSlots, int destinationStart, int destinationEnd) {
        // The planner edits this list in place to predict how the destination fills as each chosen
        // move is applied.
        List<ItemStack> simulatedDestination = snapshotStacks(menu, destinationStart, destinationEnd);
        List<Integer> remainingSlots = new ArrayList<>(sourceSlots);
        List<Integer> orderedSlots = new ArrayList<>(sourceSlots.size());

        // Each round scores every remaining slot against the current prediction, picks the lowest
        // score, and applies it. Because the comparison is strict, ties keep the earlier slot. The
        // cost is quadratic in the number of sources.
        while (!remainingSlots.isEmpty()) {
            int bestListIndex = 0;
            MovePlanScore bestScore = scoreQuickMove(menu.f_38839_.get(remainingSlots.get(0)).m_7993_(), simulatedDestination);
            for (int i = 1; i < remainingSlots.size(); i++) {
                MovePlanScore candidateScore = scoreQuickMove(menu.f_38839_.get(remainingSlots.get(i)).m_7993_(), simulatedDestination);
                if (candidateScore.compareTo(bestScore) < 0) {
                    bestScore = candidateScore;
                    bestListIndex = i;
                }
            }

            int chosenSlot = remainingSlots.remove(bestListIndex);
            ItemStack chosenStack = menu.f_38839_.get(chosenSlot).m_7993_().m_41777_();
            orderedSlots.add(chosenSlot);
            simulateQuickMoveIntoDestination(chosenStack, simulatedDestination);
        }

        return orderedSlots;
    }

    /**
     * Lower scores go first. The score is 0 or 1 for whether any same-data stack has room, then
     * the items left over after topping up, then the stack size, then the registry key. Example: a
     * same-data stack at 50 of 64 gives capacity 14. Ten items score (0, 0, 10), 20 items score
     * (0, 6, 20), and an item with no match scores 1 first.
     */
    private static MovePlanScore scoreQuickMove(ItemStack sourceStack, List<ItemStack> simulatedDestination) {
        if (sourceStack.m_41619_()) {
            // An empty source gets maximum counts so it is always ordered last.
            return new MovePlanScore(1, Integer.MAX_VALUE, Integer.MAX_VALUE, registryNameKey(sourceStack));
        }

        int mergeCapacity = 0;
        for (ItemStack destinationStack : simulatedDestination) {
            if (destinationStack.m_41619_() || !StackDataHelper.sameItemData(destinationStack, sourceStack)) {
                continue;
            }
            mergeCapacity += Math.max(0, destinationStack.m_41741_() - destinationStack.m_41613_());
        }

        int mergePriority = mergeCapacity > 0 ? 0 : 1;
        int spillAfterMerge = Math.max(0, sourceStack.m_41613_() - mergeCapacity);
        return new MovePlanScore(mergePriority, spillAfterMerge, sourceStack.m_41613_(), registryNameKey(sourceStack));
    }

    /**
     * Plays a quick move out on the prediction. Same-data entries with room are topped up in list
     * order, then the rest is placed into empty entries, at most one max-size stack per entry.
     * Anything that fits nowhere is dropped from the prediction.
     */
    private static void simulateQuickMoveIntoDestination(ItemStack sourceStack, List<ItemStack> simulatedDestination) {
        if (sourceStack.m_41619_()) {
            return;
        }

        int remaining = sourceStack.m_41613_();
        for (ItemStack destinationStack : simulatedDestination) {
            if (!StackDataHelper.sameItemData(destinationStack, sourceStack)) {
                continue;
            }
            int space = Math.max(0, destinationStack.m_41741_() - destinationStack.m_41613_());
            if (space <= 0) {
                continue;
            }
            int moved = Math.min(space, remaining);
            destinationStack.m_41769_(moved);
            remaining -= moved;
            if (remaining == 0) {
                return;
            }
        }

        for (int i = 0; i < simulatedDestination.size() && remaining > 0; i++) {
            ItemStack destinationStack = simulatedDestination.get(i);
            if (destinationStack.m_41619_()) {
                int moved = Math.min(sourceStack.m_41741_(), remaining);
                ItemStack newStack = sourceStack.m_41777_();
                newStack.m_41764_(moved);
                simulatedDestination.set(i, newStack);
                remaining -= moved;
            }
        }
    }

    /**
     * Returns one entry per slot from startInclusive up to endExclusive. A reversed range gives an
     * empty list.
     */
    private static List<ItemStack> snapshotStacks(AbstractContainerMenu menu, int startInclusive, int endExclusive) {
        List<ItemStack> stacks = new ArrayList<>(Math.max(0, endExclusive - startInclusive));
        for (int i = startInclusive; i < endExclusive; i++) {
            stacks.add(menu.f_38839_.get(i).m_7993_().m_41777_());
        }
        return stacks;
    }

    /**
     * Returns the first slot whose 16 by 16 area contains the mouse, or -1 when there is none.
     */
    private static int findSlotIndexAt(AbstractContainerScreen<?> containerScreen, double mouseX, double mouseY) {
        for (int i = 0; i < containerScreen.m_6262_().f_38839_.size(); i++) {
            Slot slot = containerScreen.m_6262_().f_38839_.get(i);
            int left = containerScreen.getGuiLeft() + slot.f_40220_;
            int top = containerScreen.getGuiTop() + slot.f_40221_;
            if (isInside(mouseX, mouseY, left, top, 16, 16)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * The source and destination helpers split the menu in two. Example with 27 container slots in
     * 63: slot 5 has source 0 to 27 and destination 27 to 63, while slot 40 has source 27 to 63
     * and destination 0 to 27. A negative index counts as the player side.
     */
    private static int sourceRangeStart(AbstractContainerMenu menu, int sourceSlotIndex) {
        return isContainerSlot(menu, sourceSlotIndex) ? 0 : getContainerSlotCount(menu);
    }

    private static int sourceRangeEnd(AbstractContainerMenu menu, int sourceSlotIndex) {
        return isContainerSlot(menu, sourceSlotIndex) ? getContainerSlotCount(menu) : menu.f_38839_.size();
    }

    private static int destinationRangeStart(AbstractContainerMenu menu, int sourceSlotIndex) {
        return isContainerSlot(menu, sourceSlotIndex) ? getContainerSlotCount(menu) : 0;
    }

    private static int destinationRangeEnd(AbstractContainerMenu menu, int sourceSlotIndex) {
        return isContainerSlot(menu, sourceSlotIndex) ? menu.f_38839_.size() : getContainerSlotCount(menu);
    }

    private static boolean isContainerSlot(AbstractContainerMenu menu, int slotIndex) {
        return slotIndex >= 0 && slotIndex < getContainerSlotCount(menu);
    }

    private static int getPlayerMainInventoryStart(AbstractContainerMenu menu) {
        return getContainerSlotCount(menu);
    }

    /**
     * Excludes the last 9 slots but never goes below the start. For example, 63 slots with 27 in
     * the container give 54.
     */
    private static int getPlayerMainInventoryEnd(AbstractContainerMenu menu) {
        return Math.max(getPlayerMainInventoryStart(menu), menu.f_38839_.size() - 9);
    }

    private static int getPlayerInventoryEnd(AbstractContainerMenu menu, boolean includeHotbar) {
        return includeHotbar ? menu.f_38839_.size() : getPlayerMainInventoryEnd(menu);
    }

    /**
     * Linear scan of the container slots using the same item-data rule as the merge code.
     */
    private static boolean containerHasMatchingStack(AbstractContainerMenu menu, ItemStack targetStack) {
        int containerSlotCount = getContainerSlotCount(menu);
        for (int i = 0; i < containerSlotCount; i++) {
            if (StackDataHelper.sameItemData(menu.f_38839_.get(i).m_7993_(), targetStack)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isContainerCompletelyEmpty(AbstractContainerMenu menu) {
        int containerSlotCount = getContainerSlotCount(menu);
        for (int i = 0; i < containerSlotCount; i++) {
            if (!menu.f_38839_.get(i).m_7993_().m_41619_()) {
                return false;
            }
        }
        return true;
    }

    private static boolean isCatchAllQuery(String query) {
        return "*".equals(query);
    }

    /**
     * Half-open on both axes: x up to but not including x + width, and the same for y.
     */
    private static boolean isInside(double mouseX, double mouseY, int x, int y, int width, int height) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    /**
     * A lock toggle is a left click with either Alt key physically held.
     */
    private static boolean isInventoryLockToggleClick(int button) {
        return button == GLFW.GLFW_MOUSE_BUTTON_LEFT && isAltDown();
    }

    /**
     * F alone, or with Control or Super held, opens the search; any other modifier lets F through.
     */
    private static boolean isSearchShortcut(int keyCode, int modifiers) {
        boolean controlDown = (modifiers & GLFW.GLFW_MOD_CONTROL) != 0;
        boolean superDown = (modifiers & GLFW.GLFW_MOD_SUPER) != 0;
        // Shift+F alone gives false, since its modifier bits are not zero and contain neither
        // Control nor Super. Ctrl+Shift+F gives true because the Control bit is set.
        return keyCode == GLFW.GLFW_KEY_F
                && (controlDown || superDown || modifiers == 0);
    }

    private static boolean matchesKeyMapping(KeyMapping keyMapping, int keyCode, int scanCode) {
        return keyMapping.m_90832_(keyCode, scanCode);
    }

    private static double currentMouseX() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft.f_91067_.m_91589_() * minecraft.m_91268_().m_85445_() / minecraft.m_91268_().m_85443_();
    }

    private static double currentMouseY() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft.f_91067_.m_91594_() * minecraft.m_91268_().m_85446_() / minecraft.m_91268_().m_85444_();
    }

    /**
     * Reads the live key state of both Alt keys from GLFW instead of the event's modifier bits.
     * Returns false when there is no window.
     */
    private static boolean isAltDown() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.m_91268_() == null) {
            return false;
        }

        long window = minecraft.m_91268_().m_85439_();
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_ALT) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_ALT) == GLFW.GLFW_PRESS;
    }

    /**
     * Returns true at once when the Screen check passes. Otherwise it polls both Super keys from
     * GLFW, and with no window it returns false.
     */
    private static boolean isMoveAllModifierDown() {
        // Besides Control, either Super key also enables move-all.
        if (Screen.m_96637_()) {
            return true;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.m_91268_() == null) {
            return false;
        }

        long window = minecraft.m_91268_().m_85439_();
        return GLFW.glfwGetKey(window, GLFW.GLFW_KEY_LEFT_SUPER) == GLFW.GLFW_PRESS
                || GLFW.glfwGetKey(window, GLFW.GLFW_KEY_RIGHT_SUPER) == GLFW.GLFW_PRESS;
    }

    /**
     * Only these two menu types get search, buttons and locks.
     */
    private static boolean supportsSearch(AbstractContainerMenu menu) {
        return menu instanceof ChestMenu || menu instanceof ShulkerBoxMenu;
    }

    private static boolean isPlayerInventorySlot(AbstractContainerMenu menu, int slotIndex) {
        return slotIndex >= getContainerSlotCount(menu) && slotIndex < menu.f_38839_.size();
    }

    /**
     * A chest menu's value times 9, so 3 gives 27 and 6 gives 54. A shulker box gives a fixed 27.
     * Any other menu gives 0, which would make every slot count as a player slot.
     */
    private static int getContainerSlotCount(AbstractContainerMenu menu) {
        if (menu instanceof ChestMenu chestMenu) {
            return chestMenu.m_39265_() * 9;
        }
        if (menu instanceof ShulkerBoxMenu) {
            return 27;
        }
        return 0;
    }

    /**
     * Used first in both comparators. false sorts before true, so non-empty stacks come before
     * empty ones.
     */
    private static boolean isEmptyStack(ItemStack stack) {
        return stack.m_41619_();
    }

    private static String itemNameKey(ItemStack stack) {
        return StackDataHelper.normalizedDisplayName(stack);
    }

    /**
     * Empty stacks and stacks with no key share one fixed fallback string, so they compare equal
     * on this key.
     */
    private static String registryNameKey(ItemStack stack) {
        if (stack.m_41619_()) {
            return "\uFFFF";
        }

        ResourceLocation key = StackDataHelper.itemKey(stack);
        return key == null ? "\uFFFF" : key.toString();
    }

    /**
     * Locale.ROOT keeps case folding the same in every default locale.
     */
    private static String normalize(String value) {
        return value.trim().toLowerCase(Locale.ROOT);
    }

    /**
     * Set.add returns false when the offset is already present, so one call either adds or removes
     * it. Non-player slots are ignored.
     */
    private static void toggleInventorySlotLock(AbstractContainerMenu menu, int slotIndex) {
        int playerSlot = playerSlotIndex(menu, slotIndex);
        if (playerSlot < 0) {
            return;
        }

        if (!LOCKED_PLAYER_SLOTS.add(playerSlot)) {
            LOCKED_PLAYER_SLOTS.remove(playerSlot);
        }
    }

    private static boolean isLockedPlayerSlot(AbstractContainerMenu menu, int slotIndex) {
        int playerSlot = playerSlotIndex(menu, slotIndex);
        return playerSlot >= 0 && LOCKED_PLAYER_SLOTS.contains(playerSlot);
    }

    /**
     * Converts a menu index to an offset from the first player slot, or returns -1 for container
     * or out-of-range indices.
     */
    private static int playerSlotIndex(AbstractContainerMenu menu, int slotIndex) {
        if (!isPlayerInventorySlot(menu, slotIndex)) {
            return -1;
        }
        return slotIndex - getContainerSlotCount(menu);
    }

    /**
     * Checks the three button rectangles on the control row. With the layout from createState they
     * do not overlap, so the order of the checks does not change the result.
     */
    private static ButtonHoverTarget hoveredButton(ChestScreenState state, double mouseX, double mouseY) {
        if (isInside(mouseX, mouseY, state.sortButtonX(), state.controlY(), SORT_BUTTON_WIDTH, BUTTON_HEIGHT)) {
            return ButtonHoverTarget.SORT;
        }
        if (isInside(mouseX, mouseY, state.dumpButtonX(), state.controlY(), DUMP_BUTTON_WIDTH, BUTTON_HEIGHT)) {
            return ButtonHoverTarget.DUMP;
        }
        if (isInside(mouseX, mouseY, state.modeButtonX(), state.controlY(), MODE_BUTTON_WIDTH, BUTTON_HEIGHT)) {
            return ButtonHoverTarget.MODE;
        }
        return ButtonHoverTarget.NONE;
    }

    /**
     * Per-screen state. Positions are fixed when the state is created, while the sort mode,
     * animations, hover counter and chest locks change while the screen is open.
     */
    private static final class ChestScreenState {
        private final EditBox searchBox;
        private final int controlY;
        private final int modeButtonX;
        private final int dumpButtonX;
        private final int sortButtonX;
        private SortMode sortMode;
        private float modeButtonAnimation;
        private float dumpButtonAnimation;
        private float sortButtonAnimation;
        private ButtonHoverTarget hoveredButton = ButtonHoverTarget.NONE;
        /**
         * The number of consecutive render frames the current button has been hovered. It is 0
         * while nothing is hovered.
         */
        private int hoveredButtonFrames;
        /**
         * Holds menu indices within the container range. Unlike player locks, these are not
         * offsets.
         */
        private final Set<Integer> lockedChestSlots = new HashSet<>();

        private ChestScreenState(EditBox searchBox, int controlY, int modeButtonX, int dumpButtonX, int sortButtonX, SortMode sortMode) {
            this.searchBox = searchBox;
            this.controlY = controlY;
            this.modeButtonX = modeButtonX;
            this.dumpButtonX = dumpButtonX;
            this.sortButtonX = sortButtonX;
            this.sortMode = sortMode;
        }

        private EditBox searchBox() {
            return this.searchBox;
        }

        private int controlY() {
            return this.controlY;
        }

        private int modeButtonX() {
            return this.modeButtonX;
        }

        private int dumpButtonX() {
            return this.dumpButtonX;
        }

        private int sortButtonX() {
            return this.sortButtonX;
        }

        private SortMode sortMode() {
            return this.sortMode;
        }

        private void toggleSortMode() {
            this.sortMode = this.sortMode == SortMode.DATABASE ? SortMode.ALPHABETICAL : SortMode.DATABASE;
        }

        /**
         * Using max means a weaker press never cuts short a stronger animation already running.
         */
        private void pressModeButton(float strength) {
            this.modeButtonAnimation = Math.max(this.modeButtonAnimation, strength);
        }

        private void pressDumpButton(float strength) {
            this.dumpButtonAnimation = Math.max(this.dumpButtonAnimation, strength);
        }

        private void pressSortButton(float strength) {
            this.sortButtonAnimation = Math.max(this.sortButtonAnimation, strength);
        }

        private float modeButtonAnimation() {
            return this.modeButtonAnimation;
        }

        private float dumpButtonAnimation() {
            return this.dumpButtonAnimation;
        }

        private float sortButtonAnimation() {
            return this.sortButtonAnimation;
        }

        /**
         * Called once per render frame. Starting from 1.0, each frame multiplies by 0.82, and 0.82
         * to the power 20 is about 0.019, so after about 20 frames the value snaps to 0.
         */
        private void tickVisuals() {
            this.modeButtonAnimation = decayAnimation(this.modeButtonAnimation);
            this.dumpButtonAnimation = decayAnimation(this.dumpButtonAnimation);
            this.sortButtonAnimation = decayAnimation(this.sortButtonAnimation);
        }

        /**
         * Keeps counting while the same target stays hovered. A new button restarts the count at
         * 1, and NONE resets it to 0, so at 48 frames the tooltip first appears on the 48th frame
         * of continuous hover.
         */
        private void updateHoveredButton(ButtonHoverTarget hoveredButton) {
            if (this.hoveredButton == hoveredButton) {
                this.hoveredButtonFrames++;
                return;
            }

            this.hoveredButton = hoveredButton;
            this.hoveredButtonFrames = hoveredButton == ButtonHoverTarget.NONE ? 0 : 1;
        }

        private boolean shouldShowTooltip(ButtonHoverTarget hoveredButton, int delayFrames) {
            return hoveredButton != ButtonHoverTarget.NONE && this.hoveredButton == hoveredButton && this.hoveredButtonFrames >= delayFrames;
        }

        /**
         * The add-else-remove pattern flips the lock for that slot.
         */
        private void toggleChestSlotLock(int slotIndex) {
            if (!this.lockedChestSlots.add(slotIndex)) {
                this.lockedChestSlots.remove(slotIndex);
            }
        }

        private boolean isLockedChestSlot(int slotIndex) {
            return this.lockedChestSlots.contains(slotIndex);
        }

        /**
         * Returns the live set, so sort and dump always use the current locks.
         */
        private Set<Integer> lockedChestSlots() {
            return this.lockedChestSlots;
        }
    }

    /**
     * originalOrder is the entry's position among the unlocked slots. sortContainer tells entries
     * apart by reference, not by value.
     */
    private record SortEntry(int slotIndex, int originalOrder, ItemStack stack) {
    }

    /**
     * Ordered field by field, and lower means move first: merge priority, then leftover after
     * merging, then stack size, then the registry key string.
     */
    private record MovePlanScore(int mergePriority, int spillAfterMerge, int stackCount, String tieBreaker)
            implements Comparable<MovePlanScore> {
        @Override
        public int compareTo(MovePlanScore other) {
            int byMergePriority = Integer.compare(this.mergePriority, other.mergePriority);
            if (byMergePriority != 0) {
                return byMergePriority;
            }

            int bySpill = Integer.compare(this.spillAfterMerge, other.spillAfterMerge);
            if (bySpill != 0) {
                return bySpill;
            }

            int byCount = Integer.compare(this.stackCount, other.stackCount);
            if (byCount != 0) {
                return byCount;
            }

            return this.tieBreaker.compareTo(other.tieBreaker);
        }
    }

    /**
     * DATABASE puts non-empty stacks first, then orders by tab rank, tab, family, priority, potion
     * key, name and sortKey, with higher enchantment weight first. Metadata is looked up again for
     * each key of each comparison.
     */
    private enum SortMode {
        DATABASE(Comparator
                .comparing(ChestSearchController::isEmptyStack)
                .thenComparingInt(stack -> tabSortRank(ItemClassificationDatabase.metadataFor(stack).tab()))
                .thenComparing(stack -> ItemClassificationDatabase.metadataFor(stack).tab())
                .thenComparing(stack -> ItemClassificationDatabase.metadataFor(stack).family())
                .thenComparingInt(stack -> ItemClassificationDatabase.metadataFor(stack).sortPriority())
                .thenComparing(PotionSortHelper::sortKey)
                .thenComparing(stack -> ItemClassificationDatabase.metadataFor(stack).name())
                .thenComparing(stack -> ItemClassificationDatabase.metadataFor(stack).sortKey())
                .thenComparing(Comparator.comparingInt(StackDataHelper::enchantmentSortWeight).reversed())),
        /**
         * Non-empty stacks first, then by normalised display name, then registry key, with higher
         * enchantment weight first.
         */
        ALPHABETICAL(Comparator
                .comparing(ChestSearchController::isEmptyStack)
                .thenComparing(ChestSearchController::itemNameKey)
                .thenComparing(ChestSearchController::registryNameKey)
                .thenComparing(Comparator.comparingInt(StackDataHelper::enchantmentSortWeight).reversed()));

        private final Comparator<ItemStack> comparator;

        SortMode(Comparator<ItemStack> comparator) {
            this.comparator = comparator;
        }

        /**
         * originalOrder breaks ties between equal stacks, so entries that compare equal keep their
         * current relative order.
         */
        private Comparator<SortEntry> entryComparator() {
            return Comparator.comparing(SortEntry::stack, this.comparator).thenComparingInt(SortEntry::originalOrder);
        }
    }

    private enum ButtonHoverTarget {
        NONE,
        MODE,
        DUMP,
        SORT
    }

    /**
     * Tabs not listed get 999, which places them after all listed tabs. Among themselves they are
     * then ordered by tab name through the next comparator.
     */
    private static int tabSortRank(String tab) {
        return switch (tab) {
            case "building" -> 10;
            case "wood" -> 20;
            case "decoration" -> 30;
            case "materials" -> 40;
            case "natural" -> 50;
            case "food" -> 60;
            case "farming" -> 70;
            case "redstone" -> 80;
            case "utility" -> 90;
            case "tools" -> 100;
            case "combat" -> 110;
            case "armor" -> 120;
            case "transport" -> 130;
            case "brewing" -> 140;
            case "technical" -> 150;
            case "mob_drops" -> 160;
            case "mobs" -> 170;
            default -> 999;
        };
    }

    /**
     * Values at or below 0.02 snap to 0 so the animation ends. Larger values shrink by 18% per
     * call.
     */
    private static float decayAnimation(float value) {
        if (value <= 0.02F) {
            return 0.0F;
        }
        return value * 0.82F;
    }

    /**
     * Interpolates each ARGB channel in a straight line, with t clamped to 0..1. Example:
     * 0xFF505050 to 0xFF434343 at 0.5 gives 80 + (67 - 80) * 0.5 = 73.5 per colour channel, which
     * rounds to 74 = 0x4A, so the result is 0xFF4A4A4A.
     */
    private static int blendColor(int start, int end, float t) {
        float mix = Math.max(0.0F, Math.min(1.0F, t));
        int a = blendChannel((start >>> 24) & 0xFF, (end >>> 24) & 0xFF, mix);
        int r = blendChannel((start >>> 16) & 0xFF, (end >>> 16) & 0xFF, mix);
        int g = blendChannel((start >>> 8) & 0xFF, (end >>> 8) & 0xFF, mix);
        int b = blendChannel(start & 0xFF, end & 0xFF, mix);
        return (a << 24) | (r << 16) | (g << 8) | b;
    }

    /**
     * Math.round on a float rounds halves upward, so 73.5 becomes 74.
     */
    private static int blendChannel(int start, int end, float t) {
        return Math.round(start + ((end - start) * t));
    }
}
