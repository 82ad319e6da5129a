package gg.normetro.client.util;

/**
 * The framework's log: "{}" in the message takes the next argument.
 */
public final class Log
{
	private Log()
	{
	}

	public static void info(String message, Object... args)
	{
		System.out.println("[squire] " + format(message, args));
	}

	static String format(String message, Object... args)
	{
		StringBuilder out = new StringBuilder(String.valueOf(message));
		int next = 0;
		for (int at = out.indexOf("{}"); at >= 0 && next < args.length; at = out.indexOf("{}", at))
		{
			String value = String.valueOf(args[next++]);
			out.replace(at, at + 2, value);
			at += value.length();
		}
		while (next < args.length)
		{
			out.append(' ').append(args[next++]);
		}
		return out.toString();
	}
}
