// Stand-in for ShareSDK (cn.sharesdk.framework): a share / sign-in platform (WeChat, QQ, Weibo...).
// No platform client or network is reached, and the client counts as installed. A sign-in answers
// its listener, on the main thread, with onComplete, the platform's PlatformDb holding an identity
// made on this device (see PlatformDb); a share answers onComplete and sends nothing. Written from
// the app's callers.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int SHARE_WEBPAGE = 1;

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 2;
    public static final int ACTION_SHARE = 3;

    private PlatformActionListener listener;
    private boolean ssoDisabled;
    private PlatformDb db;

    protected Platform() {
    }

    public abstract String getName();

    /**
     * What to share: title, text, link, image and type, kept as given.
     */
    public static class ShareParams {
        private final HashMap<String, Object> params = new HashMap<>();

        public void setTitle(String title) {
            params.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            params.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            params.put("text", text);
        }

        public void setUrl(String url) {
            params.put("url", url);
        }

        public void setImageUrl(String imageUrl) {
            params.put("imageUrl", imageUrl);
        }

        public void setImagePath(String imagePath) {
            params.put("imagePath", imagePath);
        }

        public void setImageData(Bitmap imageData) {
            params.put("imageData", imageData);
        }

        public void setShareType(int shareType) {
            params.put("shareType", shareType);
        }

        public void setSite(String site) {
            params.put("site", site);
        }

        public void setSiteUrl(String siteUrl) {
            params.put("siteUrl", siteUrl);
        }
    }

    /**
     * false would sign in through the platform's app rather than a web page; kept, unused here.
     */
    public void SSOSetting(boolean disabled) {
        ssoDisabled = disabled;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    /**
     * Whether the platform's client is installed: always here.
     */
    public boolean isClientValid() {
        return true;
    }

    /**
     * The signed-in account; empty until a sign-in has completed.
     */
    public PlatformDb getDb() {
        if (db == null) {
            db = new PlatformDb(getName());
        }
        return db;
    }

    /**
     * Sends nothing; the share completes.
     */
    public void share(ShareParams params) {
        answerComplete(ACTION_SHARE, new HashMap<String, Object>());
    }

    /**
     * Third-party sign-in.
     */
    public void authorize() {
        getDb().signIn();
        answerComplete(ACTION_AUTHORIZING, new HashMap<String, Object>());
    }

    /**
     * Sign-in that also fetches the user's profile: its nickname and icon.
     */
    public void showUser(String account) {
        PlatformDb signedIn = getDb().signIn();
        HashMap<String, Object> profile = new HashMap<>();
        profile.put("nickname", signedIn.getUserName());
        profile.put("icon", signedIn.getUserIcon());
        answerComplete(ACTION_USER_INFOR, profile);
    }

    private void answerComplete(final int action, final HashMap<String, Object> result) {
        final PlatformActionListener target = listener;
        if (target == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                target.onComplete(Platform.this, action, result);
            }
        });
    }
}
