/*
 * Copies a new video size from MediaPlayer into the background, ignoring zero or negative sizes so
 * the stored dimensions stay positive.
 */
package app.game;

import android.media.MediaPlayer;

public final class VideoSizeListener implements MediaPlayer.OnVideoSizeChangedListener {
    public final VideoBackground background;

    public VideoSizeListener(VideoBackground videoBackground) {
        background = videoBackground;
    }

    @Override
    public final void onVideoSizeChanged(MediaPlayer mediaPlayer, int w, int h) {
        if (w <= 0 || h <= 0) return;
        background.videoWidth = w;
        background.videoHeight = h;
    }
}
