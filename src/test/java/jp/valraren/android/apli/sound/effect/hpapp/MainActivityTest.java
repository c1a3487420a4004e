/*
 * Exercises the four-question wizard (headphone, feel, brightness, bass), in which each question
 * is answered from up to five panels in a horizontal scroll. The tests check question and answer
 * images, panel visibility, scroll limits, saved preferences and broadcasts. setUp resets the
 * preference singleton and opens a fresh activity. Every click, touch and scroll helper then runs
 * frames through idle, so smooth scrolls and animations settle before any assertion.
 */
package jp.valraren.android.apli.sound.effect.hpapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import jp.valraren.android.apli.sound.effect.hpapp.datastrage.PreferenceAccessor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The wizard, driven by taps, scrolls and the menu as a user drives it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class MainActivityTest {

    /**
     * Kept so tests can move the activity through pause, stop, restart and destroy.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        preferences = freshPreferences();
        // Opened after the reset, so the activity starts from an empty preference store.
        open();
    }

    /** The accessor keeps the first Context it sees: each test starts from its own application's. */
    static SharedPreferences freshPreferences() throws ReflectiveOperationException {
        Field instance = PreferenceAccessor.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Clearing the static singleton makes the next getInstance build from the current test's
        // application.
        instance.set(null, null);
        return PreferenceAccessor.getInstance(RuntimeEnvironment.getApplication()).getPreference();
    }

    @Test
    public void headphoneQuestionTakesTapsAndArrowsNotSwipes() {
        // The headphone question shows first on a fresh start.
        assertEquals(R.drawable.q1_02, shown(R.id.image_question_01));
        View clip = activity.findViewById(R.id.image_select_03);
        // Pressing at x 100 and releasing at 160 counts as a swipe, so nothing is answered.
        touch(clip, 100, 160);
        assertNull(image(R.id.image_answer_01).getDrawable());
        // The arrow scrolls one 300-pixel step on this 480-wide screen and lights the second
        // indicator.
        click(R.id.arrow_right);
        assertEquals(300, scroll().getScrollX());
        assertEquals(R.drawable.dot_01a, shown(R.id.indicator_02));
        // Moving only 5 pixels counts as a tap. It answers with the third panel and moves on to
        // the feel question.
        touch(clip, 100, 105);
        assertEquals(R.drawable.a13_01, shown(R.id.image_answer_01));
        assertEquals(R.drawable.q2_02, shown(R.id.image_question_02));
        assertEquals(R.drawable.panel02_01, shown(R.id.image_select_01));
    }

    @Test
    public void feelQuestionShowsThreePanelsAndCapsTheScroll() {
        // Answering the headphone question with the first panel opens the feel question.
        click(R.id.image_select_01);
        // The feel question has three choices. The fourth panel is hidden but keeps its space,
        // while its indicator is removed.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.image_select_04).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.indicator_04).getVisibility());
        // A scroll to 1200 is held at 600, two steps, which puts the third panel in view.
        scrollTo(1200);
        assertEquals(600, scroll().getScrollX());
        click(R.id.image_select_01);
        assertEquals(R.drawable.a21_01, shown(R.id.image_answer_02));
        assertEquals(R.drawable.q3_02, shown(R.id.image_question_03));
        // Answering the feel question switches the effect on.
        assertTrue(preferences.getBoolean(PreferenceAccessor.BYPASS_ENABLE, false));
    }

    @Test
    public void brightnessScrollPreviewsAndTapAnswers() {
        answer(R.id.image_select_01, R.id.image_select_02);
        int sent = broadcasts().size();
        // Scrolling alone previews the panel in view. Its preset is saved and broadcast, but no
        // answer image is set yet.
        scrollTo(1200);
        assertEquals("CANAL_NORMAL_BRIGHT_NORMAL", preferences.getString(PreferenceAccessor.CURRENT_EFFECT_NAME, null));
        // -25 is the bright intensity's preamp, as SelectionHolderTest also shows.
        assertEquals(-25, preferences.getInt(PreferenceAccessor.PREAMP, 0));
        assertTrue(broadcasts().size() > sent);
        assertEquals(PreferenceAccessor.ACTION_UPDATE_PREFERENCES, broadcasts().get(broadcasts().size() - 1).getAction());
        assertNull(image(R.id.image_answer_03).getDrawable());
        // Only a tap records the brightness answer and opens the bass question.
        click(R.id.image_select_02);
        assertEquals(R.drawable.a32_01, shown(R.id.image_answer_03));
        assertEquals(R.drawable.q4_02, shown(R.id.image_question_04));
    }

    @Test
    public void bassQuestionHasThreePanelsOnlyForNormalFeel() {
        // With the second (normal) feel answer, the bass question offers three panels and the
        // scroll reaches 600.
        answer(R.id.image_select_01, R.id.image_select_02, R.id.image_select_03);
        assertEquals(R.drawable.panel04_03, shown(R.id.image_select_03));
        scrollTo(1200);
        assertEquals(600, scroll().getScrollX());

        // Reopens the feel question from its strip. A first-panel feel answer leaves the bass
        // question with only two panels.
        click(R.id.layout_question02);
        answer(R.id.image_select_01, R.id.image_select_03);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.image_select_03).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.indicator_03).getVisibility());
        scrollTo(600);
        // Held at one step. Previewing the second bass panel saves the semistrong strength of 200.
        assertEquals(300, scroll().getScrollX());
        assertEquals("CANAL_MOKOMOKO_NORMAL_SEMISTRONG", preferences.getString(PreferenceAccessor.CURRENT_EFFECT_NAME, null));
        assertEquals(200, preferences.getInt(PreferenceAccessor.BASSBOOST, 0));
    }

    @Test
    public void completeScreenShowsTheAnswersAndSavesThePreset() {
        // Panels 5, 2, 5 and 3 answer headphone, feel, brightness and bass in turn, which
        // completes the run.
        answer(R.id.image_select_05, R.id.image_select_02, R.id.image_select_05, R.id.image_select_03);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.complete_panel).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_menu).getVisibility());
        assertEquals(R.drawable.comp_e1, shown(R.id.complete_image));
        assertEquals(R.drawable.a15_01, shown(R.id.image_answer_01));
        assertEquals(R.drawable.a22_01, shown(R.id.image_answer_02));
        assertEquals(R.drawable.a35_01, shown(R.id.image_answer_03));
        assertEquals(R.drawable.a43_01, shown(R.id.image_answer_04));
        assertEquals("OVERHEAD_NORMAL_BRIGHT_STRONG", preferences.getString(PreferenceAccessor.CURRENT_EFFECT_NAME, null));
        // Band levels are saved with a trailing separator.
        assertEquals("50;50;50;75;88;", preferences.getString(PreferenceAccessor.BAND_LEVELS, null));
        assertEquals(400, preferences.getInt(PreferenceAccessor.BASSBOOST, 0));
        assertTrue(preferences.getBoolean(PreferenceAccessor.BASSBOOST_ENABLE, false));
        // Completion sets the complete flag and clears the first-run flag.
        assertTrue(preferences.getBoolean(PreferenceAccessor.CHECK_COMPLETE, false));
        assertFalse(preferences.getBoolean(PreferenceAccessor.CHECK_FIRST_RUN, true));
        assertEquals(PreferenceAccessor.ACTION_UPDATE_PREFERENCES, broadcasts().get(broadcasts().size() - 1).getAction());
    }

    @Test
    public void onOffButtonFlipsTheEffect() {
        answer(R.id.image_select_01, R.id.image_select_02);
        // The on image is shown once the feel answer has switched the effect on.
        assertEquals(R.drawable.hikaku_01b, shown(R.id.image_onoff));
        int sent = broadcasts().size();
        click(R.id.image_onoff);
        assertFalse(preferences.getBoolean(PreferenceAccessor.BYPASS_ENABLE, true));
        assertEquals(R.drawable.hikaku_01a, shown(R.id.image_onoff));
        // Each flip sends exactly one update broadcast.
        assertEquals(sent + 1, broadcasts().size());
        click(R.id.image_onoff);
        assertTrue(preferences.getBoolean(PreferenceAccessor.BYPASS_ENABLE, false));
    }

    @Test
    public void helpButtonShowsTheHelpDialog() {
        click(R.id.image_help);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.helpTitle), shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void backGoesOneScreenBackAndLeavesOnTheFirst() {
        answer(R.id.image_select_01, R.id.image_select_02);
        // Each back press returns one question. On the first question it finishes the activity.
        click(R.id.image_back);
        assertEquals(R.drawable.q2_02, shown(R.id.image_question_02));
        click(R.id.image_back);
        assertEquals(R.drawable.q1_02, shown(R.id.image_question_01));
        assertFalse(activity.isFinishing());
        click(R.id.image_back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void questionStripOpensThatQuestion() {
        // The question strip jumps straight to a question, even when earlier ones are unanswered.
        click(R.id.layout_question04);
        assertEquals(R.drawable.q4_02, shown(R.id.image_question_04));
        assertEquals(R.drawable.panel04_01, shown(R.id.image_select_01));
        click(R.id.layout_question03);
        assertEquals(R.drawable.panel03_05, shown(R.id.image_select_05));
    }

    @Test
    public void resetMenuRestoresTheDefaultPreset() {
        answer(R.id.image_select_05, R.id.image_select_01, R.id.image_select_05, R.id.image_select_02);
        // Menu item 1 is reset, and item 2 opens the link page.
        assertTrue(shadowOf(activity).clickMenuItem(1));
        idle();
        assertEquals("CANAL_NORMAL_NORMAL_NORMAL", preferences.getString(PreferenceAccessor.CURRENT_EFFECT_NAME, null));
        assertEquals("50;50;50;50;50;", preferences.getString(PreferenceAccessor.BAND_LEVELS, null));
        // Reset switches the effect off and marks the app as on its first run again.
        assertFalse(preferences.getBoolean(PreferenceAccessor.BYPASS_ENABLE, true));
        assertTrue(preferences.getBoolean(PreferenceAccessor.CHECK_FIRST_RUN, false));
        assertFalse(preferences.getBoolean(PreferenceAccessor.CHECK_COMPLETE, true));
        assertNull(image(R.id.image_answer_01).getDrawable());
        assertEquals(R.drawable.q1_02, shown(R.id.image_question_01));
    }

    @Test
    public void linkMenuShowsTheLinkPage() {
        assertTrue(shadowOf(activity).clickMenuItem(2));
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        // The link page is added as the last child of the content view.
        WebView page = (WebView) content.getChildAt(content.getChildCount() - 1);
        assertEquals("file:///android_asset/link.html", shadowOf(page).getLastLoadedUrl());
        // leaving the app and coming back, then the reset menu, still find the wizard under the page
        controller.pause().stop().restart().start().resume();
        assertTrue(shadowOf(activity).clickMenuItem(1));
        // The page is still the top child after the reset.
        assertEquals(page, content.getChildAt(content.getChildCount() - 1));
    }

    @Test
    public void reopeningRestoresACompletedRun() {
        answer(R.id.image_select_02, R.id.image_select_03, R.id.image_select_01, R.id.image_select_02);
        // Destroying and reopening makes the new activity rebuild its screen from the saved
        // preferences.
        controller.pause().stop().destroy();
        open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.complete_panel).getVisibility());
        assertEquals(R.drawable.comp_b1, shown(R.id.complete_image));
        assertEquals(R.drawable.a23_01, shown(R.id.image_answer_02));
        assertEquals(R.drawable.a31_01, shown(R.id.image_answer_03));
        assertEquals(R.drawable.hikaku_01b, shown(R.id.image_onoff));
        assertEquals("INNEREAR_SYARISYARI_SOFT_SEMISTRONG", preferences.getString(PreferenceAccessor.CURRENT_EFFECT_NAME, null));
        // a new feel answer after a saved run restores the partial defaults and marks later answers
        click(R.id.layout_question02);
        click(R.id.image_select_01);
        // Later answers show the redo image, and intensity and bass fall back to normal while
        // headphone and feel keep their values.
        assertEquals(R.drawable.saisettei_01, shown(R.id.image_answer_03));
        assertEquals("INNEREAR_MOKOMOKO_NORMAL_NORMAL", preferences.getString(PreferenceAccessor.CURRENT_EFFECT_NAME, null));
    }

    private void open() {
        // A new controller and activity each time, so a reopened activity is read from controller
        // and field alike.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.windowFocusChanged(true);
        activity = controller.get();
        idle();
    }

    private void answer(int... panels) {
        for (int panel : panels) {
            click(panel);
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void touch(View view, float downX, float upX) {
        // Only x differs between the two events: both sit at y 10, and the up comes 10 ms after
        // the down.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, downX, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, upX, 10, 0));
        idle();
    }

    private void scrollTo(int x) {
        scroll().scrollTo(x, 0);
        idle();
    }

    /** Frames for longer than a smooth scroll, each drawn as the device draws it so that the scroll moves. */
    private void idle() {
        View screen = activity.getWindow().getDecorView();
        // One screen-sized bitmap is reused for every frame.
        Canvas canvas = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        // 40 frames of 16 ms, 640 ms in all.
        for (int frame = 0; frame < 40; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            // Drawing drives the scroll view's computeScroll, which advances a smooth scroll.
            // Idling alone would leave the scroll where it started.
            screen.draw(canvas);
        }
    }

    private ExtendedScrollView scroll() {
        return (ExtendedScrollView) activity.findViewById(R.id.scroll_view);
    }

    private ImageView image(int id) {
        return (ImageView) activity.findViewById(id);
    }

    private int shown(int id) {
        // Returns the resource id the drawable was created from. An image with no drawable fails
        // here, so empty answers are checked through getDrawable instead.
        return shadowOf(image(id).getDrawable()).getCreatedFromResId();
    }

    private static List<Intent> broadcasts() {
        // Every broadcast the application has sent so far, oldest first.
        return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
    }
}
