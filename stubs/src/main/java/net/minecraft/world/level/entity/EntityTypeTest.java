// Stand-in for Minecraft's EntityTypeTest: a class check that casts.
package net.minecraft.world.level.entity;

import javax.annotation.Nullable;

public interface EntityTypeTest<B, T extends B> {

	@Nullable
	T tryCast(B value);

	static <B, T extends B> EntityTypeTest<B, T> forClass(Class<T> cls) {
		return v -> cls.isInstance(v) ? cls.cast(v) : null;
	}
}
