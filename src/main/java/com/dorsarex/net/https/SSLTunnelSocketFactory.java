package com.dorsarex.net.https;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocketFactory;

/**
 * 经代理的CONNECT隧道建立https连接
 */
public class SSLTunnelSocketFactory extends SSLSocketFactory {

    private final String mProxyHost;
    private final int mProxyPort;
    private final SSLSocketFactory mFactory;
    private final String mUserAgent;

    public SSLTunnelSocketFactory(String proxyHost, int proxyPort, SSLSocketFactory factory, String userAgent) {
        mProxyHost = proxyHost;
        mProxyPort = proxyPort;
        mFactory = factory != null ? factory : (SSLSocketFactory) SSLSocketFactory.getDefault();
        mUserAgent = userAgent;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        Socket tunnel = new Socket(mProxyHost, mProxyPort);
        try {
        OutputStream out = tunnel.getOutputStream();
        String connect = "CONNECT " + host + ":" + port + " HTTP/1.0\r\n"
                + (mUserAgent == null ? "" : "User-Agent: " + mUserAgent + "\r\n") + "\r\n";
        out.write(connect.getBytes("ASCII"));
        out.flush();

        // 读到空行为止，只接受200应答
        InputStream in = tunnel.getInputStream();
        StringBuilder reply = new StringBuilder();
        int newlines = 0;
        while (newlines < 2) {
            int c = in.read();
            if (c < 0) {
                tunnel.close();
                throw new IOException("Unexpected EOF from proxy");
            }
            if (c == '\n') {
                newlines++;
            } else if (c != '\r') {
                newlines = 0;
            }
            reply.append((char) c);
        }
        String status = reply.toString();
        if (!status.startsWith("HTTP/") || !status.substring(status.indexOf(' ') + 1).startsWith("200")) {
            tunnel.close();
            throw new IOException("Unable to tunnel through " + mProxyHost + ":" + mProxyPort + ". Proxy returns \"" + status.trim() + "\"");
        }
        return mFactory.createSocket(tunnel, host, port, autoClose);
        } catch (IOException e) {
            tunnel.close();
            throw e;
        }
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return createSocket(null, host, port, true);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return createSocket(null, host, port, true);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return createSocket(null, host.getHostName(), port, true);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return createSocket(null, address.getHostName(), port, true);
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return mFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return mFactory.getSupportedCipherSuites();
    }
}
