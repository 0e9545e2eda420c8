/*
 * Holds a message and its arguments and formats them with Msg.bind only when toString runs,
 * appending a stack trace when the last argument is a Throwable.
 */
package mineno.util;

public class MessageObject {
	protected String msg;
	protected Object[] args;

	public MessageObject(String msg, Object... args) {
		this.msg = msg;
		this.args = args;
	}

	public String toString() {
		Object obj = CollectionUtils.pickupLast(args);

		if (obj instanceof Throwable) {
			Throwable th = (Throwable) obj;
			String trace = TraceUtils.toString(th);
			return Msg.bind(msg, args) + "\n" + trace;
		}
		else {
			return Msg.bind(msg, args);
		}
	}
}
