/*
 * Holds a process-wide cache of host-to-IP results and a registry of override IPs per domain. init
 * seeds a host list and schedules a background resolve of it. DNSOptimize writes results back
 * through setDnsHostIp, and setErrorHostIp evicts one host and resolves it again.
 */
package com.dorsarex.net.dns;

import android.content.Context;

import com.dorsarex.common.util.StringUtils;
import com.dorsarex.common.util.log.MsSdkLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

public class DnsMgr {

	private static final String TAG = "mNet.DnsMgr";

	/**
	 * Maps each domain to its list of override IPs; onHackHost replaces the list wholesale, and
	 * getHackUrl and isDomainHack read it.
	 */
	private static Hashtable<String, ArrayList<String>> hackHosts = new Hashtable<String, ArrayList<String>>();
    /**
     * A concurrent map, because background resolve tasks write to it while other threads read.
     */
    private static ConcurrentHashMap<String ,String> hostDnsIp = new ConcurrentHashMap<String ,String>() ;

    private static boolean isInit = false;

    /**
     * Hosts resolved on every reload. A copy of this list is handed to the background task.
     */
    private static ArrayList<String> hostList = new ArrayList<String>() ;

    private static void initHost(){
        hostList.add("www.baidu.com") ;
        hostList.add("gw.alicdn.com") ;
        hostList.add("g.tbcdn.cn") ;
        hostList.add("api.m.service-one.example") ;
        hostList.add("api.m.service-two.example") ;
    }

    public static synchronized void addHost(String host){
        if(!hostList.contains(host)){
            hostList.add(host) ;
        }
    }

    /**
     * Passes a copy, so the background task iterates a snapshot while addHost may still change
     * hostList.
     */
    public static synchronized void reloadDns(){
        DNSOptimize.loadDomainDNS(new ArrayList<String>(hostList));
    }

	/**
	 * isInit is set before the context check, so a null context only logs a warning; seeding and
	 * the first reload still run, and only once.
	 */
	public static synchronized void init(Context context) {
		if (!isInit) {
            isInit = true;
			if (context == null)
				MsSdkLog.w(TAG, "DnsMgr init failed. Context is null.");

            initHost();

            reloadDns();
		}
	}

    /**
     * A blank host or IP is ignored, so a failed lookup never overwrites or clears a cached entry.
     */
    public static void setDnsHostIp(String host , String dnsHostIp){
        if(StringUtils.isBlank(host) || StringUtils.isBlank(dnsHostIp)){
            return ;
        }
        hostDnsIp.put(host,dnsHostIp) ;
    }

    public static String getDnsHostIp(String host){
        return hostDnsIp.get(host) ;
    }

    /**
     * Drops the cached IP and queues a fresh resolve for this host alone.
     */
    public static void setErrorHostIp(String host , String dnsHostIp){
        hostDnsIp.remove(host) ;
        //reload dns
        DNSOptimize.loadDomainDNS(host) ;
    }

	public static DnsInfo getDnsInfo(String host) {
		if (StringUtils.isBlank(host))
			return null;
		return getHttpDnsInfo(host);
	}

	private static DnsInfo getHttpDnsInfo(String host) {
		return null;
	}

	/**
	 * Get a http dns url.
	 * 
	 * @param originUrl
	 * @return
	 */
	public static URL getDnsUrl(URL originUrl) {
		URL retUrl = originUrl;

		return retUrl;
	}

	/**
	 * Picks one override IP at random and rebuilds the URL with it as host, keeping protocol, port
	 * and file; with two IPs, the index is 0 or 1. If none are registered, or building the URL
	 * fails, the original URL is returned.
	 */
	private static URL getHackUrl(URL originUrl, String host) {
		ArrayList<String> ips = hackHosts.get(host);
		String hackIp = null;
		if (ips != null && !ips.isEmpty()) {
			int ipNum = ips.size();
			int pos = Math.abs(new Random().nextInt()) % ipNum;
			hackIp = ips.get(pos);
            MsSdkLog.d(TAG, "hackIp:"+hackIp);

		}

		URL retUrl = originUrl;
		if (hackIp != null) {
			try {
				retUrl = new URL(originUrl.getProtocol(), hackIp, originUrl.getPort(), originUrl.getFile());
			} catch (MalformedURLException e) {
				MsSdkLog.e(TAG, "gen retUrl error.", e);
			}
		}
		return retUrl;
	}

	public static boolean isDomainHack(String domain) {
		ArrayList<String> ips = hackHosts.get(domain);
		return ips != null && !ips.isEmpty();
	}

	public static void onHackHost(String domain, ArrayList<String> ips) {
		hackHosts.put(domain, ips);
	}

	public static class DnsInfo {
		public String host;
		public String ip;
		public int httpPort = 80;
		public boolean supportSpdy;
		public int spdyPort;
		public int spdySslPort;
	}
}
