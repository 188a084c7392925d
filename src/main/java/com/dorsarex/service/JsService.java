package com.dorsarex.service;

import android.content.Context;
import android.text.TextUtils;

import com.dorsarex.app.AppConfig;
import com.dorsarex.app.DorsarexApp;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.utils.FileDownloadTask;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;

import org.apache.http.util.EncodingUtils;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.Scriptable;

public class JsService implements FileDownloadTask.IFileDownloadFinishListener{

    static final String TAG = "JsService";
    private Context mContext = null;
    private String mJsUrlStr = null;
    
    private static final String JS_FILE_NAME = "common.js";
    private static String JS_FILE_PATH = null;
    private static String JS_CACHE_PATH = null;
    private String mstrJsContent = null;

    private static final String JS_PATH_KEY = "com.dorsarex.js.url";
    
    private static JsService sJsService = null;
    
    public static JsService getInstance(Context context) {
    	
    	if (sJsService == null) {
    		sJsService = new JsService();
    		sJsService.mContext = context;
    	}
    	
    	if (sJsService.mContext == null) {
    		sJsService.mContext = context;
    	}

        JS_CACHE_PATH = sJsService.mContext.getCacheDir().getAbsolutePath() + "/" + JS_FILE_NAME;
        JS_FILE_PATH = sJsService.mContext.getFilesDir().getAbsolutePath() + "/" + JS_FILE_NAME;
    	
        return sJsService;
    }
    
    public void init() {
        MsSdkLog.d(TAG, "==============init");
    }
    public void unInit() {
        MsSdkLog.d(TAG, "==============unInit");
    }
    
    public void chechAndDownload(String strUrl) {
    	if (TextUtils.isEmpty(strUrl)) {
    		return;
    	}
    	String strLocalVersion = getJsUrl();

    	File f = new File(JS_FILE_PATH);
    	boolean isExist = f.exists();
    	if (TextUtils.isEmpty(strLocalVersion) || (!strUrl.equals(strLocalVersion)) || (!isExist)) {
    		if (isExist) {
    			f.delete();
    			MsSdkLog.d(TAG, "==================update js 2 need update");
    		}
    		FileDownloadTask fTask = new FileDownloadTask(mContext, strUrl, JS_CACHE_PATH, this);
    		fTask.execute();
    		mJsUrlStr = strUrl;
    	}
    }
    public Object runScript(String functionName, Object[] params) {
    	long time = System.currentTimeMillis();
    	Object mResult = null;
    	
    	if (TextUtils.isEmpty(mstrJsContent)) {
    		mstrJsContent = readDateFile(mContext, JS_FILE_NAME);
    		MsSdkLog.d(TAG, "==================runScript js 7 read js content");
    	}
    	try {
    		org.mozilla.javascript.Context cx = org.mozilla.javascript.Context.enter();
    	    cx.setOptimizationLevel(-1);
    	    Scriptable scope = cx.initStandardObjects();
    	    cx.evaluateString(scope, mstrJsContent, JS_CACHE_PATH, 1, null);
    	    Function fct = (Function)scope.get(functionName, scope);

    	    mResult = fct.call(cx, scope, scope, params);
    	} catch (Exception e) {
    		MsSdkLog.e(TAG, "================runScript js e = " + e.getMessage());
    		mResult = "";
    	} finally {
    	    org.mozilla.javascript.Context.exit();
    	    MsSdkLog.d(TAG, "=============runScript cost = " + (System.currentTimeMillis() - time));
    	}
    	
    	return mResult; 
    }
   
    
    /**
     * read assets
     */
    public String getFromAssets(Context context,String fileName){
        String result = null; 
        if (null != context && !TextUtils.isEmpty(fileName)){
            result = "";
	        try {
	            InputStream in = context.getResources().getAssets().open(fileName);
	            //获取文件的字节数   
	            int lenght = in.available(); 
	            //创建byte数组   
	            byte[] buffer = new byte[lenght];  
	            //将文件中的数据读到byte数组中   
	            in.read(buffer);  
	            result = EncodingUtils.getString(buffer, "UTF-8");
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
        }
        return result;
    }
    
    public static void setJsUrl(String url) {
    	if (!TextUtils.isEmpty(url)) {
    		AppConfig appConfig = AppConfig.getAppConfig(DorsarexApp.sAppContext);
    		appConfig.set(JS_PATH_KEY,url);
    		MsSdkLog.d(TAG, "==================update js 1 url = " + url);
    	}
    }
    
    public static String getJsUrl() {
    	String jsUrl = null;
    	try {
    		AppConfig appConfig = AppConfig.getAppConfig(DorsarexApp.sAppContext);
    		jsUrl = appConfig.get(JS_PATH_KEY);
    	} catch (Exception e) {
    		MsSdkLog.e(TAG, e.toString());
    	}
    	return jsUrl;
    }
    
	@Override
	public void onFileDownloadFinish(boolean isSuccess) {
		if (isSuccess) {
			//运行新文件
			//1. 复制到data/files
			copyFileToDataFiles(mContext, JS_CACHE_PATH, JS_FILE_NAME);
			MsSdkLog.d(TAG, "==================update js 3 copy cache file to data");
			//2. 读入string
			mstrJsContent = readDateFile(mContext, JS_FILE_NAME);
			MsSdkLog.d(TAG, "==================update js 4 read js content");
			//3. 删除cache文件
			File f = new File(JS_CACHE_PATH);
	    	boolean isExist = f.exists();
	    	if (isExist) {
	    		f.delete();
	    		MsSdkLog.d(TAG, "==================update js 5 detele cache file");
	    	}
			//4. 设置版本
	    	if (mJsUrlStr != null) {
	    		MsSdkLog.d(TAG, "==================update js 6 setJsVersion");
	    		setJsUrl(mJsUrlStr);
	    	}
		}
	}
	
	private String getJsContent(String JsFilePath) {
		String fileContent = null;
		try {
			LineNumberReader reader = new LineNumberReader(new FileReader(JsFilePath));
			StringBuffer sBuffer = new StringBuffer();
			String line = null;
			while((line = reader.readLine()) != null) {
				sBuffer.append(line).append("\n");
			}
			fileContent = sBuffer.toString();
		} catch (Exception e) {
		    e.printStackTrace();
		}
		
		return fileContent;
	}
	
	public boolean writeDateFile(Context context, String path, String string) {
    	boolean flag = false;
    	FileOutputStream out = null ;
        if (context != null &&  !TextUtils.isEmpty(path) && !TextUtils.isEmpty(string)) {
        	try {
        		byte bs[] = path.getBytes("iso8859-1");// 参数： 是以iso8859-1这种方式编码
				path = new String(bs, "utf-8");// 变成utf-8
				out = context.openFileOutput(path , Context.MODE_PRIVATE);
				out.write(string.getBytes()) ;
				flag = true ;
        	}
        	catch (Exception e) {
        		MsSdkLog.d(TAG, "==============writeDateFile e = " + e.getMessage());
            }
        	finally {
        		if (out != null) {
        			try {
                		out.close() ;
                	} catch (IOException e) {}
        		}
            }
        }
        return flag;
    }
    
    public static String readDateFile(Context context, String path) {
    	String content = null ;
    	FileInputStream in = null ;
        if (context != null) {
        	try {
        		in = context.openFileInput(path) ;
            	
            	byte[] buffer = new byte[in.available()];
                in.read(buffer);
                content = EncodingUtils.getString(buffer, "UTF-8");
        	}
        	catch (Exception e) {
        		MsSdkLog.d(TAG, "==============readDateFile e = " + e.getMessage());
            }
        	finally {
        		if (in != null) {
        			try {
                		in.close() ;
                	} catch (IOException e) {}
        		}
            }
        }
        return content;
    }
    
    public static void copyFileToDataFiles(Context context, String srcFilePath, String desFileName) {
    	FileInputStream fi = null; 
    	FileOutputStream fo = null;
    	if (context != null && !TextUtils.isEmpty(srcFilePath) && !TextUtils.isEmpty(desFileName)) {
    		File srcFile = new File(srcFilePath);
    		if (!srcFile.exists()) {
    			return;
    		}
	    	try {
				fi = new FileInputStream(srcFile);
				fo = context.openFileOutput(desFileName, Context.MODE_PRIVATE);
				byte[] buff = new byte [4096];
				while (true) {
					int ch = fi.read(buff);
					if (ch ==  -1) {
						break;
					}
					fo.write(buff, 0, ch);
				}
				fo.flush();
	    	}
	    	catch (Exception e) {
	    		MsSdkLog.d(TAG, "==============copyFileToDataFiles e = " + e.getMessage());
	        }
	    	finally {
	    		if (fi != null) {
	    			try {
		    			fi.close();
					} catch (IOException e) {}
	    		}
	    		if (fo != null) {
	    			try {
	    				fo.close();
					} catch (IOException e) {}
	    		}
	        }
    	}
    }
}
