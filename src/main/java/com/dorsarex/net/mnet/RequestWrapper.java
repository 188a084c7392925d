/*
 * Wraps a caller's Request with everything one connection attempt needs: the final URL with
 * encoded query parameters, a DNS-substituted IP URL, host and port, headers with user agent and
 * cookies, charset, method, TLS settings and timeouts. It also carries the retry and redirect
 * counters that the task loop updates, and the timeouts grow with the retry count. URL work runs
 * once in the constructor and again whenever setOrigUrl is called.
 */
package com.dorsarex.net.mnet;

import com.dorsarex.common.util.StringUtils;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.net.channel.IBodyHandler;
import com.dorsarex.net.channel.Request;
import com.dorsarex.net.constant.ConnTypeEnum;
import com.dorsarex.net.cookie.CookieMgr;
import com.dorsarex.net.dns.DnsMgr;
import com.dorsarex.net.util.NetConvert;
import com.dorsarex.xstate.XState;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import org.apache.http.ProtocolVersion;

public class RequestWrapper{
    
    private static final String TAG ="mNet.RequestWrapper";

    /**
     * AUTO and HTTP_1_1 are the same instance, so a reference comparison cannot tell them apart.
     */
    public static final ProtocolVersion PROTOCOL_AUTO = new ProtocolVersion("HTTP",1,1);
    public static final ProtocolVersion PROTOCOL_HTTP_1_1 = PROTOCOL_AUTO;
    public static final ProtocolVersion PROTOCOL_SPDY_3 = new ProtocolVersion("SPDY",3,2);
    public static final ProtocolVersion PROTOCOL_QUIC_12 = new ProtocolVersion("QUIC",12,12);

    private int MaxRetryTimes = 3;

    protected ConnTypeEnum connType = ConnTypeEnum.HTTP;

    private Request request = null;
    private Map<String,String> heads =null;
    private URL origUrl = null;
    private URL ipUrl = null;

    private int mCurrentRetryTimes = 0;
    private int mCurrentRedirectTimes = 0;
    
    /**
     * Set to true when the DNS lookup returns a different URL object; within this class only
     * setIpRequest sets it back to false.
     */
    private boolean isIpRequest = false;

    private ProtocolVersion protocolVersion;

    /**
     * Timeouts are in milliseconds: the base values scale with the retry count and are clamped to
     * these maxima.
     */
    private static final int MAX_CONNECT_TIMEOUT = 40000;
    private static final int MAX_READ_TIMEOUT = 40000;
    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 20000;//默认读取时间

    private static final String USER_AGENT = "UA";
    private static final String MS_UA = "UA";
    private static final String acceptEncoding = "gzip";
    
    private HostnameVerifier verifier;//主机名校验器实例
    private SSLSocketFactory sslSocketFactory;//安全套接字层 

    private String host;
    private String hostIp;
    private int port;
    
    private String command;

    public RequestWrapper(Request request, ConnTypeEnum connType, ProtocolVersion protocolVersion){
        this.request = request;
        if(connType != null){
            this.connType = connType;
        }
        this.protocolVersion = protocolVersion;
        initUrl();
    }

    public int getCurrentRedirectTimes() {
        return mCurrentRedirectTimes;
    }
    public void setCurrentRedirectTimes(int currentRedirectTimes) {
        this.mCurrentRedirectTimes = currentRedirectTimes;
    }

    private int getRetryTime(){
        // Example: a request asking for 5 retries gets 3, one asking for 2 gets 2, and a missing
        // request gets 0.
        return request != null?(request.getRetryTime()<this.MaxRetryTimes ? request.getRetryTime() : MaxRetryTimes):0;
    }
    public int getMaxRetryTimes(){
        return MaxRetryTimes;
    }

    public int getConnectTimeout(){
        // Retry counts 0, 1, 2 and 3 give 10000, 20000, 30000 and 40000 ms; any higher count stays
        // at the 40000 cap.
        int time = CONNECT_TIMEOUT * (mCurrentRetryTimes +1);
        return time>=MAX_CONNECT_TIMEOUT?MAX_CONNECT_TIMEOUT:time;
    }

    public int getReadTimeout(){
        // Retry count 0 gives 20000 ms, and every later attempt reaches the 40000 cap.
        int time = READ_TIMEOUT * (mCurrentRetryTimes +1);
        return time>=MAX_READ_TIMEOUT?MAX_READ_TIMEOUT:time;
    }
    
    public boolean isNeedRetry(){
        return getCurrentRetryTimes() < getRetryTime();
    }

    public String getUserAgent(){
        // A non-blank value stored under the "ua" key in XState takes precedence over the built-in
        // fallback.
        String ua = XState.getValue("ua");
        return StringUtils.isNotBlank(ua) ? ua : USER_AGENT;
    }

    private String getMsUa(){
        return MS_UA;
    }

    public String getAcceptencoding(){
        return acceptEncoding;
    }

    public String getCharset(){
        String charset = null;
        if(request != null){
            charset = request.getCharset();
        }
        return StringUtils.isBlank(charset) ? "UTF-8" : charset;
    }

    public String getMethod(){
        String method = null;
        if(request != null){
            method = request.getMethod();
        }
        // A missing method defaults to GET, and any given method is upper-cased, so "post" becomes
        // POST.
        return method == null? "GET" :method.toUpperCase();
    }

    public URL getIpUrl(){
        return ipUrl;
    }

    public URL getOrigUrl(){
        return origUrl;
    }

    /**
     * 原始URL替换被处理为IP请求url
     *
     * @param url request解析出来的http请求url
     */
    public void setOrigUrl(URL url) {
        // Recomputes the IP URL and may set the IP-request flag, hostIp and port. The host keeps
        // the value taken from the URL in the constructor.
        origUrl = url;
        ipUrl = replaceIpUrl(origUrl);
    }

    /**
     * 原始URL替换被处理为IP请求URL
     */
    private URL replaceIpUrl(URL url) {
        URL httpDnsUrl = DnsMgr.getDnsUrl(url);
        // A null answer for a non-null URL also counts as a substitution: the flag is set, but
        // hostIp and port stay as they were.
        if (httpDnsUrl != url) {
            isIpRequest = true;// 走域名情况下指向都是同一个引用
            if (httpDnsUrl != null) {
                hostIp = httpDnsUrl.getHost();
                this.setPort(httpDnsUrl.getPort());
            }
        }
        return httpDnsUrl;
    }

    private void initUrl(){

        URL orig = null;
        if(null != request){
            orig = request.getURL();
        }
        if(orig != null ){
            String origStr = orig.toString();
            String queryString = getQueryStr(request);
            try {
                if(origStr.indexOf("?") == -1 ){
                    if(StringUtils.isNotBlank(queryString)){
                        origStr += "?";
                    }
                }
                if (StringUtils.isNotBlank(queryString)) {
                    if(origStr.endsWith("?")){
                        origUrl = new URL(origStr + queryString);
                    }else{
                        origUrl = new URL(origStr + "&" + queryString);
                    }
                } else {
                    origUrl = new URL(origStr);
                }
            } catch (Exception e) {
                // A malformed result leaves origUrl null, so host and port stay unset and the DNS
                // step runs with null.
                MsSdkLog.e(TAG, "initUrl - new URL error.",e);
            }
        }
        if(origUrl != null){
            setHost(origUrl.getHost());
            // URL.getPort() gives -1 when the URL names no port, and getPort() later shows that as
            // an empty string.
            setPort(origUrl.getPort());
        }
        
        MsSdkLog.d(TAG,"origUrl=" + origUrl);
        ipUrl = replaceIpUrl(origUrl);
    }

    private String getQueryStr(Request request){
        // Parameters are encoded with the request's charset, or UTF-8 when none is set.
        return request == null ? null : NetConvert.getParamString(request.getParams(),getCharset());
    }

    public boolean getFollowRedirects(){
        return request != null ? request.getFollowRedirects() : false;
    }

    public Map<String, String> getHeaders() {
        // When the request has its own header map, that map object receives the fixed entries
        // below.
        if(request != null && request.getHeaders() != null){
            this.heads = request.getHeaders();
        }
        synchronized(this){
            if (this.heads == null) {
                this.heads = new HashMap<String, String>();
            }
        }
        // This lookup sits outside the try, so origUrl must be non-null here; only failures inside
        // the locked block are caught and logged.
        String cookieString = CookieMgr.getCookie(origUrl.getHost());
        try {
            synchronized (this.heads) {
                // Host always names the original host, even when the connection goes to a
                // DNS-substituted IP. These entries overwrite any caller values with the same
                // names.
                this.heads.put("Host", getOrigUrl().getHost());
                this.heads.put("User-Agent", getUserAgent());
                this.heads.put("MS-UA", getMsUa());
                if (cookieString != null) {
                    this.heads.put("Cookie", cookieString);
                }
            }
        } catch (Throwable e) {
            MsSdkLog.e(TAG,"get http headers error." , e);
        }
        return this.heads;
    }

    public int getMaxRedirectTime() {
        return 3;
    }

    public void setSslSocketFactory(SSLSocketFactory sslSocketFactory) {
        this.sslSocketFactory = sslSocketFactory;
    }

    public void setHostnameVerifier(HostnameVerifier verifier) {
        this.verifier = verifier;
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return sslSocketFactory;
    }

    public HostnameVerifier getHostnameVerifier() {
        return verifier;
    }

    public void setCurrentRetryTimes(int mCurrentRetryTimes) {
        this.mCurrentRetryTimes = mCurrentRetryTimes;
    }

    public int getCurrentRetryTimes(){
        return this.mCurrentRetryTimes;
    }
    
    public Request getRequest() {
        return request;
    }
    
    public IBodyHandler getBodyHandler(){
        return request != null? request.getBodyHandler() : null;
    }
    
    public ProtocolVersion getProtocolVersion(){
        // A null protocol from the constructor is replaced by AUTO on first read.
        if(this.protocolVersion == null){
            this.protocolVersion = PROTOCOL_AUTO;
        }
        return this.protocolVersion;
    }
    
    public String getHost() {
        return host;
    }

    private void setHost(String host) {
        this.host = host;
    }
    
    public String getHostIp(){
        return hostIp;
    }

    public String getPort() {
        // The -1 no-port marker becomes an empty string; any other port is returned as decimal
        // text.
        return port == -1 ? "" : Integer.toString(port);
    }

    public int getIntPort() {
        return port;
    }

    private void setPort(int port) {
        this.port = port;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getCommand() {
        return command;
    }
    
    /**
     * Resetting the counter also brings both timeouts back to their base values.
     */
    public void resetRetryTime(){
        this.mCurrentRetryTimes=0;
    }

    public boolean isIpRequest() {
        return isIpRequest;
    }

    public void setIpRequest(boolean isIpRequest) {
        this.isIpRequest = isIpRequest;
    }

    public ConnTypeEnum getConnType() {
        return connType;
    }

    /**
     * 请求上下文
     * @return
     */
    public Object getReqContext(){
        // Unlike the other accessors, this one has no null check, so it requires a non-null
        // request.
        return request.getReqContext();
    }

}
