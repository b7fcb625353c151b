/*
 * Downloads a URL with the client from HttpsClient into a file under a given directory, creating
 * the directory if needed. downLoadFile writes into a "temp" file and moves it to the final name
 * only after the whole body is copied. downOnePicture writes straight into the final file. Both
 * return true only when a response body was copied; I/O and URL errors are printed and give false.
 * The single instance and its entity field are shared across all calls.
 */
package net.tordavan.app.danpin.maoyan.https;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;

/**
 * [关于Https的连接与下载]
 */
public class HttpsUtil {
    /**
     * Created lazily on the first getInstance call and reused after that.
     */
    private static HttpsUtil instance;

    private HttpsUtil() {
    }

    public static HttpsUtil getInstance() {
        if (instance == null) {
            instance = new HttpsUtil();
        }
        return instance;
    }

    /**
     * Holds the entity of the most recent response; both download methods overwrite it.
     */
    private HttpEntity entity;

    public boolean downLoadFile(String url, String fileName, String path) {
        Log.i("zzz", "downloadFile...");
        boolean success = false;
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        // A leftover temp file is deleted; the FileOutputStream opened later creates it again, so
        // old content never carries over.
        File outFile = new File(path + "/temp");
        if (outFile.exists()) {
            outFile.delete();
        } else {

            try {
                outFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();

            }
        }
        try {
            // validates the URL
            new URL(url);

            HttpGet httpget = new HttpGet(url);
            try {
                HttpResponse res = HttpsClient.getHttpClient().execute(httpget);
                // Any status other than 200 skips writing, leaving success false.
                if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    Log.i("zzz", "HttpResponse...");
                    entity = res.getEntity();
                    Log.i("zzz", "Entity.ContentLength : " + entity.getContentLength());

                    if (entity != null) {
                        InputStream is = entity.getContent();
                        FileOutputStream fos = new FileOutputStream(outFile);
                        byte[] buffer = new byte[1024];
                        int len = -1;
                        // Copies in 1024-byte chunks until read returns zero or -1; with a null
                        // stream the loop is skipped and an empty temp file is renamed.
                        while (is != null) {
                            len = is.read(buffer);
                            if (len > 0) {

                                fos.write(buffer, 0, len);
                            } else {

                                break;
                            }
                        }
                        fos.flush();
                        fos.close();
                        is.close();
                        Log.e("zzz", "read out");

                        File uFile = new File(path + "/" + fileName);

                        // An existing target is deleted and recreated empty before the temp file
                        // is renamed onto that name.
                        if (uFile.exists()) {
                            uFile.delete();
                            uFile.createNewFile();
                        }

                        outFile.renameTo(uFile);
                        success = true;

                    }

                }
            } catch (IOException e) {
                e.printStackTrace();
            }


        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        Log.i("zzz", "load success :" + success);
        return success;
    }

    /**
     * Unlike downLoadFile, the body goes directly into path/fileName with no temp step.
     */
    public boolean downOnePicture(String url, String fileName, String path) {
        boolean success = false;
        File file = new File(path);
        Log.i("kkk", "LoadPicture...");
        if (!file.exists()) {
            file.mkdirs();
        }
        File outFile = new File(path + "/" + fileName);

        try {
            // The target is created before the request, so a failed download leaves an empty file
            // under the final name.
            outFile.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();

        }
        try {
            // validates the URL
            new URL(url);

            HttpGet httpget = new HttpGet(url);
            try {
                // Reset because the entity check below sits outside the status check; without this
                // reset, a non-200 response would copy an entity left over from an earlier call.
                entity = null;
                HttpResponse res = HttpsClient.getHttpClient().execute(httpget);
                Log.i("kkk", "res.getStatusLine().getStatusCode()===" + res.getStatusLine().getStatusCode());
                if (res.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
                    Log.i("zzz", "HttpResponse...");
                    entity = res.getEntity();
                    Log.i("zzz", "Entity.ContentLength : " + entity.getContentLength());
                }
                if (entity != null) {
                    Log.i("kkk", "输入流");
                    InputStream is = entity.getContent();
                    FileOutputStream fos = new FileOutputStream(outFile);
                    byte[] buffer = new byte[1024];
                    int len = -1;
                    // Reads until end of stream; any partial chunk is written with its actual
                    // length.
                    while ((len = is.read(buffer)) != -1) {

                        fos.write(buffer, 0, len);

                    }
                    fos.flush();
                    fos.close();
                    is.close();
                    Log.e("zzz", "read out");

                    success = true;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }


        } catch (MalformedURLException e1) {
            e1.printStackTrace();
        }

        Log.i("kkk", "success===" + success);
        return success;
    }
}
