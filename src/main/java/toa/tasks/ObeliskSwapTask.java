package toa.tasks;

import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.ExecutorService;

/**
 * Handles switching gear for Obelisks.
 */
@TaskDesc(name = "Swapping for obelisk", register = true)
public class ObeliskSwapTask extends AncientSpellTask
{
	@Inject
	public ObeliskSwapTask(TOAConfig config, ExecutorService executorService)
	{
		super(config, executorService);
	}

	@Override
	public boolean isActive()
	{
		return config.obeliskGear().isSelected();
	}

	@Override
	public int[] resolveIds(String spellName)
	{
		if (spellName.contains(decrypt("", "")))
		{
			return getSelectedIds(config.obeliskGear());
		}

		return new int[0];
	}

	/**
	 * Base64-decodes the text and XORs each character with the repeating key.
	 */
	private static String decrypt(String encoded, String key)
	{
		String decoded = new String(Base64.getDecoder().decode(encoded.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder result = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		for (char c : decoded.toCharArray())
		{
			result.append((char) (c ^ keyChars[keyIndex % keyChars.length]));
			keyIndex++;
		}
		return String.valueOf(result);
	}
}
