/*
 * Keeps a system-wide equalizer and bass boost on the output mix in step with the saved
 * preferences. onCreate builds both effects, registers the update receiver and applies the
 * preferences once. Each later update broadcast re-runs the same apply method. onDestroy
 * unregisters the receiver before it releases the effects, so no broadcast reaches a released
 * effect. onBind returns null, so the service is started rather than bound.
 */
package jp.valraren.android.apli.sound.effect.hpapp;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.IBinder;

import jp.valraren.android.apli.sound.effect.hpapp.datastrage.PreferenceAccessor;

/**
 * Applies the preset saved in PreferenceAccessor's preferences to the output mix (session 0),
 * once on create and again on every ACTION_UPDATE_PREFERENCES broadcast.
 */
public class EffectService extends Service {

    /**
     * Ceiling for the bass boost strength: a stored value above it is cut to it, and a negative
     * one is raised to 0.
     */
    private static final int MAX_STRENGTH = 1000;

    private Equalizer mEqualizer;
    private BassBoost mBassBoost;

    private final BroadcastReceiver mUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            applyPreferences();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Priority 0 on audio session 0. Both effects exist before the receiver is registered, so
        // the first broadcast always finds them.
        mEqualizer = new Equalizer(0, 0);
        mBassBoost = new BassBoost(0, 0);
        registerReceiver(mUpdateReceiver, new IntentFilter(PreferenceAccessor.ACTION_UPDATE_PREFERENCES));
        applyPreferences();
    }

    @Override
    public void onDestroy() {
        // Unregistering comes first, so a late broadcast cannot run applyPreferences on effects
        // that are already released.
        unregisterReceiver(mUpdateReceiver);
        mEqualizer.release();
        mBassBoost.release();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each band's progress value plus the preamp, kept within 0..PROGRESS_MAX, maps linearly onto
     * the equalizer's band level range.
     */
    private void applyPreferences() {
        SharedPreferences preferences = PreferenceAccessor.getInstance(this).getPreference();
        // Despite the key's name, true switches the effects on (see setEnabled below). The default
        // false leaves both off until a preset is saved.
        boolean effectEnable = preferences.getBoolean(PreferenceAccessor.BYPASS_ENABLE, false);
        int preamp = preferences.getInt(PreferenceAccessor.PREAMP, 0);
        // Saved strings end with ';', such as "50;50;50;75;88;". split drops the trailing empty
        // entry, leaving five levels. An entry that is not a number makes parseInt throw.
        String[] bandLevels = preferences.getString(PreferenceAccessor.BAND_LEVELS,
                getString(R.string.bandlevel_default)).split(";");

        short[] range = mEqualizer.getBandLevelRange();
        // Bands beyond the stored list keep their current level, and stored entries beyond the
        // device's band count are ignored.
        int bands = Math.min(mEqualizer.getNumberOfBands(), bandLevels.length);
        for (short band = 0; band < bands; band++) {
            // Example: level 88 with preamp -25 gives 63. On a range of -1500..1500 with a
            // progress maximum of 100, that is -1500 + 3000 * 63 / 100 = 390. Multiplying before
            // dividing keeps the integer result exact to the unit.
            int progress = clamp(Integer.parseInt(bandLevels[band]) + preamp, PreferenceAccessor.PROGRESS_MAX);
            mEqualizer.setBandLevel(band,
                    (short) (range[0] + (range[1] - range[0]) * progress / PreferenceAccessor.PROGRESS_MAX));
        }
        // Example: a stored 1500 becomes 1000, and -5 becomes 0.
        mBassBoost.setStrength((short) clamp(preferences.getInt(PreferenceAccessor.BASSBOOST, 0), MAX_STRENGTH));

        // Levels and strength are set even while disabled, so switching on later starts from the
        // current preset. Bass boost runs only when both flags are true.
        mEqualizer.setEnabled(effectEnable);
        mBassBoost.setEnabled(effectEnable
                && preferences.getBoolean(PreferenceAccessor.BASSBOOST_ENABLE, false));
    }

    /**
     * Limits value to 0..max inclusive.
     */
    private static int clamp(int value, int max) {
        return Math.max(0, Math.min(max, value));
    }
}
