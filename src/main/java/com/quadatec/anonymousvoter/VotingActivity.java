/*
 * Runs one anonymous voting round on a single screen. A VotingFragment takes one voter's full
 * ranking of the options, the activity adds it to running tallies, and then shows either a
 * PassingFragment for handing the device on or, after the last voter, a ResultFragment with the
 * tallies. mVoter counts voters from 1 and moves on only when the next voter says they are ready.
 * The tallies, the current voter and the bar visibilities survive recreation through the saved
 * state bundle. Back presses go through a confirmation dialog, except for the result screen's
 * start-over callback.
 */
package com.quadatec.anonymousvoter;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Queue;

/**
 * Class of Activities for casting Votes
 * Voters make selection of options of interest one by one to cast votes.
 * Once all voters have voted, result is generated and displayed
 *
 * Each voter gets a new VotingFragment instance
 */
public class VotingActivity extends AppCompatActivity implements VotingFragment.Callbacks, PassingFragment.Callbacks, ResultFragment.Callbacks {

    /**
     * Intent extra holding the number of voters; it is also handed to the result screen together
     * with the tallies stored under KEY__RESULT.
     */
    public final static String KEY_EXTRA = "com.quadatec.anonymousvoter_NUMBER_OF_VOTER";
    public final static String KEY__RESULT = "com.quadatec.anonymousvoter_RESULT_KEY";
    private final static String KEY_VOTER = "com.quadatec.anonymousvoter_VOTER";
    private final static String KEY_RESTART_VISIBILITY = "com.quadatec.anonymousvoter_RESTART_VISIBILITY";
    private final static String KEY_TOOL_BAR_VISIBILITY = "com.quadatec.anonymousvoter_TOOL_BAR_VISIBILITY";

    private int mVoter;
    private int mNumberOfVoter;

    private TextView mVoterTextView;

    private RelativeLayout mFakeToolBar;
    private Button mBackButton;
    private Button mRestartButton;

    /**
     * One accumulated rank sum per option, indexed as in OptionList.getOptions(); a lower sum
     * means voters picked that option earlier.
     */
    private int[] mResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        overridePendingTransition(R.anim.slide_in, R.anim.do_nothing);

        setContentView(R.layout.activity_voting);

        // The launching intent must carry the voter count under KEY_EXTRA.
        mNumberOfVoter = getIntent().getExtras().getInt(KEY_EXTRA);

        mFakeToolBar = (RelativeLayout)findViewById(R.id.voting_fake_tool_bar);

        mVoterTextView = (TextView)findViewById(R.id.voting_title);
        // The first voter is number 1; after a recreation this value is overwritten from the saved
        // bundle below.
        mVoterTextView.setText(++ mVoter + ""); // int to String

        // Sized from the current option list, and each voter's ranking fills exactly this many
        // slots, so the list must keep its size for the whole round.
        mResult = new int[OptionList.getOptions().size()];

        mBackButton = (Button) findViewById(R.id.voting_back_button);
        mBackButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                    }
                }
        );

        mRestartButton = (Button) findViewById(R.id.voting_restart_button);
        if (savedInstanceState != null) {
            // A recreation, such as a rotation, goes on with the same voter, the tallies so far and
            // the bar as it was.
            mVoter = savedInstanceState.getInt(KEY_VOTER);
            mVoterTextView.setText(mVoter + "");
            mResult = savedInstanceState.getIntArray(KEY__RESULT);
            mFakeToolBar.setVisibility(savedInstanceState.getInt(KEY_TOOL_BAR_VISIBILITY));
            mRestartButton.setVisibility(savedInstanceState.getInt(KEY_RESTART_VISIBILITY));
        }
        mRestartButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Detaching and re-attaching the voting fragment rebuilds its view, and
                        // onCreateView creates new selection arrays and a new queue. The current
                        // voter's picks are therefore cleared while the tallies stay as they are.
                        FragmentManager fm = getSupportFragmentManager();
                        VotingFragment fragment = (VotingFragment) fm.findFragmentById(R.id.voting_fragment_container);
                        if ( fragment != null ) {
                            FragmentTransaction ft = fm.beginTransaction();
                            ft.detach(fragment);
                            ft.attach(fragment);
                            ft.commit();
                        }
                    }
                }
        );

        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragment manager restores the screen that was showing.
        if (savedInstanceState == null) {
            // Adding only on first creation keeps a second voting fragment from being stacked over
            // the restored one.
            Fragment fragment = VotingFragment.newInstance();
            fm.beginTransaction().add(R.id.voting_fragment_container, fragment).commit();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_VOTER, mVoter);
        outState.putIntArray(KEY__RESULT, mResult);
        outState.putInt(KEY_RESTART_VISIBILITY, mRestartButton.getVisibility());
        outState.putInt(KEY_TOOL_BAR_VISIBILITY, mFakeToolBar.getVisibility());
    }

    /**
     * Called by VotingFragment once the voter has ranked every option; the queue holds option
     * indices in the order they were picked.
     */
    @Override
    public void onVotingFinished(Queue mQueue){

        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment;

        calculateResult(mQueue);
        // Restart acts only on a VotingFragment, so it is hidden while the passing or result
        // screen fills the container; onReadyButtonClicked shows it again.
        mRestartButton.setVisibility(View.GONE);

        // Check if all voting casted
        if ( mNumberOfVoter == mVoter ) {

            // Pass result to the new Fragment
            Bundle bundle = new Bundle();
            bundle.putIntArray(KEY__RESULT, mResult);
            bundle.putInt(KEY_EXTRA, mNumberOfVoter);

            fragment = ResultFragment.newInstance();
            fragment.setArguments(bundle);

            mFakeToolBar.setVisibility(View.GONE);

        } else {
            fragment = PassingFragment.newInstance();
            Fragment votingFragment = fm.findFragmentById(R.id.voting_fragment_container);
            FragmentTransaction ft = fm.beginTransaction();
            ft.detach(votingFragment);
            ft.commit();
        }

        // Whichever screen was chosen takes the container in place of the voting fragment.
        fm.beginTransaction().replace(R.id.voting_fragment_container, fragment).commit();
    }

    // Callback Methods in PassingFragment
    @Override
    public void onReadyButtonClicked() {

        FragmentManager fm = getSupportFragmentManager();

        Fragment fragment = VotingFragment.newInstance();
        // A new instance gives the next voter a list with nothing ranked.
        fm.beginTransaction().replace(R.id.voting_fragment_container, fragment, "Voting").commit();

        // The counter moves on only here, so the check mNumberOfVoter == mVoter in
        // onVotingFinished becomes true right after the last voter's ranking.
        mVoterTextView.setText(++ mVoter + ""); // int to String

        mRestartButton.setVisibility(View.VISIBLE);
    }

    // Calculate accumulative ranking
    private void calculateResult(Queue mQueue){

        // Adds each option's place in the voter's order to its tally. With three options and a
        // queue of [2, 0, 1], option 2 gains 1, option 0 gains 2 and option 1 gains 3. The loop
        // polls exactly mResult.length entries, so the queue must hold one entry per option, and
        // it is empty afterwards.
        for (int i=1; i<=mResult.length; i++) {
            mResult[(Integer) mQueue.poll()] += i;
        }

    }

    @Override
    public void onStartOverButtonPressed() {
        // Leaves without the confirmation dialog that onBackPressed shows and without the
        // slide-out animation.
        super.onBackPressed();
    }

    // Ask for confirmation before leaving the voting
    @Override
    public void onBackPressed() {
        // The negative button only dismisses the dialog; only OK leaves the activity, through
        // back().
        AlertDialog alertDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_start_over)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        back();
                    }
                })
                .setNegativeButton(android.R.string.no, null).create();

        alertDialog.show();
    }

    public void back(){
        // No transaction here is added to the back stack, so the default back handling leaves the
        // activity; the slide-out animation then mirrors the slide-in set in onCreate.
        super.onBackPressed();
        overridePendingTransition(R.anim.do_nothing, R.anim.slide_out_to_right);
    }

}
