// Stand-in for the game client's API (not the real client): shared HTTP client.
package net.runelite.http.api;

import okhttp3.OkHttpClient;

public final class RuneLiteAPI
{
	public static final OkHttpClient CLIENT = new OkHttpClient();

	private RuneLiteAPI()
	{
	}
}
