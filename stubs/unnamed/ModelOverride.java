// Stand-in for the client's model override, which is not rebuilt here: the type alone.
package unnamed;

public class ModelOverride {
}
