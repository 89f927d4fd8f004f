/*
 * Checks the start-up path and the tutorial under Robolectric. Each splash launch finishes at once
 * and starts the next screen: the tutorial the first time, and the main screen after a preference
 * records that the tutorial was seen. The second test moves the tutorial pager through its three
 * pages and checks each page's text, picture, dot row and button, then taps the last page's
 * button. Helpers find a page's view by its fragment's "page" argument and read which drawable
 * resource an image came from.
 */
package com.quadatec.anonymousvoter;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    /**
     * Builds a new splash activity on each call, so calling it twice within one test stands for
     * two app launches that share the same default preferences.
     */
    private Intent launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstLaunchOpensTutorialOnceThenMainScreen() {
        // The first launch must open the tutorial.
        assertEquals(TutorialPagerActivity.class.getName(), launch().getComponent().getClassName());
        // Reading with a default of true means this passes only if the splash has actually stored
        // false under the key.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean(SplashActivity.PREF_TUTORIAL, true));
        // With the flag now false, the second launch skips the tutorial and goes straight to the
        // main screen.
        assertEquals(AnonymousVoter.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void tutorialPagesShowTheirContentAndLastButtonOpensMainScreen() {
        TutorialPagerActivity activity = Robolectric.buildActivity(TutorialPagerActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.activity_tutorial_pager_view_pager);
        int[] texts = {R.string.tutorial_first_step, R.string.tutorial_second_step, R.string.tutorial_third_step};
        int[] images = {R.drawable.tutorial_step_one, R.drawable.tutorial_step_two, R.drawable.tutorial_step_three};
        int[] dots = {R.id.tutorial_dot_1, R.id.tutorial_dot_2, R.id.tutorial_dot_3};
        View page = null;
        for (int i = 0; i < 3; i++) {
            // Switches pages without animation, then idles the main looper so the pager creates
            // and attaches the page's fragment before its views are read.
            pager.setCurrentItem(i, false);
            shadowOf(Looper.getMainLooper()).idle();
            page = pageView(activity, i);
            assertEquals(activity.getString(texts[i]),
                    ((TextView) page.findViewById(R.id.tutorial_description_text_view)).getText().toString());
            assertEquals(images[i], drawableId(page, R.id.tutorial_image_view));
            for (int d = 0; d < 3; d++) {
                // Exactly one dot is drawn as current: the one whose index matches the page shown.
                assertEquals(d == i, drawableId(page, dots[d]) == R.drawable.tutorial_dot_current);
            }
            // The button is visible only on the third page (index 2).
            assertEquals(i == 2, page.findViewById(R.id.tutorial_button).getVisibility() == View.VISIBLE);
        }
        // After the loop, page holds the last page's view, so this taps the button the user sees
        // at the end.
        page.findViewById(R.id.tutorial_button).performClick();
        assertEquals(AnonymousVoter.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static View pageView(TutorialPagerActivity activity, int page) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // The fragment manager can hold neighbouring pages as well, so a page is matched by
            // its "page" argument rather than by its place in the fragment list.
            if (fragment.getArguments().getInt("page") == page) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + page);
    }

    private static int drawableId(View page, int viewId) {
        // Robolectric's shadow records the resource id a drawable was inflated from, so images and
        // dots can be compared with R.drawable ids.
        return shadowOf(((ImageView) page.findViewById(viewId)).getDrawable()).getCreatedFromResId();
    }
}
