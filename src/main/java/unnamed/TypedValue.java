/*
 * Message type with two type codes, which are passed as the type to the BaseMessage constructor.
 */
package unnamed;

public class TypedValue extends BaseMessage {

    public static final int TYPE_NEW_USER = 1;
    public static final int TYPE_SHOW_GUIDE = 2;

    public TypedValue() {
    }

    public TypedValue(int type) {
        super(type);
    }
}
