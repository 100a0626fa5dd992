// Stand-in for the game's MultiBufferSource: text drawn in the world waits in the BufferSource until endBatch,
// which prints it.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.main.Main;

public interface MultiBufferSource {
    class BufferSource implements MultiBufferSource {
        private final List<String> pending = new ArrayList<>();

        public void add(String line) {
            pending.add(line);
        }

        public void m_109911_() { // endBatch
            pending.forEach(Main::print);
            pending.clear();
        }
    }
}
