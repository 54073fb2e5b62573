/*
 * Provides a quick-settings tile that locks the screen when tapped, using PowerAdmin with the
 * application context from MyApp. Every callback shown sets the tile to STATE_ACTIVE, so the code
 * never sets any other state.
 */
package com.zenmeza.yconelock.Lock;

import android.service.quicksettings.Tile;
import android.service.quicksettings.TileService;

import com.zenmeza.yconelock.AD.MyApp;
import com.zenmeza.yconelock.AD.PowerAdmin;

/**
 * 快捷开关的tile
 */
public class MyTileService extends TileService {

    final String LOG_TAG = "MyTileService00";

    @Override
    public void onTileAdded() {
        Tile tile = getQsTile();
        tile.setState(Tile.STATE_ACTIVE);
    }

    @Override
    public void onTileRemoved() {
        Tile tile = getQsTile();
        tile.setState(Tile.STATE_ACTIVE);
    }

    @Override
    public void onClick() {
        Tile tile = getQsTile();
        tile.setState(Tile.STATE_ACTIVE);
        // Locking goes through the shared PowerAdmin instance, not through this service's own
        // context.
        PowerAdmin.getInstance().lock(MyApp.getContext());
    }

    //下拉状态栏时，触发
    @Override
    public void onStartListening() {
        Tile tile = getQsTile();
        tile.setState(Tile.STATE_ACTIVE);
    }

    //关闭状态栏时，触发
    @Override
    public void onStopListening() {
        Tile tile = getQsTile();
        tile.setState(Tile.STATE_ACTIVE);
    }
}
