/*
 * Downloads a URL into a given file over HttpURLConnection, resuming from the bytes already on
 * disk with an HTTP Range request. It reports progress, success, failure or cancellation through
 * DownLoadFileCallBack. startDownload keeps the open connection and the callback in fields, so
 * stopDownLoad can disconnect the transfer in progress and report the cancel through the same
 * callback.
 */
package com.yx.gamesdk.utils.download;

import android.widget.Toast;

import com.yx.gamesdk.net.status.BaseInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadFileUtils {

    private HttpURLConnection mConn;
    private int mFileLength;
    private DownLoadFileCallBack mCallBack;

    private void startDownload(String downLoadUrl, File file, DownLoadFileCallBack callback) {

        mCallBack = callback;
        OutputStream os = null;
        InputStream is = null;
        int currentLength = 0;

        try {
            URL url = new URL(downLoadUrl);
            mConn = (HttpURLConnection) url.openConnection();
            mConn.setRequestMethod("GET");
            mFileLength = mConn.getContentLength();//文件长度

            byte[] buffer = new byte[1024];

            if (!file.exists()) {
                file.createNewFile();
            } else {
                // This is the resume point: for example, 4096 bytes on disk with a reported length
                // of 10000 gives the header bytes=4096-10000 below.
                currentLength = (int) file.length();//已下载长度
                // getContentLength has already sent the first request, and Range must be set
                // before a request goes out, so a fresh connection is opened.
                mConn.disconnect();
                url = new URL(downLoadUrl);
                mConn = (HttpURLConnection) url.openConnection();
                mConn.setRequestMethod("GET");
                mConn.setRequestProperty("Range", "bytes=" + currentLength + "-" + mFileLength);
                // A file already as long as the reported length counts as done, and success is
                // reported without reading anything.
                if (currentLength == mFileLength) {
                    //文件已返回成功
                    mCallBack.downLoadSuccess();
                    return;
                }
            }

            int mResCode = mConn.getResponseCode();
            if (mResCode == 200 || mResCode == 206) {
                is = mConn.getInputStream();
                // 206 才是续传；200 是完整文件，从头写
                if (mResCode == 200) {
                    currentLength = 0;
                }
                // Append mode follows the status code, so the file contents stay in step with
                // currentLength.
                os = new FileOutputStream(file, mResCode == 206);
                int length;

                //读取流
                do {
                    length = is.read(buffer);
                    if (length > 0) {
                        os.write(buffer, 0, length);
                        currentLength += length;
                        // Reports after each chunk of up to 1024 bytes; currentLength counts from
                        // zero on a 200 and from the resume point on a 206.
                        mCallBack.downLoading(mFileLength, currentLength);
                    }
                } while (length != -1);
                mCallBack.downLoadSuccess();
            } else {
                mCallBack.downLoadFail();
                Toast.makeText(BaseInfo.gApplicaitonContext, "请检查网络后重试", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
            mCallBack.downLoadFail();
        } finally {
            // Cleared so that stopDownLoad finds nothing to disconnect once the transfer is over.
            if (mConn != null) {
                mConn.disconnect();
                mConn = null;
            }

            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void stopDownLoad() {
        if (mConn != null) {
            mConn.disconnect();
        }
        // mCallBack is only set by startDownload, so this expects a download to have been started
        // first; the cancel is reported even when no connection is open.
        mCallBack.downLoadCancel();
    }

    public interface DownLoadFileCallBack {
        void downLoadSuccess();

        void downLoadFail();

        void downLoadCancel();

        void downLoading(int fileLength, int downLoadIndex);
    }
}
