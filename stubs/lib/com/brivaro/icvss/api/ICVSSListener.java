/*
 * Stand-in for the door-bell camera SDK (com.brivaro.icvss.api): what a signed-in
 * ICVSSUserInstance reports. Written from the app's implementation (MaoyanService), not from the
 * SDK's code.
 */
package com.brivaro.icvss.api;

import org.json.JSONObject;

/**
 * Called on the main thread.
 */
public interface ICVSSListener {

    /** The connection to the cloud was lost; this stand-in's connection is never lost. */
    void onDisconnect(int code);

    /** The answer to a keep-alive ping; this stand-in needs none. */
    void onPingPong(int code);

    /**
     * A message from the cloud: a JSON object whose "method" names it (login, bdylist,
     * on_addbdy_req, on_addbdy_result, rmbdy_req, almlist, call).
     */
    void onMeaasgeResponse(JSONObject data);
}
