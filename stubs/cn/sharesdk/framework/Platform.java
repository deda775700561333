// Stand-in for ShareSDK's framework (cn.sharesdk.framework): one share platform. It can't reach the
// real service, so share() checks what it was handed (a readable image file) and reports that.
package cn.sharesdk.framework;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;

public class Platform {
    public static final int ACTION_SHARE = 9;
    private final String name;
    private PlatformActionListener listener;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (listener == null) {
            return;
        }
        String path = params.getImagePath();
        if (path == null || !new File(path).canRead()) {
            listener.onError(this, ACTION_SHARE, new FileNotFoundException("no image to share: " + path));
            return;
        }
        HashMap<String, Object> res = new HashMap<String, Object>();
        res.put("imagePath", path);
        listener.onComplete(this, ACTION_SHARE, res);
    }

    public static class ShareParams {
        private String imagePath;

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getImagePath() {
            return imagePath;
        }
    }
}
