/*
 * Checks BitmapProcessingUtil's scaling, cropping, status bar height and per-screen layout table
 * against a MainActivity set up on screens of several sizes. Each layout test picks its screen
 * through its qualifiers, compares the three rows of the table, and then measures the inflated
 * layout.
 */
package jp.valraren.android.apli.sound.effect.hpapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class BitmapProcessingUtilTest {

    /**
     * Built per test instance, so each test's own screen qualifiers apply.
     */
    private final Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

    @Test
    public void resizesToTheScreenWidthOrHeight() {
        Bitmap tall = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        // width: 480 / the bitmap's width, tall or wide; height: the smaller of 800/100 and 800/200
        Bitmap wide = BitmapProcessingUtil.resizeBitmapMatchToWidth(activity, tall);
        assertEquals(480, wide.getWidth());
        assertEquals(960, wide.getHeight());
        // A 200x100 bitmap scales by 480/200 = 2.4, giving 480x240.
        wide = BitmapProcessingUtil.resizeBitmapMatchToWidth(activity, Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888));
        assertEquals(480, wide.getWidth());
        assertEquals(240, wide.getHeight());
        // 800/200 = 4, so the 100x200 bitmap becomes 400x800.
        Bitmap high = BitmapProcessingUtil.resizeBitmapMatchToHeight(activity, tall);
        assertEquals(400, high.getWidth());
        assertEquals(800, high.getHeight());
        // Null in gives null out for both resize methods.
        assertNull(BitmapProcessingUtil.resizeBitmapMatchToWidth(activity, null));
        assertNull(BitmapProcessingUtil.resizeBitmapMatchToHeight(activity, null));
    }

    @Test
    public void trimsInsideTheBitmapOnly() {
        Bitmap bitmap = Bitmap.createBitmap(100, 200, Bitmap.Config.ARGB_8888);
        // A 50x60 crop fits inside 100x200, so a new bitmap of exactly that size comes back.
        Bitmap trimmed = BitmapProcessingUtil.trimmingBitmap(bitmap, 50, 60);
        assertEquals(50, trimmed.getWidth());
        assertEquals(60, trimmed.getHeight());
        // When the crop exceeds the source width or height, the very same instance is returned
        // rather than a copy.
        assertSame(bitmap, BitmapProcessingUtil.trimmingBitmap(bitmap, 150, 60));
        assertSame(bitmap, BitmapProcessingUtil.trimmingBitmap(bitmap, 50, 260));
    }

    @Test
    public void statusBarHeightIsTheTopOfTheVisibleFrame() {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        assertEquals(frame.top, BitmapProcessingUtil.getStatusBarHeight(activity));
    }

    @Test
    public void layoutPattern480x800() {
        assertPattern(R.layout.main480800, 300, new int[] {150, 450, 750, 1050}, true);
    }

    @Test
    @Config(qualifiers = "w480dp-h854dp-mdpi")
    public void layoutPattern480x854() {
        assertPattern(R.layout.main480854, 300, new int[] {150, 450, 750, 1050}, true);
    }

    @Test
    @Config(qualifiers = "w540dp-h960dp-mdpi")
    public void layoutPattern540x960() {
        // Each bound sits half a step past a panel's offset, rounded for odd steps: 375/2 = 187.5
        // becomes 188.
        assertPattern(R.layout.main540960, 375, new int[] {188, 562, 938, 1312}, true);
    }

    @Test
    @Config(qualifiers = "w640dp-h960dp-mdpi")
    public void layoutPattern640x960() {
        assertPattern(R.layout.main640960, 400, new int[] {200, 600, 1000, 1400}, true);
    }

    @Test
    @Config(qualifiers = "w720dp-h1280dp-mdpi")
    public void layoutPattern720x1280() {
        assertPattern(R.layout.main7201280, 500, new int[] {250, 750, 1250, 1750}, true);
    }

    @Test
    @Config(qualifiers = "w800dp-h480dp-mdpi")
    public void otherScreensTakeThe480x800Pattern() {
        // An 800x480 screen has no entry of its own and falls back to the 480x800 row. The layout
        // is not sized for it, so no widths are checked.
        assertPattern(R.layout.main480800, 300, new int[] {150, 450, 750, 1050}, false);
    }

    /**
     * The table for this screen, and, where the screen is one the table is for, a layout whose
     * panels are one step wide so that the last panel is reached at the end of the scroll range.
     */
    private void assertPattern(int layout, int step, int[] bounds, boolean fits) {
        // Row 0 holds the layout id, row 1 the scroll offsets of the five panels, and row 2 the
        // bounds between them.
        int[][] pattern = BitmapProcessingUtil.getLayoutPattern(activity);
        assertArrayEquals(new int[] {layout}, pattern[0]);
        assertArrayEquals(new int[] {0, step, 2 * step, 3 * step, 4 * step}, pattern[1]);
        assertArrayEquals(bounds, pattern[2]);
        if (fits) {
            // A panel one step wide and a scroll range (content minus viewport) of four steps
            // bring the fifth panel into view at offset 4 * step.
            assertEquals(step, activity.findViewById(R.id.image_select_01).getWidth());
            assertEquals(4 * step, activity.findViewById(R.id.layout_scroll).getWidth()
                    - activity.findViewById(R.id.scroll_view).getWidth());
        }
    }
}
