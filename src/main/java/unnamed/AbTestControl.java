/*
 * Turns one group's functions JSON array into controls keyed by function id, then answers whether
 * the requested functions currently pass. Each entry becomes a ControlFunction holding its id and
 * up to four string parameters, and matches() checks it against ControlConditions. parse yields
 * null if any entry cannot be read.
 */
package unnamed;

import android.util.SparseArray;

import androidx.annotation.NonNull;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * AB test function control.
 */

public class AbTestControl {

    /**
     * Keyed by function id; a later entry with the same id replaces the earlier one.
     */
    private final SparseArray<ControlFunction> functions = new SparseArray<>();

    private AbTestControl(JSONArray jsonArray) throws JSONException {
        for (int i = 0; i < jsonArray.length(); i++) {
            final JSONObject item = jsonArray.getJSONObject(i);
            final ControlFunction function = new ControlFunction(item);
            functions.put(function.functionId, function);
        }
    }

    /**
     * Any JSONException, such as an entry without an integer function field, drops the whole array
     * and returns null.
     */
    public static AbTestControl parse(JSONArray jsonArray) {
        try {
            return new AbTestControl(jsonArray);
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Only types that have a configured function are checked, and once one fails the rest are not
     * evaluated; absent types and an empty call give true. With only type 1 configured with params
     * "9" and "18", checkAll(0, 1) returns true from 9:00 to 17:59 and false otherwise.
     */
    public boolean checkAll(@NonNull Integer... types) {
        boolean matched = true;
        for (int i = 0; i < types.length; i++) {
            if (functions.get(types[i]) != null) {
                if (!matched || !functions.get(types[i]).matches()) {
                    matched = false;
                    continue;
                }
                matched = true;
            }
        }

        return matched;
    }

    public ControlFunction getFunction(int type) {
        return functions.get(type);
    }

    public class ControlFunction {
        int functionId;
        String firstParam;
        String secondParam;
        String thirdParam;
        String fourthParam;

        public ControlFunction(JSONObject jsonObject) throws JSONException {
            functionId =  jsonObject.getInt(AbTestConstants.JsonKeys.KEY_FUNCTION);
            // optString gives an empty string for a missing key, so the parameters are never null.
            firstParam = jsonObject.optString(AbTestConstants.JsonKeys.KEY_PARAM1);
            secondParam = jsonObject.optString(AbTestConstants.JsonKeys.KEY_PARAM2);
            thirdParam = jsonObject.optString(AbTestConstants.JsonKeys.KEY_PARAM3);
            fourthParam = jsonObject.optString(AbTestConstants.JsonKeys.KEY_PARAM4);
        }

        public String getFirstParam() {
            return firstParam;
        }

        private boolean matches() {
            switch (functionId) {

                case AbTestConstants.FunctionTypes.TYPE_CLEANER:
                    return ControlConditions.checkCleanerCondition();

                case AbTestConstants.FunctionTypes.TYPE_TIME_RANGE:
                    try {
                        if (firstParam != null && secondParam != null) {
                            // Missing or non-numeric bounds throw NumberFormatException and fall
                            // through to true.
                            int from = Integer.parseInt(firstParam);
                            int to = Integer.parseInt(secondParam);
                            return ControlConditions.isInHourRange(from, to);
                        }
                    } catch (NumberFormatException e) {
                        // ignore.
                    }
                    break;

                default:
                    break;

            }
            return true;
        }
    }

}
