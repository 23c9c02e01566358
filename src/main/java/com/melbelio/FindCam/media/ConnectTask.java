/*
 * Opens the camera link on whatever thread runs it: it connects a new socket to UfcApp.CAMERA_IP
 * on port 2001, sets the shared running flag, writes one byte, then stays inside the client's read
 * loop until that returns.
 */
package com.melbelio.FindCam.media;

import com.melbelio.FindCam.base.UfcApp;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

class ConnectTask implements Runnable {

  final SocketClient client;

  ConnectTask(SocketClient socketClient) {
    this.client = socketClient;
  }

  @Override
  public void run() {
    try {
      client.socket = new Socket();
      SocketAddress sockAddress = new InetSocketAddress(UfcApp.CAMERA_IP, 2001);
      client.socket.connect(sockAddress);
      SocketClient.running = true;
      byte[] buffer = {0x33};
      client.send(buffer);
      client.readLoop();
    } catch (IOException e1) {
      e1.printStackTrace();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
