// Stand-in for the game's FriendlyByteBuf: the byte buffer messages are written to and read from.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

public class FriendlyByteBuf {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    /** Switches from writing to reading what was written. */
    public FriendlyByteBuf flip() {
        in = new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        return this;
    }

    private interface Io<T> { T run() throws IOException; }

    private static <T> T io(Io<T> op) {
        try {
            return op.run();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void writeInt(int v) { io(() -> { out.writeInt(v); return null; }); }
    public void writeDouble(double v) { io(() -> { out.writeDouble(v); return null; }); }
    public void writeFloat(float v) { io(() -> { out.writeFloat(v); return null; }); }
    public void writeBoolean(boolean v) { io(() -> { out.writeBoolean(v); return null; }); }
    public int readInt() { return io(in::readInt); }
    public double readDouble() { return io(in::readDouble); }
    public float readFloat() { return io(in::readFloat); }
    public boolean readBoolean() { return io(in::readBoolean); }

    public void m_130130_(int v) { // writeVarInt
        while ((v & ~0x7F) != 0) {
            int b = (v & 0x7F) | 0x80;
            io(() -> { out.writeByte(b); return null; });
            v >>>= 7;
        }
        int last = v;
        io(() -> { out.writeByte(last); return null; });
    }

    public int m_130242_() { // readVarInt
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            // This loop has no length limit, unlike the game, which throws once a VarInt runs past
            // five bytes.
            int b = io(in::readUnsignedByte);
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) return value;
        }
    }

    public void m_130070_(String s) { // writeUtf
        // There is no length check here, unlike the game's writeUtf, which throws on strings over
        // its maximum length.
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        m_130130_(b.length);
        io(() -> { out.write(b); return null; });
    }

    public String m_130277_() { // readUtf
        byte[] b = new byte[m_130242_()];
        io(() -> { in.readFully(b); return null; });
        return new String(b, StandardCharsets.UTF_8);
    }
}
