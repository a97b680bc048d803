/*
 * A deferred drawing step, such as the lambda TooltipRenderer queues.
 */
package unnamed;

public interface RenderTask {

	void execute();
}
