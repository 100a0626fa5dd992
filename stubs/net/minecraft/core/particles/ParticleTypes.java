// Stand-in for the game's particle kinds that DeathEffects sends, named by the role its comments give them.
package net.minecraft.core.particles;

public final class ParticleTypes {
    private ParticleTypes() {}

    public static final ParticleOptions f_123813_ = new ParticleOptions("center_flash");
    public static final ParticleOptions f_123745_ = new ParticleOptions("burst");
    public static final ParticleOptions f_123746_ = new ParticleOptions("cloud");
    public static final ParticleOptions f_123797_ = new ParticleOptions("spray");
}
