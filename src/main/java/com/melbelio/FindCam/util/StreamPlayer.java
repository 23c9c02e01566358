/*
 * Each setUrl starts one reader thread. The thread opens an HTTP connection, splits the multipart
 * body into parts using their Content-Length headers, and passes each part to deliver. deliver
 * keeps the part as the latest frame for saveSnapshot, appends it to any open recording, decodes
 * it to report size changes and to draw it, then gives the raw bytes to every listener. Because
 * running and connection are volatile, stop can end the loop from another thread by disconnecting,
 * which makes the blocked read throw. startRecording, stopRecording and deliver's write all take
 * this object's lock, so a recording is never closed in the middle of a write.
 */
package com.melbelio.FindCam.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.melbelio.FindCam.view.SurfaceRenderer;
import com.wifi.StreamListener;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Plays the camera's stream, multipart MJPEG over HTTP, on a thread of its own. setUrl starts it.
 * Each JPEG frame goes to the listeners as onFrame(8, jpeg, 0) and is drawn through the renderer;
 * the frames between startRecording and stopRecording go to the recording's file.
 */
public class StreamPlayer {

    /** The onFrame type of a JPEG frame. */
    public static final int FRAME_JPEG = 8;

    /**
     * CopyOnWriteArraySet lets the reader thread iterate while other threads add or remove
     * listeners, and a listener added twice is kept only once.
     */
    private final CopyOnWriteArraySet<StreamListener> listeners = new CopyOnWriteArraySet<StreamListener>();
    private SurfaceRenderer renderer;
    /**
     * Written by callers on other threads and read by the reader thread. volatile makes the change
     * visible to that loop.
     */
    private volatile boolean paused;
    private volatile boolean running;
    private volatile HttpURLConnection connection;
    /**
     * Written by the reader thread and read by saveSnapshot from any thread. volatile makes the
     * newest array visible.
     */
    private volatile byte[] latestFrame;
    /**
     * Guarded by this object's lock, and null while not recording.
     */
    private OutputStream recording;
    /**
     * Size of the last frame that decoded, 0 until the first one arrives.
     */
    private int width, height;

    /** Nothing global to set up for the HTTP reader; kept paired with cleanup(). */
    public static void init() {
    }

    public static void cleanup() {
    }

    public void setListener(StreamListener listener) {
        listeners.add(listener);
    }

    public void removeListener(StreamListener listener) {
        listeners.remove(listener);
    }

    public void setRenderer(SurfaceRenderer renderer) {
        this.renderer = renderer;
    }

    /** Options of RTSP transports, such as rtsp_transport, do not apply to HTTP MJPEG. */
    public void setOption(String key, String value) {
    }

    public void setUrl(final String url) {
        // Stopping first disconnects any earlier connection before the new thread opens its own.
        stop();
        running = true;
        paused = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                play(url);
            }
        }, "StreamPlayer").start();
    }

    private void play(String url) {
        HttpURLConnection conn = null;
        try {
            // Only the connect timeout is set here. The cast holds for http and https URLs.
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(5000);
            // Stored before getInputStream so that stop can reach and disconnect this connection
            // while the thread is blocked on it.
            connection = conn;
            // DataInputStream provides readFully for the body. The buffer keeps the header reads,
            // which go one byte at a time, from hitting the socket for every byte.
            DataInputStream in = new DataInputStream(new BufferedInputStream(conn.getInputStream()));
            while (running) {
                byte[] frame = readPart(in);
                // null means the server ended the stream, which ends playback in the same way stop
                // does.
                if (frame == null) {
                    break;
                }
                // While paused, parts are still read and then dropped, so the connection keeps
                // draining.
                if (!paused) {
                    deliver(frame);
                }
            }
        } catch (IOException e) {
            // stop() ends the thread by closing the connection
            if (running) {
                e.printStackTrace();
            }
        } finally {
            if (conn != null) {
                // Runs after the end of the stream, after an error and after stop, which may
                // already have disconnected this same connection.
                conn.disconnect();
            }
        }
    }

    /**
     * Reads the next part's headers up to the blank line, then its Content-Length bytes. Returns
     * null at the end of the stream.
     */
    private static byte[] readPart(DataInputStream in) throws IOException {
        // -1 means no Content-Length has been seen yet, so blank lines that come before one are
        // skipped.
        int length = -1;
        String line;
        while ((line = readLine(in)) != null) {
            // For example, after "--frame", "Content-Type: image/jpeg" and "Content-Length: 1234",
            // the blank line causes exactly 1234 bytes to be read. The line break after the body
            // comes back as an empty line on the next call and is skipped, because length starts
            // at -1 again.
            if (line.isEmpty() && length >= 0) {
                byte[] frame = new byte[length];
                // If the stream ends inside a body, readFully throws EOFException, an IOException
                // that play catches.
                in.readFully(frame);
                return frame;
            }
            // The match ignores case. substring(15) drops the 15 characters of "content-length:"
            // and trim removes the space, so "Content-Length: 1234" gives 1234.
            if (line.toLowerCase().startsWith("content-length:")) {
                length = Integer.parseInt(line.substring(15).trim());
            }
        }
        return null;
    }

    /**
     * Returns the bytes up to a newline with every carriage return dropped, so lines ending in
     * CRLF or in LF alone both work. If the stream ends before a newline, it returns null even
     * when some bytes were already read.
     */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != '\n') {
            if (b < 0) {
                return null;
            }
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString("US-ASCII");
    }

    private void deliver(byte[] frame) throws IOException {
        // Kept before decoding, so saveSnapshot writes this part even if it later fails to decode.
        latestFrame = frame;
        synchronized (this) {
            // Raw parts are appended one after another. The lock stops stopRecording from closing
            // the stream during this write.
            if (recording != null) {
                recording.write(frame);
            }
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(frame, 0, frame.length);
        // A part that does not decode is still recorded and kept as the latest frame, but it
        // reaches neither the renderer nor the listeners.
        if (bitmap == null) {
            return;
        }
        // Listeners hear about the size only when it differs from the last decoded frame. Since
        // width and height start at 0, the first decoded frame always triggers this.
        if (bitmap.getWidth() != width || bitmap.getHeight() != height) {
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            for (StreamListener listener : listeners) {
                listener.onSizeChanged(width, height);
            }
        }
        if (renderer != null) {
            renderer.draw(bitmap);
        }
        for (StreamListener listener : listeners) {
            // Listeners get the undecoded JPEG bytes at offset 0, not the Bitmap.
            listener.onFrame(FRAME_JPEG, frame, 0);
        }
    }

    /** Writes the latest frame, a JPEG, to path. Before the first frame there is nothing to write. */
    public void saveSnapshot(String path) {
        // Reads the volatile field once, so a frame swapped in meanwhile cannot come between the
        // null check and the write.
        byte[] frame = latestFrame;
        if (frame == null) {
            return;
        }
        // try-with-resources closes the file even if the write throws. An existing file at path is
        // overwritten.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(frame);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Records the frames that arrive from now on to path, as motion JPEG. */
    public synchronized void startRecording(String path) {
        // Closes any recording in progress first, so only one file is ever open. If opening the
        // new path fails, recording stays null and no frames are saved.
        stopRecording();
        try {
            recording = new FileOutputStream(path);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void stopRecording() {
        if (recording == null) {
            return;
        }
        try {
            recording.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Cleared even when close throws, so the next startRecording begins with nothing open.
        recording = null;
    }

    /** Stops delivering frames; the connection stays open. */
    public void pause() {
        paused = true;
    }

    /** Closes the connection, which ends the reading thread. */
    public void stop() {
        running = false;
        // Taking and clearing the field before disconnecting means a second stop call finds
        // nothing left to disconnect.
        HttpURLConnection conn = connection;
        connection = null;
        if (conn != null) {
            // Disconnecting makes the reader's blocked read fail with an IOException. play does
            // not print it, because running is now false.
            conn.disconnect();
        }
    }

    /** Hands the current frame size on to the renderer. */
    public void updateStreamInfo() {
        // Before the first frame, width and height are 0, and setVideoSize ignores sizes that are
        // not positive.
        if (renderer != null) {
            renderer.setVideoSize(width, height);
        }
    }
}
