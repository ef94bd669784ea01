/*
 * The constant has to match the server's module title character for character.
 */
package unnamed;

/** The titles of the app's modules, as the server's module list names them. */
public class ModuleTitles {
    public static final String moduleWxClean = "微信专清";
}
