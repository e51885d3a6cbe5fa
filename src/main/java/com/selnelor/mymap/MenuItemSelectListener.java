/*
 * Routes menu item clicks to activity actions by item id. It returns true for the five handled ids
 * and false for any other, so the item can still be processed elsewhere.
 */
package com.selnelor.mymap;

import android.view.MenuItem;
import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;

class MenuItemSelectListener implements MenuBuilder.Callback {

    private MapsActivity activity;

    MenuItemSelectListener(MapsActivity activity) {
        this.activity = activity;
    }

    /**
     * Nothing needs to happen when the menu mode changes.
     */
    @Override
    public void onMenuModeChange(MenuBuilder menu) {

    }

    @Override
    public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.one:
                activity.openFavorites();
                return true;
            case R.id.two:
                activity.etiquetarFav(null);
                return true;
            case R.id.three:
                // The shared dialog is reused for help by swapping in the help layout, the help
                // title and a left icon.
                activity.dialog.setContentView(R.layout.ayuda);
                activity.dialog.setTitle(activity.getString(R.string.title_ayuda));
                activity.dialog.show();
                activity.dialog.setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, R.drawable.ic_ayuda);
                return true;
            case R.id.four:
                activity.showPrivacy();
                return true;
            case R.id.five:
                activity.showConfigDialog();
                return true;
        }

        return false;
    }
}
