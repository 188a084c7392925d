/*
 * Static helpers that read app, device, storage, carrier and network details for the data
 * collector. The device and subscriber ids are read from TelephonyManager only when nothing is
 * cached yet, then padded to 15 characters. They are cached Base64-encoded in private preferences,
 * so later calls return the same value. When the system gives no id, a pseudo id is built from the
 * time, the model and random hex digits. Storage sizes come from StatFs block counts. The network
 * and public-IP lookups fall back to short markers or empty results.
 */
package com.dorsarex.common.datacollect;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	/**
	 * Each of these strings serves as both the preferences file name and the key inside that file.
	 */
	private static final String IMEI = "apisdk_imei_new";
	private static final String IMSI = "apisdk_imsi_new";

	/**
	 * Returns the installed version name, or "" when the package lookup fails or the version name
	 * is empty.
	 */
	public static String getVersionName(Context ctx) {
        String ret = "";

        PackageInfo packageInfo = null;
        try {
            PackageManager packageManager = ctx.getPackageManager();
            packageInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
			return ret;
        }

        ret = TextUtils.isEmpty(packageInfo.versionName) ? "" : packageInfo.versionName;

        return ret;
    }

    /**
     * Returns the APK file name, meaning the part of sourceDir after the last '/', or "" when
     * sourceDir is empty.
     */
    public static String getApkName(Context ctx) {
        String ret = "";
        ret = ctx.getApplicationInfo().sourceDir;
        if (TextUtils.isEmpty(ret)) {
            ret = "";
        } else {
            int pos = ret.lastIndexOf('/');
            if (pos != -1) {
                ret = ret.substring(pos + 1);
            }
        }
        return ret;
    }

    public static String getImei(Context mCtx) {
		SharedPreferences sp = mCtx.getSharedPreferences(IMEI,
				Context.MODE_PRIVATE);
		String storedIMEI = sp.getString(IMEI, null);

		String imei = "";
		// A cached value wins, so the id stays the same across calls even if the telephony id
		// later changes or becomes unavailable.
		if (!TextUtils.isEmpty(storedIMEI)) {
			imei = new String(Base64.decode(storedIMEI, Base64.DEFAULT));
		} else {
			TelephonyManager tm = (TelephonyManager) mCtx
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();

			if (TextUtils.isEmpty(imei)) {
				imei = generateImei();
			}
			// Spaces are removed, and short ids are left-padded with zeros to 15 characters. For
			// example, "12345" becomes ten zeros followed by 12345. Longer ids are kept as they
			// are.
			imei = imei.replaceAll(" ", "").trim();
			while (imei.length() < 15) {
				imei = "0" + imei;
			}
			saveToCache(sp, IMEI, Base64.encodeToString(imei.getBytes(),
					Base64.DEFAULT));

			imei = imei.trim();
		}
		return imei;
	}

	/**
	 * Builds a 15-character pseudo id from three parts: the last 5 digits of the current millis,
	 * the first 6 characters of the model with spaces removed (padded with '0' if shorter), and 4
	 * hex digits from a Random seeded with the same millis. If any step throws, whatever was
	 * appended so far is returned, which can be an empty string.
	 */
	private static String generateImei() {
		StringBuffer sb = new StringBuffer();
		try {
			long time = System.currentTimeMillis();
			String temp = String.valueOf(time);
			sb.append(temp.substring(temp.length() - 5));
			StringBuffer osb = new StringBuffer();
			String model = Build.MODEL;
			osb.append(model.replaceAll(" ", ""));
			while (osb.length() < 6) {
				osb.append('0');
			}
			sb.append(osb.substring(0, 6));
			Random mrand = new Random(time);
			long ranLong = 0;
			// at least four hex digits
			while ((ranLong = mrand.nextLong()) < 0x1000) {
			}
			sb.append(Long.toHexString(ranLong).substring(0, 4));
		} catch (Exception e) {

		}

		return sb.toString();
	}

	private static void saveToCache(SharedPreferences sp, String key,
			String val) {
		if (sp != null && key != null && val != null) {
			SharedPreferences.Editor editor = sp.edit();
			// apply writes in the background and exists from API 9 onward. Older versions use the
			// blocking commit instead.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				editor.putString(key, val);
				editor.apply();
			} else {
				editor.putString(key, val);
				editor.commit();
			}
		}
	}

	/**
	 * Follows the same cache, read, pad and save flow as getImei, but uses the subscriber id and
	 * its own preferences file. An empty subscriber id falls back to the same generated pseudo id.
	 */
	public static String getImsi(Context ctx) {
		SharedPreferences sp = ctx.getSharedPreferences(IMSI,
				Context.MODE_PRIVATE);
		String storedIMSI = sp.getString(IMSI, null);

		String imei = "";
		if (!TextUtils.isEmpty(storedIMSI)) {
			imei = new String(Base64.decode(storedIMSI, Base64.DEFAULT));
		} else {
			TelephonyManager tm = (TelephonyManager) ctx
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getSubscriberId();

			if (TextUtils.isEmpty(imei)) {
				imei = generateImei();
			}
			imei = imei.replaceAll(" ", "").trim();
			while (imei.length() < 15) {
				imei = "0" + imei;
			}
			saveToCache(sp, IMSI, Base64.encodeToString(imei.getBytes(),
					Base64.DEFAULT));
		}

		return imei;
	}

	/**
	 * Returns {total, available} bytes of the internal data partition. Each block count is
	 * multiplied by the block size in long arithmetic, so large partitions do not overflow int.
	 */
	public static long[] getRomMemroy() {
		long[] romInfo = new long[2];
		romInfo[0] = getTotalInternalMemorySize();// Total rom memory

		// Available rom memory
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		romInfo[1] = blockSize * availableBlocks;

		return romInfo;
	}

	private static long getTotalInternalMemorySize() {
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long totalBlocks = stat.getBlockCount();
		return blockSize * totalBlocks;
	}

	/**
	 * Returns {total, available} bytes of external storage, or {0, 0} when it is not mounted.
	 */
	public static long[] getSDCardMemory() {
		long[] sdCardInfo = new long[2];
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long bSize = sf.getBlockSize();
			long bCount = sf.getBlockCount();
			long availBlocks = sf.getAvailableBlocks();

			sdCardInfo[0] = bSize * bCount;// 总大小
			sdCardInfo[1] = bSize * availBlocks;// 可用大小
		}
		return sdCardInfo;
	}

	private static String formatSize(long size) {
		String suffix = null;

		float fSize;
		// Sizes under 1024 get no suffix: 500 gives "500.00".
		if (size >= 1024) {
			suffix = "KB";
			fSize = size / 1024;
			if (fSize >= 1024) {
				suffix = "MB";
				fSize /= 1024;
			}
			if (fSize >= 1024) {
				suffix = "GB";
				fSize /= 1024;
			}
		} else {
			fSize = size;
		}
		DecimalFormat df = new DecimalFormat("#0.00");
		StringBuilder resultBuffer = new StringBuilder(df.format(fSize));
		if (null != suffix) {
			resultBuffer.append(suffix);
		}
		return resultBuffer.toString();
	}

	/**
	 * Maps the SIM operator's MCC+MNC code to a small int. It returns -1 when no operator is
	 * reported, 0, 1 or 2 for the listed codes, and -2 for any other code.
	 */
	public static int getSimOperatorType(Context ctx) {
		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);
		String operatorType = tm.getSimOperator();
		if (TextUtils.isEmpty(operatorType)) {
			return -1;
		} else if (operatorType.equals("46000") || operatorType.equals("46002")
				|| operatorType.equals("46007")) {
			return 0;
		} else if (operatorType.equals("46001")) {
			return 1;
		} else if (operatorType.equals("46003")) {
			return 2;
		}

		return -2;
	}

	/**
	 * Returns "WIFI", "2G", "3G" or "4G"; "?" for other connected types or subtypes; or "-" when
	 * nothing is connected.
	 */
	public static String getNetworkType(Context ctx) {
		String networkType = "-";

		ConnectivityManager connectivityManager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

		if (activeNetInfo != null && activeNetInfo.isConnected()) {
			int type = activeNetInfo.getType();
			// Type 1 is ConnectivityManager.TYPE_WIFI and type 0 is TYPE_MOBILE. The subtypes are
			// the TelephonyManager network-type values named beside each case.
			if (type == 1) {
				networkType = "WIFI";
			} else {
				if (type == 0) {
					int subType = activeNetInfo.getSubtype();
					switch (subType) {
					case 1: // NETWORK_TYPE_GPRS
					case 2: // NETWORK_TYPE_EDGE
					case 4: // NETWORK_TYPE_CDMA
					case 7: // NETWORK_TYPE_1xRTT
					case 11: // NETWORK_TYPE_IDEN
					{
						networkType = "2G";
						break;
					}
					case 3: // NETWORK_TYPE_UMTS
					case 5: // NETWORK_TYPE_EVDO_0
					case 6: // NETWORK_TYPE_EVDO_A
					case 8: // NETWORK_TYPE_HSDPA
					case 9: // NETWORK_TYPE_HSUPA
					case 10: // NETWORK_TYPE_HSPA
					case 12: // NETWORK_TYPE_EVDO_B
					case 14: // NETWORK_TYPE_EHRPD
					case 15: // NETWORK_TYPE_HSPAP
					{
						networkType = "3G";
						break;
					}
					case 13: // NETWORK_TYPE_LTE
					{
						networkType = "4G";
						break;
					}
					default:
						networkType = "?";
					}
				} else {
					networkType = "?";
				}
			}
		}

		return networkType;
	}

    /**
     * Reads a public page over plain HTTP as GB2312 text. It takes the first dotted four-part
     * address as the IP, and the text after the "来自：" marker as the location. It returns [ip,
     * province], or an empty list when nothing matches or any step throws.
     */
    public static List<String> fetchIP() {
        try {
            URL url = new URL("http://1111.ip138.com/ic.asp");
			URLConnection conn = NBSInstrumentation.openConnection(url.openConnection());
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "gb2312"));
            StringBuffer readContent = new StringBuffer();
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    readContent.append(line);
                }
            } finally {
                // Closing in finally releases the reader even if reading throws. That exception
                // still reaches the outer catches.
                reader.close();
            }

            // The lazy .*? stops at the first marker after the address. Each part of the address
            // is checked for 1–3 digits only.
            Pattern infosPattern = Pattern.compile("(\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}).*?来自：(.+)");
            Matcher matcher = infosPattern.matcher(readContent.toString());
            if (matcher.find()) {
                String ip = "";
                String addrs = "";
                String province = "";

                try {
                    ip = matcher.group(1);
                    addrs = matcher.group(2);
                } catch (Exception ignored) {
                }

                if (TextUtils.isEmpty(ip)) {
                    ip = "";
                    province = "";
                } else if (TextUtils.isEmpty(addrs)) {
                    province = "";
                } else {
                    // The location text is split on whitespace, and only its first token is kept.
                    // If that token contains 省, the text after 省 up to the first 市 (or to the end)
                    // becomes the province. For example, "甲省乙市 丙" yields "乙".
                    String[] results = TextUtils.split(addrs, Pattern.compile("\\s"));
                    if (results == null || results.length < 1) {
                        province = "";
                    } else {
                        province = results[0];
                        Pattern getProvincePattern = Pattern.compile("省([^市]*)");
                        Matcher getProMatcher = getProvincePattern.matcher(province);
                        if (getProMatcher.find()) {
                            try {
                                province = getProMatcher.group(1);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }

                // On this path the list always has exactly two entries, which is the size
                // MsDataCollect checks for.
                List<String> ret = new ArrayList<String>();
                ret.add(ip);
                ret.add(province);

                return ret;
            }
        } catch (MalformedURLException ignored) {
        } catch (IOException ignored) {
        } catch (Exception ignored) {
        }

        // Reached when nothing matches or any exception was caught. The returned empty list cannot
        // be modified.
        return Collections.emptyList();
    }
}
