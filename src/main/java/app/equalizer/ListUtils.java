package app.equalizer;

import java.util.ArrayList;
import java.util.List;

public final class ListUtils {
    /**
     * Returns a new, empty, mutable ArrayList on each call.
     */
    public static <T> List<T> newList() {
        return new ArrayList<>();
    }
}
