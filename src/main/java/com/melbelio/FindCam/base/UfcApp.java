/*
 * In onCreate, runs once per process to set up the app-wide context and the media folder paths
 * that other code reads from the public fields. These fields are plain mutable values, so later
 * code can point them somewhere else.
 */
package com.melbelio.FindCam.base;

import android.app.Application;
import android.content.Context;

import java.io.File;

/**
 * Application state shared by the activities: the camera found by StartActivity and the one
 * media folder that the live view saves to and the browsers list.
 */
public class UfcApp extends Application {

    /**
     * The camera's address. The system property findcam.camera.ip points it elsewhere, such as
     * 127.0.0.1 for tests.
     */
    public static final String CAMERA_IP = System.getProperty("findcam.camera.ip", "192.168.11.10");

    /**
     * Set in onCreate, so getContext returns null until the application object has been created.
     */
    private static Context context;

    public int connectStatus;
    public int deviceType;
    public String deviceIp;
    public String recordExt;

    // photoDir and mediaDir end with "/", mediaPath does not; all three name the same folder.
    public String photoDir;
    public String mediaPath;
    public String mediaDir;
    // 2: recordings are .mp4
    public int videoFormat = 2;

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        // getExternalFilesDir(null) is the app's own external files folder. mkdirs creates it if
        // needed before anything is saved or listed there.
        File media = getExternalFilesDir(null);
        media.mkdirs();
        mediaPath = media.getAbsolutePath();
        // For example, a mediaPath of /x/files gives /x/files/ for both photoDir and mediaDir.
        photoDir = mediaPath + "/";
        mediaDir = photoDir;
    }

    public static Context getContext() {
        return context;
    }
}
