/*
 * Holds an event's int type and payload; the no-argument constructor leaves type 0 and data null,
 * and only type has a getter.
 */
package unnamed;

/** An in-app event: a type, and data where the event carries any. */
public class BaseMessage {
    protected int type;
    protected Object data;

    public BaseMessage() {
    }

    public BaseMessage(int type) {
        this.type = type;
    }

    public BaseMessage(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }
}
