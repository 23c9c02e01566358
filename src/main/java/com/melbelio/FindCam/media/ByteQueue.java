/*
 * Keeps a first-in first-out list of byte-array chunks behind synchronized methods. Enqueue stores
 * a copy of the buffer's first size bytes, so the caller may reuse its buffer. Dequeue returns the
 * oldest chunk, or null when the queue is empty.
 */
package com.melbelio.FindCam.media;

import java.util.LinkedList;

public class ByteQueue {

  int totalBytes = 0;

  int count = 0;

  LinkedList<byte[]> chunks = new LinkedList<byte[]>();

  public synchronized boolean isEmpty() {
    return chunks.isEmpty();
  }

  public synchronized void enqueue(byte[] buffer, int size) {
    totalBytes += size;
    count++;

    // keep a copy of the first size bytes
    byte[] chunk = new byte[size];
    System.arraycopy(buffer, 0, chunk, 0, size);
    chunks.addLast(chunk);
  }

  public synchronized byte[] dequeue() {
    if (chunks.isEmpty()) {
      return null;
    }

    byte[] ret = chunks.removeFirst();
    totalBytes -= ret.length;
    count--;

    return ret;
  }

  public synchronized void removeAll() {
    if (!chunks.isEmpty()) {
      chunks.clear();
    }

    totalBytes = 0;
    count = 0;
  }
}
