package toa.tasks;

import java.util.ArrayList;
import java.util.List;

/**
 * The body of a webhook message: the sender's name and avatar and the message's embeds.
 */
public class WebhookPayload
{
	private String username;
	private String avatarUrl;
	private final List<WebhookEmbed> embeds = new ArrayList<>();

	public void setUsername(String username)
	{
		this.username = username;
	}

	public void setAvatarUrl(String avatarUrl)
	{
		this.avatarUrl = avatarUrl;
	}

	public void addEmbed(WebhookEmbed embed)
	{
		embeds.add(embed);
	}

	/**
	 * @return the body as a PropertyBag, whose toString is the JSON
	 */
	public PropertyBag toJson()
	{
		PropertyBag json = new PropertyBag();
		json.put("username", username);
		json.put("avatar_url", avatarUrl);
		json.put("embeds", embeds.stream().map(WebhookEmbed::toJson).toArray(PropertyBag[]::new));
		return json;
	}
}
