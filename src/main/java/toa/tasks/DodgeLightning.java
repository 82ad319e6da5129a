package toa.tasks;

import gear.PluginContext;
import com.google.inject.Inject;

import gg.normetro.autotoa.TOAConfig;
import gg.normetro.client.plugins.fw.TaskDesc;
import gg.normetro.client.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Point;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicsObjectCreated;
import net.runelite.client.eventbus.Subscribe;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;

@TaskDesc(
	name = "Dodging lightning",
	priority = 50,
	blocking = true,
	register = true
)
public class DodgeLightning extends WardenTask
{
	private static final int OUTER_LIGHTNING_ID = 2197;
	private static final int INNER_LIGHTNING_ID = 2251;
	private static final int SAFE_FRAME = 13;
	private static final int DANGER_FRAME = 4;
	private static final Point PILLAR_P1 = new Point(31, 37);

	private static final String[] MESSAGES = {
		xorDecode("", ""),
		xorDecode("", ""),
		decryptDES("", ""),
		decryptCipher("", ""),
		decryptDES("", "")
	};

	private final Map<GraphicsObject, Integer> objectExpiry = new HashMap<>();

	@Inject
	private Sleeper sleeper;
	@Inject
	private GraphicsTracker graphicsTracker;
	private int lastMoveTick;

	@Subscribe
	public void onGraphicsObjectCreated(GraphicsObjectCreated event)
	{
		GraphicsObject go = event.getGraphicsObject();
		objectExpiry.values().removeIf(expiry -> expiry < client.getTickCount());
		if (go.getId() == INNER_LIGHTNING_ID)
		{
			objectExpiry.put(go, client.getTickCount() + 3);
		}
		else
		{
			objectExpiry.put(go, client.getTickCount() + 6);
		}
	}

	@Override
	public boolean execute()
	{
		if (isNpcAnimating())
			return false;

		Set<WorldPoint> blockers = new HashSet<>();
		Set<WorldPoint> dangerous = new HashSet<>();
		Map<WorldPoint, GraphicsObject> all = new HashMap<>();
		for (GraphicsObject go : client.getGraphicsObjects())
		{
			WorldPoint wp = WorldPoint.fromLocal(client, go.getLocation());
			if (go.getId() == OUTER_LIGHTNING_ID)
			{
				blockers.add(wp);
			}
			else if (go.getId() == INNER_LIGHTNING_ID && go.getFrame() > DANGER_FRAME)
			{
				dangerous.add(wp);
			}
			else if (go.getId() != INNER_LIGHTNING_ID
				&& go.getFrame() < SAFE_FRAME)
			{
				all.put(wp, go);
			}
		}

		WorldPoint player = Players.getLocal().getWorldLocation();
		Comparator<WorldPoint> c = Comparator.comparingDouble((WorldPoint wp) -> scoreTile(all, wp)).thenComparingDouble((wp) -> wp.distanceToHypotenuse(findNearestNpc().getWorldArea().getCenter()));
		WorldPoint closest = player.createWorldArea(2).toWorldPointList().stream().filter((wp) -> !dangerous.contains(wp)).filter((wp) -> toWorldPoint(PILLAR_P1).getWorldY() == wp.getWorldY()).filter(Reachable::isWalkable).min(c).orElse(null);

		int currentScore = scoreTile(all, player);
		if (!dangerous.contains(player) && currentScore <= DANGER_FRAME)
		{
			Log.info(MESSAGES[0]);
			return false;
		}
		else if (closest == null)
		{
			if (!dangerous.contains(player))
			{
				Log.info(MESSAGES[1]);
				return false;
			}
			else
			{
				Log.info(MESSAGES[2]);
				closest = player.createWorldArea(2).toWorldPointList().stream().filter((wp) -> !wp.equals(Players.getLocal().getWorldLocation())).filter((wp) -> !dangerous.contains(wp)).filter((wp) -> toWorldPoint(PILLAR_P1).getWorldY() == wp.getWorldY()).filter(Reachable::isWalkable).min(c).orElse(null);
				if (closest == null)
				{
					Log.info(MESSAGES[3]);
					return false;
				}
			}
		}

		if (closest.equals(Players.getLocal().getWorldLocation()))
		{
			Log.info(MESSAGES[4]);
			return currentScore > 6;
		}

		Movement.setDestination(closest);
		lastMoveTick = client.getTickCount();
		return true;
	}

	private boolean isSafeTile(final Map<WorldPoint, GraphicsObject> all, WorldPoint wp)
	{
		return scoreTile(all, wp) < DANGER_FRAME;
	}

	private int scoreTile(final Map<WorldPoint, GraphicsObject> all, WorldPoint wp)
	{
		boolean onTile = wp.equals(Players.getLocal().getWorldLocation());
		int frame = frameAt(all, wp);
		// Tiles other than the player's whose graphics object is far along rank first
		if (!onTile && frame >= 10)
		{
			return -1;
		}
		else
		{
			return frame;
		}
	}

	// -1 when no graphics object is tracked on the tile
	private int frameAt(final Map<WorldPoint, GraphicsObject> all, WorldPoint wp)
	{
		return Optional.ofNullable(all.get(wp)).map(GraphicsObject::getFrame).orElse(-1);
	}

	private static String xorDecode(final String enc, final String key)
	{
		String text = new String(Base64.getDecoder().decode(enc.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder();
		char[] keyChars = key.toCharArray();
		int keyIndex = 0;
		char[] chars = text.toCharArray();
		int length = chars.length;

		for(int i = 0; i < length; ++i)
		{
			char c = chars[i];
			sb.append((char)(c ^ keyChars[keyIndex++ % keyChars.length]));
		}

		return String.valueOf(sb);
	}

	private static String decryptDES(String encryptedStr, String passphrase)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] keyHash = Arrays.copyOf(digest.digest(passphrase.getBytes(StandardCharsets.UTF_8)), 8);
			SecretKeySpec desKey = new SecretKeySpec(keyHash, "DES");
			Cipher desCipher = Cipher.getInstance("DES");
			desCipher.init(Cipher.DECRYPT_MODE, desKey);
			byte[] decryptedFromHex = Base64.getDecoder().decode(encryptedStr.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedFromHexBytes = desCipher.doFinal(decryptedFromHex);
			return new String(decryptedFromHexBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	private static String decryptCipher(String encryptedStr, String passphrase)
	{
		try
		{
			MessageDigest digest = MessageDigest.getInstance("");
			byte[] keyHash = digest.digest(passphrase.getBytes(StandardCharsets.UTF_8));
			SecretKeySpec key = new SecretKeySpec(keyHash, "");
			Cipher cipher = Cipher.getInstance("");
			cipher.init(Cipher.DECRYPT_MODE, key);
			byte[] decryptedFromHex = Base64.getDecoder().decode(encryptedStr.getBytes(StandardCharsets.UTF_8));
			byte[] decryptedFromHexBytes = cipher.doFinal(decryptedFromHex);
			return new String(decryptedFromHexBytes, StandardCharsets.UTF_8);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return null;
		}
	}

	@Inject
	protected DodgeLightning(Client client, PluginContext pluginContext, TOAConfig config)
	{
		super(client, pluginContext, config);
	}
}
