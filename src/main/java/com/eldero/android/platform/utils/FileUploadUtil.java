/*
 * doPost opens a POST connection and writes a multipart/form-data body by hand. It writes one part
 * per text parameter, then one part per existing image file under the name imgfile, then one per
 * other file under file, then the closing boundary. Only a 200 reply counts; its body is read in
 * full and decoded as UTF-8, and any other code throws. The outer finally disconnects the
 * connection on every path.
 */
package com.eldero.android.platform.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 表单文件上传：multipart/form-data POST，文本字段加附件（图片为 imgfile，其它为 file）。
 */
public class FileUploadUtil {
    /**
     * Fixed once when the class loads, so every request uses the same boundary. Multipart requires
     * that it never occur inside a part's content.
     */
    private static final String BOUNDARY = "----jmportal" + System.currentTimeMillis();
    private static final String CRLF = "\r\n";

    /** 提交表单，返回服务器应答正文；网络或服务器错误时抛出异常 */
    public static String doPost(ArrayList<File> files, ArrayList<File> imgFiles, String url,
            HashMap<String, String> params) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(60000);
        conn.setDoOutput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Charset", "UTF-8");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        try {
        DataOutputStream out = new DataOutputStream(conn.getOutputStream());
        try {
        for (Map.Entry<String, String> e : params.entrySet()) {
            // Each part starts with --boundary and its headers, ends the headers with an empty
            // line, and ends its content with CRLF. For example, key "title" gives a part headed
            // Content-Disposition: form-data; name="title".
            out.write(("--" + BOUNDARY + CRLF + "Content-Disposition: form-data; name=\"" + e.getKey() + "\"" + CRLF
                    + "Content-Type: text/plain; charset=UTF-8" + CRLF + CRLF).getBytes("UTF-8"));
            // A null value is sent as an empty field.
            out.write((e.getValue() == null ? "" : e.getValue()).getBytes("UTF-8"));
            out.write(CRLF.getBytes("UTF-8"));
        }
        writeFiles(out, "imgfile", imgFiles);
        writeFiles(out, "file", files);
        // The closing delimiter is the boundary followed by a trailing --.
        out.write(("--" + BOUNDARY + "--" + CRLF).getBytes("UTF-8"));
        out.flush();
        } finally {
            // Closing the stream finishes the request body before the response code is asked for.
            out.close();
        }
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new Exception("upload failed: HTTP " + code);
        }
        InputStream in = conn.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try {
            copy(in, body);
        } finally {
            in.close();
        }
        return body.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
    }

    private static void writeFiles(DataOutputStream out, String name, ArrayList<File> files) throws Exception {
        // A null list adds no parts.
        if (files == null) {
            return;
        }
        for (File f : files) {
            // Null entries and paths that are not regular files are skipped, so a missing file is
            // simply not sent.
            if (f == null || !f.isFile()) {
                continue;
            }
            out.write(("--" + BOUNDARY + CRLF + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
                    + f.getName() + "\"" + CRLF + "Content-Type: application/octet-stream" + CRLF + CRLF).getBytes("UTF-8"));
            InputStream in = new FileInputStream(f);
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            out.write(CRLF.getBytes("UTF-8"));
        }
    }

    private static void copy(InputStream in, java.io.OutputStream out) throws Exception {
        byte[] buf = new byte[8192];
        // read returns -1 at end of stream. Each chunk of up to 8192 bytes is written as soon as
        // it is read.
        for (int n; (n = in.read(buf)) != -1; ) {
            out.write(buf, 0, n);
        }
    }
}
