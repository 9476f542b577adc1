// Stand-in for Goety's HellBolt: a hell blast of another kind.
package com.Polarice3.Goety.common.entities.projectiles;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class HellBolt extends HellBlast {

	public static final EntityType<HellBolt> TYPE = new EntityType<>("goety:hell_bolt", (t, l) -> new HellBolt(0, 0, 0, 0, 0, 0, l), 0.5f, 0.5f);

	public HellBolt(double x, double y, double z, double dx, double dy, double dz, Level level) {
		super(TYPE, x, y, z, dx, dy, dz, level);
	}
}
