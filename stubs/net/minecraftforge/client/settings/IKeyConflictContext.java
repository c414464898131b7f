// Stand-in for Forge's interface (Forge 47): when a key binding is active.
package net.minecraftforge.client.settings;

public interface IKeyConflictContext {
}
