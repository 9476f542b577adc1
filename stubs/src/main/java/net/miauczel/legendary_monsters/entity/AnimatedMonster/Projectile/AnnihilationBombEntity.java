// Stand-in for Legendary Monsters' AnnihilationBombEntity: a plain bomb that keeps its owner, target and damage.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile;

import net.miauczel.legendary_monsters.entity.LegendaryEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class AnnihilationBombEntity extends LegendaryEntity {

	public static final EntityType<AnnihilationBombEntity> TYPE = type("annihilation_bomb", AnnihilationBombEntity::new);

	public AnnihilationBombEntity(EntityType<AnnihilationBombEntity> type, Level level) {
		super(type, level);
	}
}
