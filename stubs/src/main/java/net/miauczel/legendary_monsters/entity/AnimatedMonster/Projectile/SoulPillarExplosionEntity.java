// Stand-in for Legendary Monsters' SoulPillarExplosionEntity: a plain soul pillar, blue or red.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile;

import net.miauczel.legendary_monsters.entity.LegendaryEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SoulPillarExplosionEntity extends LegendaryEntity {

	public static final EntityType<SoulPillarExplosionEntity> TYPE = type("soul_pillar_explosion", SoulPillarExplosionEntity::new);

	private boolean red = true;

	public SoulPillarExplosionEntity(EntityType<SoulPillarExplosionEntity> type, Level level) {
		super(type, level);
	}

	public boolean isRed() {
		return red;
	}

	public void setRed(boolean red) {
		this.red = red;
		values.put("red", red);
	}
}
