// Stand-in for Legendary Monsters' SmallAnnihilationBombEntity: a plain bomb that keeps its owner, target and damage.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile;

import net.miauczel.legendary_monsters.entity.LegendaryEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class SmallAnnihilationBombEntity extends LegendaryEntity {

	public static final EntityType<SmallAnnihilationBombEntity> TYPE = type("small_annihilation_bomb", SmallAnnihilationBombEntity::new);

	public SmallAnnihilationBombEntity(EntityType<SmallAnnihilationBombEntity> type, Level level) {
		super(type, level);
	}
}
