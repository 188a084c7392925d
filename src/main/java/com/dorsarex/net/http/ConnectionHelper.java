/*
 * Performs one blocking HTTP(S) exchange for a RequestWrapper and packs the outcome into a Result.
 * connect opens the connection through getConnection, which sets up TLS for https URLs and then
 * applies timeouts, headers, method and output mode. It then writes any body with postData, reads
 * the status and headers (storing cookies), and either records a redirect target or streams the
 * body through readResponseContent while reporting progress to the NetCallbackForward. Exceptions
 * become a negative code and a retry flag rather than being thrown, and disconnect runs in finally
 * whatever the outcome.
 */
package com.dorsarex.net.http;

import com.dorsarex.common.util.StringUtils;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.net.cookie.CookieMgr;
import com.dorsarex.net.dns.DnsMgr;
import com.dorsarex.net.entity.Result;
import com.dorsarex.net.https.SSLTunnelSocketFactory;
import com.dorsarex.net.mnet.BodyHandleHelper;
import com.dorsarex.net.mnet.NetCallbackForward;
import com.dorsarex.net.mnet.RequestWrapper;
import com.dorsarex.net.util.NetworkStatusHelper;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.HttpHost;
import org.apache.http.HttpStatus;
import org.apache.http.conn.ConnectTimeoutException;

/**
 * 封装连接，下载帮助类
 *
 */
public class ConnectionHelper {
    private static final String TAG = "mNet.ConnectionHelper";

    private ConnectionHelper() {
    }

    private static final String POST = "POST";
    /**
     * Each read delivers at most this many bytes, and each read triggers one onDataReceiveSize
     * callback.
     */
    private static final int READ_BUFFER_SIZE = 2048;// 2K

    /**
     * 连接并处理重定向，调用connect() 是一个耗时操作，
     * 所以请放在独立的线程,不要放在UI线程!!
     */
    public static Result connect(final RequestWrapper reqWrapper,
                                 NetCallbackForward forward) {
        URL urlConn = reqWrapper.getOrigUrl();
        if (MsSdkLog.isPrintLog()) {
            MsSdkLog.i(TAG, "REQUEST_URL=" + (urlConn == null ? "" : urlConn.toString()));
        }
        Result result = new Result();
        // 判断网络状态后再做操作
        if (urlConn == null) {
            // A null URL yields -5 without touching the network.
            result.setHttpCode(-5);
        } else if(NetworkStatusHelper.NetworkTypeEnum.NET_NO.equals(NetworkStatusHelper.getNetType())){
            // No network gives -1, the same code the catch blocks below use when no status was
            // received.
            result.setHttpCode(-1);
        }else {
            // Raised only for the two timeout types and for a 500 answered to a direct-IP request;
            // every other exception leaves it false.
            boolean needRetry = false;
            int responseCode = 0;
            Map<String, List<String>> responseHeader = null;
            byte[] out = null;
            HttpURLConnection conn = null;
            try {
                conn = (HttpURLConnection) getConnection(reqWrapper, urlConn);
                if (conn != null) {
                    // The body must be written before getResponseCode, because reading the status
                    // commits the request and no more output can be sent.
                    conn.connect();
                    postData(conn, reqWrapper);
                    responseCode = conn.getResponseCode();
                    //如果ip请求服务器出错，需要请求域名，并暂时屏蔽出错的ip
                    if(responseCode==HttpStatus.SC_INTERNAL_SERVER_ERROR && reqWrapper.isIpRequest()){
                        reqWrapper.setIpRequest(false);
                        DnsMgr.setErrorHostIp(reqWrapper.getHost(),reqWrapper.getHostIp());
                        needRetry=true;
                    }
                    // Headers are read, and their cookies stored, before the callback, so the
                    // forwarder gets the code and headers together.
                    responseHeader = readResponseHeads(conn);
                    forward.onResponseCode(responseCode, responseHeader);
                    new MsSdkLog(TAG).append("url:").append(urlConn)
                            .append("; \n response code:").append(Integer.valueOf(responseCode))
                            .append("; response header:")
                            .append(responseHeader == null ? "" : responseHeader.toString()).d();
                    // Only a 3xx other than 304, and only when the request asks to follow.
                    // setConnectionProp turns off HttpURLConnection's own redirects, so this is
                    // the only redirect handling, and the body of a redirect response is never
                    // read.
                    if (checkNeedRedirect(responseCode) && reqWrapper.getFollowRedirects()) {
                        String location = conn.getHeaderField("Location");
                        MsSdkLog.i(TAG, "location: " + location);
                        if (location != null) {
                            URL locationUrl;
                            // A Location starting with "http" (which also matches "https") is
                            // taken as absolute; anything else, such as a bare path, is resolved
                            // against the current URL and keeps its scheme, host and port.
                            if (location.startsWith("http")) {
                                locationUrl = new URL(location);
                            } else {
                                locationUrl = new URL(urlConn, location);
                            }
                            // No new request is made here; the wrapper's URL is replaced, so a
                            // later connect with this wrapper goes to the new location.
                            reqWrapper.setOrigUrl(locationUrl);
                            result.setNeedRedirect(true);
                        }
                    } else {
                        out = readResponseContent(conn, forward);
                    }

                }
            } catch (java.net.SocketTimeoutException e) {
                // A timeout after the status was read keeps the real code; only when no status
                // arrived does the code become -1.
                if (responseCode == 0) {
                    responseCode = -1;
                }
                MsSdkLog.e(TAG, "SocketTimeout url=" + urlConn, e);
                needRetry = true;
            } catch (ConnectTimeoutException e) {
                if (responseCode == 0) {
                    responseCode = -1;
                }
                MsSdkLog.e(TAG, "ConnectTimeout url=" + urlConn, e);
                needRetry = true;
            } catch (Exception e) {
                if(responseCode== 0){
                    responseCode= -1;
                }
                MsSdkLog.e(TAG, "Exception occur url=" + urlConn, e);
            } finally {
                disconnect(conn);
            }
            // All four fields are set even after an exception, in which case out stays null and
            // the header may be null.
            result.setHttpCode(responseCode);
            result.setOut(out);
            result.setNeedRetry(needRetry);
            result.setHeader(responseHeader);
        }
        return result;
    }

    /**
     * Opens the connection without connecting, so the caller must call connect(). TLS setup runs
     * before the common properties. The cast expects an http or https URL.
     */
    public static URLConnection getConnection(RequestWrapper reqWrapper, URL url)
            throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        if ("https".equalsIgnoreCase(url.getProtocol())) {
            supportHttps(conn, reqWrapper);
        }
        setConnectionProp(conn, reqWrapper);
        return conn;
    }

    /**
     * The port is added to Host only when the URL names one explicitly, so 8080 gives "host:8080",
     * while the default port leaves just the host name.
     */
    private static void setConnectionProp(HttpURLConnection conn,
                                          RequestWrapper reqWrapper) {
        if (conn != null) {
            int connectTimeout = reqWrapper.getConnectTimeout();
            conn.setConnectTimeout(connectTimeout);
            MsSdkLog.d(TAG, "set setConnectTimeout=" + connectTimeout);
            int readTimeout = reqWrapper.getReadTimeout();
            conn.setReadTimeout(readTimeout);
            MsSdkLog.d(TAG, "set setReadTimeout=" + readTimeout);
            URL url = conn.getURL();
            if (url != null) {
                String host = url.getHost();
                int port = url.getPort();
                String hostHead;
                if (port != -1) {
                    hostHead = host + ':' + port;
                } else {
                    hostHead = host;
                }
                conn.setRequestProperty("Host", hostHead);
            }
            conn.setRequestProperty("Accept-Encoding", reqWrapper.getAcceptencoding());
            conn.setRequestProperty("Connection", "keep-alive");
            Map<String, String> header = reqWrapper.getHeaders();
            // 设置header
            setHttpHeaders(conn, header);
            if (MsSdkLog.isPrintLog()) {
                new MsSdkLog(TAG).append("REQUEST_HEADER=")
                        .append(header == null ? "" : header.toString()).append(";  \n url=").append(url).i();
            }

            // 不自动跟随重定向
            conn.setInstanceFollowRedirects(false);
            // An unsupported method is only logged, and the connection keeps its default method,
            // GET.
            try {
                /**
                 * 设置请求方法，比如POST
                 */
                conn.setRequestMethod(reqWrapper.getMethod());
                MsSdkLog.d(TAG, "REQUEST_METHOD=" + reqWrapper.getMethod());
            } catch (ProtocolException pe) {
                MsSdkLog.e(TAG, "conn.setRequestMethod error.", pe);
            }
            // Output is enabled for the same three methods that postData later writes a body for.
            if(needPostData(reqWrapper)) {
                conn.setDoOutput(true);
                conn.setDoInput(true);
            }
            // The SDK string is parsed as an integer. Below API 8, keep-alive is turned off
            // through a system property, which affects every later connection in the process, not
            // just this one.
            if (Integer.parseInt(android.os.Build.VERSION.SDK) < 8) {// Android 2.2 以下版本关闭 http.keepAlive
                System.setProperty("http.keepAlive", "false");
            }
        }
    }

    // 设置header
    private static void setHttpHeaders(HttpURLConnection uc, Map<String, String> header) {
        // Entries with blank keys are skipped, and null values are passed straight to
        // setRequestProperty. The lock is on the map, the monitor DefaultRequestImpl.addHeader and
        // removeHeader also take.
        if (header == null || header.isEmpty()) {
            return;
        }
        synchronized (header) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                if (entry != null) {
                    String key = entry.getKey();
                    if (!StringUtils.isBlank(key)) {
                        String value = entry.getValue();
                        uc.setRequestProperty(key, value);
                    }
                }
            }
        }

    }

    /**
     * POST,DELETE,PUT 都需要提交数据
     *
     * @param reqWrapper 要提交数据的request包装
     * @return true 需要提交，false 不需要提交
     */
    private static boolean needPostData(RequestWrapper reqWrapper) {
        // Comparison ignores case, so "post" counts; any other method, including null, returns
        // false.
        final String method = reqWrapper.getMethod();
        boolean postData = true;
        if (!POST.equalsIgnoreCase(method) && !"PUT".equalsIgnoreCase(method)
                && !"DELETE".equalsIgnoreCase(method)) {
            postData = false;
        }
        return postData;
    }

    /**
     * POST数据
     */
    private static void postData(HttpURLConnection conn,
                                 RequestWrapper reqWrapper) throws IOException {
        // GET and other body-less methods return at once without opening the output stream.
        if (!needPostData(reqWrapper)) {
            return;
        }
        MsSdkLog.i(TAG, "[postData]");
        OutputStream osw = null;
        // A failure while writing is logged and rethrown, so the caller does not read a response
        // to an incomplete body.
        try {
            osw = conn.getOutputStream();
            BodyHandleHelper helper = new BodyHandleHelper(
                    reqWrapper.getBodyHandler());
            helper.postData(osw);
            MsSdkLog.d(TAG, "isCompleted=true");
        } catch (Exception e) {
            MsSdkLog.e(TAG, "postData failed.", e);
            throw e;
        } finally {
            // The stream is flushed and closed even after a failure, and a close error is only
            // logged, so it does not replace the exception being rethrown.
            if (osw != null) {
                try {
                    osw.flush();
                    osw.close();
                } catch (IOException e) {
                    MsSdkLog.e(TAG,
                            "Close stream failed while posting data.", e);
                }
            }
        }
    }

    /**
     * 是否需要重定向
     */
    private static boolean checkNeedRedirect(int responseCode) {
        // For example, 301, 302 and 307 count as redirects, while 304 Not Modified falls through
        // to readResponseContent like an ordinary response.
        return responseCode >= 300 && responseCode < 400
                && responseCode != 304;
    }

    /**
     * 读取返回头
     */
    public static Map<String, List<String>> readResponseHeads(
            HttpURLConnection conn) throws URISyntaxException {
        // Cookies are filed under the host of the URL actually requested, since automatic
        // redirects are off; the same header map is returned to the caller.
        Map<String, List<String>> headerFields = conn.getHeaderFields();
        CookieMgr.storeCookies(conn.getURL().getHost(), headerFields);
        return headerFields;
    }

    /**
     * 读取返回内容
     */
    private static byte[] readResponseContent(HttpURLConnection conn,
                                              NetCallbackForward forward) throws IOException {
        MsSdkLog.d(TAG, "[readResponseContent] ");
        InputStream is = null;
        // HttpURLConnection throws FileNotFoundException for error statuses such as 404, in which
        // case the error stream is read instead so the error body still reaches the caller; other
        // IOExceptions propagate.
        try {
            is = conn.getInputStream();
        } catch (FileNotFoundException e) {
            try {
                is = conn.getErrorStream();
            } catch (Exception err) {
                MsSdkLog.e(TAG, "getErrorStream error", e);
            }
            MsSdkLog.e(TAG, "getInputStream error", e);
        }
        // When there is no error body either, null is returned rather than an empty array.
        if (is == null) {
            MsSdkLog.w(TAG, "[readResponseContent] InputStream is null.");
            return null;
        }
        GZIPInputStream gzipIn = null;
        DataInputStream dataInputStream;
        String contentEncoding = conn.getContentEncoding();
        // Only a "gzip" encoding, in any case, is unwrapped; any other encoding is passed through
        // as received.
        if (contentEncoding != null && "gzip".equalsIgnoreCase(contentEncoding)) {// 如果是GZIP的数据流
            // 使用Gzip解压缩
            gzipIn = new GZIPInputStream(is);
            dataInputStream = new DataInputStream(gzipIn);
        } else {
            dataInputStream = new DataInputStream(is);
        }

        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // This is -1 when the server sends no Content-Length. With gzip it is the compressed size
        // while num counts decompressed bytes; it is only passed to the progress callbacks.
        int totalnum = conn.getContentLength();
        MsSdkLog.d(TAG, "[readResponseContent] ContentLength total=" + totalnum);
        byte[] data = new byte[READ_BUFFER_SIZE];
        int num = 0;
        int i = 0;
        ByteArrayOutputStream onebos = null;
        byte[] out = null;
        try {
            // Each chunk is appended to the full buffer and also copied into a fresh array for
            // onDataReceiveSize, with i counting chunks from 1.
            while ((num = dataInputStream.read(data, 0, READ_BUFFER_SIZE)) != -1) {
                onebos = new ByteArrayOutputStream();
                bos.write(data, 0, num);
                onebos.write(data, 0, num);
                i++;
                forward.onDataReceiveSize(i, num, totalnum, onebos.toByteArray());
                onebos.close();
            }
            // out is set only after the whole stream is read, so a failure mid-read never yields
            // a partial body.
            out = bos.toByteArray();
        } catch (IOException e) {
            MsSdkLog.e(TAG, "readResponseContent error", e);
            throw e;
        } catch (Exception e) {
            MsSdkLog.e(TAG, "readResponseContent error", e);
        } finally {
            if (onebos != null) {
                onebos.close();
            }
            if (bos != null) {
                bos.close();
            }
            if (dataInputStream != null) {
                dataInputStream.close();
            }
            if (gzipIn != null) {
                gzipIn.close();
            }
            if (is != null) {
                is.close();
            }
        }

        if (MsSdkLog.isPrintLog()) {
            // The body is decoded with the platform default charset, only for the log.
            MsSdkLog.d(TAG, "[readResponseContent] out=" + (out == null ? "null" : new String(out)));
        }
        return out;
    }

    /**
     * Any Throwable from disconnect is swallowed, so calling this from a finally block never
     * replaces the real outcome.
     */
    protected static void disconnect(HttpURLConnection conn) {
        if (conn != null) {
            try {
                conn.disconnect();
            } catch (Throwable t) {
                MsSdkLog.e(TAG, "http disconnect Exception.", t);
            }
        }
    }

    // 如果是https就处理
    private static void supportHttps(HttpURLConnection conn,
                                     RequestWrapper reqWrapper) {
        // Below API 8 no TLS settings are applied, and the connection keeps its default socket
        // factory.
        if (Integer.parseInt(android.os.Build.VERSION.SDK) < 8) {// Android
            // Version 小于FROYO 暂不支持发送https请求
            MsSdkLog.i(TAG, "Froyo 以下版本不支持https");
        } else {
            HttpsURLConnection httpsConn = (HttpsURLConnection) conn;
            SSLSocketFactory sslSocketFactory = reqWrapper.getSSLSocketFactory();
            // A factory supplied by the wrapper takes precedence and skips both the default TLS
            // context and the proxy tunnel.
            if (sslSocketFactory != null) {
                httpsConn.setSSLSocketFactory(sslSocketFactory);
            } else {
                SSLSocketFactory factory = null;
                // Initialising with null managers uses the platform's default key and trust
                // managers; if this fails, factory stays null.
                try {
                    // 创建SSLContext
                    SSLContext sslContext = SSLContext.getInstance("TLS");

                    // 初始化，使用系统默认的证书校验
                    sslContext.init(null, null, new SecureRandom());

                    // 获取SSLSocketFactory对象
                    factory = sslContext.getSocketFactory();
                } catch (Exception ex) {
                    MsSdkLog.e(TAG, "[https]: supportHttps - https certificate error.", ex);
                }
                // 获取https代理信息
                HttpHost proxyHost = NetworkStatusHelper.getHttpsProxyInfo();

                // 有代理时通过隧道连接
                if (proxyHost != null) {
                    // When an HTTPS proxy is reported, the tunnel factory is given the proxy host
                    // and port, the TLS factory and the wrapper's user agent.
                    final SSLTunnelSocketFactory proxySocketFactory = new SSLTunnelSocketFactory(
                            proxyHost.getHostName(), proxyHost.getPort(), factory, reqWrapper.getUserAgent());

                    if (proxySocketFactory != null) {
                        httpsConn.setSSLSocketFactory(proxySocketFactory);
                    } else {
                        httpsConn.setSSLSocketFactory(factory);
                    }
                } else {
                    httpsConn.setSSLSocketFactory(factory);
                }
            }
        }

    }

}
