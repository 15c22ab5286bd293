/*
 * Keeps a local on-disk resource cache for the game and reports its state and download results to
 * the game as JSON messages whose "r" field is 1 or 0. initCacheUrl must run first: it stores the
 * activity used for asset reads, checks storage permission and mount state, and builds rootPath
 * and cacheDir under the external cache directory. cacheSetup then makes sure a configured
 * resource file exists in assets or cache, downloading it if not. updateRes downloads requested
 * URLs while canCache holds. canCache is shared by all of these: setup failures and five save
 * errors clear it, and nothing here sets it back to true.
 */
package com.belretix.mobile.xxsy;

import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateProxy {
    /**
     * Set by initCacheUrl; until then readAssetFile fails inside its catch and returns null.
     */
    static MainActivity context;
    static Boolean canCache = true;
    static File cacheDir;
    /**
     * Set on the first cacheSetup call even when config is null or invalid, so later calls only
     * resend the current canCache value.
     */
    static Boolean setuped = false;
    static String rootPath;
    static String local_md5 = "resource/local_md5.json";
    static String native_md5_file = "resource/native_md5_file.json";
    /**
     * Counts saveFileError calls and is never reset.
     */
    static int errorCount = 0;
    private static String TAG = "UpdateProxy";

    public static void cacheSetup(JSONObject config) {
        if (setuped) {
            sendSetupResult(SendKey.cache_setup, canCache);
            return;
        }
        setuped = true;
        if (config == null) {
            canCache = false;
            sendSetupResult(SendKey.cache_setup, canCache);
            return;
        }
        try {
            String _file = "resource/" + config.getString("filename");
            // A download happens only when the file is neither a readable asset nor present under
            // rootPath.
            if (!checkAssetExites(_file) && !checkCacheExites(_file)) {
                deleteLocalMd5File();
                ResourceUtils.download(_file, new ResCallback() {

                    @Override
                    public void callback(String filename, Boolean succ) {
                        // The reported value is canCache, not succ, so a failed download still
                        // reports the cache as usable.
                        sendSetupResult(SendKey.cache_setup, canCache);
                    }
                });
                return;
            }
            sendSetupResult(SendKey.cache_setup, canCache);
        } catch (JSONException e) {
            canCache = false;
            sendSetupResult(SendKey.cache_setup, canCache);
        }
    }

    /**
     * An asset that is missing, unreadable or empty counts as absent.
     */
    private static Boolean checkAssetExites(String filename) {
        byte[] _data = readAssetFile(filename);
        if (_data == null || _data.length <= 0) {
            return false;
        }
        return true;
    }

    private static Boolean checkCacheExites(String filename) {
        try {
            // Returns false until readLocalCacheData has set cacheDir and rootPath.
            if (cacheDir != null) {
                String filepath = rootPath + filename;
                File file = new File(filepath);
                if (file.exists()) {
                    return true;
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static Boolean deleteCacheFile(String filename) {
        try {
            if (cacheDir != null) {
                String filepath = rootPath + filename;
                File file = new File(filepath);
                if (file.exists()) {
                    return file.delete();
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    private static void deleteLocalMd5File() {
        if (rootPath == null) return;
        String path = rootPath + "resource/";
        File dir = new File(path);
        if (dir.exists()) {
            try {
                File[] files = dir.listFiles();
                int len = files != null ? files.length : 0;
                for (int i = 0; i < len; i++) {
                    File file = files[i];
                    // Only the first match is deleted because of the break; the name test also
                    // matches native_md5_file.json.
                    if (file.isFile() && file.getName().indexOf("native_md5_") >= 0) {
                        file.delete();
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    public static String getFileDirByUrl(String fileUrl) {
        String filePathUrl = fileUrl.substring(0, fileUrl.lastIndexOf('/') + 1);
        filePathUrl = filePathUrl.replaceFirst("://", "/");
        filePathUrl = filePathUrl.replace(":", "#0A");
        return filePathUrl;
    }

    /**
     * 缓存配置
     *
     * @param context
     */
    public static void initCacheUrl(MainActivity context) {
        UpdateProxy.context = context;
        if (context == null || !context.hasSdcardPermissions()) {
            canCache = false;
            Log.d(TAG, "缓存目录初始化失败, 权限不足!");
            return;
        }
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            canCache = false;
            Log.d(TAG, "未找到sdcard!");
            return;
        }
        // A bundled native_md5_file.json turns caching off and shows a toast asking for the file
        // to be removed.
        if (checkAssetExites(native_md5_file)) {
            canCache = false;
            Toast.makeText(UpdateProxy.context, "请删除文件assets/game/resource/native_md5_file.json", Toast.LENGTH_LONG).show();
            return;
        }
        readLocalCacheData();
        // A cached copy of the same file is deleted once the cache directory exists.
        if (checkCacheExites(native_md5_file)) {
            deleteCacheFile(native_md5_file);
        }
    }


    private static byte[] readAssetFile(String fileName) {
        try {
            try (InputStream input = context.getAssets().open("game/" + fileName)) {
                // available() is taken as the full size and filled by a single read(); a stream
                // that reports 0 yields null.
                int size = input.available();
                if (size > 0) {
                    byte[] buffer = new byte[size];
                    input.read(buffer);
                    return buffer;
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    private static void readLocalCacheData() {
        try {
            File path = context.getExternalCacheDir();
            if (path != null) {
                // When no external cache directory is available, the value already in
                // ComConst.preloadUrl is kept.
                ComConst.preloadUrl = path.getPath() + "/";
            }
            // The subdirectory is derived from a fixed base URL, so every cached path shares one
            // root.
            rootPath = ComConst.preloadUrl + getFileDirByUrl("https://cdn.example/");
            cacheDir = new File(rootPath);
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            Log.d(TAG, "缓存目录：" + rootPath);
        } catch (Exception e) {
            canCache = false;
            Log.d(TAG, "创建缓存目录失败！" + e.getMessage());
        }
    }

    /**
     * Overwrites resource/local_md5.json under rootPath with the given text, in the platform
     * default charset; nothing is written before the cache directory exists.
     */
    public static void saveCacheData(String jsonStr) {
        if (jsonStr == null) return;
        if (cacheDir == null || !cacheDir.exists()) {
            return;
        }
        try {
            byte[] buffer = jsonStr.getBytes();
            String _filePath = rootPath + local_md5;
            File file = new File(_filePath);
            // Parent directories are created only when the target file does not exist yet.
            if (!file.exists()) {
                File dir = new File(file.getParent());
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
            try (FileOutputStream output = new FileOutputStream(file)) {
                output.write(buffer);
                output.flush();
            }
        } catch (Exception e) {
            Log.d(TAG, "缓存数据保存失败!");
        }
    }

    public static void saveFileError() {
        // The fifth call and every later one clear canCache and send cache_change with r = 0.
        if (++errorCount >= 5) {
            //缓存无效, 使用下载模式
            canCache = false;
            sendSetupResult(SendKey.cache_change, canCache);
        }
    }

    private static void sendResUpdate(String filename, Boolean succ) {
        // A null or empty name sends no message.
        if (filename == null || filename.equals(""))
            return;
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("url", filename);
            jobj.put("r", succ ? 1 : 0);
            GameSdkUtils.sendToGame(SendKey.res_update, jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private static void sendSetupResult(String key, Boolean succ) {
        try {
            JSONObject jobj = new JSONObject();
            jobj.put("r", succ ? 1 : 0);
            GameSdkUtils.sendToGame(key, jobj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void updateRes(JSONObject request) {
        if (request == null) return;
        String _url = null;
        try {
            _url = request.getString("url");
            if (!canCache) {
                // When caching is off, failure is reported at once without trying a download.
                sendResUpdate(_url, false);
                return;
            }
            ResourceUtils.download(_url, new ResCallback() {

                @Override
                public void callback(String filename, Boolean succ) {
                    if (succ)
                        Log.d(TAG, "加载资源：" + filename);
                    sendResUpdate(filename, succ);
                }
            });
        } catch (JSONException e) {
            // If "url" is missing, _url is still null here, and sendResUpdate drops the message.
            sendResUpdate(_url, false);
        }
    }
}
