/*
 * Runs in place of ARouter's class scan, which reads dex files, by listing the classes of one
 * package straight from the test class path. Each class-path root holding that package directory
 * is searched, whether it is a folder on disk or a jar. Only the package's direct classes are
 * listed, as binary names, and nested packages are left out.
 */
package com.lorvaria.cleaner.router;

import android.content.Context;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ARouter finds its generated route tables by listing the classes of the APK's dex files
 * (ClassUtils.getFileNameByPackageName). On the JVM there is no dex file: list the same
 * package on the test class path instead. Everything else in ARouter runs unchanged.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowARouterClassUtils {
    /**
     * Returns the fully qualified names of the classes directly in packageName across all
     * class-path roots. The set removes duplicates when a class appears in more than one root.
     * With no root holding the package, the set is empty.
     */
    @Implementation
    public static Set<String> getFileNameByPackageName(Context context, String packageName)
            throws IOException, URISyntaxException {
        Set<String> classNames = new HashSet<>();
        // getResources needs a slash path, so "com.a.b" is looked up as "com/a/b".
        String path = packageName.replace('.', '/');
        // One URL comes back for each root that contains the directory, so classes split across
        // several roots are all found.
        Enumeration<URL> urls = ShadowARouterClassUtils.class.getClassLoader().getResources(path);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            // A directory root: list its files directly. Its sub-directories have no ".class"
            // ending, so they are skipped.
            if ("file".equals(url.getProtocol())) {
                String[] files = new File(url.toURI()).list();
                // list() returns null when the path can't be read as a directory. That root is
                // then skipped rather than ending the scan.
                if (files == null) continue;
                for (String f : files) {
                    // Six is the length of ".class", so "Foo.class" becomes packageName + ".Foo".
                    if (f.endsWith(".class")) classNames.add(packageName + "." + f.substring(0, f.length() - 6));
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                // Without caching, getJarFile opens a JarFile of its own, so closing it in the try
                // below can't close one that other class loading still uses.
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        String name = entries.nextElement().getName();
                        // Keeps entries directly under the package. An entry with another slash
                        // after "path/" is in a sub-package; for example "p/q/X.class" is dropped
                        // when path is "p".
                        if (name.startsWith(path + "/") && name.endsWith(".class")
                                && name.indexOf('/', path.length() + 1) < 0) {
                            // Strips ".class" and turns slashes into dots, giving the binary name,
                            // with "$" kept for nested classes.
                            classNames.add(name.substring(0, name.length() - 6).replace('/', '.'));
                        }
                    }
                }
            }
        }
        // Other URL protocols add nothing, so on an unknown root the result can be missing classes
        // instead of failing.
        return classNames;
    }
}
