/*
 * Routes each launch: the first one opens the tutorial and later ones open the main screen. finish
 * removes the splash from the back stack.
 */
package com.quadatec.anonymousvoter;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

public class SplashActivity extends AppCompatActivity {

    static final String PREF_TUTORIAL = "pref_tutorial";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);


        // A missing value counts as true, so a first launch shows the tutorial.
        boolean isTutorialNeeded = PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).getBoolean(PREF_TUTORIAL, true);

        if (isTutorialNeeded) {
            // Written before the tutorial starts, so it is shown only once even if the user leaves
            // it early.
            PreferenceManager.getDefaultSharedPreferences(SplashActivity.this).edit().putBoolean(PREF_TUTORIAL, false).apply();
            Intent intent = new Intent(this, TutorialPagerActivity.class);
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, AnonymousVoter.class);
            startActivity(intent);

        }
        finish();
    }
}
