/*
 * Runtime-visible method annotation that tags a listener method with the event id EventCenter
 * dispatches on, plus the shared id constants.
 */
package com.smart.common.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface EventID {
	
	static final int EVENT_BEGIN_ID = 0;
	
	// Ids only need to differ within one listener interface, since lookups are per interface.
	// EVENT_TEST_ID and EVENT_MAOYAN_NAME_ID both equal 1.
	static final int EVENT_TEST_ID = EVENT_BEGIN_ID + 1;
	static final int EVENT_MY_ID = EVENT_BEGIN_ID + 2;
	static final int EVENT_MAOYAN_LOGIN_ID = EVENT_BEGIN_ID + 2;
	static final int EVENT_MAOYAN_NAME_ID = EVENT_BEGIN_ID + 1;
	static final int EVENT_MAOYAN_UID_ID = EVENT_BEGIN_ID + 0x1011;
	static final int EVENT_MAOYAN_ALARM_URL_ID = EVENT_BEGIN_ID + 0x2001;
	int id();
}
