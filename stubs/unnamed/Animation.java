// Stand-in for the client's animation data, which is not rebuilt here.
package unnamed;

public class Animation {

	public static Animation lookup(int id) {
		return new Animation();
	}
}
