// Stand-in for the ShareSDK social sign-in SDK, which can't be had here: it knows the five platforms by NAME.
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class ShareSDK {
    private static final HashMap<String, Platform> platforms = new HashMap<String, Platform>();

    public static void initSDK(Context context) {
        for (Platform platform : new Platform[]{new SinaWeibo(), new QQ(), new QZone(), new TencentWeibo(), new Wechat()}) {
            platforms.put(platform.getName(), platform);
        }
    }

    public static Platform getPlatform(Context context, String name) {
        return platforms.get(name);
    }
}
