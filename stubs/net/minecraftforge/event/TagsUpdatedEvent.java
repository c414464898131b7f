// Stand-in for Forge's event (Forge 47): the client has received the tags of the world it joined.
package net.minecraftforge.event;

import net.minecraftforge.eventbus.api.Event;

public class TagsUpdatedEvent extends Event {
}
