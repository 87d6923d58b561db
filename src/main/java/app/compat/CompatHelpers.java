/*
 * Static wrappers around Android platform APIs: they build video codec PerformancePoints, one of
 * them fixed at 1280×720 and 60 frames per second. Others set the capture policy on an
 * AudioAttributes.Builder, turn offloaded playback on or off on an AudioTrack.Builder, and set
 * system-window and stable insets on a WindowInsets.Builder. doNothing has an empty body.
 */
package app.compat;

import android.graphics.Insets;
import android.media.AudioAttributes;
import android.media.AudioTrack;
import android.media.MediaCodecInfo;
import android.view.WindowInsets;

public abstract class CompatHelpers {
    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createHd60PerformancePoint() {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(1280, 720, 60);
    }

    public static MediaCodecInfo.VideoCapabilities.PerformancePoint createPerformancePoint(int width, int height, int fps) {
        return new MediaCodecInfo.VideoCapabilities.PerformancePoint(width, height, fps);
    }

    public static void doNothing() {}

    public static void allowCapture(AudioAttributes.Builder builder) {
        // Other apps may capture this audio.
        builder.setAllowedCapturePolicy(AudioAttributes.ALLOW_CAPTURE_BY_ALL);
    }

    public static void setOffloadPlayback(AudioTrack.Builder builder, boolean offload) {
        builder.setOffloadedPlayback(offload);
    }

    public static void setSystemInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setSystemWindowInsets(insets);
    }

    public static void setStableInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setStableInsets(insets);
    }
}
