package com.norlerel.lawyer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.norlerel.lawyer.utils.PreferenceUtils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends SignInTestBase {
    private Intent launch() {
        WelcomeActivity welcome = Robolectric.setupActivity(WelcomeActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(true, welcome.isFinishing());
        return shadowOf(welcome).getNextStartedActivity();
    }

    @Test
    public void firstStartShowsGuideWhichLeadsToLoginOnce() {
        assertEquals(GuidePagerActivity.class.getName(), launch().getComponent().getClassName());
        GuidePagerActivity guide = Robolectric.setupActivity(GuidePagerActivity.class);
        click(guide, com.norlerel.lawyer.R.id.guide_skip);
        assertEquals(MyLoginActivity.class.getName(), started(guide).getComponent().getClassName());
        assertFalse(PreferenceUtils.getBoolean2(app, "isfirst", true));
        assertEquals(MyLoginActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void rememberedLoginOpensMainHome() {
        PreferenceUtils.putBoolean(app, "isfirst", false);
        PreferenceUtils.putBoolean(app, "islogin", true);
        Intent main = launch();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("home", main.getStringExtra("fragment"));
    }
}
