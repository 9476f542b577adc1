// Stand-in for Legendary Monsters' ElectricityEntity: a plain electric wave with the power it travels by.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile;

import net.miauczel.legendary_monsters.entity.LegendaryEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class ElectricityEntity extends LegendaryEntity {

	public static final EntityType<ElectricityEntity> TYPE = type("electricity", ElectricityEntity::new);

	public double xPower, zPower;

	public ElectricityEntity(EntityType<ElectricityEntity> type, Level level) {
		super(type, level);
	}
}
