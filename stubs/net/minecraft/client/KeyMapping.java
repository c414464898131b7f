// Stand-in for the game's class (Minecraft 1.20.1, with Forge's constructor): a named key binding.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.settings.IKeyConflictContext;

public class KeyMapping {
    private final String name;
    private final int keyCode;
    private final String category;

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this.name = name;
        this.keyCode = keyCode;
        this.category = category;
    }

    /**
     * The scancode is ignored here, whereas the game compares it when the keysym is unknown.
     */
    public boolean m_90832_(int keysym, int scancode) {
        return keysym == this.keyCode;
    }

    public String getName() {
        return this.name;
    }

    public int getKeyCode() {
        return this.keyCode;
    }

    public String getCategory() {
        return this.category;
    }
}
