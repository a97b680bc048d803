package unnamed;

import javax.imageio.ImageIO;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

public class SpriteCache {

	private static final Map<Integer, Sprite> cache = new HashMap<>();

	// The sprite art is a folder of PNG files in the resources, named by id
	public static Sprite get(int id) {
		// containsKey makes a missing file, cached as null, stay null without being looked up
		// again.
		if (cache.containsKey(id))
			return cache.get(id);
		Sprite sprite = null;
		try (InputStream in = SpriteCache.class.getResourceAsStream("/sprites/" + id + ".png")) {
			if (in != null) {
				sprite = new Sprite(ImageIO.read(in));
				sprite.spriteId = id;
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		// A null here means there is no such PNG.
		cache.put(id, sprite);
		return sprite;
	}
}
