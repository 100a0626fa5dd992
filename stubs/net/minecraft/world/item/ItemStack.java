// Stand-in for the game's ItemStack: an item held or worn (EMPTY for none).
package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

public class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack(null); // EMPTY

    private final Item item;

    public ItemStack(Item item) {
        this.item = item;
    }

    /**
     * Only a null item counts as empty here, while the game also treats a zero count as empty.
     */
    public boolean m_41619_() { // isEmpty
        return item == null;
    }

    public Item m_41720_() { // getItem
        return item;
    }

    public Component m_41786_() { // getHoverName
        return Component.m_237113_(item == null ? "Air" : item.name());
    }
}
