// Stand-in for Forge's ModList: answers with the file the host loaded each mod from.
package net.minecraftforge.fml;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.forgespi.language.IModFileInfo;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    private final Map<String, IModFileInfo> files = new HashMap<>();

    public static ModList get() {
        return INSTANCE;
    }

    public void add(String modId, Path file) {
        files.put(modId, () -> () -> file);
    }

    public IModFileInfo getModFileById(String modId) {
        return files.get(modId);
    }
}
