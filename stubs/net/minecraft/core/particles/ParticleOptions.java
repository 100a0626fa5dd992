// Stand-in for the game's particle options: a particle kind by name.
package net.minecraft.core.particles;

public class ParticleOptions {
    private final String name;

    public ParticleOptions(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
