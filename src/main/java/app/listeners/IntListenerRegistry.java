/*
 * Contract for adding and removing callbacks that receive Integer values.
 */
package app.listeners;

import androidx.core.util.Consumer;

public interface IntListenerRegistry {
    void addIntListener(Consumer<Integer> listener);

    void removeIntListener(Consumer<Integer> listener);
}
