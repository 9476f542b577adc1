// Stand-in for Goety's HellBlast: a plain projectile that keeps its position, direction, damage and owner and flies
// by its direction.
package com.Polarice3.Goety.common.entities.projectiles;

import java.util.Locale;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class HellBlast extends Entity implements Level.Describable {

	public static final EntityType<HellBlast> TYPE = new EntityType<>("goety:hell_blast", (t, l) -> new HellBlast(0, 0, 0, 0, 0, 0, l), 0.5f, 0.5f);

	private float damage;
	private LivingEntity owner;

	public HellBlast(double x, double y, double z, double dx, double dy, double dz, Level level) {
		this(TYPE, x, y, z, dx, dy, dz, level);
	}

	protected HellBlast(EntityType<? extends HellBlast> type, double x, double y, double z, double dx, double dy, double dz, Level level) {
		super(type, level);
		setPos(x, y, z);
		setDeltaMovement(new Vec3(dx, dy, dz));
	}

	public void setDamage(float damage) {
		this.damage = damage;
	}

	public void setOwner(LivingEntity owner) {
		this.owner = owner;
	}

	@Override
	public void tick() {
		super.tick();
		// Moves with no collision or hit check and is simply removed after 100 ticks, where
		// Goety's blast strikes what it meets.
		setPos(position().add(getDeltaMovement()));
		if (tickCount > 100) discard();
	}

	@Override
	public String describe() {
		return String.format(Locale.ROOT, "owner %s direction %s damage %.1f", owner, getDeltaMovement(), damage);
	}
}
