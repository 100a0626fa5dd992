/*
 * Creates the mod's one SimpleChannel and binds each packet class to an id, with its encode,
 * decode and handle methods. register must run before anything sends through CHANNEL, which is
 * null until then. The two sides accept each other only when both report the same protocol string.
 */
package com.example.voicemod.network;

import com.example.voicemod.ModUtil;
import com.example.voicemod.VoiceMod;

import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

public class ModNetwork {

    /**
     * Both acceptance predicates compare against this string, so a side that reports any other
     * value is refused; change it together with any packet's wire layout.
     */
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Public and mutable, and null until register runs; senders such as SenseInspectRequestPacket
     * read it directly.
     */
    public static SimpleChannel CHANNEL;

    public static void register() {
        // The name comes from ModUtil.rl with the mod id and "main". The supplier gives this
        // side's version, and the two method references check the remote side's version.
        CHANNEL = NetworkRegistry.newSimpleChannel(
                ModUtil.rl(VoiceMod.MODID, "main"),
                () -> PROTOCOL_VERSION,
                PROTOCOL_VERSION::equals,
                PROTOCOL_VERSION::equals
        );

        // Ids are given out in call order from 0. KillEntityPacket gets 0, SelectTargetPacket 1
        // and SenseGlowPacket 2, and so on through the nineteen registrations to
        // SenseInspectResponsePacket at 18. Only the id picks the decoder, so both sides must
        // register the same classes in the same order. Inserting, removing or reordering a call
        // shifts every later id.
        int id = 0;
        CHANNEL.registerMessage(id++, KillEntityPacket.class,
                KillEntityPacket::encode,
                KillEntityPacket::decode,
                KillEntityPacket::handle);

        CHANNEL.registerMessage(id++, SelectTargetPacket.class,
                SelectTargetPacket::encode,
                SelectTargetPacket::decode,
                SelectTargetPacket::handle);

        CHANNEL.registerMessage(id++, SenseGlowPacket.class,
                SenseGlowPacket::encode,
                SenseGlowPacket::decode,
                SenseGlowPacket::handle);

        CHANNEL.registerMessage(id++, DisablePartPacket.class,
                DisablePartPacket::encode,
                DisablePartPacket::decode,
                DisablePartPacket::handle);

        CHANNEL.registerMessage(id++, ReflexTogglePacket.class,
                ReflexTogglePacket::encode,
                ReflexTogglePacket::decode,
                ReflexTogglePacket::handle);

        CHANNEL.registerMessage(id++, ClearEffectsPacket.class,
                ClearEffectsPacket::encode,
                ClearEffectsPacket::decode,
                ClearEffectsPacket::handle);

        CHANNEL.registerMessage(id++, DangerSenseScanPacket.class,
                DangerSenseScanPacket::encode,
                DangerSenseScanPacket::decode,
                DangerSenseScanPacket::handle);

        CHANNEL.registerMessage(id++, DangerSenseDisablePacket.class,
                DangerSenseDisablePacket::encode,
                DangerSenseDisablePacket::decode,
                DangerSenseDisablePacket::handle);

        // DeathMarkPacket gets id 8, which is only its position in this sequence.
        CHANNEL.registerMessage(id++, DeathMarkPacket.class,
                DeathMarkPacket::encode,
                DeathMarkPacket::decode,
                DeathMarkPacket::handle);

        CHANNEL.registerMessage(id++, DeathMarkPreviewPacket.class,
                DeathMarkPreviewPacket::encode,
                DeathMarkPreviewPacket::decode,
                DeathMarkPreviewPacket::handle);

        CHANNEL.registerMessage(id++, DieSelectedPacket.class,
                DieSelectedPacket::encode,
                DieSelectedPacket::decode,
                DieSelectedPacket::handle);

        CHANNEL.registerMessage(id++, ClearMarksPacket.class,
                ClearMarksPacket::encode,
                ClearMarksPacket::decode,
                ClearMarksPacket::handle);

        CHANNEL.registerMessage(id++, KillMovementPacket.class,
                KillMovementPacket::encode,
                KillMovementPacket::decode,
                KillMovementPacket::handle);

        CHANNEL.registerMessage(id++, SensePagePacket.class,
                SensePagePacket::encode,
                SensePagePacket::decode,
                SensePagePacket::handle);

        CHANNEL.registerMessage(id++, SenseReturnPacket.class,
                SenseReturnPacket::encode,
                SenseReturnPacket::decode,
                SenseReturnPacket::handle);

        CHANNEL.registerMessage(id++, SenseTeleportAckPacket.class,
                SenseTeleportAckPacket::encode,
                SenseTeleportAckPacket::decode,
                SenseTeleportAckPacket::handle);

        CHANNEL.registerMessage(id++, SenseDisablePacket.class,
                SenseDisablePacket::encode,
                SenseDisablePacket::decode,
                SenseDisablePacket::handle);

        // The inspect request and response get 17 and 18. They travel in opposite directions on
        // the same channel, and registration here does not fix a direction.
        CHANNEL.registerMessage(id++, SenseInspectRequestPacket.class,
                SenseInspectRequestPacket::encode,
                SenseInspectRequestPacket::decode,
                SenseInspectRequestPacket::handle);

        CHANNEL.registerMessage(id++, SenseInspectResponsePacket.class,
                SenseInspectResponsePacket::encode,
                SenseInspectResponsePacket::decode,
                SenseInspectResponsePacket::handle);
    }
}
