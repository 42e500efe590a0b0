/*
 * Holds one target object and a type tag, and implements eight callback interfaces whose methods
 * each cast the target to the type they need. The preset methods treat the target as an
 * MbcPresetStore and hold both its monitor and its lock while they copy nine compressor fields per
 * band, for eight bands, between the shared customPresets list and the default or user preset
 * lists. savePreset also writes the chosen user preset as Gson JSON into private
 * SharedPreferences. Other methods pass the target on as a File, string, database handler or
 * listener argument. The byte-array method reads many int fields of a q9 object, combines them
 * with bitwise operations and writes many of them back, so each call starts from the state the
 * previous call left.
 */
package app.equalizer;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;

import equalizer.settings.BandLevel;
import equalizer.settings.MbcPresetStore;

import java.io.File;
import java.util.List;

/**
 * Which methods can be called safely depends on what the constructor stored in target: each method
 * casts target to its own expected type, and a mismatched cast throws ClassCastException. Only d
 * checks the type tag first.
 */
public final class EqualizerPresets implements d7, j9, cp0, im, yl1, vw1, fi1, eq0 {
    // Selects which callback behaviour this instance carries.
    public final int type;
    /**
     * Public and non-final, so it can be swapped after construction; the methods read it on every
     * call and do not cache it.
     */
    public Object target;

    /**
     * Tag 1 pairs with a q9 target, which is what the byte-array method a casts target to.
     */
    public EqualizerPresets(q9 q) {
        this.type = 1;
        this.target = q;
    }

    /**
     * Tag 0 pairs with the File that zza_2 returns.
     */
    public EqualizerPresets(File file) {
        this.type = 0;
        this.target = file;
    }

    /**
     * The caller picks the tag freely; d acts only on tags 2 and 6 and ignores every other value.
     */
    public EqualizerPresets(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    /**
     * Tag 9 stores an hg2 source; no method in this class branches on tag 9.
     */
    public EqualizerPresets(hg2 source) {
        this.type = 9;
        this.target = source;
    }

    /**
     * The index spans one combined range: 0 to defaultGroupCount-1 selects a default preset,
     * defaultGroupCount is the live custom slot (getBands returns customPresets for it), and
     * higher values below presetCount select user presets. For example, with defaultGroupCount 5,
     * preset 3 copies defaults[3], preset 5 changes nothing, and preset 7 copies
     * userPresetLists[1]. A negative preset passes the first test and then throws in defaults.get.
     */
    public final void applyPreset(int preset) {
        MbcPresetStore store = (MbcPresetStore) this.target;
        // Every store method here takes the store monitor first and store.lock second. Keeping
        // that one order prevents two of these methods from deadlocking against each other.
        synchronized (store) {
            synchronized (store.lock) {
                int groupCount = store.defaultGroupCount();
                int band = 0;
                if (preset < groupCount) {
                    // The band count is fixed at eight, so any preset list or customPresets list
                    // with fewer than eight entries throws IndexOutOfBoundsException partway
                    // through, after the earlier bands have already been overwritten.
                    for (; band < 8; band++) {
                        List<BandLevel> current = MbcPresetStore.customPresets;
                        List<List<BandLevel>> defaults = MbcPresetStore.defaultPresetLists;
                        // Each field is assigned separately instead of replacing the list element,
                        // so the BandLevel objects in customPresets stay separate from those in
                        // the preset lists. Later setter calls therefore edit only the live
                        // settings, not the preset that was applied.
                        current.get(band).attack = defaults.get(preset).get(band).attack;
                        current.get(band).release = defaults.get(preset).get(band).release;
                        current.get(band).ratio = defaults.get(preset).get(band).ratio;
                        current.get(band).threshold = defaults.get(preset).get(band).threshold;
                        current.get(band).kneeWidth = defaults.get(preset).get(band).kneeWidth;
                        current.get(band).noiseGateThreshold = defaults.get(preset).get(band).noiseGateThreshold;
                        current.get(band).expanderRatio = defaults.get(preset).get(band).expanderRatio;
                        current.get(band).preGain = defaults.get(preset).get(band).preGain;
                        current.get(band).postGain = defaults.get(preset).get(band).postGain;
                    }
                } else if (preset != store.defaultGroupCount() && preset < store.presetCount()) {
                    // Index into the user presets, past the defaults and the current slot.
                    int userIndex = preset - (store.defaultGroupCount() + 1);
                    // The skipped slot is the live custom slot at index defaultGroupCount. For
                    // example, with defaultGroupCount 5, preset 6 gives userIndex 6 - 6 = 0.
                    for (; band < 8; band++) {
                        List<BandLevel> current = MbcPresetStore.customPresets;
                        List<List<BandLevel>> userPresets = MbcPresetStore.userPresetLists;
                        current.get(band).attack = userPresets.get(userIndex).get(band).attack;
                        current.get(band).release = userPresets.get(userIndex).get(band).release;
                        current.get(band).ratio = userPresets.get(userIndex).get(band).ratio;
                        current.get(band).threshold = userPresets.get(userIndex).get(band).threshold;
                        current.get(band).kneeWidth = userPresets.get(userIndex).get(band).kneeWidth;
                        current.get(band).noiseGateThreshold = userPresets.get(userIndex).get(band).noiseGateThreshold;
                        current.get(band).expanderRatio = userPresets.get(userIndex).get(band).expanderRatio;
                        current.get(band).preGain = userPresets.get(userIndex).get(band).preGain;
                        current.get(band).postGain = userPresets.get(userIndex).get(band).postGain;
                    }
                }
            }
        }
    }

    /**
     * Hands the SQLiteDatabase argument and the target, cast to l70, to m41.e, and always returns
     * null.
     */
    @Override
    public final Object d_4(Object obj) {
        m41.e((SQLiteDatabase) obj, (l70) this.target);
        return null;
    }

    /**
     * Unlike applyPreset, preset here is a direct 0-based index into userPresetLists, not the
     * combined index. For example, user preset 1 is combined index defaultGroupCount + 2 in
     * applyPreset but plain 1 here. Out-of-range values, including negatives, do nothing at all.
     * The context is used only to open the preferences file.
     */
    public final void savePreset(Context context, int preset) {
        MbcPresetStore store = (MbcPresetStore) this.target;
        synchronized (store) {
            synchronized (store.lock) {
                // This check covers userPresetLists only; presetKeys[preset] is indexed later
                // without a check, so presetKeys needs an entry for every valid user index.
                if (preset >= 0 && preset < MbcPresetStore.userPresetLists.size()) {
                    // The copy runs in the opposite direction from applyPreset: the live custom
                    // settings go into the stored user preset, field by field.
                    for (int i = 0; i < 8; i++) {
                        List<List<BandLevel>> userPresets = MbcPresetStore.userPresetLists;
                        List<BandLevel> current = MbcPresetStore.customPresets;
                        userPresets.get(preset).get(i).attack = current.get(i).attack;
                        userPresets.get(preset).get(i).release = current.get(i).release;
                        userPresets.get(preset).get(i).ratio = current.get(i).ratio;
                        userPresets.get(preset).get(i).threshold = current.get(i).threshold;
                        userPresets.get(preset).get(i).kneeWidth = current.get(i).kneeWidth;
                        userPresets.get(preset).get(i).noiseGateThreshold = current.get(i).noiseGateThreshold;
                        userPresets.get(preset).get(i).expanderRatio = current.get(i).expanderRatio;
                        userPresets.get(preset).get(i).preGain = current.get(i).preGain;
                        userPresets.get(preset).get(i).postGain = current.get(i).postGain;
                    }
                    // The preferences file name is shared with any other code that reads these MBC
                    // settings, so renaming it orphans existing saved presets.
                    SharedPreferences.Editor edit = context.getSharedPreferences("pref_dp8_mbc_setting", Context.MODE_PRIVATE).edit();
                    // Only the one saved preset is serialized, as a JSON array of its band
                    // objects, and it is stored under that preset's own key; other user presets in
                    // the file stay untouched.
                    String json = new com.google.gson.Gson().toJson(MbcPresetStore.userPresetLists.get(preset));
                    edit.putString(MbcPresetStore.presetKeys[preset], json);
                    // commit writes synchronously, so the disk write happens while both store
                    // locks are still held.
                    edit.commit();
                }
            }
        }
    }

    /**
     * Changes only the in-memory live settings; nothing is persisted until savePreset copies them
     * into a user slot. The context is not used. band is not range-checked, so a value outside the
     * list's range fails in List.get.
     */
    public final void setAttack(Context context, int band, float value) {
        MbcPresetStore store = (MbcPresetStore) this.target;
        synchronized (store) {
            synchronized (store.lock) {
                MbcPresetStore.customPresets.get(band).attack = value;
            }
        }
    }

    /**
     * Same pattern as setAttack: edits only the release field of the live band, under both locks.
     */
    public final void setRelease(Context context, int band, float value) {
        MbcPresetStore store = (MbcPresetStore) this.target;
        synchronized (store) {
            synchronized (store.lock) {
                MbcPresetStore.customPresets.get(band).release = value;
            }
        }
    }

    /**
     * Writes the ratio field of the live band only; the preset lists keep their values until
     * applyPreset or savePreset copies between them.
     */
    public final void setRatio(Context context, int band, float value) {
        MbcPresetStore store = (MbcPresetStore) this.target;
        synchronized (store) {
            synchronized (store.lock) {
                MbcPresetStore.customPresets.get(band).ratio = value;
            }
        }
    }

    /**
     * Writes the live band's threshold under the same two locks, in the same order as the other
     * store methods.
     */
    public final void setThreshold(Context context, int band, float value) {
        MbcPresetStore store = (MbcPresetStore) this.target;
        synchronized (store) {
            synchronized (store.lock) {
                MbcPresetStore.customPresets.get(band).threshold = value;
            }
        }
    }

    /**
     * Writes the live band's kneeWidth; like the other setters, it persists nothing by itself.
     */
    public final void setKneeWidth(Context context, int band, float value) {
        MbcPresetStore store = (MbcPresetStore) this.target;
        synchronized (store) {
            synchronized (store.lock) {
                MbcPresetStore.customPresets.get(band).kneeWidth = value;
            }
        }
    }

    /**
     * Writes `postGain`, the same field `applyPreset` and `savePreset` copy last.
     */
    public final void setPostGain(Context context, int band, float value) {
        // Same locking and band-indexing rules as the other setters.
        MbcPresetStore store = (MbcPresetStore) this.target;
        synchronized (store) {
            synchronized (store.lock) {
                MbcPresetStore.customPresets.get(band).postGain = value;
            }
        }
    }

    /**
     * Meant for instances built with the File constructor (tag 0); any other target type throws
     * ClassCastException here.
     */
    @Override
    public final File zza_2() {
        return (File) this.target;
    }

    /**
     * The switch makes one class serve several listener roles. Tag 2 passes the ck1 target to
     * ho0.R, tag 6 passes the v3_2 target to r1_2.I0, and every other tag, including 0, 1 and 9,
     * returns without touching obj.
     */
    @Override
    public final void d(Object obj) {
        switch (this.type) {
            case 2:
                ((ho0) obj).R((ck1) this.target);
                return;
            case 6:
                ((p2.r1_2) obj).I0((p2.v3_2) this.target);
                return;
            default:
                return;
        }
    }

    /**
     * The target is a string here. If the builder's k flag is set, l() runs first and the flag is
     * cleared, so l() runs once before the write, and later calls on that builder skip it until
     * the flag is set again.
     */
    @Override
    public final void u(pn builder) {
        String str = (String) this.target;
        if (builder.k) {
            builder.l();
            builder.k = false;
        }
        qn.A((qn) builder.j, str);
    }

    /**
     * Returns the store's own list object, not a copy, so a caller that edits the returned bands
     * changes the store after both locks have been released. It uses the same combined index as
     * applyPreset, returns null when preset is at or above presetCount, and throws for a negative
     * preset.
     */
    public final List getBands(int preset) {
        MbcPresetStore store = (MbcPresetStore) this.target;
        List bands;
        synchronized (store) {
            synchronized (store.lock) {
                bands = null;
                if (preset < store.defaultGroupCount()) {
                    bands = MbcPresetStore.defaultPresetLists.get(preset);
                } else if (preset == store.defaultGroupCount()) {
                    bands = MbcPresetStore.customPresets;
                } else if (preset < store.presetCount()) {
                    bands = MbcPresetStore.userPresetLists.get(preset - (store.defaultGroupCount() + 1));
                }
            }
        }
        return bands;
    }

    /**
     * Ignores the target and the type tag; the result comes entirely from n3.b_2.s(null).
     */
    @Override
    public final px1 zza() {
        return n3.b_2.s(null);
    }

    // Advances the mixing state held in the target; the byte arrays are not read.
    @Override
    public final void a(byte[] input, byte[] output) {
        // Most fields read here are also reassigned later in the same call, and each is read into
        // a local before it is overwritten. Moving a read below the matching write changes the
        // result. For example, X is read into t38 here and replaced with t40 further down.
        q9 state = (q9) this.target;
        int t0 = state.R0;
        int t1 = state.N0;
        int r1 = state.r1;
        // t2 comes from eight fields (R0, N0, r1, C, o0, t1, v2, U) and feeds almost every later
        // value, so a change to any of those fields changes the whole result.
        int t2 = ~((t0 ^ t1) & ~r1 ^ state.C ^ state.o0) & state.t1 ^ state.v2 ^ state.U;
        int t21 = state.i2;
        int t3 = ~t21;
        int t4 = t2 & t3;
        int t5 = state.M;
        int t6 = ~t2;
        int t7 = t5 & t6;
        int t8 = t2 & t21;
        // ~t8 & t21 reduces to t21 & ~t2. For example, t2 = 0b1100 and t21 = 0b1010 give t8 =
        // 0b1000 and t9 = 0b0010.
        int t9 = ~t8 & t21;
        int t10 = state.B1 ^ t8;
        int t11 = t5 & t2 ^ t8;
        int y0 = state.y0;
        int t12 = state.r2 ^ t8;
        int t13 = t11 | y0;
        int g0 = state.g0;
        int t14 = y0 & t11;
        int t15 = state.E;
        int t16 = ~t15;
        int t17 = t2 | t21;
        int t18 = t5 & t17;
        int t19 = t9 ^ t18;
        int p1 = state.p1;
        // t3 & (t2 | t21) reduces to t2 & ~t21; with the values above, t17 = 0b1110 and t20 =
        // 0b0100.
        int t20 = t3 & t17;
        int t22 = ~y0;
        int t23 = t6 & t21;
        int t24 = (t19 ^ (~t17 & t5 ^ t21) & y0) & t16;
        int t25 = state.g ^ t23;
        int t26 = t25 & t22;
        int t27 = t15 | t2 ^ t26;
        int t28 = t20 ^ t5 & t23;
        int t29 = p1 ^ (y0 | t19) ^ (t15 | t7 ^ t26);
        int t30 = t2 ^ t21;
        int t31 = t30 ^ t5 & t4 ^ (t2 ^ t5 & t8 | y0) ^ (t12 ^ (g0 ^ t2) & y0) & t16;
        int t32 = ~t30 & t5;
        int c0 = state.c0;
        int t33 = ~(t10 ^ y0 & t12 ^ (t25 ^ y0 & (t4 ^ t32)) & t16) & c0;
        int t34 = t30 & t5;
        int t35 = (t10 ^ (t12 | y0) ^ t16 & ((t4 ^ t34) & t22 ^ t8)) & c0
                ^ (t9 ^ t32 ^ (y0 | t20 ^ t18) ^ (t28 ^ (~t20 & t5 ^ t4) & t22 | t15)) ^ state.z1;
        int t36 = state.N1;
        int a0 = state.a0;
        int w1 = state.w1;
        int t37 = state.M0;
        int t38 = state.X;
        int t39 = state.i;
        int f2 = state.f2;
        // t40 depends on t35, which in turn used the old z1 and c0, so it has to be computed after
        // t35 and before X is written.
        int t40 = t5 ^ ((state.i0 | t35) ^ w1 ^ (t39 ^ t38 & t35) & f2);
        // The first write-back. The old X was already used through t38 in the line above, and the
        // new value is used as t40 for the rest of the call.
        state.X = t40;
        int m0 = state.m0;
        int t41 = t40 & m0;
        int t42 = ~t41;
        int t43 = m0 & t42;
        int t44 = ~m0;
        int t45 = t40 & t44;
        int o = state.o;
        int t46 = o & t40;
        int t47 = t40 ^ m0;
        int t48 = m0 | t40;
        int t49 = ~t40;
        int t50 = m0 & t49;
        int y1 = state.y1;
        int t51 = t36 & t35 ^ a0 ^ ~(state.d ^ ~y1 & t35) & f2 ^ state.y;
        int t52 = state.I0;
        int t53 = t51 | t52;
        int t54 = state.S;
        int t55 = ~t54;
        int t56 = (t52 ^ t53) & t55;
        int t57 = ~t51;
        // N1 is replaced with the complement of t51, which itself was built from the old N1 held
        // in t36.
        state.N1 = t57;
        int t58 = t54 | t52 & t57;
        int t59 = t52 ^ t51;
        int t60 = t59 & t54;
        int t61 = state.U1;
        int m2 = state.m2;
        // t62 mixes in the old P0, so P0 keeps running feedback from call to call instead of being
        // recomputed from scratch.
        int t62 = ~state.n0 & t35 ^ state.r ^ ~(m2 ^ t61 & t35) & f2 ^ state.P0;
        state.P0 = t62;
        int s1 = state.s1;
        int t63 = ~s1;
        // The chained assignment gives n0 and U1 the same value. Both old values were already
        // used, through t61 and directly in t62.
        state.n0 = state.U1 = t62 & t63;
        int t64 = t37 ^ w1 & t35 ^ ~(state.Q1 & t35 ^ state.j2) & f2 ^ state.Q;
        int u1 = state.u1;
        int t65 = ~t64;
        int t66 = u1 & t65;
        state.a0 = t65;
        int t67 = t33 ^ (t28 ^ (t32 ^ t21 | y0) ^ t24) ^ r1;
        int t68 = state.B2;
        int t69 = ~t67;
        int t70 = state.x2 ^ t68 & t69;
        int t71 = state.K0;
        int v1 = state.v1;
        int t72 = state.T0;
        int a = state.a;
        int t73 = state.F0;
        int t74 = state.S0;
        int t75 = ~(v1 ^ (t67 | t71)) & t72 ^ a | t73;
        int t76 = state.I1;
        int t77 = state.M1;
        int h2 = state.h2;
        int t78 = state.O0;
        int y2 = state.y2;
        int t79 = state.W;
        // t80 xors in the old C1, and the result replaces C1 on the next line, again as feedback.
        int t80 = (h2 ^ t71 & t69 ^ (state.R ^ (t67 | t79)) & t72 | t73) ^ (~((t78 | t67) ^ y2) & t72 ^ (~t77 & t67 ^ h2))
                ^ state.C1;
        state.C1 = t80;
        int t81 = t80 & t49;
        int t82 = t40 ^ t81;
        int t83 = t80 & t41;
        int t84 = t47 ^ t83;
        int t85 = t80 & t42;
        int t86 = t84 ^ t46;
        int t87 = o & (t50 ^ t81) ^ t82;
        int t88 = ~o;
        // These chained assignments store a value in a field and also keep it in a local, because
        // the same value is used again below as t89, t90 and so on.
        int t89 = state.M1 = t84 ^ t85 & t88;
        int t90 = state.R = t82 ^ (o | t85);
        int t91 = ~t48 & t80;
        int t92 = state.O0 = t48 ^ t91 | o;
        int t93 = t80 & t44;
        int t94 = t45 ^ t48 & t80;
        int t95 = t50 ^ t85;
        int t96 = m0 ^ t93 ^ t93 & t88;
        int t97 = t80 & t45;
        int t98 = state.B1 = t47 ^ t80 & t40 ^ (t45 ^ t80 & m0) & t88;
        int t99 = state.y2 = t40 ^ t80 ^ o;
        int t100 = state.w1 = ~(t43 ^ t80) & o ^ t83;
        int t101 = state.p1 = m0 ^ t80 & t50 ^ (t91 | o);
        int t102 = state.i0 = o & (m0 ^ t83) ^ t83;
        int t103 = ~(t76 ^ t74 & t69) & t72 ^ (t71 ^ t67);
        int z2 = state.z2;
        int t104 = ~t73;
        int t105 = (state.s ^ (t67 | z2) ^ state.L1) & t104;
        int t106 = state.A2;
        int t107 = state.C2;
        int t108 = t107 ^ t106 & t69 ^ t21;
        // K0 was read into t71 earlier; it now becomes the complement of t108, and t109 holds that
        // complement for later mixing.
        int t109 = state.K0 = ~t108;
        int t110 = state.J0;
        int f0 = state.f0;
        int t111 = f0 ^ t110 & t67 ^ state.I;
        state.I = t111;
        int t112 = ~u1;
        int t113 = t111 & t112;
        int t114 = ~t111;
        int t115 = u1 & t114;
        int t116 = t111 & u1;
        int t117 = ~t116;
        int t118 = state.j2 = u1 & t117;
        int t119 = t111 ^ u1;
        int t120 = t119 & t64;
        state.m2 = t114;
        int t121 = t111 | u1;
        int t122 = t121 & t112;
        int b2 = state.b2;
        int k1 = state.k1;
        int t123 = ~t106 & t67 ^ t107 ^ state.e1;
        state.e1 = t123;
        // A2 was read as t106 just above, before this write. Swapping the two lines would feed the
        // new value back into t108 and t123.
        state.A2 = t123 & s1;
        int t124 = ~t62 & t123;
        int k2 = state.k2;
        int g2 = state.g2;
        // u is both an input and the target, so its new value is the old u xored with the other
        // terms.
        int t125 = state.u = t105 ^ ((k2 | t67) ^ g2 ^ state.O1) ^ state.u;
        int t126 = (t70 ^ ~(state.t & t67 ^ z2) & t72) & t104 ^ t103 ^ state.F1;
        state.F1 = t126;
        int t127 = t126 & t51;
        int t128 = (k1 ^ (t67 | b2)) & t72 ^ (t69 & g2 ^ state.s0) ^ t75 ^ t2;
        // s0 was read inside t128, so it is replaced only after t128 exists. It then holds ~t128,
        // which t129 also keeps.
        int t129 = state.s0 = ~t128;
        int t130 = f0 ^ (t67 | t110) ^ state.T1;
        int t131 = state.J0 = ~t130;
        int t132 = t8 ^ t7;
        int t133 = state.j ^ (t31 ^ c0 & ~(t132 ^ t14 ^ (t15 | t132 ^ y0 & (t23 ^ t34))));
        int t134 = state.L0;
        int t135 = t128 & t54;
        int t136 = t133 | t134;
        int t137 = t128 | t54;
        int l1 = state.l1;
        int t138 = state.i1;
        int t139 = t136 & t138;
        int t140 = t133 ^ (l1 | t136) ^ ~t136 & t138;
        int t141 = ~t133 & t134;
        int t142 = ~t141 & t134;
        int t143 = state.D1;
        int t144 = ~t138;
        int c2 = state.c2;
        int t145 = (t143 ^ t141) & t144 ^ c2;
        int t146 = ~t134 & t133;
        int t147 = state.o1 ^ t141 ^ ~t146 & t138 ^ state.J;
        int t148 = state.X1;
        int t149 = state.E1;
        int t150 = t134 | t146;
        int t151 = t133 ^ t134;
        int t152 = ~l1;
        int l0 = state.l0;
        int t153 = t151 ^ state.f1;
        int t154 = t144 & t153 ^ t153;
        int t155 = t153 & t138;
        int t156 = ~t153 & t138 ^ t141;
        int t157 = ~((l1 | t151) ^ t146) & t138;
        int t158 = t151 ^ l1 ^ t139 ^ ~(~(t148 ^ t146) & t138 ^ t142) & t149;
        int t159 = (~(c2 ^ (t151 ^ t151 & t152) & t138) & t149 ^ t140 | l0) ^ t158 ^ state.A;
        // A accumulates in the same way as u and P0: the new value is the old A xored with the
        // terms computed from t133 onward.
        state.A = t159;
        int t160 = t159 & t121;
        int t161 = t122 ^ t159 & t113;
        int t162 = ~t159 & t126;
        int t163 = t159 ^ t126;
        int t164 = t159 & u1;
        int t165 = t111 ^ t164;
        int t166 = t159 & t114;
        int t167 = (t119 ^ t159 & t111) & t64;
        int t168 = (t113 ^ t166) & t65;
        int t169 = (t115 ^ ~t122 & t159) & t65;
        int t170 = t121 ^ t159 & t117;
        int t171 = t164 ^ t165 & t65;
        int t172 = ~t118 & t159;
        int t173 = t119 ^ t172;
        int t174 = t64 | u1 ^ t166;
        int t175 = t159 & t126;
        int t176 = ~t175 & t126;
        int b1 = state.b1;
        int t177 = b1 & t175;
        int t178 = t159 | t126;
        int t179 = ~t126;
        int t180 = t178 & t179;
        int t181 = t179 & t159;
        state.J1 = t181;
        int t182 = b1 & t181;
        int t183 = t121 ^ t172;
        // Each state field written from here on is assigned at most once below, so later reads in
        // this call use the locals rather than the fields.
        int t184 = state.a = t183 ^ (t64 | t159 & t115);
        int t185 = t183 ^ (t64 | t173);
        int t186 = (t64 | ~t121 & t159 ^ t121) ^ t160;
        int t187 = state.u0 = t173 ^ (t64 | t172);
        int t188 = t172 ^ t174;
        int t189 = ~t119 & t159;
        int t190 = t170 ^ t189 & t65;
        int t191 = t189 ^ t120;
        int t192 = state.H = t165 ^ (u1 ^ t159 & t112) & t65;
        int t193 = t119 ^ t166;
        int t194 = t193 ^ t174;
        int t195 = state.Q = t161 ^ t193 & t65;
        int t196 = state.v2 = t169 ^ t193;
        int t197 = state.Q1 = t116 ^ t160 ^ t66;
        int t198 = t133 & t152;
        int t199 = state.K;
        int t200 = (t156 ^ ~(t151 ^ t198 ^ t157) & t149) & l0 ^ t158 ^ t15;
        state.E = t200;
        // g0 was copied into a local near the top; that local is still used by the earlier t31
        // term, while the field now gets t54 ^ t200.
        int t201 = state.g0 = t54 ^ t200;
        int t202 = t54 & t200;
        int t203 = ~t200;
        int t204 = t54 & t203;
        state.f1 = t204;
        int t205 = (t200 | t204) & t129;
        int t206 = t200 & t55;
        int t207 = ~t206 & t200;
        int t208 = t207 & t129;
        int t209 = t128 | t207;
        int t210 = t54 | t200;
        state.h1 = t203;
        int t211 = t150 ^ (l1 | t133);
        int t212 = state.O ^ (t145 ^ t149 & (t198 ^ (t138 | t211)) ^ (t154 ^ t198 & t138 & t149 | l0));
        state.O = t212;
        int t213 = ~t212;
        // i now holds ~O. The old i was consumed through t39 when t40 was computed.
        state.i = t213;
        int t214 = t147 ^ ~l0 & (t211 ^ t155 ^ ((t133 & t134 ^ t199) & t138 ^ t211) & t149) ^ state.m;
        state.m = t214;
        int t215 = ~t214;
        int t216 = t125 & t215;
        state.J = t216 & t63;
        int t217 = t214 ^ t125;
        int t218 = ~t125 & t214;
        state.r0 = t218;
        // C was read near the top inside t2; this write only affects the next call.
        int t219 = state.C = t218 | t125;
        state.D1 = t215;
        int t220 = t29 ^ c0 & (t132 ^ t13 ^ t27) ^ state.j0;
        int t221 = state.W0;
        int t222 = ~t221 & t220;
        int t223 = t125 & t214;
        int t224 = state.G1;
        int t225 = state.Q0 = t224 ^ t222;
        int t226 = state.N;
        int t227 = ~t226 & t220;
        int b = state.b;
        int p = state.p;
        int t228 = ~p;
        int t229 = state.D0;
        int t230 = t229 ^ (b ^ t227) & t228;
        int t231 = state.F;
        int t232 = state.p2 & t220;
        int t233 = state.Z1;
        int t234 = t233 ^ t232 ^ state.j1;
        // state.N is still the old value here through t226, and it is replaced further down in the
        // assignment that computes t321.
        int t235 = ~t224 & t220;
        int t236 = b ^ t235;
        int x = state.x;
        int t237 = ((t227 ^ t226 | t231) ^ t232) & x;
        int t238 = state.E2;
        int t239 = state.q0 = (~t238 & t220 | p) ^ (t224 & t220 ^ t226);
        int t240 = t231 | t221 ^ t232;
        int t241 = t233 ^ t222;
        int t242 = state.V1;
        int t243 = state.A1 ^ ~t242 & t220 ^ state.d2;
        int t244 = t52 ^ t243 & t52 & t57;
        int t245 = state.g = t244 ^ t60;
        int t246 = ~t243;
        int t247 = ~t52 & t243;
        int t248 = state.y1 = t247 ^ t247 & t57 ^ t56;
        int t249 = t51 | t247;
        int t250 = t52 ^ t243 & t57;
        int t251 = t244 ^ (t54 | t250);
        int t252 = t52 ^ t250 & t55;
        int t253 = state.B0 = t250 ^ ((t243 | t52) ^ t51) & t54;
        state.c1 = t246;
        int t254 = t243 ^ t52;
        int t255 = t254 ^ t53;
        int t256 = t249 ^ (t54 | t255);
        int t257 = t51 | t254;
        int t258 = t54 | t243 ^ t257;
        int t259 = t52 ^ t257;
        int t260 = t52 ^ t258;
        int t261 = t259 ^ t259 & t55;
        int t262 = t249 ^ t52 ^ t258;
        int t263 = state.d = t254 ^ t51 ^ t58;
        int t264 = state.D2 = t243 ^ t254 & t57 ^ t255 & t55;
        int t265 = t59 ^ t254 & t54;
        int t266 = ~state.S1 & t220 ^ state.q2 ^ state.c;
        int t267 = t126 & t266;
        int t268 = t162 ^ (t266 | t180);
        int t269 = t266 & t57;
        int t270 = t269 ^ t126;
        int t271 = t52 ^ t246 & t52 & t57 ^ t243 & t55;
        int t272 = ~t266;
        int t273 = t178 & t272;
        int t274 = state.A1 = t181 ^ t273;
        int t275 = t266 | t176;
        int k = state.k;
        // a1 depends on k and b1, which are read from the state here and are not written in this
        // call, so they act only as inputs.
        int t276 = state.a1 = ~(t175 ^ t266 ^ t177) & k ^ (t163 ^ b1 & t266);
        int t277 = t266 | t178;
        int t278 = t178 ^ t277;
        state.S1 = t278;
        int t279 = t266 | t51;
        int t280 = state.m1 = t279 ^ (t269 ^ t126 & t269) & t130;
        int t281 = t126 & t279;
        int t282 = t130 | t279;
        int t283 = t162 & t272;
        int t284 = (t51 ^ t281 ^ (t130 | ~t279 & t126 ^ t279)) & t213;
        int t285 = t163 ^ t283;
        state.z = t285;
        state.d1 = t272;
        int t286 = t268 ^ (t176 ^ t277) & b1;
        int t287 = t279 & t57;
        int t288 = t178 ^ (t266 | t126);
        int t289 = t51 & t272;
        int t290 = t126 & t289;
        int t291 = t290 & t131;
        int t292 = t270 ^ (t130 | t289);
        int t293 = t266 ^ t51;
        int t294 = t51 ^ ~t293 & t126;
        int t295 = (t293 ^ t290 ^ t293 & t131) & t213;
        int t296 = t280 ^ (t212 | t294 ^ t289 & t130);
        int t297 = t163 & t272;
        state.f0 = t297;
        int t298 = state.z0 = t297 ^ b1 & t285;
        int t299 = t126 ^ t275;
        // Nested assignments set o0 and x0 first, then fold their combination into T as feedback.
        // o0 was an input to t2 at the top, so the new o0 affects the next call's first step.
        state.T = (state.x0 = ~(t181 & t272) & k ^ (state.o0 = t285 ^ (t299 | b1)) ^ (t111 | (t163 ^ t273) & b1 ^ t285 ^ ~t275 & k))
                ^ state.T;
        int t300 = t126 ^ t273;
        int t301 = state.o2 = ~t288 & b1 ^ t300;
        int t302 = ~b1;
        int t303 = t266 & t51;
        int t304 = t126 & t303;
        int t305 = t304 ^ (t212 | t127 ^ (t130 | t303));
        int t306 = ~t303;
        int t307 = t126 & t306;
        int t308 = state.t = t303 ^ t281 ^ (t266 ^ t307) & t131;
        int t309 = t293 ^ (t130 | t307) ^ (t212 | t304);
        int t310 = t292 ^ ((state.q1 = t51 ^ t307) ^ t291) & t213;
        int t311 = state.t2 = t303 ^ t267 ^ (t266 ^ t267) & t131;
        int t312 = t272 & t126 ^ t126;
        // y is written inside this expression; t226 still carries the old N, not the value
        // assigned later.
        state.R1 = (state.y = ~(t278 ^ t302 & t312) & k ^ t286) ^ (t111 | t288 ^ t300 & t302 ^ (t278 ^ t182) & k) ^ t226;
        // e0 becomes the complement of the old e0 xored with the new q2, so its bits flip from
        // call to call as well.
        state.e0 = ~((state.q2 = t276 ^ ((t274 ^ t312 & b1) & k ^ t301) & t114) ^ state.e0);
        int t313 = state.Y1 = t299 ^ ~t285 & b1 ^ ~((state.o1 = t159 ^ t283) ^ t182) & k;
        int t314 = t293 ^ t267;
        state.P1 = t314;
        int t315 = state.n2 = (state.x1 = t130 & ~(t287 ^ ~(t51 & t306) & t126) ^ t314) ^ t284;
        int t316 = (t314 ^ t282) & t213 ^ t311;
        int t317 = state.T1 = t308 ^ (t212 | t294 ^ t314 & t131);
        state.E1 = t313 ^ (t111 | t298 ^ k & (t297 ^ b1 & ~(t181 ^ t266))) ^ t149;
        int h = state.h;
        int t318 = t220 & ~h;
        int t319 = x & ~((state.c = t220 ^ t318 & t228) ^ t240);
        int t320 = (t226 ^ t220 & b) & p;
        // The nested assignment writes N while t321 is built. t321 and its complement t322 feed h,
        // L1, V and v below.
        int t321 = (state.N = t239 ^ (t231 | t225 ^ (p | t220 & ~t233 ^ h))) ^ x & ~(t236 ^ (t231 | t220 & ~t229 ^ h)) ^ state.Y;
        int t322 = state.D0 = ~t321;
        int t323 = state.U0 = (p | t318) ^ (state.Z1 = t233 ^ t220);
        int t324 = (state.g1 = t220 & ~state.g1 ^ state.A0) ^ state.w;
        state.w = t324;
        int t325 = state.F2 = t89 ^ ~t97 & t324;
        // W and M0 are set inside the expression, and d0 ends up as the complement of its old
        // value xored with the new M0.
        state.d0 = ~((state.M0 = (state.W = t100 ^ t324 & t87) ^ t200 & (t92 ^ ~t86 & t324)) ^ state.d0);
        int t326 = state.v1 = t101 ^ t324 & t95;
        state.D = (state.H0 = t325 ^ t200 & ~(t90 ^ t324 & t50)) ^ state.D;
        state.i1 = (state.w0 = (state.h2 = t99 ^ ~t96 & t324) ^ (t102 ^ ~t83 & t324) & t200) ^ t138;
        state.Z = ~((state.I1 = t200 & ~(t98 ^ t324 & t94) ^ t326) ^ state.Z);
        int t327 = (state.Y0 = t220 & state.Y0 ^ state.B) ^ state.e;
        state.e = t327;
        int t328 = state.a2 = t187 ^ ~t186 & t327;
        // h was read into a local at t318 above and is replaced here with the complement of that
        // old value xored with the new r.
        state.h = ~(h ^ (state.r = (state.O1 = t196 ^ ~t185 & t327) ^ (t195 ^ t327 & t191 | t321)));
        state.f2 = ~((state.L1 = t328 ^ (t118 ^ t327 & t190 | t321)) ^ f2);
        state.V = t322 & (t197 ^ ~t188 & t327) ^ (t184 ^ ~t168 & t327) ^ state.V;
        state.v = t192 ^ ~t167 & t327 ^ (t321 | t194 ^ t327 & t171) ^ state.v;
        int t329 = t221 ^ t222;
        int t330 = ~t231;
        // c0 was read into the local c0 near the top for t33 and t35, and only now takes its new
        // value t331.
        int t331 = t234 ^ (t320 ^ t329 | t231) ^ x & ~(t230 ^ (state.u2 ^ t329) & t330) ^ c0;
        state.c0 = t331;
        int t332 = t331 | t210;
        int t333 = t331 | t200;
        int t334 = state.M = t201 ^ t333 ^ t208;
        int t335 = ~t331;
        int t336 = t206 & t335;
        state.j1 = t336;
        int t337 = t108 | t336 ^ t205;
        int t338 = t331 | t206;
        int t339 = state.v0 = t200 ^ t338;
        int t340 = t54 ^ t332;
        state.s = t340;
        int t341 = state.k2 = t207 ^ t333;
        int t342 = state.S0 = t200 & t335 ^ (t128 | t206 ^ t336);
        int t343 = t204 & t335;
        int t344 = t204 ^ t343;
        state.W0 = t344;
        int t345 = t200 ^ t54 & t335;
        int t346 = state.Y = (state.b = t345 ^ (t128 | t201 ^ t332)) ^ (t108 | t202 & t335 & t129);
        int t347 = state.u2 = t336 ^ t128 & t345;
        int t348 = state.V0 = t206 ^ (t331 | t54) ^ (t128 | t340);
        state.b2 = ~((t347 ^ (t108 | t340 ^ t137)) & t49
                ^ (t201 & t335 ^ (t200 ^ t333) & t129 ^ (t108 | t340 ^ t338 & t129)) ^ t220);
        // S was read as t54 and used throughout. Its replacement, ~t331, reaches t2's inputs only
        // on the next call.
        state.S = t335;
        int t349 = t202 ^ t336;
        int t350 = state.X1 = ((t128 | t349) ^ t344) & t109 ^ t334;
        int t351 = state.k1 = (t128 | t344) ^ (t54 ^ t331) ^ (t349 & t129 ^ t341) & t109;
        int t352 = t201 ^ t343;
        state.z2 = t352;
        // j and r1 both feed t2 or t133 on the next call, which is how this call's output carries
        // into the next one.
        state.j = (state.g2 = (t40 | (t108 | t352 ^ t135) ^ t342) ^ t350) ^ t133;
        state.r1 = (state.r2 = t351 ^ ((state.x2 = t352 & t129 ^ t339) ^ t337) & t49) ^ t67;
        // z1 was an input to t35; it now gets the complement of the new t1 xored with t35.
        state.z1 = ~((state.t1 = (t40 | t348 ^ ((state.y0 = t204 ^ t338) ^ t209) & t109) ^ t346) ^ t35);
        int t353 = (state.n = (state.B2 = t323 ^ (p | t329) & t330) ^ t319) ^ state.G;
        state.G = t353;
        state.L = t317 ^ (t353 | t295) ^ state.L;
        state.L0 = (state.Z0 = t315 ^ (t316 | t353)) ^ t134;
        int t354 = t263 ^ ~t261 & t353;
        state.I0 = t354;
        // F0 was read as t73 and is now replaced with the complement of W1 xored with that old
        // value.
        state.F0 = ~((state.W1 = (t253 ^ t353 & t251) & t109 ^ t354) ^ t73);
        state.H1 = ~(t354 ^ t108 & ~(t245 ^ ~t262 & t353) ^ t231);
        state.P = (state.d2 = (state.h0 = t264 ^ t353 & t256) ^ (t108 | t353 & t271)) ^ state.P;
        int t355 = ~t353;
        state.p0 = (state.k0 = t310 ^ t296 & t355) ^ state.p0;
        state.G0 = t265 ^ t353 & ~t252 ^ (state.q = t248 ^ ~t260 & t353) & t109 ^ state.G0;
        state.X0 = ~(t309 ^ t305 & t355 ^ p);
        int t356 = t238 ^ t232;
        int t357 = (t235 ^ t356 & t228) & t330 ^ (t241 ^ (p | t356)) ^ t237 ^ state.K1;
        state.K1 = t357;
        int t358 = ~t357;
        int t359 = t62 & t357;
        state.F = t359;
        // p2 was read at t232 before this point; the new value depends on t80, t123, t359 and s1.
        state.p2 = t80 & ~(t123 & (t359 & t63));
        int t360 = s1 | t357;
        // p was read into t228 as ~p; the new p is built from s1, K1 and e1, and it affects the
        // next call only.
        state.p = t360 | t123;
        int t361 = t357 | t125;
        int t362 = t217 ^ t361;
        int t363 = (t125 ^ t223 & t358) & s1 ^ t362 ^ t327 & ~(t217 ^ (s1 | t125 ^ t214 & t358));
        state.j0 = t363;
        int t364 = t62 & t358;
        int t365 = t364 & t63;
        state.N0 = t359 ^ t365 ^ t123 & t358;
        state.t0 = t123 & t364;
        // C2 was read as t107, so this write likewise affects only the next call.
        state.C2 = (t80 & (t365 ^ t124) ^ ~t123 & t360) & t44;
        state.R0 = t364 ^ s1 ^ t123;
        int t366 = t357 | t217;
        int t367 = state.E2 = t125 ^ t366;
        state.C0 = t359 ^ t357 & t63;
        state.V1 = t327 & (t217 ^ s1 & ~(t125 ^ (t357 | t214))) ^ (state.K = (s1 | t216 & t358) ^ t367);
        int t368 = t214 ^ t366;
        int t369 = t125 ^ t219 & t358 ^ t362 & t63 ^ t327 & ((t216 ^ t361) & t63 ^ t368);
        // l is the last feedback accumulator, xoring the new i2 into its old value.
        state.l = (state.i2 = t369 & u1 ^ t363) ^ state.l;
        state.T0 = (u1 | t369) ^ t363 ^ t72;
        state.G1 = t327 & ~(t368 ^ s1 & ~(t218 ^ t125 & t358));
        state.c2 = t360;
        // U was among the first inputs to t2, so storing ~K1 here seeds the next call's starting
        // value.
        state.U = t358;
    }
}
