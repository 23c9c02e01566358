package camera;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the Wi-Fi camera, a device these machines lack. It answers on one address the three
 * ways the app talks to the camera:
 * - the control socket on :2001 keeps the bytes it receives and sends the 4-byte status frames
 *   (0x55, flags, x, checksum) it is told to send;
 * - HTTP on :8001 answers /goform/Wifissid, /goform/Wifipasswd and /goform/Wifirestart with
 *   "success", keeping what each request was sent;
 * - HTTP on :80 serves /ch1 as multipart MJPEG, repeating the frame it was last given.
 */
public class CameraStandIn {

    private final ServerSocket control;
    private final HttpServer goform;
    private final HttpServer stream;
    private final ExecutorService threads = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "CameraStandIn");
        thread.setDaemon(true);
        return thread;
    });
    private final List<Integer> received = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();
    private volatile Socket client;
    private volatile byte[] frame = jpeg(320, 240, 0x3366CC);
    private volatile boolean closed;

    public CameraStandIn(String host) throws IOException {
        InetAddress address = InetAddress.getByName(host);
        control = new ServerSocket();
        control.setReuseAddress(true);
        control.bind(new InetSocketAddress(address, 2001));
        threads.execute(this::acceptControl);

        goform = HttpServer.create(new InetSocketAddress(address, 8001), 0);
        goform.createContext("/goform/", this::answerGoform);
        goform.setExecutor(threads);
        goform.start();

        stream = HttpServer.create(new InetSocketAddress(address, 80), 0);
        stream.createContext("/ch1", this::serveStream);
        stream.setExecutor(threads);
        stream.start();
    }

    /** A JPEG of the given size in one colour (0xRRGGBB). */
    public static byte[] jpeg(int width, int height, int rgb) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = image.createGraphics();
        graphics.setColor(new Color(rgb));
        graphics.fillRect(0, 0, width, height);
        graphics.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** The frame that /ch1 sends from now on. */
    public void setFrame(byte[] jpeg) {
        frame = jpeg;
    }

    /** The bytes received on the control socket, oldest first. */
    public List<Integer> received() {
        synchronized (received) {
            return new ArrayList<>(received);
        }
    }

    /** The goform requests, oldest first, as "Wifissid ssid=name". */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    public boolean controlConnected() {
        return client != null;
    }

    /** Sends a status frame with the checksum the app checks: the low byte of 0x55 + flags + x. */
    public void sendStatus(int flags, int x) throws IOException {
        send(new byte[] {0x55, (byte) flags, (byte) x, (byte) (0x55 + flags + x)});
    }

    /** Sends bytes as they are on the control socket. */
    public void send(byte[] bytes) throws IOException {
        OutputStream out = client.getOutputStream();
        out.write(bytes);
        out.flush();
    }

    public void close() throws IOException {
        closed = true;
        stream.stop(0);
        goform.stop(0);
        control.close();
        if (client != null) {
            client.close();
        }
        threads.shutdownNow();
    }

    private void acceptControl() {
        try {
            while (!closed) {
                Socket socket = control.accept();
                client = socket;
                threads.execute(() -> readControl(socket));
            }
        } catch (IOException e) {
            // closed
        }
    }

    private void readControl(Socket socket) {
        try (InputStream in = socket.getInputStream()) {
            int b;
            while ((b = in.read()) >= 0) {
                synchronized (received) {
                    received.add(b);
                }
            }
        } catch (IOException e) {
            // the app or close() ended the connection
        }
    }

    private void answerGoform(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/goform/".length());
        String query = exchange.getRequestURI().getQuery();
        synchronized (requests) {
            requests.add(query == null ? name : name + " " + query);
        }
        byte[] body = "success\n".getBytes("US-ASCII");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    private void serveStream(HttpExchange exchange) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", "multipart/x-mixed-replace; boundary=frame");
        exchange.sendResponseHeaders(200, 0);
        OutputStream out = exchange.getResponseBody();
        try {
            while (!closed) {
                byte[] jpeg = frame;
                out.write(("--frame\r\nContent-Type: image/jpeg\r\nContent-Length: " + jpeg.length + "\r\n\r\n").getBytes("US-ASCII"));
                out.write(jpeg);
                out.write("\r\n".getBytes("US-ASCII"));
                out.flush();
                Thread.sleep(100);
            }
        } catch (IOException | InterruptedException e) {
            // the player went away
        } finally {
            exchange.close();
        }
    }
}
