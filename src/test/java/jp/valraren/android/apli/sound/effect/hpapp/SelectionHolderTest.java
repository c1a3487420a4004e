/*
 * Checks SelectionHolder's preset rules as read from the preset.txt asset. An effect name of four
 * underscore-separated parts selects headphone, feel, intensity and bass. Intensity shifts the two
 * upper bands and the preamp, band and preamp values are clamped, and bass comes in steps of 0,
 * 200 and 400. The holder keeps its choices between calls, so results within a test depend on the
 * order of those calls.
 */
package jp.valraren.android.apli.sound.effect.hpapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import jp.valraren.android.apli.sound.effect.hpapp.SelectionHolder.EffectData;
import jp.valraren.android.apli.sound.effect.hpapp.SelectionHolder.FeelType;
import jp.valraren.android.apli.sound.effect.hpapp.SelectionHolder.HeadphoneType;
import jp.valraren.android.apli.sound.effect.hpapp.SelectionHolder.IntensityType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The preset rules that the wizard's answers rest on, read from the shipped preset.txt. */
@RunWith(RobolectricTestRunner.class)
public class SelectionHolderTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * One holder per test instance; each getEffectData call stores the parsed choices on it.
     */
    private final SelectionHolder holder = new SelectionHolder();

    private EffectData effect(String name) throws Exception {
        return holder.getEffectData(context, "preset.txt", name);
    }

    @Test
    public void intensityShiftsTheTopBandsAndPreamp() throws Exception {
        EffectData soft = effect("CANAL_MOKOMOKO_SOFT_NORMAL");
        // Soft lowers the two upper bands to 31 and 25 and raises the preamp to 13.
        assertEquals("62;56;50;31;25;", soft.getBandLevels());
        assertEquals(13, soft.getPreamp());
        // Semisoft gives the same band string as soft.
        assertEquals("62;56;50;31;25;", effect("CANAL_MOKOMOKO_SEMISOFT_NORMAL").getBandLevels());
        assertEquals(0, holder.getEffectData(context, "preset.txt", null).getPreamp());
        assertEquals("38;44;50;69;87;", effect("CANAL_SYARISYARI_SEMIBRIGHT_NORMAL").getBandLevels());
        EffectData bright = effect("CANAL_SYARISYARI_BRIGHT_NORMAL");
        // Bright pushes the upper bands to 81 and 100, against semibright's 69 and 87, and sets
        // the preamp to -25.
        assertEquals("38;44;50;81;100;", bright.getBandLevels());
        assertEquals(-25, bright.getPreamp());
    }

    @Test
    public void bandsAndPreampAreClamped() throws Exception {
        EffectData data = effect(null);
        // Reflection reaches the private setter and field, so out-of-range values can be fed to
        // the clamp.
        Method setBandLevels = EffectData.class.getDeclaredMethod("setBandLevels", String.class);
        setBandLevels.setAccessible(true);
        Field preamp = EffectData.class.getDeclaredField("preamp");
        preamp.setAccessible(true);

        // The shift that setBandLevels applies follows the holder's current intensity, so the
        // intensity is set before each call.
        holder.setIntensityType(IntensityType.BRIGHT);
        preamp.setInt(data, -40);
        setBandLevels.invoke(data, "90;90;90;90;90");
        // The upper two levels rise past 100 and are capped at 100. Input without a trailing ';'
        // comes back with one.
        assertEquals("90;90;90;100;100;", data.getBandLevels());
        // Starting from -40 under bright, the preamp ends at the floor of -50.
        assertEquals(-50, data.getPreamp());

        holder.setIntensityType(IntensityType.SOFT);
        preamp.setInt(data, 45);
        setBandLevels.invoke(data, "5;5;5;5;5");
        // Under soft, the upper levels of 5 drop to the floor of 1, and the preamp of 45 rises to
        // the cap of 50.
        assertEquals("5;5;5;1;1;", data.getBandLevels());
        assertEquals(50, data.getPreamp());
    }

    @Test
    public void bassStepsAndEnableFlag() throws Exception {
        EffectData normal = effect("CANAL_NORMAL_NORMAL_NORMAL");
        // Normal bass means strength 0 with the boost disabled; semistrong and strong give 200 and
        // 400, enabled.
        assertEquals(0, normal.getBassboost());
        assertFalse(normal.isBassboostEnable());
        EffectData semiStrong = effect("CANAL_NORMAL_NORMAL_SEMISTRONG");
        assertEquals(200, semiStrong.getBassboost());
        assertTrue(semiStrong.isBassboostEnable());
        assertEquals(400, effect("CANAL_NORMAL_NORMAL_STRONG").getBassboost());
    }

    @Test
    public void effectNameParsing() throws Exception {
        EffectData good = effect("OVERHEAD_SYARISYARI_BRIGHT_SEMISTRONG");
        assertEquals("OVERHEAD_SYARISYARI_BRIGHT_SEMISTRONG", good.getEffectName());
        assertEquals(HeadphoneType.OVERHEAD, holder.getHeadphoneType());
        assertEquals(FeelType.SYARISYARI, holder.getFeelType());

        // an empty name, or one of another part count, keeps the current choices
        assertEquals("OVERHEAD_SYARISYARI_BRIGHT_SEMISTRONG", effect("").getEffectName());
        assertEquals("OVERHEAD_SYARISYARI_BRIGHT_SEMISTRONG", effect("CANAL_NORMAL").getEffectName());

        // An unknown feel part throws IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> effect("CANAL_LOUD_NORMAL_NORMAL"));
        // the headphone part was applied before the unknown feel stopped the parse
        assertEquals(HeadphoneType.CANAL, holder.getHeadphoneType());
        assertEquals(FeelType.SYARISYARI, holder.getFeelType());
    }

    @Test
    public void defaultsResetAllOrOnlyTheLaterAnswers() throws Exception {
        EffectData data = effect("CLIP_MOKOMOKO_BRIGHT_STRONG");
        // The partial default keeps headphone and feel and resets intensity and bass to normal.
        // The full default resets everything to flat canal settings.
        data.setPartialDefaultEffectData(context, "preset.txt");
        assertEquals("CLIP_MOKOMOKO_NORMAL_NORMAL", data.getEffectName());
        data.setDefaultEffectData(context, "preset.txt");
        assertEquals("CANAL_NORMAL_NORMAL_NORMAL", data.getEffectName());
        assertEquals("50;50;50;50;50;", data.getBandLevels());
    }
}
