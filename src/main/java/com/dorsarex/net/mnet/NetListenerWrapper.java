/*
 * Adapts a plain NetworkListener to the three callback interfaces. Each event is forwarded only
 * when the wrapped listener implements the matching interface, so a listener may implement any
 * subset of them.
 */
package com.dorsarex.net.mnet;

import com.dorsarex.net.channel.NetworkCallback;
import com.dorsarex.net.channel.NetworkEvent;
import com.dorsarex.net.channel.NetworkListener;

import java.util.List;
import java.util.Map;

/**
 * 对NetworkListener进行包装，按其实现的回调接口分发处理结果
 */
public class NetListenerWrapper implements NetworkCallback.FinishListener, NetworkCallback.ProgressListener,
        NetworkCallback.ResponseCodeListener{
    
    private NetworkListener listener;
    public NetListenerWrapper(NetworkListener listener) {
        this.listener = listener;
    }


    /**
     * Returns the listener's own answer, or false when the listener is null or does not implement
     * ResponseCodeListener.
     */
    public boolean onResponseCode(int responseCode, Map<String, List<String>> headers,Object reqContext) {
        boolean returnValue = false;
        if(listener != null && listener instanceof NetworkCallback.ResponseCodeListener){
            returnValue = ((NetworkCallback.ResponseCodeListener)listener).onResponseCode(responseCode,headers,reqContext);
        }
        return returnValue;
        
    }

    public void onDataReceived(NetworkEvent.ProgressEvent evt,Object reqContext) {
        // Events of a kind the listener does not implement are dropped without notice.
        if(listener != null && listener instanceof NetworkCallback.ProgressListener){
            ((NetworkCallback.ProgressListener)listener).onDataReceived(evt,reqContext);
        }
        
    }

    public void onFinished(NetworkEvent.FinishEvent evt,Object reqContext) {
        if(listener != null && listener instanceof NetworkCallback.FinishListener){
            ((NetworkCallback.FinishListener)listener).onFinished(evt,reqContext);
        }
    }

}
