/*
 * Demo listener that prints a line when EventCenter dispatches EVENT_MY_ID to it.
 */
package com.smart.common.event;

public class MyEvent implements IMyEventListener {

	@Override
	public void onMyEvent() {
		System.out.println("onMyEvent");
	}

}
