// Stand-in for Forge's RegisterKeyMappingsEvent (mod bus): a key mapping registered here is one the player can press.
package net.minecraftforge.client.event;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    public void register(KeyMapping mapping) {
        KeyMapping.register(mapping);
    }
}
