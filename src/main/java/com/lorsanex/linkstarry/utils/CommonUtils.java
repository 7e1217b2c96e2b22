/*
 * Static helpers for locale-aware time text, URL encoding, image loading and capture, opening
 * vendor permission screens, and configuring the image picker. Every relative-time and date
 * formatter calls getSavedLocale on each call. That method reads the stored language and country
 * through PreferenceUtils and falls back to getLocaleTag, so changing those preferences changes
 * date ordering immediately. Each vendor permission opener falls back to openAppDetailsSettings
 * when its screen is unknown, except the version-based opener, whose final startActivity has no
 * fallback. The picker helpers return PictureSelector chains that use the nested
 * ImageCompressEngine, which passes each Luban result back to the picker through its callback.
 */
package com.lorsanex.linkstarry.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsanex.linkstarry.BaseApp;
import com.lorsanex.linkstarry.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.StyleUtils;
import com.yalantis.ucrop.UCrop;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * 通用工具类，整合了字符串处理、日期格式化、图片加载、权限设置跳转、应用安装检查等常用功能。
 */
public final class CommonUtils {

    /**
     * The constructor is public but throws, so any attempt to create an instance fails at runtime;
     * every member is used statically.
     */
    public CommonUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 检查是否为英文环境（非中文语系）。
     * 
     * @return 如果当前语言设置不是中文则返回true，否则返回false
     */
    public static boolean isNonChineseLocale() {
        // This is a substring test, so tags such as "zh-TW" and "zh-CN" both count as Chinese and
        // return false.
        return !BaseApp.languageTag.contains("zh");
    }
    /**
     * 判断指定包名的应用是否已经安装在设备上
     * 功能说明：
     * 1. 接收一个包上下文Context和一个目标应用包名
     * 2. 获取设备上所有已安装应用的包名列表
     * 3. 检查目标包名是否存在于已安装应用列表中
     *
     * @param context 上下文对象，用于获取PackageManager实例
     * @param packageName 需要检查的应用包名
     * @return 布尔值，true表示应用已安装，false表示未安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager packageManager = context.getPackageManager();
        // Flag 0 requests no extra package details; only the package names are used below.
        List<PackageInfo> installedPackages = packageManager.getInstalledPackages(0); // 获取所有已安装应用的包信息

        List<String> packageNames = new ArrayList<>();
        if (installedPackages != null) {
            for (int i = 0; i < installedPackages.size(); i++) {
                String pn = installedPackages.get(i).packageName; // 提取包名
                packageNames.add(pn); // 将包名添加到列表中
            }
        }
        // List.contains uses equals, so the match is exact and case-sensitive; a null installed
        // list leaves packageNames empty and the result false.
        return packageNames.contains(packageName); // 检查目标包名是否在已安装列表中
    }




    /**
     * 应用市场打开动作
     * @param context 上下文
     * @param appPkg 应用包名
     * @param marketPkg 应用市场包名
     */
    public static void openAppInMarket(Context context, String appPkg, String marketPkg) {
        try {
            // A null or empty app package returns without starting anything or retrying.
            if (TextUtils.isEmpty(appPkg)) return;

            // The market scheme lets any installed store that handles it open the app's detail
            // page.
            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);

            // When a store package is given, the intent is limited to that store, and it fails if
            // that store cannot handle it.
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }

            // NEW_TASK is required because the context may be an application context rather than
            // an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);

        } catch (Exception anfe) {
            anfe.printStackTrace();
            // 指定的应用市场不可用时，不限定应用市场再试一次
            if (!TextUtils.isEmpty(marketPkg)) {
                // The retry passes an empty store package, so a second failure does not recurse
                // again; there is at most one retry.
                openAppInMarket(context, appPkg, "");
            }
        }

    }
    /**
     * 判断两个日期是否处于同一月份（n 为 1 时按月比较）
     * @param date
     * @param date2
     * @param n
     * @return
     */
    public static boolean isSameMonth(Date date, Date date2, Integer n) {
        // Only n equal to 1 compares anything; null or any other value returns false.
        if (n == null) {
            return false;
        }
        if (1 == n) {
            // Formatting both dates as year-month means two days in the same month of the same
            // year give equal strings, while the same month in different years differs in the year
            // part.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM");
            String res = simpleDateFormat.format(date);
            String res2 = simpleDateFormat.format(date2);
            if (res.equals(res2)) return true;
        }
        return false;
    }

    /**
     * This performs a blocking network read of the whole body into memory and decodes it. It
     * returns null on IOException or when the bytes are not a decodable image; on the main thread
     * Android throws NetworkOnMainThreadException, which is not caught here.
     */
    public static Bitmap downloadBitmap(String strUrl) {

        Bitmap bitmap = null;
        BufferedInputStream bis = null;
        try {
            URL url = new URL(strUrl);

            bis = new BufferedInputStream(url.openStream(), 1024);

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            BufferedOutputStream bos = new BufferedOutputStream(baos, 1024);
            copyStream(bis, bos);
            // The flush is needed because the BufferedOutputStream can hold up to 1024 bytes;
            // without it, toByteArray would miss the tail of the image.
            bos.flush();
            byte[] imageData = baos.toByteArray();

            // decodeByteArray returns null for data it cannot decode, and that null is returned
            // unchanged.
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Only the network stream is closed here; the byte-array streams hold memory only.
                if (bis != null) bis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }
    /**
     * This copies in 1024-byte chunks until read returns -1. It neither flushes nor closes either
     * stream, so the caller owns both.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {

        byte[] buffer = new byte[1024];

        while (true) {
            int count = is.read(buffer);
            if (count == -1) break;
            // Only count bytes are written, because a read may fill the buffer partially,
            // especially at the end of the stream.
            os.write(buffer, 0, count);

        }

    }
    /**
     * ResizeOptions make Fresco downsample the decoded image to roughly width by height, which
     * saves memory for thumbnails. Passing the old controller lets Fresco reuse it. Any exception,
     * for example from a null URL, is printed and the view keeps its current image.
     */
    public static void loadResizedImage(SimpleDraweeView simpleDraweeView,
                                         String imageUrl, int width, int height) {
        try {
            // 创建 ImageRequest 并指定目标尺寸
            ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl))
                    .setResizeOptions(new ResizeOptions(width, height))
                    .build();

            // 构建控制器
            DraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setOldController(simpleDraweeView.getController())
                    .setImageRequest(imageRequest)
                    .build();

            // 设置控制器到 SimpleDraweeView
            simpleDraweeView.setController(controller);
        }catch (Exception e){
            e.printStackTrace();
        }

    }
    /**
     * 将输入的字符串进行URL编码。
     *
     * @param inStr 需要编码的字符串
     * @return 编码后的字符串，如果编码失败则返回空字符串
     */
    public static String urlEncode(String inStr) {
        // Null and empty input both return an empty string without calling the encoder.
        if(inStr == null || inStr.equals("")){
            return "";
        }else {
            try {
                // This round trip through the default charset and back as UTF-8 leaves the text
                // unchanged when the default charset is UTF-8, as it is on Android.
                inStr = new String(inStr.getBytes(), "UTF-8");
                // URLEncoder uses form encoding: for example "a b&c" becomes "a+b%26c", with the
                // space turned into a plus sign rather than %20.
                return URLEncoder.encode(inStr, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();  // Or use a logging framework
                return "";  // Return an empty string in case of an error
            }
        }

    }

    /*****
     * 相对时间，超过一周时日期格式类似于yyyy/MM/dd或dd/MM/yyyy
     * @param date
     * @return
     */
    public static String formatRelativeDate(String date, Context context){
        // The date is epoch milliseconds held as a decimal string; Long.parseLong throws
        // NumberFormatException for non-numeric text, and it is not caught here.
        if(date != null){
            long millisecond = Long.parseLong(date);
            SimpleDateFormat hourSimpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
            String dataFormat = hourSimpleDateFormat.format(millisecond);
            // For a Chinese saved locale the year goes first; for any other locale the day goes
            // first.
            if(getSavedLocale().contains("zh")) {
                hourSimpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
                dataFormat =  hourSimpleDateFormat.format(millisecond);
            }
            String week = getWeekdayName(millisecond, context);
            long nowS = System.currentTimeMillis();
            // Elapsed whole seconds, truncated by integer division; this picks one of the buckets
            // below.
            long times = (nowS - millisecond) / 1000;
            if(times<60) {
                // Timestamps in the future or within the current second show as "1" with the
                // singular second text.
                if (times <= 0) return "1 " + context.getString(R.string.time_format_second_text);
                return times + " " + context.getString(R.string.time_format_seconds_text);
            } else if(times<60*60) {
                // For example, 90 seconds gives 90 / 60 = 1, so the singular minute text is used;
                // 150 seconds gives 2 with the plural text.
                times = times/60;
                if(times == 1)  return times + " " + context.getString(R.string.time_format_minute_text);
                return times + " " + context.getString(R.string.time_format_minutes_text);
            } else if(times<60*60*24) {
                times = times/(60*60);
                if(times == 1)  return times + " " + context.getString(R.string.time_format_hour_text);
                return times + " " + context.getString(R.string.time_format_hours_text);
            } else if(times<60*60*24*7) {
                // Between one and seven days, whole days are shown; 7 days or more falls through
                // to the formatted date.
                times = times/(60*60*24);
                if(times == 1)  return times + " " + context.getString(R.string.time_format_day_text);
                return times + " " + context.getString(R.string.time_format_days_text);
            } else {
                return dataFormat;
            }
        }
        // A null date yields the same text as an elapsed time of zero.
        return "1" + " " + context.getString(R.string.time_format_second_text);
    }

    /*****
     * 相对时间，一周内显示星期与时:分，超过一周显示完整日期时间
     * @param date
     * @return
     */
    public static String formatRelativeTime(String date, Context context){
        if(date != null){
            long millisecond = Long.parseLong(date);
            SimpleDateFormat hourSimpleDateFormat = new SimpleDateFormat("HH:mm");
            String hourFormat = hourSimpleDateFormat.format(millisecond);
            String week = getWeekdayName(millisecond, context);
            String timeFormat = week +" "+ hourFormat;
            // The full date-time is built up front, ordered year first for Chinese locales and
            // time first otherwise, and is used only beyond a week.
            String dateTimeFormat = getSavedLocale().contains("zh")
                    ? new SimpleDateFormat("yyyy/MM/dd HH:mm").format(millisecond)
                    : new SimpleDateFormat("HH:mm dd/MM/yyyy").format(millisecond);
            long nowS = System.currentTimeMillis();
            long times = (nowS - millisecond) / 1000;
            if(times<60) {
                if (times <= 0) return "1 " + context.getString(R.string.time_format_second_text);
                return times + " " + context.getString(R.string.time_format_seconds_text);
            } else if(times<60*60) {
                times = times/60;
                if(times == 1)  return times + " " + context.getString(R.string.time_format_minute_text);
                return times + " " + context.getString(R.string.time_format_minutes_text);
            } else if(times<60*60*24) {
                times = times/(60*60);
                if(times == 1)  return times + " " + context.getString(R.string.time_format_hour_text);
                return times + " " + context.getString(R.string.time_format_hours_text);
            } else if(times<60*60*24*7) {
                // Between one day and one week this shows the weekday name plus the hour and
                // minute, for example the weekday followed by "14:05", instead of a count of days.
                return timeFormat;

            } else {
                return dateTimeFormat;
            }
        }
        return "1" + " " + context.getString(R.string.time_format_second_text);
    }

    /**
     * The pattern is chosen by the saved locale on each call, using the default time zone.
     */
    public static String formatDateTime(Date dt)
    {
        if(getSavedLocale().contains("zh")) {
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy/MM/dd HH:mm");
            return sdf2.format(dt);
        } else {
            SimpleDateFormat sdt = new SimpleDateFormat("HH:mm dd/MM/yyyy");
            return sdt.format(dt);
        }
    }

    /**
     * Left-pads with zeros up to width; for example, width 2 and value 5 give "05". A value
     * already as wide as width or wider, including "-5" at width 2, is appended unchanged.
     */
    public static void appendPadded(StringBuilder builder, int width, int value)
    {
        String s = Integer.toString(value);
        for (int i = 0; i < (width - s.length()); ++i)
        {
            builder.append('0');
        }
        builder.append(s);
    }

    /**
     * Take an offset from UTC in milliseconds, and return a string like
     * "GMT-09:45"
     * @param includeText whether to include "GMT"
     * @param includeMinuteSeparator whether to include the colon separator between hours and minutes
     * @param offset offset from UTC in milliseconds
     */
    public static String formatGmtOffset(boolean includeText, boolean includeMinuteSeparator, int offset)
    {
        // Integer division truncates any leftover seconds. For example, -35100000 ms gives -585
        // minutes; the sign becomes '-', and 585 splits into 9 hours and 45 minutes, giving
        // "GMT-09:45".
        int offsetMinutes = offset / 60000;
        char sign = '+';
        if (offsetMinutes < 0)
        {
            sign = '-';
            offsetMinutes = -offsetMinutes;
        }
        // A capacity of 9 fits the longest form, "GMT+hh:mm".
        StringBuilder builder = new StringBuilder(9);
        if (includeText)
        {
            builder.append("GMT");
        }
        builder.append(sign);
        // Hours and minutes are both padded to two digits, so "+8:0" becomes "+08:00".
        appendPadded(builder, 2, offsetMinutes / 60);
        if (includeMinuteSeparator)
        {
            builder.append(':');
        }
        appendPadded(builder, 2, offsetMinutes % 60);
        return builder.toString();
    }

    public static String getWeekdayName(long ms, Context context){
        // The weekday uses the default time zone, so the same instant can fall on a different day
        // on devices in other zones.
        Calendar calendar=Calendar.getInstance();
        calendar.setTime(new Date(ms));
        int week = calendar.get(Calendar.DAY_OF_WEEK); //西曆星期日是 1，星期一是 2，星期二是 3 ... 星期六是 7
        switch (week) {
            case 1:
                return context.getString(R.string.message_chat_time_format_week_sunday);
            case 2:
                return context.getString(R.string.message_chat_time_format_week_monday);
            case 3:
                return context.getString(R.string.message_chat_time_format_week_tuesday);
            case 4:
                return context.getString(R.string.message_chat_time_format_week_wednesday);
            case 5:
                return context.getString(R.string.message_chat_time_format_week_thursday);
            case 6:
                return context.getString(R.string.message_chat_time_format_week_friday);
            case 7:
                return context.getString(R.string.message_chat_time_format_week_saturday);
            default:
                break;
        }
        // The trailing return is reached only for a value outside 1 to 7, which DAY_OF_WEEK does
        // not produce.
        return context.getString(R.string.message_chat_time_format_week_saturday);
    }


    /*****
     * 获得当前时区偏移值，如：GMT+08:00
     * @return
     */
    public static String getTimezoneOffset(){
        // getRawOffset ignores daylight saving, so during summer time the standard offset is
        // shown; a UTC+8 zone gives 28800000 ms and "GMT+08:00".
        return formatGmtOffset(true, true, TimeZone.getDefault().getRawOffset());
    }

    public static String getLocaleTag(){

        Locale locale;
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
        {
            // From API 24 the first entry of the user's locale list is used; older releases use
            // the process default locale.
            locale = android.os.LocaleList.getDefault().get(0);
        }
        else
        {
            locale = Locale.getDefault();
        }


        if(locale.getLanguage(). equals("zh")){
            // When the display country name equals this literal, the region is forced to TW;
            // otherwise the locale's own country code is used.
            if(locale.getDisplayCountry().equals("中國")) return locale.getLanguage()+"-"+"TW";
            return locale.getLanguage()+"-"+locale.getCountry();
        }

       // The result is always language, a hyphen, and country, such as "en-US"; a locale with no
       // country gives a trailing hyphen, such as "en-".
       return locale.getLanguage()+"-"+locale.getCountry();

    }

    public static String getSavedLocale(){
        // The stored values override the device locale only when both language and country are
        // non-empty; if either is missing, the device tag is used.
        String locale_language = PreferenceUtils.getString(BaseApp.CONTEXT, "locale_language");
        String locale_country = PreferenceUtils.getString(BaseApp.CONTEXT, "locale_country");
        if(TextUtils.isEmpty(locale_language)||TextUtils.isEmpty(locale_country))
        {
            return getLocaleTag();
        }
        return locale_language+"-"+locale_country;
    }


    /**
     * 获取MIUI版本号
     */
    public static String getMiuiVersionName() {
        String line;
        BufferedReader buf = null;
        try {
            // This runs getprop as a child process and reads only the first line of its output; an
            // IOException returns null, and readLine gives null when there is no output.
            Process proc = Runtime.getRuntime().exec("getprop " + "ro.miui.ui.version.name");
            buf = new BufferedReader(new InputStreamReader(proc.getInputStream()), 1024);
            line = buf.readLine();
            // Closing here and again in finally does no harm, because closing an already closed
            // BufferedReader has no effect.
            buf.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (buf != null) buf.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return line;
    }
    public static void openXiaomiPermissionSettings(Context context) {
        String rom = CommonUtils.getMiuiVersionName();
        Intent intent = new Intent();
        //V6、V7版本，打开应用权限编辑界面
        if ("V6".equals(rom) || "V7".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
        }
        //V8、V9版本，打开权限列表界面
        else if ("V8".equals(rom) || "V9".equals(rom)) {
            intent.setAction("miui.intent.action.APP_PERM_EDITOR");
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
            intent.putExtra("extra_pkgname", context.getPackageName());
        }
        //系统未知，则打开默认的应用详情界面
        else {
            // Any other version, including null, opens the generic app details screen and returns
            // before the startActivity call below.
            openAppDetailsSettings(context);
            return;
        }
        //启动Activity
        context.startActivity(intent);
    }

     /**
      * 打开各厂商权限设置
      *
      * @param context
      */
     public static void openVendorPermissionSettings(Context context){
         String manufacturer = android.os.Build.MANUFACTURER;
         // The manufacturer strings are matched exactly and case-sensitively; any other value
         // opens the generic app details page.
         switch (manufacturer)
         {
             case "Xiaomi":
                 openXiaomiPermissionSettings(context);
                 break;
             case "samsung":
                 openSamsungPermissionSettings(context);
                 break;
             case "Meizu":
                 openMeizuPermissionSettings(context);
                 break;
             case "LG":
                 openLgPermissionSettings(context);
                 break;
             case "HUAWEI":
                 openHuaweiPermissionSettings(context);
                 break;
             case "Sony":
                 openSonyPermissionSettings(context);
                 break;
             default:
                 openAppDetailsSettings(context);
                 break;
         }
    }

    /**
     *  应用详情界面
     */
    public static void openAppDetailsSettings(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A "package:" URI naming this app makes the system settings show this app's own details
        // page; any failure is printed and ignored.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 华为权限
     * @param context
     */
    public static void openHuaweiPermissionSettings(Context context) {
        try {
            // The explicit component decides the target, so the action string built from the
            // package name does not affect resolution.
            Intent appIntent = new Intent(context.getPackageName());
            appIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName comp = new ComponentName("com.huawei.systemmanager", "com.huawei.permissionmanager.ui.MainActivity");
            appIntent.setComponent(comp);
            context.startActivity(appIntent);
        } catch (Exception e) {
            e.printStackTrace();
            // If the vendor screen is missing or refuses to start, the standard app details page
            // is opened instead.
            openAppDetailsSettings(context);
        }

    }

    /**
     * 三星权限
     * @param context
     */
    public static void openSamsungPermissionSettings(Context context){
        // No vendor-specific screen is tried for this branch; it goes straight to the standard
        // page.
        openAppDetailsSettings(context);
    }

    /**
     * LG权限
     * @param context
     */
    public static void openLgPermissionSettings(Context context){
        try {
             Intent intent = new Intent(context.getPackageName());
             // The "$" in the class name marks a nested Activity class inside the system Settings
             // class.
             ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.Settings$AccessLockSummaryActivity");
             intent.setComponent(cn);
             context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsSettings(context);
        }
    }

    /**
     * Sony权限
     * @param context
     */
    public static void openSonyPermissionSettings(Context context){
        try {
            Intent i = new Intent(context.getPackageName());
            ComponentName cn = new ComponentName("com.sonymobile.cta",
                    "com.sonymobile.cta.SomcCTAMainActivity");
            i.setComponent(cn);
            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();
            openAppDetailsSettings(context);
        }

    }

    /**
     * Meizu权限
     * @param context
     */
    public static void openMeizuPermissionSettings(Context context){
        try {
            Intent localIntent = new Intent("com.meizu.safe.security.SHOW_APPSEC");
            localIntent.addCategory(Intent.CATEGORY_DEFAULT);
            localIntent.putExtra("packageName", context.getPackageName());
            context.startActivity(localIntent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            openAppDetailsSettings(context);
        }
    }


    public static boolean isPlayServicesAvailable(Activity activity) {
        // Only SUCCESS counts; states such as an update being required or the service being
        // disabled all return false.
        return com.google.android.gms.common.GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity) == com.google.android.gms.common.ConnectionResult.SUCCESS;
    }

    /**
     * Each call builds new style objects and resolves colors from the given context at that
     * moment; all three sub-styles are attached to one PictureSelectorStyle.
     */
    public static PictureSelectorStyle buildPictureSelectorStyle(Context context){
        PictureSelectorStyle pictureSelectorStyle = new PictureSelectorStyle();
        // 构建主样式
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setSelectNumberStyle(true); // 选择数字样式
        selectMainStyle.setPreviewSelectNumberStyle(false); // 预览数字样式
        selectMainStyle.setPreviewDisplaySelectGallery(true); // 预览时是否显示选定的图库
        selectMainStyle.setSelectBackground(R.drawable.ps_default_num_selector); // 设置选择时的背景图
        selectMainStyle.setPreviewSelectBackground(R.drawable.ps_preview_checkbox_selector); // 预览时的选择背景
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.ps_select_complete_normal_bg); // 默认选择背景
        selectMainStyle.setSelectNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_53575e)); // 默认文本颜色
        selectMainStyle.setSelectNormalText(R.string.ps_send); // 默认选择文本
        selectMainStyle.setSelectNormalTextSize(12); // 默认文本大小
        selectMainStyle.setAdapterPreviewGalleryBackgroundResource(R.drawable.ps_preview_gallery_bg); // 预览底部的背景颜色
        // dp2px converts density-independent units to pixels for the current display; for example,
        // 52 dp at density 2.0 is about 104 px.
        selectMainStyle.setAdapterPreviewGalleryItemSize(com.xuexiang.xui.utils.DensityUtils.dp2px(52.0F)); // 预览底部的大小
        selectMainStyle.setPreviewSelectText(R.string.ps_select); // 预览页的选择文本
        selectMainStyle.setPreviewSelectTextSize(12); // 预览页的选择文本大小
        selectMainStyle.setPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_white)); // 预览页的默认选择文本颜色
        selectMainStyle.setPreviewSelectMarginRight(com.xuexiang.xui.utils.DensityUtils.dp2px(6.0F)); // 预览页的选择margin-right
        selectMainStyle.setSelectBackgroundResources(R.drawable.ps_select_complete_bg); // 选择完成后的背景颜色
        selectMainStyle.setSelectText(R.string.ps_send_num); // 选择完成后按钮的文本
        selectMainStyle.setSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_white)); // 选择完成后按钮的文本颜色
        selectMainStyle.setMainListBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_black)); // 背景颜色
        selectMainStyle.setCompleteSelectRelativeTop(true); // 完成按钮是否位于顶部
        selectMainStyle.setPreviewSelectRelativeBottom(true); // 预览页选择按钮是否位于底部
        selectMainStyle.setAdapterItemIncludeEdge(false); // 列表项是否包含边距

        // 设置标题栏风格
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setHideCancelButton(true); // 隐藏取消按钮
        titleBarStyle.setAlbumTitleRelativeLeft(true); // 标题文字是否居左
        titleBarStyle.setTitleTextSize(13); // 标题文字大小
        titleBarStyle.setTitleAlbumBackgroundResource(R.drawable.ps_album_bg); // 相册标题的背景样式
        titleBarStyle.setTitleDrawableRightResource(R.drawable.ps_ic_grey_arrow); // 标题右边的箭头图标
        titleBarStyle.setPreviewTitleLeftBackResource(R.drawable.ps_ic_normal_back); // 预览页左上角返回图标

        // 设置底部导航栏风格
        BottomNavBarStyle bottomNavBarStyle = new BottomNavBarStyle();
        bottomNavBarStyle.setBottomPreviewNarBarBackgroundColor(ContextCompat.getColor(context, R.color.ps_color_half_grey)); // 底部导航栏背景颜色
        bottomNavBarStyle.setBottomPreviewNormalText(R.string.ps_preview); // 预览按钮文本
        bottomNavBarStyle.setBottomPreviewNormalTextColor(ContextCompat.getColor(context, R.color.ps_color_9b)); // 预览按钮文本颜色
        bottomNavBarStyle.setBottomPreviewNormalTextSize(16); // 预览按钮文本大小
        bottomNavBarStyle.setCompleteCountTips(false); // 是否显示选中图片数量
        bottomNavBarStyle.setBottomPreviewSelectText(R.string.ps_preview_num); // 预览按钮已选择文本
        bottomNavBarStyle.setBottomPreviewSelectTextColor(ContextCompat.getColor(context, R.color.ps_color_white)); // 预览按钮已选择文本颜色

        // 设置选择器样式
        pictureSelectorStyle.setTitleBarStyle(titleBarStyle);
        pictureSelectorStyle.setBottomBarStyle(bottomNavBarStyle);
        pictureSelectorStyle.setSelectMainStyle(selectMainStyle);
        return pictureSelectorStyle;
    }
    /**
     * 启动图库选择界面。该方法配置了PictureSelector工具，以打开供用户选择图片。
     *
     * @param activity 调用此方法的Activity，用于启动图库
     *
     * 配置为仅图片、单选、可预览，并使用自定义压缩引擎。
     */
    public static PictureSelectionModel openGalleryPicker(Activity activity) {
        // 使用PictureSelector工具创建图库选择模型
        return PictureSelector.create(activity)
                .openGallery(SelectMimeType.ofImage()) // 开启图库，设置为仅图片类型
                .setSelectionMode(SelectModeConfig.SINGLE) // 设置为单选模式
                .isPreviewImage(true) // 允许预览图片
                .setCompressEngine(new ImageCompressEngine()) // 自定义压缩引擎
                .setImageEngine(GlideEngine.createGlideEngine());

    }


    /**
     * 打开从Fragment调用的相册选择器
     *
     * @param fragment 来自哪个Fragment调用的相册选择器
     * @return PictureSelectionModel模型负责选择配置和显示
     *
     * 配置为仅图片、单选、可预览，并使用自定义压缩引擎。
     */
    public static PictureSelectionModel openGalleryPickerFromFragment(Fragment fragment) {
        // Nothing is shown until the caller continues the returned chain; each call creates a new
        // compress engine and image engine.
        return PictureSelector.create(fragment)
                .openGallery(SelectMimeType.ofImage()) // 打开图库选择，仅图片
                .setSelectionMode(SelectModeConfig.SINGLE) // 设置选择模式为单选
                .isPreviewImage(true) // 图片可预览大图
                .setCompressEngine(new ImageCompressEngine()) // 设置图片压缩引擎
                .setImageEngine(GlideEngine.createGlideEngine());

    }


    /**
     * 捕获RecyclerView并返回一个位图它的内容
     * 此方法通过从每个项目中获取绘图缓存并绘制它们来解决问题
     * 到画布上，使用内存高效缓存防止内存溢出错误
     * 在处理大型数据集时，通过临时存储位图启用内存回收
     *
     * @param recyclerView 要捕获的RecyclerView
     * @return 包含RecyclerView内容的位图，如果没有可用的适配器，则为null
     */
    public static Bitmap captureRecyclerView(RecyclerView recyclerView) {
        // Every adapter position is inflated and bound, not just the visible rows. Each item is
        // measured at the RecyclerView's width, the heights are summed, and the item images are
        // stacked into one tall bitmap. A null adapter or a failed bitmap allocation returns null.
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        Bitmap cacheBmp;
        Bitmap bitmap;
        if (adapter != null) {
            int size = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();
            int iHeight = 0;
            // 使用内存缓存，避免OOM
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            final int cacheSize = maxMemory / 8;
            LruCache<String, Bitmap> bitmapCache = new LruCache<>(cacheSize);
            // 得到RecyclerView中所有item的缓存图片的总高度
            for (int i = 0; i < size; i++) {
                // A new ViewHolder is created for each position rather than taken from the pool,
                // so binding side effects run once per item.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                // The width is forced to exactly the RecyclerView's width, while the height is
                // unbounded so each item takes its natural height.
                holder.itemView.measure(View.MeasureSpec.makeMeasureSpec(recyclerView.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(), holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                cacheBmp = holder.itemView.getDrawingCache();
                if (cacheBmp != null) {
                    // Positions are the keys, so the drawing loop below can fetch the images in
                    // adapter order.
                    bitmapCache.put(String.valueOf(i), cacheBmp);
                }
                // The height is added even when no image was cached, so the total reflects every
                // item's measured height.
                height += holder.itemView.getMeasuredHeight();
            }
            // The output uses the RecyclerView's measured width and the summed item height in
            // ARGB_8888, four bytes per pixel.
            bitmap = com.xuexiang.xui.utils.ImageUtils.createBitmapSafely(recyclerView.getMeasuredWidth(), height, Bitmap.Config.ARGB_8888, 1);
            if (null != bitmap) {
                Canvas canvas = new Canvas(bitmap);
                Drawable bgDrawable = recyclerView.getBackground();
                // Only a plain color background is painted first; any other background leaves the
                // canvas transparent behind the items.
                if (bgDrawable instanceof ColorDrawable) {
                    ColorDrawable colorDrawable = (ColorDrawable) bgDrawable;
                    int color = colorDrawable.getColor();
                    canvas.drawColor(color);
                }
                for (int i = 0; i < size; i++) {
                    Bitmap itemBitmap = bitmapCache.get(String.valueOf(i));
                    // With the default sizeOf every entry counts as 1, so cacheSize limits the
                    // number of item bitmaps, not kilobytes. A 256 MB heap gives 262144 / 8 =
                    // 32768 entries. Each bitmap is recycled right after it is drawn, so the cache
                    // cannot be read a second time.
                    // An item without a drawing cache (zero height or too large) has none to draw.
                    if (itemBitmap == null) continue;
                    // Each item is drawn at the left edge, directly below the previous one, at the
                    // running offset iHeight.
                    canvas.drawBitmap(itemBitmap, 0f, iHeight, paint);
                    iHeight += itemBitmap.getHeight();
                    itemBitmap.recycle();
                }
                // This detaches the bitmap from the canvas before it is returned.
                canvas.setBitmap(null);
                return bitmap;
            }
        }
        return null;
    }

    /**
     * Sums per-character advance widths, truncating to int after each addition; for example,
     * widths 3.6 and 3.6 give 3 and then 6, not 7.2. Empty text returns 0.
     */
    public static int measureTextWidth(Paint paint, String text) {
        int width = 0;
        int len = text.length();
        float[] widths = new float[len];
        paint.getTextWidths(text, widths);
        for (int j = 0; j < len; j++) {
            width = (int) (width + widths[j]);
        }
        return width;
    }

    /**
     * Searches the subtree of itemView, then the subtree of each ancestor, so siblings and cousins
     * can match. maxDepth caps how many views are searched: 0 searches none and returns null, 1
     * searches only itemView, and 3 reaches the grandparent.
     */
    public static View findAncestorViewById(View itemView, @IdRes int viewId, int maxDepth) {
        View findView = null;
        int i = 0;
        while (i < maxDepth) {
            findView = itemView.findViewById(viewId);
            if (findView != null) {
                break;
            } else {
                if (itemView.getParent() instanceof View) {
                    itemView = (View) itemView.getParent();
                    i++;
                } else {
                    // The climb stops early when the parent is not a View, such as at the root of
                    // the window.
                    break;
                }
            }
        }
        return findView;
    }

    /**
     * 按View自身的测量尺寸将其绘制为位图
     * @param view 要绘制的View
     * @return 绘制得到的位图
     */
    public static Bitmap captureView(View view) {
        // The stale cache is destroyed first so that the rebuilt cache reflects the view's current
        // content.
        view.destroyDrawingCache();
        // Both dimensions are UNSPECIFIED, so the view is laid out at its natural content size,
        // not its on-screen size.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        // createBitmap copies the cache, so the result stays valid after the view's drawing cache
        // is destroyed or rebuilt.
        return Bitmap.createBitmap(view.getDrawingCache());
    }

    /**
     * 图片裁剪配置
     * @return 裁剪参数
     */
    public static UCrop.Options buildCropOptions(PictureSelectorStyle pictureSelectorStyle, Context applicationContext, Boolean isCircle, int aspectRatioX, int aspectRatioY){
        UCrop.Options options = new UCrop.Options();
        // 隐藏底部控制按钮
        options.setHideBottomControls(true);
        // 设置裁剪模式是否自由移动
        options.setFreeStyleCropEnabled(true);
        // 是否显示裁剪边框
        options.setShowCropFrame(true);
        // 是否显示裁剪网格
        options.setShowCropGrid(true);
        // 是否显示圆形预览框
        options.setCircleDimmedLayer(isCircle);
        // The ratio is applied only when both values are non-zero; for example, 1 and 1 give a
        // square, while a zero in either leaves the ratio free.
        if(!(aspectRatioX == 0 || aspectRatioY == 0)) options.withAspectRatio(aspectRatioX,aspectRatioY);

        // 裁剪拖动时是否平滑至中心
        options.isCropDragSmoothToCenter(false);

        options.isForbidCropGifWebp(true);
        options.isForbidSkipMultipleCrop(true);
        // 最大缩放倍数
        options.setMaxScaleMultiplier(100.0F);

        // 页面样式
        if (pictureSelectorStyle != null
                && pictureSelectorStyle.getSelectMainStyle().getStatusBarColor() != 0) {
            SelectMainStyle mainStyle = pictureSelectorStyle.getSelectMainStyle();
            // 是否黑色
            boolean isDarkStatusBarBlack = mainStyle.isDarkStatusBarBlack();
            options.isDarkStatusBarBlack(isDarkStatusBarBlack);
            int statusBarColor = mainStyle.getStatusBarColor();
            // 状态栏颜色
            if (StyleUtils.checkStyleValidity(statusBarColor)) {
                options.setStatusBarColor(statusBarColor);
                // 工具栏颜色
                options.setToolbarColor(statusBarColor);
            } else {
                options.setStatusBarColor(ContextCompat.getColor(applicationContext, R.color.ps_color_grey));
                options.setToolbarColor(ContextCompat.getColor(applicationContext, R.color.ps_color_grey));
            }
            TitleBarStyle titleBarStyle = pictureSelectorStyle.getTitleBarStyle();
            // 工具栏图标颜色
            if (StyleUtils.checkStyleValidity(titleBarStyle.getTitleTextColor())) {
                options.setToolbarWidgetColor(titleBarStyle.getTitleTextColor());
            } else {
                options.setToolbarWidgetColor(ContextCompat.getColor(applicationContext, R.color.ps_color_white));
            }

        } else {
            options.setStatusBarColor(ContextCompat.getColor(applicationContext, R.color.ps_color_grey));
            options.setToolbarColor(ContextCompat.getColor(applicationContext, R.color.ps_color_grey));
            options.setToolbarWidgetColor(ContextCompat.getColor(applicationContext, R.color.ps_color_white));
        }

        return options;
    }




    /**
     * Implements the picker's compression hook with Luban and reports each result to the picker's
     * callback, keyed by the source string.
     */
    public static class ImageCompressEngine implements CompressFileEngine {

        public ImageCompressEngine() {
        }

        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
            // ignoreBy(100) makes Luban leave files under 100 KB uncompressed.
            Luban.with(context).load(source).ignoreBy(100).setRenameListener(new OnRenameListener() {
                @Override
                public String rename(String filePath) {
                    // Keeps the original extension, or uses ".jpg" when the path has no dot; the
                    // base name comes from DateUtils.getCreateFileName with the "CMP_" prefix.
                    int indexOf = filePath.lastIndexOf(".");
                    String postfix = indexOf != -1 ? filePath.substring(indexOf) : ".jpg";
                    return DateUtils.getCreateFileName("CMP_") + postfix;
                }
            }).filter(new CompressionPredicate() {
                @Override
                public boolean apply(String source) {
                    // Returning true means compress: local image paths are always compressed, and
                    // any other source is compressed unless it is a GIF.
                    if (PictureMimeType.isUrlHasImage(source) && !PictureMimeType.isHasHttp(source)) {
                        return true;
                    }
                    return !PictureMimeType.isUrlHasGif(source);
                }
            }).setCompressListener(new OnNewCompressListener() {
                @Override
                public void onStart() {

                }
                @Override
                public void onSuccess(String source, File compressFile) {
                    if (call != null) {
                        // The compressed file's absolute path is reported against the original
                        // source key.
                        call.onCallback(source, compressFile.getAbsolutePath());
                    }
                }
                @Override
                public void onError(String source, Throwable e) {
                    if (call != null) {
                        // A null path tells the picker that this source has no compressed file.
                        call.onCallback(source, null);
                    }
                }
            }).launch();
        }

    }


}
