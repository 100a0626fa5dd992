/*
 * Forge event subscribers that tie the mod's server-side behaviour together: two commands, a
 * per-player reflex flag in persistent data that blocks mob attacks, mob projectiles and some
 * explosions, and lifecycle hooks. Entity join and death events are forwarded to DeathMarkManager
 * and KillMovementManager. Each server tick at END phase drives KillMovementManager and then
 * SenseTeleportHandler, and death marks are refreshed once every 20 ticks. The reflex flag is
 * reset on both login and logout. Logout also turns off danger sense, mark previews and sense
 * teleport state, so none of that per-player state outlives the session.
 */
package com.example.voicemod;

import com.example.voicemod.network.ModNetwork;
import com.example.voicemod.network.SensePagePacket;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import java.util.List;

import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.AbstractArrow;
import net.minecraft.world.entity.projectile.Fireball;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.entity.projectile.ShulkerBullet;
import net.minecraft.world.entity.projectile.ThrownTrident;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;
import net.minecraftforge.event.entity.ProjectileImpactEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.level.ExplosionEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

@Mod.EventBusSubscriber(
   modid = VoiceMod.MODID
)
public class CommonEvents {
   @SubscribeEvent
   public static void onRegisterCommands(RegisterCommandsEvent event) {
      // Any integer id is accepted; the teleport runs only when the source entity is a
      // ServerPlayer, yet the command returns 1 either way.
      event.getDispatcher().register(Commands.m_82127_("voicemod_target").then(Commands.m_82129_("id", IntegerArgumentType.integer()).executes(ctx -> {
         int id = IntegerArgumentType.getInteger(ctx, "id");
         if (ctx.getSource().m_81373_() instanceof ServerPlayer sp) {
            SenseTeleportHandler.teleportTo(sp, id);
         }

         return 1;
      })));
      // The argument type limits page to 0..2, so a value like 3 is rejected before this handler
      // runs; the packet is sent only to the player who ran the command.
      event.getDispatcher().register(Commands.m_82127_("deathability_sense").then(Commands.m_82129_("page", IntegerArgumentType.integer(0, 2)).executes(ctx -> {
         int page = IntegerArgumentType.getInteger(ctx, "page");
         if (ctx.getSource().m_81373_() instanceof ServerPlayer sp) {
            ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> sp), new SensePagePacket(page));
         }

         return 1;
      })));
   }

   @SubscribeEvent
   public static void onLivingAttack(LivingAttackEvent event) {
      if (event.getEntity() instanceof Player player) {
         if (!player.getPersistentData().m_128471_("voicemod_reflex")) {
            return;
         }

         // With reflex on, a mob targeting the player is killed instead of landing its attack
         if (event.getSource().m_7639_() instanceof LivingEntity attacker) {
            // Attacks from players, and from living attackers that are not Mobs, go ahead
            // untouched.
            if (!(attacker instanceof Player)) {
               if (attacker instanceof Mob mob) {
                  if (mob.m_5448_() == player) {
                     attacker.m_6469_(player.m_269291_().m_269075_(player), Float.MAX_VALUE);
                     // Canceling stops the attack on the player after the attacker has been hurt
                     // for Float.MAX_VALUE.
                     event.setCanceled(true);
                  }
               }

            }
         }
      }
   }

   @SubscribeEvent
   public static void onProjectileImpact(ProjectileImpactEvent event) {
      Projectile projectile = event.getProjectile();
      if (event.getRayTraceResult() instanceof EntityHitResult hit) {
         if (hit.m_82443_() instanceof Player player) {
            if (!player.getPersistentData().m_128471_("voicemod_reflex")) {
               return;
            }

            // Only these four projectile kinds are stopped, and only when their owner is a
            // non-player living entity; projectiles with no living owner still hit.
            if (projectile instanceof AbstractArrow || projectile instanceof Fireball || projectile instanceof ThrownTrident || projectile instanceof ShulkerBullet) {
               if (projectile.m_19749_() instanceof LivingEntity attacker) {
                  if (!(attacker instanceof Player)) {
                     projectile.m_146870_();
                     event.setCanceled(true);
                  }
               }
            }

         }
      }
   }

   @SubscribeEvent
   public static void onExplosionDetonate(ExplosionEvent.Detonate event) {
      try {
         Entity source = event.getExplosion().m_253049_();
         // Filtering applies only to explosions whose source entity is one of these three types; a
         // null source means no player is spared.
         boolean isHostileExplosion = source != null && (source.m_6095_() == EntityType.f_20558_ || source.m_6095_() == EntityType.f_20515_ || source.m_6095_() == EntityType.f_20475_);

         if (isHostileExplosion) {
            List<Entity> affectedEntities = event.getAffectedEntities();
            if (affectedEntities != null) {
               // Players with reflex within 64 blocks of the source are spared
               affectedEntities.removeIf(entity -> {
                  if (!(entity instanceof Player player)) {
                     return false;
                  } else {
                     // m_20280_ is compared with 4096.0, which is 64 squared: a player at 50
                     // blocks gives 2500 and is removed from the list, while one at 70 blocks
                     // gives 4900 and is still affected.
                     return player.getPersistentData().m_128471_("voicemod_reflex") && (source == null || !(player.m_20280_(source) > 4096.0));
                  }
               });
            }
         }
      } catch (Exception e) {
         // Any exception during filtering is printed and swallowed, so the explosion goes ahead
         // with whatever entities are still in the list.
         e.printStackTrace();
      }

   }

   @SubscribeEvent
   public static void onEntityJoin(EntityJoinLevelEvent event) {
      if (!event.getLevel().m_5776_()) {
         if (event.getEntity() instanceof LivingEntity living) {
            // The ServerLevel cast is reached only when m_5776_() returns false.
            DeathMarkManager.onEntityJoin((ServerLevel)event.getLevel(), living);
         }
      }
   }

   @SubscribeEvent
   public static void onLivingDeath(LivingDeathEvent event) {
      if (!event.getEntity().m_9236_().m_5776_()) {
         // DeathMarkManager is notified before KillMovementManager for every living death, hostile
         // or not.
         DeathMarkManager.onEntityDeath(event.getEntity());
         KillMovementManager.onEntityDeath(event.getEntity());
      }
   }

   @SubscribeEvent
   public static void onServerTick(TickEvent.ServerTickEvent event) {
      if (event.phase == TickEvent.Phase.END) {
         KillMovementManager.tick(event.getServer());
         SenseTeleportHandler.tick(event.getServer());
         // m_129921_() % 20 == 0 limits the refresh to every 20th tick, for example ticks 20, 40
         // and 60, rather than running it every tick.
         if (event.getServer().m_129921_() % 20 == 0) {
            for(ServerPlayer player : event.getServer().m_6846_().m_11314_()) {
               DeathMarkManager.refreshMarks(player);
            }

         }
      }
   }

   @SubscribeEvent
   public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
      if (event.getEntity() instanceof ServerPlayer player) {
         // Reflex always starts off in a new session, whatever value was saved before.
         player.getPersistentData().m_128379_("voicemod_reflex", false);
      }
   }

   @SubscribeEvent
   public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
      if (event.getEntity() instanceof ServerPlayer player) {
         // disable uses the player's level and scoreboard to remove glow from every entity it
         // tracked for this player.
         DangerSenseHandler.disable(player);
         DeathMarkManager.clearPreview(player);
         player.getPersistentData().m_128379_("voicemod_sense_tp_active", false);
         player.getPersistentData().m_128379_("voicemod_reflex", false);
         SenseTeleportHandler.clearOnDisconnect(player);
      }
   }
}
