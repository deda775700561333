// Stand-in for ShareSDK's OnekeyShare module (sharesdk.onekeyshare): fills the parameters per platform.
package sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
