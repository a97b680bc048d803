package com.cryptic.draw.widget.components;

import unnamed.Sprite;

// The background art is missing: a background is a plain fill with a border.
public class Background {

	public enum ForceType {
		NONE, OSRS, NEW
	}

	public static final Background factory = new Background();

	private static final int[] CLASSIC_FILLS = { 0x3e3529, 0x5a5245 };
	private static final int[] NEW_FILLS = { 0x2b2b2b, 0x464646 };

	public Sprite create(int width, int height, int backgroundType, boolean classicStyle) {
		int[] fills = classicStyle ? CLASSIC_FILLS : NEW_FILLS;
		// floorMod keeps negative types in range, so -1 picks the second fill. The border colour
		// follows the style.
		return new Sprite(width, height, fills[Math.floorMod(backgroundType, fills.length)], classicStyle ? 0x0e0e0c : 0x1a1a1a);
	}
}
