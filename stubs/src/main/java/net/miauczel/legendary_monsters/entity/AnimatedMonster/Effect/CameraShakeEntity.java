// Stand-in for Legendary Monsters' CameraShakeEntity: a plain entity that marks a camera shake.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.Effect;

import net.miauczel.legendary_monsters.entity.LegendaryEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class CameraShakeEntity extends LegendaryEntity {

	public static final EntityType<CameraShakeEntity> TYPE = type("camera_shake", CameraShakeEntity::new);

	public CameraShakeEntity(EntityType<CameraShakeEntity> type, Level level) {
		super(type, level);
	}

	/**
	 * Only spawns a marker living duration + fade + 1 ticks; it shakes no camera.
	 */
	public static void cameraShake(Level level, Vec3 pos, float radius, float magnitude, int duration, int fade) {
		var e = TYPE.create(level);
		e.setPos(pos);
		e.lifespan = duration + fade + 1;
		e.values.put("radius", radius);
		e.values.put("magnitude", magnitude);
		level.addFreshEntity(e);
	}
}
