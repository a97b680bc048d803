/*
 * Holds only the drawing modes a Widget keeps in rasterizerType.
 */
package com.cryptic.draw.widget.components;

public class Rasterizer {

	public enum RasterizerType {
		NORMAL, OUTLINE, GRAY_SCALE, BOX
	}
}
