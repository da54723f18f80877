/*
 * A bound service holding one recording at a time: setMediaProjection must be called before
 * startRecord. stopRecord also stops the projection, so each new recording needs a fresh
 * projection from a new consent.
 */
package com.bririrex.screen;

import android.app.Service;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.os.Binder;
import android.os.Environment;
import android.os.IBinder;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.IOException;

/**
 * Records the screen: a MediaProjection mirrors it onto a VirtualDisplay whose Surface is a
 * MediaRecorder's, which writes an .mp4 into the app's external movies folder.
 */
public class ScreenRecordService extends Service {
    private final RecordBinder binder = new RecordBinder();
    private MediaProjection mediaProjection;
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    private String videoPath;

    /**
     * Returned by onBind so a client in the same process can call this service's methods directly.
     */
    public class RecordBinder extends Binder {
        public ScreenRecordService getRecordService() {
            return ScreenRecordService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void setMediaProjection(MediaProjection projection) {
        mediaProjection = projection;
    }

    public void startRecord() throws IOException {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        File folder = getExternalFilesDir(Environment.DIRECTORY_MOVIES);
        // The millisecond timestamp keeps each recording's file name distinct, as
        // record_<millis>.mp4.
        videoPath = new File(folder, "record_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        mediaRecorder = new MediaRecorder();
        // MediaRecorder's setters must run in this order: source, then output format, then encoder
        // and its settings, then output file and prepare.
        mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mediaRecorder.setVideoSize(metrics.widthPixels, metrics.heightPixels);
        mediaRecorder.setVideoFrameRate(30);
        // 5 × 1024 × 1024 = 5,242,880 bits per second.
        mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024);
        mediaRecorder.setOutputFile(videoPath);
        // getSurface is only valid after prepare, so the virtual display can only be created
        // afterwards.
        mediaRecorder.prepare();
        // A callback is registered before createVirtualDisplay, which recent Android releases
        // require.
        mediaProjection.registerCallback(new MediaProjection.Callback() {
        }, null);
        virtualDisplay = mediaProjection.createVirtualDisplay("ScreenRecord", metrics.widthPixels,
                metrics.heightPixels, metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                mediaRecorder.getSurface(), null, null);
        // Recording starts only once the display is feeding frames into the recorder's surface.
        mediaRecorder.start();
    }

    /** Returns the recorded file's path, or null when nothing is being recorded. */
    public String stopRecord() {
        if (mediaRecorder == null) {
            return null;
        }
        // The recorder is stopped before the display and the projection are released, so that it
        // can finish the file; mediaRecorder is set to null so that a second call returns null.
        mediaRecorder.stop();
        mediaRecorder.release();
        mediaRecorder = null;
        virtualDisplay.release();
        mediaProjection.stop();
        return videoPath;
    }
}
