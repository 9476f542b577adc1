// Stand-in for Minecraft's SoundEvents: the vanilla sounds the mod plays, as named constants.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public class SoundEvents {

	public static final SoundEvent ANVIL_LAND = of("block.anvil.land");
	public static final SoundEvent BLAZE_SHOOT = of("entity.blaze.shoot");
	public static final SoundEvent ANVIL_PLACE = of("block.anvil.place");
	public static final SoundEvent DRAGON_FIREBALL_EXPLODE = of("entity.dragon_fireball.explode");
	public static final SoundEvent ENCHANTMENT_TABLE_USE = of("block.enchantment_table.use");
	public static final SoundEvent ENDERMAN_TELEPORT = of("entity.enderman.teleport");
	public static final SoundEvent IRON_GOLEM_ATTACK = of("entity.iron_golem.attack");
	public static final Holder<SoundEvent> NOTE_BLOCK_PLING = Holder.direct(of("block.note_block.pling"));
	public static final SoundEvent PLAYER_ATTACK_SWEEP = of("entity.player.attack.sweep");
	public static final SoundEvent RAVAGER_ROAR = of("entity.ravager.roar");
	public static final SoundEvent SHULKER_TELEPORT = of("entity.shulker.teleport");
	public static final Holder<SoundEvent> TRIDENT_RIPTIDE_1 = Holder.direct(of("item.trident.riptide_1"));
	public static final SoundEvent ZOMBIE_ATTACK_IRON_DOOR = of("entity.zombie.attack_iron_door");

	/**
	 * Unlike Minecraft's, these sounds go into no registry, so SOUND_EVENT's getKey gives null for
	 * them.
	 */
	private static SoundEvent of(String path) {
		return SoundEvent.createVariableRangeEvent(ResourceLocation.withDefaultNamespace(path));
	}
}
