/*
 * Builds the shared setup each test starts from: a booted mod, a server level and a client level,
 * a log that collects what the level reports, and helpers that spawn golems and zombies. tick
 * advances the server, syncs each tracked golem to its client copy, then advances the client, so
 * client checks see the state of the same tick. The counting helpers read the log and the level's
 * entities to check what a skill produced.
 */
package dev.valvalia.modulargolems;

import com.github.L_Ender.cataclysm.entity.CataclysmEntity;

import dev.valvalia.l2core.util.Proxy;
import dev.valvalia.modulargolems.content.config.GolemMaterial;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.init.ModularGolems;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;

import example.GolemArena;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** A booted mod and a flat level at game time 1000, as the example runs it. */
final class Arena {

	final ServerLevel level = new ServerLevel();
	final ClientLevel clientLevel = new ClientLevel();
	final List<String> log = new ArrayList<>();
	/** Each server golem with its client copy. */
	final Map<AbstractGolemEntity<?, ?>, AbstractGolemEntity<?, ?>> copies = new LinkedHashMap<>();

	/**
	 * Booting comes first, so the registries and MODIFIERS that the helpers read are filled.
	 */
	Arena() {
		GolemArena.boot();
		// Game time starts at 1000, so a stamp that reads back as 0 can only mean none was
		// written.
		level.setGameTime(1000);
		// Every line the level logs goes into log, which count and spawns search.
		Level.LOG = log::add;
		// One player serves as both Proxy fields until clientPlayer replaces Proxy.player.
		Proxy.player = Proxy.serverPlayer = new Player(level);
	}

	/** Log lines that contain the text. */
	long count(String text) {
		// Counts matching lines, not matches, so a line that contains the text twice counts once.
		return log.stream().filter(l -> l.contains(text)).count();
	}

	static GolemModifier mod(String id) {
		return GolemTypes.MODIFIERS.get(ModularGolems.loc(id));
	}

	/** A metal golem whose left arm carries the modifiers, given as id then level (within 1..max), wearing the armor ids. */
	AbstractGolemEntity<?, ?> golem(Object... modsThenArmor) {
		Map<GolemModifier, Integer> mods = new LinkedHashMap<>();
		List<String> armor = new ArrayList<>();
		for (int i = 0; i < modsThenArmor.length; i++) {
			// An argument is a modifier id only when the next argument is an Integer; otherwise it
			// is an armor id. For ("harbinger_charge", 1, "harbinger_helmet"), the first pair
			// becomes a modifier at level 1 and the helmet an armor id. A modifier id given
			// without a level is read as armor, and the ArmorItem cast below then throws.
			if (i + 1 < modsThenArmor.length && modsThenArmor[i + 1] instanceof Integer lv) {
				// The levels the start takes.
				var mod = mod((String) modsThenArmor[i++]);
				// The i++ above leaves i on the level, so modsThenArmor[i - 1] is the id again for
				// the message, and the loop's own i++ then steps past the level. Levels from 1 to
				// maxLevel, both inclusive, are accepted.
				if (lv < 1 || lv > mod.maxLevel) throw new IllegalArgumentException("level " + lv + " of " + modsThenArmor[i - 1]);
				// The LinkedHashMap keeps modifiers in the order given, and a repeated id replaces
				// its level.
				mods.put(mod, lv);
			}
			else armor.add((String) modsThenArmor[i]);
		}
		var golem = GolemArena.createGolem("metal", level);
		// Materials are given per part as a list of four; only the first carries the modifiers,
		// and the other three are empty.
		golem.setMaterials(List.of(new GolemMaterial(mods), new GolemMaterial(Map.of()), new GolemMaterial(Map.of()), new GolemMaterial(Map.of())));
		for (String id : armor) {
			// Armor ids are looked up in the mod's own namespace. Each piece goes into the slot
			// its ArmorItem reports, so of two pieces for the same slot, only the last stays.
			var item = (ArmorItem) BuiltInRegistries.ITEM.get(ModularGolems.loc(id));
			golem.setItemSlot(item.getEquipmentSlot(), new ItemStack(item));
		}
		// Adding the golem to the level is what makes tick run it.
		level.addFreshEntity(golem);
		return golem;
	}

	/** A golem that stands still, so that no melee hit of its own comes between its skill's hits. */
	static AbstractGolemEntity<?, ?> standing(AbstractGolemEntity<?, ?> golem) {
		// A base movement speed of 0 keeps the golem where it was placed.
		golem.getAttribute(Attributes.MOVEMENT_SPEED).setBaseValue(0);
		return golem;
	}

	Zombie zombie(double x, double z, double health) {
		Zombie e = Zombie.TYPE.create(level);
		// Max health is raised before setHealth because health is capped at the maximum. Setting
		// health first would clamp it to the zombie's default maximum.
		e.getAttribute(Attributes.MAX_HEALTH).setBaseValue(health);
		e.setHealth((float) health);
		e.setPos(x, 0, z);
		level.addFreshEntity(e);
		return e;
	}

	/** The client's copy of the golem, which each tick brings up to the server's. */
	AbstractGolemEntity<?, ?> clientCopy(AbstractGolemEntity<?, ?> golem, String type) {
		var copy = GolemArena.clientCopy(golem, type, clientLevel);
		// Recording the pair here is what makes tick sync this copy each tick.
		copies.put(golem, copy);
		return copy;
	}

	/** The client's own player: the server's player under the same id. */
	Player clientPlayer(Player player) {
		var ans = new Player(clientLevel);
		// The client player gets the same entity id as the server player, so the two match by id.
		ans.setId(player.getId());
		// This player becomes both the game's client player and Proxy.player, while
		// Proxy.serverPlayer keeps the server one.
		Minecraft.getInstance().player = Proxy.player = ans;
		return ans;
	}

	/** A server tick, then the client's. */
	void tick() {
		// The order is: server tick, then the client's game time is copied, then each golem is
		// synced, then the client ticks. This way the client sees this tick's server state and
		// time.
		level.tick();
		clientLevel.setGameTime(level.getGameTime());
		copies.forEach(GolemArena::sync);
		clientLevel.tick();
	}

	void run(int ticks) {
		for (int i = 0; i < ticks; i++) tick();
	}

	/** Runs until the check holds, at most the given ticks; false if it never did. */
	boolean runUntil(int ticks, java.util.function.BooleanSupplier check) {
		for (int i = 0; i < ticks; i++) {
			tick();
			// The check runs after each tick, never before the first, so a condition that is
			// already true still costs one tick.
			if (check.getAsBoolean()) return true;
		}
		return false;
	}

	/** The entities of that Cataclysm kind still in the level. */
	List<CataclysmEntity> spawned(String kind) {
		List<CataclysmEntity> ans = new ArrayList<>();
		// Only entities still in the level count here, unlike spawns, which counts log lines and
		// so includes entities that have since been removed.
		for (var e : level.getAllEntities()) if (e instanceof CataclysmEntity c && c.kind().equals(kind)) ans.add(c);
		return ans;
	}

	/** How many entities of that Cataclysm kind were spawned. */
	long spawns(String kind) {
		// The # after the kind stops a kind from also matching a longer kind that starts with it.
		return count("spawned cataclysm:" + kind + "#");
	}

	long stamp(AbstractGolemEntity<?, ?> golem, String id) {
		// Reads the long stored under modulargolems:<id>:timestamp in the golem's persistent data,
		// which is 0 when no stamp was written.
		return golem.getPersistentData().getLong(ModularGolems.MODID + ":" + id + ":timestamp");
	}
}
