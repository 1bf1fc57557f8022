/*
 * Stand-in for Kyoto Cabinet's Java binding, which no registry serves: the error of a database,
 * with the engine's message.
 */
package kyotocabinet;

public class Error extends Exception {
	private static final long serialVersionUID = 1L;

	public Error(String message) {
		super(message);
	}
}
