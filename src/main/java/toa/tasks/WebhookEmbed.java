/*
 * Holds one embed's parts, set one by one through the setters, and turns them into nested
 * PropertyBags with toJson, which WebhookPayload calls for each embed it carries. Fields keep the
 * order of addField calls and render as an array; thumbnail and image each become an object
 * holding a single url.
 */
package toa.tasks;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * One embed of a webhook message: title, description, colour, fields, thumbnail and image.
 */
public class WebhookEmbed
{
	private String title;
	private String description;
	private Color color;
	private String thumbnail;
	private String image;
	private final List<PropertyBag> fields = new ArrayList<>();

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setDescription(String description)
	{
		this.description = description;
	}

	public void setColor(Color color)
	{
		this.color = color;
	}

	public void setThumbnail(String url)
	{
		this.thumbnail = url;
	}

	public void setImage(String url)
	{
		this.image = url;
	}

	public void addField(String name, String value, boolean inline)
	{
		PropertyBag field = new PropertyBag();
		field.put("name", name);
		field.put("value", value);
		field.put("inline", inline);
		fields.add(field);
	}

	PropertyBag toJson()
	{
		PropertyBag json = new PropertyBag();
		json.put("title", title);
		json.put("description", description);
		// Drops the alpha byte, since getRGB packs ARGB: opaque red 0xFFFF0000 becomes 0xFF0000.
		// color must be set before this call, or it throws NullPointerException.
		json.put("color", color.getRGB() & 0xFFFFFF);
		json.put("fields", fields.toArray(new PropertyBag[0]));
		json.put("thumbnail", url(thumbnail));
		json.put("image", url(image));
		return json;
	}

	private static PropertyBag url(String url)
	{
		PropertyBag json = new PropertyBag();
		json.put("url", url);
		return json;
	}
}
