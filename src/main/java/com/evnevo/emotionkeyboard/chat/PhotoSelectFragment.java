/*
 * Provides a pager page with two actions, take photo and select photo, and reports taps to an
 * EmotionSelectListener. Taking a photo calls onEmotionDelete, selecting one calls
 * onEmotionSelected, and with no listener set taps do nothing.
 */
package com.evnevo.emotionkeyboard.chat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evnevo.emotionkeyboard.R;
import com.evnevo.emotionkeyboard.listener.EmotionSelectListener;

public class PhotoSelectFragment extends BaseFragment2 implements View.OnClickListener {
    private EmotionSelectListener photoListener;
    View takePhotoView;
    View selectPhotoView;

    /**
     * ChatInputFragment sets this when it creates the page, before the view exists.
     */
    public void setPhotoListener(EmotionSelectListener photoListener) {
        this.photoListener = photoListener;
    }

    @Override
    public void onClick(View v) {
        if (photoListener != null) {
            if (v.getId() == R.id.layout_take_photo) {
                photoListener.onEmotionDelete();
            }
            if (v.getId() == R.id.layout_select_photo) {
                photoListener.onEmotionSelected();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent, so the layout's root params are not applied from container.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_emotion_select_photo, null);
        takePhotoView = view.findViewById(R.id.layout_take_photo);
        selectPhotoView = view.findViewById(R.id.layout_select_photo);
        selectPhotoView.setOnClickListener(this);
        takePhotoView.setOnClickListener(this);
        return view;
    }
}
