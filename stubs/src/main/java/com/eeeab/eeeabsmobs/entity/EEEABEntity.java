// Stand-in for EEEAB's Mobs' entities (the guardian's blades and laser): a plain entity of a named kind that
// keeps its owner, damage and direction and lives for a given number of ticks.
package com.eeeab.eeeabsmobs.entity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EEEABEntity extends Entity implements Level.Describable {

	private static final Map<String, EntityType<EEEABEntity>> TYPES = new HashMap<>();

	public LivingEntity owner;
	public float damage;
	public Vec3 direction = Vec3.ZERO;
	public int lifespan;

	private EEEABEntity(EntityType<EEEABEntity> type, Level level) {
		super(type, level);
	}

	public static EEEABEntity create(String kind, Level level) {
		return new EEEABEntity(TYPES.computeIfAbsent(kind, k -> new EntityType<>("eeeabsmobs:" + k, EEEABEntity::new, 0.5f, 0.5f)), level);
	}

	@Override
	public void tick() {
		super.tick();
		if (tickCount >= lifespan) discard();
	}

	@Override
	public String describe() {
		return String.format(Locale.ROOT, "owner %s damage %.1f direction %s lifespan %d", owner, damage, direction, lifespan);
	}
}
