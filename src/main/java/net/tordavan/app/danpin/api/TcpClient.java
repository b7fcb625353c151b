/*
 * Wraps a push-library Client as a lazily created app-wide instance and turns its socket callbacks
 * into broadcasts with TcpReceiveBroadCast's action, limited to this app's package. Callers
 * connect, send strings and disconnect through this class, while replies reach TcpReceiveBroadCast
 * subclasses.
 */
package net.tordavan.app.danpin.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.boyaa.push.lib.service.Client;
import com.boyaa.push.lib.service.ISocketResponse;
import com.boyaa.push.lib.service.NioClient;
import com.boyaa.push.lib.service.Packet;

public class TcpClient {
    public static TcpClient mTcpClient;
    NioClient mNioClient;
    Client mClient;
    Context mContext;

    public TcpClient(Context context) {
        super();
        this.mContext = context;
        mClient = new Client(context, new ISocketResponse() {

            @Override
            public void onSocketResponse(String resp) {
                Intent intent = new Intent(TcpReceiveBroadCast.TCP_RECEIVER_ACTION);
                intent.setPackage(mContext.getPackageName());
                System.out.println("onSocketResponse:::::::::::" + resp);
                intent.putExtra(TcpReceiveBroadCast.TCP_PACKAGE, resp);
                mContext.sendBroadcast(intent);

            }

            @Override
            public void onDisconect() {
                Intent intent = new Intent(TcpReceiveBroadCast.TCP_RECEIVER_ACTION);
                intent.setPackage(mContext.getPackageName());
                // An empty package plus the disconnect state sends receivers down their
                // onDisconnect branch instead of parsing packets.
                intent.putExtra(TcpReceiveBroadCast.TCP_PACKAGE, "");
                intent.putExtra(TcpReceiveBroadCast.TCP_STATE, TcpReceiveBroadCast.TCP_DISCONTENT);
                mContext.sendBroadcast(intent);
                System.out.println("onDisconect");
            }
        });
    }

    /**
     * Not synchronized; after the first call the ctx argument is ignored and the first context is
     * kept.
     */
    public static TcpClient getInstance(Context ctx) {
        if (null == mTcpClient) {
            mTcpClient = new TcpClient(ctx);
        }
        return mTcpClient;
    }

    /**
     * 连接服务器
     */
    public void connect() {
        // Opens the connection to the fixed server host and port; replies come back through the
        // callbacks set in the constructor.
        mClient.open("app.homepro.example", 7799);
    }

    public void reconnect() {
        mClient.reconn();
    }

    /**
     * 断开连接
     */
    public void disconnect() {
        mClient.close();
    }

    /**
     * 是否需要连接状态
     *
     * @return true 表示需要连接， false 表示不需要连接
     */
    public boolean isNeedConnected() {

        return mClient.isNeedConn();
    }

    /**
     * 发送数据
     *
     * @param msg
     * @return
     */
    public boolean send(String msg) {

        // Null or empty messages are refused before any packet is built.
        if (TextUtils.isEmpty(msg)) {
            return false;
        }

        Packet packet = new Packet();
        packet.pack(msg);

        // True only when Client.send reports a positive value; zero or a negative value counts as
        // failure.
        return mClient.send(packet) > 0;
    }
}
