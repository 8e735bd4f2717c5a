/*
 * Static helpers that check a mainland mobile number format, open the dialer, place a call or open
 * an SMS composer. Each helper shows a Chinese toast on bad input or failure.
 */
package com.zalvolor.lovefamily.tools;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PhoneUtil {

    /**
     * 验证手机格式
     */
    public static boolean isMobileNO(String mobiles) {
        boolean flag = false;
        try {
            // Example: "8613812345678" matches, with optional prefix 86, then 138 and eight
            // digits. A null input makes matcher throw, which is caught here and returns false.
            Pattern p = Pattern.compile("^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$");
            Matcher m = p.matcher(mobiles);
            flag = m.matches();
        } catch (Exception e) {
            flag = false;
        }
        return flag;
    }

    /**
     * 拨号
     */
    public static void Dial(Context context, String number) {
        if (number != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
                // NEW_TASK lets a non-Activity context, such as a service or the application,
                // start the dialer.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "拨打电话权限被禁止，请在手机设置权限管理中开启~！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "手机号码有误~！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 直接拨打电话
     */
    public static void Call(Context context, String number) {
        if (number != null) {
            try {
                // ACTION_CALL needs the CALL_PHONE permission; the SecurityException thrown
                // without it is caught and shown as the permission toast.
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number.trim()));
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(context, "拨打电话权限被禁止，请在手机设置权限管理中开启~！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(context, "手机号码有误~！", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * 发送短信
     */
    public static void sendSMS(Context context, String number, String message) {
        // Unlike Dial and Call, this checks the format first, so a number with spaces or dashes is
        // rejected.
        if (number != null && isMobileNO(number)) {
            Uri uri = Uri.parse("smsto:" + number);
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, uri);
            sendIntent.putExtra("sms_body", message);
            context.startActivity(sendIntent);
        } else {
            Toast.makeText(context, "手机号码有误~！", Toast.LENGTH_LONG).show();
        }
    }
}
