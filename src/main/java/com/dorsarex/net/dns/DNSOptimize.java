/*
 * Resolves a list of host names on a background pool thread and records each resolved address with
 * DnsMgr; the static loaders wrap one host or a list into a task and submit it.
 */
package com.dorsarex.net.dns;

import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.net.task.ThreadPoolExecutorFactory;
import com.dorsarex.net.util.NetworkStatusHelper;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

public class DNSOptimize implements Runnable{

    private static final String TAG = "mNet.DNSOptimize";
    private List<String> domainList = null ;

    public DNSOptimize(List<String> domainList){
        this.domainList = domainList ;
    }

    public static void loadDomainDNS(String domain){
        List<String>  list = new ArrayList<String>() ;
        list.add(domain) ;
        loadDomainDNS(list) ;
    }

    public static void loadDomainDNS(List<String> list){
        ThreadPoolExecutorFactory.getDefaulThreadPoolExecutor().submit(new DNSOptimize(list)) ;
    }

    @Override
    public void run() {
        // Skipped entirely when the device reports no network, or when the list is null or empty.
        if(NetworkStatusHelper.NetworkTypeEnum.NET_NO.equals(NetworkStatusHelper.getNetType()) || domainList==null || domainList.isEmpty()){
            return ;
        }

        for(String domain:domainList){
            try {
                // getByName blocks while resolving; any failure is logged and the loop moves on to
                // the next host.
                InetAddress ias = InetAddress.getByName(domain);
                if(ias==null){
                    continue ;
                }
                // Only the first address that getByName returns is kept.
                String hostIp = ias.getHostAddress() ;
                new MsSdkLog(TAG).append("domain=").append(domain).append(";hostIp=").append(hostIp).i();

                //update to dns manager
                DnsMgr.setDnsHostIp(domain,hostIp);
            } catch (UnknownHostException e) {
                MsSdkLog.w(TAG,"http domain dns parse failed. host=" + domain, e);
            } catch (Exception e) {
                MsSdkLog.w(TAG,"http domain dns parse failed. host=" + domain, e);
            }
        }

    }
}
