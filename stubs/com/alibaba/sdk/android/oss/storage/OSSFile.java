// Stand-in for the old Aliyun OSS Android SDK 1.x com.alibaba.sdk.android.oss.storage.OSSFile: uploads a local file as an object; the object lands in the local storage folder of OSSService.
package com.alibaba.sdk.android.oss.storage;

import com.alibaba.sdk.android.oss.OSSService;
import com.alibaba.sdk.android.oss.callback.SaveCallback;
import com.alibaba.sdk.android.oss.model.AuthenticationType;
import com.alibaba.sdk.android.oss.model.OSSException;
import com.alibaba.sdk.android.oss.model.OSSFederationToken;
import com.alibaba.sdk.android.oss.model.StsTokenGetter;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class OSSFile {

    private static final int BUFFER_SIZE = 64 * 1024;

    private static final ExecutorService UPLOADER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "oss-upload");
            t.setDaemon(true);
            return t;
        }
    });

    private final OSSService service;
    private final OSSBucket bucket;
    private final String objectKey;
    private String uploadFilePath;
    private String contentType;
    private boolean checkMd5sum;

    public OSSFile(OSSService service, OSSBucket bucket, String objectKey) {
        this.service = service;
        this.bucket = bucket;
        this.objectKey = objectKey;
    }

    public void setUploadFilePath(String filePath, String contentType) throws FileNotFoundException {
        File file = new File(filePath);
        if (!file.isFile()) {
            throw new FileNotFoundException(filePath);
        }
        this.uploadFilePath = filePath;
        this.contentType = contentType;
    }

    /**
     * The stored object is read back and its MD5 compared with that of the local file.
     */
    public void enableUploadCheckMd5sum() {
        this.checkMd5sum = true;
    }

    public void uploadInBackground(final SaveCallback callback) {
        UPLOADER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    upload(callback);
                    callback.onSuccess(objectKey);
                } catch (OSSException e) {
                    callback.onFailure(objectKey, e);
                }
            }
        });
    }

    private void upload(SaveCallback callback) throws OSSException {
        if (uploadFilePath == null) {
            throw new OSSException(objectKey, "upload file path not set", null);
        }
        if (bucket == null || bucket.getBucketName() == null || bucket.getBucketName().length() == 0
                || objectKey == null || objectKey.length() == 0) {
            throw new OSSException(objectKey, "InvalidObjectName", null);
        }
        checkCredentials();

        File source = new File(uploadFilePath);
        File bucketDir = new File(OSSService.getStorageRoot(), bucket.getBucketName());
        File target = new File(bucketDir, objectKey);
        try {
            if (!target.getCanonicalPath().startsWith(bucketDir.getCanonicalPath() + File.separator)) {
                throw new OSSException(objectKey, "InvalidObjectName", null);
            }
            File parent = target.getParentFile();
            if (!parent.isDirectory() && !parent.mkdirs()) {
                throw new OSSException(objectKey, "cannot create " + parent, null);
            }
            int total = (int) source.length();
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            File part = new File(parent, target.getName() + ".part");
            InputStream in = new FileInputStream(source);
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buf = new byte[BUFFER_SIZE];
                int done = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                    md5.update(buf, 0, n);
                    done += n;
                    callback.onProgress(objectKey, done, total);
                }
            } finally {
                in.close();
                out.close();
            }
            if (checkMd5sum && !Arrays.equals(md5.digest(), md5Of(part))) {
                part.delete();
                throw new OSSException(objectKey, "InvalidDigest: Content-MD5 mismatch", null);
            }
            if (target.exists() && !target.delete() || !part.renameTo(target)) {
                part.delete();
                throw new OSSException(objectKey, "cannot store " + target, null);
            }
        } catch (IOException e) {
            throw new OSSException(objectKey, e.toString(), e);
        } catch (NoSuchAlgorithmException e) {
            throw new OSSException(objectKey, e.toString(), e);
        }
    }

    private void checkCredentials() throws OSSException {
        if (service.getAuthenticationType() != AuthenticationType.FEDERATION_TOKEN) {
            throw new OSSException(objectKey, "AccessDenied: no authentication type set", null);
        }
        StsTokenGetter getter = service.getGlobalDefaultStsTokenGetter();
        OSSFederationToken token = getter == null ? null : getter.getFederationToken();
        if (token == null || token.getTempAk() == null || token.getTempSk() == null
                || token.getSecurityToken() == null) {
            throw new OSSException(objectKey, "AccessDenied: no federation token", null);
        }
        if (token.getExpiration() * 1000L <= System.currentTimeMillis()) {
            throw new OSSException(objectKey, "SecurityTokenExpired", null);
        }
    }

    private static byte[] md5Of(File file) throws IOException, NoSuchAlgorithmException {
        MessageDigest md5 = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buf = new byte[BUFFER_SIZE];
            int n;
            while ((n = in.read(buf)) > 0) {
                md5.update(buf, 0, n);
            }
        } finally {
            in.close();
        }
        return md5.digest();
    }
}
