/*
 * Connects a TCP socket to a device, sends it a Wi-Fi name and password as one length-prefixed
 * text command, and passes each block of bytes the device returns to a HardWareSocketInterface
 * callback. start() connects on a separate thread, and a successful connect starts one send thread
 * and one read thread. The send thread waits until setSend(true) before it writes, so the caller
 * decides when the credentials go out. If a read fails while the socket is still open, the client
 * closes everything and connects again. isNeedReconnect reports a failed connect or an ended
 * worker thread.
 */
package net.tordavan.app.danpin.ui.addmedia;

import android.text.TextUtils;
import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * 此客户端任务简单，连接服务器发送WIFI信息，然后接受服务器返回结果即可
 * 
 */
public class HardWareClient {
	private Socket socket = null;
	private String ip = "192.168.0.134";
	private int prot = 7798;
	private DataInputStream is = null;
	private DataOutputStream os = null;

	private Thread rec = null;
	private Thread send = null;

	/**
	 * Set by the caller through setSend and polled by the send thread; volatile makes that write
	 * visible to the polling loop.
	 */
	private volatile boolean flag = false;
	private HardWareSocketInterface socketInterface;
	private String xid;
	private boolean isSuccess = false;
	private String ssid;
	private String pwd;

	public HardWareClient(String ip, String ssid, String pwd, HardWareSocketInterface socketInterface) {
		this.ip = ip;
		this.socketInterface = socketInterface;
		this.ssid = ssid;
		this.pwd = pwd;
	}

	public void start() {
		new Client().start();
	}

	/**
	 * 连接socket服务器
	 */
	private void creatClient() {
		try {
			socket = new Socket();
			InetSocketAddress inetSocketAddress = new InetSocketAddress(ip, prot);
			// Waits up to 10000 ms; on timeout or refusal the catch clears isSuccess and no worker
			// threads are started.
			socket.connect(inetSocketAddress, 10000);
			isSuccess = true;
			Log.i("aap", "ip==" + ip + ".prot===" + prot);
			send = new Thread(new Send());
			rec = new Thread(new Rec());
			send.start();
			rec.start();
		} catch (IOException e) {
			e.printStackTrace();
			isSuccess = false;
			Log.i("aap", "creatClient socket连接断开");
		}
	}

	public void setSend(boolean flag) {
		this.flag = flag;
	}

	/**
	 * 获取输入流,读取硬件返回的消息
	 */
	private void getMsg() {
		byte bs[] = new byte[8192];
		try {
			is = new DataInputStream(socket.getInputStream());
			int len;
			// read returns -1 when the device closes its side, which ends this thread without a
			// reconnect.
			while ((len = is.read(bs)) != -1) {
				// Only the len bytes filled by this read are decoded, so stale bytes from a longer
				// earlier read are excluded; a reply split across reads reaches onResponse as
				// several calls.
				byte[] res = new byte[len];
				System.arraycopy(bs, 0, res, 0, len);
				xid = new String(res);
				socketInterface.onResponse(xid);
				System.out.println("接收：：：：：：" + xid);
				Log.i("aap", "接收数据大小==" + len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("aap", "getMsg 输入流断开");
			// close() nulls socket, so after a deliberate close the read error finds s null and
			// the thread ends without reconnecting.
			Socket s = socket;
			if (s != null && !s.isClosed()) {
				reconnet();
			}
		}
	}

	/**
	 * 发送wifi信息,给硬件
	 */
	private void sendMsg() {
		String cmd = null;
		try {
			if (!TextUtils.isEmpty(pwd)) {
				int ssidlength = ssid.getBytes("UTF-8").length;
				int pwdlength = pwd.getBytes("UTF-8").length;
				// Lengths are UTF-8 byte counts, not characters: ssid "Café" with pwd "12345678"
				// gives "SSID_5:Café,PW_8:12345678".
				cmd = "SSID_" + ssidlength + ":" + ssid + "," + "PW_" + pwdlength + ":" + pwd;
			} else if (TextUtils.isEmpty(pwd)) {
				cmd = "SSID_" + ssid.getBytes().length + ":" + ssid + "," + "PW_0:";
			}
			byte[] send = cmd.trim().getBytes("UTF-8");
			Log.i("aap", "cmd ==" + String.valueOf(send));
			os = new DataOutputStream(socket.getOutputStream());
			os.write(send);
			os.flush();
		} catch (IOException e) {
			e.printStackTrace();
			Log.i("aap", "sendMsg 输出流断开");
		}
	}

	/**
	 * Each field is nulled even if close throws, so calling this twice is harmless and a reconnect
	 * starts with new streams.
	 */
	public void close() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				socket = null;
			}
		}
		if (is != null) {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				is = null;
			}
		}
		if (os != null) {
			try {
				os.close();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				os = null;
			}
		}

	}

	/**
	 * Runs on the calling thread, which is the read thread when triggered from getMsg, so it may
	 * block for up to the 10 s connect timeout.
	 */
	public void reconnet() {
		close();
		creatClient();

	}

	public boolean isNeedReconnect() {
		// The send thread exits after its single send, so this turns true once the command has
		// gone out.
		return (!isSuccess || send == null || !send.isAlive() || (rec == null || !rec.isAlive()) ? true : false);
	}

	private class Send implements Runnable

	{

		@Override
		public void run() {
			// 等待 setSend(true) 后再发送
			while (!flag) {

			}
			sendMsg();

		}
	}

	private class Rec implements Runnable {

		@Override
		public void run() {

			getMsg();

		}

	}

	/**
	 * Runs creatClient off the caller's thread, because Android forbids network calls on the main
	 * thread.
	 */
	private class Client extends Thread {
		@Override
		public void run() {
			try {
				creatClient();
			} catch (Exception e) {
				e.printStackTrace();

			}
		}
	};
}
