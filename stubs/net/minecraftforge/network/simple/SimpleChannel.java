// Stand-in for Forge's SimpleChannel: keeps each message's encoder, decoder and handler; sending encodes
// into a FriendlyByteBuf, decodes it again and calls the handler, with the server player as sender for
// client-to-server messages and none for server-to-client ones.
package net.minecraftforge.network.simple;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Message<M>(BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {}

    private final ResourceLocation name;
    private final Map<Class<?>, Message<?>> messages = new LinkedHashMap<>();

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation name() {
        return name;
    }

    public int messageCount() {
        return messages.size();
    }

    /**
     * The index is ignored and messages are keyed by class, whereas Forge writes the index as the
     * message discriminator.
     */
    public <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
                                    Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(type, new Message<>(encoder, decoder, handler));
    }

    public void sendToServer(Object message) {
        var connection = Minecraft.m_91087_().m_91403_();
        if (connection != null) deliver(message, connection.player());
    }

    public void send(PacketDistributor.PacketTarget target, Object message) {
        // The target is ignored and the handler runs here at once with a null sender, where Forge
        // sends to the target's connection.
        deliver(message, null);
    }

    @SuppressWarnings("unchecked")
    private <M> void deliver(Object message, ServerPlayer sender) {
        Message<M> m = (Message<M>) messages.get(message.getClass());
        if (m == null) throw new IllegalArgumentException("Unregistered message " + message.getClass().getName());
        FriendlyByteBuf buf = new FriendlyByteBuf();
        m.encoder.accept((M) message, buf);
        M decoded = m.decoder.apply(buf.flip());
        NetworkEvent.Context context = new NetworkEvent.Context(sender);
        m.handler.accept(decoded, () -> context);
    }
}
