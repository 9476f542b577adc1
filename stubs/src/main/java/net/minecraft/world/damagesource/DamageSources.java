// Stand-in for Minecraft's DamageSources: makes the damage sources of a level; a mob's attack source goes through the damage library.
package net.minecraft.world.damagesource;

import dev.valvalia.l2damagetracker.init.L2DamageTracker;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {

	public static final DamageType GENERIC = new DamageType("generic");
	public static final DamageType MOB_ATTACK = new DamageType("mob");
	public static final DamageType PLAYER_ATTACK = new DamageType("player");
	public static final DamageType MAGIC = new DamageType("magic");
	public static final DamageType INDIRECT_MAGIC = new DamageType("indirectMagic");
	public static final DamageType EXPLOSION = new DamageType("explosion");

	public DamageSource generic() {
		return new DamageSource(GENERIC, null, null);
	}

	public DamageSource magic() {
		return new DamageSource(MAGIC, null, null);
	}

	public DamageSource mobAttack(LivingEntity mob) {
		return L2DamageTracker.createSource(new DamageSource(MOB_ATTACK, mob, mob));
	}

	public DamageSource playerAttack(Player player) {
		return L2DamageTracker.createSource(new DamageSource(PLAYER_ATTACK, player, player));
	}

	public DamageSource indirectMagic(Entity direct, Entity causing) {
		return new DamageSource(INDIRECT_MAGIC, direct, causing);
	}

	public DamageSource explosion(Entity direct, Entity causing) {
		// This stub always uses the plain explosion type; Minecraft picks its player-explosion
		// type when both entities are given.
		return new DamageSource(EXPLOSION, direct, causing);
	}
}
