package example;

import dev.valvalia.modulargolems.content.config.GolemMaterial;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.init.ModularGolems;
import dev.valvalia.modulargolems.init.data.MGLangData;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The host's part: boots the mod as Minecraft with NeoForge would, spawns a golem and its targets in a flat
 * server level, ticks it and prints one line per event. It holds no game logic.
 */
public class GolemArena {

	static final String USAGE = """
			usage: GolemArena [--golem metal|humanoid|dog] [--mod id:level]... [--target distance:health]...
			                  [--ticks N] [--name NAME]""";

	public static void main(String[] args) {
		String golemType = "metal", name = null;
		List<String> mods = new ArrayList<>();
		List<String> targets = new ArrayList<>();
		int ticks = 100;
		try {
			for (int i = 0; i < args.length; i++) {
				String v = i + 1 < args.length ? args[i + 1] : null;
				switch (args[i]) {
					case "--golem" -> golemType = need(v, args[i++]);
					case "--mod" -> mods.add(need(v, args[i++]));
					case "--target" -> targets.add(need(v, args[i++]));
					case "--ticks" -> ticks = Integer.parseInt(need(v, args[i++]));
					case "--name" -> name = need(v, args[i++]);
					default -> throw new IllegalArgumentException("unknown option " + args[i]);
				}
			}
		} catch (IllegalArgumentException e) {
			fail(e.getMessage());
		}

		boot();
		printRegistered();

		ServerLevel level = new ServerLevel();
		Level.LOG = line -> System.out.println("[" + level.getGameTime() + "] " + line);
		Map<GolemModifier, Integer> modifiers = new LinkedHashMap<>();
		for (String m : mods) {
			String[] p = m.split(":");
			GolemModifier mod = p.length == 2 ? GolemTypes.MODIFIERS.get(ModularGolems.loc(p[0])) : null;
			if (mod == null) fail("unknown modifier " + m);
			try {
				modifiers.merge(mod, Integer.parseInt(p[1]), Integer::sum);
			} catch (NumberFormatException e) {
				fail("bad level in " + m);
			}
		}
		AbstractGolemEntity<?, ?> golem = createGolem(golemType, level);
		if (name != null) golem.setCustomName(net.minecraft.network.chat.Component.literal(name));
		golem.setMaterials(List.of(new GolemMaterial(modifiers)));
		level.addFreshEntity(golem);
		System.out.println("golem " + golem + " modifiers " + describe(golem.getModifiersExtended()));
		for (int i = 0; i < targets.size(); i++) {
			String[] p = targets.get(i).split(":");
			try {
				Zombie z = Zombie.TYPE.create(level);
				z.getAttribute(Attributes.MAX_HEALTH).setBaseValue(Double.parseDouble(p[1]));
				z.setHealth(z.getMaxHealth());
				double d = Double.parseDouble(p[0]);
				z.setPos(d * Math.cos(i * 0.5), 0, d * Math.sin(i * 0.5));
				level.addFreshEntity(z);
			} catch (RuntimeException e) {
				fail("bad target " + targets.get(i) + ", want distance:health");
			}
		}
		for (int t = 0; t < ticks; t++) level.tick();
		System.out.printf("end: golem health %.2f at %s; targets alive %d%n", golem.getHealth(), golem.position(),
				level.getEntitiesOfClass(Zombie.class, golem.getBoundingBox().inflate(1000)).size());
	}

	private static boolean booted;

	/** Constructs the mod with the mod bus and posts the registration event, once; loads the mod's texts. */
	public static void boot() {
		if (booted) return;
		booted = true;
		System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
		IEventBus modBus = BusBuilder.builder().build();
		new ModularGolems(modBus);
		modBus.post(new RegisterEvent());
		MGLangData.genLang(Language.TRANSLATIONS::put);
	}

	public static AbstractGolemEntity<?, ?> createGolem(String type, ServerLevel level) {
		EntityType<? extends AbstractGolemEntity<?, ?>> t = switch (type) {
			case "metal" -> GolemTypes.ENTITY_GOLEM.get();
			case "humanoid" -> GolemTypes.ENTITY_HUMANOID.get();
			case "dog" -> GolemTypes.ENTITY_DOG.get();
			default -> {
				fail("unknown golem type " + type);
				yield null;
			}
		};
		return t.create(level);
	}

	static void printRegistered() {
		System.out.println("registered entity types: " + ids(BuiltInRegistries.ENTITY_TYPE.keySet()));
		System.out.println("registered items: " + ids(BuiltInRegistries.ITEM.keySet()));
		System.out.println("registered sounds: " + ids(BuiltInRegistries.SOUND_EVENT.keySet()));
		System.out.println("registered modifiers: " + ids(GolemTypes.MODIFIERS.keySet()));
	}

	static String ids(Iterable<ResourceLocation> keys) {
		List<String> ans = new ArrayList<>();
		for (ResourceLocation k : keys) if (k.getNamespace().equals(ModularGolems.MODID)) ans.add(k.getPath());
		return ans.size() + " " + ans;
	}

	static String describe(Map<GolemModifier, Integer> map) {
		List<String> ans = new ArrayList<>();
		map.forEach((k, v) -> ans.add(k.getRegistryName().getPath() + ":" + v));
		return ans.toString();
	}

	static String need(String v, String option) {
		if (v == null) throw new IllegalArgumentException(option + " needs a value");
		return v;
	}

	static void fail(String msg) {
		System.out.println("error: " + msg);
		System.out.println(USAGE);
		System.exit(2);
	}
}
