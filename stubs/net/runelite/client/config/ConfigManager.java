// Stand-in for the game client's API (not the real client): hands out config interfaces as proxies over the values set here and the interfaces' defaults.
package net.runelite.client.config;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ConfigManager
{
	private final Gson gson = new Gson();
	private final Map<String, JsonElement> values = new ConcurrentHashMap<>();

	/** Sets the value of the option named key (the method name, or its @ConfigItem keyName); a null value removes it. */
	public void setConfiguration(String key, JsonElement value)
	{
		if (key == null)
		{
			return;
		}
		if (value == null || value.isJsonNull())
		{
			values.remove(key);
		}
		else
		{
			values.put(key, value);
		}
	}

	/**
	 * A proxy of the interface: a method with a value set returns that value converted with Gson to the method's
	 * generic return type; otherwise its default body runs; a method with neither answers null (0/false for primitives).
	 */
	@SuppressWarnings("unchecked")
	public <T extends Config> T getConfig(Class<T> type)
	{
		InvocationHandler handler = (proxy, method, args) ->
		{
			if (method.getDeclaringClass() == Object.class)
			{
				return objectMethod(type, proxy, method, args);
			}
			JsonElement value = lookup(method);
			if (value != null)
			{
				return gson.fromJson(value, method.getGenericReturnType());
			}
			if (method.isDefault())
			{
				return InvocationHandler.invokeDefault(proxy, method, args);
			}
			return zero(method.getReturnType());
		};
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
	}

	private JsonElement lookup(Method method)
	{
		if (method.getParameterCount() != 0)
		{
			return null;
		}
		JsonElement value = values.get(method.getName());
		ConfigItem item = method.getAnnotation(ConfigItem.class);
		if (value == null && item != null && item.keyName() != null)
		{
			value = values.get(item.keyName());
		}
		return value;
	}

	private static Object objectMethod(Class<?> type, Object proxy, Method method, Object[] args)
	{
		switch (method.getName())
		{
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			default:
				return "Config(" + type.getSimpleName() + ")";
		}
	}

	private static Object zero(Class<?> t)
	{
		if (!t.isPrimitive() || t == void.class)
		{
			return null;
		}
		if (t == boolean.class)
		{
			return false;
		}
		if (t == char.class)
		{
			return (char) 0;
		}
		if (t == long.class)
		{
			return 0L;
		}
		if (t == float.class)
		{
			return 0f;
		}
		if (t == double.class)
		{
			return 0d;
		}
		if (t == byte.class)
		{
			return (byte) 0;
		}
		if (t == short.class)
		{
			return (short) 0;
		}
		return 0;
	}
}
