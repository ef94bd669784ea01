/*
 * Reads FLAG_DEBUGGABLE anew on every call, through ApiSigner.
 */
package unnamed;

/** The debug switch under the name some callers use: the same as ApiSigner.isDebug(). */
public class DebugConfig {
    public static boolean isDebug() {
        return ApiSigner.isDebug();
    }
}
