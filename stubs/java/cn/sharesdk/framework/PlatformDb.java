// Stand-in for ShareSDK (cn.sharesdk.framework): a platform's signed-in account. No platform is
// reached: a sign-in makes the identity on this device. The user id is made once per platform and
// kept in the app's settings (MobSDK.init's context); the nickname is made from it; the icon is a
// plain solid picture written to the app's files; the token is new at each sign-in. Written from
// the app's callers.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.mob.MobSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

public class PlatformDb {
    private final String platformName;
    private String userId = "";
    private String userName = "";
    private String userIcon = "";
    private String token = "";

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    /** Fills the account with this device's identity on the platform and a new token. */
    PlatformDb signIn() {
        Context context = MobSDK.getContext();
        SharedPreferences kept = context.getSharedPreferences("sharesdk_stand_in", Context.MODE_PRIVATE);
        userId = kept.getString(platformName + ".userId", "");
        if (userId.isEmpty()) {
            userId = UUID.randomUUID().toString().replace("-", "");
            kept.edit().putString(platformName + ".userId", userId).apply();
        }
        userName = platformName + "用户" + userId.substring(0, 6);
        File icon = new File(context.getFilesDir(), "sharesdk_" + platformName + ".png");
        if (!icon.exists()) {
            Bitmap picture = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.rgb(0x4A, 0x90, 0xD9));
            try (FileOutputStream out = new FileOutputStream(icon)) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        userIcon = Uri.fromFile(icon).toString();
        token = UUID.randomUUID().toString();
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getToken() {
        return token;
    }
}
