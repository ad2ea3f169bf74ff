// Stand-in for the base mod's SololevelingModVariables: the per-player data capability and its sync.
package net.solocraft.network;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Optional;
import java.util.WeakHashMap;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.capabilities.EntityCapability;
import net.solocraft.SololevelingMod;
import net.solocraft.network.compat.PacketDistributor;

public class SololevelingModVariables {
    /** One live instance per player object: the server player and the client player each have their own. */
    private static final Map<Entity, PlayerVariables> VARIABLES = new WeakHashMap<>();

    public static final EntityCapability<Optional<PlayerVariables>, Void> PLAYER_VARIABLES_CAPABILITY = EntityCapability.create(
            ResourceLocation.fromNamespaceAndPath("sololeveling", "player_variables"),
            (entity, context) -> entity instanceof Player ? Optional.of(of(entity)) : Optional.empty());

    /** The live data of a player (stand-in shortcut for the capability lookup). */
    public static PlayerVariables of(Entity player) {
        return VARIABLES.computeIfAbsent(player, p -> new PlayerVariables());
    }

    public static class PlayerVariables {
        public boolean Player;
        public double Level, Xp, MaxXP, Strength, Speed, perception, Vitality, Intelligence, SkillPoints;
        public double Fatigue, Mana, MP, golds;
        public String ranking;
        public double JOB;
        public String Pslot1, Pslot2, Pslot3, Pslot4, Pslot5, Pslot6, Pslot7, Pslot8;
        public String Pslot9, Pslot10, Pslot11, Pslot12, Pslot13, Pslot14, Pslot15, Pslot16;
        public double PskillPage;
        public String abilities, JobSkills;
        public double overlay_alpha_dailyquestwarning;
        public double dkc_cleared;
        public double title, wolfAssassinKills;
        public boolean ActiveDaily, dailyCombatWaived;
        public double dailyMinedBlocks, dailyThreatPoints, RUN, dailytimer;
        public boolean istraining;

        /** Sends this (server) copy to the owning player's client copy. */
        public void syncPlayerVariables(Entity entity) {
            if (entity instanceof ServerPlayer player) {
                SololevelingMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> player),
                        new PlayerVariablesSyncMessage(save()));
            }
        }

        CompoundTag save() {
            CompoundTag tag = new CompoundTag();
            try {
                for (Field field : PlayerVariables.class.getFields()) {
                    Object value = field.get(this);
                    if (value instanceof Boolean b) {
                        tag.putBoolean(field.getName(), b);
                    } else if (value instanceof Double d) {
                        tag.putDouble(field.getName(), d);
                    } else if (value != null) {
                        tag.putString(field.getName(), (String) value);
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            return tag;
        }

        void load(CompoundTag tag) {
            try {
                for (Field field : PlayerVariables.class.getFields()) {
                    String name = field.getName();
                    Class<?> type = field.getType();
                    field.set(this, type == boolean.class ? tag.getBoolean(name)
                            : type == double.class ? (Object) tag.getDouble(name)
                            : tag.contains(name) ? tag.getString(name) : null);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
