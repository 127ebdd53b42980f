/*
 * Implements HttpClient2 on HttpURLConnection, with each connection wrapped by Firebase
 * Performance's instrument call. getString and getBytes2 do simple GET-style fetches. postForm
 * sends a url-encoded or JSON body, and postMultipart builds a multipart/form-data body by hand
 * around a random boundary. The text results go through readStream. Exceptions are caught inside
 * each method: getString then returns an empty string and the others return null; both POST
 * methods also return null for any status other than 200.
 */
package app.network;

import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import org.json.JSONObject;

public class NetworkClient implements HttpClient2 {

    /**
     * 100 * 1000000 = 100,000,000, used as milliseconds for the connect and read timeouts of
     * postMultipart only; the other methods keep the connection defaults.
     */
    private static final int TIMEOUT_MS = 100 * 1000000;
    private static final String ENCODING = "utf-8";//编码方式
    private static final String BOUNDARY_PREFIX = "--";//前缀
    private static final String LINE_END = "\r\n";//换行符

    /**
     * Decodes UTF-8 line by line and joins the lines with no separator, so line breaks in the body
     * are dropped. On a read error it returns the text read so far, and it closes the stream in
     * its finally block.
     */
    private static String readStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader br;
        try {
            br = new BufferedReader(new InputStreamReader(is, ENCODING));
            String str;
            while ((str = br.readLine()) != null) {
                sb.append(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();//封装为String返回
    }

    /**
     * Returns an empty string when any step throws, such as a malformed URL or a failed
     * connection.
     */
    @Override
    public String getString(String url) {
        String response = "";
        InputStream in = null;
        try {
            URL uri = new URL(url);
            URLConnection urlConnection = (URLConnection) FirebasePerfUrlConnection.instrument(uri.openConnection());
            if (urlConnection != null) {
                urlConnection.connect();
                in = urlConnection.getInputStream();
                if (in != null) {
                    response = readStream(in);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return response;
    }

    /**
     * The finally block also runs after the successful return, closing the output and
     * disconnecting.
     */
    @Override
    public String postForm(HashMap<String, String> headers, HashMap<String, String> params, String url, boolean asJson) {
        OutputStream out = null;
        HttpURLConnection conn = null;
        try {
            URL uri = new URL(url);
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(uri.openConnection());
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Charset", ENCODING);
            // This is only the default: caller headers are set afterwards, so a Content-Type key
            // in headers replaces it.
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            if (headers != null && headers.size() > 0) {
                Iterator<String> keys = headers.keySet().iterator();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = headers.get(key);
                    conn.setRequestProperty(key, value);
                }
            }
            if (params != null && params.size() > 0) {
                out = new DataOutputStream(conn.getOutputStream());
                // With null or empty params no body is written. asJson sends the map as one JSON
                // object; otherwise the pairs are joined as key=value in HashMap iteration order.
                if (asJson) {
                    out.write(new JSONObject(params).toString().getBytes());
                } else {
                    StringBuilder sb = new StringBuilder();
                    Iterator it = params.keySet().iterator();
                    // The first key is taken outside the loop so that & falls only between pairs;
                    // the size check above ensures it exists. Example: {a=1, b=2} gives a=1&b=2,
                    // in either order.
                    String key = (String) it.next();
                    sb.append(key).append("=").append(params.get(key));
                    while (it.hasNext()) {
                        key = (String) it.next();
                        sb.append("&").append(key).append("=").append(params.get(key));
                    }
                    out.write(sb.toString().getBytes());
                }
                out.flush();
            }
            if (conn.getResponseCode() == 200) {
                return readStream(conn.getInputStream());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Buffers the whole response in memory. Returns null for an empty URL or on any exception,
     * which is dropped without logging.
     */
    @Override
    public byte[] getBytes2(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        ByteArrayOutputStream output = null;
        InputStream in = null;
        try {
            output = new ByteArrayOutputStream();
            URLConnection conn = (URLConnection) FirebasePerfUrlConnection.instrument(new URL(url).openConnection());
            in = (InputStream) conn.getContent();
            byte[] buffer = new byte[4096];
            int n = 0;
            while (-1 != (n = in.read(buffer))) {
                output.write(buffer, 0, n);
            }
            return output.toByteArray();
        } catch (Exception e) {
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            } finally {
                // The nested finally closes output even when closing the input throws.
                try {
                    if (output != null) {
                        output.close();
                    }
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Returns null without connecting when fields is null or empty, even if files are given.
     * Fields are written before files.
     */
    @Override
    public String postMultipart(HashMap<String, byte[]> files, String url, HashMap<String, String> fields) {
        if (fields == null || fields.size() == 0) {
            return null;
        }
        HttpURLConnection conn = null;
        String MULTIPART_FORM_DATA = "multipart/form-data";
        DataOutputStream dos = null;
        // A new UUID for each call serves as the boundary, so it is unlikely to occur inside the
        // part contents.
        String BOUNDARY = UUID.randomUUID().toString(); //边界标识
        try {
            URL uri = new URL(url);
            conn = (HttpURLConnection) FirebasePerfUrlConnection.instrument(uri.openConnection());
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setDoInput(true);  //允许输入流
            conn.setDoOutput(true); //允许输出流
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");//请求方式
            conn.setRequestProperty("Charset", ENCODING);//设置编码
            conn.setRequestProperty("connection", "keep-alive");
            conn.setRequestProperty("Content-Type", MULTIPART_FORM_DATA
                    + ";boundary=" + BOUNDARY);
            dos = new DataOutputStream(conn.getOutputStream());
            Iterator<String> fieldIter = fields.keySet().iterator();
            while (fieldIter.hasNext()) {
                String key = fieldIter.next();
                StringBuilder sb = new StringBuilder();
                // Text part layout: --BOUNDARY and CRLF, a Content-Disposition line naming the
                // field, an empty line, then the value and CRLF.
                sb.append(BOUNDARY_PREFIX).append(BOUNDARY).append(LINE_END);
                sb.append("Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END);
                sb.append(LINE_END);
                sb.append(fields.get(key) + LINE_END);
                dos.write(sb.toString().getBytes());
            }
            if (files != null && files.size() > 0) {
                Iterator<String> fileIter = files.keySet().iterator();
                while (fileIter.hasNext()) {
                    String key = fileIter.next();
                    StringBuilder sb = new StringBuilder();
                    sb.append(BOUNDARY_PREFIX).append(BOUNDARY).append(LINE_END);
                    // File parts use the map key as the field name and the current time in
                    // milliseconds as the filename. No per-part Content-Type is sent; the raw
                    // bytes follow the empty line.
                    sb.append("Content-Disposition: form-data; name=\"" + key
                            + "\"; filename=\"" + System.currentTimeMillis()
                            + "\"" + LINE_END);
                    sb.append(LINE_END);
                    dos.write(sb.toString().getBytes());
                    dos.write(files.get(key));
                    dos.write(LINE_END.getBytes());
                }
            }
            // --BOUNDARY-- is the closing delimiter that tells the multipart parser no parts
            // follow.
            byte[] end_data = (BOUNDARY_PREFIX + BOUNDARY + BOUNDARY_PREFIX + LINE_END).getBytes();
            dos.write(end_data);
            dos.flush();
            if (conn.getResponseCode() == 200) {
                InputStream inputStream = conn.getInputStream();
                return readStream(inputStream);
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                dos.close();
                conn.disconnect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
