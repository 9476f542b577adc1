/*
 * Single switch for Cataclysm skill variants: a golem casts the blue soul fire Ignis variant
 * exactly when CataArmorHelper reports it in the Ignis final form.
 */
package dev.valvalia.modulargolems.compat.materials.cataclysm;

import dev.valvalia.modulargolems.compat.materials.cataclysm.armor.CataArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

/**
 * Which variant of a Cataclysm skill a golem casts.
 */
public class CataDispatch {

	/** Ignis skills burn with blue soul fire in the Ignis final form. */
	public static boolean ignisBlue(AbstractGolemEntity<?, ?> golem) {
		return CataArmorHelper.ignisFinalForm(golem);
	}
}
