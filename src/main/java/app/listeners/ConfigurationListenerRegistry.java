/*
 * Contract for adding and removing callbacks that receive Configuration values.
 */
package app.listeners;

import android.content.res.Configuration;

import androidx.core.util.Consumer;

public interface ConfigurationListenerRegistry {
    void addConfigurationListener(Consumer<Configuration> listener);
    void removeConfigurationListener(Consumer<Configuration> listener);
}
