/*
 * Client-only setup: it reloads the config, applies it to key mappings, starts the voice model
 * load, and registers the overlay renderer and ClientEvents on the Forge event bus. Key mappings
 * themselves are registered through KeyBindings when the mod bus fires that event.
 */
package com.example.voicemod;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

/**
 * Client-only setup listener, active only on the physical client.
 */
@Mod.EventBusSubscriber(modid = VoiceMod.MODID, bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class VoiceModClient {

    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // enqueueWork runs this block on the main client thread after setup dispatch, instead of
        // on a parallel loading thread.
        event.enqueueWork(() -> {
            VoiceConfig.load();

            // Apply the persisted config to the registered key mappings.
            ClientEvents.initFromConfig();

            // Minecraft.m_91087_().f_91069_ becomes the gameDir that VoskModelLoader searches for
            // a model.
            VoiceListener.init(Minecraft.m_91087_().f_91069_);
            MinecraftForge.EVENT_BUS.register(new SenseOverlayRenderer());
            MinecraftForge.EVENT_BUS.register(new ClientEvents());
            System.out.println("[VoiceMod] Client setup complete.");
        });
    }

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        KeyBindings.register(event);
    }
}
