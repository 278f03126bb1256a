// Stand-in for Enigmatic Legacy's OmniconfigHandler: players and bosses.
package com.aizistral.enigmaticlegacy.config;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.boss.wither.WitherBoss;
import net.minecraft.world.entity.player.Player;

public final class OmniconfigHandler {
    private OmniconfigHandler() {}

    public static boolean isBossOrPlayer(LivingEntity entity) {
        return entity instanceof Player || entity instanceof WitherBoss;
    }
}
