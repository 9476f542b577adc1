// Stand-in for Cataclysm's entities (beams, missiles, storms, fangs, waves, ...): a plain entity of a named
// kind that keeps its owner, target, damage, direction and other values and lives for a given number of ticks.
package com.github.L_Ender.cataclysm.entity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CataclysmEntity extends Entity implements Level.Describable {

	private static final Map<String, EntityType<CataclysmEntity>> TYPES = new HashMap<>();

	@Nullable
	public LivingEntity owner, target;
	public float damage;
	public Vec3 direction = Vec3.ZERO;
	public int lifespan;
	public final Map<String, Object> values = new LinkedHashMap<>();

	private CataclysmEntity(EntityType<CataclysmEntity> type, Level level) {
		super(type, level);
	}

	public static CataclysmEntity create(String kind, Level level, @Nullable LivingEntity owner, Vec3 pos) {
		var type = TYPES.computeIfAbsent(kind, k -> Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("cataclysm", k),
				new EntityType<>("cataclysm:" + k, CataclysmEntity::new, 0.5f, 0.5f)));
		var e = new CataclysmEntity(type, level);
		e.owner = owner;
		e.setPos(pos);
		return e;
	}

	public String kind() {
		return getType().getId().substring("cataclysm:".length());
	}

	@Override
	public void tick() {
		super.tick();
		setPos(position().add(getDeltaMovement()));
		if (lifespan > 0 && tickCount >= lifespan) discard();
	}

	@Override
	public String describe() {
		var sb = new StringBuilder();
		if (owner != null) sb.append("owner ").append(owner).append(' ');
		if (target != null) sb.append("target ").append(target).append(' ');
		if (damage != 0) sb.append("damage ").append(String.format(java.util.Locale.ROOT, "%.2f", damage)).append(' ');
		if (direction.lengthSqr() > 0) sb.append("direction ").append(direction).append(' ');
		if (lifespan > 0) sb.append("lifespan ").append(lifespan).append(' ');
		values.forEach((k, v) -> sb.append(k).append(' ').append(v).append(' '));
		return sb.toString().trim();
	}
}
