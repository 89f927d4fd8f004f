/*
 * Runs the main setup screen. The user types options, which go through the hosted OptionsFragment
 * into the shared OptionList, and picks a group size of at least 3. Once two or more options
 * exist, the start button opens VotingActivity with that size. The size lives in mSizeOfGroup and
 * is saved across recreation under VotingActivity.KEY_EXTRA. The down button turns dark grey at
 * the minimum, and leaving the screen for good clears the shared options.
 */
package com.quadatec.anonymousvoter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

public class AnonymousVoter extends AppCompatActivity {


    ImageView mAddButton;
    EditText mEditText;
    ImageView mStartButton;
    ImageView mDownSizeButton;
    ImageView mUpSizeButton;
    TextView mGroupTextView;

    /**
     * Number of voters passed on to the vote; it starts at 3, and the down button never takes it
     * below 3.
     */
    private int mSizeOfGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mSizeOfGroup = 3;

        mGroupTextView = (TextView)findViewById(R.id.number_of_group_text_view);
        mGroupTextView.setText("" + mSizeOfGroup);
        mEditText = (EditText)findViewById(R.id.add_edittext);
        mAddButton = (ImageView)findViewById(R.id.add_button);
        mStartButton = (ImageView)findViewById(R.id.start_button);
        mUpSizeButton = (ImageView)findViewById(R.id.number_of_group_up);
        mDownSizeButton = (ImageView)findViewById(R.id.number_of_group_down);
        if (savedInstanceState != null) {
            // A recreation, such as a rotation, keeps the group size that was set.
            mSizeOfGroup = savedInstanceState.getInt(VotingActivity.KEY_EXTRA);
            mGroupTextView.setText("" + mSizeOfGroup);
            if (mSizeOfGroup > 3) {
                // Restores the light grey that the size buttons give the down button whenever the
                // size is above 3.
                mDownSizeButton.setBackgroundColor(getResources().getColor(R.color.colorLightGrey));
            }
        }

        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input is ignored. Otherwise the text is cleared after the attempt, whether
                // the option was added, rejected as a duplicate with toast 2, or skipped because
                // no fragment is present.
                if (mEditText.getText().length() != 0) {
                    OptionsFragment fragment = (OptionsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
                    if (fragment != null) {
                        if(!fragment.addOption(mEditText.getText().toString())){
                            showToast(2);
                        }
                    }
                    mEditText.setText("");
                }
            }
        });

        mStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Creates the instance if needed, because its constructor is what fills the static
                // list that getOptions returns.
                OptionList.getInstance();
                if (OptionList.getOptions().size() >= 2) {
                    startVotingActivity();
                } else {
                    showToast(1);
                }
            }
        });

        mUpSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pre-increments and then shows the new value, so 3 becomes 4 on screen; there is
                // no upper limit.
                mGroupTextView.setText(""+ ++mSizeOfGroup);
                mDownSizeButton.setBackgroundColor(getResources().getColor(R.color.colorLightGrey));
            }
        });

        mDownSizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSizeOfGroup > 3) {
                    mGroupTextView.setText(""+ --mSizeOfGroup);
                }
                // Checked after the decrement, so going from 4 to 3 turns the button dark grey in
                // the same click.
                if (mSizeOfGroup == 3){
                    mDownSizeButton.setBackgroundColor(getResources().getColor(R.color.colorDarkGrey));
                }
            }
        });
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);

        // After a recreation the fragment manager restores the fragment itself, so adding it only
        // on first creation avoids a second copy in the container.
        if (fragment == null) {
            fragment = OptionsFragment.newInstance();
            fm.beginTransaction()
                    .add(R.id.fragment_container, fragment)
                    .commit();
        }


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The option list is static and outlives this activity. Clearing it here stops old options
        // from reappearing on the next launch; a recreation, such as a rotation, keeps them.
        if (!isChangingConfigurations()) {
            OptionList.getInstance().clearOption();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored under the same key that onCreate reads back.
        outState.putInt(VotingActivity.KEY_EXTRA, mSizeOfGroup);
    }

    public void startVotingActivity(){
        Intent intent = new Intent(this, VotingActivity.class);
        // Sent as the group size under the key that ResultFragment also reads its voter count
        // from.
        intent.putExtra(VotingActivity.KEY_EXTRA, mSizeOfGroup);
        startActivity(intent);
    }


    public void showToast(int number){
        // 1 asks for more options and 2 reports a duplicate; any other number shows nothing.
        switch (number){
            case 1:
                Toast.makeText(this, R.string.toast_need_more_options, Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(this, R.string.toast_option_exist, Toast.LENGTH_SHORT).show();
        }
    }
}
