/*
 * Declares the chest-sorting key mappings in one category, each limited to GUI screens, with
 * default keys S, C, Enter and D. register adds all four to Forge's registration event. The public
 * static fields are the single instances that other code polls for presses.
 */
package net.melvevio.stackflow.client;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.settings.KeyConflictContext;

import org.lwjgl.glfw.GLFW;

public final class StackFlowKeyMappings {
    /**
     * A translation key that groups all four mappings under one heading in the controls screen.
     */
    private static final String CATEGORY = "key.categories.stackflow.chest";

    /**
     * The first argument is the translation key for the mapping's label; players can rebind the
     * default GLFW key.
     */
    public static final KeyMapping SORT_CONTAINER = new KeyMapping(
            "key.stackflow.sort_container",
            KeyConflictContext.GUI,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_S,
            CATEGORY
    );

    public static final KeyMapping CYCLE_SORT_MODE = new KeyMapping(
            "key.stackflow.cycle_sort_mode",
            KeyConflictContext.GUI,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_C,
            CATEGORY
    );

    public static final KeyMapping MOVE_SEARCH_MATCHES = new KeyMapping(
            "key.stackflow.move_search_matches",
            KeyConflictContext.GUI,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_ENTER,
            CATEGORY
    );

    public static final KeyMapping MOVE_ALL_OF_SAME = new KeyMapping(
            "key.stackflow.move_all_of_same",
            KeyConflictContext.GUI,
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_D,
            CATEGORY
    );

    private StackFlowKeyMappings() {
    }

    /**
     * Must be called from the RegisterKeyMappingsEvent handler, once per mapping; a mapping left
     * out here is not registered through this event.
     */
    public static void register(RegisterKeyMappingsEvent event) {
        event.register(SORT_CONTAINER);
        event.register(CYCLE_SORT_MODE);
        event.register(MOVE_SEARCH_MATCHES);
        event.register(MOVE_ALL_OF_SAME);
    }
}
