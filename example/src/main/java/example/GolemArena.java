/*
 * Runs a scripted golem scenario from the command line and prints what happens, with no rendering
 * window or network. It reads the options, boots the mod by posting its registration events on two
 * in-memory buses, then builds a golem with materials, armor and health in a server level. The
 * golem is mirrored by client copies and player proxies as the side scenarios need them, and the
 * run ticks for the requested number of ticks before printing the end state. boot must come first,
 * because every registry lookup and createGolem reads what its events filled in. The static buses,
 * container and event objects are shared state that boot writes and printRegistered and render
 * read later.
 */
package example;

import dev.valvalia.modulargolems.content.config.GolemMaterial;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.init.ModularGolems;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;

import dev.valvalia.l2damagetracker.init.L2DamageTracker;
import dev.valvalia.modulargolems.content.entity.dog.DogGolemPartType;
import dev.valvalia.modulargolems.content.entity.humanoid.HumanoidGolemPartType;
import dev.valvalia.modulargolems.content.entity.metalgolem.MetalGolemPartType;
import dev.valvalia.modulargolems.content.modifier.special.ICooldownSkill;

import dev.valvalia.modulargolems.compat.jei.ModularGolemsJeiPlugin;
import dev.valvalia.modulargolems.content.entity.humanoid.HumanoidGolemEntity;
import dev.valvalia.modulargolems.content.entity.humanoid.skin.PlayerSkinButton;
import dev.valvalia.modulargolems.content.entity.humanoid.skin.PlayerSkinInputScreen;
import dev.valvalia.modulargolems.content.item.wand.OmniWandKeys;
import dev.valvalia.modulargolems.content.menu.equipment.EquipmentsMenu;
import dev.valvalia.modulargolems.content.menu.equipment.EquipmentsScreen;
import dev.valvalia.modulargolems.content.menu.equipment.FormAppearanceButton;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import dev.valvalia.l2core.util.Proxy;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.mojang.blaze3d.vertex.PoseStack;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;

import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.SoulPillarExplosionEntity;
import net.miauczel.legendary_monsters.entity.AnimatedMonster.Projectile.SoulTridentEntity;
import net.miauczel.legendary_monsters.entity.ProjectileEntityRenderer.SoulTridentRenderer;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.DataGenerator;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.goal.WrappedGoal;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.network.chat.Language;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PlayerRideableJumping;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.event.entity.EntityAttributeCreationEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.data.event.GatherDataEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.registries.NewRegistryEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The host's part: boots the mod as Minecraft with NeoForge would, spawns a golem and its targets in a flat
 * server level, ticks it and prints one line per event. It holds no game logic.
 */
public class GolemArena {

	/**
	 * Options are read left to right; a value-taking option hands its own name to need through
	 * args[i++], which also moves i onto the value so the loop's own increment skips it. For
	 * example, ["--ticks", "50"] reads v = "50" at i = 0, leaves i at 1, and the loop continues at
	 * 2.
	 */
	public static void main(String[] args) {
		String golemType = "metal", name = null, hit = null, rider = null;
		int sprintAt = -1, jumpAt = -1;
		String wand = null;
		boolean screenOpen = false, recipePage = false, equipmentScreen = false, trident = false, render = false, rain = false;
		String useItem = null, genData = null, give = null;
		List<String> keys = new ArrayList<>();
		double health = -1;
		List<String> mods = new ArrayList<>(), armor = new ArrayList<>(), riderMods = new ArrayList<>();
		List<String> targets = new ArrayList<>();
		int ticks = 100;
		try {
			for (int i = 0; i < args.length; i++) {
				// v is null only when the option is the last argument, which lets need report the
				// missing value instead of failing with an index error.
				String v = i + 1 < args.length ? args[i + 1] : null;
				switch (args[i]) {
					case "--golem" -> golemType = need(v, args[i++]);
					case "--mod" -> mods.add(need(v, args[i++]));
					case "--target" -> targets.add(need(v, args[i++]));
					case "--ticks" -> ticks = Integer.parseInt(need(v, args[i++]));
					case "--name" -> name = need(v, args[i++]);
					case "--armor" -> armor.add(need(v, args[i++]));
					case "--hit" -> hit = need(v, args[i++]);
					case "--health" -> health = Double.parseDouble(need(v, args[i++]));
					case "--rider" -> rider = need(v, args[i++]);
					case "--sprint-at" -> sprintAt = Integer.parseInt(need(v, args[i++]));
					case "--jump-at" -> jumpAt = Integer.parseInt(need(v, args[i++]));
					case "--rider-mod" -> riderMods.add(need(v, args[i++]));
					case "--wand" -> wand = need(v, args[i++]);
					case "--key" -> keys.add(need(v, args[i++]));
					case "--screen-open" -> screenOpen = true;
					case "--recipe-page" -> recipePage = true;
					case "--equipment-screen" -> equipmentScreen = true;
					case "--give" -> give = need(v, args[i++]);
					case "--use-item" -> useItem = need(v, args[i++]);
					case "--trident" -> trident = true;
					case "--render" -> render = true;
					case "--rain" -> rain = true;
					case "--gen-data" -> genData = need(v, args[i++]);
					// Anything not listed here stops the run, so a mistyped option never gets
					// silently ignored.
					default -> throw new IllegalArgumentException("unknown option " + args[i] + " (the README lists the options)");
				}
			}
		} catch (IllegalArgumentException e) {
			// NumberFormatException is a subclass of IllegalArgumentException, so a bad number
			// such as "--ticks x" also ends here and exits with code 2.
			fail(e.getMessage());
		}

		// Registries, the mod's buses and the translations only exist after this call, and
		// everything below reads them.
		boot();
		if (genData != null) {
			// A data run stops here, with no level, golem or registration printout.
			genData(Path.of(genData));
			return;
		}
		printRegistered();

		ServerLevel level = new ServerLevel();
		// A world that has run for a while, so skills are off their first cooldown.
		level.setGameTime(1000);
		level.setRaining(rain);
		// The lambda reads the game time on each call, so every log line from mod code carries the
		// tick it happened on and goes through the repeat folding in print.
		Level.LOG = line -> print(level.getGameTime(), line);
		AbstractGolemEntity<?, ?> golem = createGolem(golemType, level);
		if (name != null) golem.setCustomName(Component.literal(name));
		// The modifiers go on the first part's material only; the other parts get empty materials.
		golem.setMaterials(materials(golemType, mods));
		for (String id : armor) {
			// Armor ids are looked up in the mod's own namespace, and any item that is not an
			// ArmorItem ends the run.
			Item item = BuiltInRegistries.ITEM.get(ModularGolems.loc(id));
			if (!(item instanceof ArmorItem a)) {
				fail("unknown armor " + id);
				return;
			}
			// The slot comes from the armor item itself, so two pieces for the same slot leave
			// only the last one worn.
			golem.setItemSlot(a.getEquipmentSlot(), new ItemStack(item));
			List<Component> lines = new ArrayList<>();
			item.appendHoverText(new ItemStack(item), Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);
			System.out.println("armor " + id + " in " + a.getEquipmentSlot().getName());
			for (Component line : lines) System.out.println("  tooltip: " + line.getString());
		}
		// The default of -1 leaves the golem at the health it was created with; only a positive
		// value is applied.
		if (health > 0) golem.setHealth((float) health);
		level.addFreshEntity(golem);
		System.out.println("golem " + golem + " modifiers " + describe(golem.getModifiersExtended()));
		// Attributes are printed after materials and armor are in place, so they show the combined
		// result before any tick.
		printAttributes(golem);
		// The server's player stands 3 blocks west of the golem, facing it; the client's player mirrors it.
		Player player = new Player(level);
		ClientLevel clientLevel = new ClientLevel();
		Player clientPlayer = new Player(clientLevel);
		for (Player p : List.of(player, clientPlayer)) {
			p.setPos(-3, 0, 0);
			p.setYRot(-90);
		}
		// The client's player is the server's under the same id, as the host's login makes it.
		clientPlayer.setId(player.getId());
		AbstractGolemEntity<?, ?> clientMount = null;
		// The proxies and the Minecraft instance point at the client player and level before any
		// screen, wand or riding step runs, because those steps read them.
		Proxy.player = clientPlayer;
		Proxy.serverPlayer = player;
		Proxy.level = clientLevel;
		Minecraft.getInstance().player = clientPlayer;
		// Owner is set before the screen scenario, whose interaction is made by this player.
		golem.setOwnerUUID(player.getUUID());
		if (wand != null) {
			// Wand names get an "omni_" prefix, and each player gets a stack of its own.
			Item item = BuiltInRegistries.ITEM.get(ModularGolems.loc("omni_" + wand));
			if (item == null) fail("unknown wand " + wand);
			for (Player p : List.of(player, clientPlayer)) p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
			System.out.println("player holds " + item);
		}
		// These side scenarios run once, before the first tick, in this order.
		if (recipePage) recipePages();
		if (equipmentScreen) equipmentScreen(golem, player, clientCopy(golem, golemType, clientLevel), give);
		if (useItem != null) useItem(golem, golemType, useItem, clientLevel);
		// An empty anonymous screen stays open for the whole tick loop.
		if (screenOpen) Minecraft.getInstance().setScreen(new net.minecraft.client.gui.screens.Screen(Component.literal("open")) {
		});
		if (rider != null) {
			// The rider is either the server player or a freshly created golem of the named type
			// with its own modifiers.
			Entity r = rider.equals("player") ? player : createGolem(rider, level);
			if (r instanceof AbstractGolemEntity<?, ?> g) {
				g.setMaterials(materials(rider, riderMods));
				System.out.println("rider modifiers " + describe(g.getModifiersExtended()));
			}
			r.setPos(golem.position());
			level.addFreshEntity(r);
			r.startRiding(golem);
			System.out.println("rider " + r + " on " + golem);
			// Only a player rider gets a client-side mount; with a golem rider clientMount stays
			// null, so no client ticks or client jumps happen.
			if (r == player) {
				// The client's copy of the mount, which its player steers.
				clientMount = clientCopy(golem, golemType, clientLevel);
				clientPlayer.startRiding(clientMount);
			}
		}
		// Each target is "distance:health" and becomes a zombie at full health, placed at angle i
		// * 0.5 radians around the origin. For example, "5:20" as the second target (i = 1) stands
		// at x ≈ 4.39, z ≈ 2.40 with 20 health.
		for (int i = 0; i < targets.size(); i++) {
			String[] p = targets.get(i).split(":");
			try {
				Zombie z = Zombie.TYPE.create(level);
				// Max health is set first so the next line fills the zombie to that new maximum.
				z.getAttribute(Attributes.MAX_HEALTH).setBaseValue(Double.parseDouble(p[1]));
				z.setHealth(z.getMaxHealth());
				double d = Double.parseDouble(p[0]);
				z.setPos(d * Math.cos(i * 0.5), 0, d * Math.sin(i * 0.5));
				level.addFreshEntity(z);
			} catch (RuntimeException e) {
				fail("bad target " + targets.get(i) + ", want distance:health");
			}
		}
		// hitEvery stays 0 without --hit, which turns off the periodic hits in the loop.
		int hitEvery = 0;
		float hitDamage = 0;
		if (hit != null) {
			try {
				hitEvery = Integer.parseInt(hit.split(":")[0]);
				hitDamage = Float.parseFloat(hit.split(":")[1]);
			} catch (RuntimeException e) {
				fail("bad --hit " + hit + ", want every:damage");
			}
		}
		// A key is held from tick from and released at tick to, counting from 0 of the loop.
		record KeyHold(KeyMapping map, int from, int to) {
		}
		List<KeyHold> holds = new ArrayList<>();
		for (String k : keys) {
			String[] p = k.split(":");
			if (p.length != 3) fail("bad --key " + k + ", want NAME:from:to");
			// Key names match the OmniWandKeys constants regardless of case, because the given
			// name is upper-cased with Locale.ROOT.
			var key = Arrays.stream(OmniWandKeys.values()).filter(w -> w.name().equals(p[0].toUpperCase(Locale.ROOT))).findFirst();
			if (key.isEmpty()) fail("unknown key " + p[0] + ", want one of " + Arrays.toString(OmniWandKeys.values()));
			holds.add(new KeyHold(key.get().map, parse(p[1], "--key " + k), parse(p[2], "--key " + k)));
		}
		// Each tick applies inputs first, then the server tick, then the client copy, the client
		// tick event and the scripted hits, so a key or jump set at tick t is seen in that same
		// server tick.
		for (int t = 0; t < ticks; t++) {
			for (KeyHold h : holds) {
				// When from equals to, the key is pressed and released in the same iteration and
				// is never seen down; when to comes before from, it stays down from from to the
				// end.
				if (t == h.from) h.map.setDown(true);
				if (t == h.to) h.map.setDown(false);
			}
			if (t == sprintAt) {
				// Sprint is pressed once and never released, on the key mapping and on both
				// players.
				Minecraft.getInstance().options.keySprint.setDown(true);
				player.setSprinting(true);
				clientPlayer.setSprinting(true);
				print(level.getGameTime(), "sprint key down");
			}
			if (t == jumpAt) {
				print(level.getGameTime(), "rider jumps");
				// The host's part: the client's mount takes the jump, and the server's through the rider's command.
				if (player.getControlledVehicle() instanceof PlayerRideableJumping mount && mount.canJump()) {
					// The same strength goes to the client mount and the server mount, so both
					// sides see one jump.
					if (clientMount != null) clientMount.onPlayerJump(100);
					mount.handleStartJump(100);
					mount.handleStopJump();
				}
			}
			level.tick();
			// The client level runs only with a client mount. It takes the server's game time
			// before ticking so that time-based checks on both sides agree, and it is synced after
			// the server tick so it steps from this tick's state.
			if (clientMount != null) {
				clientLevel.setGameTime(level.getGameTime());
				sync(golem, clientMount);
				clientLevel.tick();
			}
			// The client tick event is posted every tick on the game bus, whether or not a client
			// mount exists.
			gameBus.post(new ClientTickEvent.Post());
			// t % hitEvery == 0 makes the first hit land at t = 0; with every = 20 the hits fall
			// on t = 0, 20, 40 and so on.
			if (hitEvery > 0 && t % hitEvery == 0) {
				// The attacker is the zombie nearest the golem within 64 blocks of its box; with
				// none in range, that tick has no hit.
				var attacker = level.getEntitiesOfClass(Zombie.class, golem.getBoundingBox().inflate(64)).stream()
						.min(java.util.Comparator.comparingDouble(golem::distanceToSqr));
				if (attacker.isPresent()) golem.hurt(level.damageSources().mobAttack(attacker.get()), hitDamage);
			}
		}
		// An empty line prints nothing, but it flushes a pending repeat count and resets the last
		// line, so the summary below is never folded.
		print(level.getGameTime(), "");
		if (trident) trident(golem, level);
		if (render) render(level);
		System.out.println("golem mode " + golem.getMode() + (golem.isRemoved() ? ", removed" : "")
				+ (golem.getPassengers().isEmpty() ? "" : ", ridden by " + golem.getPassengers()));
		for (int i = 0; i < player.getInventory().getContainerSize(); i++)
			if (!player.getInventory().getItem(i).isEmpty()) System.out.println("inventory " + i + ": " + player.getInventory().getItem(i));
		// Cooldowns are read from two places: goals in the golem's goal selector and modifiers,
		// each when it implements ICooldownSkill.
		for (WrappedGoal w : golem.goalSelector.getAvailableGoals())
			if (w.getGoal() instanceof ICooldownSkill skill)
				System.out.println("cooldown " + w.getGoal() + ": " + skill.getRemainingCooldown(golem) + " ticks");
		for (var m : golem.getModifiersExtended().keySet())
			if (m instanceof ICooldownSkill skill)
				System.out.println("cooldown " + m.getRegistryName().getPath() + ": " + skill.getRemainingCooldown(golem) + " ticks");
		// Any persistent-data key ending in ":timestamp" is shown with its stored tick.
		for (String key : golem.getPersistentData().getAllKeys())
			if (key.endsWith(":timestamp"))
				System.out.println("cooldown stamp " + key + " at tick " + golem.getPersistentData().getLong(key));
		// "targets alive" counts every zombie within 1000 blocks of the golem's box, whatever its
		// origin.
		System.out.printf("end: golem health %.2f at %s; targets alive %d%n", golem.getHealth(), golem.position(),
				level.getEntitiesOfClass(Zombie.class, golem.getBoundingBox().inflate(1000)).size());
	}

	/**
	 * lastLine and repeats are the state print keeps between calls to fold repeated lines.
	 */
	private static String lastLine;
	private static int repeats;

	/** Prints a log line with its game time; a line that repeats the one before is counted instead. */
	static void print(long time, String line) {
		// For example, "a", "a", "a", then "b" prints "a", counts two repeats, and prints the
		// repeat note just before "b".
		if (line.equals(lastLine)) {
			repeats++;
			return;
		}
		if (repeats > 0) System.out.println("  (the line above " + repeats + " more times)");
		repeats = 0;
		lastLine = line;
		// An empty line updates the state but is never printed.
		if (!line.isEmpty()) System.out.println("[" + time + "] " + line);
	}

	/**
	 * booted makes boot run once per process.
	 */
	private static boolean booted;

	static {
		// The static initializer sets this property as soon as the class is initialized, which is
		// before main runs and boot constructs the mod.
		System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
	}

	/** The game event bus and the mod bus. */
	public static final IEventBus gameBus = BusBuilder.builder().build(), modBus = BusBuilder.builder().build();
	/** The mod's container, as the loader makes it. */
	public static final ModContainer container = new ModContainer(ModularGolems.MODID);
	/**
	 * These event objects stay as fields because the mod's handlers fill them during boot, and
	 * printRegistered and render read what was registered afterwards.
	 */
	public static final RegisterKeyMappingsEvent keyMappings = new RegisterKeyMappingsEvent();
	public static final EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
	public static final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();

	/** The mod's file, META-INF/neoforge.mods.toml, as the loader reads it. */
	public static CommentedConfig modsToml() {
		// The file is read and parsed again from the classpath on every call.
		try (var in = GolemArena.class.getResourceAsStream("/META-INF/neoforge.mods.toml")) {
			return TomlFormat.instance().createParser().parse(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The values of one key in each [[table]] of the mod's file. */
	public static List<String> modsToml(String table, String key) {
		// For example, modsToml("mods", "modId") returns the modId of each [[mods]] table, in file
		// order.
		return modsToml().<List<Config>>get(table).stream().map(t -> t.<String>get(key)).toList();
	}

	/**
	 * Does what the loader does, once: constructs the mod that the mod file names with the mod bus, registers the mod's
	 * {@code @EventBusSubscriber} classes on their buses, posts the new registry, registration, attribute and key mapping events,
	 * and loads the mod's shipped texts.
	 */
	public static void boot() {
		if (booted) return;
		booted = true;
		// Only @Mod classes whose value is among the mod file's ids are constructed, each through
		// its (IEventBus, ModContainer) constructor; a class without that constructor ends the run
		// with IllegalStateException.
		List<String> modIds = modsToml("mods", "modId");
		for (Class<?> c : annotated(Mod.class))
			if (modIds.contains(c.getAnnotation(Mod.class).value())) {
				try {
					c.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, container);
				} catch (ReflectiveOperationException e) {
					throw new IllegalStateException(e);
				}
			}
		// Each subscriber goes on the mod bus or the game bus, as its annotation's bus() says.
		for (Class<?> c : annotated(EventBusSubscriber.class)) {
			var sub = c.getAnnotation(EventBusSubscriber.class);
			(sub.bus() == EventBusSubscriber.Bus.MOD ? modBus : gameBus).register(c);
		}
		// The events are posted in loader order: registries are created before entries are
		// registered into them, and attributes and client registrations come after that. layers
		// and renderers are posted as the stored field objects so their contents can be read
		// later.
		modBus.post(new NewRegistryEvent());
		modBus.post(new RegisterEvent());
		modBus.post(new EntityAttributeCreationEvent());
		modBus.post(keyMappings);
		modBus.post(new RegisterMenuScreensEvent());
		modBus.post(layers);
		modBus.post(renderers);
		// A mod without an en_us.json is skipped; each file found adds its keys to
		// Language.TRANSLATIONS.
		for (String id : modIds)
			try (var in = GolemArena.class.getResourceAsStream("/assets/" + id + "/lang/en_us.json")) {
				if (in != null) Language.loadFromJson(in, Language.TRANSLATIONS::put);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
	}

	/** The host's data run: the mods' providers write their files into the folder. */
	public static void genData(Path folder) {
		var generator = new DataGenerator(folder);
		// The data event hands the generator to the mod's providers, and run writes whatever they
		// added.
		modBus.post(new GatherDataEvent(generator));
		try {
			generator.run();
		} catch (IOException e) {
			fail("data run failed: " + e.getMessage());
		}
		System.out.println("data written to " + folder);
	}

	/** The mod's classes with that annotation, found where the mod's classes were loaded from. */
	static List<Class<?>> annotated(Class<? extends java.lang.annotation.Annotation> annotation) {
		List<Class<?>> ans = new ArrayList<>();
		try {
			// The root is where ModularGolems was loaded from, and only the mod's own package tree
			// under it is scanned.
			Path root = Path.of(ModularGolems.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			try (var files = Files.walk(root.resolve("dev/valvalia/modulargolems"))) {
				for (Path f : files.filter(f -> f.toString().endsWith(".class")).toList()) {
					// The path becomes a binary class name. For example,
					// root/dev/valvalia/modulargolems/init/ModularGolems.class becomes
					// dev.valvalia.modulargolems.init.ModularGolems; nested classes keep their $
					// part.
					String name = root.relativize(f).toString().replace(java.io.File.separatorChar, '.').replaceAll("\\.class$", "");
					// Passing false loads each class without running its static initializer, so
					// the scan itself does not start any of the mod's code.
					Class<?> c = Class.forName(name, false, GolemArena.class.getClassLoader());
					if (c.isAnnotationPresent(annotation)) ans.add(c);
				}
			}
		} catch (IOException | ClassNotFoundException | java.net.URISyntaxException e) {
			throw new IllegalStateException(e);
		}
		return ans;
	}

	public static AbstractGolemEntity<?, ?> createGolem(String type, Level level) {
		// Only the three type names are accepted; any other name fails and exits before the create
		// call.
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

	/**
	 * The client's copy of a server golem: the same type and id in the client level, as the host's spawn packet
	 * makes it; {@link #sync} brings it the server's state.
	 */
	public static AbstractGolemEntity<?, ?> clientCopy(AbstractGolemEntity<?, ?> golem, String type, ClientLevel clientLevel) {
		var client = createGolem(type, clientLevel);
		// The copy shares the server golem's id, and it takes the materials before the first sync
		// and before entering the client level.
		client.setId(golem.getId());
		client.setMaterials(golem.getMaterials());
		sync(golem, client);
		clientLevel.addFreshEntity(client);
		return client;
	}

	/** What the host's entity packets bring the client's copy: position, motion, rotation, synced values and equipment. */
	public static void sync(LivingEntity server, LivingEntity client) {
		client.setPos(server.position());
		client.setDeltaMovement(server.getDeltaMovement());
		client.setYRot(server.getYRot());
		// Only synced values that differ from their defaults are carried over, so values left at
		// default on the server are not reset on a client copy that changed them.
		client.getEntityData().assignValues(server.getEntityData().getNonDefaultValues());
		for (EquipmentSlot slot : EquipmentSlot.values())
			if (client.getItemBySlot(slot) != server.getItemBySlot(slot)) client.setItemSlot(slot, server.getItemBySlot(slot));
	}

	/**
	 * The owner uses an empty hand on the golem; the screen that opens on the client is drawn and its form or skin
	 * button clicked. The buttons act on the client's copy and tell the server. With an item to give, given as
	 * ID:SLOT, the player gets it, picks it up in the screen and clicks it onto the golem's slot, then closes the screen.
	 */
	static void equipmentScreen(AbstractGolemEntity<?, ?> golem, Player player, AbstractGolemEntity<?, ?> client, String give) {
		// The interaction's result is printed; if it opens no screen, the rest of this scenario is
		// skipped.
		System.out.println("interact " + player + " with " + golem + ": " + player.interactOn(golem, InteractionHand.MAIN_HAND));
		Screen screen = Minecraft.getInstance().screen;
		if (screen == null) return;
		drawScreen(screen);
		// With --give, the opened screen has to be an EquipmentsScreen, or the cast throws.
		if (give != null) give((EquipmentsScreen) screen, player, give);
		for (var w : screen.children()) {
			if (!(w instanceof AbstractWidget widget) || !widget.visible) continue;
			// Clicks land one pixel inside the widget's top-left corner, so they hit the widget
			// and not its edge.
			int x = widget.getX() + 1, y = widget.getY() + 1;
			if (widget instanceof FormAppearanceButton) {
				System.out.println("form appearance " + golem.getFormAppearance());
				// The left click and the right click are each followed by the form appearance,
				// showing what each button does to the golem.
				screen.mouseClicked(x, y, 0);
				System.out.println("left click: form appearance " + golem.getFormAppearance());
				screen.mouseClicked(x, y, 1);
				System.out.println("right click: form appearance " + golem.getFormAppearance());
				drawScreen(screen);
			} else if (widget instanceof PlayerSkinButton) {
				screen.mouseClicked(x, y, 0);
				if (Minecraft.getInstance().screen instanceof PlayerSkinInputScreen input) {
					drawScreen(input);
					input.name.setValue("Steve");
					// The second child of the skin input screen is clicked as its confirming
					// button after the name is typed.
					var done = (AbstractWidget) input.children().get(1);
					input.mouseClicked(done.getX() + 1, done.getY() + 1, 0);
					System.out.println("skin of " + golem + ": " + ((HumanoidGolemEntity) golem).getSkinName());
				}
			}
		}
		// The screen is closed, and the golem's equipment listed, only when an item was given.
		if (give == null) return;
		screen.onClose();
		for (EquipmentSlot slot : EquipmentsMenu.SLOTS) System.out.println("golem " + slot.getName() + ": " + golem.getItemBySlot(slot));
	}

	/** Puts the item in the player's inventory, then picks it up there on the screen and clicks it onto the golem's slot. */
	static void give(EquipmentsScreen screen, Player player, String spec) {
		String[] p = spec.split(":");
		// The spec must have exactly two parts, and the item is looked up in the mod's namespace.
		Item item = p.length == 2 ? BuiltInRegistries.ITEM.get(ModularGolems.loc(p[0])) : null;
		if (item == null) fail("unknown item in --give " + spec + ", want ID:SLOT");
		List<String> names = Arrays.stream(EquipmentsMenu.SLOTS).map(EquipmentSlot::getName).toList();
		if (!names.contains(p[1])) fail("unknown slot " + p[1] + ", want one of " + names);
		// Both the server player and the client player get the item, so the inventories on both
		// sides hold the same stack.
		for (Player pl : List.of(player, Minecraft.getInstance().player)) pl.getInventory().add(new ItemStack(item));
		var slots = screen.getMenu().slots;
		// The first slots of the menu, one per EquipmentsMenu.SLOTS entry, belong to the golem;
		// the search for the given item starts after them in the player's inventory.
		var from = slots.stream().skip(names.size()).filter(s -> s.getItem().is(item)).findFirst().orElseThrow();
		// The first click picks the item up onto the cursor, and the second puts it down in the
		// golem slot at the index of its name in SLOTS.
		for (var slot : List.of(from, slots.get(names.indexOf(p[1])))) {
			int x = screen.getGuiLeft() + slot.x + 1, y = screen.getGuiTop() + slot.y + 1;
			screen.mouseClicked(x, y, 0);
			System.out.println("clicked " + x + "," + y + ": the slot holds " + slot.getItem() + ", the cursor " + screen.getMenu().getCarried());
		}
		drawScreen(screen);
	}

	static void drawScreen(Screen screen) {
		var g = new GuiGraphics();
		// The screen is drawn with the mouse at its centre and a partial tick of 0; GuiGraphics
		// records what was drawn as text lines.
		screen.render(g, screen.width / 2, screen.height / 2, 0);
		System.out.println("screen \"" + screen.getTitle().getString() + "\" drew:");
		for (String line : g.lines) System.out.println("  " + line);
	}

	/** Has a client-side copy of the golem use the item for the ticks, then stop, as the client replays it. */
	static void useItem(AbstractGolemEntity<?, ?> golem, String type, String spec, ClientLevel clientLevel) {
		String[] p = spec.split(":");
		Item item = p[0].equals("bow") ? Items.BOW : p[0].equals("shield") ? Items.SHIELD : null;
		if (item == null || p.length != 2) fail("bad --use-item " + spec + ", want bow|shield:ticks");
		int ticks = parse(p[1], "--use-item " + spec);
		golem.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
		// The server golem starts using the item and gets one level tick, so its using-hand flag
		// can be printed.
		golem.startUsingItem(InteractionHand.MAIN_HAND);
		golem.level().tick();
		System.out.println("server golem using-hand flag " + golem.getUsingHandFlag());
		// The client copy here is fresh: it gets no id from the server golem and never enters the
		// client level. It is ticked directly for the given ticks, then stops using the item and
		// gets one more tick.
		var client = createGolem(type, clientLevel);
		client.setMaterials(golem.getMaterials());
		client.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
		client.startUsingItem(InteractionHand.MAIN_HAND);
		for (int i = 0; i < ticks; i++) client.tick();
		client.stopUsingItem();
		client.tick();
	}

	/**
	 * A soul trident thrown by the golem lands and hits, and its renderer picks its texture; the mixins woven
	 * into both decide the pillar's colour, the burst particle and the texture from the golem's form appearance.
	 */
	static void trident(AbstractGolemEntity<?, ?> golem, Level level) {
		var trident = new SoulTridentEntity(level, golem);
		// The trident is placed three blocks along x from the golem, so the pillar search within 8
		// blocks of the golem's box finds the explosions it spawns.
		trident.setPos(golem.getX() + 3, 0, golem.getZ());
		trident.spawnSoulPillarExplosions();
		for (var e : level.getEntitiesOfClass(SoulPillarExplosionEntity.class, golem.getBoundingBox().inflate(8)))
			System.out.println("soul pillar " + e + " red " + e.isRed());
		trident.onHit();
		System.out.println("trident texture " + new SoulTridentRenderer().getTextureLocation(trident));
	}

	/** Draws each entity that has a registered renderer, as the client's render pass would. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static void render(Level level) {
		for (Entity e : level.getAllEntities()) {
			// Renderers are looked up by entity type in what the mod registered during boot;
			// entities without one are skipped.
			EntityRendererProvider provider = renderers.renderers.get(e.getType());
			if (provider == null) continue;
			EntityRenderer renderer = provider.create(new EntityRendererProvider.Context());
			var source = new MultiBufferSource();
			var pose = new PoseStack();
			pose.translate(e.getX(), e.getY(), e.getZ());
			renderer.render(e, e.getYRot(), 0, pose, source, 15728880);
			System.out.println("rendered " + e + " with " + renderer.getTextureLocation(e) + ": " + source.lines.size() + " vertices");
			// Only the first six recorded vertex lines are printed, while the count covers them
			// all.
			source.lines.stream().limit(6).forEach(l -> System.out.println("  " + l));
		}
	}

	/** Does what the recipe viewer does with the mod's plugin: lays out and draws each page. */
	@SuppressWarnings({"unchecked", "rawtypes"})
	static void recipePages() {
		IModPlugin plugin = new ModularGolemsJeiPlugin();
		var categories = new IRecipeCategoryRegistration();
		var recipes = new IRecipeRegistration();
		// Categories are registered before recipes, and recipes are then grouped by category type;
		// a category with no recipes shows its header and no pages.
		plugin.registerCategories(categories);
		plugin.registerRecipes(recipes);
		for (IRecipeCategory category : categories.categories) {
			System.out.println("recipe category " + category.getTitle().getString() + " " + category.getWidth() + "x" + category.getHeight());
			for (Object recipe : recipes.recipes.getOrDefault(category.getRecipeType(), List.of())) {
				var layout = new IRecipeLayoutBuilder();
				category.setRecipe(layout, recipe, IFocusGroup.EMPTY);
				System.out.println("recipe page:");
				for (var slot : layout.slots) System.out.println("  slot " + slot);
				var g = new GuiGraphics();
				// The slots view passed to draw is empty, so drawing depends only on the recipe
				// and the category.
				category.draw(recipe, new IRecipeSlotsView() {
				}, g, 0, 0);
				for (String line : g.lines) System.out.println("  drew " + line);
			}
		}
	}

	/** One material a part of the golem type; the first part carries the modifiers, given as id:level. */
	static List<GolemMaterial> materials(String type, List<String> mods) {
		Map<GolemModifier, Integer> modifiers = new LinkedHashMap<>();
		for (String m : mods) {
			String[] p = m.split(":");
			// A spec without exactly one colon gives a null modifier and fails, as does an unknown
			// id.
			GolemModifier mod = p.length == 2 ? GolemTypes.MODIFIERS.get(ModularGolems.loc(p[0])) : null;
			if (mod == null) fail("unknown modifier " + m);
			int lv = parse(p[1], "level in " + m);
			// The range is checked for each given level on its own.
			if (lv < 1 || lv > mod.maxLevel) fail("level " + lv + " of " + p[0] + " is outside 1.." + mod.maxLevel);
			// Repeats of one modifier add up, so "--mod foo:1 --mod foo:2" gives foo level 3; the
			// LinkedHashMap keeps the order in which modifiers were first given.
			modifiers.merge(mod, lv, Integer::sum);
		}
		List<GolemMaterial> materials = new ArrayList<>(List.of(new GolemMaterial(modifiers)));
		while (materials.size() < partCount(type)) materials.add(new GolemMaterial(Map.of()));
		return materials;
	}

	static int partCount(String type) {
		// Any name other than metal or humanoid counts as dog; main has already rejected unknown
		// names in createGolem before this is reached.
		return switch (type) {
			case "metal" -> MetalGolemPartType.values().length;
			case "humanoid" -> HumanoidGolemPartType.values().length;
			default -> DogGolemPartType.values().length;
		};
	}

	static void printAttributes(AbstractGolemEntity<?, ?> golem) {
		List<Holder<Attribute>> list = new ArrayList<>(List.of(Attributes.MAX_HEALTH, Attributes.ATTACK_DAMAGE,
				Attributes.MOVEMENT_SPEED, Attributes.ARMOR, Attributes.ARMOR_TOUGHNESS, Attributes.KNOCKBACK_RESISTANCE,
				L2DamageTracker.REDUCTION, L2DamageTracker.ABSORB, GolemTypes.GOLEM_REGEN, GolemTypes.GOLEM_SWEEP,
				GolemTypes.DYNAMIC_REDUCTION));
		StringBuilder sb = new StringBuilder("attributes:");
		// The printed name is the part of the description id after its last dot. Locale.ROOT makes
		// the decimal point a dot on every system.
		for (var a : list) sb.append(String.format(Locale.ROOT, " %s=%.3f", a.value().getDescriptionId().replaceAll(".*\\.", ""), golem.getAttributeValue(a)));
		System.out.println(sb);
	}

	static void printRegistered() {
		for (var config : container.configs) {
			StringBuilder sb = new StringBuilder("registered config: " + config.getType());
			// Each registered config is printed with every value's path and current value.
			for (var v : ((ModConfigSpec) config.getSpec()).values()) sb.append(" ").append(v.getPath()).append("=").append(v.get());
			System.out.println(sb);
		}
		System.out.println("registered key mappings: " + keyMappings.mappings.stream().map(KeyMapping::getName).toList());
		System.out.println("registered model layers: " + layers.layers.keySet());
		System.out.println("registered entity renderers: " + renderers.renderers.keySet());
		// Each mixin config named in the mod file is read from the classpath and printed with its
		// whitespace collapsed to single spaces.
		for (String config : modsToml("mixins", "config"))
			try (var in = GolemArena.class.getResourceAsStream("/" + config)) {
				System.out.println("mixin config " + config + ": " + new String(in.readAllBytes()).replaceAll("\\s+", " "));
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		System.out.println("registered entity types: " + ids(BuiltInRegistries.ENTITY_TYPE.keySet()));
		System.out.println("registered items: " + ids(BuiltInRegistries.ITEM.keySet()));
		System.out.println("registered sounds: " + ids(BuiltInRegistries.SOUND_EVENT.keySet()));
		System.out.println("registered modifiers: " + ids(GolemTypes.MODIFIERS.keySet()));
	}

	static String ids(Iterable<ResourceLocation> keys) {
		List<String> ans = new ArrayList<>();
		// Only keys in the mod's namespace are kept. For example, two such keys a and b give "2
		// [a, b]".
		for (ResourceLocation k : keys) if (k.getNamespace().equals(ModularGolems.MODID)) ans.add(k.getPath());
		return ans.size() + " " + ans;
	}

	static String describe(Map<GolemModifier, Integer> map) {
		List<String> ans = new ArrayList<>();
		// Each entry prints as registry path:level, in the map's iteration order.
		map.forEach((k, v) -> ans.add(k.getRegistryName().getPath() + ":" + v));
		return ans.toString();
	}

	static String need(String v, String option) {
		if (v == null) throw new IllegalArgumentException(option + " needs a value");
		return v;
	}

	static int parse(String v, String what) {
		try {
			return Integer.parseInt(v);
		} catch (NumberFormatException e) {
			fail("bad number " + v + " in " + what);
			// The return after fail is never reached, because fail ends the process with
			// System.exit.
			return 0;
		}
	}

	/** Bad input: one line on stderr, exit 2. */
	static void fail(String msg) {
		// Standard output is flushed first, so lines already printed come before the error line.
		System.out.flush();
		System.err.println("error: " + msg);
		System.exit(2);
	}
}
