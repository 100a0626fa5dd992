/*
 * Static helpers for chat events: one builds a click event that runs the given command string, the
 * other a hover event carrying a text component.
 */
package com.example.voicemod;

import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.HoverEvent;

public final class ChatUtil {
   private ChatUtil() {
   }

   public static ClickEvent runCommand(String command) {
      return new ClickEvent(ClickEvent.Action.RUN_COMMAND, command);
   }

   public static HoverEvent hoverText(Component text) {
      return new HoverEvent(HoverEvent.Action.f_130831_, text);
   }
}
