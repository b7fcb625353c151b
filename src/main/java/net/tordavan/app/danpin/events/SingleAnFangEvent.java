package net.tordavan.app.danpin.events;

/**
 * 布防
 *
 */

public class SingleAnFangEvent {
}
