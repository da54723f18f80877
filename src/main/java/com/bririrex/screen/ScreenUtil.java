/*
 * The service reference and the listener set are static and shared by all callers;
 * setScreenService must run before setUpData or stopScreenRecord.
 */
package com.bririrex.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Screen recording through the bound ScreenRecordService: the system's consent first, then
 * setUpData starts recording with the projection that the consent gave.
 */
public class ScreenUtil {
    private static ScreenRecordService recordService;
    /**
     * An insertion-ordered set: listeners are notified in the order they were added, and adding
     * the same listener twice has no effect.
     */
    private static final Set<RecordListener> recordListeners = new LinkedHashSet<>();

    public interface RecordListener {
        void onStartRecord();

        void onStopRecord(String fileName);

        void onPauseRecord();

        void onResumeRecord();

        void onRecording(String s);
    }

    public static void setScreenService(ScreenRecordService service) {
        recordService = service;
    }

    public static void addRecordListener(RecordListener listener) {
        recordListeners.add(listener);
    }

    public static boolean isScreenRecordEnable() {
        // MediaProjection exists from API 21 (Lollipop) on, and a service must already have been
        // set.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && recordService != null;
    }

    /** Asks the user for the screen; the answer comes to the activity's onActivityResult. */
    public static void startScreenRecord(Activity activity, int requestCode) {
        MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        activity.startActivityForResult(manager.createScreenCaptureIntent(), requestCode);
    }

    public static void setUpData(int resultCode, Intent data, Context context) throws IOException {
        MediaProjectionManager manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        // getMediaProjection gives null when the user declined, for example with resultCode
        // RESULT_CANCELED, and that case becomes an IllegalStateException.
        MediaProjection projection = manager.getMediaProjection(resultCode, data);
        if (projection == null) {
            throw new IllegalStateException("no media projection");
        }
        recordService.setMediaProjection(projection);
        // If startRecord throws, the IOException propagates and no listener hears onStartRecord.
        recordService.startRecord();
        for (RecordListener listener : recordListeners) {
            listener.onStartRecord();
        }
    }

    public static void stopScreenRecord(Context context) {
        String fileName = recordService.stopRecord();
        // Null means nothing was recording, so listeners are told nothing.
        if (fileName != null) {
            for (RecordListener listener : recordListeners) {
                listener.onStopRecord(fileName);
            }
        }
    }
}
