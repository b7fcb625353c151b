/*
 * Builds JSON request and result messages for zigbee lock operations and sends each one over the
 * shared connection through a named task queued on the engine. Each public sender fills a new
 * JSONObject on the caller's thread, then queues an ICVSSTask whose run() sends json.toString().
 * The object is captured as final, so the task sees it fully built. Errors are only printed: a
 * JSONException leaves a partly filled object that is still queued, and an IOException is printed
 * inside the task and never reaches the caller. Incoming responses go straight to the listener,
 * and two private helpers turn JSON objects into LockMessage and LockAlarm values.
 */
package com.brivaro.icvss.core.module.zigbee;

import com.brivaro.icvss.api.ICVSSListener;
import com.brivaro.icvss.core.iface.ICVSSModule;
import com.brivaro.icvss.core.iface.ICVSSRoleType;
import com.brivaro.icvss.core.impl.ICVSSConnection;
import com.brivaro.icvss.core.impl.ICVSSEngineImpl;
import com.brivaro.icvss.core.impl.ICVSSResponse;
import com.brivaro.icvss.core.impl.ICVSSTask;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZigbeeProtocol implements ICVSSModule {
  protected static final String ZIGBEE_PROTOCOL = "zigbee";
  
  /**
   * Runs every task the senders queue, so message order and timing follow its scheduling, not the
   * order in which the sender methods return.
   */
  private ICVSSEngineImpl engine;
  
  /**
   * Receives the raw content of every response in onResponse, so it must be non-null by then.
   */
  private ICVSSListener listener = null;
  
  /**
   * Shared by all queued tasks: it sends every message and supplies the local uid placed in the
   * "from" field of peer-directed messages.
   */
  private ICVSSConnection connection = null;
  
  private ICVSSRoleType roleType;
  
  /**
   * Stores the collaborators given here; roleType stays unset until setRoleType is called. The
   * connection and engine must be non-null before any sender runs, because every sender
   * dereferences both.
   */
  public ZigbeeProtocol(ICVSSConnection connection, ICVSSEngineImpl engine, ICVSSListener listener) {
    this.connection = connection;
    this.engine = engine;
    this.listener = listener;
  }
  
  /**
   * Sends "bindlock" with the device's lock id, nickname and type. The getters run before the try
   * ends, so a null device throws NullPointerException to the caller, which the JSONException
   * catch does not cover.
   */
  public void bindLock(final ZigbeeDevice device) {
    final JSONObject json = new JSONObject();
    try {
      json.put("method", "bindlock");
      json.put("lid", device.getLockId());
      json.put("locknick", device.getLockNick());
      json.put("type", device.getType());
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } 
    // The message is queued, not sent here, so this method returns before anything goes out and
    // cannot report a send failure; every sender below uses the same pattern.
    this.engine.executeTask(new ICVSSTask() {
          @Override
          public void run() {
            try {
              ZigbeeProtocol.this.connection.sendMessage(json.toString());
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            } 
          }
          
          @Override
          public String getName() {
            return "bindLock";
          }
        });
  }
  
  /**
   * Sends "unbindlock" carrying only the lock id, with no "from" or "to", unlike the peer-directed
   * zigbee_* messages.
   */
  public void unbindLock(String lockId) {
    final JSONObject json = new JSONObject();
    try {
      json.put("method", "unbindlock");
      json.put("lid", lockId);
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } 
    this.engine.executeTask(new ICVSSTask() {
          @Override
          public void run() {
            try {
              ZigbeeProtocol.this.connection.sendMessage(json.toString());
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            } 
          }
          
          @Override
          public String getName() {
            return "unBindLock";
          }
        });
  }
  
  /**
   * Requests the lock list for one device id; any reply arrives through onResponse, not as a
   * return value.
   */
  public void getLockList(String devId) {
    final JSONObject json = new JSONObject();
    try {
      json.put("method", "locklist");
      json.put("devid", devId);
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } 
    this.engine.executeTask(new ICVSSTask() {
          @Override
          public void run() {
            try {
              ZigbeeProtocol.this.connection.sendMessage(json.toString());
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            } 
          }
          
          @Override
          public String getName() {
            return "getLockList";
          }
        });
  }
  
  /**
   * The destination uid is resolved from the node id before the JSON is built. If that lookup
   * yields null, org.json's put removes the key, so the message goes out with no "to" field.
   */
  public void getZigbeeDevList(String nodeId) {
    String to = this.connection.getBuddyUidByNid(nodeId);
    final JSONObject json = new JSONObject();
    try {
      json.put("method", "zigbee_devlist");
      json.put("from", this.connection.getLocalUid());
      json.put("to", to);
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } 
    this.engine.executeTask(new ICVSSTask() {
          @Override
          public void run() {
            try {
              ZigbeeProtocol.this.connection.sendMessage(json.toString());
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            } 
          }
          
          @Override
          public String getName() {
            return "getZigbeeDevList";
          }
        });
  }
  
  /**
   * Replies to a device-list request. The count is sent exactly as passed and is never compared
   * with devlist.size().
   */
  public void sendZigbeeDevListResult(String to, int count, ArrayList<ZigbeeDevice> devlist) {
    final JSONObject json = new JSONObject();
    try {
      json.put("method", "zigbee_devlist_result");
      json.put("from", this.connection.getLocalUid());
      json.put("to", to);
      json.put("count", count);
      if (devlist != null) {
        JSONArray array = new JSONArray();
        // Each device becomes an object with nine fields. put(i, obj) fills index i, so array
        // positions match list positions; for example, a list of two devices gives "devlist":
        // [obj0, obj1].
        for (int i = 0; i < devlist.size(); i++) {
          JSONObject obj = new JSONObject();
          ZigbeeDevice dev = devlist.get(i);
          obj.put("lid", dev.getLockId());
          obj.put("locknick", dev.getLockNick());
          obj.put("online", dev.getOnline());
          obj.put("bind", dev.getBind());
          obj.put("lock_state", dev.getLockState());
          obj.put("battery", dev.getBattery());
          obj.put("function", dev.getFunction());
          obj.put("time", dev.getTime());
          obj.put("work_mode", dev.getWorkMode());
          array.put(i, obj);
        } 
        json.put("devlist", array);
      } else {
        // Putting null through org.json removes the key, so a null list produces a message with no
        // "devlist" field rather than a JSON null.
        json.put("devlist", null);
      } 
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } 
    this.engine.executeTask(new ICVSSTask() {
          @Override
          public void run() {
            try {
              ZigbeeProtocol.this.connection.sendMessage(json.toString());
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            } 
          }
          
          @Override
          public String getName() {
            return "getZigbeeDevListResult";
          }
        });
  }
  
  /**
   * Renames a lock by lock id; the nickname is sent as given, with no check for empty or null.
   */
  public void setLockNick(String lockId, String nick) {
    final JSONObject json = new JSONObject();
    try {
      json.put("method", "setlocknick");
      json.put("lid", lockId);
      json.put("locknick", nick);
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } 
    this.engine.executeTask(new ICVSSTask() {
          @Override
          public void run() {
            try {
              ZigbeeProtocol.this.connection.sendMessage(json.toString());
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            } 
          }
          
          @Override
          public String getName() {
            return "setLockNick";
          }
        });
  }
  
  /**
   * Asks the peer given by "to" to open a lock. "open_lock" is always 1, and the password goes
   * into "pwd1" as plain text in the JSON string.
   */
  public void openZigbeeLock(String to, String lockId, String password) {
    final JSONObject json = new JSONObject();
    try {
      json.put("method", "zigbee_open_lock");
      json.put("from", this.connection.getLocalUid());
      json.put("to", to);
      json.put("lid", lockId);
      json.put("open_lock", 1);
      json.put("pwd1", password);
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } 
    this.engine.executeTask(new ICVSSTask() {
          @Override
          public void run() {
            try {
              ZigbeeProtocol.this.connection.sendMessage(json.toString());
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            } 
          }
          
          @Override
          public String getName() {
            return "openZigbeeLock";
          }
        });
  }
  
  /**
   * Answers an open-lock request; ret is passed through unchanged as the result code for that lock
   * id.
   */
  public void sendZigbeeLockResult(String to, String lockId, int ret) {
    final JSONObject json = new JSONObject();
    try {
      json.put("method", "zigbee_open_lock_result");
      json.put("from", this.connection.getLocalUid());
      json.put("to", to);
      json.put("lid", lockId);
      json.put("ret", ret);
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } 
    this.engine.executeTask(new ICVSSTask() {
          @Override
          public void run() {
            try {
              ZigbeeProtocol.this.connection.sendMessage(json.toString());
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            } 
          }
          
          @Override
          public String getName() {
            return "openZigbeeLockResult";
          }
        });
  }
  
  /**
   * Requests one lock's details from a peer; the answer comes back as a zigbee_get_devinfo_result
   * message via onResponse.
   */
  public void getZigbeeDevInfo(String to, String lockId) {
    final JSONObject json = new JSONObject();
    try {
      json.put("method", "zigbee_get_devinfo");
      json.put("from", this.connection.getLocalUid());
      json.put("to", to);
      json.put("lid", lockId);
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } 
    this.engine.executeTask(new ICVSSTask() {
          @Override
          public void run() {
            try {
              ZigbeeProtocol.this.connection.sendMessage(json.toString());
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            } 
          }
          
          @Override
          public String getName() {
            return "getZigbeeDevInfo";
          }
        });
  }
  
  /**
   * Uses the same nine device fields as one devlist entry in sendZigbeeDevListResult, but puts
   * them at the top level next to from and to. A null devInfo throws NullPointerException to the
   * caller.
   */
  public void sendZigbeeDevInfoResult(String to, ZigbeeDevice devInfo) {
    final JSONObject json = new JSONObject();
    try {
      json.put("method", "zigbee_get_devinfo_result");
      json.put("from", this.connection.getLocalUid());
      json.put("to", to);
      json.put("lid", devInfo.getLockId());
      json.put("locknick", devInfo.getLockNick());
      json.put("online", devInfo.getOnline());
      json.put("bind", devInfo.getBind());
      json.put("lock_state", devInfo.getLockState());
      json.put("battery", devInfo.getBattery());
      json.put("function", devInfo.getFunction());
      json.put("time", devInfo.getTime());
      json.put("work_mode", devInfo.getWorkMode());
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } 
    this.engine.executeTask(new ICVSSTask() {
          @Override
          public void run() {
            try {
              ZigbeeProtocol.this.connection.sendMessage(json.toString());
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            } 
          }
          
          @Override
          public String getName() {
            return "getZigbeeDevInfoResult";
          }
        });
  }
  
  /**
   * Reports a lock event. The lock id comes from the parameter, not from the message, and the
   * state, the two type/number pairs and the time are copied from it.
   */
  public void newLockMsg(String lockId, LockMessage message) {
    final JSONObject json = new JSONObject();
    try {
      json.put("method", "lockmsg");
      json.put("lid", lockId);
      json.put("state", message.getState());
      json.put("p1_type", message.getP1Type());
      json.put("p1_num", message.getP1Num());
      json.put("p2_type", message.getP2Type());
      json.put("p2_num", message.getP2Num());
      json.put("time", message.getTime());
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } 
    this.engine.executeTask(new ICVSSTask() {
          @Override
          public void run() {
            try {
              ZigbeeProtocol.this.connection.sendMessage(json.toString());
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            } 
          }
          
          @Override
          public String getName() {
            return "newLockMsg";
          }
        });
  }
  
  /**
   * Asks for a lock's messages in the range from start to end, paged by offset and limit. All four
   * values are sent as given, with no check that start is not after end or that limit is positive.
   */
  public void getLockMsgList(String devId, String lockId, long start, long end, int offset, int limit) {
    final JSONObject json = new JSONObject();
    try {
      json.put("method", "lockmsglist");
      json.put("devid", devId);
      json.put("lid", lockId);
      json.put("start", start);
      json.put("end", end);
      json.put("offset", offset);
      json.put("limit", limit);
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } 
    this.engine.executeTask(new ICVSSTask() {
          @Override
          public void run() {
            try {
              ZigbeeProtocol.this.connection.sendMessage(json.toString());
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            } 
          }
          
          @Override
          public String getName() {
            return "getLockMsgList";
          }
        });
  }
  
  /**
   * delall is sent as given, and the id list is added only when it is non-null.
   */
  public void delLockMsg(String devId, String lockId, int delall, String[] oidlist) {
    final JSONObject json = new JSONObject();
    try {
      json.put("method", "dellockmsg");
      json.put("devid", devId);
      json.put("lid", lockId);
      json.put("delall", delall);
      // For example, oidlist {"a","b"} gives "oid": ["a","b"], while a null list leaves "oid" out
      // entirely. An empty array still produces "oid": [].
      if (oidlist != null) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < oidlist.length; i++)
          array.put(oidlist[i]); 
        json.put("oid", array);
      } 
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } 
    this.engine.executeTask(new ICVSSTask() {
          @Override
          public void run() {
            try {
              ZigbeeProtocol.this.connection.sendMessage(json.toString());
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            } 
          }
          
          @Override
          public String getName() {
            return "delLockMsg";
          }
        });
  }
  
  /**
   * Reports one alarm for a lock, carrying the alarm code and its time taken from lockAlarm.
   */
  public void newLockAlarm(String lockId, LockAlarm lockAlarm) {
    final JSONObject json = new JSONObject();
    try {
      json.put("method", "lockalarm");
      json.put("lid", lockId);
      json.put("alarm", lockAlarm.getAlarm());
      json.put("time", lockAlarm.getTime());
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } 
    this.engine.executeTask(new ICVSSTask() {
          @Override
          public void run() {
            try {
              ZigbeeProtocol.this.connection.sendMessage(json.toString());
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            } 
          }
          
          @Override
          public String getName() {
            return "newLockAlarm";
          }
        });
  }
  
  /**
   * Alarm-list counterpart of getLockMsgList, with the same range and paging fields passed through
   * unchanged.
   */
  public void getLockAlarmList(String devId, String lockId, long start, long end, int offset, int limit) {
    final JSONObject json = new JSONObject();
    try {
      json.put("method", "lockalarmlist");
      json.put("devid", devId);
      json.put("lid", lockId);
      json.put("start", start);
      json.put("end", end);
      json.put("offset", offset);
      json.put("limit", limit);
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } 
    this.engine.executeTask(new ICVSSTask() {
          @Override
          public void run() {
            try {
              ZigbeeProtocol.this.connection.sendMessage(json.toString());
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            } 
          }
          
          @Override
          public String getName() {
            return "getLockAlarmList";
          }
        });
  }
  
  /**
   * Works like delLockMsg, but the ids go under "aid"; a null aidlist omits that key, and delall
   * is sent as given.
   */
  public void delLockAlarm(String devId, String lockId, int delall, String[] aidlist) {
    final JSONObject json = new JSONObject();
    try {
      json.put("method", "dellockalarm");
      json.put("devid", devId);
      json.put("lid", lockId);
      json.put("delall", delall);
      // Array order follows aidlist order; a null element would be stored by JSONArray.put and
      // serialized as it stands.
      if (aidlist != null) {
        JSONArray array = new JSONArray();
        for (int i = 0; i < aidlist.length; i++)
          array.put(aidlist[i]); 
        json.put("aid", array);
      } 
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } 
    this.engine.executeTask(new ICVSSTask() {
          @Override
          public void run() {
            try {
              ZigbeeProtocol.this.connection.sendMessage(json.toString());
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            } 
          }
          
          @Override
          public String getName() {
            return "delLockAlarm";
          }
        });
  }
  
  /**
   * Asks a peer to reset one lock; the reply is expected as zigbee_reset_result through
   * onResponse.
   */
  public void setZigbeeReset(String to, String lockId) {
    final JSONObject json = new JSONObject();
    try {
      json.put("method", "zigbee_reset");
      json.put("from", this.connection.getLocalUid());
      json.put("to", to);
      json.put("lid", lockId);
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } 
    this.engine.executeTask(new ICVSSTask() {
          @Override
          public void run() {
            try {
              ZigbeeProtocol.this.connection.sendMessage(json.toString());
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            } 
          }
          
          @Override
          public String getName() {
            return "setZigbeeReset";
          }
        });
  }
  
  /**
   * Replies to a reset request with ret passed through unchanged for that lock id.
   */
  public void sendZigbeeResetResult(String to, String lockId, int ret) {
    final JSONObject json = new JSONObject();
    try {
      json.put("method", "zigbee_reset_result");
      json.put("from", this.connection.getLocalUid());
      json.put("to", to);
      json.put("lid", lockId);
      json.put("ret", ret);
    } catch (JSONException e) {
      ThrowableExtension.printStackTrace(e);
    } 
    this.engine.executeTask(new ICVSSTask() {
          @Override
          public void run() {
            try {
              ZigbeeProtocol.this.connection.sendMessage(json.toString());
            } catch (IOException e) {
              ThrowableExtension.printStackTrace(e);
            } 
          }
          
          @Override
          public String getName() {
            return "setZigbeeResetResult";
          }
        });
  }
  
  /**
   * Forwards only response.content to the listener and never parses it here, so any dispatch by
   * "method" is left to the listener.
   */
  @Override
  public void onResponse(ICVSSResponse response) {
    this.listener.onMeaasgeResponse(response.content);
  }
  
  /**
   * Only stores the role; none of the senders here read it when building messages.
   */
  @Override
  public void setRoleType(ICVSSRoleType role) {
    this.roleType = role;
  }
  
  /**
   * org.json's opt getters return defaults for missing keys: an empty string for text and 0 for
   * numbers. For example, an object without "time" yields a LockMessage with time 0 instead of
   * throwing. It reads devid, oid and create, which newLockMsg never writes.
   */
  private LockMessage parseLockMsg(JSONObject obj) {
    String lockId = obj.optString("lid");
    String devId = obj.optString("devid");
    String oid = obj.optString("oid");
    long time = obj.optLong("time");
    long create = obj.optLong("create");
    int p1_type = obj.optInt("p1_type");
    int p2_type = obj.optInt("p2_type");
    int p1_num = obj.optInt("p1_num");
    int p2_num = obj.optInt("p2_num");
    int lockstate = obj.optInt("state");
    LockMessage lockmsg = new LockMessage();
    lockmsg.setP1Num(p1_num);
    lockmsg.setP2Num(p2_num);
    lockmsg.setP1Type(p1_type);
    lockmsg.setP2Type(p2_type);
    lockmsg.setState(lockstate);
    lockmsg.setTime(time);
    lockmsg.setCreate(create);
    lockmsg.setDevId(devId);
    lockmsg.setOid(oid);
    lockmsg.setLockId(lockId);
    return lockmsg;
  }
  
  /**
   * Uses the same opt defaults as parseLockMsg: a missing "aid" becomes an empty string, and a
   * missing alarm, time or create becomes 0. The lock id is not read here.
   */
  private LockAlarm parseLockAlarm(JSONObject obj) {
    LockAlarm lockalarm = new LockAlarm();
    lockalarm.setAid(obj.optString("aid"));
    lockalarm.setAlarm(obj.optInt("alarm"));
    lockalarm.setTime(obj.optLong("time"));
    lockalarm.setCreate(obj.optLong("create"));
    return lockalarm;
  }
  
  /**
   * Has nothing to free: the connection and engine are passed in through the constructor and are
   * not closed here.
   */
  @Override
  public void release() {}
  
  /**
   * Ignores its arguments; device-list updates have no effect in this module.
   */
  public void onDevListUpdate(String devId, String lockId, ArrayList<LockMessage> lockMessage) {}
}
