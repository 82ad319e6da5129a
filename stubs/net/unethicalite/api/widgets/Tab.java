// Stand-in for the bot framework's API (not the real framework): side panel tabs.
package net.unethicalite.api.widgets;

public enum Tab
{
	INVENTORY
}
