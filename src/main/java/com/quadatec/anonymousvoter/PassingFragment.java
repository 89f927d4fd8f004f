/*
 * Shows an endlessly sliding image and a ready button. Pressing the button calls
 * onReadyButtonClicked on the host activity, which must implement Callbacks because onAttach casts
 * the context to it.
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
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

public class PassingFragment extends Fragment {

    private ImageView mPassingImage;
    private ImageView mReadyButton;
    private Callbacks mCallbacks;

    public static PassingFragment newInstance(){
        return new PassingFragment();
    }

    public interface Callbacks{
        void onReadyButtonClicked();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host does not implement Callbacks; the reference is
        // dropped again in onDetach.
        mCallbacks = (Callbacks)context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mCallbacks = null;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_passing_screen, container, false);
        mPassingImage = (ImageView)v.findViewById(R.id.passing_phone_image);

        int[] pos = new int[2];
        mPassingImage.getLocationOnScreen(pos);

        // Slides horizontally from pos[0]-80 to pos[1]+80 with no vertical move. With a position
        // of (0, 0) that is -80 to 80 pixels, over 2000 ms, repeating without end.
        Animation animation = new TranslateAnimation( pos[0]-80, pos[1]+80, 0, 0 );
        animation.setDuration(2000);
        animation.setRepeatCount(Animation.INFINITE);
        mPassingImage.setAnimation(animation);
        animation.start();

        mReadyButton = (ImageView)v.findViewById(R.id.passing_ready_button);
        mReadyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallbacks.onReadyButtonClicked();
            }
        });
        return v;
    }
}
