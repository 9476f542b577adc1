/*
 * Wand item whose effect depends on the OmniWandFunction that OmniWandFunction.of picks for it,
 * dispatched by useFromKey on the server only. SUMMON releases the first stored golem from the
 * player's inventory. SQUAD cycles the mode of every owned golem within SQUAD_RANGE. The other
 * functions act on the owned golem the player looks at: cycling its mode, storing it in a holder
 * or mounting it. The wand also carries fixed main-hand damage and speed modifiers and leaves
 * enchantability to WandCombat.
 */
package dev.valvalia.modulargolems.content.item.wand;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.mode.GolemModes;
import dev.valvalia.modulargolems.content.item.golem.GolemHolder;
import dev.valvalia.modulargolems.init.ModularGolems;

import java.util.Comparator;

import javax.annotation.Nullable;

import net.minecraft.core.Holder;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.EquipmentSlotGroup;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * An Omni Wand: on the server it does its {@link OmniWandFunction} to the player's golems.
 */
public class BaseWandItem extends Item {

	/** How far the player's golems answer the squad wand. */
	public static final double SQUAD_RANGE = 16;

	private final ItemAttributeModifiers modifiers;

	public BaseWandItem(Properties properties) {
		super(properties.stacksTo(1));
		var id = ModularGolems.loc("omni_wand");
		// Both modifiers share the omni_wand id and apply only while the wand is in the main hand.
		modifiers = ItemAttributeModifiers.builder()
				.add(Attributes.ATTACK_DAMAGE, new AttributeModifier(id, WandCombat.OMNI_ATTACK_DAMAGE, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.bySlot(EquipmentSlot.MAINHAND))
				.add(Attributes.ATTACK_SPEED, new AttributeModifier(id, WandCombat.BASE_ATTACK_SPEED, AttributeModifier.Operation.ADD_VALUE), EquipmentSlotGroup.bySlot(EquipmentSlot.MAINHAND))
				.build();
	}

	@Override
	public ItemAttributeModifiers getDefaultAttributeModifiers() {
		return modifiers;
	}

	@Override
	public boolean supportsEnchantment(ItemStack stack, Holder<Enchantment> enchantment) {
		return WandCombat.canApply(enchantment.value(), stack);
	}

	/** Does the wand's function, as a key press asks; the server does the work. */
	public void useFromKey(Level level, Player player, InteractionHand hand) {
		// The client returns at once, so entity changes and inventory edits happen only on the
		// server.
		if (level.isClientSide()) return;
		OmniWandFunction func = OmniWandFunction.of(this);
		if (func == OmniWandFunction.SUMMON) {
			summon(level, player);
			return;
		}
		if (func == OmniWandFunction.SQUAD) {
			// The search box is the player's bounds grown by 16 blocks on each side, a cube rather
			// than a sphere; only golems whose owner UUID equals the player's are commanded.
			for (var golem : level.getEntitiesOfClass(AbstractGolemEntity.class, player.getBoundingBox().inflate(SQUAD_RANGE),
					g -> player.getUUID().equals(g.getOwnerUUID())))
				command(golem);
			return;
		}
		AbstractGolemEntity<?, ?> golem = lookedAt(level, player);
		if (golem == null) return;
		switch (func) {
			case COMMAND -> command(golem);
			case RETRIEVAL -> {
				ItemStack stack = GolemHolder.setEntity(golem);
				// The golem is discarded only if a holder exists and the stack fit in the
				// inventory; with a full inventory the golem stays in the world.
				if (!stack.isEmpty() && player.getInventory().add(stack)) golem.discard();
			}
			case RIDER -> player.startRiding(golem);
			// Any other function does nothing; SUMMON and SQUAD have already returned above.
			default -> {
			}
		}
	}

	private static void command(AbstractGolemEntity<?, ?> golem) {
		// Advances to the next mode in declaration order and wraps around: FOLLOW to GUARD, GUARD
		// to STAND, STAND back to FOLLOW.
		GolemModes next = GolemModes.values()[(golem.getMode().ordinal() + 1) % GolemModes.values().length];
		golem.setMode(next);
	}

	/** Puts the golem of the first filled holder in the player's inventory in front of the player. */
	private static void summon(Level level, Player player) {
		var inv = player.getInventory();
		// Slots are searched from index 0; holders that hold no golem are skipped, and at most one
		// golem is summoned per use.
		for (int i = 0; i < inv.getContainerSize(); i++) {
			ItemStack stack = inv.getItem(i);
			if (!(stack.getItem() instanceof GolemHolder<?, ?> holder)) continue;
			var golem = holder.createDummy(stack, level);
			if (golem == null) continue;
			Vec3 look = player.getLookAngle();
			// Drops the vertical part of the look direction and places the golem 2 blocks ahead at
			// the player's height; looking along +x puts it at x+2, while looking straight up or
			// down leaves a zero vector, so it appears at the player's feet.
			Vec3 at = player.position().add(new Vec3(look.x, 0, look.z).normalize().scale(2));
			golem.setPos(at);
			float health = GolemHolder.getHealth(stack);
			// -1 means no stored health, so the golem keeps the health it was created with.
			if (health >= 0) golem.setHealth(health);
			golem.setOwnerUUID(player.getUUID());
			level.addFreshEntity(golem);
			// The holder is emptied only after the golem has been added to the level.
			inv.setItem(i, ItemStack.EMPTY);
			return;
		}
	}

	/** The nearest of the player's golems on the player's line of sight, within interaction reach. */
	@Nullable
	private static AbstractGolemEntity<?, ?> lookedAt(Level level, Player player) {
		// Reach is the player's entity interaction range, so the sight line grows or shrinks with
		// that attribute.
		double reach = player.getAttributeValue(Attributes.ENTITY_INTERACTION_RANGE);
		Vec3 from = player.getEyePosition(), to = from.add(player.getLookAngle().scale(reach));
		// The broad search box spans the sight segment grown by 1; a candidate must be owned by
		// the player and its box must actually cross the segment, and the one nearest the player
		// wins, or null when none qualifies.
		return level.getEntitiesOfClass(AbstractGolemEntity.class, new AABB(from, to).inflate(1),
						g -> player.getUUID().equals(g.getOwnerUUID()) && g.getBoundingBox().clip(from, to).isPresent())
				.stream().min(Comparator.comparingDouble(g -> g.distanceToSqr(player))).orElse(null);
	}
}
