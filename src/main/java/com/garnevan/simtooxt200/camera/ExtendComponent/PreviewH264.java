package com.garnevan.simtooxt200.camera.ExtendComponent;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The live view of an RTSP (H.264) stream. The camera SDK hands out its frames decoded, as JPEG,
 * like those of an MJPG stream, so this view shows them the same way.
 */
public class PreviewH264 extends PreviewMjpg {

    public PreviewH264(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
