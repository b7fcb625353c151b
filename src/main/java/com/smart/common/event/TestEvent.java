/*
 * Demo listener naming only the marker interface, so no event method exists for it.
 */
package com.smart.common.event;

public class TestEvent implements IEventListener {
}
