/*
 * Checks the three-page guide. The indicator dot of the page on screen uses the focused drawable.
 * The start button on the last page finishes the guide, opens login and stores the first-use flag,
 * so a splash started later routes to login after its two-second delay.
 */
package com.valvatra.guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valvatra.AppTest;
import com.valvatra.R;
import com.valvatra.SplashActivity;
import com.valvatra.login.LoginActivity;

import org.junit.Test;

/** J2 guide. */
public class GuideTest extends AppTest {

    /**
     * Returns the drawable resource id of indicator i, read from the ImageView at that position in
     * R.id.viewGroup.
     */
    private static int dot(GuideManagerActivity guide, int i) {
        ImageView dot = (ImageView) ((ViewGroup) guide.findViewById(R.id.viewGroup)).getChildAt(i);
        return shadowOf(dot.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void startButtonOnLastPageStoresFirstUseAndOpensLogin() {
        GuideManagerActivity guide = start(GuideManagerActivity.class);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.guidePages);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(R.drawable.page_indicator_focused, dot(guide, 0));
        // The jump is made without smooth scrolling, and a little time is let pass before the dots
        // are read.
        pager.setCurrentItem(2, false);
        pass(100);
        assertEquals(R.drawable.page_indicator, dot(guide, 0));
        assertEquals(R.drawable.page_indicator_focused, dot(guide, 2));

        guide.findViewById(R.id.btn_start).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

        // This second splash proves that the click stored the flag, since a fresh install would
        // open the guide after one second instead.
        SplashActivity splash = start(SplashActivity.class);
        pass(2100);
        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }
}
