/*
 * Shows every option as a list row and lets one voter rank the options by tapping them. Each tap
 * gives the option the next rank number and appends its index to a queue. Tapping a ranked option
 * withdraws it and closes the gap in the later ranks. When the last unranked option is tapped, the
 * queue, now a full ordering of option indices, goes to the host through
 * Callbacks.onVotingFinished. All selection state is rebuilt in onCreateView, and the host
 * activity must implement Callbacks because onAttach casts the context to it.
 */
package com.quadatec.anonymousvoter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Fragment for casting Votes
 *
 * Each instance corresponds to one voter
 */
public class VotingFragment extends Fragment {

    public final static String TAG = "VotingFragment";

    private List<Option> mAllOptions;

    /**
     * Rank for each option index: 0 means unranked, otherwise 1 to mNumberOfOptions in the order
     * of picking.
     */
    private int[] mOptionChecked;
    private int mNumberOfOptions;
    /**
     * Number of options ranked so far; it equals both the highest rank in use and the queue's
     * length.
     */
    private int mSelectedOptions;
    private ListView mListView;
    private MyAdapter mAdapter;

    /**
     * Option indices in pick order; the option with rank r sits at position r-1 because cancelling
     * removes entries without reordering the rest.
     */
    private Queue mQueue;

    private Callbacks mCallback;
    private OptionList mOptionList;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.v(TAG, "onAttach");
        mCallback = (Callbacks)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.v(TAG, "onDetach");
        mCallback = null;
    }

    public VotingFragment(){

    }

    public static VotingFragment newInstance(){
        return new VotingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.v(TAG, "onCreateView");
        View view = inflater.inflate(R.layout.fragment_voting, container, false);

        mListView = (ListView) view.findViewById(R.id.voting_list_view);

        mOptionList = OptionList.getInstance();

        // Collecting all options
        mAllOptions = new ArrayList<Option>();
        // Copied from the shared option list so that row positions match the indices used for the
        // host's tallies.
        mAllOptions.addAll(OptionList.getOptions());

        mNumberOfOptions = mAllOptions.size();
        mSelectedOptions = 0;
        mAdapter = null;

        //Every options get index 0 (un-selected)
        mOptionChecked = new int[mNumberOfOptions];
        //All votes made by this voter
        mQueue = new LinkedList();

        updateAdapter();

        return view;
    }

    private void updateAdapter() {

        Log.v(TAG, "updateAdapter");

        // The adapter is made once per view; after that a change only redraws rows, since getView
        // reads mOptionChecked directly.
        if (mAdapter == null) {
            Log.v(TAG, "updateAdapter 1");
            mAdapter = new MyAdapter(getContext(), R.layout.fragment_list_item, mAllOptions);
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }

    }

    private class MyAdapter extends ArrayAdapter<Option> {

        Context mContext;
        int mLayoutResourceId;
        List<Option> mOptions;

        public MyAdapter(Context context, int layoutResourceId, List<Option> objects) {

            super(context, layoutResourceId, objects);

            mContext = context;
            mOptions = objects;
            mLayoutResourceId = layoutResourceId;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            View v = convertView;
            // Rows are reused while scrolling, so every view and listener below is set again for
            // the current position.
            if (v == null) {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_voting_list_item, null);
            }

            TextView mTextView = (TextView) v.findViewById(R.id.voting_list_item_text_view);
            TextView mTextViewPressed = (TextView) v.findViewById(R.id.voting_list_item_text_view_pressed);
            TextView mIndicatorTextView = (TextView) v.findViewById(R.id.voting_indicator_text_view);

            mTextView.setText(mOptions.get(position).getName());
            mTextViewPressed.setText(mOptions.get(position).getName());

            Log.v(TAG, "getView - " + position + ":" + mOptionChecked[position]);

            // Unranked rows show the plain text; ranked rows show the pressed text together with
            // their rank number.
            if (mOptionChecked[position] <= 0) { // Not selected, Unchecked
                mTextView.setVisibility(View.VISIBLE); //Clickable
                mTextViewPressed.setVisibility(View.GONE);
                mIndicatorTextView.setVisibility(View.GONE);

            } else { // Selected, Checked
                mTextView.setVisibility(View.GONE);
                mTextViewPressed.setVisibility(View.VISIBLE); //Clickable
                mIndicatorTextView.setVisibility(View.VISIBLE);
                mIndicatorTextView.setText(mOptionChecked[position] + "");
            }

            mTextView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.v(TAG, "onClick - Select " + position);
                            // The new rank is the count after incrementing, so the first pick gets
                            // 1.
                            mSelectedOptions ++;
                            // Choose to check this selection, from "1" to "mNumberOfOptions"
                            mOptionChecked[position] = mSelectedOptions;
                            mQueue.add(position);

                            // On the last pick the host gets the queue instead of a redraw; the
                            // host then consumes the queue and replaces this fragment.
                            if (mSelectedOptions == mNumberOfOptions) {
                                Log.v(TAG, "onClick: onVotingFinished" + mQueue.toString());
                                mCallback.onVotingFinished(mQueue);
                            } else {
                                updateAdapter();
                            }
                        }
                    }
            );

            mTextViewPressed.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Log.v(TAG, "onClick - Cancel " + position);
                            // Chosen to un-check this selection, from "1" to "mNumberOfOptions"
                            mSelectedOptions--; // or mQueue.size()
                            // Cancelling, so the later-selected items get decremented
                            // to fill the "hole" that's about to arise from removing this one
                            for (int i = 0; i < mNumberOfOptions; i++) {
                                // Example: with A=1, B=2 and C=3, cancelling B turns C into 2 and
                                // leaves A at 1, so the ranks stay 1 to mSelectedOptions with no
                                // gap.
                                if (mOptionChecked[i] > mOptionChecked[position]) {
                                    mOptionChecked[i] --;
                                }
                            }
                            // Zeroed only after the loop, because the loop compares against this
                            // option's old rank.
                            mOptionChecked[position] = 0;
                            // The cast to Integer makes this remove(Object), which drops that
                            // index value rather than the entry at that queue position; the later
                            // entries keep their order.
                            mQueue.remove((Integer) position);
                            updateAdapter();
                        }
                    }
            );

            return v;
        }

    }

    /**
     * Implemented by the host activity to receive a completed ranking.
     */
    public interface Callbacks {
        void onVotingFinished(Queue queue);
    }

}
