package dev.valvalia.modulargolems.compat.materials.cataclysm.modifiers;

import dev.valvalia.cataclysm_mux.GolemCataProxy;
import dev.valvalia.cataclysm_mux.MWCataProxy;
import dev.valvalia.modulargolems.content.core.StatFilterType;
import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.content.entity.common.GolemFlags;
import dev.valvalia.modulargolems.content.modifier.base.GolemModifier;
import dev.valvalia.modulargolems.content.modifier.special.EarthquakeHelper;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/**
 * Leap variant of the earthquake. The golem teleports above its target, then slams with the Ender
 * Guardian landing effects.
 */
public class EnderGuardianTeleportSlamModifier extends GolemModifier implements EarthquakeHelper.Modifier {

    public EnderGuardianTeleportSlamModifier() {
        super(StatFilterType.MOVEMENT, 1);
    }

    @Override
    public void onRegisterFlag(Consumer<GolemFlags> addFlag) {
        addFlag.accept(GolemFlags.EARTH_QUAKE);
    }

    @Override
    public void onHurt(AbstractGolemEntity<?, ?> entity, LivingHurtEvent event, int level) {
        if (EarthquakeHelper.isLeaping(entity)) {
            // Damage taken while leaping drops to 20%, so 10 becomes 2.
            event.setAmount(event.getAmount() * 0.2F);
        }
    }

    public double getEarthquakeRangeSqr(AbstractGolemEntity<?, ?> golem, LivingEntity target, int lv) {
        // Squared value: 625 is a 25-block range.
        return 25 * 25;
    }

    @Override
    public boolean useServerJump() {
        return true;
    }

    @Override
    public void performJump(AbstractGolemEntity<?, ?> golem, int lv) {
        // Teleport above the target, with a thunder sound
        LivingEntity target = golem.m_5448_();

        // The controller check also passes when there is no controlling passenger, so a golem on
        // its own always teleports while its target is alive.
        if (target != null && target.m_6084_() && !(golem.m_6688_() instanceof Player)) {
            if (!golem.m_9236_().m_5776_())
                MWCataProxy.spawnVortex(golem, target.m_20182_());
            golem.m_6021_(target.m_20185_(), target.m_20186_() + 10, target.m_20189_());
            // Cleared after the teleport so the fall starts from rest.
            golem.m_20334_(0, 0, 0);
            golem.m_5496_(SoundEvents.f_12418_, 1.0F, 1.0F);
        } else {
            // With no controller, this is only reached without a live target, and it just hops
            // with no sound. The next branch is only reached with a player in control and a target
            // that passes predicateTarget.
            if (golem.m_6688_() == null) {
                golem.m_246865_(new Vec3(0, 1.3, 0));
                return;
            } else if (target != null && target.m_6084_() && golem.predicateTarget(target)) {
                // teleport above the target
                if (!golem.m_9236_().m_5776_())
                    MWCataProxy.spawnVortex(golem, target.m_20182_());
                golem.m_6021_(
                        target.m_20185_(),
                        target.m_20186_() + 10,
                        target.m_20189_()
                );
            } else {
                // teleport forward along the facing direction
                Vec3 look = golem.m_20154_();
                Vec3 flat = new Vec3(look.f_82479_, 0, look.f_82481_);
                // Looking straight up or down leaves no horizontal part, so +z is used. Example: a
                // look of (0.6, -0.8, 0) flattens to (1, 0, 0), giving a jump 8 blocks along +x
                // and 8 up.
                if (flat.m_82556_() < 1.0e-8) flat = new Vec3(0, 0, 1);
                flat = flat.m_82541_();
                golem.m_6021_(
                        golem.m_20185_() + flat.f_82479_ * 8,
                        golem.m_20186_() + 8,
                        golem.m_20189_() + flat.f_82481_ * 8
                );
            }
            golem.m_20334_(0, 0, 0);
            golem.m_5496_(SoundEvents.f_12418_, 1.0F, 1.0F);
        }
    }

    @Override
    public void performEarthQuake(AbstractGolemEntity<?, ?> golem, int lv) {
        GolemCataProxy.massDestruction(golem);
        GolemCataProxy.guardianSlamLanding(golem);
    }

    @Override
    public int getCoolDown(AbstractGolemEntity<?, ?> golem, int lv) {
        // 160 ticks between leaps.
        return 160;
    }

    public List<MutableComponent> getDetail(int v) {
        return List.of(
                Component.m_237110_(getDescriptionId() + ".desc", EarthquakeHelper.leapReduction())
                        .m_130940_(ChatFormatting.GREEN)
        );
    }

}
