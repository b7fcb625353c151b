package net.tordavan.app.danpin.events;

/**
 * 添加区域
 *
 */

public class AddAreaEvent {
}
