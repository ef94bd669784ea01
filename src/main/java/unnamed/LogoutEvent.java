/*
 * Event posted on EventBus after a successful logout, with TYPE_LOGOUT as its request code.
 */
package unnamed;

/**
 * LogoutEvent
 */

public class LogoutEvent extends BaseMessage {

	public static final int TYPE_LOGOUT = 1;

	public LogoutEvent() {

	}

	public LogoutEvent(int requestCode) {
		super(requestCode);
	}

	public LogoutEvent(int requestCode, Object data) {
		super(requestCode, data);
	}
}
