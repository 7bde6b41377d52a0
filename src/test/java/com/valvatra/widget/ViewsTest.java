/*
 * Renders the corner and round image views into bitmaps and checks pixel alpha and colour at
 * corners, edges and centres. It also drives Rotate3dAnimation to its midpoint and reads the
 * centre and angle it logs. Native graphics mode is needed so that drawing produces real pixels to
 * inspect.
 */
package com.valvatra.widget;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;

import com.valvatra.anim.Rotate3dAnimation;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/** J24 views. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewsTest {

    /**
     * Fills the view with solid red, lays it out at exactly 100 by 100, and draws it into a fresh
     * ARGB bitmap. Any transparent pixel therefore comes from the view's clipping.
     */
    private static Bitmap draw(ImageView view) {
        view.setImageDrawable(new ColorDrawable(Color.RED));
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 100);
        Bitmap bitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        int saved = canvas.save();
        view.draw(canvas);
        canvas.restoreToCount(saved);
        return bitmap;
    }

    @Test
    public void cornerImageRoundsCornersAndRoundImageIsACircle() {
        Context context = RuntimeEnvironment.getApplication();
        CornerImageView corner = new CornerImageView(context);
        corner.setRectAdius(12);
        Bitmap rounded = draw(corner);
        // Pixel (1,1) lies outside the 12-pixel corner arc and is clear. Pixel (10,10) is inside
        // the arc and (50,1) is mid-edge, so both are red.
        assertEquals(0, Color.alpha(rounded.getPixel(1, 1)));
        assertEquals(Color.RED, rounded.getPixel(10, 10));
        assertEquals(Color.RED, rounded.getPixel(50, 1));

        Bitmap round = draw(new RoundImageView(context));
        // Pixel (10,10) is outside the circle inscribed in the 100-pixel square, while (50,2) lies
        // just inside its top.
        assertEquals(0, Color.alpha(round.getPixel(10, 10)));
        assertEquals(Color.RED, round.getPixel(50, 50));
        assertEquals(Color.RED, round.getPixel(50, 2));
    }

    @Test
    public void rotateTiltsLinearlyAboutTheCentre() {
        Rotate3dAnimation animation = new Rotate3dAnimation(0, 90);
        // A width of 101 is logged as a centre of 50.0, so the halving is done in integer
        // arithmetic; a height of 60 gives 30.0.
        animation.initialize(101, 60, 101, 60);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(1000);
        animation.setStartTime(0);
        // At 500 of 1000 ms with a linear interpolator, the angle is halfway from 0 to 90, which
        // is 45.
        animation.getTransformation(500, new Transformation());
        assertEquals("50.0", lastLog("mCenterX"));
        assertEquals("30.0", lastLog("mCenterY"));
        assertEquals("45.0", lastLog("degrees"));
    }

    /**
     * Returns the latest message logged under the tag.
     */
    private static String lastLog(String tag) {
        java.util.List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        return logs.get(logs.size() - 1).msg;
    }
}
