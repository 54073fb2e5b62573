/*
 * Hosts two tabs over one container. Both fragments are added once and are then only shown or
 * hidden, never replaced, so each keeps its views while the other is in front. Each tab view's
 * selected state mirrors which fragment is visible.
 */
package com.zenmeza.yconelock.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.zenmeza.yconelock.Fragment.DaoTimeFragment;
import com.zenmeza.yconelock.Fragment.HomeFragment;
import com.zenmeza.yconelock.R;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    private Fragment mHomeFragment;
    private Fragment mDaoTimeFragment;
    private View mIdTabHome;
    private View mIdTabDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        mIdTabHome = findViewById(R.id.id_tab_home);
        mIdTabDao = findViewById(R.id.id_tab_dao);
        mIdTabHome.setOnClickListener(this);
        mIdTabDao.setOnClickListener(this);

        // On recreation the fragment manager has restored both fragments and which one is shown.
        if (savedInstanceState != null) {
            mHomeFragment = getSupportFragmentManager().findFragmentByTag("home");
            mDaoTimeFragment = getSupportFragmentManager().findFragmentByTag("dao");
        } else {
            // On a fresh start home is shown and the countdown fragment is added hidden. The tags
            // are what the recreation branch looks the fragments up by.
            mHomeFragment = new HomeFragment(this);
            mDaoTimeFragment = new DaoTimeFragment(this);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.id_content, mHomeFragment, "home")
                    .add(R.id.id_content, mDaoTimeFragment, "dao")
                    .hide(mDaoTimeFragment)
                    .commit();
        }
        // The selection is derived from the restored hidden flag rather than saved separately, so
        // after a restore with the countdown tab in front the dao tab comes back selected.
        mIdTabHome.setSelected(!mHomeFragment.isHidden());
        mIdTabDao.setSelected(mHomeFragment.isHidden());
    }

    @Override
    public void onClick(View v) {
        // Any clicked view other than the home tab counts as the countdown tab.
        boolean home = v.getId() == R.id.id_tab_home;
        mIdTabHome.setSelected(home);
        mIdTabDao.setSelected(!home);
        getSupportFragmentManager().beginTransaction()
                .show(home ? mHomeFragment : mDaoTimeFragment)
                .hide(home ? mDaoTimeFragment : mHomeFragment)
                .commit();
    }
}
