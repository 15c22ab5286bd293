/*
 * Saves and loads lists of URL strings as Java-serialized objects, one file per key (such as
 * APP_DOMAIN or TJ_DOMAIN) named "<key>.ini" in a directory built from Constants.DIR_PATH plus the
 * app's package name. getDomainUrls reads back what setDomainUrls wrote. While reading, it uses
 * isListClass to allow only JDK collection and java.lang classes to be resolved. A missing file or
 * any read error yields null rather than an exception.
 */
package com.yx.gamesdk.domain;

import android.content.Context;
import android.util.Log;

import com.yx.gamesdk.utils.Constants;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.List;

public class DomainUtils {

    public static String APP_DOMAIN = "APP_DOMAIN";
    public static String TJ_DOMAIN = "TJ_DOMAIN";
    /**
     * Returns null when the directory or file is missing or when deserialization fails, so callers
     * must handle null as well as an empty list.
     */
    public static List<String> getDomainUrls(Context context,String domain_key){
        List<String> urls = null;

        String filePart = Constants.DIR_PATH + context.getPackageName();
        File mDirFile = new File(filePart);
        File mFile = new File(filePart + "/" + domain_key+".ini");

        if (!mDirFile.exists() || !mFile.exists()) {
            // 文件不存在
        } else {
            try (FileInputStream instream = new FileInputStream(mFile)) {
                ObjectInputStream objInstream = new ObjectInputStream(instream) {
                    @Override
                    protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                        // Every class descriptor in the stream passes through this check,
                        // including element classes such as java.lang.String and array
                        // descriptors.
                        if (!isListClass(desc.getName())) {
                            throw new InvalidClassException(desc.getName(), "unexpected class");
                        }
                        return super.resolveClass(desc);
                    }

                    @Override
                    protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException {
                        throw new InvalidClassException("unexpected proxy class");
                    }
                };
                // The cast is unchecked: only the class filter above limits what the list holds.
                urls = (List<String>) objInstream.readObject();
                instream.close();
                objInstream.close();

            } catch (Exception e) {
                // String.valueOf turns a null exception message into the text "null" instead of
                // passing null to the log.
                Log.e("yx", String.valueOf(e.getMessage()));
            }
        }
        return urls;
    }

    /**
     * Strips leading '[' from JVM array names. "[I" (length 2, i = 1) passes as a primitive array,
     * and "[Ljava.lang.String;" is cut to "java.lang.String;". The name must then lie in java.util
     * or java.lang, but not java.lang.reflect.
     */
    private static boolean isListClass(String name) {
        int i = 0;
        while (i < name.length() && name.charAt(i) == '[') {
            i++;
        }
        if (i > 0) {
            if (name.length() == i + 1) {
                return true;
            }
            if (name.charAt(i) != 'L') {
                return false;
            }
            name = name.substring(i + 1);
        }
        return name.startsWith("java.util.")
                || (name.startsWith("java.lang.") && !name.startsWith("java.lang.reflect."));
    }

    /**
     * Writes the list for domain_key with ObjectOutputStream, replacing earlier contents, and
     * creates the directory first when it is absent.
     */
    public static void setDomainUrls(Context context,List<String> urls,String domain_key) {
        String filePart = Constants.DIR_PATH + context.getPackageName();
        File mDirFile = new File(filePart);
        File mFile = new File(filePart + "/" + domain_key+".ini");

        if (!mDirFile.exists()) {
            // 创建目录
            mDirFile.mkdirs();
            if (!mFile.exists()) {
                // 创建文件
                try {
                    mFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // 保存数据
        try (FileOutputStream outstream = new FileOutputStream(mFile)) {
            ObjectOutputStream objOutstream = new ObjectOutputStream(outstream);
            objOutstream.writeObject(urls);
            outstream.close();
            objOutstream.close();

        } catch (Exception e) {
            // A failing write is only logged, so callers cannot tell that nothing was saved.
            Log.e("yx", e.getMessage().toString());
        }
    }
}
