// Stand-in for the client's 3D model, which is not rebuilt here: it draws no geometry, and keeps
// the projection centre that it was last rendered at.
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class Model {

	private static final Map<Integer, Model> models = new HashMap<>();

	public boolean clipEnabled = true;
	public boolean useDepthBuffer;
	public int renderedCenterX = -1;
	public int renderedCenterY = -1;

	public static Model lookup(int id) {
		return models.computeIfAbsent(id, key -> new Model());
	}

	public void calculateBoundsCylinder() {
	}

	public void renderWidget(int rotationY, int rotationZ, int rotationX, int offsetX, int offsetY, int offsetZ) {
		renderedCenterX = Rasterizer3D.centerX;
		renderedCenterY = Rasterizer3D.centerY;
	}
}
