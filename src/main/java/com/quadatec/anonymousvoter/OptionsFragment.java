/*
 * Shows the shared option list in a ListView and adds options for the host activity, rejecting any
 * name that matches an existing one when case is ignored. Its adapter wraps the very list that
 * OptionList returns, so every change goes through OptionList and then updateAdapter refreshes the
 * rows. Each row's delete button removes its option by position. The isDeletion flag keeps the
 * slide-in animation from playing on the redraw that a delete causes.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

public class OptionsFragment extends Fragment {

    OptionList mOptionList;
    MyAdapter mAdapter;
    ListView mListView;
    boolean isDeletion;

    public OptionsFragment() {
        // Required empty public constructor
    }

    public static OptionsFragment newInstance() {
        return new OptionsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_list_view, container, false);

        mListView = (ListView)v.findViewById(R.id.option_list_view);

        mOptionList = OptionList.getInstance();

        updateAdapter();

        return v;
    }

    /**
     * Builds the adapter once and only notifies it afterwards, then scrolls to the last row so the
     * newest option is in view.
     */
    private void updateAdapter(){
        if (mAdapter == null){
            mAdapter = new MyAdapter(getContext(), R.layout.fragment_list_item, mOptionList.getOptions());
            mListView.setAdapter(mAdapter);
        } else {
            mAdapter.notifyDataSetChanged();
        }
        mListView.setSelection(mAdapter.getCount()-1);

    }

    public boolean addOption(String option) {

        // Covers the case where onCreateView has not yet set the list.
        if (mOptionList == null){
            mOptionList = OptionList.getInstance();
        }

        Option newOption = new Option(option);

        boolean optionExist = false;

        for (Option o : mOptionList.getOptions()){
            // Matching ignores case, so with "Pizza" present, "pizza" returns false and nothing is
            // added.
            if (o.getName().equalsIgnoreCase(option)){
                optionExist = true;
            }
        }

        if (optionExist){
            return false;
        } else {
            mOptionList.addOption(newOption);
            updateAdapter();
            return true;
        }
    }

    private class MyAdapter extends ArrayAdapter<Option> {
        List<Option> mOptions;
        Context mContext;
        int mLayoutResourceId;

        public MyAdapter(Context context, int resource, List<Option> objects) {
            super(context, resource, objects);

            mContext = context;
            mOptions = objects;
            mLayoutResourceId = resource;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = convertView;
            if (convertView == null) {
                v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_list_item, null);
            }

            TextView mTextView = (TextView) v.findViewById(R.id.list_item_text_view);
            ImageView mButton = (ImageView) v.findViewById(R.id.list_item_delete_button);

            mTextView.setText(mOptions.get(position).getName());

            mButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the row's index at bind time, which matches the list index
                    // because the adapter shows the list in order.
                    mOptionList.deleteOption(position);
                    isDeletion = true;
                    updateAdapter();
                }
            });
            // Only the last row slides in, marking a new option. A delete skips this once, since
            // the flag is cleared by the first getView call that follows.
            if (!isDeletion) {
                if (position == (mOptions.size() - 1)) {
                    Animation animation = AnimationUtils.loadAnimation(mContext, android.R.anim.slide_in_left);
                    v.startAnimation(animation);
                }
            }
            isDeletion = false;
            return v;
        }
    }
}
