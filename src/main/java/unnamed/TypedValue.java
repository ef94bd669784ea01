package unnamed;

public class TypedValue extends BaseMessage {

    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;

    public TypedValue() {
    }

    /**
     * The type is passed to BaseMessage unchanged.
     */
    public TypedValue(int type) {
        super(type);
    }
}
