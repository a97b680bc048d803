package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class ItemDefinition {

	private static Map<Integer, ItemDefinition> definitions;

	public int id;
	public String name;
	public boolean stackable;

	// From the item data in the resources: id, name and stackable, a tab between them
	public static ItemDefinition lookup(int id) {
		// The file is read on the first lookup only, and later calls use the map.
		if (definitions == null) {
			definitions = new HashMap<>();
			// A missing resource gives a null stream, and the InputStreamReader constructor then
			// throws NullPointerException.
			try (BufferedReader reader = new BufferedReader(new InputStreamReader(
					ItemDefinition.class.getResourceAsStream("/items.tsv"), StandardCharsets.UTF_8))) {
				for (String line; (line = reader.readLine()) != null; ) {
					// Comment lines and empty lines are skipped.
					if (line.startsWith("#") || line.isEmpty())
						continue;
					String[] fields = line.split("\t");
					ItemDefinition definition = new ItemDefinition();
					// A non-numeric id throws NumberFormatException, and fewer than three fields
					// throws ArrayIndexOutOfBoundsException.
					definition.id = Integer.parseInt(fields[0]);
					definition.name = fields[1];
					// Anything other than "true", in any case, reads as false. With a duplicate
					// id, the later line wins.
					definition.stackable = Boolean.parseBoolean(fields[2]);
					definitions.put(definition.id, definition);
				}
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}
		// Returns null for an unknown id.
		return definitions.get(id);
	}

	public static Sprite getSprite(int itemId, int amount, int outlineColor) {
		return getSizedSprite(itemId, amount, outlineColor, 32, 32, false);
	}

	// Item icons are rendered from 3D models, which are not rebuilt: the icon is a blank
	// placeholder, with a border in the outline colour when that is not 0.
	public static Sprite getSizedSprite(int itemId, int amount, int outlineColor, int width, int height, boolean flag) {
		Sprite sprite = new Sprite(width, height, 0x6a5d4a, outlineColor);
		ItemDefinition definition = lookup(itemId);
		// maxWidth 33 marks a stackable item. Unknown ids get 32, whatever the width asked for.
		sprite.maxWidth = definition != null && definition.stackable ? 33 : 32;
		return sprite;
	}
}
