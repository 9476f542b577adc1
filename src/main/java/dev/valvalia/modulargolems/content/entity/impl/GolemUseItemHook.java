/*
 * Holds a global list of handlers that other code adds to, each passed a golem to pose while it
 * uses an item.
 */
package dev.valvalia.modulargolems.content.entity.impl;

import dev.valvalia.modulargolems.content.entity.common.AbstractGolemEntity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Pose hooks that other parts register to animate a golem while it uses an item.
 */
public class GolemUseItemHook {

    /**
     * CopyOnWriteArrayList lets handlers register while the list is being iterated; each iteration
     * sees the list as it was when it began.
     */
    public static final List<Handler> HANDLERS = new CopyOnWriteArrayList<>();

    public interface Handler {

        void onItemUsePoseTick(AbstractGolemEntity<?, ?> golem);
    }
}
