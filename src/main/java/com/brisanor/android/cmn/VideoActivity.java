/*
 * Plays the video named by the launching intent's VideoParcelable extra in a VideoView with a
 * MediaController, centred at its own size on a black full-screen layout, and starts it as soon as
 * the view is in place.
 */
package com.brisanor.android.cmn;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import com.brisanor.android.cmn.models.interactivity.VideoVO;

/**
 * Plays the video of the "VideoParcelable" extra (a file path or a link) in a VideoView.
 */
public class VideoActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoVO.VideoVOParcelable video = getIntent().getParcelableExtra("VideoParcelable");
        setTitle(video.title);
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.BLACK);
        VideoView videoView = new VideoView(this);
        videoView.setMediaController(new MediaController(this));
        // src goes straight to setVideoPath, which takes a file path or a URI string.
        videoView.setVideoPath(video.src);
        layout.addView(videoView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(layout);
        videoView.start();
    }
}
