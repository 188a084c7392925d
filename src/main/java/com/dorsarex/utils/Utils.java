/*
 * Static helpers for an Android shopping app, grouped by theme: reading and comparing version
 * strings, checking and spacing phone, email and card numbers, formatting and parsing cent-based
 * money, working out promotion purchase limits, prices and colors, measuring view positions,
 * loading images through Picasso, detecting the network type, building styled text spans, and
 * running a flying-dot animation. The class keeps no state of its own beyond the log tag. Some
 * methods reach shared singletons: AccountService for the logged-in user, and AliPayService or
 * WXPayService for payments. Several methods are built from others. The promotion price and color
 * methods rely on hasActivityGoodsCanBuy and isBuyerUnable. The price display methods combine
 * getFormatSymbolMoney with getMoneyStrikethroughString. startAnim calls createAnimLayout and then
 * addViewToAnimLayout.
 */
package com.dorsarex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager.NameNotFoundException;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dorsarex.R;
import com.dorsarex.alipay.AliPayService;
import com.dorsarex.alipay.MSAllPayInfo;
import com.dorsarex.alipay.OnPayListener;
import com.dorsarex.android.mainapp.wxapi.WXPayService;
import com.dorsarex.baseui.model.RemoteImageItem;
import com.dorsarex.bizenum.ActivityStatusEnum;
import com.dorsarex.bizenum.ActivityTypeEnum;
import com.dorsarex.bizenum.PayPlatformEnum;
import com.dorsarex.common.util.log.MsSdkLog;
import com.dorsarex.im.IMSingleChatParams;
import com.dorsarex.model.ActivityModel.ActivityGoodsShowInfo;
import com.dorsarex.model.OrderModel.OrderGoodsInfo;
import com.dorsarex.model.UserAccount;
import com.dorsarex.model.homePageModel.AlbumGoodsInfo;
import com.dorsarex.model.homePageModel.GoodsDetailInfo;
import com.dorsarex.model.homePageModel.GoodsEvaInfo;
import com.dorsarex.model.homePageModel.GoodsPhotoInfo;
import com.dorsarex.model.homePageModel.GoodsfavorNumInfo;
import com.dorsarex.model.homePageModel.HomeGoodsInfo;
import com.dorsarex.model.homePageModel.LogisticsEvalInfo;
import com.dorsarex.model.homePageModel.ShopEvalInfo;
import com.dorsarex.model.lunchMenuModel.LunchMenuListItemInfo;
import com.dorsarex.service.AccountService;
import com.dorsarex.ui.Order.PhotoSlideActivity;
import com.dorsarex.ui.custom.ImageBrowseActivity;
import com.dorsarex.widget.CustomCountAddDeleteView;
import com.dorsarex.widget.CustomNumberCountingView;
import com.dorsarex.widget.TopAlignSuperscriptSpan;
import com.squareup.picasso.Picasso;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
	/**
	 * Log tag used by platformPay for its debug lines.
	 */
	private static final String TAG = Utils.class.getSimpleName();
	/**
	 * 获取版本信息
	 * 
	 * @param context
	 * @return
	 */
	public static String getFullVersionInfo(Context context) {
		// Joins the version name and version code with a dot, so name "2.1" and code 35 give
		// "2.1.35". If the package lookup fails, each half falls back to its default and the
		// result is "unknown.0".
		return getVersionName(context) + "." + getVersionCode(context);
	}

	/**
	 * 获取版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		// 0 is the value returned when the package manager cannot find this app's own package.
		int version = 0;
		try {
			// Flag 0 asks for no optional sections; only basic fields such as versionCode are
			// needed.
			PackageInfo pkg = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pkg.versionCode;
		} catch (NameNotFoundException ex) {
			ex.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取版本名
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		// "unknown" is returned if the lookup throws NameNotFoundException.
		String version = "unknown";
		try {
			PackageInfo pkg = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = pkg.versionName;
		} catch (NameNotFoundException ex) {
			ex.printStackTrace();
		}
		return version;
	}
	
	/**
	 * compare version
	 * 
	 * @param version1
	 * @param version2
	 * @return
	 */
	public static int compareVersion(String version1, String version2) {
	    // Nulls are ordered before any non-null version, and two nulls compare equal.
	    if (version1 == null && version2 == null) {
	        return 0;
	    } else if (version1 == null) {
	        return -1;
	    } else if (version2 == null) {
	        return 1;
	    }
	
	    // Splits on runs of characters that are not letters or digits, so "1.2-beta" becomes ["1",
	    // "2", "beta"].
	    String[] v1 = version1.split("[^a-zA-Z0-9]+");
	    String[] v2 = version2.split("[^a-zA-Z0-9]+");
	
	    int len = Math.min(v1.length, v2.length);
	    // The loop runs one step past the shorter array so it can tell when either array ends. A
	    // version that is a strict prefix of the other is smaller: "1.2" against "1.2.0" returns
	    // -1, and equal-length arrays that match everywhere return 0.
	    for (int i = 0; i <= len; ++i) {
	        if (i == v1.length) {
	            if (i == v2.length) {
	                return 0;
	            } else {
	                return -1;
	            }
	        } else if (i == v2.length) {
	            return 1;
	        }
	
	        // A segment that is not a plain int, such as "beta" or a number too large for int,
	        // becomes MAX_VALUE. That ranks it above every numeric segment, so "1.beta" compares
	        // greater than "1.9".
	        int a1 = Integer.MAX_VALUE, a2 = Integer.MAX_VALUE;
	
	        try {
	            a1 = Integer.parseInt(v1[i]);
	        } catch (Exception e) {
	            a1 = Integer.MAX_VALUE;
	        }
	
	        try {
	            a2 = Integer.parseInt(v2[i]);
	        } catch (Exception e) {
	            a2 = Integer.MAX_VALUE;
	        }
	
	        if (a1 != a2) {
	            // The sign of the difference gives the order, for example "1.10" against "1.9"
	            // yields 10 - 9 = 1. Segments hold no minus sign after splitting, so the parsed
	            // values are non-negative.
	            return a1 - a2;
	        }
	
	        // This is reached when the numeric values tie. Both segments may be non-numeric, or
	        // they may differ only in leading zeros. In that case the string order decides, so
	        // "1.01" sorts before "1.1" because "01" is less than "1".
	        int c = v1[i].compareTo(v2[i]);
	        if (c != 0) {
	            return c;
	        }
	    }
	
	    return 0;
	}
	
    /**
     * 验证电话号是否合法
     *
     * @param phone
     * @return
     */
    public static boolean isPhoneValid(CharSequence phone) {
        // Android's built-in phone pattern; matches() requires the whole sequence to fit the
        // pattern, not just a part.
        Pattern pattern = Patterns.PHONE;
        return pattern.matcher(phone).matches();
    }
    
    /**
     * 电话号格式化
     *
     * @param str
     * @return
     */
    public static String numberFormat(String str) {
        // Inserts spaces according to the number type. A mobile number is split 3-4-4, so
        // "13812345678" becomes "138 1234 5678". A three-digit area code is split 3-rest, so
        // "01012345678" becomes "010 12345678". A four-digit area code is split 4-rest, so
        // "075512345678" becomes "0755 12345678".
        String content = str;
        if (TextUtils.isEmpty(content)){
            return "";
        }else{
            // Inputs shorter than three characters, and inputs matching none of the patterns, are
            // returned unchanged. The three patterns start with different leading digits, so at
            // most one rewrite applies, and each check tests the original string.
            if (content.length()>=3){
                if (isMobileNO(str)) {
                    content=content.substring(0, 3)+" "+content.substring(3, 7)+" "+content.substring(7,content.length());
                } 
                if (isTelNO3(str)) {
                    content=content.substring(0, 3)+" "+content.substring(3, content.length());
                } 
                if (isTelNO4(str)) {
                    content=content.substring(0, 4)+" "+content.substring(4, content.length());
                } 
            }
        }
        return content;
    }

    /**
     * 电话号格式化（编辑时）
     *
     * @param str
     * @return
     */
    public static String numberFormatEdit(String str) {
        // The body is the same as numberFormat, so it returns the same output for every input.
        String content = str;
        if (TextUtils.isEmpty(content)){
            return "";
        }else{
            if (content.length()>=3){
                if (isMobileNO(str)) {
                    content=content.substring(0, 3)+" "+content.substring(3, 7)+" "+content.substring(7,content.length());
                } 
                if (isTelNO3(str)) {
                    content=content.substring(0, 3)+" "+content.substring(3, content.length());
                } 
                if (isTelNO4(str)) {
                    content=content.substring(0, 4)+" "+content.substring(4, content.length());
                } 
            }
        }
        return content;
    }

    /**
     * Splits the number into groups of four, each followed by a space. Any remainder is appended
     * at the end, so "1234567890" becomes "1234 5678 90". When the length is an exact multiple of
     * four the result ends with a space, and input shorter than four comes back unchanged.
     */
    public static String cardNumberFormatEdit(String cardNumber) {
        String content = "";
        if (android.text.TextUtils.isEmpty(cardNumber)) {
            content = "";
        } else {
            StringBuffer sb = new StringBuffer("");
            int d = cardNumber.length() / 4;
            if (d != 0) {
                for (int i = 0; i < d; i++) {
                    sb.append(cardNumber.substring(i * 4, i * 4 + 4)).append(" ");
                }
                if (cardNumber.length() % 4 != 0) {
                    sb.append(cardNumber.substring(d * 4, cardNumber.length()));
                }
            } else {
                sb = new StringBuffer(cardNumber);
            }

            content = sb.toString();
        }
        return content;
    }

    /**
     * Masks the number in groups of four. If the length is not a multiple of four, every full
     * group becomes "**** " and the leftover digits stay visible, so "1234567890" becomes "****
     * **** 90". If it is a multiple of four, the last group stays visible, so a 16-digit number
     * becomes "**** **** **** " followed by its last four digits.
     */
    public static String cardNumberFormatStar(String cardNumber) {
        String content = "";
        if (android.text.TextUtils.isEmpty(cardNumber)) {
            content = "";
        } else {
            StringBuffer sb = new StringBuffer("");
            int d = cardNumber.length() / 4;
            if (d != 0) {
                if (cardNumber.length() % 4 != 0) {
                    for (int i = 0; i < d; i++) {
                        sb.append("**** ");
                    }
                    sb.append(cardNumber.substring(d * 4, cardNumber.length()));
                } else {
                    for (int i = 0; i < d; i++) {
                        if (i == d - 1)
                            sb.append(cardNumber.substring(i * 4, i * 4 + 4));
                        else {
                            sb.append("**** ");
                        }
                    }
                }
            } else {
                // Input shorter than four characters is shown as is, with no masking.
                sb = new StringBuffer(cardNumber);
            }
            content = sb.toString();
        }
        return content;
    }

    /**
     * 验证电话号格式
     *
     * @param str
     * @return
     */
    public static boolean isPhoneTelNumber(String str) {

        // Accepts any of the three accepted number shapes, checked in order: mobile, three-digit
        // area code, four-digit area code.
        if (isMobileNO(str)) {
            return true;
        } else if (isTelNO3(str)) {
            return true;
        } else if (isTelNO4(str)) {
            return true;
        } else {
            return  false;
        }
    }

    /**
     * 验证手机号格式正确性
     *
     * @param str
     * @return
     */
    public static boolean isMobileNO(String str) {
        // A 1 followed by exactly ten more digits, eleven in total. The pattern is compiled again
        // on every call.
        Pattern p = Pattern.compile("^(1)\\d{10}$");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 验证电话号格式正确性
     *
     * @param str
     * @return
     */
    public static boolean isTelNO3(String str) {
        // One of the listed three-digit prefixes followed by exactly eight digits, eleven in
        // total. matches() anchors the end even though the pattern has no trailing $.
        Pattern p = Pattern.compile("^(010|021|022|023|024|025|026|027|028|029|852)\\d{8}");
        Matcher m = p.matcher(str);
        return m.matches();
    }

    /**
     * 验证电话号格式正确性
     *
     * @param str
     * @return
     */
    public static boolean isTelNO4(String str) {
        // A 0, then a digit from 3 to 9, then two digits from 1 to 9, then seven or eight digits,
        // giving eleven or twelve characters in total.
        Pattern p = Pattern.compile("^(0[3-9][1-9]{2})\\d{7,8}");
        Matcher m = p.matcher(str);
        return m.matches();
    }
    
    /**
	 * Check valid email.
	 *
	 * @param email the email
	 * @return true, if is email
	 */
	public static boolean isEmail(String email){		
		String str ="^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$"; 
		Pattern p = Pattern.compile(str);
		Matcher m = p.matcher(email);
		return m.matches();
	}

	public static boolean isNumeric(String str){
		// The star lets zero digits match, so an empty string returns true. Only ASCII digits 0-9
		// count.
		Pattern pattern = Pattern.compile("[0-9]*"); 
		Matcher isNum = pattern.matcher(str);
	    return isNum.matches();
	}
    
	/**
     * 传入一个时间，返回00:00的形式
     *
     * @param time
     * @param length 视频长度
     * @return
     */
    public static String transTimeToString(int time, int length) {
        // Adding 500 ms makes the later division round to the nearest second, so 1500 ms becomes 2
        // s.
        time = time + 500;// 解决四舍五入问题，时间超过500就算0.5进1为1s了
        // Keeps whichever is larger, the rounded time or length, so the shown value never falls
        // below length.
        time = (time >= length) ? time : length;
        time /= 1000;// 变秒
        String mTime = "";
        // Whole hours are dropped before formatting. For example, 3725000 ms becomes 3725 s, then
        // 125 s after the modulo, and prints as "02:05".
        time = time % 3600;// 去掉小时
        mTime = String.format("%02d:%02d", (time / 60), (time % 60));
        return mTime;
    }
    
    
    /**
     * 商品分数等级
     *
     * @param context
     * @param textView
     * @param goodsEvaEnum
     */
    public static void setGoodsScoreState(Context context, TextView textView, GoodsEvaInfo.GoodsEvaEnum goodsEvaEnum) {
        // Maps the goods rating to its label string and circular badge background. Unknown levels
        // fall back to the same label and badge as LEVEL_GOODS_YB, and a null enum makes the
        // switch throw NullPointerException.
        switch (goodsEvaEnum) {
            //一般
            case LEVEL_GOODS_YB:
                textView.setText(context.getResources().getString(R.string.goods_level_yb));
                textView.setBackgroundResource(R.drawable.bg_circular_goods_level_yb);
                break;
            case LEVEL_GOODS_BC:
                textView.setText(context.getResources().getString(R.string.level_bc));
                textView.setBackgroundResource(R.drawable.bg_circular_goods_level_bc);
                break;
            case LEVEL_GOODS_HC:
                textView.setText(context.getResources().getString(R.string.level_hc));
                textView.setBackgroundResource(R.drawable.bg_circular_goods_level_hc);
                break;
            case LEVEL_GOODS_SZ:
                textView.setText(context.getResources().getString(R.string.level_sz));
                textView.setBackgroundResource(R.drawable.bg_circular_goods_level_sz);
                break;
            default:
                textView.setText(context.getResources().getString(R.string.goods_level_yb));
                textView.setBackgroundResource(R.drawable.bg_circular_goods_level_yb);
                break;
        }
    }

    /**
     * 商店分数等级
     *
     * @param context
     * @param textView
     * @param goodsEvaEnum
     */
    public static void setShopScoreState(Context context, TextView textView, ShopEvalInfo.ShopEvaEnum goodsEvaEnum) {
        // Same mapping for the shop service rating. The default case reuses the YB service label
        // and badge.
        switch (goodsEvaEnum) {
            case LEVEL_GOODS_BMY:
                textView.setText(context.getResources().getString(R.string.service_level_bmy));
                textView.setBackgroundResource(R.drawable.bg_circular_service_level_bmy);
                break;
            case LEVEL_GOODS_YB:
                textView.setText(context.getResources().getString(R.string.service_level_yb));
                textView.setBackgroundResource(R.drawable.bg_circular_service_level_yb);
                break;
            case LEVEL_GOODS_MY:
                textView.setText(context.getResources().getString(R.string.service_level_my));
                textView.setBackgroundResource(R.drawable.bg_circular_service_level_my);
                break;
            case LEVEL_GOODS_GD:
                textView.setText(context.getResources().getString(R.string.service_level_gd));
                textView.setBackgroundResource(R.drawable.bg_circular_service_level_gd);
                break;
            default:
                textView.setText(context.getResources().getString(R.string.service_level_yb));
                textView.setBackgroundResource(R.drawable.bg_circular_service_level_yb);
                break;
        }
    }

    /**
     * 物流分数等级
     *
     * @param context
     * @param textView
     * @param logisticsEvaEnum
     */
    public static void setLogisticsScoreState(Context context, TextView textView, LogisticsEvalInfo.LogisticsEvaEnum logisticsEvaEnum) {
        // Logistics levels reuse the service badges: slow uses bmy, general uses yb, fast uses my
        // and fastest uses gd. The default falls back to the service YB label.
        switch (logisticsEvaEnum) {
            case LEVEL_GOODS_SLOW:
                textView.setText(context.getResources().getString(R.string.logistics_level_slow));
                textView.setBackgroundResource(R.drawable.bg_circular_service_level_bmy);
                break;
            case LEVEL_GOODS_GENERAL:
                textView.setText(context.getResources().getString(R.string.logistics_level_general));
                textView.setBackgroundResource(R.drawable.bg_circular_service_level_yb);
                break;
            case LEVEL_GOODS_FAST:
                textView.setText(context.getResources().getString(R.string.logistics_level_fast));
                textView.setBackgroundResource(R.drawable.bg_circular_service_level_my);
                break;
            case LEVEL_GOODS_FASTEST:
                textView.setText(context.getResources().getString(R.string.logistics_level_faster));
                textView.setBackgroundResource(R.drawable.bg_circular_service_level_gd);
                break;
            default:
                textView.setText(context.getResources().getString(R.string.service_level_yb));
                textView.setBackgroundResource(R.drawable.bg_circular_service_level_yb);
                break;
        }
    }

    /**
     * 设置金钱格式化
     *
     * @param priceTxt
     * @param money
     */
    public static void setMoney(TextView priceTxt, int money) {
        // money is in cents. The pattern is chosen by trailing zeros so no needless decimals
        // appear: 1200 shows "12", 1250 shows "12.5" and 1234 shows "12.34".
        if (priceTxt == null)
            return;

        //格式化正确的值
        DecimalFormat df = null;
        // The three branches between them cover every int, so a pattern is always chosen. A
        // negative amount such as -1250 also lands in the one-decimal branch and prints "-12.5".
        if (money % 100 == 0) {
            df = new DecimalFormat("0");
        } else if (money % 100 != 0 && money % 10 == 0) {
            df = new DecimalFormat("0.0");
        } else if (money % 10 != 0) {
            df = new DecimalFormat("0.00");
        }

        if (df != null) {
            // Divides by 100.0, not 100, so the cents survive as a fraction instead of being lost
            // to integer division.
            String priceStr = df.format(money / 100.0);
            priceTxt.setText(priceStr);
        }
    }

    /**
     * 金钱格式化
     *
     * @param price
     * @return
     */
    public static String getFormatMoney(Integer price) {
        // Same cent-to-yuan rule as setMoney, returned as a string. A null price gives an empty
        // string.
        if (price == null)
            return "";
        //格式化正确的值
        DecimalFormat df = null;
        if (price % 100 == 0) {
            df = new DecimalFormat("0");
        } else if (price % 100 != 0 && price % 10 == 0) {
            df = new DecimalFormat("0.0");
        } else if (price % 10 != 0) {
            df = new DecimalFormat("0.00");
        }
        if (df == null)
            return "";
        return df.format(price / 100.0);
    }

    /**
     * 金钱格式化带￥前缀（需要对￥特殊处理时使用）
     *
     * @param price
     * @return
     */
    public static String getFormatSymbolMoney(int price) {
        //格式化正确的值
        DecimalFormat df = null;
        if (price % 100 == 0) {
            df = new DecimalFormat("0");
        } else if (price % 100 != 0 && price % 10 == 0) {
            df = new DecimalFormat("0.0");
        } else if (price % 10 != 0) {
            df = new DecimalFormat("0.00");
        }
        if (df == null)
            return "";
        // Same formatting, with the ￥ sign added in front. For example, 990 cents gives "￥9.9".
        return "￥" + df.format(price / 100.0);
    }

    /**
     * 余额要转换成金额(缺陷，这样的方法，超过一位的小数点，只能直接截取2位有效小数位)
     *
     * @param strMoney
     * @return
     */
    public static Integer getMoneyValue(String strMoney) {
        // Parses a decimal amount string into rounded cents, so "12.3" gives 1230. An empty or
        // null input returns null, and text that is not a number makes Double.valueOf throw
        // NumberFormatException.
        Integer moneyValue = null;
        if (TextUtils.isEmpty(strMoney))
            return moneyValue;

        // Adds a leading zero to a bare fraction, so ".5" becomes "0.5" and then 50 cents.
        if (strMoney.substring(0, 1).equals("."))
            strMoney = "0" + strMoney;
        String subMon = strMoney.substring(strMoney.length() - 1, strMoney.length() - 1);
        if (subMon.equals("."))
            strMoney += "0";

        Double dMoney = Double.valueOf(strMoney);
        dMoney = dMoney * 100;
        // Math.round rounds to the nearest cent after the multiplication by 100.
        moneyValue = (int) Math.round(dMoney);

        return moneyValue;
    }

    /**
     * 余额要转换成金额(缺陷，这样的方法，超过一位的小数点，只能直接截取2位有效小数位)
     * @param strMoney
     * @return
     */
    public static Long getMoneyLongValue(String strMoney) {
        Long moneyValue = null;
        if (TextUtils.isEmpty(strMoney))
            return 0L;

        // Accepts whole units only and multiplies by 100, so "12" gives 1200. A decimal such as
        // "12.5" makes Long.valueOf throw NumberFormatException, and an empty input gives 0, not
        // null as in getMoneyValue.
        Long dMoney = Long.valueOf(strMoney);
        dMoney = dMoney * 100;
        moneyValue = dMoney;

        return moneyValue;
    }

    /**
     * 刷新一般商品界面上点赞数
     * @param goodsInfoList
     * @param listView
     * @param favorNumInfo
     */
    public static void refreshNormalGoodsItemfavourNum(List<HomeGoodsInfo> goodsInfoList, ListView listView, GoodsfavorNumInfo favorNumInfo) {
        // Does nothing when any argument is null or when the goods id or favorite count is
        // negative.
        if (goodsInfoList == null || listView == null || favorNumInfo == null || favorNumInfo.goodsId == null || favorNumInfo.goodsId < 0 || favorNumInfo.favoriteNum == null || favorNumInfo.favoriteNum < 0)
            return;

        int size = goodsInfoList.size();
        for (int i = 0; i < size; i++) {
            // Only entries that ContextTools.isGoodsType accepts are compared, and every matching
            // entry is updated, not just the first. The child index is the data index minus the
            // first visible position plus one, so one extra child at the top is skipped. For
            // example, with first visible position 5, entry 7 maps to child 3.
            if (ContextTools.isGoodsType(goodsInfoList.get(i)) && favorNumInfo.goodsId.equals(goodsInfoList.get(i).goodsItem.goodsId)) {
                View childView = listView.getChildAt(i - listView.getFirstVisiblePosition() + 1);
                // Rows that are off screen have no child view and are left alone.
                if (childView != null) {
                    TextView textView = (TextView) childView.findViewById(R.id.tv_favour_num);
                    if (textView != null) {
                        textView.setText("" + favorNumInfo.favoriteNum);
                    }
                }
            }
        }
    }

    /**
     * 刷新搜索界面上点赞数
     * @param goodsInfoList
     * @param listView
     * @param favorNumInfo
     */
    public static void refreshSearchGoodsItemfavourNum(List<GoodsDetailInfo> goodsInfoList, ListView listView, GoodsfavorNumInfo favorNumInfo) {
        if (goodsInfoList == null || listView == null || favorNumInfo == null || favorNumInfo.goodsId == null || favorNumInfo.goodsId < 0 || favorNumInfo.favoriteNum == null || favorNumInfo.favoriteNum < 0)
            return;

        int size = goodsInfoList.size();
        for (int i = 0; i < size; i++) {
            // Same visible-row update as refreshNormalGoodsItemfavourNum, but with no goods-type
            // filter, because each GoodsDetailInfo carries goodsId directly.
            if (favorNumInfo.goodsId.equals(goodsInfoList.get(i).goodsId)) {
                View childView = listView.getChildAt(i - listView.getFirstVisiblePosition() + 1);
                if (childView != null) {
                    TextView textView = (TextView) childView.findViewById(R.id.tv_favour_num);
                    if (textView != null) {
                        textView.setText("" + favorNumInfo.favoriteNum);
                    }
                }
            }
        }
    }

    /**
     * 刷新主题上的点赞数
     * @param goodsInfoList
     * @param listView
     * @param favorNumInfo
     */
    public static void refreshAlbumGoodsfavourNum(List<AlbumGoodsInfo> goodsInfoList, ListView listView, GoodsfavorNumInfo favorNumInfo) {
        if (goodsInfoList == null || listView == null || favorNumInfo == null || favorNumInfo.goodsId == null || favorNumInfo.goodsId < 0 || favorNumInfo.favoriteNum == null || favorNumInfo.favoriteNum < 0)
            return;

        int size = goodsInfoList.size();
        for (int i = 0; i < size; i++) {
            // Same visible-row update for album entries, with the same plus-one child offset.
            if (favorNumInfo.goodsId.equals(goodsInfoList.get(i).goodsId)) {
                View childView = listView.getChildAt(i - listView.getFirstVisiblePosition() + 1);
                if (childView != null) {
                    TextView textView = (TextView) childView.findViewById(R.id.tv_favour_num);
                    if (textView != null) {
                        textView.setText("" + favorNumInfo.favoriteNum);
                    }
                }
            }
        }
    }

    /**
     * 判断日期是不是今天
     * @param date "yyyy-MM-dd" 格式的日期
     * @return 是否是今天
     */
    public static boolean isToday(String date) {
        boolean result = false;

        // The format is built on each call and uses the default time zone. If parsing fails, the
        // message is printed and the method returns false.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date dateFormmat = null;
        try {
            dateFormmat = format.parse(date);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        if (dateFormmat != null) {
            Date now = new Date();
            // Compares year, month and day of month against the current moment. The time of day is
            // ignored.
            result = (dateFormmat.getYear() == now.getYear()) & (dateFormmat.getMonth() == now.getMonth()) & (dateFormmat.getDate() == now.getDate());
        }

        return result;
    }

    /**
     * 根据"yyyy-MM-dd"格式日期格式化为"yyyy年MM月"格式
     * @param date "yyyy-MM-dd" 格式的日期
     * @return "yyyy年MM月"格式
     */
    public static String getYearMonth(String date) {
        String result = null;

        // Parses "yyyy-MM-dd" and reformats it as year and month joined by Chinese markers. It
        // returns null when parsing fails.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Date dateFormmat = null;
        try {
            dateFormmat = format.parse(date);
        } catch (ParseException e) {
            System.out.println(e.getMessage());
        }
        SimpleDateFormat format2 = new SimpleDateFormat("yyyy年MM月");
        if (dateFormmat != null) {
            Date now2 = new Date(dateFormmat.getTime());
            result = format2.format(now2);
        }
        return result;
    }

    /**
     * 判断是否有用户帐号
     * @param userAccount
     * @return
     */
    public static boolean hadUserAccount(UserAccount userAccount) {
        // True only when the account object exists and its account string is non-empty.
        if (userAccount == null || android.text.TextUtils.isEmpty(userAccount.account))
            return false;
        return true;
    }

    /**
     * 获取聊天界面的参数
     * @param context
     * @param senderId
     * @param senderUserIcon
     * @param senderNickName
     * @return
     */
    public static IMSingleChatParams getIMSingleChatParams(Context context
            , String senderId, String senderUserIcon, String senderNickName) {
        // Sender fields come from the logged-in user held by the AccountService singleton. The
        // senderId, senderUserIcon and senderNickName arguments fill the receiver fields.
        AccountService accountService = AccountService.getAccountService(null);
        IMSingleChatParams senderParams = new IMSingleChatParams();
        senderParams.mSenderMSUid = accountService.getLoginUid().intValue();
        senderParams.mSenderAvatar = accountService.getUserIcon();
        senderParams.mSenderNickName = accountService.getNickName();
        senderParams.mReceiverMSUid = senderId;
        senderParams.mReceiverAvatar = senderUserIcon;
        senderParams.mReceiverNickName = senderNickName;
        return senderParams;
    }

    /**
     * 获取聊天界面的参数
     * @param context
     * @param senderId
     * @param senderUserIcon
     * @param senderNickName
     * @return
     */
    public static IMSingleChatParams getIMSingleChatParams(Context context
            , long senderId, String senderUserIcon, String senderNickName) {
        // Converts the numeric id to its decimal string and delegates to the String overload.
        return getIMSingleChatParams(context,String.valueOf(senderId), senderUserIcon, senderNickName);
    }

    /**
     * 将字符串转换成Date
     * @param dateStr
     * @param patternString "yyyy-MM-dd"
     * @return
     */
    public static Date stringToDate(String dateStr, String patternString) throws ParseException {
        // A new SimpleDateFormat is built per call, so no formatter is shared. Unparsable input
        // throws ParseException to the caller.
        return (new SimpleDateFormat(patternString)).parse(dateStr);
    }

    /**
     * 将日期对象换成指定格式的字符串
     * @param date
     * @param patternString "MM-dd hh:mm"
     * @return
     */
    public static String dateToString(Date date, String patternString) {
        // Formats with a new SimpleDateFormat using the caller's pattern.
        return (new SimpleDateFormat(patternString)).format(date);
    }

    /**
     * 计算颜色的透明度
     *
     * @param _percent     0.0f~1.0f
     * @param source_color
     * @return
     */
    public static int getAlphaColor(float _percent, int source_color) {
        // Scales the fraction to 0-255 and truncates, so 0.5 gives alpha 127. The source color's
        // own alpha is replaced and its RGB is kept.
        int alpha = (int) (255 * _percent);
        return Color.argb(alpha, Color.red(source_color), Color.green(source_color), Color.blue(source_color));
    }
    
    /**
     * 设置有限购数量
     * @param stockView
     * @param currentCart
     * @param goods
     */
    public static void setCountLimit(CustomCountAddDeleteView stockView, int currentCart, GoodsDetailInfo goods) {

        // Uses dayLimit as the stock figure and passes the goods' activity info along. When
        // dayLimit is null the view is left as it was.
        if (goods.dayLimit != null) {

            setCountLimit(stockView, currentCart, goods.dayLimit, goods.activityGoodsVO);
        }
    }

    /**
     * 设置有限购数量
     * @param stockView
     * @param currentCart
     * @param goods
     */
    public static void setCountLimit(CustomCountAddDeleteView stockView, int currentCart, LunchMenuListItemInfo goods) {
        if (goods.inventory != null) {

            // Lunch menu items have no promotion, so inventory is the only limit.
            setCountLimit(stockView, currentCart, goods.inventory, null);
        }
    }

    /**
     * 设置有限购数量
     * @param stockView
     * @param currentCart
     * @param goods
     */
    public static void setCountLimit(CustomNumberCountingView stockView, int currentCart, LunchMenuListItemInfo goods) {
        if (goods.inventory != null) {
            // The counting view takes the inventory as its maximum directly.
            stockView.setCount(currentCart, goods.inventory);
        }
    }

    /**
     * 计算正常活动的限购属性（读取库存）
     * @param currentCart
     * @param stock
     * @param activityGoodsShowInfo 活动信息
     */
    public static int calcCountLimit( int currentCart,int stock, ActivityGoodsShowInfo activityGoodsShowInfo) {
        //是否限购
        if (activityGoodsShowInfo != null
                && activityGoodsShowInfo.activityStatus.equals(ActivityStatusEnum.BEGIN.getCode()) && !isBuyerUnable(activityGoodsShowInfo) && hasActivityGoodsCanBuy(activityGoodsShowInfo) && activityGoodsShowInfo.activityType.equals(ActivityTypeEnum.FOR_EAT.getCode())) {

            // Promotion caps apply only when the activity has begun, the buyer still has quota,
            // goods remain and the type is FOR_EAT; otherwise stock comes back unchanged. Limited
            // activities cap by the smallest of stock, the buyer's allowance and the remaining
            // total. For example, stock 10, allowance 3 and remaining 5 give 3. Unlimited
            // activities cap by the buyer's allowance only.
            if (activityGoodsShowInfo.limitOrNot) {

                if (activityGoodsShowInfo.remainingTotal != null && activityGoodsShowInfo.ableBuyNubmer != null) {
                    stock = Math.min(Math.min(stock, activityGoodsShowInfo.ableBuyNubmer), activityGoodsShowInfo.remainingTotal);
                }
            } else {

                if (activityGoodsShowInfo.ableBuyNubmer != null) {
                    stock = Math.min(stock, activityGoodsShowInfo.ableBuyNubmer);
                }
            }
        }
        return stock;
    }

    /**
     * 设置正常活动的限购属性（读取库存）
     * @param stockView
     * @param currentCart
     * @param stock
     * @param activityGoodsShowInfo
     */
    public static void setCountLimit(CustomCountAddDeleteView stockView, int currentCart, int stock, ActivityGoodsShowInfo activityGoodsShowInfo) {
        //是否限购
        if (stock <= 0) {//售空

            // Stock of zero or less means sold out. It is passed through without any promotion
            // capping or toast flag.
            stockView.setCount(currentCart, stock);
        } else {

            // Uses the same promotion conditions as calcCountLimit, and additionally tells the
            // view whether the cap came from the promotion.
            if (activityGoodsShowInfo != null
                    && activityGoodsShowInfo.activityStatus.equals(ActivityStatusEnum.BEGIN.getCode()) && !isBuyerUnable(activityGoodsShowInfo) && hasActivityGoodsCanBuy(activityGoodsShowInfo) && activityGoodsShowInfo.activityType.equals(ActivityTypeEnum.FOR_EAT.getCode())) {

                if (activityGoodsShowInfo.limitOrNot) {

                    if (activityGoodsShowInfo.remainingTotal != null && activityGoodsShowInfo.ableBuyNubmer != null) {
                        stock = Math.min(Math.min(stock, activityGoodsShowInfo.ableBuyNubmer), activityGoodsShowInfo.remainingTotal);

                        // The toast flag is set when the final stock equals one of the promotion
                        // caps. With stock 10, allowance 3 and remaining 5, stock becomes 3 and
                        // the flag is true.
                        stockView.setActivityToast(activityGoodsShowInfo.remainingTotal == stock || activityGoodsShowInfo.ableBuyNubmer == stock);
                    }
                } else {

                    if (activityGoodsShowInfo.ableBuyNubmer != null) {
                        stock = Math.min(stock, activityGoodsShowInfo.ableBuyNubmer);

                        // For unlimited activities the flag is true when the buyer's allowance is
                        // the binding cap.
                        stockView.setActivityToast(activityGoodsShowInfo.ableBuyNubmer == stock ? true : false);
                    }
                }
            }
            // Always applied, whether or not the promotion changed stock.
            stockView.setCount(currentCart, stock);
        }
   }

    /**
     * 设置正常活动的赠送数量
     * @param activityGoodsShowInfo
     * @param currentCart
     * @return
     */
    public static boolean checkAndSetGiveawayCount(Context context,ActivityGoodsShowInfo activityGoodsShowInfo, int currentCart, boolean isNeedToast, boolean isRuleBuy) {
        // Writes the computed gift count back into activityGoodsShowInfo.giveawayCount, so callers
        // read the result from that shared object. giveawayCondition must be non-zero because it
        // divides the cart count.
        boolean result = false;
        //是否限购
        if (activityGoodsShowInfo != null && activityGoodsShowInfo.activityStatus != null && activityGoodsShowInfo.activityStatus.equals(ActivityStatusEnum.BEGIN.getCode())) {
            //赠送数量
            int totalGiveaway = currentCart / activityGoodsShowInfo.giveawayCondition;
            // Integer division gives one gift per full giveawayCondition items, so a cart of 7
            // with condition 3 earns 2 gifts.
            if (activityGoodsShowInfo.limitOrNot) {//限购

                if (activityGoodsShowInfo.remainingTotal != null && activityGoodsShowInfo.ableBuyNubmer != null) {
                    // The gift count is capped by the remaining total and by the buyer's
                    // allowance.
                    activityGoodsShowInfo.giveawayCount = Math.min(Math.min(activityGoodsShowInfo.remainingTotal, activityGoodsShowInfo.ableBuyNubmer), totalGiveaway);

                    // True when the earned gifts exactly reach the cap. For example, remaining 4,
                    // allowance 2, cart 6 and condition 3 give 2 gifts against a cap of 2, so the
                    // result is true.
                    if ((Math.min(activityGoodsShowInfo.remainingTotal, activityGoodsShowInfo.ableBuyNubmer)) == totalGiveaway) {//可再增加,但不是原来的数量
                        result  = true;
                    }else {
                        result = false;
                    }

                    // The toast needs all four conditions, and the cart must be an exact multiple
                    // of the condition. So it appears only on the step that completes a gift set
                    // at the cap.
                    if (isNeedToast && isRuleBuy && result && currentCart % activityGoodsShowInfo.giveawayCondition == 0) {
                        ContextTools.showToastMessage(context, 2,"最多赠" + activityGoodsShowInfo.giveawayCount + "份");
                    }
                }
            } else {//不限购

                if (activityGoodsShowInfo.ableBuyNubmer != null) {
                    // Without a total limit, only the buyer's allowance caps the gifts.
                    activityGoodsShowInfo.giveawayCount = Math.min(activityGoodsShowInfo.ableBuyNubmer, totalGiveaway);

                    // True when the allowance did not reduce the earned gifts. For example,
                    // allowance 5 with 2 earned gifts gives true.
                    if (activityGoodsShowInfo.giveawayCount == totalGiveaway) {//可再增加,但不是原来的数量
                        result = true;
                    }else {
                        result = false;
                    }

                    if (isNeedToast && isRuleBuy && result && currentCart % activityGoodsShowInfo.giveawayCondition == 0) {
                        ContextTools.showToastMessage(context, 2, "最多赠" + activityGoodsShowInfo.giveawayCount + "份");
                    }
                }
            }
        }
        return result;
    }

    /**
     * 正常活动的商品是否售空
     * @param activityGoodsShowInfo
     * @return
     */
    public static boolean hasActivityGoodsCanBuy(ActivityGoodsShowInfo activityGoodsShowInfo) {
        // True when the activity has begun and it either has no total limit or still has a
        // remaining total above zero.
        return activityGoodsShowInfo != null && activityGoodsShowInfo.activityStatus != null && activityGoodsShowInfo.activityStatus.equals(ActivityStatusEnum.BEGIN.getCode()) && (!activityGoodsShowInfo.limitOrNot || (activityGoodsShowInfo.limitOrNot && activityGoodsShowInfo.remainingTotal > 0));
    }

    /**
     * 活动的商品购买数量已达限购数量
     * @param activityGoodsShowInfo
     * @return
     */
    public static boolean isBuyerUnable(ActivityGoodsShowInfo activityGoodsShowInfo) {
        // True only when the activity has begun and the buyer's remaining allowance is exactly
        // zero.
        boolean ret = activityGoodsShowInfo != null && activityGoodsShowInfo.activityStatus != null && activityGoodsShowInfo.activityStatus.equals(ActivityStatusEnum.BEGIN.getCode()) && activityGoodsShowInfo.ableBuyNubmer != null && activityGoodsShowInfo.ableBuyNubmer == 0;
        return ret;
    }

    /**
     * 显示软键盘
     * @param context
     * @param targetView
     */
    public static void showSoftKeyboard(Context context, View targetView) {
        //获得焦点
        if (targetView.requestFocus()) {
            // The keyboard is requested only if the view actually took focus. SHOW_IMPLICIT marks
            // the request as not explicitly made by the user.
            InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.showSoftInput(targetView, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 解析date类型字符串为date对象
     * @param dateStr
     * @return
     */
    public static Date parseDateString(String dateStr) {
        // Wraps the raw string as a quoted JSON string, then has fastjson parse that JSON as a
        // Date. The parsing of date text therefore follows fastjson's string-to-Date conversion.
        String date = JSON.toJSONString(dateStr, SerializerFeature.UseISO8601DateFormat);
        return JSON.parseObject(date, Date.class);
    }

    /**
     * 设置货币判断
     *
     * @param priceTxt
     * @param money
     */
    public static void setMoneySymbol(TextView priceTxt, String money, int discount) {
        // An empty or null string leaves the view untouched.
        if (TextUtils.isEmpty(money))
            return;
        //设置上升符号
        SpannableString spannableString = new SpannableString(money);
        // Only the first character gets the superscript span, so in "￥12" just the currency sign
        // is raised.
        spannableString.setSpan(new TopAlignSuperscriptSpan(0.5f, 0.3f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        priceTxt.setText(spannableString);
    }

    /**
     * 释放图片资源
     * @param imageView
     */
    public static void releaseImageViewResouce(ImageView imageView) {
        // Recycles the bitmap behind a BitmapDrawable. The view still holds that drawable, so it
        // needs a new image before it draws again. Other drawable types are left alone.
        if (imageView == null)
            return;

        Drawable drawable = imageView.getDrawable();
        if (drawable != null && drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled())
                bitmap.recycle();
        }
    }

    /**
     * 设置显示正常活动价钱
     * @param activityGoodsShowInfo 活动信息
     * @param strikethroughLayout 带删除线价钱
     * @param strikethroughTxt 带删除线价钱显示控件
     * @param priceTxt 当前活动价格
     * @param price 原始价格
     */
    public static void showActivityPriceForDetail(ActivityGoodsShowInfo activityGoodsShowInfo, View strikethroughLayout, TextView strikethroughTxt, TextView priceTxt, int price) {
        // Shows the struck-through original price and the activity price only while a FOR_EAT
        // activity has begun and goods remain. Otherwise it hides the strike views and shows the
        // normal price. Unlike showActivityPrice, this does not check whether the buyer's
        // allowance is used up.
        if (activityGoodsShowInfo != null && activityGoodsShowInfo.activityType != null && activityGoodsShowInfo.activityType.equals(ActivityTypeEnum.FOR_EAT.getCode()) && activityGoodsShowInfo.activityStatus != null && activityGoodsShowInfo.activityStatus.equals(ActivityStatusEnum.BEGIN.getCode()) && hasActivityGoodsCanBuy(activityGoodsShowInfo)) {
            if (strikethroughTxt != null) {
                strikethroughTxt.setVisibility(View.VISIBLE);
                strikethroughTxt.setText(getMoneyStrikethroughString(getFormatSymbolMoney(price)));
            }
            if (strikethroughLayout != null)
                strikethroughLayout.setVisibility(View.VISIBLE);

            // If foretastePrice is null, priceTxt keeps whatever text it already had.
            if (activityGoodsShowInfo.foretastePrice != null)
                priceTxt.setText(getFormatSymbolMoney(activityGoodsShowInfo.foretastePrice));
        } else {
            if (strikethroughTxt != null)
                strikethroughTxt.setVisibility(View.GONE);
            if (strikethroughLayout != null)
                strikethroughLayout.setVisibility(View.GONE);
            priceTxt.setText(getFormatSymbolMoney(price));
        }
    }

    /**
     * 设置显示正常活动的赠送商品的价钱
     * @param activityGoodsShowInfo 活动信息
     * @param strikethroughLayout 带删除线价钱
     * @param strikethroughTxt 带删除线价钱显示控件
     * @param priceTxt 当前活动价格
     * @param price 商品赠品项目原价
     */
    public static void showActivityPrice(ActivityGoodsShowInfo activityGoodsShowInfo, View strikethroughLayout, TextView strikethroughTxt, TextView priceTxt, int price) {
        // Same as showActivityPriceForDetail, with one extra condition: a buyer whose allowance is
        // zero sees the normal price.
        if (activityGoodsShowInfo != null && activityGoodsShowInfo.activityType != null && activityGoodsShowInfo.activityType.equals(ActivityTypeEnum.FOR_EAT.getCode()) && activityGoodsShowInfo.activityStatus != null && activityGoodsShowInfo.activityStatus.equals(ActivityStatusEnum.BEGIN.getCode()) && hasActivityGoodsCanBuy(activityGoodsShowInfo) && !Utils.isBuyerUnable(activityGoodsShowInfo)) {
            if (strikethroughTxt != null) {
                strikethroughTxt.setVisibility(View.VISIBLE);
                strikethroughTxt.setText(getMoneyStrikethroughString(getFormatSymbolMoney(price)));
            }
            if (strikethroughLayout != null)
                strikethroughLayout.setVisibility(View.VISIBLE);

            if (activityGoodsShowInfo.foretastePrice != null)
                priceTxt.setText(getFormatSymbolMoney(activityGoodsShowInfo.foretastePrice));
        } else {
            if (strikethroughTxt != null)
                strikethroughTxt.setVisibility(View.GONE);

            if (strikethroughLayout != null)
                strikethroughLayout.setVisibility(View.GONE);

            // Both hidden views are optional, but priceTxt must not be null in either branch.
            priceTxt.setText(getFormatSymbolMoney(price));
        }
    }

    /**
     * 只有没参加活动或者活动是绿色模式
     * 设置控件不同的颜色
     * @param activityGoodsShowInfo
     * @param smallModeColor
     * @param mode24Color
     */
    public static int setActivityMoneyColor(Context context, ActivityGoodsShowInfo activityGoodsShowInfo, TextView smallModeColor, TextView mode24Color) {
        int color;
        // The normal money color is used when there is no running FOR_EAT activity the buyer can
        // use. That covers a null status, a used-up allowance, no goods left, or another activity
        // type. The activity color is used otherwise.
        if (activityGoodsShowInfo == null || activityGoodsShowInfo.activityStatus == null || Utils.isBuyerUnable(activityGoodsShowInfo) || !hasActivityGoodsCanBuy(activityGoodsShowInfo) || !activityGoodsShowInfo.activityType.equals(ActivityTypeEnum.FOR_EAT.getCode())) {
        	//没参加活动
        	color = context.getResources().getColor(R.color.ms_money_green);
        } else {
        	//活动是绿色模式
        	color = context.getResources().getColor(R.color.ms_activity_eat);
        }
      	// Both target views are optional. The chosen color is returned so callers can paint
      	// further views.
      	if (smallModeColor != null)
            smallModeColor.setTextColor(color);

        if (mode24Color != null)
            mode24Color.setTextColor(color);

        return color;
    }
    
    /**
     * 只有没参加活动或者活动是绿色模式
     * 设置控件不同的颜色
     * @param activityGoodsShowInfo
     * @param smallModeColor
     * @param mode24Color
     */
    public static int setActivityMoneyColorForDetail(Context context, ActivityGoodsShowInfo activityGoodsShowInfo, TextView smallModeColor, TextView mode24Color) {
        int color;
        // Same as setActivityMoneyColor, except that the allowance check is left out. A buyer at
        // their limit still sees the activity color on the detail page.
        if (activityGoodsShowInfo == null || activityGoodsShowInfo.activityStatus == null || !hasActivityGoodsCanBuy(activityGoodsShowInfo) || !activityGoodsShowInfo.activityType.equals(ActivityTypeEnum.FOR_EAT.getCode())) {
        	//没参加活动
        	color = context.getResources().getColor(R.color.ms_money_green);
        } else {
        	//活动是绿色模式
        	color = context.getResources().getColor(R.color.ms_activity_eat);
        }
      	if (smallModeColor != null)
            smallModeColor.setTextColor(color);

        if (mode24Color != null)
            mode24Color.setTextColor(color);

        return color;
    }

    /**
     * 只有没参加活动或者活动是绿色模式
     * 设置控件不同的颜色
     * @param activityGoodsShowInfo
     * @param smallModeColor
     */
    public static int setActivityMoneyColor(Context context,ActivityGoodsShowInfo activityGoodsShowInfo, TextView smallModeColor) {
        int color;
        // Single-view form of the same color rule as the four-argument setActivityMoneyColor.
        if (activityGoodsShowInfo == null || activityGoodsShowInfo.activityStatus == null || Utils.isBuyerUnable(activityGoodsShowInfo) || !hasActivityGoodsCanBuy(activityGoodsShowInfo) || !activityGoodsShowInfo.activityType.equals(ActivityTypeEnum.FOR_EAT.getCode())) {
        	//没参加活动
        	color = context.getResources().getColor(R.color.ms_money_green);
        } else {
        	//活动是绿色模式
        	color = context.getResources().getColor(R.color.ms_activity_eat);
        }
      	if (smallModeColor != null)
            smallModeColor.setTextColor(color);
      	
        return color;
    }
    
    /**
     * 设置控件不同的颜色
     * @param activityGoodsShowInfo
     * @param smallModeColor
     * @param mode24Color
     */
    public static void setActivityMoneyColorForDetail(Context context, ActivityGoodsShowInfo activityGoodsShowInfo, TextView smallModeColor, TextView mode24Color, TextView discountColor) {
       	// Computes the color through the detail rule, then also paints the optional third view
       	// with it.
       	int color = setActivityMoneyColorForDetail(context, activityGoodsShowInfo, smallModeColor, mode24Color);
        if (discountColor != null)
            discountColor.setTextColor(color);
    }

    /**
     * 设置控件不同的颜色
     * @param activityGoodsShowInfo
     * @param smallModeColor
     * @param mode24Color
     */
    public static void setActivityMoneyColor(Context context,ActivityGoodsShowInfo activityGoodsShowInfo, TextView smallModeColor, TextView mode24Color, TextView discountColor) {
       	// Computes the color through the list rule, with its allowance check, then paints the
       	// optional third view.
       	int color = setActivityMoneyColor(context, activityGoodsShowInfo, smallModeColor, mode24Color);
        if (discountColor != null)
            discountColor.setTextColor(color);
    }

    /**
     * 是否可购买
     * @param orderGoodsInfo
     * @return
     */
    public static boolean isGoodsCanBuy(OrderGoodsInfo orderGoodsInfo) {
        // Buyable when the count is positive and either checkCode is 0, or checkCode is 12 and the
        // count is within limitCount. For example, count 3, limit 5 and code 12 give true.
        return orderGoodsInfo.count > 0 && (orderGoodsInfo.checkCode == 0 || (12 == orderGoodsInfo.checkCode && orderGoodsInfo.count <= orderGoodsInfo.limitCount));
    }

    /**
     * 是否可购买
     * @param orderGoodsInfo
     * @return
     */
    public static boolean isGoodsCanBuyForCountError(OrderGoodsInfo orderGoodsInfo) {
        // Same as isGoodsCanBuy but without the positive-count requirement.
        return orderGoodsInfo.checkCode == 0 || (12 == orderGoodsInfo.checkCode && orderGoodsInfo.count <= orderGoodsInfo.limitCount);
    }

    /**
     * 第三方支付接口
     *
     * @param onPayListener
     * @param msAllPayInfo
     */
    public static void platformPay(OnPayListener onPayListener, MSAllPayInfo msAllPayInfo, Activity activity) {
        if (msAllPayInfo == null)
            return;

        // The platform code from the payment info picks the payment service.
        PayPlatformEnum payPlatformEnum = PayPlatformEnum.createWithCode(msAllPayInfo.platformType);
        switch (payPlatformEnum) {
            case ALIPAY:
            	MsSdkLog.d(TAG,"============PlatformPay ALIPAY");
                // The listener is registered on the chosen service before pay is called, so the
                // result callback has somewhere to go.
                AliPayService.getInstance().register(onPayListener);
                AliPayService.getInstance().pay(msAllPayInfo.alipayInfoBo, activity);
                break;
            case WECHAT:
            	MsSdkLog.d(TAG, "============PlatformPay WECHAT");
                WXPayService.getInstance().register(onPayListener);
                WXPayService.getInstance().pay(msAllPayInfo.wechatAppPayBO, activity);
                break;
            default:
            	// Platforms other than Alipay and WeChat are only logged; no payment starts.
            	MsSdkLog.d(TAG, "============PlatformPay other");
                break;
        }
    }

    /**
     * 获取view在app中的纵坐标位置
     *
     * @param targetView
     * @return 不包括width/2 height/2
     */
    public static int getLocationOnAppScreenY(Activity activity, View targetView) {
        // Returns 0 when either argument is null.
        if (targetView == null || activity == null)
            return 0;

        Rect rect = new Rect();
        View decorView = activity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);

        int[] location = new int[2]; //View在屏幕中的位置与宽高
        targetView.getLocationOnScreen(location);

        int screenY = location[1]; //Y方向的坐标
        // Measures from the top of the window's visible frame rather than the screen. A view at
        // screen Y 300 with a frame top of 75 gives 225.
        int spanY = screenY - rect.top;
        return spanY;
    }

    /**
     * 获取View在屏幕中的纵坐标
     * @param targetView
     * @return
     */
    public static int getLocationOnScreenY(View targetView) {
        if (targetView == null)
            return 0;

        int[] location = new int[2]; //View在屏幕中的位置与宽高
        targetView.getLocationOnScreen(location);
        int screenY = location[1]; //Y方向的坐标
        // Raw screen Y, including any space above the window's visible frame.
        return screenY;
    }

    /**
     * 获取标题头
     * @return
     */
    public static int getTotalbarHeight(Activity activity) {
        if (activity == null) {
            return 0;
        }

        Rect rect = new Rect();
        View decorView = activity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame, meaning the height taken above the app's visible area,
        // such as the status bar.
        return rect.top;
    }

    /**
     * 根据URI,查找Bitmap的物理路径,如果path可用,一般不会是null.
     *
     * @param contentUri Image的content://样式的Uri
     */
    public static String getRealPathFromURI(Context context, Uri contentUri) {
        String path;
        String[] proj = {MediaStore.Images.Media.DATA};
        // Asks only for the DATA column, which holds the file path.
        Cursor cursor = context.getContentResolver().query(contentUri,
                proj, null, null, null);
        // Returns null when the resolver gives no cursor. An empty result also gives null.
        if (cursor == null) {
            return null;
        }
        try {
        if (cursor.moveToFirst()) {
            // getColumnIndexOrThrow throws IllegalArgumentException if the provider lacks the
            // column.
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            path = cursor.getString(columnIndex);
        } else {
            path = null;
        }
        } finally {
        // The finally block closes the cursor even if reading the column throws.
        cursor.close();
        }

        return path;
    }

    /**
     * 从ImageView根据里面的Drawable获取Bitmap
     *
     * @param imageView
     * @return
     */
    public static Bitmap getBmpFromImageView(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        // Only BitmapDrawable exposes a bitmap; any other drawable, or no drawable, gives null.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bd = (BitmapDrawable) drawable;
            return bd.getBitmap();
        }
        return null;
    }

    /**
     * 根据View获取Bitmap
     *
     * @param view
     * @return
     */
    public static Bitmap getBmpFromView(View view) {
        // Turns on the view's drawing cache and returns it. The cache is left enabled afterwards,
        // and the result can be null if the view has no size yet.
        view.setDrawingCacheEnabled(true);
        Bitmap bmp = view.getDrawingCache();    //获取View原始的大小来绘制Bitmap
        return bmp;
    }

    /**
     * 格式化分数，"4" --》"4.0"
     *
     * @param score
     * @return
     */
    public static String scoreFormat(Float score) {
        String result = score.toString();
        // Adds ".0" when the text has no dot, so 4 becomes "4.0". A null score throws
        // NullPointerException.
        if (!result.contains(".")) {
            result += ".0";
        }
        return result;
    }

    /**
     * 分数显示样式
     *
     * @param score
     * @param BigTextSize  第一个主要显示字体大小
     * @param SmallTextSize 第二个主要显示字体大小
     * @return
     */
    public static SpannableString getScoreSpannableString(Float score, int BigTextSize, int SmallTextSize) {
        String scoreStr = scoreFormat(score);
        SpannableString spannableString = new SpannableString(scoreStr);
        // The whole score is bold and BigTextSize. The true flag means the size is read in dip.
        spannableString.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, scoreStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(BigTextSize, true), 0, scoreStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // From the dot to the end, "4.5" gets a TopAlignSuperscriptSpan, leaving the integer part
        // on the baseline.
        if (scoreStr.contains(".")) {
            String[] strings = scoreStr.split("\\.");
            spannableString.setSpan(new TopAlignSuperscriptSpan(0.65f, 0.2f), strings[0].length(), scoreStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    /**
     * 获取有删除线的字符
     *
     * @param price
     * @return
     */
    public static SpannableString getMoneyStrikethroughString(String price) {
        SpannableString stxt = new SpannableString(price);
        // The strike runs over the whole string. INCLUSIVE_INCLUSIVE extends it to text later
        // inserted at either end.
        stxt.setSpan(new StrikethroughSpan(), 0, stxt.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        return stxt;
    }

    /**
     * 获取网络类型
     * @param context
     * @return
     */
    public static String getNetworkType(Context context) {
        //获取网络连接管理者
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Returns "WIFI", or "2G", "3G" or "4G" by mobile subtype. It returns "?" for unknown
        // subtypes or other connection types, and "-" when nothing is connected.
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            int networkType = activeNetworkInfo.getType();
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                return "WIFI";
            } else if (networkType == ConnectivityManager.TYPE_MOBILE) {
                int networkSubType = activeNetworkInfo.getSubtype();
                switch (networkSubType) {
                    //2g
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        return "2G";
                    //3g
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        return "3G";
                    //4g
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return "4G";
                    default:
                        return "?";
                }
            } else {
                return "?";
            }
        } else {
            return "-";
        }
    }

    public static List<String> fetchIP() {
        String line = "";
        // Lines are appended without separators, so the page text becomes one string for the regex
        // below.
        StringBuffer buffer = new StringBuffer();
        try {
            URL url = new URL("http://1111.ip138.com/ic.asp");
            URLConnection conn = url.openConnection();
            // The page is fetched over HTTP and decoded as gb2312.
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "gb2312"));
            try {
                while ((line = reader.readLine()) != null) {
                    buffer.append(line);
                }
            } finally {
                reader.close();
            }
        } catch (MalformedURLException e) {
            // Any failure in the URL, connection or reading gives an empty list.
            return Collections.emptyList();
        } catch (Exception e) {
            return Collections.emptyList();
        }
        // Finds the first dotted-quad address, then captures everything after the fixed label that
        // follows it as the location text.
        Pattern p = Pattern.compile("(\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}\\.\\d{1,3}).*?来自：(.+)");
        Matcher m = p.matcher(buffer.toString());

        if (m.find()){
            String ip = "";
            String loca = "";
            try{
                ip = m.group(1);
                loca =  m.group(2);
            }catch(Exception mye){
            }
            // If no address was captured, both list entries become empty strings.
            if(TextUtils.isEmpty(ip)){
                ip = "";
                loca = "";
            }else{
                if(TextUtils.isEmpty(loca)){
                    loca = "";
                }else{
                    // Keeps only the first whitespace-separated word of the location. If that word
                    // contains 省, it keeps the text after it up to the next 市.
                    String[] ar = TextUtils.split(loca, Pattern.compile("\\s"));
                    if(ar==null || ar.length<1){
                        loca = "";
                    }else{
                        loca = ar[0];
                        Pattern p1 = Pattern.compile("省([^市]*)");
                        Matcher m1 = p1.matcher(loca);
                        if(m1.find()){
                            try{
                                loca = m1.group(1);
                            }catch(Exception me){
                            }
                        }
                    }
                }
            }
            // On a match the list always holds two entries: the address, then the location, which
            // may be empty.
            List<String> list = new ArrayList<String>();
            list.add(ip);
            list.add(loca);
            return list;
        }
        return Collections.emptyList();
    }
    
    /**
     * 设置有色彩文本
     * @param textView	显示控件
     * @param allTxt    原始文本，以[]包括
     * @param colorChars
     */
    public static void setTextColorByIndex(TextView textView,String allTxt,String colorChars){
        // Does nothing when the text or the view is missing. With no colorChars the text is shown
        // as is, brackets included.
        if (TextUtils.isEmpty(allTxt) || textView == null){
            return;
        }
        if (TextUtils.isEmpty(colorChars)){
            textView.setText(allTxt);
        }else{

            if (allTxt.contains("配送")){
                // Replaces every occurrence of 配送 with colorChars before the bracket markers are
                // processed.
                allTxt = allTxt.replace("配送",colorChars);
            }
            setTextColorByTag(textView, allTxt);
        }
    }
    
    public static void setTextColorByTag(TextView textView, String text) {
    	List<Point> indexes = new ArrayList<Point>();
		// Each pass removes the first "[" and then the first "]" of the shortened text, and
		// records both positions in the cleaned text. For example, "a[bc]d" loses "[" at 1 to give
		// "abc]d", then "]" at 3 to give "abcd", and the span (1, 3) colors "bc".
		while(text.contains("[") && text.contains("]")) {
			int index1 = text.indexOf("[");
			text = removestringChar(text,index1);
			int index2 = text.indexOf("]");
			text = removestringChar(text,index2);
			indexes.add(new Point(index1,index2));
		}
		SpannableString spannableString = null;
		for (int i = 0; i < indexes.size(); i++) {
			if(i==0) {
				// The SpannableString is built once, from the fully cleaned text, after every
				// marker has been removed.
				spannableString = new SpannableString(text);
			}
			// Each recorded range gets a fixed color. EXCLUSIVE_INCLUSIVE lets text inserted at a
			// range's end take that color.
			spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#6EC174")), indexes.get(i).x, indexes.get(i).y, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		}
		if(spannableString!=null) {
			textView.setText(spannableString);
		}else {
			// With no bracket pairs found, plain text is set.
			textView.setText(text);
		}
	}
	
	static String removestringChar(String str, int location) {  
        // Returns null for a position past the end. Otherwise it returns the string without the
        // character at that position.
        if(location > (str.length()-1)){  
            return null;  
        }  
        String str1 = location==0? "":str.substring(0, location);  
        String str2 = str.substring(location+1, str.length());  
        return str1+str2;  
    } 

    /**
     * 把Bitmap转成String类型
     * @param bitmap
     * @return   返回String类型
     */
    public static String convertIconToString(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 does not change the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream); //把bitmap压缩为PNG
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // Base64.DEFAULT inserts line breaks into long output, and decoding with DEFAULT accepts
        // them.
        String imageStr = Base64.encodeToString(byteArray, Base64.DEFAULT);  //用Base64编码成String
        return imageStr;
    }

    /**
     * 把String转成Bitmap，方便显示ListView
     * @param string
     * @return  返回Bitmap
     */
    public static Bitmap convertStringToIcon(String string) {// 将String转成Bitmap类型
        Bitmap bitmap = null;
        try
        {
            byte[] bitmapArray;
            bitmapArray = Base64.decode(string, Base64.DEFAULT);  //解码
            // decodeByteArray returns null for bytes that are not an image. Bad Base64 throws and
            // is caught, so null is returned in both cases.
            bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
            return bitmap;
        }
        catch (Exception e)
        {
        }
        return bitmap;
    }

    /**
     * 根据显示比例重新设定宽度
     * @param context       Activity对象
     * @param movieView     View视图区域
     * @param layoutType    布局类型 1-FramLayout, 2-LinearLayout, 3-RelativeLayout
     * @param BilibiliW     显示区域宽
     * @param BilibiliH     显示区域高
     * @param column        分布比例
     * @param beside    	左右的间距
     */

    public static void resetHeightByWeight(Context context, final View movieView
                                            , int layoutType
                                            , final int BilibiliW
                                            , final int BilibiliH
                                            , final int column
                                            , final int beside) {
        // Width is the screen width minus the side spacing, divided by the column count. Height
        // keeps the given aspect ratio. For example, screen 1080, spacing 30 and 3 columns give
        // width 350, and a 16:9 ratio gives height 196. column and BilibiliW must be non-zero.
        final int screenWidth = ContextTools.getDisplayWidth(context);
        // layoutType must match the parent's LayoutParams class or the cast throws
        // ClassCastException. Other values change nothing.
        switch (layoutType) {
            case 1:
                FrameLayout.LayoutParams movieLayoutParam = (FrameLayout.LayoutParams) movieView.getLayoutParams();
                movieLayoutParam.width = (screenWidth - beside)/column;
                movieLayoutParam.height = movieLayoutParam.width*BilibiliH/BilibiliW;
                movieView.setLayoutParams(movieLayoutParam);
                break;
            case 2:
                LinearLayout.LayoutParams movieLayoutParam1 = (LinearLayout.LayoutParams) movieView.getLayoutParams();
                movieLayoutParam1.width = (screenWidth - beside)/column;
                movieLayoutParam1.height = movieLayoutParam1.width*BilibiliH/BilibiliW;
                movieView.setLayoutParams(movieLayoutParam1);
                break;
            case 3:
                RelativeLayout.LayoutParams movieLayoutParam2 = (RelativeLayout.LayoutParams) movieView.getLayoutParams();
                movieLayoutParam2.width = (screenWidth - beside)/column;
                movieLayoutParam2.height = movieLayoutParam2.width*BilibiliH/BilibiliW;
                movieView.setLayoutParams(movieLayoutParam2);
                break;
        }
    }

    public static void setLunchUserIcon(String url, ImageView imageView) {
        // An empty url leaves the view's current image in place. The square default icon serves as
        // both placeholder and error image.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(imageView.getContext()).load(url).placeholder(R.drawable.user_default_icon_square).error(R.drawable.user_default_icon_square).into(imageView);
        }
    }

    /**
	 * 两个对象都不为null时比较是否相等，否则返回false
	 */
	public static boolean comparison(Object obj1 , Object obj2){
		// Two nulls count as unequal, as does any comparison involving one null.
		if(obj1!=null && obj2!=null){
			return obj1.equals(obj2);
		}
		return false;
	}
	
	/**
     * 直接进入全屏图片，可以左右滑动
     * @param context
     * @param scrollItemList
     * @param position
     */
    public static void openPhotoSlide(Context context, List<GoodsPhotoInfo> scrollItemList, int position) {
    	// Collects each photo's largeUrl and opens the slide screen at the given position. Nothing
    	// starts for a null or empty list.
    	if(scrollItemList != null){
            ArrayList<String> stringArrayList = new ArrayList<String>();
            for (GoodsPhotoInfo scrollItemInfo : scrollItemList) {
                stringArrayList.add(scrollItemInfo.largeUrl);
            }
            if(stringArrayList.size() > 0){
            	Intent intent = new Intent(context, PhotoSlideActivity.class);
        		// The extras are sent under the keys "click_position" and "image_urls"; the images
        		// go as a String ArrayList.
        		intent.putExtra("click_position", position);
        		intent.putStringArrayListExtra("image_urls", stringArrayList);
        		context.startActivity(intent);
            }
        }
    }
    
    /**
     * 直接进入全屏图片，可以左右滑动
     * @param context
     * @param scrollItemList
     * @param position
     */
    public static void openImageBrowse(Context context, List<GoodsPhotoInfo> scrollItemList, int position) {
    	if(scrollItemList != null){
            // Same as openPhotoSlide, but the URLs are sent to the image browser as a String array
            // rather than an ArrayList.
            String[] strings = new String[scrollItemList.size()];
            for (int i = 0; i < scrollItemList.size(); i++) {
                strings[i] = scrollItemList.get(i).largeUrl;
            }
            if(strings.length > 0){
            	Intent intent = new Intent(context, ImageBrowseActivity.class);
    			intent.putExtra("click_position", position);
    			intent.putExtra("image_urls", strings);
    			context.startActivity(intent);
            }
        }
    }
    
    /**
     * loadImageUrl ImageView
     */
    public static void loadNetWorkUrlForImageView(String url, ImageView imageView) {
    	if(imageView == null){
    		return ;
    	}
    	
    	// With no url, the default drawable itself is loaded. noFade skips the fade-in, and every
    	// load uses the shared decode config from Constants.
    	if(TextUtils.isEmpty(url)) {
    		Picasso.with(imageView.getContext()).load(R.drawable.bg_image_square_default).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).placeholder(R.drawable.bg_image_square_default).error(R.drawable.bg_image_square_default).noFade().into(imageView);
    	} else {
    		Picasso.with(imageView.getContext()).load(url).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).placeholder(R.drawable.bg_image_square_default).error(R.drawable.bg_image_square_default).noFade().into(imageView);
    	}
    }
    
    /**
     * @param url
     * @param defaultRes 设置默认时背景
     * @param imageView
     */
    public static void loadNetWorkUrlForImageView(String url, int defaultRes, ImageView imageView) {
    	if(imageView == null){
    		return ;
    	}
    	
    	// Same as the previous overload, with a caller-chosen resource standing in for the default
    	// image.
    	if(TextUtils.isEmpty(url)) {
    		Picasso.with(imageView.getContext()).load(defaultRes).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultRes).error(defaultRes).noFade().into(imageView);
    	} else {
    		Picasso.with(imageView.getContext()).load(url).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultRes).error(defaultRes).noFade().into(imageView);
    	}
    }
    
    public static void loadNetWorkUrlForImageViewResize(String url, int defaultRes, ImageView imageView, int dsWidth, int dsHeight) {
    	if(imageView == null){
    		return ;
    	}
    	if(TextUtils.isEmpty(url)) {
    		// Picasso needs resize before centerCrop. The image is scaled to fill the given size
    		// and the overflow is cropped.
    		Picasso.with(imageView.getContext()).load(defaultRes).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultRes).error(defaultRes).resize(dsWidth, dsHeight).centerCrop().noFade().into(imageView);
    	} else {
    		Picasso.with(imageView.getContext()).load(url).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultRes).error(defaultRes).resize(dsWidth, dsHeight).centerCrop().noFade().into(imageView);
    	}
    }
    
    /**
     * loadImageUrl ImageView
     */
    public static void loadFileForImageView(Uri url, int defaultRes, ImageView imageView) {
    	if(imageView == null){
    		return ;
    	}
    	
    	// A null Uri loads the default resource instead.
    	if(url == null) {
    		Picasso.with(imageView.getContext()).load(defaultRes).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultRes).error(defaultRes).noFade().into(imageView);
    	} else {
    		Picasso.with(imageView.getContext()).load(url).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultRes).error(defaultRes).noFade().into(imageView);
    	}
    }
    
    /**
     * loadImageUrl ImageView
     */
    public static void loadFileForImageView(File file, int defaultRes, ImageView imageView) {
    	if(imageView == null){
    		return ;
    	}
    	
    	// A null File loads the default resource instead.
    	if(file == null) {
    		Picasso.with(imageView.getContext()).load(defaultRes).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultRes).error(defaultRes).noFade().into(imageView);
    	} else {
    		Picasso.with(imageView.getContext()).load(file).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultRes).error(defaultRes).noFade().into(imageView);
    	}
    }
    
    public static void loadFileForImageViewResize(File file, int defaultRes, ImageView imageView, int dsWidth, int dsHeight) {
    	if(imageView == null){
    		return ;
    	}
    	
    	if(file == null) {
    		// Resized and cropped version of the File loader. The position of noFade in the chain
    		// does not change the result.
    		Picasso.with(imageView.getContext()).load(defaultRes).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultRes).error(defaultRes).resize(dsWidth, dsHeight).centerCrop().noFade().into(imageView);
    	} else {
    		Picasso.with(imageView.getContext()).load(file).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultRes).error(defaultRes).noFade().resize(dsWidth, dsHeight).centerCrop().into(imageView);
    	}
    }
    
    public static void loadNativeImageForImageView(int urlResources, ImageView imageView){
    	if(imageView == null){
    		return ;
    	}
    	
    	// Loads a drawable resource through Picasso with the square default as placeholder and
    	// error image.
    	Picasso.with(imageView.getContext()).load(urlResources).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).placeholder(R.drawable.bg_image_square_default).error(R.drawable.bg_image_square_default).noFade().into(imageView);
    }
    
    public static void loadNativeImageForImageViewNoPlaceholder(int urlResources, ImageView imageView){
    	if(imageView == null){
    		return ;
    	}
    	
    	// With no placeholder, the view keeps its previous image until this one is ready.
    	Picasso.with(imageView.getContext()).load(urlResources).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).noFade().into(imageView);
    }
    
    /**
	 * 加载用户头像
	 * @param url
	 * @param imageView
	 */
	public static void loadUserIcon(String url, ImageView imageView, boolean isSquare) {
		if(imageView == null){
    		return ;
    	}
		
		// The round default icon is used unless isSquare asks for the square one.
		int defaultRes = R.drawable.user_default_icon;
		if (isSquare) {
			defaultRes = R.drawable.user_default_icon_square;
		}
		
		if(TextUtils.isEmpty(url)) {
			Picasso.with(imageView.getContext()).load(defaultRes).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultRes).error(defaultRes).noFade().into(imageView);
		} else {
			Picasso.with(imageView.getContext()).load(url).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultRes).error(defaultRes).noFade().into(imageView);
		}
	}
	
	/**
	 * Resized and center-cropped version of loadUserIcon.
	 */
	public static void loadUserIconResize(String url, ImageView imageView, boolean isSquare, int dsWidth, int dsHeight) {
		if(imageView == null){
    		return ;
    	}
		
		int defaultRes = R.drawable.user_default_icon;
		if (isSquare) {
			defaultRes = R.drawable.user_default_icon_square;
		}
		if(TextUtils.isEmpty(url)) {
			Picasso.with(imageView.getContext()).load(defaultRes).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultRes).error(defaultRes).resize(dsWidth, dsHeight).centerCrop().noFade().into(imageView);
		} else {
			Picasso.with(imageView.getContext()).load(url).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultRes).error(defaultRes).resize(dsWidth, dsHeight).centerCrop().noFade().into(imageView);
		}
	}
	
	public static void loadUserIcon(int urlResources, ImageView imageView, boolean isSquare){
		if(imageView == null){
    		return ;
    	}
		
		int defaultRes = R.drawable.user_default_icon;
		if (isSquare) {
			defaultRes = R.drawable.user_default_icon_square;
		}
		// A resource id is loaded, with the same round or square fallback as the url version.
		Picasso.with(imageView.getContext()).load(urlResources).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultRes).error(defaultRes).noFade().into(imageView);
	}
	
	public static void loadUserIconResize(int urlResources, ImageView imageView, boolean isSquare, int dsWidth, int dsHeight){
		if(imageView == null){
    		return ;
    	}
		
		int defaultRes = R.drawable.user_default_icon;
		if (isSquare) {
			defaultRes = R.drawable.user_default_icon_square;
		}
		// Resized and center-cropped version of the resource loader.
		Picasso.with(imageView.getContext()).load(urlResources).config(Constants.DEFAULT_IMAGE_DECODE_CONFIG).placeholder(defaultRes).error(defaultRes).resize(dsWidth, dsHeight).centerCrop().noFade().into(imageView);
	}
	
	/**
	 * @param activity
	 * @return the anim layout
	 */
	public static ViewGroup createAnimLayout(Activity activity) {
		// Each call adds a new full-size transparent LinearLayout on top of the window's decor
		// view, so the dot can move over all other content.
		ViewGroup rootView = (ViewGroup) activity.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		animLayout.setLayoutParams(lp);
		// The layer gets the id Integer.MAX_VALUE.
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	/**
	 * @param vg
	 * @param view
	 * @param location
	 * @return view
	 */
	public static View addViewToAnimLayout(Context context, final ViewGroup vg, final View view, int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Places the view at the given window location, offset 40dp right and 20dp down, as an 8dp
		// square. Margins work here because the parent layer fills the window from its origin. vg
		// is not read.
		lp.leftMargin = x + ContextTools.dip2px(context, 40);
		lp.topMargin = y +ContextTools.dip2px(context, 20);
		lp.width = ContextTools.dip2px(context, 8);
		lp.height = ContextTools.dip2px(context, 8);
		view.setLayoutParams(lp);
		return view;
	}
	/**         
     * 抛物线动画
     * @param activity
     */
    public static AnimationSet startAnim(Activity activity, ImageView vEnd, View mStartView, View viewEnd) {
		
	 	// Builds the overlay, turns vEnd into a dot with the dot_green background, adds it, and
	 	// places it at the start view's window position.
	 	ViewGroup animLayout = createAnimLayout(activity);
	    int[] startLocation = new int[2];
	    mStartView.getLocationInWindow(startLocation);
	    vEnd.setBackgroundResource(R.drawable.dot_green);
	    animLayout.addView(vEnd);
	    View view = addViewToAnimLayout(activity, animLayout, vEnd, startLocation);
	    int[] endLocation = new int[2];
	    viewEnd.getLocationInWindow(endLocation);

        
        // The travel distance is the end position minus the start position, adjusted by 10dp on x
        // and 20dp on y.
        int endX = endLocation[0] - startLocation[0]-ContextTools.dip2px(activity, 10);
        int endY = endLocation[1] - startLocation[1]-ContextTools.dip2px(activity, 20);

	    // Horizontal motion is linear while vertical motion speeds up, so together they trace a
	    // falling parabola.
	    TranslateAnimation translateAnimationX = new TranslateAnimation(0,endX , 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);
	    
	    TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);//动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        
        // false means the set does not share one interpolator, so each child keeps its own.
        // Without this the curve would flatten to a straight line.
        AnimationSet set = new AnimationSet(false);    
        set.setFillAfter(false);
        set.addAnimation(translateAnimationY);    
        set.addAnimation(translateAnimationX);
        // Duration follows a free-fall time formula applied to the vertical distance in dp. For
        // example, 600px at density 2 is 300dp, and the square root of 300*1000*2/9.8 gives about
        // 247 ms.
        int xDuration = (int)Math.sqrt(ContextTools.px2dip(activity, endY) * 1000 *2 / 9.8f);
        set.setDuration(xDuration);
        view.startAnimation(set);
        return set;
	}
    
    /**
	 * @param dataList
	 * @param startIndex
	 * @param count
	 * @return list
	 */
	public static List<RemoteImageItem> getRemoteImageItemList(List<Object> dataList, int startIndex, int count) {
		// Walks indexes from startIndex up to startIndex + count and keeps only RemoteImageItem
		// entries, so the result can be shorter than count. For example, size 10, start 4 and
		// count 3 visit indexes 4 to 6. startIndex must not be negative; past the end it gives an
		// empty list.
		List<RemoteImageItem> remoteImageItems = new ArrayList<RemoteImageItem>();
		if (dataList == null)
			return remoteImageItems;

		int length = dataList.size();
		for (int i = startIndex; i < length; i++) {
			if (i >= (startIndex + count))
				break;

			Object item = dataList.get(i);
			if (item instanceof RemoteImageItem)
				remoteImageItems.add((RemoteImageItem) item);
		}

		return remoteImageItems;
	}

    /**
     * key值升序
     * @param map
     * @return
     */
    public static Map<String, String> sortMapByKey(Map<String, String> map) {
        // Returns null, not an empty map, for a null or empty input.
        if (map == null || map.isEmpty()) {
            return null;
        }

        // Keys are ordered by their leading integer, with keys that lack one counting as 0. Ties
        // fall back to plain string order, so "x", "2b", "10a" sort as x, 2b, 10a. Only identical
        // strings compare equal, so no entry is lost when copying into the TreeMap.
        Map<String, String> sortedMap = new TreeMap<String, String>(new Comparator<String>() {
            @Override
            public int compare(String key, String key2) {
                try {
                    int intKey = getInt(key);
                    int intKey2 = getInt(key2);
                    if (intKey == intKey2) {
                        return key.compareTo(key2);
                    } else {
                        return intKey - intKey2;
                    }
                } catch (NumberFormatException e) {
                    return key.compareTo(key2);
                }
            }
        });

        // Copies every entry into the sorted map. The input map is not changed.
        sortedMap.putAll(map);

        return sortedMap;
    }
    /**
     * Parses the run of digits at the start of the key. A key with no leading digits gives 0, and
     * digits too large for int are caught and also give 0.
     */
    static int getInt(String key) {
        int iKey = 0;
        try {
            Pattern p = Pattern.compile("^\\d+");
            Matcher m = p.matcher(key);
            if (m.find()) {
                iKey = Integer.parseInt(m.group());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        return iKey;
    }

}
