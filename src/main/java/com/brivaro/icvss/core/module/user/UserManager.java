/*
 * Android-side session and buddy manager: it logs a user in over a WSClient web socket, keeps the
 * buddies cache of known devices up to date from server messages and LAN connections, and runs a
 * ping/pong keep-alive. Login starts with connect, whose worker thread queues fetchServerIp on the
 * engine; a fetched server IP reaches onServerIpFetched, which calls login and then openWebSocket,
 * and the WSClientListener callbacks report results to the ICVSSListener. Much of the work that
 * touches buddies or wsClient is queued with engine.runTask, while the Android handler times pings
 * and token requests. A cached buddy may hold a web socket link, a LAN socket or both, and the
 * disconnect and offline paths drop an entry once it is left with neither.
 */
package com.brivaro.icvss.core.module.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.brivaro.icvss.api.ApiUtils;
import com.brivaro.icvss.api.ICVSSListener;
import com.brivaro.icvss.core.iface.ICVSSModule;
import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.impl.ICVSSConnection;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.ICVSSResponse;
import com.brivaro.icvss.core.impl.ICVSSTask;
import com.brivaro.icvss.core.module.discovery.DiscoveryClient;
import com.brivaro.icvss.core.module.discovery.DiscoveryService;
import com.brivaro.icvss.nio.lan.LanServer;
import com.brivaro.icvss.nio.lan.LanServerSocket;
import com.brivaro.icvss.nio.lan.LanSocket;
import com.brivaro.icvss.nio.base.SimpleWebSocket;
import com.brivaro.icvss.nio.base.SocketListener;
import com.brivaro.icvss.utils.ELog;
import com.brivaro.icvss.utils.HttpUtils;
import com.brivaro.icvss.utils.LocalStorage;
import com.brivaro.icvss.websocket.WSClient;
import com.brivaro.icvss.websocket.WSClientError;
import com.brivaro.icvss.websocket.WSClientListener;
import com.brivaro.icvss.websocket.WSLoginInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import javax.net.ssl.HttpsURLConnection;

import org.apache.commons.lang3.RandomStringUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * UserManager管理用户登录、好友和消息。
 */
public class UserManager implements ICVSSModule {
	// 模块名
	public static final String USER_MODULE = "user";

	// debug tag名
	protected static final String USER_TAG = "user";
	
	/**
	 * The same literal "third_party_user" is what onServerIpFetched passes as the username
	 * argument of login for key-based logins.
	 */
	public static final String THIRD_PARTY_USER_TYPE = "third_party_user";
	public static final String DEVICE_TYPE = "device";

	// 当前登录用户信息
	private String sessionKey;
	private String accountId;
	/**
	 * Current server connection: replaced by openWebSocket and set to null by logout. Several
	 * senders check it for null, but the request helpers below use it directly.
	 */
	private WSClient wsClient;
    /**
     * loginUser and thirdPartyKey are set by connect; a non-null key is what lets
     * onServerIpFetched start login on its own.
     */
    private String loginUser;
    private String thirdPartyKey;

    /**
     * Set by fetchServerIp. On a successful fetch lastServerIp equals serverIp; on an HTTP or IO
     * failure both become null. serverIp is also reported in the login success response and used
     * to build the WS and HTTP URLs.
     */
    private String serverUrl ;
    private String serverIp ;
    private String lastServerIp ;
    
    private String reserved ;
    private String nodeId ;
    
    /**
     * Built once by loadDeviceInfo and later passed to login as its info object, so login writes
     * the current nid into this same shared object.
     */
    private JSONObject deviceInfo;
    
    /**
     * Assigned only in loadDeviceInfo, so saveToken, loadToken and getVersionName need connect to
     * have run first to have a context.
     */
    private Context context;
    private int versionCode;
    private String versionName;
    
    /**
     * Created lazily from context by connect, saveToken or loadToken.
     */
    private LocalStorage localStorage;

	// 监听客户端SDK事件
	private ICVSSListener listener = null;
	private ICVSSEngineImpl engine;
	private ICVSSConnection engineCore;
	private ICVSSRoleType roleType;

	private DiscoveryClient discoveryClient;
	private DiscoveryService discoveryService;
	/**
	 * Created by startDiscovery for non-client roles and closed only in close2; stopDiscovery
	 * leaves it running.
	 */
	private LanServer lanServer;

	// 网络登录返回的好友数据
	HashMap<String, Buddy> buddies = new HashMap<String, Buddy>();
	// 局域网登录返回的好友数据
	private List<Buddy> buddyList = new ArrayList<Buddy>();
	
	/**
	 * Name announced by discovery and sent in the lanlogin handshake; setLocalNid sets it to the
	 * uuid argument whatever the role.
	 */
	private String localName;
	
	/**
	 * Only devices whose nid is in this list are connected by onFoundDevice; setLocalNids replaces
	 * the list reference rather than copying entries.
	 */
	private ArrayList<String> localNids = new ArrayList<String>();

	/**
	 * 15 * 1000 = 15000 ms, handed to WSClient.connect by openWebSocket; setLoginTimeout only
	 * affects logins started after it.
	 */
	private int loginTimeout = 15 * 1000;
	private boolean autoReconnect;
	private String multicastAddress = "224.101.113.117";
	private int multicastPort = 7020;
	private int lanPort = 8020;

	/**
	 * Holds the 3000 ms timeout armed by startPingTimeout; each arm overwrites it, and
	 * cancelPingTimeout cancels whatever it holds.
	 */
	TimerTask pingTimeoutTask = null;
	/**
	 * Cleared just before each ping is sent and set again by a pong or a login success; finding it
	 * still false at the next ping counts as a missed pong.
	 */
	private boolean pongReceived = true;

	/**
	 * Message codes for the handler: MSG_GET_TOKEN runs requestToken, MSG_PING runs ping.
	 */
	private final int MSG_GET_TOKEN = 0x001;
	private final int MSG_PING = 0x002;

    /**
     * Reacts to multicast announcements while the client role runs discovery, deciding on the
     * engine thread whether to open a new LAN socket to the announcing device.
     */
    private DiscoveryClient.DiscoveryListener discoveryListener = new DiscoveryClient.DiscoveryListener() {
        @Override
        public void onFoundDevice(final String nid, final String ip, final int port) {
            // Blank nids are dropped here, on the discovery callback's thread, before anything is
            // queued.
            if (StringUtils.isBlank(nid))
                return;

            // Filters announcements down to the nids supplied through setLocalNids; an empty list
            // ignores every device.
            if (!localNids.contains(nid)) {
                ELog.w(USER_TAG, "local buddy nid list not contains devicename: ", nid);
                return;
            }

            ELog.i(USER_TAG, "found device: " + nid + ", " + ip + ", " + port);
            engine.runTask(new ICVSSTask() {
                @Override
                public void run() {
                    // Looks up by nid, which finds entries that the LAN login path stored under
                    // their nid key.
                    Buddy buddy = buddies.get(nid);
                    if (buddy != null && buddy.isWLan()) {
                        String buddyLanIP = buddy.getLanIP();
                        int buddyLanPort = buddy.getLanPort();
                        // With no stored LAN address or port, control falls through to a fresh
                        // connect.
                        if (StringUtils.isBlank(buddyLanIP) || buddyLanPort <= 0) {

                        } else if (ip.equals(buddyLanIP) && port == buddyLanPort) {
                            ELog.w(USER_TAG,"this device is connected now.");
                            return;
                        } else {
                            // Address changed: the old LAN socket is closed before the reconnect
                            // below replaces it.
                            ELog.w(USER_TAG,"device's ip or port is changed in wlan. close old lan socket and connect device for a new lan socket.");
                            buddy.getLanSocket().close();
                        }
                    } else {
                        ELog.w(USER_TAG,"onFoundDevice, bdy is not connected. ");
                        if(null != buddy) {
                            ELog.w(USER_TAG,"bdy.isWLan(): ", buddy.isWLan());
                        }
                    }
                    // Reached when there is no cached entry, the entry fails isWLan, its LAN
                    // address is unknown, or the address changed.
                    connectLanSocket(nid, ip, port);
                }

                @Override
                public String getName() {
                    return "onFoundDevice";
                }
            });
        }
    };
    
	/**
	 * Callbacks from WSClient: login results, incoming text, pongs, disconnects and the server IP
	 * result that drives automatic login.
	 */
	private WSClientListener webSocketListener = new WSClientListener() {

		@Override
		public void onLoginSuccess(WSLoginInfo info) {
			// Account, server and relay details from the login reply are handed to the connection
			// core before the session key is kept.
			engineCore.setAccount(info.uid, info.username);
			engineCore.setServers(info.serverHost, info.serverPort, info.relayHost, info.relayPort, info.relayToken);
			sessionKey = info.sessionKey;
			// A new session starts with a clean keep-alive state, so the first scheduled ping is
			// not taken as a missed pong.
			pongReceived = true;
			try {
	    		// Buddies that still hold a LAN socket stay cached so their LAN links remain tracked.
	    		Iterator<Map.Entry<String, Buddy>> iterator = buddies.entrySet().iterator();
	    		while (iterator.hasNext()) {
	    			Buddy buddy = iterator.next().getValue();
	    			if (buddy.getLanSocket() == null) {
	    				iterator.remove();
	    			} else {
	    				buddy.setWebSocket(null);
	    				buddy.setStatus(BuddyStatus.OFFLINE);
	    			}
	    		}
				// The listener gets a login response with code 4000 and the serverIp field.
				JSONObject response = new JSONObject();
				response.put("method", "login");
				response.put("code", 4000);
				response.put("serverIp", serverIp);
				listener.onMeaasgeResponse(response);
                // Any pending ping is removed before a new one is queued 120000 ms ahead, so
                // repeated logins keep a single ping pending.
                handler.removeMessages(MSG_PING);
                handler.sendEmptyMessageDelayed(MSG_PING,120*1000);
                // A token is requested right after login; its getok reply is saved by
                // dispatchMessage.
                handler.sendEmptyMessage(MSG_GET_TOKEN);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		@Override
		public void onLoginFailed(WSClientError err) {
			// Login failures are passed to the listener as a login response carrying the
			// WSClientError code.
			try {
				JSONObject response = new JSONObject();
				response.put("method", "login");
				response.put("code", err.getCode());
				listener.onMeaasgeResponse(response);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}

		@Override
		public void onMessage(String msg) {
			// Text frames are handed to the engine together with wsClient as their source socket.
			engine.handleMessage(wsClient, null, msg);// 向引擎线程提交ws消息
		}

		@Override
		public void onBytes(byte[] data) {
		}

		@Override
		public void onPong() {
			ELog.d(USER_TAG, "pong ok");
			// A pong cancels the 3000 ms timeout and marks the pong received; the listener then
			// gets code 4000.
			cancelPingTimeout();
			listener.onPingPong(4000);
            // The next ping is queued 120000 ms after each pong, which keeps the cycle going.
            handler.sendEmptyMessageDelayed(MSG_PING,120*1000);
			
		}

		@Override
		public void onDisconnect(int error) {
			ELog.e(USER_TAG, "WebSocketListener: onDisconnect");
			// 向客户端层返回断开连接消息
			if (listener != null) {
				// The listener hears of the disconnect first; buddy cleanup follows later on the
				// engine thread.
				listener.onDisconnect(error);
			}
			// 告诉由引擎线程清除无用好友
			engine.runTask(new ICVSSTask() {
				@Override
				public void run() {
					// Only buddies linked to the server are touched: each loses its web socket and
					// goes OFFLINE, and is removed unless a LAN socket still holds it.
					Iterator<Map.Entry<String, Buddy>> iterator = buddies.entrySet().iterator();
					while (iterator.hasNext()) {
						Buddy buddy = iterator.next().getValue();
						if (buddy.getWebSocket() != null) {
							buddy.setWebSocket(null);
							buddy.setStatus(BuddyStatus.OFFLINE);
                            if(buddy.getLanSocket() == null) {
                                iterator.remove();
                            }
						}
					}
				}

				@Override
				public String getName() {
					return "WebServiceListener:onDisconnect";
				}
			});
		}

		@Override
		public void onServerIpFetched(String serverIp, String lastServerIp) {
			// Either value null reports code 4005 for method login, whether or not a third-party
			// key is set.
			if(serverIp == null || lastServerIp == null) {
				try {
					JSONObject response = new JSONObject();
					if(thirdPartyKey == null){
						response.put("method", "login");
						response.put("code", 4005);
					}else{
						response.put("method", "login");
						response.put("code", 4005);						
					}
					listener.onMeaasgeResponse(response);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}else{
				// serverIp goes into the appId slot of login and loginUser into the nid slot, so
				// the login URL is built from the server IP and the key.
				if(thirdPartyKey != null){
					login(serverIp,"third_party_user",loginUser,thirdPartyKey,deviceInfo);
				}
			}
		}

	};
	
    /**
     * Created without an explicit Looper, so it posts to the Looper of the thread that constructs
     * the UserManager.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) { 
            switch (msg.what) {
            case MSG_GET_TOKEN:
            	requestToken();
            	break;
            case MSG_PING:
            	ping();
            	break;
            }
        };
    };

	/**
	 * 启动引擎和客户端SDK模块层。
	 * 
	 * @param engine
	 *            底层引擎
	 * @param listener
	 *            客户端SDK层回调接口
	 */
	public UserManager(String nodeId, ICVSSRoleType roleType,
			ICVSSConnection engineCore,
			ICVSSEngineImpl engine, ICVSSListener listener) {
		this.engine = engine;
		this.listener = listener;
		this.engineCore = engineCore;
		this.roleType = roleType;

		// roleType has to be assigned before this call, because setLocalNid picks a random or
		// given nid by role.
		setLocalNid(nodeId);
	}

	/**
	 * For the client role this is the random value from the last setLocalNid call, not the uuid
	 * passed in.
	 */
	public String getNid() {
		return nodeId;
	}

    /**
     * 删除所有好友
     */
    public void clearBuddies() {
    	
    	// Runs on the caller's thread rather than through engine.runTask; entries are logged and
    	// then the map is cleared.
    	for (Iterator<Map.Entry<String, Buddy>> iterator = buddies.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, Buddy> it = iterator.next();
            ELog.i(USER_TAG, " onLoginSuccess start buddies.get(i): " + it.getValue());
		}

		buddies.clear();
    	for (Iterator<Map.Entry<String, Buddy>> iterator = buddies.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry<String, Buddy> it = iterator.next();
            ELog.i(USER_TAG, " onLoginSuccess end buddies.get(i): " + it.getValue());
		}
    }
    
    /**
     * 删除好友
     * @param buddyid 好友ID
     */
    public void removeBuddy(String buddyid) {
    	// The key is a bid for server-sourced entries and a nid for LAN-login entries.
    	buddies.remove(buddyid);
    }

	/**
	 * Resets the local nid and restarts discovery: the client role listens for announcements,
	 * other roles announce localName and lanPort and accept LAN connections.
	 */
	public void startDiscovery(String uuid) {
		setLocalNid(uuid);

		// Any earlier discovery client or service is stopped first, so only one runs at a time.
		stopDiscovery();

		if(roleType == ICVSSRoleType.CLIENT) {
			ELog.d(USER_TAG, "discoveryClient open");
			discoveryClient = DiscoveryClient.getInstance();
			discoveryClient.start(multicastAddress, multicastPort, discoveryListener);
		} else {
			ELog.d(USER_TAG, "discoveryService open");
			discoveryService = DiscoveryService.getInstance();
			discoveryService.start(multicastAddress, multicastPort, localName, lanPort);

			// The server side gets a new LanServerListener for each accepted connection through
			// the factory.
			lanServer = new LanServer();
			lanServer.start(null, lanPort, new LanServer.ListenerFactory() {
                @Override
                public SocketListener create() {
                    return new LanServerListener();
                }
            });
		}
	}

	/**
	 * Stops and forgets both discovery objects; the LAN server and existing sockets are left open.
	 */
	private void stopDiscovery() {
		if (discoveryClient != null) {
			discoveryClient.stop();
			discoveryClient = null;
		}

		if (discoveryService != null) {
			discoveryService.stop();
			discoveryService = null;
		}
	}

	/**
	 * The IP from discovery arrives as deviceName; the nid argument is not used, and the nid is
	 * learned from the lanlogin reply instead.
	 */
	public void connectLanSocket(String nid, String deviceName, int devicePort) {
		LanSocket ts = new LanSocket();
		ts.connect(deviceName, devicePort, new LanClientListener());
	}

	public void pingDevices() {
		if (engine == null) {
			ELog.e(USER_TAG, "pingDevices, engine is null");
			return;
		}
		// 向引擎线程提交ping请求
		engine.runTask(new ICVSSTask() {
			@Override
			public void run() {
				// Sends a LAN ping over every cached buddy's LAN socket; buddies linked only
				// through the server are skipped.
				for (Map.Entry<String, Buddy> entry : buddies.entrySet()) {
					Buddy buddy = entry.getValue();
					LanSocket t = (LanSocket) (buddy.getLanSocket());
					if (t != null) {
						t.ping();
					}
				}
			}
			@Override
			public String getName() {
				return "pingDevices";
			}
		});
	}

	/**
	 * For the client role a fresh nid is drawn on each call, so startDiscovery and login both
	 * change it; other roles use the uuid as given.
	 */
	private void setLocalNid(String uuid) {
		if(roleType == ICVSSRoleType.CLIENT) {
			// 16 characters drawn from letters and digits.
			nodeId = RandomStringUtils.random(16, true, true);
		} else {
			nodeId = uuid;
		}

		localName = uuid;
		if (discoveryService != null)
			discoveryService.setName(uuid);
	}

	@Override
	public void setRoleType(ICVSSRoleType roleType) {
		this.roleType = roleType;
	}

	/**
	 * 返回当前UserManager里的WSClient
	 */
	public WSClient getWsClient() {
		return wsClient;
	}

    /**
     * The nid argument is ignored; every caller gets the single server connection.
     */
    public SimpleWebSocket getWebSocket(String nid) {
    	return wsClient;
    }
    
	public String getSessionKey() {
		return sessionKey;
	}

	public String getAccountId() {
		return accountId;
	}

    /**
     * Built and sent on the caller's thread; with no wsClient nothing is sent.
     */
    public void sendAwakeMsg() {
        JSONObject waketMsg = new JSONObject();
        try {
            waketMsg.put("method", "awymsg");
            if(wsClient != null){
            	wsClient.sendMessage(waketMsg.toString());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * 向网络层发送消息
	 * 
	 * @param msg
	 *            网络层消息串 调用异常：IOException
	 */
	public void sendMessage(String msg) throws IOException {
		// With no wsClient the message is dropped without an exception.
		if (wsClient != null)
			wsClient.sendMessage(msg);
	}

	/**
	 * 设置登录超时时间
	 * 
	 * @param timeout 登录超时的毫秒值
	 */
	public void setLoginTimeout(int timeout) {
		loginTimeout = timeout;
	}

	/**
	 * 获取网络的连接状态
	 * 
	 * @return 返回网络连接的当前状态
	 */
	public WSClient.State getState() {
		if (wsClient == null)
			return WSClient.State.UNKNOWN;
		else
			return wsClient.getState();
	}

	/**
	 * 通过网络层的状态判断与服务器是否连接
	 * 
	 * @return 网络层与服务器的连接状态
	 */
	public boolean isConnected() {
		if (this.wsClient == null)
			return false;
		else
			return wsClient.isConnected();
	}

	// 登录模块功能
	/**
	 * 在引擎线程中向服务器发起登陆请求
	 * 
	 * @param info 登录附带的设备信息
	 */
	public void login(final String appId, final String username, final String nid, final String token, final JSONObject info) {
		// The local nid is reset before info is touched, so info carries the new nodeId, which for
		// the client role differs from the nid argument.
		setLocalNid(nid);
		try {
			// info must not be null here; this runs on the caller's thread.
			info.put("nid", nodeId);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The socket work runs on the engine thread, and openWebSocket receives the original nid
		// argument.
		engine.runTask(new ICVSSTask() {
			@Override
			public void run() {
				openWebSocket(appId,username,nid,token,info);
			}

			@Override
			public String getName() {
				return "login";
			}
		});
	}

	/**
	 * 关闭网络层连接
	 */
	public void logout() {
		// Closes and forgets the server connection; later sends that check wsClient do nothing,
		// and the request helpers hit a null reference that their catch blocks print.
		ELog.v(USER_TAG, " userManager logout start..");
		if (wsClient != null) {
			ELog.v(USER_TAG, " wsClient close start..");
			wsClient.close();
			wsClient = null;
		}
	}


	/**
	 * 关闭已有连接，创建新的WSClient并连接服务器
	 * 
	 */
	private void openWebSocket(String appId,String username,String nid,String token,JSONObject info) {

        // An existing connection is closed first so that only one WSClient reports to
        // webSocketListener.
        if (wsClient != null) {
            ELog.w(USER_TAG, "Warning, this use is logined, try to relogin");
            wsClient.close();
        }

        wsClient = new WSClient(webSocketListener);

        // The URL comes from appId and token only; username, nid, info and the timeout are handed
        // to connect separately.
        String urlStr = ApiUtils.buildLoginUrl(appId, token);
        wsClient.connect(urlStr,username,nid,info,loginTimeout);
	}

	/**
	 * 返回当前UserManager里的Buddy
	 */
	public Buddy getBuddyByUid(String uid) {
        // Scans every cached value because the map is keyed by bid or nid, not uid; entries
        // without a uid are skipped.
        assert (uid != null);
        ELog.d(USER_TAG, "getBuddy buddy id: ", uid);
        for (Map.Entry<String, Buddy> it : buddies.entrySet()) {
            Buddy buddy = it.getValue();
            if(buddy.getUid() != null && buddy.getUid().equals(uid)) {
                return buddy;
            }
        }

		return null;
	}

	public String getNidByUid(String uid) {
		Buddy buddy = getBuddyByUid(uid);
		return buddy == null ? null : buddy.getNid();
	}

    /**
     * Linear scan over cached values comparing nid; entries without a nid never match.
     */
    public Buddy getBuddyByNid(String nid) {
        assert (nid != null);
        ELog.d(USER_TAG, "getBuddy buddy id: ", nid);
        for (Map.Entry<String, Buddy> it : buddies.entrySet()) {
            Buddy buddy = it.getValue();
            if(buddy.getNid() != null && buddy.getNid().equals(nid)) {
                return buddy;
            }
        }

        return null;
    }

	public String getUidByNid(String nid) {
		Buddy buddy = getBuddyByNid(nid);
		return buddy == null ? null : buddy.getUid();
	}
	
	/**
	 * Uses the direct map lookup, so it finds entries keyed by bid only.
	 */
	public String getNidByBid(String bid) {
		Buddy buddy = getBuddyByBid(bid);
		return buddy == null ? null : buddy.getNid();
	}
	
	public String getBidByNid(String nid) {
		Buddy buddy = getBuddyByNid(nid);
		return buddy == null ? null : buddy.getBid();
	}

	/**
	 * A direct key lookup: server-sourced entries are stored under their bid, but LAN-login
	 * entries are stored under their nid.
	 */
	public Buddy getBuddyByBid(String bid) {
		return buddies.get(bid);
	}
	
	/**
	 * Returns the live cache map itself, so a caller's changes affect the cache directly.
	 */
	public HashMap<String, Buddy> getBuddies() {

		return buddies;
	}

	/**
	 * 向网络层发起获取token的请求
	 */
    public void requestToken() {
        // The request is built on the caller's thread and sent later on the engine thread, where a
        // null wsClient is logged instead of sent.
        final JSONObject request = new JSONObject();
        try {
            request.put("method", "getok");
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        engine.runTask(new ICVSSTask() {
            public void run() {
                try {
                	if(wsClient != null){
                		wsClient.sendMessage(request.toString());
                	}else{
                		ELog.e(USER_TAG, "*** brivaro_sdk getToken wsClient is Null ***");
                	}
                } catch (IOException e1) {
                	
                    e1.printStackTrace();
                }
            }
            @Override
            public String getName() {
                return "getToken";
            }
        });
    }


	/**
	 * 向网络层发起获取好友列表的请求--buddy，请在方法前判断网络层不为空
	 */

	public void requestBuddyList() {
		// wsClient is used without a null check; if it is null the NullPointerException is caught
		// below and only printed, so nothing is sent.
		engine.runTask(new ICVSSTask() {
			@Override
			public void run() {
				JSONObject body = new JSONObject();
				try {
					body.put("method", "bdylist");
			    	wsClient.sendMessage(body.toString());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public String getName() {
				return "buddyList";
			}
		});
	}

	/**
	 * 向网络层发起添加好友的请求--buddy，请在方法前判断网络层不为空
	 */
	public void addBuddy(final String username) {
		// Sends method addbdy with the user name under "usr"; the reply arrives through
		// dispatchMessage.
		engine.runTask(new ICVSSTask() {
			@Override
			public void run() {
				JSONObject body = new JSONObject();
				try {
					body.put("method", "addbdy");
					body.put("usr", username);
			    	wsClient.sendMessage(body.toString());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public String getName() {
				return "addBuddy";
			}
		});
	}

	/**
	 * 向网络层发起添加好友申请--buddy，请在方法前判断网络层不为空
	 */
	public void requestAddBuddy(final String bdyid) {
		// The argument travels under the key "bdyname" even though it is named bdyid.
		engine.runTask(new ICVSSTask() {
			@Override
			public void run() {
				JSONObject body = new JSONObject();
				try {
					body.put("method", "addbdy_req");
					body.put("bdyname", bdyid);
			    	wsClient.sendMessage(body.toString());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public String getName() {
				return "onAddbdyResp";
			}
		});
	}

	/**
	 * 向网络层回复添加好友申请--buddy，请在方法前判断网络层不为空
	 */
	public void respondAddBuddy(final String reqid, final int allow) {
		// Replies to the request identified by reqid; allow is sent as the given int unchanged.
		engine.runTask(new ICVSSTask() {
			@Override
			public void run() {
				JSONObject body = new JSONObject();
				try {
					body.put("method", "on_addbdy_resp");
					body.put("reqid", reqid);
					body.put("allow", allow);
			    	wsClient.sendMessage(body.toString());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public String getName() {
				return "onAddbdyResp";
			}
		});
	}

	/**
	 * 向网络层发起修改好友密码的请求--buddy，请在方法前判断网络层不为空
	 */
	public void changePassword(final String oldpass, final String newpass) {
		// Both passwords are sent as given in one repass message over wsClient.
		engine.runTask(new ICVSSTask() {
			@Override
			public void run() {
				JSONObject body = new JSONObject();
				try {
					body.put("method", "repass");
					body.put("oldpass", oldpass);
					body.put("newpass", newpass);
			    	wsClient.sendMessage(body.toString());
				} catch (Exception e1) {
					e1.printStackTrace();
				}
			}

			@Override
			public String getName() {
				return "repass";
			}
		});
	}

    /**
     * Sends setnick for the buddy bid; the cache is not updated here.
     */
    public void setNickname(final String nick,final String bid) {
        engine.runTask(new ICVSSTask() {
                     @Override
                     public void run() {
                         JSONObject body = new JSONObject();
                         try {
                             body.put("method", "setnick");
                             body.put("bid", bid);
                             body.put("nick", nick);
                             wsClient.sendMessage(body.toString());
                         } catch (Exception e1) {
                             e1.printStackTrace();
                         }
                     }

                     @Override
                     public String getName() {
                         return "setNickName";
                     }
                 });
    }
    
    /**
     * Sends rmbdy_req for bid without touching the cache; removeBuddy removes the local entry
     * separately.
     */
    public void removeBuddyRequest(final String bid) {
        engine.runTask(new ICVSSTask() {
                     @Override
                     public void run() {
                         JSONObject body = new JSONObject();
                         try {
                             body.put("method", "rmbdy_req");
                             body.put("bid", bid);
                             wsClient.sendMessage(body.toString());
                         } catch (Exception e1) {
                             e1.printStackTrace();
                         }
                     }

                     @Override
                     public String getName() {
                         return "rmbdy_req";
                     }
                 });
    }

    /**
     * The caller's list object becomes the filter that onFoundDevice checks.
     */
    public void setLocalNids(ArrayList<String> nids) {
		localNids = nids;
	}

    @SuppressLint("DefaultLocale")
	private Buddy parseDevBuddy(JSONObject body, SimpleWebSocket webSocket) {
        Buddy buddy = new Buddy();

        String uid = body.optString("uid", null);
        String nid = body.optString("nid", null);
        String bid = body.optString("bid", null);
        String name = body.optString("name", null);
        String nick = body.optString("nick", null);
        int remoteupg = body.optInt("remoteupg");
        int dupg = body.optInt("dupg");
        int role = body.optInt("role");

        BuddyStatus status = BuddyStatus.UNKNOWN;
        
        try {
        	// A missing status becomes OFFLINE; any other number goes through BuddyStatus.code,
        	// and an exception there leaves UNKNOWN.
        	int code = body.optInt("status", -1);
        	if (code == -1) {
        		status = BuddyStatus.OFFLINE;
        	} else {
        		status = BuddyStatus.code(code);
        	}
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Fallbacks: nick and nid take name, bid takes uid. Example: {"uid":"u1","name":"Cam"}
        // gives nid "Cam" and bid "u1", and nid becomes "cam" for the client role.
        if (nick == null) nick = name;
        if (nid == null) nid = name;
        if (bid == null) bid = uid;

        // With neither nid nor name present, nid is null here and the client role's lowercase call
        // throws, which dispatchMessage catches.
        if(roleType == ICVSSRoleType.CLIENT)
        	nid = nid.toLowerCase();

        buddy.setNickname(nick);
        buddy.setUid(uid);
        buddy.setNid(nid);
        buddy.setBid(bid);
        buddy.setName(name);
        buddy.setStatus(status);
        buddy.setDupg(dupg);
        buddy.setType(role);
        buddy.setRemoteupg(remoteupg);

        // Only an online status links the buddy to the server socket the message came in on.
        if (status.isOnline())
        	buddy.setWebSocket(webSocket);

        return buddy;
    }
    
    /**
     * Parses a buddy list entry with name, nick, bid and role only; presence comes from the
     * onlines array.
     */
    private Buddy parseBuddyInfo(JSONObject object) {
        Buddy buddy = new Buddy();

        String name = object.optString("name", null);
        String nick = object.optString("nick", null);
        String bid = object.optString("bid", null);
        int role = object.optInt("role");

        // The client role lowercases non-blank names; other roles instead let nick fall back to
        // name.
        if(roleType == ICVSSRoleType.CLIENT) {
        	if(StringUtils.isNotBlank(name))
        		name = name.toLowerCase();
        } else {
	        if (nick == null)
	        	nick = name;
        }

        buddy.setBid(bid);
        buddy.setName(name);
        buddy.setNickname(nick);
        buddy.setType(role);

        return buddy;
    }


    /**
     * Parses an onlines entry; a missing status becomes OFFLINE and the socket is attached only
     * when the status is online.
     */
    private Buddy parseOnlineBuddy(JSONObject object, SimpleWebSocket webSocket) {
        Buddy buddy = new Buddy();

        String uid = object.optString("uid", null);
        String nid = object.optString("nid", null);
        String bid = object.optString("bid", null);
        int remoteupg = object.optInt("remoteupg");
        BuddyStatus status;
        
        int code = object.optInt("status",-1);
        if (code == -1)
        	status = BuddyStatus.OFFLINE;
        else
    	    status = BuddyStatus.code(code);

        if(roleType == ICVSSRoleType.CLIENT) {
        	if(StringUtils.isNotBlank(nid))
        		nid = nid.toLowerCase();
        }

        buddy.setBid(bid);
        buddy.setNid(nid);
        buddy.setUid(uid);
        buddy.setRemoteupg(remoteupg);
        buddy.setStatus(status);
        
        if (status.isOnline())
	    	buddy.setWebSocket(webSocket);

        return buddy;
    }

    /**
     * Joins listed buddies with the onlines array by bid, updates the cache and returns one clone
     * per match, or a plain clone for an unmatched buddy.
     */
    private List<Buddy> mergeBuddies(String buddyKey, JSONObject body, SimpleWebSocket webSocket) {
        List<Buddy> all = null;
        // added_bdy carries a single object, other keys carry an array; a missing key makes the
        // parse below throw, which dispatchMessage catches.
        if ("added_bdy".equals(buddyKey)) {
             JSONObject bdys = body.optJSONObject(buddyKey);

             all = new ArrayList<Buddy>(1);
             all.add(parseBuddyInfo(bdys));
        } else {
            JSONArray bdys = body.optJSONArray(buddyKey);
            int size = bdys.length();
            all = new ArrayList<Buddy>(size);
            for(int i = 0; i < size; i++) {
                all.add(parseBuddyInfo(bdys.optJSONObject(i)));
            }
        }
        // onlines must be present; a missing array makes length() throw, ending dispatchMessage's
        // handling of that message.
        JSONArray onlines = body.optJSONArray("onlines");
        int size2 = onlines.length();
        List<Buddy> online = new ArrayList<Buddy>(size2);
        for(int i = 0; i < size2; i++) {
            online.add(parseOnlineBuddy(onlines.optJSONObject(i), webSocket));
        }
        List<Buddy> retBuddy = new ArrayList<Buddy>();

        for(int i = 0; i < all.size(); i++) {
            Buddy bdy = all.get(i);
            boolean isMatch = false;
            for(int j = 0; j < online.size(); j++) {
                Buddy onlineBuddy = online.get(j);
                // Each listed buddy needs a non-null bid here. Example: listed [b1, b2] with
                // onlines [b1] merges b1 and returns b2 unmerged.
                if(bdy.getBid().equals(onlineBuddy.getBid())) {
                    // A missing online nid takes the listed name, which the client role has
                    // lowercased.
                    if(onlineBuddy.getNid() == null)
                    	onlineBuddy.setNid(bdy.getName());

                    // Cloned before merging so the parsed list entry is not changed and the cache
                    // gets its own object.
                    Buddy merged = bdy.clone(roleType).merge(onlineBuddy);

                    Buddy cacheBuddy = buddies.get(merged.getBid());
                    // New buddies are cached only when online; known ones going OFFLINE lose the
                    // server link and are removed unless a LAN socket still holds them.
                    if(cacheBuddy == null) {
                        // 保存在线好友
                    	if(merged.getStatus().isOnline())
                    		buddies.put(merged.getBid(), merged);
                    } else {
                        if (BuddyStatus.OFFLINE == merged.getStatus()) {
                            cacheBuddy.setWebSocket(null);
                            cacheBuddy.setStatus(merged.getStatus());
                            if(cacheBuddy.getLanSocket() == null)
                                buddies.remove(merged.getBid());
                        } else {
                            cacheBuddy.merge(merged);
                        }
                    }

                    // A buddy matching several online entries is added once per match.
                    isMatch = true;
                    retBuddy.add(merged.clone(roleType));
                } else {
                    if(bdy.getBid() != null) {
                        String nid = onlineBuddy.getBid();
                    }
                }
            }

            if(!isMatch) {
                retBuddy.add(bdy.clone(roleType));
            }
        }

        return retBuddy;
    }

    @Override
    public void dispatchMessage(ICVSSResponse resp) {
    	
        JSONObject body = resp.body;
        String method = resp.method;
        try {
            if (method.equals("bdylist")) {
            	
                // The body is passed on unchanged after the cache has been updated from it.
                mergeBuddies("bdylist", body, resp.socket);
                listener.onMeaasgeResponse(body);
            } else if ("getok".equals(method)) {
            	ELog.i(USER_TAG, " METHOD_ALARM_GETOK token start---------->");
				String token = body.optString("token");
				long life = body.optLong("life");
				// The token is saved to LocalStorage and the getok body is not forwarded to the
				// listener.
				saveToken(token);
				
			} else if (method.equals("on_addbdy_result")) {
				// The cache is updated only for code 4000; a missing code throws, is caught below,
				// and then the listener hears nothing.
				if(body.getInt("code") == 4000) {
					mergeBuddies("added_bdy", body, resp.socket);
				}

				listener.onMeaasgeResponse(body);
	        } else if (method.equals("devst")) {
            	
	            // Same cache rules as mergeBuddies, applied to a single status change keyed by
	            // bid.
	            Buddy buddy = parseDevBuddy(body, resp.socket);
	            if(buddy == null) {
	                ELog.e(USER_TAG,"create buddy from json failed");
	            	return;
	            }

                Buddy cacheBuddy = buddies.get(buddy.getBid());
                List<Buddy> buddyList = new ArrayList<Buddy>(1);
                if(cacheBuddy == null) {
                    // 缓存下来
                    if(buddy.getStatus().isOnline())
                    	buddies.put(buddy.getBid(), buddy);

                    buddyList.add(buddy.clone(roleType));
                } else {
                    ELog.i(USER_TAG, "[devst] old buddy: ", cacheBuddy);
                    // Going OFFLINE clears the server link and copies status and remoteupg; the
                    // entry stays only while a LAN socket holds it.
                    if(buddy.getStatus() == BuddyStatus.OFFLINE) {
                        cacheBuddy.setWebSocket(null);
                        cacheBuddy.setStatus(buddy.getStatus());
                        cacheBuddy.setRemoteupg(buddy.getRemoteupg());
                        if(cacheBuddy.getLanSocket() == null)
                            buddies.remove(buddy.getBid());
                    } else {
                        cacheBuddy.merge(buddy);
                    }
                    buddyList.add(cacheBuddy.clone(roleType));
                }
                // The listener gets the raw devst body, not the merged buddy.
                listener.onMeaasgeResponse(body);
            } else {
                listener.onMeaasgeResponse(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ping--------------------------------start---
    public void ping() {
        // Example: login success at t=0 queues a ping for t=120 s; the ping arms a 3 s timeout; a
        // pong at t=121 s cancels it and queues the next ping for t=241 s; no pong by t=123 s logs
        // out and reports 4002.
        engine.runTask(new ICVSSTask() {

            @Override
            public void run() {
                // Reaching a new ping with the last pong missing ends the session at once and
                // reports code 4002.
                if(!pongReceived) {
                    ELog.e(USER_TAG,"isGetPong is false. the last time ping is failed.");
                    // 1. 登出
                    logout();
                    // 2. 通知底层ping
                    listener.onPingPong(4002);
                    return;
                }

                try {
                	if(wsClient == null) {
                		ELog.e(USER_TAG,"ping is failed. null == wsClient.");
                		return;
                	}
                    // Cleared before sending so that only a pong arriving after this ping sets it
                    // again.
                    pongReceived = false;
                    wsClient.ping();// send ping message
                } catch (Exception e1) {
                    e1.printStackTrace();
                }

                // Armed even when sending threw; when wsClient is null the early return skips it.
                startPingTimeout();
            }

            @Override
            public String getName() {
                return "ping";
            }
        });
    }

    /**
     * Schedules a task on the engine that logs out and reports 4002 if no pong cancels it within
     * 3000 ms.
     */
    private void startPingTimeout() {
    	if(engine == null) {
    		ELog.e(USER_TAG,"startPingTimeoutTask, engine is null");
    		return;
    	}
    	pingTimeoutTask = engine.scheduleTask(new ICVSSTask() {

            @Override
            public void run() {
            	UserManager.this.logout();
                ELog.e(USER_TAG, "startPingTimeoutTask, onPingPong is TIMEOUT");
                listener.onPingPong(4002);
            }

            @Override
            public String getName() {
                return "Sessoin_openCallTimeoutTask";
            }
        }, 3000);
    }

    /**
     * Sets pongReceived again because ping checks that flag as well as the timeout.
     */
    private void cancelPingTimeout() {
        pongReceived = true;
        if(pingTimeoutTask != null) {
            pingTimeoutTask.cancel();
            pingTimeoutTask = null;
        }
    }
    // ping----------------------------------end-----

	/**
	 * 关闭发现服务、局域网连接和网络连接
	 */
	@Override
	public void close2() {
		// Discovery stops at once on the caller's thread; the LAN server, every LAN socket and the
		// server connection are closed later on the engine thread.
		stopDiscovery();
		engine.runTask(new ICVSSTask() {
			@Override
			public void run() {
				if (lanServer != null) {
					lanServer.close();
				}

				for (Map.Entry<String, Buddy> entry : buddies.entrySet()) {
					Buddy buddy = entry.getValue();
					ELog.d(USER_TAG, "buddy.uid: ", buddy.getUid());
					if (buddy.getLanSocket() != null) {
						buddy.getLanSocket().close();
					}
				}

				// The wsClient reference is kept here, unlike in logout.
				if (wsClient != null) wsClient.close();
			}

			@Override
			public String getName() {
				return "UserManager_close";
			}
		});
	}

	/**
	 * Resolves the device's uid from the cache; an unknown nid or blank uid sends nothing.
	 */
	public void uploadLog(final String nid, final int logID) {
		engine.runTask(new ICVSSTask() {
			@Override
			public void run() {
				String uid = getUidByNid(nid);
				if (StringUtils.isBlank(uid)) {
					return;
				}
				JSONObject body = new JSONObject();
				try {
					body.put("method", "upload_log");
					body.put("from", engineCore.getUid());
					body.put("to", uid);
					body.put("count", logID);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				try {
					// Sent through engineCore rather than wsClient, with the local uid from
					// engineCore as "from".
					engineCore.sendMessage(body.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public String getName() {
				return "upload log";
			}
		});
	}

	/**
	 * Same lookup and send path as uploadLog, reporting the result under "result".
	 */
	public void uploadLogDone(final String nid, final int result) {
		engine.runTask(new ICVSSTask() {
			@Override
			public void run() {
				String uid = getUidByNid(nid);
				if (StringUtils.isBlank(uid)) {
					return;
				}

				JSONObject body = new JSONObject();
				try {
					body.put("method", "upload_log_done");
					body.put("from", engineCore.getUid());
					body.put("to", uid);
					body.put("result", result);
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				try {
					engineCore.sendMessage(body.toString());
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public String getName() {
				return "upload log done";
			}
		});
	}
	
	/**
	 * Starts key-based login: stores the user and key, prepares device info and storage, then
	 * fetches the server IP in the background.
	 */
	public void connect(Context context, final String bid,final String uid,final String key){
		
        this.thirdPartyKey = key;
        this.loginUser = uid;
        
		loadDeviceInfo(context);

		if(localStorage == null)
			localStorage = new LocalStorage(context);
		
		String url = ApiUtils.buildServerIpUrl(uid,bid,thirdPartyKey);
		
		// The thread only calls fetchServerIp, which queues the request on the engine, so the HTTP
		// call runs on the engine thread.
		new ServerIpFetchThread(uid,url).start();
	}
	
	/**
	 * Fetches the server IP over HTTPS; a blank uid hands the raw body, possibly null, to the
	 * listener, otherwise the result goes to onServerIpFetched.
	 */
	public void fetchServerIp(final String uid,final String url){
		engine.runTask(new ICVSSTask() {
			@Override
			public void run() {
				JSONObject body = null;
				try {
					// Only status 200 is read; any other status or an IOException leaves both IP
					// fields null.
					HttpsURLConnection conn = HttpUtils.openHttpsConnection(url);
					int code = conn.getResponseCode();
					if (code == 200) {
						InputStream in = conn.getInputStream();
						int ch = 0;
						StringBuffer sb = new StringBuffer();
						// Each byte becomes one char, so the body is read as single-byte
						// characters.
						while (true) {
							ch = in.read();
							if (ch == -1) {
								break;
							}
							sb.append((char) ch);
						}
						String strBody = sb.toString();
						if (StringUtils.isBlank(strBody)) {
							serverIp = null;
							lastServerIp = null;
						} else {
							try {
								body = new JSONObject(strBody);
								// A body without "ip" yields an empty string, which is not null,
								// so onServerIpFetched goes on to login; a JSON parse error leaves
								// the previous values.
								serverIp = body.optString("ip");
								lastServerIp = serverIp;
								localStorage.putString("server_ip", serverIp);
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}else{
						serverIp = null;
						lastServerIp = null;
					}
				} catch (IOException e) {
					body = null;
					serverIp = null;
					lastServerIp = null;
				}
				// The branch depends only on uid, so an IP-only query with no uid skips login.
				if(StringUtils.isBlank(uid)){
					listener.onMeaasgeResponse(body);
				}else{
					webSocketListener.onServerIpFetched(serverIp,lastServerIp);
				}
			}

			@Override
			public String getName() {
				return "upload log done";
			}
		});
	}
	
	/**
	 * Reads the app version each call but builds deviceInfo only the first time, so later calls
	 * keep the first "ver" value inside it.
	 */
	private void loadDeviceInfo(Context context) {
		try {
			
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
			this.context = context;
			//应用的版本号
			versionCode = packageInfo.versionCode;
			versionName = packageInfo.versionName;
			
			// Every exception, including a missing package, is caught and printed, which can leave
			// deviceInfo null.
			if(deviceInfo == null){
				String os =  Build.MODEL;
				String osVersion =  Build.VERSION.RELEASE;
				String mac = getMacAddress2(context);
				deviceInfo = new JSONObject();
				deviceInfo.put("role", 4);
				deviceInfo.put("pt", "android");
				deviceInfo.put("ver", versionCode);  
				deviceInfo.put("locale", "zh_CN");
				deviceInfo.put("mac", mac); 
				deviceInfo.put("model", os); 
				deviceInfo.put("osVer", osVersion);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}

	/**
	 * Reads the MAC address from the current Wi-Fi connection info.
	 */
	public String getMacAddress2(Context context) {
		WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		
		return wifi.getConnectionInfo().getMacAddress();
	}
	
	/**
	 * Returns the MD5 digest of plainText's default-charset bytes as 32 lowercase hex characters.
	 */
	public static String md5(String plainText) {

        MessageDigest md = null;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e1) {
            e1.printStackTrace();
        }

        md.update(plainText.getBytes());
        byte b[] = md.digest();

        int i;

        StringBuffer buf = new StringBuffer("");
        for (int offset = 0; offset < b.length; offset++) {
            // Bytes are signed in Java: -1 becomes 255 and prints as "ff", and 10 prints as "0a"
            // thanks to the zero padding, so every byte takes two characters.
            i = b[offset];
            if (i < 0)
                i += 256;
            if (i < 16)
                buf.append("0");
            buf.append(Integer.toHexString(i));
        }
        // 32位加密
        return buf.toString();

    }
	
	/**
     * 根据输入的参数构造URL(需要SessionKey)
     *
     * @param cmd 命令
     * @param subCmd 子命令
     * @return
     */
    public URL buildWsUrl(String cmd, String subCmd) {
        // Combines serverIp, the session key and the stored token; a malformed result is printed
        // and null is returned.
        String url = ApiUtils.buildWsUrl(serverIp, getSessionKey(), loadToken(),cmd,subCmd);
        URL urlObj = null;
        try {
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return urlObj;
    }
	
   /**
     * 根据输入的参数构造URL(需要SessionKey)
     *
     * @param cmd 命令
     * @param subCmd 子命令
     * @return
     */
    public URL buildHttpUrl(String cmd, String subCmd) {
        // Same inputs as buildWsUrl, passed to the HTTP builder; returns null when the URL is
        // malformed.
        String url = ApiUtils.buildHttpUrl(serverIp, getSessionKey(), loadToken(),cmd,subCmd);
        URL urlObj = null;
        try {
            urlObj = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        return urlObj;
    }
    

	
	/**
	 * Client side of one LAN connection: it does the lanlogin handshake, then caches the device
	 * and forwards later messages to the engine.
	 */
	private class LanClientListener implements SocketListener {
    	private LanSocket socket;
    	private String nid;
		private String username;
    	/**
    	 * Stays false until a valid lanlogin reply arrives; until then only the handshake reply is
    	 * accepted.
    	 */
    	boolean loggedIn = false;

		@Override
        public void onConnected(SimpleWebSocket ws) {
        	socket = (LanSocket)ws;
        	ELog.i(USER_TAG, "connect success");

            // The handshake identifies this side by localName and the current nodeId.
            try {
            	JSONObject body = new JSONObject();
            	body.put("method", "lanlogin");
                body.put("username", localName);
                body.put("nid", nodeId);
                ws.sendMessage(body.toString());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

        @Override
        public void onMessage(final String message) {
        	ELog.i(USER_TAG, "[client] onMessage: ", message);
        	
        	// The first message must be a lanlogin reply with code 4000 and a nid, for example
        	// {"method":"lanlogin","nid":"cam1","code":4000}; anything else closes the socket.
        	if(!loggedIn) {
				try {
					JSONObject resp = new JSONObject(message);
					String method = resp.getString("method");
					if(!method.equals("lanlogin")) {
						socket.close();
						return;
					}
					
					String respNid = resp.getString("nid");
					String respUsername = resp.optString("username");
					int code = resp.getInt("code");
					if(code != 4000) {
						socket.close();
						return;
					}
					nid = respNid;
					username = respUsername;
				} catch (JSONException e) {
					e.printStackTrace();
					socket.close();
					return;
				}

        		// Set before the cache task runs, so the next message already goes to the engine.
        		loggedIn = true;
            	engine.runTask(new ICVSSTask() {
            		public void run() {
            			Buddy bdy = new Buddy();
            			bdy.setNid(nid);
            			bdy.setName(username);
            			bdy.setLanSocket(socket);
            			bdy.setLanIP(socket.getRemoteAddress().getAddress().getHostAddress());
            			bdy.setLanPort(socket.getRemoteAddress().getPort());

            			// LAN entries are keyed by nid; new ones start OFFLINE because presence
            			// comes from the server, and known ones absorb the LAN socket and address.
            			Buddy cacheBuddy = buddies.get(bdy.getNid());
            			if(cacheBuddy == null) {
                            // 缓存下来
                            bdy.setStatus(BuddyStatus.OFFLINE);
                            buddies.put(bdy.getNid(), bdy);
                            buddyList.add(bdy.clone(roleType));
                        } else {
                            cacheBuddy.merge(bdy);
                            buddyList.add(cacheBuddy.clone(roleType));
                        }

            		}

            		@Override
            		public String getName() {
            			return "ClientTCPListener_onMessage1";
            		}
            	});
            } else {
            	// After the handshake, messages reach the engine with the LAN socket as their
            	// source.
            	engine.handleMessage(socket, null, message);
            }

        }

		@Override	
		public void onDisconnect(int code, String reason) {
			ELog.e(USER_TAG, "ClientTCPListener: onDisconnect");
			// A socket that never finished the handshake has no nid and nothing cached to clean
			// up.
			if(nid == null)
				return;
			
			engine.runTask(new ICVSSTask() {
				@Override
				public void run() {
					Buddy bd = buddies.get(nid);
					if(bd == null)
						return;
										
					bd.setLanSocket(null);
					// Without a server link the entry is removed; otherwise only its LAN socket is
					// cleared.
					if(bd.getWebSocket() == null) {
                        ELog.i(USER_TAG, "the buddy is died: ", nid);
						buddies.remove(nid);
						bd.setStatus(BuddyStatus.OFFLINE);
					}
				}
				
				@Override
				public String getName() {
					return "ClientTCPListener_onDisconnect";
				}
			});
		}

		@Override
		public void onBytes(byte[] bytes) {
			
		}
    }

	/**
	 * Server side of an accepted LAN connection, one instance per connection; it keeps the socket
	 * and logs incoming messages.
	 */
	private class LanServerListener implements SocketListener {
        private LanServerSocket socket;
        private boolean loggedIn = false;
        private String nid;
		private String username;

		@Override
        public void onConnected(SimpleWebSocket ws) {
        	socket = (LanServerSocket)ws;
        }

        @Override
        public void onMessage(final String msg) {
        	ELog.i(USER_TAG, "[server] onMessage: ", msg);
        }

		@Override	
		public void onDisconnect(int code, String reason) {
			ELog.e(USER_TAG, "ServerTCPListener: onDisconnect");
			if(nid == null)
				return;
		}

		@Override
		public void onBytes(byte[] bytes) {
			
		}
    }
	
	
	/**
	 * Worker thread that only calls fetchServerIp with its uid and url.
	 */
	class ServerIpFetchThread extends Thread {
		private String uid;
		private String url;

		public ServerIpFetchThread(String uid,String url){
			this.uid = uid;
			this.url = url;
		}
		
		@Override
		public void run() {
			fetchServerIp(uid,url);
		}
	}
	
	/**
	 * Same behaviour as ServerIpFetchThread: it calls fetchServerIp with its uid and url.
	 */
	class ServerIpRetryThread extends Thread {
		private String uid;
		private String url;

		public ServerIpRetryThread(String uid,String url){
			this.uid = uid;
			this.url = url;
		}
		
		@Override
		public void run() {
			fetchServerIp(uid,url);
		}
	}
	
	/**
	 * Reads the version again when none is cached, which needs the context set by connect.
	 */
	public String getVersionName(){
        if (StringUtils.isBlank(versionName)) {
        	try {
				PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
				//应用的版本号
				versionCode = packageInfo.versionCode;
				versionName = packageInfo.versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

        }
        return versionName;

    }
	
	/**
	 * Stored under "token"; buildWsUrl and buildHttpUrl read it back through loadToken.
	 */
	public void saveToken(String token){
		if(localStorage == null)
			localStorage = new LocalStorage(context);
		
		localStorage.putString("token", token);
	}
	
	public String loadToken(){
		if(localStorage == null)
			localStorage = new LocalStorage(context);
		
		return localStorage.getString("token");
	}
}
