/*
 * Works out a resource's file extension, and from it a MIME type, using only the text of the URL.
 */
package com.mg.sqsdk;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

/**
 * 文件类型转换类
 */

public class MimeTypeMapUtils {
    /**
     * 根据url获取文件扩展名
     */
    public static String getFileExtensionFromUrl(String url) {
        String path = url.toLowerCase();
        if (!TextUtils.isEmpty(path)) {
            // Remove fragment
            int fragment = path.lastIndexOf('#');
            // A '#' or '?' at index 0 is kept, because only positions above zero are cut.
            if (fragment > 0) {
                path = path.substring(0, fragment);
            }

            // Remove query
            int query = path.lastIndexOf('?');
            if (query > 0) {
                path = path.substring(0, query);
            }

            // A scheme and host alone have no file name
            int host = path.indexOf("://");
            if (host >= 0 && path.indexOf('/', host + 3) < 0) {
                return "";
            }

            // Remove path
            int filenamePos = path.lastIndexOf('/');
            String filename = 0 <= filenamePos ? path.substring(filenamePos + 1)
                    : path;

            // Dot position present?
            if (!filename.isEmpty()) {
                int dotPos = filename.lastIndexOf('.');
                if (0 <= dotPos) {
                    return filename.substring(dotPos + 1);
                }
            }
        }
        return "";
    }
    public static String getMimeTypeFromUrl(String url){
        // MimeTypeMap returns null for an extension it does not know, including "".
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExtensionFromUrl(url));
    }

    public static String getMimeTypeFromExtension(String extension){
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }

}
