/*
 * Runnable that copies the body of one URL, fetched with GET and a 10-second connect timeout, into
 * a local file, printing success or failure to standard output. Errors are caught inside run, so a
 * caller such as an executor sees no exception, and both streams are closed in finally.
 */
package com.gardevik.bimface.myapplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadThread implements Runnable {
    private String _url;
    private String _filePath;

    public DownloadThread(String url, String filePath) {
        _url = url;
        _filePath = filePath;
    }

    @Override
    synchronized public void run() {
        URL url = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try{
            url = new URL(_url);
            HttpURLConnection conn = (HttpURLConnection)url.openConnection();
            conn.setRequestMethod("GET");
            conn.setConnectTimeout(10000);
            is = conn.getInputStream();
            fos = new FileOutputStream(_filePath);
            // Reads chunks of up to 1,024,000 bytes; read returns -1 at end of stream and may fill
            // only part of the buffer, which is why write uses length.
            byte[] buffer = new byte[1000 * 1024];
                int length = 0;

            while(-1 != (length = is.read(buffer))){
                fos.write(buffer,0,length);
            }
            fos.flush();
            conn.disconnect();
            System.out.println(_filePath + " download suncessful!");
        }catch (Exception e){
            System.out.println("Fail to download" + _filePath + e.getMessage());
            // A transfer that broke off after the file was opened leaves no partial file behind.
            if (fos != null) {
                new File(_filePath).delete();
            }
        }finally {
            // Close errors are swallowed, so the outcome already printed above stands.
            try {
                if (fos != null){
                    fos.close();
                }
                if (is != null){
                    is.close();
                }
            }catch (Exception ex){
            }
        }
    }
}
