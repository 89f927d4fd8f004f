/*
 * Shows one page of a three-page tutorial. The page number, stored in the arguments by
 * newInstance, picks the image, the text and which of three dots is drawn as current. Only the
 * last page makes its button visible. Pressing the button calls onButtonPressed on the host
 * activity, which must implement Callbacks because onAttach casts the context to it.
 */
package com.quadatec.anonymousvoter;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class TutorialFragment extends Fragment {

    /**
     * Key for the page number in the arguments bundle; newInstance and onCreate must use the same
     * one.
     */
    private static final String ARG_PAGE = "page";
    private int mPage;
    private Callbacks mCallbacks;
    private ImageView mDotOne;
    private ImageView mDotTwo;
    private ImageView mDotThree;
    private ImageView mImageView;
    private TextView mTextView;
    private Button mButton;

    public interface Callbacks{
        void onButtonPressed();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement Callbacks; onDetach clears it
        // again.
        mCallbacks = (Callbacks)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }


    /**
     * The page goes into the arguments rather than a constructor parameter because the framework
     * recreates fragments through the empty constructor and keeps only their arguments.
     */
    public static TutorialFragment newInstance(int page){
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        TutorialFragment fragment = new TutorialFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This requires that the fragment was built through newInstance.
        mPage =  getArguments().getInt(ARG_PAGE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tutorial, container, false);
        mImageView = (ImageView)v.findViewById(R.id.tutorial_image_view);
        mTextView = (TextView)v.findViewById(R.id.tutorial_description_text_view);

        mDotOne = (ImageView)v.findViewById(R.id.tutorial_dot_1);
        mDotTwo = (ImageView)v.findViewById(R.id.tutorial_dot_2);
        mDotThree = (ImageView)v.findViewById(R.id.tutorial_dot_3);

        mButton = (Button)v.findViewById(R.id.tutorial_button);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallbacks.onButtonPressed();
            }
        });

        // Pages 0 to 2 are handled; any other number leaves the layout's defaults.
        switch(mPage){
            case 0:
                mDotOne.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_dot_current));
                mImageView.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_step_one));
                mTextView.setText(R.string.tutorial_first_step);
                break;
            case 1:
                mDotTwo.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_dot_current));
                mImageView.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_step_two));
                mTextView.setText(R.string.tutorial_second_step);
                break;
            case 2:
                mDotThree.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_dot_current));
                mImageView.setImageDrawable(getResources().getDrawable(R.drawable.tutorial_step_three));
                mTextView.setText(R.string.tutorial_third_step);
                // Only the last page shows the button; on other pages its visibility is whatever
                // the layout sets.
                mButton.setVisibility(View.VISIBLE);
                break;
        }
        
        return v;
    }
}
