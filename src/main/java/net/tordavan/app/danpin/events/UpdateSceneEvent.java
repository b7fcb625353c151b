package net.tordavan.app.danpin.events;

/**
 * 刷新列表，通过通知的形式
 *
 */

public class UpdateSceneEvent {
}
