package app.listeners;

import o0.a_2;

/**
 * Listeners receive Integer values; add and remove should be paired.
 */
public interface IntListenerRegistry {
    void addIntListener(a_2<Integer> listener);

    void removeIntListener(a_2<Integer> listener);
}
