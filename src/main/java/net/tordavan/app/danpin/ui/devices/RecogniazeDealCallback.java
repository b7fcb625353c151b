/*
 * Callback that takes a result string and returns a handled string.
 */
package net.tordavan.app.danpin.ui.devices;

public interface RecogniazeDealCallback {
    String resutlDeal(String result);
}
