// Stand-in for the game's Item: a kind of item, by name.
package net.minecraft.world.item;

public class Item {
    private final String name;

    public Item(String name) {
        this.name = name;
    }

    public String name() {
        return name;
    }
}
