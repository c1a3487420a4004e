/*
 * Checks that a focused TitleActivity, once the main looper is advanced three seconds, has hidden
 * its logo, is finishing and has started MainActivity, and that losing focus and idling again
 * starts nothing further.
 */
package jp.valraren.android.apli.sound.effect.hpapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class TitleActivityTest {

    @Test
    public void fadeEndOpensTheWizard() {
        ActivityController<TitleActivity> controller = Robolectric.buildActivity(TitleActivity.class).setup();
        controller.windowFocusChanged(true);
        // Advances the main looper's clock by three seconds, running every delayed task due within
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        TitleActivity title = controller.get();
        assertEquals(View.GONE, title.findViewById(R.id.TitleActivityLogoImage).getVisibility());
        assertTrue(title.isFinishing());
        // Takes the recorded intent off the queue, so the later null check sees only intents
        // started afterwards.
        Intent next = shadowOf(title).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // the title loses focus as it finishes: the fade does not start again and open a second wizard
        controller.windowFocusChanged(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(title).getNextStartedActivity());
    }
}
