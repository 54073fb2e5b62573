/*
 * A single eager instance shows the lock-screen notification through YYNoticSDK. For CutNotic it
 * builds a notification from item_notice with two clickable views. The close view cancels the
 * notification and stores false under the NOTIC switch key through DataUtil. The main view
 * collapses the status bar and then locks the screen through PowerAdmin.
 */
package com.zenmeza.yconelock.Lock;

import com.zenmeza.yconelock.AD.MyApp;
import com.zenmeza.yconelock.AD.PowerAdmin;
import com.zenmeza.yconelock.R;
import com.zenmeza.yconelock.Util.DataUtil;
import com.zenmeza.yconelock.Util.StateBarUtil;
import com.youyi.yynoticlibrary.YYNoticSDK;

public class NoticManager {

    private static final NoticManager ourInstance = new NoticManager();

    public static NoticManager getInstance() {
        return ourInstance;
    }

    private NoticManager() {
    }

    public void show(NoticEnum noticEnum){
        switch (noticEnum){
            case CutNotic:
                // The notification ID passed here, 6001 for CutNotic, is the noticeId the listener
                // receives, so cancelling removes this same notification. The trailing IDs choose
                // which views report clicks.
                YYNoticSDK.getInstance().view(MyApp.getContext(), noticEnum.getNoticID(), R.layout.item_notice,
                        R.drawable.icon, false, false, new YYNoticSDK.OnRemoteViewClickListener() {
                            @Override
                            public void click(int noticeId, int viewId) {
                                switch (viewId){
                                    case R.id.id_close:
                                        YYNoticSDK.getInstance().cancelNotic(MyApp.getContext(),noticeId);

                                        // LockEnum.NOTIC.toString() is the constant name "NOTIC",
                                        // because LockEnum does not override toString.
                                        DataUtil.setSwitchData(MyApp.getContext(),LockEnum.NOTIC.toString(),false);
                                        break;
                                    case R.id.id_main_notic:
                                        StateBarUtil.closeNotification(MyApp.getContext());
                                        PowerAdmin.getInstance().lock(MyApp.getContext());
                                        break;
                                }
                            }
                        }, R.id.id_main_notic, R.id.id_close);
                break;
        }

    }

}
