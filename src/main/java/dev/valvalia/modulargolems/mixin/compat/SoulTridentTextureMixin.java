/*
 * Hooks the soul trident renderer's texture lookup at its start. When the trident's owner is a
 * golem whose appearance check fails, the lookup returns the plain trident texture and the
 * renderer's own logic is cancelled. In every other case it falls through to the original texture.
 */
package dev.valvalia.modulargolems.mixin.compat;

import dev.valvalia.modulargolems.compat.materials.legendarymonsters.armor.LMArmorHelper;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.common.GolemFormAppearance;

import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.SoulTridentEntity;
import net.minecraft.resources.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 魔偶持有的灵魂三叉戟：造型不满足时改用普通三叉戟纹理。
 */
@Pseudo
@Mixin(targets = "net.miauczel.legendary_monsters.entity.ProjectileEntityRenderer.SoulTridentRenderer")
public class SoulTridentTextureMixin {

	// 普通三叉戟纹理
	private static final ResourceLocation NORMAL = ResourceLocation
			.fromNamespaceAndPath("legendary_monsters", "textures/entity/posessed_paladin/layer/possessed_paladin_trident_layer.png");

	/**
	 * cancellable is required for setReturnValue to cut the method short, and remap = false makes
	 * the target resolve by the literal name getTextureLocation.
	 */
	@Inject(method = "getTextureLocation", at = @At("HEAD"), cancellable = true, require = 0, remap = false)
	private void mg$formAppearanceTexture(SoulTridentEntity entity, CallbackInfoReturnable<ResourceLocation> cir) {
		if (entity.getOwner() instanceof AbstractGolemEntity<?, ?> golem) {
			// Unlike the pillar and particle redirects, which pass a constant true, this check
			// passes the golem's paladin final form.
			boolean dark = GolemFormAppearance.visualFinal(golem, LMArmorHelper.paladinFinalForm(golem), LMArmorHelper.PHASE_TWO);
			if (dark) {
				// Returning without setting a value lets the renderer pick its own texture.
				return;
			}
			cir.setReturnValue(NORMAL);
		}
	}
}
