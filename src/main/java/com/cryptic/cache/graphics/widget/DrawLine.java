/*
 * A type-27 widget that also stores whether its line runs horizontally or vertically.
 */
package com.cryptic.cache.graphics.widget;

import unnamed.Widget;

public class DrawLine extends Widget {

	public enum LineType {
		HORIZONTAL, VERTICAL
	}

	private final LineType lineType;

	public DrawLine(int id, LineType lineType) {
		super(id, 27);
		this.lineType = lineType;
	}

	public LineType getLineType() {
		return lineType;
	}
}
