package dev.valvalia.modulargolems.content.entity.impl;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;
import dev.valvalia.modulargolems.init.data.MGTagGen;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;

/**
 * Item-use state: the synced using-hand flag, the
 * client-side use tick replay loop, and animation pose hooks.
 */
public interface GolemUseItemImpl extends TransientStateContainer.View {

    String KEY_USE_TICK = "golem_use_tick";
    String KEY_WAS_USING = "golem_was_using";

    default int getUsingHandFlag() {
        return asGolem().entityData().get(AbstractGolemEntity.DATA_USING_HAND);
    }

    default void setUsingHandFlag(int flag) {
        asGolem().entityData().set(AbstractGolemEntity.DATA_USING_HAND, flag);
    }

    /**
     * Keeps the synced using-hand flag (0 = none, 1 = main hand, 2 = off hand)
     * in line with the golem's actual item usage.
     */
    default void syncUsingHand() {
        AbstractGolemEntity<?, ?> golem = asGolem();
        // Mapping: not using gives 0, off hand gives 2, and any other used hand gives 1.
        int flag = golem.isUsingItem() ? (golem.getUsedItemHand() == InteractionHand.OFF_HAND ? 2 : 1) : 0;
        // The flag is compared first, so the synced entry is written only when its value changes.
        if (getUsingHandFlag() != flag) {
            setUsingHandFlag(flag);
        }
    }

    default int getClientUseTick() {
        Integer value = getTransientState(KEY_USE_TICK);
        return value == null ? 0 : value;
    }

    default void setClientUseTick(int value) {
        setTransientState(KEY_USE_TICK, value);
    }

    default boolean getClientWasUsing() {
        Boolean value = getTransientState(KEY_WAS_USING);
        return value != null && value;
    }

    default void setClientWasUsing(boolean value) {
        // False is stored as an absent key, so the map only ever holds true entries. The getter
        // reads a missing key as false.
        setTransientState(KEY_WAS_USING, value ? Boolean.TRUE : null);
    }

    /**
     * Replays the use-item tick and inventory tick on the client, releasing the item
     * when usage stops. This drives animations such as bow draw and shield block.
     */
    default void tickClientUseItem() {
        AbstractGolemEntity<?, ?> golem = asGolem();
        boolean using = golem.isUsingItem();
        ItemStack item = golem.getUseItem();
        if (using && !item.isEmpty()) {
            // A use that starts after a tick without one restarts the counter at 0.
            if (!getClientWasUsing()) setClientUseTick(0);
            int tick = getClientUseTick();
            setClientUseTick(tick + 1);
            // The remaining-ticks argument uses the count from before the increment. With a
            // duration of 72000 it receives 72000, then 71999, and so on.
            item.getItem().onUseTick(golem.level(), golem, item,
                    item.getItem().getUseDuration(item, golem) - tick);
            if (!item.is(MGTagGen.SKIP_INVENTORY_TICK))
                item.getItem().inventoryTick(item, golem.level(), golem, 0, true);
        } else if (getClientWasUsing()) {
            // Release fires only on the using-to-not-using transition. It uses the current stack
            // in the last used hand and passes 0 remaining ticks.
            ItemStack last = golem.getItemInHand(golem.getUsedItemHand());
            if (!last.isEmpty()) last.getItem().releaseUsing(last, golem.level(), golem, 0);
        }
        // This is recorded after both branches so the next call can detect when use starts or
        // stops.
        setClientWasUsing(using);
        for (GolemUseItemHook.Handler handler : GolemUseItemHook.HANDLERS) {
            handler.onItemUsePoseTick(golem);
        }
    }
}
