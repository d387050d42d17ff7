package com.brisanor.android.cmn;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.brisanor.android.cmn.models.interactivity.ImageSequenceVO;

/**
 * Shows the frames of the "imageSequenceParcelable" extra; moving a finger across the screen
 * moves through them, from the first frame at the left edge to the last at the right.
 */
public class ImageSequenceActivity extends BaseAppCompatActivity {
    private ImageSequenceVO.ImageSequenceVOParcelable sequence;
    private ImageView imageView;
    private int currentFrame = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sequence = getIntent().getParcelableExtra("imageSequenceParcelable");
        setTitle(sequence.title);
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                showFrame((int) (event.getX() * sequence.frames.size() / v.getWidth()));
                return true;
            }
        });
        setContentView(imageView);
        showFrame(0);
    }

    private void showFrame(int frame) {
        frame = Math.max(0, Math.min(sequence.frames.size() - 1, frame));
        if (frame != currentFrame) {
            currentFrame = frame;
            imageView.setImageBitmap(BitmapFactory.decodeFile(sequence.frames.get(frame)));
        }
    }
}
