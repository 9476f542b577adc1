// Stand-in for Legendary Monsters' SoulTridentRenderer: picks the trident's texture. Woven, it would carry the
// handler of the mixin that targets it, so the stand-in extends the project's mixin class and calls the injected
// handler at the head of getTextureLocation.
package net.miauczel.legendary_monsters.entity.ProjectileEntityRenderer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import dev.valvalia.modulargolems.mixin.compat.SoulTridentTextureMixin;

import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.SoulTridentEntity;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public class SoulTridentRenderer extends SoulTridentTextureMixin {

	public static final ResourceLocation DARK = ResourceLocation.fromNamespaceAndPath("legendary_monsters",
			"textures/entity/posessed_paladin/layer/possessed_paladin_trident_layer_dark.png");

	public ResourceLocation getTextureLocation(SoulTridentEntity entity) {
		var cir = new CallbackInfoReturnable<ResourceLocation>("getTextureLocation", true);
		try {
			Method m = SoulTridentTextureMixin.class.getDeclaredMethod("mg$formAppearanceTexture", SoulTridentEntity.class, CallbackInfoReturnable.class);
			m.setAccessible(true);
			m.invoke(this, entity, cir);
		} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
			throw new IllegalStateException(e);
		}
		return cir.isCancelled() ? cir.getReturnValue() : DARK;
	}
}
