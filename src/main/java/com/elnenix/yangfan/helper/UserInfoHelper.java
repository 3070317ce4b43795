/*
 * Checks whether a mobile number is stored in SettingDao; when none is, it shows a toast and opens
 * the bind-mobile screen before returning false.
 */
package com.elnenix.yangfan.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.dao.ConfigType;
import com.elnenix.yangfan.db.dao.SettingDao;

public class UserInfoHelper {

    /**
     * 检查是否绑定了手机号
     * @param c
     * @return 已绑定 true，未绑定 false
     */
    public static boolean checkMoble(Context c){
        String mobile = SettingDao.getDao().getKeyValue(ConfigType.KEY_USER_MOBILE, "");
        if(TextUtils.isEmpty(mobile)){
            Toast.makeText(c, c.getResources().getText(R.string.bind_mobile_toast),Toast.LENGTH_SHORT).show();
            // A false result means navigation to binding has already been triggered.
            GotoActivityHelper.gotoBindMobileActivity(c);
            return false;
        }
        return true;
    }
}
