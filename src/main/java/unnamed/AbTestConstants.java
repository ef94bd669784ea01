/*
 * Names the JSON keys of the AB control data and the function ids that ControlFunction.matches
 * switches on.
 */
package unnamed;

/**
 * Constants for ABTest control functions.
 */
public interface AbTestConstants {

    public static interface JsonKeys {

        public static final String KEY_TEST_USER = "test_user";
        public static final String KEY_FUNCTIONS = "functions";
        public static final String KEY_FUNCTION = "function";
        public static final String KEY_PARAM1 = "param1";
        public static final String KEY_PARAM2 = "param2";
        public static final String KEY_PARAM3 = "param3";
        public static final String KEY_PARAM4 = "param4";
    }

    /**
     * Ids 0 and 1 each have their own check; 2 and any other id always pass.
     */
    public static interface FunctionTypes {
        int TYPE_CLEANER = 0;
        int TYPE_TIME_RANGE = 1;
        int TYPE_DEFAULT = 2;
    }

}
