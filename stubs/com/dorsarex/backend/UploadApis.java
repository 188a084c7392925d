// Stands in for the app's upload host (server that com.dorsarex.api.upload.ApiUploadProxy posts files to): stores each file and serves it back.
package com.dorsarex.backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

/**
 * 上传：/upload/attach（不签名，需登录），业务参数 ApiUploadParams（bizType 必填、bizId、fileType、description、isMain），
 * 文件为 multipart 段 "file"。文件存入 BackendState.attachments，地址为 http://上传域名/attach/id.扩展名（BackendServer 以 GET 取回）；
 * 应答 data 为 RespFileInfo 数组 [{id,url,thumbUrl,extName,isMain,desc}]。
 */
public class UploadApis {

    private final BackendServer server;
    private final BackendState state;

    public UploadApis(BackendServer server) {
        this.server = server;
        this.state = server.getState();
    }

    public void register() {
        server.on("/upload/attach", false, this::attach);
    }

    Object attach(ApiCall call) {
        BackendState.User u = call.login();
        Integer bizType = call.integer("bizType");
        if (bizType == null) {
            throw new ApiException(ApiException.BIZPARAM_MISSED, "API_PROTO_FAIL_BIZPARAM_MISSED: 缺少业务参数 - bizType");
        }
        if (call.file == null || call.file.length == 0) {
            throw new ApiException(ApiException.BIZPARAM_MISSED, "API_PROTO_FAIL_BIZPARAM_MISSED: 缺少业务参数 - file");
        }
        String ext = call.fileName.lastIndexOf('.') > 0 ? call.fileName.substring(call.fileName.lastIndexOf('.') + 1).toLowerCase() : "jpg";
        BackendState.Attachment a = new BackendState.Attachment();
        a.id = state.nextId();
        a.userId = u.id;
        a.bizType = bizType;
        a.bizId = call.lng("bizId");
        a.fileName = call.fileName;
        a.bytes = call.file;
        a.url = "http://" + call.header("host") + "/attach/" + a.id + "." + ext;
        state.attachments.put(a.id, a);
        JSONObject info = new JSONObject(true);
        info.put("id", a.id);
        info.put("url", a.url);
        info.put("thumbUrl", a.url);
        info.put("extName", ext);
        info.put("isMain", call.bool("isMain"));
        info.put("desc", call.str("description"));
        JSONArray r = new JSONArray();
        r.add(info);
        return r;
    }
}
