// Stand-in for the game client's API (not the real client): calls the @Subscribe methods of registered objects whose parameter type is the event's class.
package net.runelite.client.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus
{
	private static final class Handler
	{
		final Object target;
		final Method method;
		final Class<?> eventType;

		Handler(Object target, Method method)
		{
			this.target = target;
			this.method = method;
			this.eventType = method.getParameterTypes()[0];
		}
	}

	/** In registration order; each object's handlers in class-then-superclass declaration order. */
	private final List<Handler> handlers = new CopyOnWriteArrayList<>();

	/** Registers every @Subscribe method (any visibility, one parameter) of the object's class and superclasses; a second registration of the same object is ignored. */
	public synchronized void register(Object subscriber)
	{
		if (subscriber == null || isRegistered(subscriber))
		{
			return;
		}
		List<Handler> found = new ArrayList<>();
		Set<String> seen = new HashSet<>();
		for (Class<?> c = subscriber.getClass(); c != null && c != Object.class; c = c.getSuperclass())
		{
			for (Method m : c.getDeclaredMethods())
			{
				if (m.isBridge() || m.isSynthetic() || Modifier.isStatic(m.getModifiers()) || m.getParameterCount() != 1)
				{
					continue;
				}
				if (!m.isAnnotationPresent(Subscribe.class))
				{
					continue;
				}
				// an overridden handler is called once (reflective calls dispatch to the override); private ones never override
				String signature = (Modifier.isPrivate(m.getModifiers()) ? c.getName() + "#" : "")
					+ m.getName() + "(" + m.getParameterTypes()[0].getName() + ")";
				if (!seen.add(signature))
				{
					continue;
				}
				m.setAccessible(true);
				found.add(new Handler(subscriber, m));
			}
		}
		handlers.addAll(found);
	}

	public synchronized void unregister(Object subscriber)
	{
		handlers.removeIf(h -> h.target == subscriber);
	}

	private boolean isRegistered(Object subscriber)
	{
		for (Handler h : handlers)
		{
			if (h.target == subscriber)
			{
				return true;
			}
		}
		return false;
	}

	/** Calls every handler whose parameter type equals the event's class; a handler that throws is logged to stderr and the others still run. */
	public void post(Object event)
	{
		if (event == null)
		{
			return;
		}
		Class<?> type = event.getClass();
		for (Handler h : handlers)
		{
			if (h.eventType != type)
			{
				continue;
			}
			try
			{
				h.method.invoke(h.target, event);
			}
			catch (InvocationTargetException e)
			{
				System.err.println("EventBus: handler " + h.method.getDeclaringClass().getName() + "." + h.method.getName()
					+ " threw on " + type.getSimpleName());
				e.getCause().printStackTrace();
			}
			catch (IllegalAccessException e)
			{
				System.err.println("EventBus: cannot call " + h.method);
				e.printStackTrace();
			}
		}
	}
}
