package app.listeners;

import android.content.res.Configuration;

import o0.a_2;

/**
 * Listeners receive Configuration updates; add and remove should be paired.
 */
public interface ConfigurationListenerRegistry {
    void addConfigurationListener(a_2<Configuration> listener);
    void removeConfigurationListener(a_2<Configuration> listener);
}
