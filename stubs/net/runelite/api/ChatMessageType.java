// Stand-in for the game client's API (not the real client): chat message kinds.
package net.runelite.api;

public enum ChatMessageType
{
	GAMEMESSAGE
}
