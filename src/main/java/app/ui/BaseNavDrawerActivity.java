/*
 * Adds a navigation drawer, toolbar and dismissible header banner to NFC-enabled activities. When
 * isNavDrawerEnabled is true, setContentView nests the screen layout inside a drawer shell, sets
 * up the toolbar and drawer toggle, and wires the header home button; setupLockedDrawer,
 * setupNavDrawer and setDrawerOpen need the drawerLayout it creates. Menu clicks become
 * MenuItemType values for the presenter, which calls back navigateTo or setMenuMode. The banner
 * text and listener live in static fields, so they are shared by every instance and can be
 * restored on another screen through toggleHeaderInfo.
 */
package app.ui;

import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import telvero.example.gse.keolislecteurv1.R;

import statusbar.StatusBarTint;

import navigation.NavigationHelper;

import app.base.BasePresenter;
import app.mvp.MenuView;

/**
 * Base Nav Drawer Class
 */
public abstract class BaseNavDrawerActivity <Presenter extends BasePresenter> extends BaseNfcActivity<Presenter> implements NavigationView.OnNavigationItemSelectedListener, MenuView {

    /**
     * Set only by setContentView when the drawer is enabled; null otherwise.
     */
    private DrawerLayout drawerLayout;
    private MenuMode menuState;
    /**
     * Text of the visible banner, or empty when hidden; the auto-close check compares against it.
     */
    public static String currentHeaderInfo= ""; //currentHeader
    /**
     * Listener of the visible banner, kept so toggleHeaderInfo can reattach it; null when none or
     * hidden.
     */
    public static View.OnClickListener headerClickListener;


    /**
     * Opens the screen for the given type, passing the presenter's hash code; types without a case
     * open nothing. When closeDrawer is true the whole activity is finished after starting the
     * target.
     */
    @Override
    public void navigateTo(MenuItemType type, boolean closeDrawer) {
        switch (type){
            case HOME_HEADER:
                NavigationHelper.openHome(this,getPresenter().hashCode());
                break;

            case HELP:
                NavigationHelper.openHelp(this,getPresenter().hashCode());
                break;

            case ABOUT:
                NavigationHelper.openAbout(this,getPresenter().hashCode());
                break;

            case ACCOUNT:
                NavigationHelper.openAccount(this,getPresenter().hashCode());
                break;

            case SETTINGS:
                NavigationHelper.openSettings(this,getPresenter().hashCode());
                break;

            case FAVORITE_CARDS:
                NavigationHelper.openFavorites(this,getPresenter().hashCode());
                break;

            case READING_HISTORY:
                NavigationHelper.openReadingHistory(this,getPresenter().hashCode());
                break;

            case PURCHASE_HISTORY:
                NavigationHelper.openPurchaseHistory(this,getPresenter().hashCode());
                break;

            case MY_SERVICES:
                NavigationHelper.openMyServices(this,getPresenter().hashCode());
                break;
        }

        if(closeDrawer) this.finish();
    }



    /**
     * Locks the drawer closed and turns the toolbar navigation icon into an up arrow that runs
     * onBackPressed; needs drawerLayout and the support action bar set in setContentView.
     */
    public   void setupLockedDrawer(){
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        this.findToolbar(R.id.toolbar).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }




    /**
     * Shows the banner with no click listener.
     */
    public void showHeaderInfo(final String text,final long autoCloseLongInMS){
        showHeaderInfoWithListener(text,autoCloseLongInMS,null);
    }

    /**
     * Null or empty text hides the banner. Otherwise the text is rendered as HTML and recorded in
     * the statics. A null listener is stored as null but does not detach a listener already on the
     * text view.
     */
    public void showHeaderInfoWithListener(final String text, final long autoCloseLongInMS, View.OnClickListener headerview) {
        if (text != null && !text.equals("")) {
            this.showViews(R.id.headerInfo);
            findTextView(R.id.headerInfoText).setText(Html.fromHtml(text));
            currentHeaderInfo = text;
            headerClickListener = headerview;
            if (headerview != null) findTextView(R.id.headerInfoText).setOnClickListener(headerview);
            // A positive delay schedules a hide that runs only if the banner still shows the same
            // text. Example: show A with 5000 ms, show B at 2000 ms; at 5000 ms the check sees B
            // and leaves it. Re-showing A does not restart A's earlier timer. Zero or negative
            // means no auto close.
            if (autoCloseLongInMS > 0) {
                final Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (text.equals(currentHeaderInfo))
                            hideHeaderInfo(); //only if it's same text
                    }
                }, autoCloseLongInMS);
            }
        } else hideHeaderInfo();
    }

    @Override
    public void setVersion(final String version)
    {
        // Version 2.1 is shown as V 2.1 with a leading space.
        this.findTextView(R.id.dedicace).setText(" V "+version);
    }




    /**
     * Subclasses return false to get a plain content view; drawer setup is then skipped and drawer
     * item selections are ignored.
     */
    protected boolean isNavDrawerEnabled(){return true;}





    /**
     * Clearing both statics leaves toggleHeaderInfo(true) nothing to restore.
     */
    public void hideHeaderInfo(){
        this.hideViews(R.id.headerInfo);
        currentHeaderInfo ="";
        headerClickListener = null;
    }

    /**
     * A delay of -1 means no auto close; if the stored text is empty this path hides the banner
     * instead.
     */
    @Override
    public void toggleHeaderInfo(boolean visible) {
        if (visible) showHeaderInfoWithListener(currentHeaderInfo, -1, headerClickListener);
        else hideHeaderInfo();
    }

    /**
     * The close button of the header info hides it.
     */
    protected void setupHeaderCloseButton(int closeButtonId) {
        findView(closeButtonId).setOnClickListener(view -> hideHeaderInfo());
    }

    /**
     * Links the drawer to the toolbar's navigation icon; syncState makes the icon match the
     * drawer's current state. Needs drawerLayout and the toolbar inflated first.
     */
    protected void setupNavDrawer(){
        final NavigationView navigationView = getNavigationView(R.id.navigationView);
        navigationView.setNavigationItemSelectedListener(this);
        final ActionBarDrawerToggle dt =  new ActionBarDrawerToggle(this,
                this.drawerLayout,
                this.findToolbar(R.id.toolbar),
                R.string.nav_drawer_opened,
                R.string.nav_drawer_closed);
        this.drawerLayout.setDrawerListener(dt);
        dt.syncState();
    }

    /**
     * Maps each menu id to a MenuItemType and lets the presenter decide the navigation; handled
     * ids return true, others go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull final MenuItem item) {
        // check application menu items action
        final int id = item.getItemId();
        if(id == R.id.extend_nav_1 ) {
            getPresenter().onMenuItemSelected(MenuItemType.ACCOUNT);
        }
        else if (id == R.id.extend_nav_2){
            getPresenter().onMenuItemSelected(MenuItemType.READING_HISTORY);
        }
        else if (id == R.id.extend_nav_3){
            getPresenter().onMenuItemSelected(MenuItemType.PURCHASE_HISTORY);
        }
        else if (id == R.id.extend_nav_4){
            getPresenter().onMenuItemSelected(MenuItemType.FAVORITE_CARDS);
        }
        else if (id == R.id.extend_nav_6){
            getPresenter().onMenuItemSelected(MenuItemType.MY_SERVICES);
        }
        else if (id == R.id.extend_nav_7){
            getPresenter().onMenuItemSelected(MenuItemType.SETTINGS);
        }
        else if (id == R.id.extend_nav_9) {
            getPresenter().onMenuItemSelected(MenuItemType.HELP);
        }
        else if (id == R.id.extend_nav_10) {
            getPresenter().onMenuItemSelected(MenuItemType.ABOUT);
        }


        else return super.onOptionsItemSelected(item);
        return true;
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {
        // ignored while the nav drawer is disabled
        if (!isNavDrawerEnabled()) return false;
        // Drawer items go through the same mapping, so both menus reach the same presenter calls.
        return this.onOptionsItemSelected(item);

    }

    @Override
    public void setContentView(int layoutResID) {
        // With the drawer disabled, the layout is set directly and none of the drawer, toolbar or
        // header wiring below runs.
        if(!isNavDrawerEnabled()) //draw fragment content only
        {
            super.setContentView(layoutResID);
        }
        else // gérer le menu
        {
            // The shell is inflated, the screen layout goes into its activity_content frame, then
            // the shell becomes the content view; the lookups below find their views only after
            // this.
            this.drawerLayout = (DrawerLayout)getLayoutInflater().inflate(R.layout.activity_base_nav_drawer, null);
            final FrameLayout contentView = this.drawerLayout.findViewById(R.id.activity_content);
            getLayoutInflater().inflate(layoutResID, contentView, true);
            super.setContentView(this.drawerLayout);

            // Transparence de la Status Bar
            StatusBarTint tint = new StatusBarTint(BaseNavDrawerActivity.this);
            tint.setTransparent (true);
            // ARGB hex with alpha 0x20, a tint of about 12 percent black over the status bar.
            tint.setColor(Color.parseColor("#20000000"));

            // `NavigationView` Header Creation & Listening
            final NavigationView navigationView = getNavigationView(R.id.navigationView);
            // Header 0 is the navigation view's first header; its home button routes HOME_HEADER
            // through the presenter like a menu item.
            final View headerView = navigationView.getHeaderView(0);
            final View openHomeActivityButton = headerView.findViewById(R.id.open_home_activity_btn);
            openHomeActivityButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((BasePresenter) getPresenter()).onMenuItemSelected(MenuItemType.HOME_HEADER);
                }
            });

            // Header Info close button
            setupHeaderCloseButton(R.id.closeHeaderInfo);


            findToolbar(R.id.toolbar).setTitleTextColor(getResources().getColor(R.color.TitleToolbarColor));
            // Must come before setupLockedDrawer, which calls getSupportActionBar.
            setSupportActionBar(this.findToolbar(R.id.toolbar));
            setupNavDrawer();

        }
    }

    /**
     * Opens or closes the start-side drawer; needs drawerLayout.
     */
    @Override
    public void setDrawerOpen(boolean open) {
        if(open) drawerLayout.openDrawer(GravityCompat.START);
        else drawerLayout.closeDrawer(GravityCompat.START);
    }







    /**
     * All eight items are looked up before the switch. LOCKED only locks the drawer and leaves
     * visibility as is; LOGGED_EXHAUSTIVE shows all eight; NOT_LOGGED_REDUCED keeps items 1, 9 and
     * 10 and hides 2, 3, 4, 6 and 7; other states change nothing.
     */
    @Override
    public void setMenuMode(MenuMode state) {

        this.menuState = state;
        NavigationView navigationView = getNavigationView(R.id.navigationView);

        //On récupère nos items.
        MenuItem menuItem = navigationView.getMenu().findItem(R.id.extend_nav_1);
        MenuItem menuItem_2 = navigationView.getMenu().findItem(R.id.extend_nav_2);
        MenuItem menuItemPurchase = navigationView.getMenu().findItem(R.id.extend_nav_3);
        MenuItem menuItem_4 = navigationView.getMenu().findItem(R.id.extend_nav_4);
        MenuItem menuItem_7 = navigationView.getMenu().findItem(R.id.extend_nav_7);
        MenuItem menuItem_10 = navigationView.getMenu().findItem(R.id.extend_nav_10);
        MenuItem menuItem_9 = navigationView.getMenu().findItem(R.id.extend_nav_9);
        MenuItem menuItem_6 = navigationView.getMenu().findItem(R.id.extend_nav_6);

        switch (state) {
            case LOCKED:
                this.setupLockedDrawer();
                break;
            case LOGGED_EXHAUSTIVE:
                menuItem.setVisible(true);
                menuItem_10.setVisible(true);
                menuItem_7.setVisible(true);
                menuItem_9.setVisible(true);
                //Menu complet
                menuItem_2.setVisible(true);
                menuItemPurchase.setVisible(true);
                menuItem_4.setVisible(true);
                menuItem_6.setVisible(true);
                menuItem.setVisible(true);
                break;
            case NOT_LOGGED_REDUCED:

                //Menu réduit
                menuItem_2.setVisible(false);
                menuItemPurchase.setVisible(false);
                menuItem_4.setVisible(false);
                menuItem_6.setVisible(false);
                menuItem_7.setVisible(false);
                menuItem.setVisible(true);
                menuItem_10.setVisible(true);
                menuItem_9.setVisible(true);
                break;
            default:
                break;
        }
    }
}
