/*
 * Holds golem state kept only in memory: a nullable anger-target id, a set of string flags and a
 * map from string keys to objects. The View interface reaches this object through
 * asGolem().transientManager and gives golem code typed access to flags and state. Concurrent
 * collections let these be read and written from more than one thread.
 */
package dev.valvalia.modulargolems.content.entity.impl;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

/**
 * Transient golem-instance state: flags, state map, and a nullable anger-target
 * slot.
 */
public class TransientStateContainer {

    @Nullable
    public UUID persistentAngerTarget;
    public final Set<String> transientFlags = ConcurrentHashMap.newKeySet();
    public final ConcurrentHashMap<String, Object> transientState = new ConcurrentHashMap<>();

    public interface View extends GolemImplBase {

        default TransientStateContainer container() {
            return asGolem().transientManager;
        }

        default boolean isTransientFlag(String key) {
            return container().transientFlags.contains(key);
        }

        /**
         * Adding a flag that is already set, or removing one that is absent, leaves the set
         * unchanged.
         */
        default void setTransientFlag(String key, boolean on) {
            if (on) {
                container().transientFlags.add(key);
            } else {
                container().transientFlags.remove(key);
            }
        }

        /**
         * The cast is unchecked, so a wrong T fails with ClassCastException where the caller
         * assigns the result, not here; a missing key returns null.
         */
        default <T> T getTransientState(String key) {
            return (T) container().transientState.get(key);
        }

        /**
         * A null value removes the key, because ConcurrentHashMap does not accept null values.
         */
        default void setTransientState(String key, @Nullable Object value) {
            if (value == null) {
                container().transientState.remove(key);
            } else {
                container().transientState.put(key, value);
            }
        }
    }
}
