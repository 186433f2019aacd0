/*
 * Stand-in backend (not the real service): the socket the app keeps open for order pushes.
 * Frames both ways: a 4-byte big-endian body length, then a UTF-8 JSON object with cmdType.
 * The app logs in with its customer id, sends pulses and acks; the server answers the login
 * and pushes order changes ({cmdType, msgId, data: {payLoad: "<json {orderId, status}>"}}).
 * Pushes for a passenger with no socket logged in wait and go out after the next login.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

final class PushHub {
    /** cmdType values, one table with the app's CMD: 2 and 12 are fixed by the app's code. */
    static final int LOGIN = 1, PULSE = 2, GPS = 3, REPLYED = 4, ACK = 12, CANCEL = 14, SET_OFF = 16, ARRIVE = 17,
            IN_SERVICE = 18, SETTLEMENT_WAITING = 19;

    private final Store store;
    private final ServerSocket server;
    private final Map<Long, Conn> online = new HashMap<>();
    private final Map<Long, List<String>> waiting = new HashMap<>();
    private final AtomicLong msgIds = new AtomicLong(System.currentTimeMillis());

    PushHub(Store store, int port) {
        this.store = store;
        try {
            server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        Thread t = new Thread(this::acceptLoop, "standin-socket");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return server.getLocalPort();
    }

    void close() {
        try {
            server.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        synchronized (this) {
            for (Conn c : new ArrayList<>(online.values())) {
                c.close();
            }
        }
    }

    /** Sends an order push to the passenger's socket, or keeps it until the next socket login. */
    void push(long customerId, int cmdType, String orderId, int status) {
        JsonObject payLoad = new JsonObject();
        payLoad.addProperty("orderId", orderId);
        payLoad.addProperty("status", status);
        JsonObject data = new JsonObject();
        data.addProperty("payLoad", payLoad.toString());
        JsonObject frame = new JsonObject();
        frame.addProperty("cmdType", cmdType);
        frame.addProperty("msgId", String.valueOf(msgIds.incrementAndGet()));
        frame.add("data", data);
        synchronized (this) {
            Conn c = online.get(customerId);
            if (c != null) {
                c.send(frame.toString());
            } else {
                waiting.computeIfAbsent(customerId, k -> new ArrayList<>()).add(frame.toString());
            }
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket s = server.accept();
                Conn c = new Conn(s);
                Thread t = new Thread(c::readLoop, "standin-socket-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private final class Conn {
        final Socket socket;
        final DataOutputStream out;
        final ExecutorService writer = Executors.newSingleThreadExecutor(r -> {
            Thread t = new Thread(r, "standin-socket-write");
            t.setDaemon(true);
            return t;
        });
        long userId = -1;

        Conn(Socket socket) throws IOException {
            this.socket = socket;
            this.out = new DataOutputStream(socket.getOutputStream());
        }

        /** One frame per write, flushed, and at least 200 ms before the next one to this client. */
        void send(String json) {
            try {
                writer.execute(() -> write(json));
            } catch (java.util.concurrent.RejectedExecutionException e) {
                // connection closed meanwhile
            }
        }

        private void write(String json) {
            try {
                byte[] body = json.getBytes(StandardCharsets.UTF_8);
                byte[] frame = new byte[4 + body.length];
                frame[0] = (byte) (body.length >>> 24);
                frame[1] = (byte) (body.length >>> 16);
                frame[2] = (byte) (body.length >>> 8);
                frame[3] = (byte) body.length;
                System.arraycopy(body, 0, frame, 4, body.length);
                out.write(frame);
                out.flush();
                System.out.println("[standin] socket -> " + userId + ": " + json);
                Thread.sleep(200);
            } catch (IOException e) {
                close();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }

        void readLoop() {
            try (DataInputStream in = new DataInputStream(socket.getInputStream())) {
                while (true) {
                    int len = in.readInt();
                    if (len < 0 || len > 10 * 1024 * 1024) {
                        break;
                    }
                    byte[] body = new byte[len];
                    in.readFully(body);
                    handle(new String(body, StandardCharsets.UTF_8));
                }
            } catch (IOException e) {
                // client gone
            } finally {
                close();
            }
        }

        private void handle(String text) {
            JsonObject msg;
            try {
                msg = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            int cmd = msg.has("cmdType") ? msg.get("cmdType").getAsInt() : -1;
            if (cmd == LOGIN) {
                long id = msg.has("userId") ? msg.get("userId").getAsLong() : -1;
                boolean known;
                synchronized (store) {
                    known = store.users.containsKey(id) && store.hasSession(id);
                }
                if (!known) {
                    send("{\"cmdType\":" + LOGIN + ",\"code\":1,\"msg\":\"unknown or logged-out user\"}");
                    try {
                        writer.execute(this::close);
                    } catch (java.util.concurrent.RejectedExecutionException e) {
                        close();
                    }
                    return;
                }
                List<String> held;
                synchronized (PushHub.this) {
                    Conn old = online.put(id, this);
                    if (old != null && old != this) {
                        old.close();
                    }
                    userId = id;
                    send("{\"cmdType\":" + LOGIN + ",\"code\":0}");
                    held = waiting.remove(id);
                    if (held != null) {
                        for (String f : held) {
                            send(f);
                        }
                    }
                }
            } else if (cmd == ACK) {
                System.out.println("[standin] socket <- " + userId + " ack " + msg.get("msgId"));
            }
            // pulses (2) and anything else need no answer
        }

        void close() {
            synchronized (PushHub.this) {
                if (userId >= 0 && online.get(userId) == this) {
                    online.remove(userId);
                }
            }
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
            writer.shutdown();
        }
    }
}
