/*
 * Connects, exchanges frames and closes with a session counter guarding every step. connect() sets
 * CONNECTING and bumps session; runConnect opens the socket off the lock, then installs the
 * socket, a fresh write queue and the writer and reader threads only if neither session nor state
 * changed meanwhile, so a disConnect() during connecting discards that socket. Reader and writer
 * errors both end in close(), which acts only for the current session while CONNECTED, so one
 * connection reports one disconnection. Failures and disconnections with a cause go to
 * DefaultReconnectManager, which posts connect() on the main handler; a plain disConnect()
 * schedules nothing. Listener calls are posted through dispatch to the main looper.
 */
package com.xuhao.android.libsocket.sdk.connection;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.xuhao.android.libsocket.interfaces.IPulseSendable;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Part of the OkSocket 2.x client replacement (com.xuhao.android.libsocket): the TCP connection
 * behind {@link IConnectionManager}. It connects on a thread of its own, writes queued frames on a
 * writer thread, and reads frames on a reader thread by the header protocol: a 4-byte big-endian
 * body length, then the body. Listeners are called on the main thread.
 */
public final class SocketConnection implements IConnectionManager {

    private static final String ACTION_CONNECTION_SUCCESS = "action_connection_success";
    private static final String ACTION_CONNECTION_FAILED = "action_connection_failed";
    private static final String ACTION_DISCONNECTION = "action_disconnection";
    private static final String ACTION_READ_RESPONSE = "action_read_response";
    private static final String ACTION_WRITE_RESPONSE = "action_write_response";

    private enum State { DISCONNECTED, CONNECTING, CONNECTED }

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<ISocketActionListener> listeners = new CopyOnWriteArrayList<>();
    private final DefaultReconnectManager reconnectManager = new DefaultReconnectManager(this);
    private volatile ConnectionInfo info;
    private volatile OkSocketOptions options = OkSocketOptions.getDefault();

    private State state = State.DISCONNECTED;
    /** Counts connections, so that a closing thread only closes its own one. */
    private int session;
    private Socket socket;
    private BlockingQueue<ISendable> writeQueue;
    private Thread writer;

    public SocketConnection(Context context, ConnectionInfo info) {
        this.context = context;
        this.info = info;
    }

    ConnectionInfo getConnectionInfo() {
        return info;
    }

    OkSocketOptions getOptions() {
        return options;
    }

    Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public synchronized boolean isConnect() {
        return state == State.CONNECTED;
    }

    @Override
    public IConnectionManager option(OkSocketOptions options) {
        if (options != null) {
            this.options = options;
        }
        return this;
    }

    @Override
    public IConnectionManager registerReceiver(ISocketActionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
        return this;
    }

    @Override
    public synchronized void connect() {
        reconnectManager.cancel();
        if (state != State.DISCONNECTED) {
            return;
        }
        state = State.CONNECTING;
        final int attempt = ++session;
        final ConnectionInfo target = info;
        Thread connector = new Thread(() -> runConnect(attempt, target), "OkSocket-connect-" + target);
        connector.setDaemon(true);
        connector.start();
    }

    private void runConnect(int attempt, ConnectionInfo target) {
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(target.getIp(), target.getPort()), options.getConnectTimeoutMillis());
            s.setTcpNoDelay(true);
        } catch (IOException | RuntimeException e) {
            closeQuietly(s);
            synchronized (this) {
                if (attempt != session || state != State.CONNECTING) {
                    return;
                }
                state = State.DISCONNECTED;
            }
            dispatch(l -> l.onSocketConnectionFailed(context, target, ACTION_CONNECTION_FAILED, e));
            reconnectManager.onConnectFailed();
            return;
        }
        InputStream in;
        OutputStream out;
        try {
            in = s.getInputStream();
            out = s.getOutputStream();
        } catch (IOException e) {
            closeQuietly(s);
            synchronized (this) {
                if (attempt == session && state == State.CONNECTING) {
                    state = State.DISCONNECTED;
                }
            }
            dispatch(l -> l.onSocketConnectionFailed(context, target, ACTION_CONNECTION_FAILED, e));
            reconnectManager.onConnectFailed();
            return;
        }
        synchronized (this) {
            if (attempt != session || state != State.CONNECTING) {
                closeQuietly(s);
                return;
            }
            socket = s;
            state = State.CONNECTED;
            writeQueue = new LinkedBlockingQueue<>();
            final BlockingQueue<ISendable> queue = writeQueue;
            writer = new Thread(() -> runWriter(attempt, target, out, queue), "OkSocket-write-" + target);
            writer.setDaemon(true);
            writer.start();
            Thread reader = new Thread(() -> runReader(attempt, target, in), "OkSocket-read-" + target);
            reader.setDaemon(true);
            reader.start();
        }
        reconnectManager.onConnected();
        dispatch(l -> l.onSocketConnectionSuccess(context, target, ACTION_CONNECTION_SUCCESS));
    }

    private void runReader(int attempt, ConnectionInfo target, InputStream in) {
        DataInputStream data = new DataInputStream(in);
        try {
            while (true) {
                byte[] head = new byte[4];
                data.readFully(head);
                int length = ByteBuffer.wrap(head).order(ByteOrder.BIG_ENDIAN).getInt();
                if (length < 0 || length > options.getMaxBodyBytes()) {
                    throw new IOException("frame body length " + length + " out of range");
                }
                byte[] body = new byte[length];
                data.readFully(body);
                OriginalData frame = new OriginalData(head, body);
                dispatch(l -> l.onSocketReadResponse(context, target, ACTION_READ_RESPONSE, frame));
            }
        } catch (IOException e) {
            close(attempt, e, false);
        }
    }

    private void runWriter(int attempt, ConnectionInfo target, OutputStream out, BlockingQueue<ISendable> queue) {
        try {
            while (true) {
                ISendable sendable = queue.take();
                byte[] frame = sendable.parse();
                if (frame == null) {
                    continue;
                }
                out.write(frame);
                out.flush();
                if (sendable instanceof IPulseSendable) {
                    dispatch(l -> l.onPulseSend(context, target, (IPulseSendable) sendable));
                } else {
                    dispatch(l -> l.onSocketWriteResponse(context, target, ACTION_WRITE_RESPONSE, sendable));
                }
            }
        } catch (InterruptedException ignored) {
            // the connection was closed
        } catch (IOException e) {
            close(attempt, e, false);
        }
    }

    @Override
    public void disConnect() {
        disConnect(null);
    }

    @Override
    public void disConnect(Exception e) {
        reconnectManager.cancel();
        int current;
        synchronized (this) {
            if (state == State.CONNECTING) {
                // the connecting thread sees the state and drops its socket
                state = State.DISCONNECTED;
                return;
            }
            current = session;
        }
        close(current, e, true);
    }

    /** Closes connection {@code attempt} if it is still the open one, and reports it once. */
    private void close(int attempt, Exception e, boolean byUser) {
        final ConnectionInfo target;
        synchronized (this) {
            if (attempt != session || state != State.CONNECTED) {
                return;
            }
            state = State.DISCONNECTED;
            target = info;
            closeQuietly(socket);
            socket = null;
            writer.interrupt();
            writer = null;
            writeQueue = null;
        }
        dispatch(l -> l.onSocketDisconnection(context, target, ACTION_DISCONNECTION, e));
        if (!(byUser && e == null)) {
            reconnectManager.onDisconnected(e);
        }
    }

    @Override
    public IConnectionManager send(ISendable sendable) {
        synchronized (this) {
            if (state == State.CONNECTED && sendable != null) {
                writeQueue.offer(sendable);
            }
        }
        return this;
    }

    @Override
    public void switchConnectionInfo(ConnectionInfo info) {
        if (info != null) {
            this.info = info;
        }
    }

    @Override
    public AbsReconnectionManager getReconnectionManager() {
        return reconnectManager;
    }

    private void dispatch(ListenerCall call) {
        mainHandler.post(() -> {
            for (ISocketActionListener listener : listeners) {
                call.on(listener);
            }
        });
    }

    private static void closeQuietly(Socket s) {
        if (s == null) {
            return;
        }
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }

    private interface ListenerCall {
        void on(ISocketActionListener listener);
    }
}
