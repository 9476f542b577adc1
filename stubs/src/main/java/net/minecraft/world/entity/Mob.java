// Stand-in for Minecraft's Mob: goal and target selectors, navigation, look control and a target.
package net.minecraft.world.entity;

import javax.annotation.Nullable;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {

	public final GoalSelector goalSelector;
	public final GoalSelector targetSelector;
	protected PathNavigation navigation;
	protected LookControl lookControl;
	@Nullable
	private LivingEntity target;
	private boolean noAi;

	protected Mob(EntityType<? extends Mob> type, Level level) {
		super(type, level);
		goalSelector = new GoalSelector(this);
		targetSelector = new GoalSelector(this);
		navigation = new PathNavigation(this);
		lookControl = new LookControl(this);
		if (!level.isClientSide()) registerGoals();
	}

	protected void registerGoals() {
	}

	@Override
	public final InteractionResult interact(Player player, InteractionHand hand) {
		return mobInteract(player, hand);
	}

	protected InteractionResult mobInteract(Player player, InteractionHand hand) {
		return InteractionResult.PASS;
	}

	public static AttributeSupplier.Builder createMobAttributes() {
		return LivingEntity.createLivingAttributes().add(Attributes.FOLLOW_RANGE);
	}

	@Nullable
	public LivingEntity getTarget() {
		return target;
	}

	public void setTarget(@Nullable LivingEntity target) {
		this.target = target;
	}

	public PathNavigation getNavigation() {
		return navigation;
	}

	public LookControl getLookControl() {
		return lookControl;
	}

	public boolean isNoAi() {
		return noAi;
	}

	public void setNoAi(boolean noAi) {
		this.noAi = noAi;
	}

	/** The first passenger steers when it is a mob and this mob has its AI; a player steers only mounts that say so. */
	@Override
	@Nullable
	public LivingEntity getControllingPassenger() {
		return !isNoAi() && getFirstPassenger() instanceof Mob mob ? mob : null;
	}

	@Override
	public void aiStep() {
		if (!level().isClientSide() && !noAi) serverAiStep();
		super.aiStep();
	}

	/**
	 * On every other tick the selectors start and stop goals and tick all running ones; between, only those that ask
	 * for every tick. The mob's own work runs in {@link #customServerAiStep}, after the navigation, as on the host.
	 */
	protected final void serverAiStep() {
		// Unlike Minecraft, this stub ticks no sensing before the selectors.
		if (target != null && !target.isAlive()) target = null;
		if ((tickCount + getId()) % 2 != 0 && tickCount > 1) {
			targetSelector.tickRunningGoals(false);
			goalSelector.tickRunningGoals(false);
		} else {
			targetSelector.tick();
			goalSelector.tick();
		}
		navigation.tick();
		customServerAiStep();
		// This stub runs no move control or jump control; Minecraft ticks them around the look
		// control, after customServerAiStep.
		lookControl.tick();
	}

	protected void customServerAiStep() {
	}
}
