/*
 * Raises the background's volatile frameAvailable flag whenever the SurfaceTexture has a new video
 * frame, so readers on other threads see it.
 */
package app.game;

import android.graphics.SurfaceTexture;

public final class FrameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    public final VideoBackground background;

    public FrameAvailableListener(VideoBackground background) {
        this.background = background;
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        background.frameAvailable = true;
    }
}
