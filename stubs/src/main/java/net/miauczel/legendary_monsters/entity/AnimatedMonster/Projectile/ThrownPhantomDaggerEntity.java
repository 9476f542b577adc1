// Stand-in for Legendary Monsters' ThrownPhantomDaggerEntity: a plain dagger that flies back at the entity it
// returns to.
package net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile;

import javax.annotation.Nullable;

import net.miauczel.legendary_monsters.entity.LegendaryEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class ThrownPhantomDaggerEntity extends LegendaryEntity {

	public static final EntityType<ThrownPhantomDaggerEntity> TYPE = type("thrown_phantom_dagger", ThrownPhantomDaggerEntity::new);

	public ThrownPhantomDaggerEntity(EntityType<ThrownPhantomDaggerEntity> type, Level level) {
		super(type, level);
	}

	@Nullable
	public LivingEntity returnEntity() {
		return target;
	}

	public void setReturnEntity(@Nullable LivingEntity e) {
		target = e;
	}
}
