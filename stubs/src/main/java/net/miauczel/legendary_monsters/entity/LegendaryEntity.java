// Stand-in for Legendary Monsters' entities (clouds, waves, bombs, lasers, clones, daggers, ...): a plain entity
// of a named kind that keeps its owner, target, damage and other values, moves by its velocity and lives for a
// given number of ticks.
package net.miauczel.legendary_monsters.entity;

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

public class LegendaryEntity extends Entity implements Level.Describable {

	private static final Map<String, EntityType<LegendaryEntity>> TYPES = new HashMap<>();

	@Nullable
	private LivingEntity owner;
	@Nullable
	public LivingEntity target;
	public float damage, yaw, radius;
	public int lifespan;
	public final Map<String, Object> values = new LinkedHashMap<>();

	protected LegendaryEntity(EntityType<? extends LegendaryEntity> type, Level level) {
		super(type, level);
	}

	public static LegendaryEntity create(String kind, Level level) {
		return new LegendaryEntity(TYPES.computeIfAbsent(kind, k -> type(k, LegendaryEntity::new)), level);
	}

	/** A type for a stand-in class of its own. */
	protected static <T extends LegendaryEntity> EntityType<T> type(String kind, EntityType.EntityFactory<T> factory) {
		return Registry.register(BuiltInRegistries.ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("legendary_monsters", kind),
				new EntityType<>("legendary_monsters:" + kind, factory, 0.5f, 0.5f));
	}

	public String kind() {
		return getType().getId().substring("legendary_monsters:".length());
	}

	@Nullable
	public LivingEntity getOwner() {
		return owner;
	}

	public void setOwner(@Nullable LivingEntity owner) {
		this.owner = owner;
	}

	@Override
	public void tick() {
		super.tick();
		// Moves by its velocity every tick with no collision, which Minecraft's Entity.tick does
		// not do; a lifespan of 0 or less never expires.
		setPos(position().add(getDeltaMovement()));
		if (lifespan > 0 && tickCount >= lifespan) discard();
	}

	@Override
	public String describe() {
		var sb = new StringBuilder();
		if (owner != null) sb.append("owner ").append(owner).append(' ');
		if (target != null) sb.append("target ").append(target).append(' ');
		if (damage != 0) sb.append(String.format(java.util.Locale.ROOT, "damage %.2f ", damage));
		if (yaw != 0) sb.append(String.format(java.util.Locale.ROOT, "yaw %.1f ", yaw));
		if (lifespan > 0) sb.append("lifespan ").append(lifespan).append(' ');
		if (radius != 0) sb.append("radius ").append(radius).append(' ');
		values.forEach((k, v) -> sb.append(k).append(' ').append(v).append(' '));
		return sb.toString().trim();
	}
}
