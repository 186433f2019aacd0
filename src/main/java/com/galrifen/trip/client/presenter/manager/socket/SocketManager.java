/*
 * Singleton owning the single OkSocket connection and its protocol. connect opens a connection
 * with socketListener registered, and if a user is logged in, a login is sent one second after
 * connecting. A login reply with code 0 starts a pulse Timer. Code -1 redirects by disconnecting
 * with a RedirectException, which the disconnection callback turns into a reconnect to the new
 * address; that address is also saved in the user info. Order status pushes are acknowledged (all
 * but cancellations) and their payload is forwarded to GoMessageSender, and every disconnection
 * stops the pulse.
 */
package com.galrifen.trip.client.presenter.manager.socket;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.galrifen.trip.client.model.bean.PayLoadBean;
import com.galrifen.trip.client.model.bean.SLoginBean;
import com.galrifen.trip.client.model.bean.SPulse;
import com.galrifen.trip.client.model.bean.SPushBackMessageBean;
import com.galrifen.trip.client.model.bean.UserInfoWrapperBean;
import com.galrifen.trip.client.presenter.TApp;
import com.galrifen.trip.client.presenter.emum.CMD;
import com.galrifen.trip.client.presenter.manager.AppBus;
import com.galrifen.trip.client.presenter.manager.UserInfoManager;
import com.galrifen.trip.client.presenter.util.GsonUtils;
import com.galrifen.trip.client.ui.go.helper.GoMessageSender;
import com.xuhao.android.libsocket.interfaces.IPulseSendable;
import com.xuhao.android.libsocket.sdk.ConnectionInfo;
import com.xuhao.android.libsocket.sdk.OkSocket;
import com.xuhao.android.libsocket.sdk.OkSocketOptions;
import com.xuhao.android.libsocket.sdk.SocketActionAdapter;
import com.xuhao.android.libsocket.sdk.bean.ISendable;
import com.xuhao.android.libsocket.sdk.bean.OriginalData;
import com.xuhao.android.libsocket.sdk.connection.IConnectionManager;

import java.util.Timer;
import java.util.TimerTask;

public class SocketManager {

    private ConnectionInfo connectionInfo;
    private OkSocketOptions options;
    private IConnectionManager connectionManager;

    private static SocketManager instance = new SocketManager();

    private SocketManager() {
    }

    public static SocketManager getInstance() {
        return instance;
    }

    public void init(Application application) {
        OkSocket.initialize(application);
    }

    public void connect(String ip, int port) {
        connect(ip, port, OkSocketOptions.getDefault());
    }

    /**
     * Synchronized so concurrent callers open at most one connection; while a connection is up,
     * the call returns without switching to the new ip and port.
     */
    private synchronized void connect(String ip, int port, OkSocketOptions options) {
        if (connectionManager != null && connectionManager.isConnect()) {
            return;
        }
        connectionInfo = new ConnectionInfo(ip, port);
        this.options = options;
        connectionManager = OkSocket.open(connectionInfo);
        connectionManager.option(this.options);
        // The listener must be in place before connect, since login, pulse and redirect handling
        // all run from its callbacks.
        connectionManager.registerReceiver(socketListener);
        connectionManager.connect();
    }

    public void disconnect() {
        if (getConnectionManager() != null) {
            getConnectionManager().disConnect();
        }
    }

    public boolean isConnected() {
        return getConnectionManager() != null && getConnectionManager().isConnect();
    }

    public IConnectionManager getConnectionManager() {
        return connectionManager;
    }

    /**
     * Before the first connect, data is dropped silently.
     */
    public <T extends ISendable> void send(T data) {
        if (connectionManager != null) {
            connectionManager.send(data);
        }
    }

    private boolean pulsing;
    private Timer pulseTimer;
    /**
     * Runs only once per login: the pulsing flag blocks a second Timer until stopPulse clears it,
     * and without user info no pulse starts.
     */
    private void startPulse(SPulse pulse) {
        if (pulsing)
            return;

        UserInfoWrapperBean userInfo = UserInfoManager.getInstance(TApp.getInstance()).getUserInfo();
        if (userInfo == null) {
            return;
        }

        pulsing = true;
        if (pulseTimer != null)
            pulseTimer.cancel();
        pulseTimer = new Timer();
        // For example, a socketFrequency of 30 sends the first pulse at once and then one every
        // 30,000 ms; Timer.schedule rejects a period of zero or less, so the frequency must be
        // positive.
        int socketFrequency = userInfo.getSocketFrequency();
        pulseTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's background thread rather than through the Handler.
                send(pulse);
            }
        }, 0, socketFrequency * 1000);
    }

    public void stopPulse() {
        if (pulseTimer != null)
            pulseTimer.cancel();
        // Clearing the flag lets the next successful login reply start a fresh pulse.
        pulsing = false;
    }

    /**
     * Counts failed connection attempts; it is reset only when it reaches 2, not on a successful
     * connection.
     */
    private int failCount;

    /**
     * Created along with the SocketManager instance when the class loads, so it binds to the
     * Looper of that thread.
     */
    private Handler handler = new Handler();

    private SocketActionAdapter socketListener = new SocketActionAdapter() {
        @Override
        public void onSocketConnectionSuccess(Context context, ConnectionInfo info, String action) {
            if (UserInfoManager.getInstance(TApp.getInstance()).isLoggedIn()) {
                // The login is sent 1000 ms after the connection opens, through the Handler; users
                // who are not logged in get no login and so no pulse.
                handler.postDelayed(()-> sendLogin(), 1000);
            }
        }

        private void sendLogin() {
            SLoginBean loginBean = new SLoginBean();
            loginBean.setCmdType(CMD.LOGIN.getCode());
            UserInfoWrapperBean userInfo = UserInfoManager.getInstance(TApp.getInstance()).getUserInfo();
            // Without user info or its inner user object, the login is skipped and the connection
            // stays up without a pulse.
            if (userInfo == null || userInfo.getUserInfo() == null) {
                return;
            }


            loginBean.setUserId(userInfo.getUserInfo().getCustomerId().intValue());
            // User type 2 is also used in the pulse built after a successful login.
            loginBean.setUserType(2);
            send(loginBean);
        }

        @Override
        public void onSocketDisconnection(Context context, ConnectionInfo info, String action, Exception e) {
            // Every disconnection, expected or not, stops the pulse; the pulse only restarts after
            // the next login reply with code 0.
            stopPulse();
            // A RedirectException here is the one the read handler passed to disConnect; its
            // address replaces the current one, and the same manager reconnects.
            if (e != null && e instanceof RedirectException) {
                ConnectionInfo redirectInfo = ((RedirectException) e).redirectInfo;
                connectionManager.switchConnectionInfo(redirectInfo);
                connectionManager.connect();
            }
        }

        @Override
        public void onSocketConnectionFailed(Context context, ConnectionInfo info, String action, Exception e) {
            failCount++;
            // For example, the first failure leaves failCount at 1; the second reaches 2, resets
            // it to 0 and posts a Message with what 27 on AppBus, so the event fires on every
            // second failure.
            if (failCount >= 2) {
                failCount = 0;
                Message msg = Message.obtain();
                msg.what = 27;
                AppBus.getInstance().post(msg);
            }
        }

        private JsonParser jsonParser = new JsonParser();

        @Override
        public void onSocketReadResponse(Context context, ConnectionInfo info, String action, OriginalData data) {
            super.onSocketReadResponse(context, info, action, data);
            // The body bytes are decoded with the platform default charset, which is UTF-8 on
            // Android.
            byte[] bodyBytes = data.getBodyBytes();

            String s = new String(bodyBytes);
            if (TextUtils.isEmpty(s)) {
                return;
            }
            JsonObject object = null;
            // Malformed JSON or a non-object top level is swallowed; object stays null and the
            // frame is dropped below.
            try {
                JsonElement parse = jsonParser.parse(s);
                object = parse.getAsJsonObject();
            } catch (Exception e) {
            }

            if (object == null) {
                return;
            }

            int type = object.get("cmdType").getAsInt();
            if (type == CMD.LOGIN.getCode()) {
                //登录
                int code = object.get("code").getAsInt();
                // Code 0 means the login succeeded, and it starts the pulse with cmdType 2 for the
                // same user.
                if (code == 0) {
                    SPulse pulse = new SPulse();
                    pulse.setCmdType(2);
                    pulse.setUserId(UserInfoManager.getInstance(TApp.getInstance()).getUserInfo().getUserInfo().getCustomerId().intValue());
                    pulse.setUserType(2);
                    startPulse(pulse);
                    return;
                } else if (code == -1){
                    //服务器重定向，连接redirectIp
                    try {
                        // redirectIp has the form host:port; for example, "host:9000" gives ip
                        // "host" and port 9000. A value without a colon, or with a non-numeric
                        // port, throws, and the catch drops the redirect.
                        String ip = object.get("data").getAsJsonObject().get("redirectIp").getAsString().split(":")[0];
                        int port = Integer.parseInt(object.get("data").getAsJsonObject().get("redirectIp").getAsString().split(":")[1]);

                        ConnectionInfo redirectInfo = new ConnectionInfo(ip, port);
                        // The backup address of the current connection is carried over to the
                        // redirect target.
                        redirectInfo.setBackupInfo(connectionInfo.getBackupInfo());

                        // RedirectException is put on the reconnection manager's ignore list
                        // before the disconnect, so that manager does not reconnect on its own;
                        // onSocketDisconnection performs the switch instead.
                        connectionManager.getReconnectionManager().addIgnoreException(RedirectException.class);
                        connectionManager.disConnect(new RedirectException(redirectInfo));

                        // The new address is saved in the user info; if there is none, the
                        // redirect still happens but nothing is stored.
                        UserInfoWrapperBean userInfo = UserInfoManager.getInstance(TApp.getInstance()).getUserInfo();
                        if (userInfo != null) {
                            userInfo.setSocketIp(ip);
                            userInfo.setSocketPort(port);
                            UserInfoManager.getInstance(TApp.getInstance()).saveUserInfo(userInfo);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    //登录失败
                    stopPulse();
                    // Any login code other than 0 and -1 ends the session without a redirect.
                    connectionManager.disConnect();
                }
            }

            // Each order-status branch below follows one pattern: ack the msgId, then parse
            // data.payLoad, a JSON string nested inside the message, into a PayLoadBean and pass
            // it to GoMessageSender. Any missing field throws and is swallowed by that branch's
            // catch.
            if (type == CMD.REPLYED.getCode()) {
                //六类消息 - 应答消息 已经应答
                try {
                    String msgId = object.get("msgId").getAsString();
                    if (type != CMD.CANCEL.getCode()) {
                        // The ack carries cmdType 12 and is sent before the payload is parsed, so
                        // a bad payload still gets acknowledged.
                        sendAck(msgId, 12);
                    }
                    String payLoad = object.get("data")
                            .getAsJsonObject()
                            .get("payLoad")
                            .getAsString();
                    PayLoadBean payLoadBean = GsonUtils.getGson().fromJson(payLoad, PayLoadBean.class);
                    GoMessageSender.notifyOrderReplied(payLoadBean);
                } catch (Exception e) {
                }
            } else if (type == CMD.CANCEL.getCode()) {
                //六类消息 - 取消订单
                try {
                    String msgId = object.get("msgId").getAsString();
                    // Inside this branch type always equals CANCEL, so cancellations are never
                    // acknowledged; the other branches always send the ack.
                    if (type != CMD.CANCEL.getCode()) {
                        sendAck(msgId, 12);
                    }
                    String payLoad = object.get("data")
                            .getAsJsonObject()
                            .get("payLoad")
                            .getAsString();
                    PayLoadBean payLoadBean = GsonUtils.getGson().fromJson(payLoad, PayLoadBean.class);
                    GoMessageSender.notifyOrderCancelled(payLoadBean);
                } catch (Exception e) {
                }

            } else if (type == CMD.SET_OFF.getCode()) {
                //六类消息 - 已出发
                try {
                    String msgId = object.get("msgId").getAsString();
                    if (type != CMD.CANCEL.getCode()) {
                        sendAck(msgId, 12);
                    }
                    String payLoad = object.get("data")
                            .getAsJsonObject()
                            .get("payLoad")
                            .getAsString();
                    PayLoadBean payLoadBean = GsonUtils.getGson().fromJson(payLoad, PayLoadBean.class);
                    GoMessageSender.notifyDriverSetOff(payLoadBean);
                } catch (Exception e) {
                }
            } else if (type == CMD.ARRIVE.getCode()) {
                //六类消息 - 已到达
                try {
                    String msgId = object.get("msgId").getAsString();
                    if (type != CMD.CANCEL.getCode()) {
                        sendAck(msgId, 12);
                    }
                    String payLoad = object.get("data")
                            .getAsJsonObject()
                            .get("payLoad")
                            .getAsString();
                    PayLoadBean payLoadBean = GsonUtils.getGson().fromJson(payLoad, PayLoadBean.class);
                    GoMessageSender.notifyDriverArrived(payLoadBean);
                } catch (Exception e) {
                }
            } else if (type == CMD.IN_SERVICE.getCode()) {
                //六类消息 - 服务中
                try {
                    String msgId = object.get("msgId").getAsString();
                    if (type != CMD.CANCEL.getCode()) {
                        sendAck(msgId, 12);
                    }
                    String payLoad = object.get("data")
                            .getAsJsonObject()
                            .get("payLoad")
                            .getAsString();
                    PayLoadBean payLoadBean = GsonUtils.getGson().fromJson(payLoad, PayLoadBean.class);
                    GoMessageSender.notifyInService(payLoadBean);
                } catch (Exception e) {
                }
            } else if (type == CMD.SETTLEMENT_WAITING.getCode()) {
                //六类消息 - 等待支付结算
                try {
                    String msgId = object.get("msgId").getAsString();
                    if (type != CMD.CANCEL.getCode()) {
                        sendAck(msgId, 12);
                    }
                    String payLoad = object.get("data")
                            .getAsJsonObject()
                            .get("payLoad")
                            .getAsString();
                    PayLoadBean payLoadBean = GsonUtils.getGson().fromJson(payLoad, PayLoadBean.class);
                    GoMessageSender.notifySettlementWaiting(payLoadBean);
                } catch (Exception e) {
                }
            } else if (type == CMD.GPS.getCode()) {
                // For GPS replies, code -1 redirects like a login reply, and any other code, 0
                // included, disconnects.
                int code = object.get("code").getAsInt();
                if (code == -1) {
                    //服务器重定向，连接redirectIp
                    try {
                        String ip = object.get("data").getAsJsonObject().get("redirectIp").getAsString().split(":")[0];
                        int port = Integer.parseInt(object.get("data").getAsJsonObject().get("redirectIp").getAsString().split(":")[1]);

                        ConnectionInfo redirectInfo = new ConnectionInfo(ip, port);
                        redirectInfo.setBackupInfo(connectionInfo.getBackupInfo());

                        connectionManager.getReconnectionManager().addIgnoreException(RedirectException.class);
                        connectionManager.disConnect(new RedirectException(redirectInfo));

                        UserInfoWrapperBean userInfo = UserInfoManager.getInstance(TApp.getInstance()).getUserInfo();
                        // Here, missing user info forces a logout after the disconnect has already
                        // been issued.
                        if (userInfo == null) {
                            TApp.getInstance().forceLogout();
                            return;
                        }
                        userInfo.setSocketIp(ip);
                        userInfo.setSocketPort(port);
                        UserInfoManager.getInstance(TApp.getInstance()).saveUserInfo(userInfo);
                    } catch (Exception e) {
                    }
                } else {
                    connectionManager.disConnect();
                }
            }
        }

        @Override
        public void onSocketWriteResponse(Context context, ConnectionInfo info, String action, ISendable data) {
            super.onSocketWriteResponse(context, info, action, data);
        }

        @Override
        public void onPulseSend(Context context, ConnectionInfo info, IPulseSendable data) {
            super.onPulseSend(context, info, data);
        }
    };

    /**
     * Builds the acknowledgement for msgId with the given cmdType and sends it through the
     * singleton; the user id comes from the logged-in user's customer id.
     */
    private void sendAck(String msgId, int type) {
        SPushBackMessageBean messageBean = new SPushBackMessageBean();
        messageBean.setCmdType(type);
        messageBean.setMsgId(msgId);
        messageBean.setUserId(UserInfoManager.getInstance(TApp.getInstance()).getUserInfo().getUserInfo().getCustomerId());
        if (instance != null)
            instance.send(messageBean);
    }
}
