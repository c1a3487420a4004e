/*
 * Drives EffectService under Robolectric. The test builds the service, takes its Equalizer and
 * BassBoost by reflection and sets a level range on them as a device would. It then writes
 * preferences and sends the update broadcast, and reads back band levels, strength and enable
 * flags. One test runs the wizard end to end into the service, and another checks which service a
 * boot broadcast starts.
 */
package jp.valraren.android.apli.sound.effect.hpapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.os.Looper;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import jp.valraren.android.apli.sound.effect.hpapp.datastrage.PreferenceAccessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/** The effect service and its boot start; the test plays the device's effect engine. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class EffectServiceTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private SharedPreferences preferences;
    /**
     * Set by create. A save before create sends its broadcast with no receiver registered.
     */
    private ServiceController<EffectService> service;
    private Equalizer equalizer;
    private BassBoost bassBoost;

    @Before
    public void setUp() throws Exception {
        // Resets the preference singleton, so this test writes to its own application's store.
        preferences = MainActivityTest.freshPreferences();
    }

    @Test
    public void appliesThePresetThatTheWizardSaved() throws Exception {
        ActivityController<MainActivity> wizard = Robolectric.buildActivity(MainActivity.class).setup();
        wizard.windowFocusChanged(true);
        // Answers headphone, feel, brightness and bass. The last answer saves the preset and
        // starts the service.
        for (int panel : new int[] {R.id.image_select_01, R.id.image_select_02, R.id.image_select_05, R.id.image_select_03}) {
            wizard.get().findViewById(panel).performClick();
        }
        Intent start = shadowOf(application).getNextStartedService();
        // Resolving the started intent proves it targets EffectService, whatever form the intent
        // takes.
        assertEquals(EffectService.class.getName(),
                application.getPackageManager().resolveService(start, 0).serviceInfo.name);
        create(start);
        // onCreate applied the preset before the test set the level range, so an update re-applies
        // it on -1500..1500.
        update();
        // bands 50;50;50;75;88 with preamp -25 on a range of -1500..1500
        assertBands(-750, -750, -750, 0, 390);
        // The strong bass step saved by the wizard.
        assertEquals(400, bassBoost.getRoundedStrength());
        assertTrue(equalizer.getEnabled());
        assertTrue(bassBoost.getEnabled());
    }

    @Test
    public void bootStartsTheService() {
        // Delivered on the main looper by the idle below, which lets the app's boot receiver run.
        application.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        Intent start = shadowOf(application).getNextStartedService();
        assertEquals(EffectService.class.getName(),
                application.getPackageManager().resolveService(start, 0).serviceInfo.name);
    }

    @Test
    public void levelsMapLinearlyAndStayInRange() throws Exception {
        create(new Intent());
        save(true, "0;50;100;90;10;", 0, 0, false);
        // 90 maps to -1500 + 3000 * 90 / 100 = 1200, and 10 maps to -1200.
        assertBands(-1500, 0, 1500, 1200, -1200);
        save(true, "0;50;100;90;10;", 20, 0, false);
        // Preamp +20: level 0 becomes 20, giving -900. Levels 100 and 90 pass 100 and are clamped,
        // giving 1500.
        assertBands(-900, 600, 1500, 1500, -600);
        save(true, "0;50;100;90;10;", -20, 0, false);
        // Preamp -20: levels 0 and 10 fall below 0 and are clamped to -1500. Level 50 becomes 30,
        // giving -600.
        assertBands(-1500, -600, 900, 600, -1500);
    }

    @Test
    public void enableRulesAndStrengthLimits() throws Exception {
        // Saved before the service exists, so onCreate itself reads these values.
        save(true, "50;50;50;50;50;", 0, 300, true);
        create(new Intent());
        assertEquals(300, bassBoost.getRoundedStrength());
        assertTrue(equalizer.getEnabled());
        assertTrue(bassBoost.getEnabled());
        // 1500 is capped at 1000. The bass flag off disables only the bass boost.
        save(true, "50;50;50;50;50;", 0, 1500, false);
        assertEquals(1000, bassBoost.getRoundedStrength());
        assertTrue(equalizer.getEnabled());
        assertFalse(bassBoost.getEnabled());
        // The effect flag off disables both effects, even with the bass flag on. -5 is raised to
        // 0.
        save(false, "50;50;50;50;50;", 0, -5, true);
        assertEquals(0, bassBoost.getRoundedStrength());
        assertFalse(equalizer.getEnabled());
        assertFalse(bassBoost.getEnabled());
    }

    @Test
    public void destroyReleasesTheEffectsAndStopsListening() throws Exception {
        create(new Intent());
        service.destroy();
        // Released effects throw IllegalStateException when used.
        assertThrows(IllegalStateException.class, equalizer::getEnabled);
        assertThrows(IllegalStateException.class, bassBoost::getEnabled);
        // a receiver left registered would reach the released effects and throw here
        update();
    }

    private void create(Intent intent) throws ReflectiveOperationException {
        service = Robolectric.buildService(EffectService.class, intent).create();
        // Robolectric's effect list misses SDK 35's native setup, so the effects are read off the service
        equalizer = (Equalizer) field("mEqualizer");
        bassBoost = (BassBoost) field("mBassBoost");
        // the device's level range, which the service reads at each update
        equalizer.setParameter(Equalizer.PARAM_LEVEL_RANGE,
                ByteBuffer.allocate(4).order(ByteOrder.nativeOrder()).putShort((short) -1500).putShort((short) 1500).array());
    }

    private Object field(String name) throws ReflectiveOperationException {
        Field field = EffectService.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(service.get());
    }

    /**
     * commit stores all five keys before the broadcast, so the service reads the new set.
     */
    private void save(boolean effectOn, String bands, int preamp, int bass, boolean bassOn) {
        preferences.edit()
                .putBoolean(PreferenceAccessor.BYPASS_ENABLE, effectOn)
                .putString(PreferenceAccessor.BAND_LEVELS, bands)
                .putInt(PreferenceAccessor.PREAMP, preamp)
                .putInt(PreferenceAccessor.BASSBOOST, bass)
                .putBoolean(PreferenceAccessor.BASSBOOST_ENABLE, bassOn)
                .commit();
        update();
    }

    private void update() {
        application.sendBroadcast(new Intent(PreferenceAccessor.ACTION_UPDATE_PREFERENCES));
        // Runs the queued broadcast delivery before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertBands(int... levels) {
        for (short band = 0; band < levels.length; band++) {
            assertEquals("band " + band, levels[band], equalizer.getBandLevel(band));
        }
    }
}
