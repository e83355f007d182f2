package com.telnelia.whitelabelblank;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import com.telnelia.whitelabelblank.di.AppContextModule;
import com.telnelia.whitelabelblank.di2.AppComponent;
import com.telnelia.whitelabelblank.di2.AppComponent2;
import com.telnelia.whitelabelblank.di2.ChooseCityComponent;
import com.telnelia.whitelabelblank.di2.CommonInjector;
import com.telnelia.whitelabelblank.di2.LoadingScreenComponent;
import com.telnelia.whitelabelblank.di2.LoginComponent;
import com.telnelia.whitelabelblank.di2.MainComponent;
import com.telnelia.whitelabelblank.di2.OrderDetailsComponent;
import com.telnelia.whitelabelblank.di2.PriceComponent;
import com.telnelia.whitelabelblank.di2.ProfileComponent;
import com.telnelia.whitelabelblank.di2.ServiceComponent;
import com.telnelia.whitelabelblank.di2.SettingsComponent;

/**
 * Holds only the root component. init() replaces it after login, city change and logout, so every
 * getter asks the current graph for a new subcomponent instead of keeping one.
 */
public class MainApplication extends Application {
    private AppComponent appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // On a device FirebaseInitProvider has done this already; hosts that run no providers need it.
        FirebaseApp.initializeApp(this);
        init();
    }

    public void init() {
        appComponent = AppComponent2.builder().appContextModule(new AppContextModule(this)).build();
    }

    public MainComponent getMainComponent() {
        return appComponent.getMainComponent();
    }

    public MainComponent getNewOrderComponent() {
        return appComponent.getMainComponent();
    }

    public PriceComponent getMainActivityComponent() {
        return appComponent.getPriceComponent();
    }

    public OrderDetailsComponent getViewComponent() {
        return appComponent.getOrderDetailsComponent();
    }

    /**
     * CommonInjector, not OrderDetailsComponent: it is the one that injects OrderDetailsFragment.
     */
    public CommonInjector getOrderDetailsComponent() {
        return appComponent.getCommonComponent();
    }

    public CommonInjector getAllOrdersComponent() {
        return appComponent.getCommonComponent();
    }

    public LoadingScreenComponent getLoadingScreenComponent() {
        return appComponent.getLoadingScreenComponent();
    }

    public LoginComponent getLoginComponent() {
        return appComponent.getLoginComponent();
    }

    public ProfileComponent getProfileComponent() {
        return appComponent.getProfileComponent();
    }

    public SettingsComponent getSettingsComponent() {
        return appComponent.getSettingsComponent();
    }

    public ChooseCityComponent getCityComponent() {
        return appComponent.getChooseCityComponent();
    }

    public ServiceComponent getPushServiceComponent() {
        return appComponent.getServiceComponent();
    }
}
