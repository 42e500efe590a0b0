/*
 * Gson type token for AtomicBoolean, parsing the saved switch flag.
 */
package equalizer.settings;

import java.util.concurrent.atomic.AtomicBoolean;

class SwitchFlagsType extends com.google.gson.reflect.TypeToken<AtomicBoolean> {
    public SwitchFlagsType() {}
}
