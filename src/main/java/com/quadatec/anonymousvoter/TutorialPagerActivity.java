/*
 * Hosts the tutorial in a ViewPager of three TutorialFragment pages, each built from its position.
 * As their Callbacks host, it opens the main screen when the last page's button is pressed and
 * then finishes, so Back does not return to the tutorial.
 */
package com.quadatec.anonymousvoter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

public class TutorialPagerActivity extends FragmentActivity implements TutorialFragment.Callbacks {
    
    private ViewPager mViewPager;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial_pager);
        // Plays the slide animations for the switch into this activity.
        overridePendingTransition(R.anim.slide_in, R.anim.slide_out);

        mViewPager = (ViewPager)findViewById(R.id.activity_tutorial_pager_view_pager);

        FragmentManager fragmentManager = getSupportFragmentManager();

        mViewPager.setAdapter(new FragmentStatePagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {

                return TutorialFragment.newInstance(position);
            }

            @Override
            public int getCount() {
                // Must stay at 3 to match the pages 0 to 2 that TutorialFragment handles.
                return 3;
            }
        });
        
    }

    @Override
    public void onButtonPressed() {
        Intent intent = new Intent(this, AnonymousVoter.class);
        startActivity(intent);
        finish();
    }
}
