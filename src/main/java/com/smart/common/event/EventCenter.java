/*
 * Dispatches events to listener objects by reflection. Registration files each listener, per event
 * source, under every IEventListener-derived interface that its class or a superclass names
 * directly, and caches that interface's EventID-annotated methods by id. notifyEvent finds the
 * method for an interface and id, then calls it on that interface's listener in every source,
 * always on the main thread. All state lives in static maps shared by every caller.
 */
package com.smart.common.event;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class EventCenter {
	
	private static final String TAG = "EventCenter";
	
	//事件源Map，
	//Map<eventSourceHashCode, Map<listenerClass, listener>>
	private static Map<Integer, Map<Class<? extends IEventListener>, IEventListener>> sEventSource 
			= new HashMap<Integer, Map<Class<? extends IEventListener>, IEventListener>>();
	
	
	
	//Map<listenerClass, Map<eventId, method>>
	private static Map<Class<? extends IEventListener>, Map<Integer, Method>> sEventMethodMap 
		= new HashMap<Class<? extends IEventListener>, Map<Integer,Method>>();
	
	
	/**
	 * Bound to the main looper so notifyEvent can compare the caller's looper with it and repost
	 * work to the main thread.
	 */
	private static Handler sMainHandler = new Handler(Looper.getMainLooper());
	
	
	/**
	 * Builds or extends the id-to-method table for one interface. On an interface, getMethods also
	 * returns public methods of its superinterfaces. If two annotated methods share an id, the one
	 * later in that unspecified order wins.
	 */
	private static void addListenerIfNeed(Class<? extends IEventListener> listenerClass) {
		
		Map<Integer, Method> idMethodMap = sEventMethodMap.get(listenerClass);
		
		if (idMethodMap == null) {
			idMethodMap = new HashMap<Integer, Method>();
			sEventMethodMap.put(listenerClass, idMethodMap);
		}
		Method[] methods = listenerClass.getMethods();
		for (Method method : methods) {
			EventID eventID = method.getAnnotation(EventID.class);
			if (eventID != null) {
				idMethodMap.put(eventID.id(), method);
			}
		}
	}
	
	
	private static void addListener(Class<?> listenerClass, IEventListener listener, 
			Map<Class<? extends IEventListener>, IEventListener> listenerMap) {
		
		if (listenerClass == null) {
			return;
		}
		//处理接口类
		Class<?>[] interfaces = listenerClass.getInterfaces();
		for (int i = 0; i < interfaces.length; i++) {
			
			// getInterfaces lists only the interfaces this class names directly, so MyEvent is
			// filed under IMyEventListener but not under IEventListener. The recursion stops when
			// getSuperclass returns null.
			if (IEventListener.class.isAssignableFrom(interfaces[i])) {
				Class<? extends IEventListener> listenerKey = (Class<? extends IEventListener>) interfaces[i];
				addListenerIfNeed(listenerKey);
				listenerMap.put(listenerKey, listener);
			}
		}
		
		//递归处理父类中的接口
		addListener(listenerClass.getSuperclass(), listener, listenerMap);
	}
	
	
	/**
	 * Sources are keyed by hashCode, so sources with equal hash codes share one map. Under one
	 * source, a later listener for the same interface replaces the earlier one.
	 */
	public static void addListenerWithSource(Object eventSource, IEventListener listener) {
		
		int elementSourceCode = eventSource.hashCode();
		Map<Class<? extends IEventListener>, IEventListener> listenerMap = sEventSource.get(elementSourceCode);
		
		if (listenerMap == null) {
			
			listenerMap = new HashMap<Class<? extends IEventListener>, IEventListener>();
			sEventSource.put(elementSourceCode, listenerMap);
		}
		
		addListener(listener.getClass(), listener, listenerMap);
	}
	
	
	/**
	 * Drops every listener of the source. The cached method tables stay, and a source that was
	 * never registered is ignored.
	 */
	public static void removeSource(Object eventSource) {
		
		int elementSourceCode = eventSource.hashCode();
		sEventSource.remove(elementSourceCode);
	}
	
	// 在主线程中把事件分发给所有事件源里注册的对应监听器
	public static void notifyEvent(final Class<? extends IEventListener> listenerClass, final int eventId, final Object ...args) {
		
		if (listenerClass == null) {
			return ;
		}
		// A thread without a looper gets null here and also reposts. The queued call reuses the
		// captured args array.
		if (Looper.myLooper() != sMainHandler.getLooper()) {
			sMainHandler.post(new Runnable() {
				
				@Override
				public void run() {
					notifyEvent(listenerClass, eventId, args);
				}
			});
			return;
		}
		Map<Integer, Method> eventMap = sEventMethodMap.get(listenerClass);
		if (eventMap != null) {
			Method method = eventMap.get(eventId);
			if (method != null) {
				Collection<Map<Class<? extends IEventListener>, IEventListener>> listEventSource = sEventSource.values();
				try {
					for (Map<Class<? extends IEventListener>, IEventListener> eventSource : listEventSource) {
						IEventListener listener = eventSource.get(listenerClass);
						if (listener != null) {
							// The args must fit the method's parameters. The try wraps the whole
							// loop, so a caught exception ends it, and listeners in sources not
							// yet reached get no call.
							method.invoke(listener, args);
						}
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				} catch (InvocationTargetException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	
	/**
	 * Trace: test is filed under IEventListener, which has no annotated methods, and
	 * IMyEventListener has no method with id 1. So only the third call prints onMyEvent, and after
	 * removeSource no call prints anything.
	 */
	public static void main(String[] argus) {
		
		TestEvent test = new TestEvent();
		MyEvent my = new MyEvent();
		Object eventSource = new Object();	

		System.out.println( "begin");

		addListenerWithSource(eventSource, test);
		addListenerWithSource(eventSource, my);
		
		notifyEvent(IEventListener.class, EventID.EVENT_TEST_ID);
		notifyEvent(IMyEventListener.class, EventID.EVENT_TEST_ID);
		notifyEvent(IMyEventListener.class, EventID.EVENT_MY_ID);
		
		removeSource(eventSource);

		notifyEvent(IEventListener.class, EventID.EVENT_TEST_ID);
		notifyEvent(IMyEventListener.class, EventID.EVENT_TEST_ID);
		notifyEvent(IMyEventListener.class, EventID.EVENT_MY_ID);

		System.out.println( "end");
	}
}
