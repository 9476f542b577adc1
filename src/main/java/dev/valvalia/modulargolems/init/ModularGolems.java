/*
 * Boots the mod from the constructor the mod loader calls. The constructor registers the common
 * config, then hands the mod event bus to each registry class and compat registry so their
 * deferred entries join the game's registries. It also adds a damage listener to the damage
 * tracker and subscribes the data generator. The packet handler and the loc helper are statics the
 * rest of the mod builds packets and ids from.
 */
package dev.valvalia.modulargolems.init;

import dev.valvalia.l2damagetracker.init.L2DamageTracker;
import dev.valvalia.l2serial.network.PacketHandler;
import dev.valvalia.modulargolems.compat.materials.MiscCompatRegistry;
import dev.valvalia.modulargolems.compat.materials.cataclysm.CataCompatRegistry;
import dev.valvalia.modulargolems.compat.materials.create.CreateCompatRegistry;
import dev.valvalia.modulargolems.compat.materials.legendarymonsters.LMCompatRegistry;
import dev.valvalia.modulargolems.content.entity.common.SetFormAppearanceToServer;
import dev.valvalia.modulargolems.content.entity.dog.DogSkillToServer;
import dev.valvalia.modulargolems.content.entity.humanoid.skin.SetSkinNameToServer;
import dev.valvalia.modulargolems.content.item.wand.OmniWandKeyToServer;
import dev.valvalia.modulargolems.content.menu.registry.GolemTabRegistry;
import dev.valvalia.modulargolems.events.GolemAttackListener;
import dev.valvalia.modulargolems.init.data.MGConfig;
import dev.valvalia.modulargolems.init.data.MGLangData;
import dev.valvalia.modulargolems.init.registrate.GolemItems;
import dev.valvalia.modulargolems.init.registrate.GolemMiscs;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.data.LanguageProvider;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * The mod class: the host constructs it with the mod event bus and its container.
 */
@Mod(ModularGolems.MODID)
public class ModularGolems {

	public static final String MODID = "modulargolems";

	/**
	 * As a static field, the channel and its packet classes exist as soon as the class loads,
	 * before the constructor runs.
	 */
	public static final PacketHandler HANDLER = new PacketHandler(MODID + ":main", DogSkillToServer.class, OmniWandKeyToServer.class,
			SetFormAppearanceToServer.class, SetSkinNameToServer.class);

	public ModularGolems(IEventBus bus, ModContainer container) {
		// Registers the spec MGConfig built statically, so its values are loaded from the common
		// config file.
		container.registerConfig(ModConfig.Type.COMMON, MGConfig.COMMON_SPEC);
		// Each of these calls only attaches a deferred register or listener to the bus. The
		// entries themselves are created later, when the bus fires the registry events.
		GolemTypes.register(bus);
		GolemItems.register(bus);
		GolemMiscs.register(bus);
		GolemParticles.register(bus);
		GolemTabRegistry.register(bus);
		CataCompatRegistry.register(bus);
		LMCompatRegistry.register(bus);
		CreateCompatRegistry.register(bus);
		MiscCompatRegistry.register(bus);
		L2DamageTracker.register(new GolemAttackListener());
		// gatherData runs only when the host posts GatherDataEvent, which happens on a
		// data-generation run.
		bus.addListener(GatherDataEvent.class, ModularGolems::gatherData);
	}

	/** The host's data run writes the mod's English texts. */
	private static void gatherData(GatherDataEvent event) {
		var gen = event.getGenerator();
		// includeClient() gates the provider because language files are client assets. The
		// anonymous provider writes the en_us file under the mod id.
		gen.addProvider(event.includeClient(), new LanguageProvider(gen.getPackOutput(), MODID, "en_us") {
			@Override
			protected void addTranslations() {
				// MGLangData decides the full set of entries, since genLang passes every key and
				// English string it walks to the provider's add.
				MGLangData.genLang(this::add);
			}
		});
	}

	public static ResourceLocation loc(String id) {
		// Builds an id in the mod's namespace; for example, loc("modifier") gives
		// modulargolems:modifier.
		return ResourceLocation.fromNamespaceAndPath(MODID, id);
	}
}
