/*
 * Streams one file as a single multipart/form-data part. getBeforeBodyData gives the part header,
 * readBodyData gives the file bytes chunk by chunk, and getAfterBodyData gives the closing
 * boundary. The boundary passed in must match the one in the request's content-type header.
 * readBodyData keeps a running offset and postedLength, reads from the file at that offset, and
 * cuts each chunk so no more than patchSize bytes go out in total. After each chunk it reports a
 * percentage to the optional progress listener.
 */
package com.dorsarex.api.upload.network;

import com.dorsarex.api.upload.listener.FileUploadProgressListener;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.net.channel.IBodyHandler;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.Charset;

/**
 * 文件上传Body处理器
 * 
 * 
 */
public class FileUploadBodyHandlerImpl implements IBodyHandler
{
	private final static String TAG = "ApiSDK.FileUploadBodyHandlerImpl";

	private final static String LINE_SEPARATOR = "\r\n";

	/** 上传文件 **/
	private File file;

	/***** 本次上传长度 *******/
	private long patchSize = 0;

	/**** 文件流读取偏移 ********/
	private long offset = 0;

	/**** 是否已经post完成********/
	private boolean isCompleted = false;

	/*****
	 * 已经post长度
	 **********/
	private int postedLength = 0;

	/** 文件读取流 **/
	private RandomAccessFile raf = null;

	private String boundary;

	/**
	 * Optional; when it is null, no progress is reported.
	 */
	private FileUploadProgressListener listener;

	/** 接口调用上下文 **/
	private Object reqContext;

	public FileUploadBodyHandlerImpl(File file, long offset, long patchSize, String boundary)
	{
		this.file = file;
		this.offset = offset;
		this.patchSize = patchSize;
		this.boundary = boundary;
	}

	public FileUploadBodyHandlerImpl(File file, long offset, long patchSize, String boundary,
			FileUploadProgressListener listener, Object reqContext)
	{
		this.file = file;
		this.offset = offset;
		this.patchSize = patchSize;
		this.boundary = boundary;
		this.listener = listener;
		this.reqContext = reqContext;
	}

	/**
	 * 读取body数据
	 */
	public int readBodyData(byte[] buffer)
	{
		// Count of buffer bytes to send; it stays 0 on every path that reads nothing.
		int readNum = 0;
		// A missing or empty buffer, or a missing file, marks the stream finished instead of
		// reading.
		if (buffer == null || buffer.length == 0 || file == null)
		{
			MsSdkLog.e(TAG, "[readBodyData(byte[] buffer)]parameter buffer or file is null");
			this.isCompleted = true;
		}
		else if (postedLength >= patchSize)
		{
			this.isCompleted = true;
		}
		else
		{
			try
			{
				// STEP 1: Create file stream.
				if (raf == null)
				{
					// The file opens on the first call and stays open across later calls until the
					// stream completes.
					raf = new RandomAccessFile(file, "r");
				}

				long fileLen = raf.length();
				if (offset >= fileLen || postedLength >= fileLen)
				{
					isCompleted = true;
					// Nothing left to read: no progress callback.
					return readNum;
				}
				else
				{
					// Seeking to offset on each call resumes right after the last counted byte,
					// even when the previous read went past patchSize and was cut short.
					raf.seek(offset);
					int length = raf.read(buffer);
					if (length != -1)
					{
						if ((postedLength + length) <= patchSize)
						{
							readNum = length;
						}
						else
						{
							// Clamps the last chunk to the bytes still allowed. With patchSize 10,
							// postedLength 8 and an 8-byte read, readNum becomes 2 and the stream
							// completes.
							readNum = (int) (patchSize - postedLength);
						}
						postedLength += readNum;
						offset += readNum;
						// Either limit ends the stream: the byte budget is used up or the end of
						// the file is reached.
						if (postedLength >= patchSize || offset >= fileLen)
						{
							isCompleted = true;
						}
					}
				}

			}
			catch (Exception e)
			{
				MsSdkLog.e(TAG, "[readBodyData]write Body error", e);
				// Any read error ends the stream, which also lets the finally block close the
				// file.
				isCompleted = true;
			}
			finally
			{
				// The file is closed only once the stream is done, because later calls reuse the
				// same handle.
				if (raf != null && this.isCompleted)
				{
					try
					{
						raf.close();
					}
					catch (IOException e)
					{
						MsSdkLog.e(TAG, "close RandomAccessFile error", e);
					}
				}
			}
			// Progress is reported after each chunk; for example, 8 of 10 bytes posted gives 80
			// percent.
			onProgress(postedLength, patchSize);
		}
		return readNum;
	}

	@Override
	public boolean isCompleted()
	{
		return isCompleted;
	}

	@Override
	public byte[] getBeforeBodyData()
	{
		return getStartData(boundary, file.getName());
	}

	@Override
	public byte[] getAfterBodyData()
	{
		return getEndData(boundary);
	}

	/**
	 * Builds the part header: the boundary line, a Content-Disposition naming form field 'file'
	 * with the file's name, an octet-stream content type and binary transfer encoding, then a
	 * blank line before the file bytes.
	 */
	private byte[] getStartData(String boundary, String fileName)
	{
		StringBuilder dataBuilder = new StringBuilder();
		dataBuilder.append("--").append(boundary).append(LINE_SEPARATOR);
		dataBuilder.append("Content-Disposition:").append("form-data");
		dataBuilder.append(";").append("name=\"").append("file").append("\"");
		dataBuilder.append(";").append("filename=\"").append(fileName).append("\"");
		dataBuilder.append(LINE_SEPARATOR);
		dataBuilder.append("content-type").append(":").append("application/octet-stream");
		dataBuilder.append(";").append("charset").append("=").append("UTF-8");
		dataBuilder.append(LINE_SEPARATOR);
		dataBuilder.append("Content-Transfer-Encoding").append(":").append("binary");
		dataBuilder.append(LINE_SEPARATOR).append(LINE_SEPARATOR);
		if (MsSdkLog.isPrintLog())
		{
			MsSdkLog.d(TAG, dataBuilder.toString());
		}
		return dataBuilder.toString().getBytes(Charset.forName("UTF-8"));
	}

	/**
	 * Closes the part with CRLF and then the boundary followed by '--', which marks the last part
	 * of the multipart body.
	 */
	private byte[] getEndData(String boundary)
	{
		StringBuilder dataBuilder = new StringBuilder();
		dataBuilder.append(LINE_SEPARATOR);
		dataBuilder.append("--").append(boundary).append("--").append(LINE_SEPARATOR);
		if (MsSdkLog.isPrintLog())
		{
			MsSdkLog.d(TAG, dataBuilder.toString());
		}
		return dataBuilder.toString().getBytes();
	}

	private void onProgress(int position, long total)
	{
		if (null != listener)
		{
			try
			{
				int percentage = 100;
				if (total > 0)
				{
					// Float division avoids integer truncation, so 1 of 3 bytes gives round(33.33)
					// = 33; a zero total reports 100.
					percentage = Math.round(position / (float) total * 100);
				}
				listener.onProgress(percentage, reqContext);
			}
			catch (Throwable e)
			{
				MsSdkLog.e(TAG, "callback onProgress error.", e);
			}
		}
	}

	/**
	 * Set this before reading begins, or progress for the early chunks is not reported.
	 */
	public void setProgressCallback(FileUploadProgressListener listener, Object reqContext)
	{
		this.listener = listener;
		this.reqContext = reqContext;
	}
}
