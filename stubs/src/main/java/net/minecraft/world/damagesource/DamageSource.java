// Stand-in for Minecraft's DamageSource: a damage type with the direct and causing entities.
package net.minecraft.world.damagesource;

import java.util.HashSet;
import java.util.Set;

import javax.annotation.Nullable;

import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class DamageSource {

	private final DamageType type;
	@Nullable
	private final Entity direct, causing;
	/** Tags added to this one source, beside those of its type. */
	public final Set<TagKey<DamageType>> extraTags = new HashSet<>();

	public DamageSource(DamageType type, @Nullable Entity direct, @Nullable Entity causing) {
		this.type = type;
		this.direct = direct;
		this.causing = causing;
	}

	public DamageType type() {
		return type;
	}

	@Nullable
	public Entity getEntity() {
		return causing;
	}

	@Nullable
	public Entity getDirectEntity() {
		return direct;
	}

	public String getMsgId() {
		return type.msgId();
	}

	public boolean is(TagKey<DamageType> tag) {
		return extraTags.contains(tag) || tag.contains(type);
	}

	@Nullable
	public Vec3 getSourcePosition() {
		// Only the direct entity gives a position in this stub; Minecraft's source can also carry
		// a fixed position, which it returns first.
		return direct == null ? null : direct.position();
	}

	@Override
	public String toString() {
		return type.msgId();
	}
}
