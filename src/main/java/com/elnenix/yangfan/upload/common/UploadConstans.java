/*
 * Holds constants for uploads: key names, a storage path, scoop attachment subtype codes, file
 * record types and upload states. It also keeps a token and two service URLs as static fields
 * shared by the whole process, written through setters and read through getters; they hold null
 * until a setter has run, so callers must set them before reading.
 */
package com.elnenix.yangfan.upload.common;

public class UploadConstans {

    // 定义上传接口的文件的存放的路径
    public static final String RECORD_PATH = "/GalnefenAndroid";

    public static final String UPLOAD_KEY_RECORDKEY = "recordkey";
    public static final String UPLOAD_KEY_REMOTEURL = "remoteurl";
    public static final String UPLOAD_KEY_EVENTCODE = "eventcode";
    public static final String UPLOAD_KEY_EXTEND = "extend";
    public static final String UPLOAD_KEY_SCOOP = "scoop"; // 扩展标记是否爆料的

    /**
     * These subtype strings are compared against the first attachment's subtype in
     * ViewHolderHelper.getScoopBeanItemViewType to pick the audio, video or multi-image scoop
     * layout.
     */
    public static final String SCOOP_AUDIO_SUBTYPE = "62";
    public static final String SCOOP_VEDIO_SUBTYPE = "61";

    public static final String SCOOP_MULTIIMAGE_SUBTYPE = "63";

    // 文件上传的类型
    public static final int CONTRIBUTION_FILERECORD = 1;
    public static final int CONTRIBUTION_MULTILIMAGE = 2;
    public static final int OTHERPLAT_NORMALLFILERECORD = 3;
    public  static  final  int SCOOP_FILERECORD = 4;

    // 上传的状态
    public static final int UPLOAD_STATE_PAUSE = 0;
    public static final int UPLOAD_STATE_UPLOADING = 1;
    public static final int UPLOAD_STATE_FINISH = 2;
    public static final int UPLOAD_STATE_ERROR = 3;

    public static final String UTF_8 = "utf-8";

    public static final String APPID = "YOUR_APP_ID";

    private static String token;
    private static String fileuploadurl;
    private static String fileprocessurl;

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        UploadConstans.token = token;
    }

    public static String getFileuploadurl() {
        return fileuploadurl;
    }

    public static void setFileuploadurl(String fileuploadurl) {
        UploadConstans.fileuploadurl = fileuploadurl;
    }

    public static String getFileprocessurl() {
        return fileprocessurl;
    }

    public static void setFileprocessurl(String fileprocessurl) {
        UploadConstans.fileprocessurl = fileprocessurl;
    }

}
