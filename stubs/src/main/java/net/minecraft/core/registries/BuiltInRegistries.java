// Stand-in for Minecraft's built-in registries: plain maps the mod and the stand-ins register into.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;

/**
 * Only seven registries here, unlike Minecraft's BuiltInRegistries, which holds many more.
 */
public class BuiltInRegistries {

	public static final Registry<EntityType<?>> ENTITY_TYPE = registry("entity_type");
	public static final Registry<Item> ITEM = registry("item");
	public static final Registry<SoundEvent> SOUND_EVENT = registry("sound_event");
	public static final Registry<MobEffect> MOB_EFFECT = registry("mob_effect");
	public static final Registry<Attribute> ATTRIBUTE = registry("attribute");
	public static final Registry<ParticleType<?>> PARTICLE_TYPE = registry("particle_type");
	public static final Registry<MenuType<?>> MENU = registry(Registries.MENU);

	static {
		// Vanilla's own items are in before any mod's, as the host's bootstrap puts them.
		java.util.Objects.requireNonNull(net.minecraft.world.item.Items.IRON_INGOT);
	}

	private static <T> Registry<T> registry(String name) {
		return registry(ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace(name)));
	}

	private static <T> Registry<T> registry(ResourceKey<Registry<T>> key) {
		var ans = new Registry<>(key);
		Registry.BY_NAME.put(key.location(), ans);
		return ans;
	}
}
