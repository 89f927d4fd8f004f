/*
 * Shows the outcome of a vote. It takes a score per option and the voter count from its arguments,
 * then sorts the scores in ascending order together with the options from OptionList. The first
 * entry becomes the headline and the rest fill a list, each value shown as a score divided by the
 * voter count. The start-over button calls back into the host, which must implement Callbacks.
 */
package com.quadatec.anonymousvoter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;

public class ResultFragment extends Fragment {

    private int[] mResult;
    private int mNumberOfVoters;
    private ListView mResultListView;
    private TextView mResultTextView;
    private TextView mResultScoreTextView;
    private Button mStartOverButton;

    private MyAdapter mAdapter;

    private Option mTopOption;
    /**
     * Set by sort to the first entry after sorting; updateAdapter reads them, so sort must run
     * first.
     */
    private int mTopScore;

    private Callbacks mCallbacks;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mCallbacks = (Callbacks)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    public interface Callbacks {
        void onStartOverButtonPressed();
    }

    public static ResultFragment newInstance(){
        return new ResultFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_result, container, false);
        // The score array must have one entry per option, in the same order as
        // OptionList.getOptions(). sort reorders it, so it is a copy and the arguments keep that
        // order for a recreation.
        mResult = getArguments().getIntArray(VotingActivity.KEY__RESULT).clone();
        mNumberOfVoters = getArguments().getInt(VotingActivity.KEY_EXTRA);

        mResultListView = (ListView)v.findViewById(R.id.result_list_view);
        mResultTextView = (TextView)v.findViewById(R.id.result_option_text_view);
        mResultScoreTextView = (TextView)v.findViewById(R.id.result_top_score_text_view);
        mStartOverButton = (Button)v.findViewById(R.id.result_button);
        mStartOverButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallbacks.onStartOverButtonPressed();
            }
        });

        updateAdapter();
        return v;
    }

    private void updateAdapter() {
        if (mAdapter == null) {

            mAdapter = new MyAdapter(getContext(), R.layout.fragment_result_list_item, sortResult());

            mResultListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

        mResultTextView.setText(mTopOption.getName());

        // Multiplying by 1.0 makes the division floating point: a score of 7 with 3 voters gives
        // 2.333, shown as 2.33.
        mResultScoreTextView.setText(""+new DecimalFormat("##.##").format(mTopScore/(mNumberOfVoters*1.0)));



    }


    private Option[] sortResult(){
        // Copied in list order, so index i here pairs with mResult[i].
        Option[] options = OptionList.getOptions().toArray(new Option[OptionList.getOptions().size()]);
        return sort(mResult, options);
    }

    /**
     * Exchange sort into ascending score order, swapping the options alongside so each keeps its
     * score. scores is mResult itself, so mResult ends sorted. With scores {5, 2, 8} and options
     * {A, B, C}, the result is {2, 5, 8} and {B, A, C}.
     */
    private Option[] sort(int[] scores, Option[] options) {
        for (int i = 0; i < scores.length; i++) {
            for (int j = i + 1; j < scores.length; j++) {
                if (scores[i] > scores[j]) {
                    swap(scores,options, i, j);
                }
            }
        }
        // Needs at least one score. The first pair becomes the top entry and the rest are copied
        // out, so the example gives top B with 2 and rows A, C.
        Option[] sorted = new Option[scores.length-1];
        mTopOption = options[0];
        mTopScore = scores[0];
        System.arraycopy( options, 1, sorted, 0, scores.length - 1 );
        return sorted;
    }

    private void swap(int[] scores, Option[] options, int i, int j){
        int temp = scores[i];
        scores[i] = scores[j];
        scores[j] = temp;


        Option tempOption = options[i];
        options[i] = options[j];
        options[j] = tempOption;

    }

    public class MyAdapter extends ArrayAdapter<Option> {

        private Option[] mOptions;
        private Context mContext;

        public MyAdapter(Context context, int resource, Option[] objects) {
            super(context, resource, objects);
            mContext = context;
            mOptions = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = convertView;
            if (v == null) {
                v = LayoutInflater.from(mContext).inflate(R.layout.fragment_result_list_item, null);
            }

            TextView resultTextView = (TextView)v.findViewById(R.id.result_list_text_view);
            resultTextView.setText(mOptions[position].getName());

            TextView scoreTextView = (TextView)v.findViewById(R.id.result_score_text_view);
            // position + 1 skips the top score, which mResult still holds at index 0 after the
            // sort; row 0 (A in the example) reads mResult[1], which is 5.
            scoreTextView.setText(""+(new DecimalFormat("#.##").format(mResult[position+1]/(mNumberOfVoters*1.0))));

            // Plays on every call, including for rows reused while scrolling.
            Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.push_in);
            v.startAnimation(animation);

            return v;
        }
    }
}
