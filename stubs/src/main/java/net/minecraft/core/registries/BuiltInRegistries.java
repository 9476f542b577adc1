// Stand-in for Minecraft's built-in registries: plain maps the mod and the stand-ins register into.
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.item.Item;

public class BuiltInRegistries {

	public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(ResourceLocation.withDefaultNamespace("entity_type"));
	public static final Registry<Item> ITEM = new Registry<>(ResourceLocation.withDefaultNamespace("item"));
	public static final Registry<SoundEvent> SOUND_EVENT = new Registry<>(ResourceLocation.withDefaultNamespace("sound_event"));
	public static final Registry<MobEffect> MOB_EFFECT = new Registry<>(ResourceLocation.withDefaultNamespace("mob_effect"));
	public static final Registry<Attribute> ATTRIBUTE = new Registry<>(ResourceLocation.withDefaultNamespace("attribute"));
	public static final Registry<ParticleType<?>> PARTICLE_TYPE = new Registry<>(ResourceLocation.withDefaultNamespace("particle_type"));
}
