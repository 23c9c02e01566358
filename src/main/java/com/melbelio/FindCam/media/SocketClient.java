package com.melbelio.FindCam.media;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * One shared connection; start connects on a new thread, and readLoop runs on that thread.
 */
public class SocketClient {

  private byte[] buffer = new byte[4];
  public Socket socket;
  /**
   * Static flag; close clears it to end readLoop.
   */
  public static boolean running = false;
  private Handler mHandler;

  private static SocketClient instance = new SocketClient();

  private SocketClient() {
  }

  public static SocketClient getInstance() {
    return instance;
  }

  public void start(Handler handler) {
    mHandler = handler;
    new Thread(new ConnectTask(this)).start();
  }

  /**
   * Writes buffer when non-null and returns the socket stream for further writes.
   */
  public final OutputStream send(byte[] buffer) throws IOException {

    OutputStream out = null;
    try {
      out = socket.getOutputStream();
      if (buffer != null) {
        out.write(buffer);
      }
    } catch (IOException e) {
      throw e;
    }
    return out;

  }

  /**
   * Blocks on the socket until running is false, the camera closes the link or a read throws.
   */
  public synchronized void readLoop() {
    try {
      InputStream mInputStream = socket.getInputStream();
      while (running) {
        int b = mInputStream.read();
        if (b == -1) {
          break;
        }
        // a 4-byte frame starts with 0x55
        if (b == 0x55) {
          buffer[0] = (byte) b;
          for (int i = 1; i < buffer.length; i++) {
            buffer[i] = (byte) mInputStream.read();
          }
          if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            // a copy: the next frame overwrites buffer before the handler reads this one
            msg.obj = buffer.clone();
            msg.what = 294918;
            mHandler.sendMessage(msg);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void close() {
    try {
      running = false;
      // Closing the socket makes a blocked read throw, so readLoop exits.
      socket.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
