/*
 * Callback for receiving each stored push message after it is shown.
 */
package net.tordavan.app.danpin.push;

import net.tordavan.app.danpin.dp.DpMessage;

public interface DpPushMessageReceiverListener {
    void updateContent(DpMessage msg);
}
