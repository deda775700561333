// Stand-in for ShareSDK's framework (cn.sharesdk.framework), a share service that can't be had here.
package cn.sharesdk.framework;

import android.content.Context;

/** Stand-in: names the platforms this build offers; there is no service to initialise. */
public class ShareSDK {
    private static final String[] PLATFORMS = {"SinaWeibo", "QQ", "QZone", "Wechat", "WechatMoments", "Facebook", "Twitter"};

    public static void initSDK(Context context) {
    }

    public static String[] getPlatformNames() {
        return PLATFORMS.clone();
    }
}
