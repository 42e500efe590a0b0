package app.equalizer;

import android.database.sqlite.SQLiteDatabase;

/**
 * Stand-in for a minified library type that app.equalizer.EqualizerPresets names: the database
 * helper its d_4 calls.
 */
public class m41 {
    public static void e(SQLiteDatabase db, l70 target) {
    }
}
