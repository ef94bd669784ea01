/*
 * Reads and writes whole files as UTF-8 text. loadText tries the assets first and on any
 * IOException falls back to the files folder through readText, so a name present in both yields
 * the shipped asset.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

/** Text files: the app's own by name, and any by path. */
public class StorageUtils {
    /** A text that the app ships (assets) or wrote (its files folder) under that name; null when neither holds it. */
    public static String loadText(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            return read(in);
        } catch (IOException e) {
            return readText(new File(context.getFilesDir(), name).getPath());
        }
    }

    public static boolean exists(String path) {
        return new File(path).exists();
    }

    public static void writeText(String path, String text) {
        // Replaces whatever the file held before.
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A failed write prints its stack trace and returns without throwing.
            e.printStackTrace();
        }
    }

    /** The file's text; null when it can't be read. */
    public static String readText(String path) {
        try (InputStream in = new FileInputStream(path)) {
            return read(in);
        } catch (IOException e) {
            return null;
        }
    }

    private static String read(InputStream in) {
        // The \A delimiter matches only at the start of the input, so the whole stream is one
        // token; an empty file has no token and gives "".
        Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }
}
