package unnamed;

import com.cryptic.draw.widget.components.Background;

// The panel art is missing: a panel is a plain background of a fixed height.
public class PanelFactory {

	public static final PanelFactory instance = new PanelFactory();

	private static final int HEIGHT = 32;

	public Sprite create(int panelType, int width, boolean classicStyle) {
		// The fill is picked by panelType, wrapping round the fills like a background type.
		return Background.factory.create(width, HEIGHT, panelType, classicStyle);
	}
}
