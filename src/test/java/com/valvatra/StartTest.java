package com.valvatra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.valvatra.guide.GuideManagerActivity;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void freshInstallOpensGuide() {
        SplashActivity splash = start(SplashActivity.class);
        pass(1100);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GuideManagerActivity.class.getName(), next.getComponent().getClassName());
    }
}
