/*
 * Empty marker interface; EventCenter files listeners under the interfaces that extend it.
 */
package com.smart.common.event;

public interface IEventListener {
	
}
