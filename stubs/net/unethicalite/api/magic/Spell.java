// Stand-in for the bot framework's API (not the real framework): a spell that can be selected.
package net.unethicalite.api.magic;

public interface Spell
{
}
