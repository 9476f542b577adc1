package dev.valvalia.modulargolems.util;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.init.registrate.GolemMiscs;

import net.minecraft.sounds.SoundEvent;

/**
 * 集中管理傀儡技能音效的触发入口。
 *
 * <p>设计目标：
 * <ul>
 *   <li>一键替换：想换掉某个音效，只改下面方法里的 {@link net.minecraft.sounds.SoundEvent} 引用即可，
 *       各调用点不用碰。</li>
 *   <li>彩蛋隔离：彩蛋音效的播放逻辑集中在这里，避免散落在各处。</li>
 * </ul>
 */
public class SkillSound {

    // 充能音效，满足彩蛋条件时追加彩蛋音效
    public static void playCharge(AbstractGolemEntity<?, ?> golem, SoundEvent normal,
                                  float volume, float pitch) {
        golem.playSound(normal, volume, pitch);
        // The extra sound plays on top of the normal one, with the same volume and pitch.
        if (EsterEggUtil.isKobe(golem)) {
            golem.playSound(GolemMiscs.MAN.val().get(), volume, pitch);
        }
    }

    // 只播放普通充能音效，不触发彩蛋
    public static void playChargeOnly(AbstractGolemEntity<?, ?> golem, SoundEvent normal,
                                      float volume, float pitch) {
        // Never checks EsterEggUtil.isKobe.
        golem.playSound(normal, volume, pitch);
    }

    // 震地音效，满足彩蛋条件时追加彩蛋音效
    public static void playQuake(AbstractGolemEntity<?, ?> golem, SoundEvent normal,
                                 float volume, float pitch) {
        golem.playSound(normal, volume, pitch);
        if (EsterEggUtil.isKobe(golem)) {
            golem.playSound(GolemMiscs.MANBA.val().get(), volume, pitch);
        }
    }

    // 只播放普通震地音效，不触发彩蛋
    public static void playQuakeOnly(AbstractGolemEntity<?, ?> golem, SoundEvent normal,
                                     float volume, float pitch) {
        golem.playSound(normal, volume, pitch);
    }

    public static void playConsume(AbstractGolemEntity<?, ?> golem, SoundEvent sound) {
        // Each nextFloat is in [0, 1), so the difference times 0.2 keeps pitch strictly between
        // 0.8 and 1.2, clustered near 1.0.
        float randomPitch = 1.0f + (golem.getRandom().nextFloat() - golem.getRandom().nextFloat()) * 0.2f;
        golem.playSound(sound, 1.0f, randomPitch);
    }

    /**
     * Plays only the extra sound, never the normal one; together with playChargeOnly it splits
     * playCharge into two calls.
     */
    public static void playChargeEasterEgg(AbstractGolemEntity<?, ?> golem,
                                           float volume, float pitch) {
        if (EsterEggUtil.isKobe(golem)) {
            golem.playSound(GolemMiscs.MAN.val().get(), volume, pitch);
        }
    }

    /**
     * Quake counterpart of playChargeEasterEgg, using MANBA instead of MAN.
     */
    public static void playQuakeEasterEgg(AbstractGolemEntity<?, ?> golem,
                                          float volume, float pitch) {
        if (EsterEggUtil.isKobe(golem)) {
            golem.playSound(GolemMiscs.MANBA.val().get(), volume, pitch);
        }
    }
}
