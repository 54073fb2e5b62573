/*
 * Shows the stored countdown lengths as a grid that ends with an add cell, and lets the user
 * start, edit or delete each countdown. onCreateView binds the views and registers with EventBus.
 * onResume refreshes the permission tip and reloads the grid from TimeBeanSqlUtil.searchAll. A
 * FressTimeBean event (posted after an edit) or a CheckAsBean event runs the same refreshes on the
 * main thread. Starting a countdown passes PowerAdmin's permission check before MyApp.showDaoTime.
 * The EventBus registration from onCreateView is undone in onDestroyView, so events reach the
 * fragment only while its view exists.
 */
package com.zenmeza.yconelock.Fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenmeza.yconelock.AD.MyApp;
import com.zenmeza.yconelock.AD.PowerAdmin;
import com.zenmeza.yconelock.Activity.MainActivity;
import com.zenmeza.yconelock.AsSDK.CheckAsBean;
import com.zenmeza.yconelock.Bean.FressTimeBean;
import com.zenmeza.yconelock.Bean.TimeBean;
import com.zenmeza.yconelock.Bean.TimeBeanSqlUtil;
import com.zenmeza.yconelock.R;
import com.zenmeza.yconelock.Util.StateBarUtil;
import com.zenmeza.yconelock.Util.TimeUtils;
import com.zenmeza.yconelock.wxapi.YYPaySDK;
import com.youyi.yypermissionlibrary.SDK.YYPerUtils;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnSelectListener;
import com.youyi.yyviewsdklibrary.Dialog.interfaces.OnTimeBack;
import com.youyi.yyviewsdklibrary.YYSDK;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DaoTimeFragment extends Fragment implements View.OnClickListener{

    private Intent mIntent;
    /**
     * Used for inflating, dialogs and permission checks, and cast to MainActivity when PowerAdmin
     * opens its grant flow.
     */
    private Context mContext;
    private LinearLayout mIdTopRemain;
    private LinearLayout mIdTipLayout;
    private GridView mIdGridview;

    public DaoTimeFragment() {
    }


    /**
     * After the no-arg constructor (the system's, on recreation) onCreateView takes mContext from
     * the activity. The context is cast to MainActivity in several places, so it must be a
     * MainActivity.
     */
    @SuppressLint("ValidFragment")
    public DaoTimeFragment(Context context) {
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dao_time, null);
        // This is null when the fragment was built through the no-arg constructor, so the hosting
        // activity fills it before any view, dialog or cast uses it.
        if (mContext == null) {
            mContext = getActivity();
        }

        // The check stops a repeated onCreateView (the view is recreated while the fragment lives)
        // from registering twice, which EventBus refuses with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mIdTopRemain = (LinearLayout) view.findViewById(R.id.id_top_remain);
        mIdTipLayout = (LinearLayout) view.findViewById(R.id.id_tip_layout);

        mIdGridview = (GridView) view.findViewById(R.id.id_gridview);


        //免打扰权限显示与隐藏
        mIdTipLayout.setOnClickListener(this);


        StateBarUtil.setPadding(mContext,mIdTopRemain);
        return view;
    }


    /**
     * Posted after an edit is saved. The whole grid is rebuilt from the database on the main
     * thread, so it can touch views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FressTimeBean bean) {
        showListView();
    }

    /**
     * Re-evaluates the permission so the tip shows or hides at once, without waiting for the next
     * onResume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(CheckAsBean bean) {
        checkAs();
    }

    private void checkAs() {

        // The tip layout is hidden exactly when PowerAdmin reports the permission as granted.
        // While it is visible, tapping it opens the grant flow through onClick.
        boolean aBoolean = PowerAdmin.getInstance().checkPermission(mContext);
        if (aBoolean){
            mIdTipLayout.setVisibility(View.GONE);
        }else {
            mIdTipLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Both refreshes run here because the user may come back from a settings screen with the
        // permission changed, or from elsewhere with the stored countdowns changed.
        checkAs();
        showListView();
    }



    /**
     * Each call queries every stored TimeBean and builds a fresh adapter instead of updating the
     * old one, so the grid always matches the database.
     */
    public void showListView() {

        List<TimeBean> timeBeans = TimeBeanSqlUtil.getInstance().searchAll();
        mIdGridview.setAdapter(new MyAdapter(timeBeans));
    }

    private class MyAdapter extends BaseAdapter {
        /**
         * This is the live list that the delete branch edits: removing an entry and calling
         * notifyDataSetChanged updates the grid without a new query.
         */
        private List<TimeBean> mList;

        public MyAdapter(List<TimeBean> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // One extra cell after the stored items is the add button. With three countdowns,
            // getCount returns 4 and position 3 is the add cell.
            return mList.size() + 1;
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

            // A new item view is inflated for every position and convertView is never reused, so
            // each cell's listeners are bound only to its own TimeBean.
            View inflate = View.inflate(mContext, R.layout.item_dao, null);

            LinearLayout idMainLayout = (LinearLayout) inflate.findViewById(R.id.id_main_layout);
            ImageView btAdd = (ImageView) inflate.findViewById(R.id.bt_add);

            TextView idTime = (TextView) inflate.findViewById(R.id.id_time);
            TextView btStart = (TextView) inflate.findViewById(R.id.bt_start);


            // The position equal to the list size is the trailing add cell; every lower position
            // maps to a stored countdown.
            if (position == mList.size()) {
                idMainLayout.setVisibility(View.GONE);
                btAdd.setVisibility(View.VISIBLE);

                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The count is read from the database again, not from mList. A non-VIP
                        // user may add only while three or fewer countdowns are stored. With 4
                        // stored, size() > 3 is true and the VIP prompt shows instead of the
                        // picker.
                        List<TimeBean> timeBeans = TimeBeanSqlUtil.getInstance().searchAll();
                        if (timeBeans.size() > 3 && !YYPaySDK.getVip(MyApp.getContext())) {
                            YYPaySDK.checkVIP(mContext, "请先开通会员后再使用！");
                        } else {
                            addtime();
                        }
                    }
                });

            } else {
                idMainLayout.setVisibility(View.VISIBLE);
                btAdd.setVisibility(View.GONE);

                TimeBean timeBean = mList.get(position);

                int hour = timeBean.getHour();
                int min = timeBean.getMin();
                int second = timeBean.getSecond();


                // The total in seconds only selects the format; the parts shown are the raw
                // fields, without zero padding. Examples: 0h 0m 45s shows 45. 0h 5m 7s totals 307,
                // which is below 3600, so it shows 5:7. 1h 2m 3s shows 1:2:3.
                int allSecond = hour * 3600 + min * 60 + second;

                String time = "";
                if (allSecond < 60) {
                    time = allSecond + "";
                } else if (allSecond < 60 * 60) {
                    time = min + ":" + second;
                } else {
                    time = hour + ":" + min + ":" + second;
                }
                idTime.setText(time);

                btStart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        //免打扰权限显示与隐藏
                        boolean aBoolean = PowerAdmin.getInstance().checkPermission(mContext);
                        // The start button needs both the PowerAdmin permission and
                        // YYPerUtils.hasOp. If the first is missing, PowerAdmin's flow opens; if
                        // the second is missing, openOp runs. The countdown starts only on a later
                        // tap once both hold.
                        if (aBoolean) {
                            //有权限

                            if (YYPerUtils.hasOp()) {
                                MyApp.getInstance().showDaoTime(timeBean);
                            } else {
                                YYPerUtils.openOp();
                            }
                        } else {
                            PowerAdmin.getInstance().openPower((MainActivity) mContext);
                        }

                    }
                });

                inflate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The order of these items matters: which 0 starts, 1 edits and 2 deletes,
                        // matching the switch cases below.
                        String[] items = new String[]{"开始倒计时", "编辑时间", "删除该项"};

                        YYSDK.getInstance().showBottomListMenu(mContext, null, items, new OnSelectListener() {
                            @Override
                            public void onSelect(int which, String item) {
                                switch (which) {
                                    case 0:
                                        //开始倒计时
                                        boolean aBoolean = PowerAdmin.getInstance().checkPermission(mContext);
                                        // Unlike the start button, this menu path checks only the
                                        // PowerAdmin permission, not YYPerUtils.hasOp, before
                                        // showing the countdown.
                                        if (aBoolean) {
                                            MyApp.getInstance().showDaoTime(timeBean);
                                        } else {
                                            PowerAdmin.getInstance().openPower((MainActivity) mContext);
                                        }
                                        break;
                                    case 1:
                                        //编辑时间

                                        int hour = timeBean.getHour();
                                        int min = timeBean.getMin();
                                        int second = timeBean.getSecond();
                                        // The picker opens prefilled with this countdown's current
                                        // hour, minute and second, so an unchanged confirm saves
                                        // the same length.
                                        YYSDK.getInstance().choseTime(mContext, "编辑倒计时", true, true, hour, min, second, new OnTimeBack() {
                                            @Override
                                            public void result(int hour, int min, int second) {
                                                //编辑时间

                                                try {
                                                    // The new length is saved under the
                                                    // countdown's own key, then the grid reloads.
                                                    timeBean.setHour(hour);
                                                    timeBean.setMin(min);
                                                    timeBean.setSecond(second);
                                                    TimeBeanSqlUtil.getInstance().add(timeBean);
                                                    EventBus.getDefault().post(new FressTimeBean());
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                            }
                                        });
                                        break;
                                    case 2:
                                        //删除该项
                                        TimeBeanSqlUtil.getInstance().delByID(timeBean.getTime());
                                        mList.remove(position);
                                        // Removing the last countdown rebuilds the adapter with a
                                        // fresh query. Otherwise notifyDataSetChanged redraws from
                                        // mList, and getCount shrinks by one.
                                        if (mList.size() == 0) {
                                            //重新加载
                                            showListView();
                                        } else {
                                            notifyDataSetChanged();
                                        }
                                        break;
                                }
                            }
                        });
                    }
                });

            }
            return inflate;
        }
    }

    private void addtime() {

        choseAddTime();
    }

    private void choseAddTime() {

        // For a new countdown the picker starts at 0 h 0 m 50 s.
        YYSDK.getInstance().choseTime(mContext, "添加倒计时", true, true, 0, 0, 50, new OnTimeBack() {
            @Override
            public void result(int hour, int min, int second) {

                try {
                    //添加数据
                    String id = TimeUtils.createID();
                    TimeBeanSqlUtil.getInstance().add(new TimeBean(null,id, hour, min, second));

                    //添加完成，重新获取ListView
                    showListView();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Only the tip layout registers this listener, so its id is the only case handled.
        switch (v.getId()) {
            case R.id.id_tip_layout:
                PowerAdmin.getInstance().openPower((MainActivity) mContext);
                break;

        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregistering along with the view keeps EventBus from calling showListView or checkAs
        // after the views they touch are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
