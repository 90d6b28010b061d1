/*
 * fix unpacks the matching .so entries, then patches the host class loader's pathList by
 * reflection: it puts the folder first in nativeLibraryDirectories and rebuilds
 * nativeLibraryPathElements from that list plus the system directories. The rebuilt elements are
 * what native library lookups search. Any failure is only printed, and the remaining steps are
 * skipped.
 */
package com.seldalor.sdk.dynamic.internal;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.seldalor.sdk.dynamic.utils.Reflection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Makes the plugin's native libraries loadable: copies lib/&lt;primary ABI&gt;/*.so from the APK
 * into the app's pluginlib folder and puts that folder first on the host class loader's native
 * library path. This runs only on a device (API 26 and later).
 */
public class SoFix {

    public void fix(Application application, String apkPath) {
        File libDir = application.getDir("pluginlib", Context.MODE_PRIVATE);
        // Only the first supported ABI is copied; with arm64-v8a first, lib/arm64-v8a/libfoo.so
        // becomes pluginlib/libfoo.so, while lib/armeabi-v7a entries are skipped.
        String prefix = "lib/" + Build.SUPPORTED_ABIS[0] + "/";
        try {
            ZipFile zip = new ZipFile(apkPath);
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                if (name.startsWith(prefix) && name.endsWith(".so")) {
                    InputStream in = zip.getInputStream(entry);
                    OutputStream out = new FileOutputStream(new File(libDir, name.substring(prefix.length())));
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    out.close();
                    in.close();
                }
            }
            zip.close();

            Object pathList = Reflection.on("dalvik.system.BaseDexClassLoader").field("pathList")
                    .get(application.getClassLoader());
            List<File> dirs = (List<File>) Reflection.with(pathList).field("nativeLibraryDirectories").get();
            // The contains check keeps repeated calls from adding the folder twice.
            if (!dirs.contains(libDir)) {
                dirs.add(0, libDir);
            }
            // A copy is used so the system directories are passed to makePathElements without
            // being added to nativeLibraryDirectories itself.
            List<File> allDirs = new ArrayList<>(dirs);
            allDirs.addAll((List<File>) Reflection.with(pathList).field("systemNativeLibraryDirectories").get());
            // makePathElements(List) must exist on the running platform; if it does not,
            // Reflection throws, leaving the directory prepended but the element list unchanged.
            Object elements = Reflection.with(pathList).method("makePathElements", List.class).call(allDirs);
            Reflection.with(pathList).field("nativeLibraryPathElements").set(elements);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
