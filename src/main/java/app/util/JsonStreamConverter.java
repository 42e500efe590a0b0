package app.util;

import android.content.Context;
import android.provider.Settings;

import java.io.ByteArrayInputStream;

import app.equalizer.aq2;
import app.equalizer.br;
import app.equalizer.cp0;
import app.equalizer.eg;
import app.equalizer.ey;
import app.equalizer.gy;
import app.equalizer.h70;
import app.equalizer.hn0;
import app.equalizer.i70;
import app.equalizer.pq2;
import app.equalizer.px1;
import app.equalizer.r0_2;
import app.equalizer.sq2;
import app.equalizer.vl1;

import org.json.JSONObject;

import r2.w0_2;

public class JsonStreamConverter implements r0_2, eg, aq2, ey, cp0 {
    public void setDebugEnabled(boolean enabled) {

    }
    public void setLoggingEnabled(boolean enabled) {

    }
    /**
     * Runs only when flag br.a is on and the developer-options global setting is nonzero; a
     * settings read failure counts as off.
     */
    public static void updateDebugLogging(Context context) {
        int loggable = 0;
        Object obj = h70.b;
        if ((Boolean) br.a.e()) {
            try {
                if (Settings.Global.getInt(context.getContentResolver(), "development_settings_enabled", 0) != 0) {
                    loggable = 1;
                }
            } catch (Exception e) {
                i70.h("Fail to determine debug setting.", e);
            }
        }
        if (loggable == 0) {
            return;
        }
        // h70.c is read under its lock, and the update task is scheduled only when it is still
        // false.
        synchronized (h70.b) {
            loggable = h70.c ? 1 : 0;
        }
        if (loggable == 0) {
            px1 updateTask = new w0_2(context).b();
            i70.f("Updating ad debug logging enablement.");
            d0.b_2.c(updateTask, "AdDebugLogUpdater.updateEnablement");
        }
    }

    @Override // o3.r0_2
    public Object a(JSONObject jSONObject) {
        // Serializes the object as its JSON text bytes in charset gy.a.
        return new ByteArrayInputStream(jSONObject.toString().getBytes(gy.a));
    }

    public static final vl1 INITIAL_VALUE=new vl1(0);
    public static final JsonStreamConverter JSON_REQUEST_CONVERTER=new JsonStreamConverter();
    public static final JsonStreamConverter JSON_RESPONSE_CONVERTER=new JsonStreamConverter();
    public static final JsonStreamConverter JSON_ERROR_CONVERTER=new JsonStreamConverter();
    /**
     * These extractor-output callbacks throw UnsupportedOperationException on every call.
     */
    @Override // o3.aq2
    public sq2 p(int id, int type) {
        throw new UnsupportedOperationException();
    }

    @Override // o3.aq2
    public void f(pq2 seekMap) {
        throw new UnsupportedOperationException();
    }

    @Override // o3.aq2
    public void y() {
        throw new UnsupportedOperationException();
    }

    @Override // o3.eg
    public void d(Object obj) {
        ((hn0) obj).n();
    }
}
