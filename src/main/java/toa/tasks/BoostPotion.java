package toa.tasks;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;

import java.util.Arrays;

import net.runelite.api.Client;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.unethicalite.api.game.Skills;
import net.unethicalite.client.Static;

/**
 * The combat potions that boost the skills of a weapon's style, with the item ids of their doses.
 * A boost is a flat part plus a percentage of the real level.
 */
public enum BoostPotion
{
	SUPER_COMBAT_POTION(WeaponStyle.MELEE, new Skill[]{Skill.ATTACK, Skill.STRENGTH, Skill.DEFENCE}, 5, 15, 12695, 12697, 12699, 12701),
	RANGING_POTION(WeaponStyle.RANGE, new Skill[]{Skill.RANGED}, 4, 10, 2444, 169, 171, 173),
	MAGIC_POTION(WeaponStyle.MAGIC, new Skill[]{Skill.MAGIC}, 4, 0, 3040, 3042, 3044, 3046);

	private final WeaponStyle style;
	private final Skill[] skills;
	private final int flatBoost;
	private final int percentBoost;
	private final int[] itemIds;

	BoostPotion(WeaponStyle style, Skill[] skills, int flatBoost, int percentBoost, int... itemIds)
	{
		this.style = style;
		this.skills = skills;
		this.flatBoost = flatBoost;
		this.percentBoost = percentBoost;
		this.itemIds = itemIds;
	}

	/**
	 * @return the potions for the weapon's combat style (no weapon fights melee)
	 */
	public static BoostPotion[] forWeapon(Item weapon)
	{
		WeaponStyle weaponStyle = weapon == null ? WeaponStyle.MELEE : WeaponMap.StyleMap.getOrDefault(weapon.getId(), WeaponStyle.MELEE);
		return Arrays.stream(values()).filter(potion -> potion.style == weaponStyle).toArray(BoostPotion[]::new);
	}

	public Skill[] getSkills()
	{
		return skills;
	}

	/**
	 * @return the levels the potion adds to the skill at its real level, 0 for a skill it does not boost
	 */
	public int getBoost(Skill skill)
	{
		if (!Arrays.asList(skills).contains(skill))
		{
			return 0;
		}
		return flatBoost + Skills.getLevel(skill) * percentBoost / 100;
	}

	/**
	 * @return the start that the names of all the potion's doses share, as the game's item definitions give them
	 */
	public String getNamePrefix()
	{
		Client client = Static.getClient();
		String prefix = client.getItemDefinition(itemIds[0]).getName();
		for (int itemId : itemIds)
		{
			String name = client.getItemDefinition(itemId).getName();
			int length = 0;
			while (length < prefix.length() && length < name.length() && prefix.charAt(length) == name.charAt(length))
			{
				length++;
			}
			prefix = prefix.substring(0, length);
		}
		return prefix;
	}

	/**
	 * @return the potion's name as every dose's name contains it
	 */
	public String getItemName()
	{
		return getNamePrefix();
	}
}
