// Stand-in for the game's AttributeInstance: one entity's value of an attribute.
package net.minecraft.world.entity.ai.attributes;

public class AttributeInstance {
    private double value;

    public AttributeInstance(double value) {
        this.value = value;
    }

    /**
     * Unlike the game, no modifiers apply, so getValue returns this base value.
     */
    public void m_22100_(double v) { // setBaseValue
        value = v;
    }

    public double getValue() {
        return value;
    }
}
