/*
 * Streams a request body supplied by an IBodyHandler, either into an in-memory byte array or into
 * a connection's output stream. Every write follows one sequence: the handler's prefix bytes, then
 * its body data read in chunks until it reports completion, then its suffix bytes. A running byte
 * count is kept across all writes made through the same helper instance.
 */
package com.dorsarex.net.mnet;

import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.net.channel.IBodyHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class BodyHandleHelper {

    private static final String TAG = "mNet.BodyHandlerHelper";
    
    private IBodyHandler bodyHandler;
    /**
     * Running total of bytes written, added after each successful write and never reset, so it
     * also counts bytes written by getRequestBody.
     */
    private int postSize;
    
    public BodyHandleHelper(IBodyHandler bodyHandler){
        this.bodyHandler = bodyHandler;
    }
    
    public IBodyHandler getBodyHandler() {
        return bodyHandler;
    }

    public int getPostSize() {
        return postSize;
    }

    /**
     * 获得请求body内容
     * @return
     * @throws IOException
     */
    public byte[] getRequestBody() throws IOException {
        // Buffers the whole body in memory; with a null handler the result is an empty array.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            writeToStream(bodyHandler, baos);
            return baos.toByteArray();
        } catch (IOException e) {
            MsSdkLog.e(TAG, "[getRequestBody] get byte data error.",e);
            throw e;
        } finally{
            try {
                baos.close();
            } catch (IOException e) {
                MsSdkLog.e(TAG, "[getRequestBody] close stream error.",e);
                throw e;
            }
        }
        
    }
    
    /**
     * post body数据
     * @param outStream httpconnection输出流
     * @return 实际post数据字节数
     * @throws IOException
     */
    public int postData(OutputStream outStream) throws IOException{
        // A null stream writes nothing and reports the total written so far.
        if (outStream == null) {
            return postSize;
        }
        try {
            writeToStream(bodyHandler, outStream);
            // Returns the cumulative count, which includes earlier writes when the helper has been
            // used before.
            return postSize;
        } catch (IOException e) {
            MsSdkLog.e(TAG, "[postData] writeToStream() error.", e);
            throw e;
        }
    }
    
    private void writeToStream(IBodyHandler bodyHandler, OutputStream outStream) throws IOException{
        // When either the handler or the stream is missing, nothing is written and no error is
        // raised.
        if (bodyHandler == null || outStream == null) {
            return;
        }
        //写入开头数据
        writeBeforeBody(bodyHandler, outStream);
        
        //写入内容
        writeBodyData(bodyHandler, outStream);
        
        //写入末尾数据
        writeAfterBody(bodyHandler, outStream);
        
    }
    
    /**
     * 写入body内容
     * @param outStream
     * @throws IOException
     */
    private void writeBodyData(IBodyHandler bodyHandler, OutputStream outStream) throws IOException{
        // The 1024-byte buffer is reused for every chunk, and each pass writes the count returned
        // by readBodyData(). The loop ends only when the handler reports isCompleted().
        byte[] dataByte = new byte[1024];
        int bufferSize = 0;
        while(!bodyHandler.isCompleted()){
            bufferSize = bodyHandler.readBodyData(dataByte);
            try {
                outStream.write(dataByte, 0, bufferSize);
                postSize += bufferSize;
            } catch (IOException e) {
                MsSdkLog.e(TAG, "[writeBodyData] write to stream error.",e);
                throw e;
            }
        }
    }
    
    /**
     * 写入body内容开头数据
     * @param outStream
     * @throws IOException
     */
    private void writeBeforeBody(IBodyHandler bodyHandler, OutputStream outStream) throws IOException{
        byte[] dataByte = bodyHandler.getBeforeBodyData();
        // A null or empty prefix is skipped and adds nothing to the count.
        if (dataByte == null || dataByte.length == 0) {
            return;
        }
        int size = dataByte.length;
        try {
            outStream.write(dataByte, 0, size);
            postSize += size;
        } catch (IOException e) {
            MsSdkLog.e(TAG, "[writeBeforeBody] write to stream error.",e);
            throw e;
        }
    }
    
    /**
     * 写入body内容结尾
     * @param outStream
     * @throws IOException
     */
    private void writeAfterBody(IBodyHandler bodyHandler, OutputStream outStream) throws IOException{
        byte[] dataByte = bodyHandler.getAfterBodyData();
        // A null or empty suffix is skipped in the same way as the prefix.
        if (dataByte == null || dataByte.length == 0) {
            return;
        }
        int size = dataByte.length;
        try {
            outStream.write(dataByte, 0, size);
            postSize += size;
        } catch (IOException e) {
            MsSdkLog.e(TAG, "[writeAfterBody] write to stream error.",e);
            throw e;
        }
    }

}
