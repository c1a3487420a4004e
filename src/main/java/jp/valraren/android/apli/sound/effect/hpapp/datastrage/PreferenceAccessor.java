/*
 * Opens one private SharedPreferences file and shares it process-wide through a lazily created
 * singleton, alongside string constants and value limits that callers use with it. Callers get the
 * instance from getInstance, then read or edit settings through getPreference.
 */
package jp.valraren.android.apli.sound.effect.hpapp.datastrage;

import android.content.Context;
import android.content.SharedPreferences;


public class PreferenceAccessor {

    public static final String SHARED_PREFERENCES_BASENAME = "com.bel.android.dspmanager";
    public static final String BYPASS_ENABLE = "BYPASS_ENABLE";
    public static final String BAND_LEVELS = "BAND_LEVELS";
    public static final String BASSBOOST = "BASSBOOST";
    public static final String BASSBOOST_ENABLE = "BASSBOOST_ENABLE";
    public static final String CHECK_FIRST_RUN = "CHECK_FIRST_RUN";
    public static final String CHECK_COMPLETE = "CHECK_COMPLETE";
    public static final String PREAMP = "PREAMP";
    public static final String CURRENT_PRESET_DRAWABLE_ID = "CURRENT_PRESET_DRAWABLE_ID";
    public static final String CURRENT_EFFECT_NAME = "CURRENT_EFFECT_NAME";

    public static final String SET_STATE_SCREEN_ORIENTATION = "SET_STATE_SCREEN_ORIENTATION";

    public static final String MESSAGE_DIRECTION = "MESSAGE_DIRECTION";
    public static final String PROGRESS_POSITION = "PROGRESS_POSITION";

    public static final String ACTION_UPDATE_PREFERENCES = "com.bel.android.dspmanager.UPDATE";

    public static final boolean RUN_SOMETIME = false;
    public static final boolean RUN_FIRST = true;

    public static final int PROGRESS_MAX = 100;
    /**
     * Derived from PROGRESS_MAX: 100 * 2 = 200, narrowed to short.
     */
    public static final short BASSBOOST_STEP_VALUE = (short)(PROGRESS_MAX * 2);
    public static final short BASSBOOST_COUNT_MAX = 2;

    public enum MESSAGE_DIRECTION_STATE {
        TO_SERVICE, TO_ACTIVITY, BOTH_SERV_ACT
    }

    private SharedPreferences mPreference;
    public SharedPreferences getPreference() {return mPreference;}

    private static PreferenceAccessor instance;
    /**
     * Synchronized so that concurrent first calls cannot build two instances. Only the first
     * caller's context opens the file; contexts passed on later calls are ignored.
     */
    public static synchronized PreferenceAccessor getInstance(Context context) {
        if (instance == null) {
            instance = new PreferenceAccessor(context);
        }
        return instance;
    }

    private PreferenceAccessor(Context context) {
        // MODE_PRIVATE limits the file to the calling application. The file is opened once, and
        // every caller then shares this same object.
        mPreference = context.getSharedPreferences(SHARED_PREFERENCES_BASENAME, Context.MODE_PRIVATE);
    }

}
