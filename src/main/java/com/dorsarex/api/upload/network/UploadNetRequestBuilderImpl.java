/*
 * Builds the network request for a file upload on top of the generic request builder. One random
 * boundary is made per builder and shared by the multipart content-type header and the body
 * handler, so both describe the same body. The URL joins the protocol, the file-upload base URL
 * for the current environment and the API name, followed by the standard query parameters and a
 * URL-encoded data parameter. The body handler streams the whole file and sends progress to the
 * listener given to the constructor or to setProgressCallback.
 */
package com.dorsarex.api.upload.network;

import com.dorsarex.api.global.ApiSDK;
import com.dorsarex.api.global.SDKConfig;
import com.dorsarex.api.network.NetworkRequestBuilderImpl;
import com.dorsarex.api.protocol.builder.ProtocolParamBuilder;
import com.dorsarex.api.upload.entity.UploadApiInfo;
import com.dorsarex.api.upload.listener.FileUploadProgressListener;
import com.dorsarex.common.util.StringUtils;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.net.channel.IBodyHandler;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * SDK构建网络请求参数实现类<br/>
 * 
 * 
 * 
 */
public class UploadNetRequestBuilderImpl extends NetworkRequestBuilderImpl
{
    private static final String TAG = "ApiSDK.UploadNetRequestBuilderImpl";

    public static final UploadApiInfo uploadApiInfo = new UploadApiInfo();

    private File file;

    private String boundary;

    private FileUploadProgressListener listener;

    /** 接口调用上下文 **/
    private Object reqContext;

    public UploadNetRequestBuilderImpl(ProtocolParamBuilder paramBuilder, File file)
    {
        super(paramBuilder);
        this.file = file;
        this.boundary = UUID.randomUUID().toString();
    }

    public UploadNetRequestBuilderImpl(ProtocolParamBuilder paramBuilder, File file,
            FileUploadProgressListener listener, Object reqContext)
    {
        super(paramBuilder);
        this.file = file;
        this.boundary = UUID.randomUUID().toString();
        this.listener = listener;
        this.reqContext = reqContext;
    }

    @Override
    protected void buildReqParamsInUrl(StringBuilder sb)
    {
        super.buildReqParamsInUrl(sb);
        // Adds '&' only when the base parameters left something after '?'. An empty parameter set
        // gives '...?data=...', and one such as 'a=1' gives '...?a=1&data=...'.
        if (sb.charAt(sb.length() - 1) != "?".charAt(0))
        {
            sb.append("&");
        }
        sb.append("data=");
        // If encoding fails, the error is logged and the URL ends in an empty 'data=' value.
        try
        {
            String temp = URLEncoder.encode(this.request.data, this.requestProp.getReqCharset());
            sb.append(temp);
        }
        catch (UnsupportedEncodingException e)
        {
            MsSdkLog.e(TAG, "encode parameters string error.", e);
        }
        catch (Exception e)
        {
            MsSdkLog.e(TAG, "encode parameters string error.", e);
        }
    }

    /**
     * 构建文件上传URL
     * 
     */
    @Override
    protected String buildUrlString()
    {
        // An empty string comes back when there is no request or the API name is blank.
        if (null == request)
        {
            return "";
        }
        String apiName = this.getApiName();
        if (StringUtils.isBlank(apiName))
        {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        builder.append(this.requestProp.getProtocol().getProtocol());
        builder.append(ApiSDK.getFileUploadBaseUrl(SDKConfig.getInstance().getGlobalEnvMode()));
        // Slashes are added only where missing, so 'upload/attach' becomes '/upload/attach/' and
        // '/upload/attach/' stays unchanged.
        if (!apiName.startsWith("/"))
        {
            builder.append("/");
        }
        builder.append(apiName);
        if (!apiName.endsWith("/"))
        {
            builder.append("/");
        }

        // Construct the request parameters.
        builder.append("?");
        this.buildReqParamsInUrl(builder);
        return builder.toString();
    }

    @Override
    protected Map<String, String> buildRequestHeaders()
    {
        Map<String, String> headers = super.buildRequestHeaders();
        if (null == headers)
        {
            headers = new HashMap<String, String>();
        }
        // This must be the same boundary string the body handler writes, because it is what
        // separates the parts of the body.
        headers.put("content-type", "multipart/form-data;boundary=" + this.boundary);
        headers.put("charset", this.requestProp.getReqCharset());
        // Entity-Length is the raw file size and does not count the multipart header and trailer.
        headers.put("Entity-Length", String.valueOf(this.file.length()));
        return headers;
    }

    @Override
    protected IBodyHandler buildBodyHandler()
    {
        // Offset 0 with patchSize equal to the file length sends the whole file in this one
        // request.
        FileUploadBodyHandlerImpl handler = new FileUploadBodyHandlerImpl(file, 0, this.file.length(), boundary);
        handler.setProgressCallback(listener, reqContext);
        return handler;
    }

    /**
     * Call this before the body handler is built, because buildBodyHandler copies these values at
     * that point.
     */
    public void setProgressCallback(FileUploadProgressListener listener, Object reqContext)
    {
        this.listener = listener;
        this.reqContext = reqContext;
    }
}
