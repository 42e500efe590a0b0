package runtime;

import android.net.Uri;

import java.util.Arrays;
import java.util.Map;

import app.equalizer.Extractor;
import app.equalizer.ExtractorConfig;
import app.equalizer.ExtractorFactory;
import app.equalizer.ExtractorSource;
import app.equalizer.FactoryConfig;
import app.equalizer.FallbackExtractor;
import app.equalizer.PrimaryExtractor;

import text.Strings;

/**
 * Static null-check helpers. Its instances also serve as an extractor factory and source.
 */
public final class NullChecks implements ExtractorFactory, ExtractorSource {
    public static final NullChecks instance1 = new NullChecks();
    public static final NullChecks instance2 = new NullChecks();

    public static void checkNotNull(Object value) {
        if (value == null) {
            NullPointerException nullPointerException = new NullPointerException();
            // Frames from this class are removed, so the trace starts at the code that made the
            // check.
            sanitizeStackTrace(nullPointerException, NullChecks.class.getName());
            throw nullPointerException;
        }
    }

    public static void checkNotNullParameter(Object value, String message) {
        if (value == null) {
            // Message reads "<message> must not be null", for example "x must not be null".
            NullPointerException nullPointerException = new NullPointerException(Strings.concat(message, " must not be null"));
            sanitizeStackTrace(nullPointerException, NullChecks.class.getName());
            throw nullPointerException;
        }
    }

    public static void checkNotNullFromCaller(Object value, String message) {
        if (value == null) {
            NullPointerException nullPointerException = new NullPointerException(nullParamMessage(message));
            sanitizeStackTrace(nullPointerException, NullChecks.class.getName());
            throw nullPointerException;
        }
    }

    public static boolean areEqual(Object first, Object second) {
        // Two nulls count as equal. A null first argument never reaches equals.
        return first == null ? second == null : first.equals(second);
    }

    // Index 4 is the method whose parameter was null.
    public static String nullParamMessage(String message) {
        // The depth is fixed by the call chain. Calling this from anywhere but
        // checkNotNullFromCaller points index 4 at a different frame.
        StackTraceElement stackTraceElement = Thread.currentThread().getStackTrace()[4];
        return "Parameter specified as non-null is null: method " + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + ", parameter " + message;
    }

    // Drops every frame up to the last one of the given class.
    public static Throwable sanitizeStackTrace(Throwable throwable, String classNameToDrop) {
        StackTraceElement[] stackTrace = throwable.getStackTrace();
        int length = stackTrace.length;
        // -1 means no match, so the copy starts at 0 and keeps the whole trace. The loop keeps the
        // last match: matches at 0 and 1 in five frames keep frames 2 to 4.
        int i = -1;
        for (int i2 = 0; i2 < length; i2++) {
            if (classNameToDrop.equals(stackTrace[i2].getClassName())) {
                i = i2;
            }
        }
        throwable.setStackTrace((StackTraceElement[]) Arrays.copyOfRange(stackTrace, i + 1, length));
        return throwable;
    }

    public static String concat(String prefix, Object value) {
        return prefix + value;
    }

    @Override
    public Extractor[] createExtractors(Uri uri, Map map) {
        int flags = FactoryConfig.FLAGS;
        return createDefaultExtractors();
    }

    public Extractor[] createDefaultExtractors() {
        int flags = ExtractorConfig.FLAGS;
        // A new array each call, with the primary extractor before the fallback.
        return new Extractor[]{new PrimaryExtractor(), new FallbackExtractor()};
    }
}
