// Stand-in for the game's class (Minecraft 1.20.1): the key bindings of the controls list.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraftforge.client.settings.KeyConflictContext;

public class Options {
    public final KeyMapping f_92092_ = new KeyMapping("key.inventory", KeyConflictContext.UNIVERSAL, InputConstants.Type.KEYSYM, 69, "key.categories.inventory");
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(this.f_92092_));
}
