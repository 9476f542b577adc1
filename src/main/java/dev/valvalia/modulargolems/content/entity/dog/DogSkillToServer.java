/*
 * Sends a rider's charge choice from client to server as plain values: a golem id, a modifier id
 * string and a level. The server rebuilds a ChargeHelper.Instance from them and starts it on the
 * dog the sender rides.
 */
package dev.valvalia.modulargolems.content.entity.dog;

import dev.valvalia.l2serial.network.SerialPacketBase;
import dev.valvalia.l2serial.serialization.marker.SerialClass;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.modifier.special.ChargeHelper;
import dev.valvalia.modulargolems.init.registrate.GolemTypes;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * Starts, on the server, the charge that the player riding a dog golem chose: the charge modifier of the
 * golem with that id, at that level.
 */
@SerialClass
public record DogSkillToServer(int golem, String modifier, int lv) implements SerialPacketBase<DogSkillToServer> {

	/**
	 * The owner is whatever golem the instance names, not necessarily the dog.
	 */
	public static DogSkillToServer of(ChargeHelper.Instance ins) {
		return new DogSkillToServer(ins.owner().getId(), ins.modifier().self().getID(), ins.lv());
	}

	@Override
	public void handle(Player player) {
		// Each check drops the packet silently. The sender must ride a dog, the id must name a
		// golem in the sender's level, and the string must name a registered charge modifier.
		if (!(player.getVehicle() instanceof DogGolemEntity dog)) return;
		if (!(player.level().getEntity(golem) instanceof AbstractGolemEntity<?, ?> owner)) return;
		if (!(GolemTypes.MODIFIERS.get(ResourceLocation.parse(modifier)) instanceof ChargeHelper.Modifier m)) return;
		dog.chargeManager().startMountCharge(new ChargeHelper.Instance(owner, m, lv));
	}
}
