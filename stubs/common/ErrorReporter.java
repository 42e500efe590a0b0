package common;

import android.content.Context;
import android.util.Log;

/** Stand-in for the ads SDK's error reporter: it logs what the SDK would report. */
public class ErrorReporter {
    private static final ErrorReporter INSTANCE = new ErrorReporter();

    public static ErrorReporter getInstance(Context context) {
        return INSTANCE;
    }

    public void report(Throwable error, String tag) {
        Log.w(tag, error);
    }
}
