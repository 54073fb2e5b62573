/*
 * Lists every LockEnum entry as a row of lock-screen tools, each with an image, a name, a detail
 * and either a switch or an enter arrow. The saved on/off state of each row is read through
 * DataUtil under the enum's toString() key. Tapping a switch writes that value back and shows or
 * hides the matching float button or notification. QUICKER only shows a hint, and SHORTCUT offers
 * to send a desktop shortcut or open the app's settings. EventBus is registered in onCreateView
 * and unregistered in onDestroyView, and a CheckAsBean event or onResume refreshes the permission
 * tip.
 */
package com.zenmeza.yconelock.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenmeza.yconelock.AD.MyApp;
import com.zenmeza.yconelock.AD.PowerAdmin;
import com.zenmeza.yconelock.Activity.MainActivity;
import com.zenmeza.yconelock.AsSDK.CheckAsBean;
import com.zenmeza.yconelock.Lock.LockEnum;
import com.zenmeza.yconelock.Lock.NoticEnum;
import com.zenmeza.yconelock.Lock.NoticManager;
import com.zenmeza.yconelock.Lock.ShortCutUtils;
import com.zenmeza.yconelock.R;
import com.zenmeza.yconelock.Util.DataUtil;
import com.zenmeza.yconelock.Util.FloatButtomUtils;
import com.zenmeza.yconelock.Util.LayoutDialogUtil;
import com.zenmeza.yconelock.Util.StateBarUtil;
import com.youyi.yynoticlibrary.YYNoticSDK;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.util.ToastUtil;
import com.youyi.yyviewsdklibrary.View.TitleBarView;
import com.youyi.yyviewsdklibrary.View.roundedimageview.RoundedImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFragment extends Fragment implements View.OnClickListener {

    private Intent mIntent;
    /**
     * Used for inflating, Glide, dialogs and permission checks. It is cast to MainActivity for
     * PowerAdmin and ShortCutUtils, so it must be a MainActivity.
     */
    private Context mContext;

    private LinearLayout mIdTopRemain;
    private TitleBarView mIdTitleBar;
    private LinearLayout mIdTipLayout;
    private ListView mIdListview;

    public HomeFragment() {
    }


    /**
     * After the no-arg constructor (the system's, on recreation) onCreateView takes mContext from
     * the activity. It is cast to MainActivity when opening permissions or adding the shortcut.
     */
    @SuppressLint("ValidFragment")
    public HomeFragment(Context context) {
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, null);
        // This is null after the no-arg constructor, so the hosting activity is used before any
        // row or dialog needs it.
        if (mContext == null) {
            mContext = getActivity();
        }

        // Guarded so a recreated view does not register the same fragment twice, which EventBus
        // refuses with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mIdTopRemain = (LinearLayout) view.findViewById(R.id.id_top_remain);
        mIdTitleBar = (TitleBarView) view.findViewById(R.id.id_title_bar);
        mIdTipLayout = (LinearLayout) view.findViewById(R.id.id_tip_layout);
        mIdListview = (ListView) view.findViewById(R.id.id_listview);


        //免打扰权限显示与隐藏
        mIdTipLayout.setOnClickListener(this);


        StateBarUtil.setPadding(mContext, mIdTopRemain);

        // The list is filled here and again in onResume, so it is built twice on first display;
        // each build replaces the adapter.
        showListView();
        return view;
    }


    /**
     * A CheckAsBean event refreshes only the permission tip; the rows keep their current switch
     * states.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CheckAsBean bean) {
        checkAs();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back from a settings screen re-checks the permission and rebuilds the rows, so
        // each switch reads its saved state again.
        checkAs();
        showListView();
    }

    private void checkAs() {

        // The tip is visible only while PowerAdmin reports the permission as missing; tapping it
        // opens the grant flow.
        boolean aBoolean = PowerAdmin.getInstance().checkPermission(mContext);
        if (aBoolean) {
            mIdTipLayout.setVisibility(View.GONE);
        } else {
            mIdTipLayout.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_tip_layout:
                PowerAdmin.getInstance().openPower((MainActivity) mContext);
                break;

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }


    private void showListView() {

        // Rows follow the LockEnum declaration order, one row per constant.
        LockEnum[] ts = LockEnum.values();

        ToolAdapter adapter = new ToolAdapter(ts);
        mIdListview.setAdapter(adapter);

    }

    private class ToolAdapter extends BaseAdapter {
        private LockEnum[] mEnums;

        public ToolAdapter(LockEnum[] enums) {
            mEnums = enums;
        }

        @Override
        public int getCount() {
            return mEnums.length;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A new view is inflated for each position and convertView is ignored, so each row's
            // listeners capture only its own enum and switch.
            View inflate = View.inflate(mContext, R.layout.item_tool, null);

            RoundedImageView idImg = (RoundedImageView) inflate.findViewById(R.id.id_img);
            TextView idName = (TextView) inflate.findViewById(R.id.id_name);
            TextView idDetail = (TextView) inflate.findViewById(R.id.id_detail);
            SwitchCompat idSwitch = (SwitchCompat) inflate.findViewById(R.id.id_switch);
            ImageView imgEnter = (ImageView) inflate.findViewById(R.id.img_enter);

            // Declared final because the click listeners below capture it.
            final LockEnum anEnum = mEnums[position];
            Glide.with(mContext).load(anEnum.getImg()).into(idImg);
            idName.setText(anEnum.getName());
            idDetail.setText(anEnum.getDetail());
            // QUICKER and SHORTCUT rows hide the switch and act on a tap of the whole row. Every
            // other entry shows the switch and gets no row click listener.
            switch (anEnum) {
                case QUICKER:
                    idSwitch.setVisibility(View.GONE);
                    imgEnter.setVisibility(View.VISIBLE);
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            ToastUtil.warning("无需设置，直接下拉状态栏，找到【自律一键锁屏】点击即可");
                        }
                    });
                    break;
                case SHORTCUT:
                    idSwitch.setVisibility(View.GONE);
                    imgEnter.setVisibility(View.VISIBLE);
                    inflate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // The confirm button sends the shortcut. The other button opens this
                            // app's system settings page, so the shortcut permission can be
                            // granted first.
                            LayoutDialogUtil.getInstance().showSureDialog(mContext, "温馨提示", "请确保您已经打开桌面快捷方式权限", true, true, "前往打开", "发送到桌面", new LayoutDialogUtil.OnResultClickListener() {
                                @Override
                                public void result(boolean isSure) {

                                    if (isSure) {
                                        //去发送
                                        try {
                                            // The SHORTCUT flag is saved and the success toast
                                            // posted (200 ms later) only once the request went out.
                                            ShortCutUtils.addShortcut((MainActivity) mContext, "自律一键锁屏");
                                            DataUtil.setSwitchData(MyApp.getContext(), anEnum.toString(), true);
                                            new Handler().postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    ToastUtil.success("桌面快捷方式添加成功！");
                                                }
                                            }, 200);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        //去打开
                                        YYPerUtils.gotoSettingByPackName(mContext, mContext.getPackageName());
                                    }
                                }
                            });
                        }
                    });
                    break;
                default:
                    idSwitch.setVisibility(View.VISIBLE);
                    imgEnter.setVisibility(View.GONE);
                    break;
            }


            //初始化开关
            idSwitch.setChecked(DataUtil.getSwitchData(MyApp.getContext(), anEnum.toString()));
            // An OnClickListener on a SwitchCompat runs after the switch has already toggled
            // itself, so isChecked() is the state the user just asked for.
            idSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only FLOAT and NOTIC are handled here. Other visible switches change on
                    // screen with nothing saved, so the next rebuild shows their stored value
                    // again.
                    switch (anEnum) {
                        case FLOAT:
                            if (idSwitch.isChecked()) {

                                // Turning the switch on needs the op permission. Without it, the
                                // switch is set back to off and openOp runs, nothing is saved, and
                                // the user must tap again after granting.
                                if (YYPerUtils.hasOp()) {
                                    FloatButtomUtils.getInstance().show();

                                    DataUtil.setSwitchData(MyApp.getContext(), anEnum.toString(), true);
                                    ToastUtil.success("锁屏悬浮球已开启");
                                } else {
                                    idSwitch.setChecked(false);
                                    YYPerUtils.openOp();
                                }
                            } else {
                                // The off state is saved first, then the float button is hidden.
                                DataUtil.setSwitchData(MyApp.getContext(), anEnum.toString(), false);
                                FloatButtomUtils.getInstance().hide();
                            }

                            break;
                        case NOTIC:
                            //通知权限+通知栏开关

                            if (YYPerUtils.hasNotic()) {

                                if (idSwitch.isChecked()) {
                                    DataUtil.setSwitchData(MyApp.getContext(), anEnum.toString(), true);
                                    NoticManager.getInstance().show(NoticEnum.CutNotic);

                                    ToastUtil.success("已发送到通知栏");
                                } else {
                                    DataUtil.setSwitchData(MyApp.getContext(), anEnum.toString(), false);
                                    // Cancels the notification identified by CutNotic's id, using
                                    // the application context, as stored state is set to off.
                                    YYNoticSDK.getInstance().cancelNotic(MyApp.getContext(), NoticEnum.CutNotic.getNoticID());
                                }
                            } else {
                                YYPerUtils.openNotic();
                                idSwitch.setChecked(false);
                            }


                            break;
                    }
                }
            });


            return inflate;
        }
    }
}
