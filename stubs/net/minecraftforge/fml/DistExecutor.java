// Stand-in for Forge's DistExecutor: the host is a physical client, so client code runs.
package net.minecraftforge.fml;

import java.util.function.Supplier;

import net.minecraftforge.api.distmarker.Dist;

public class DistExecutor {
    public static void unsafeRunWhenOn(Dist dist, Supplier<Runnable> toRun) {
        // Assumes a client; Forge checks the actual side.
        if (dist == Dist.CLIENT) toRun.get().run();
    }
}
