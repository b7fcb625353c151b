package net.tordavan.app.danpin.events;

/**
 * 派发刷新消息
 *
 */

public class DpMainViewEvent {
}
