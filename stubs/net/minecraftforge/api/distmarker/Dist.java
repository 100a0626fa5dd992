// Stand-in for Forge's Dist: which side (physical client or dedicated server) code runs on.
package net.minecraftforge.api.distmarker;

public enum Dist {
    CLIENT, DEDICATED_SERVER
}
