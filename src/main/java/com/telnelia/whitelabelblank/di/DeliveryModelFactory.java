/*
 * Static helper that builds a DataRepository through LogoutModule.createCityWlsRequestUseCase. It
 * passes the startup info, the temporary session, the settings and a CityChangeUrlStore in that
 * order, and throws a NullPointerException when the module returns null.
 */
package com.telnelia.whitelabelblank.di;

import com.telnelia.whitelabelblank.domain.city.DataRepository;
import com.telnelia.whitelabelblank.startup.StartupInfoRepository;
import com.telnelia.whitelabelblank.model.user.session.TempSessionModel;
import com.telnelia.whitelabelblank.network.citychange.CityChangeUrlStore;
import com.telnelia.whitelabelblank.settings.SettingsManager;

public final class DeliveryModelFactory {
    public static DataRepository provide(LogoutModule logoutModule, StartupInfoRepository startupInfoRepository, TempSessionModel tempSessionModel, SettingsManager settingsManager, CityChangeUrlStore cityChangeUrlStore) {
        DataRepository dataRepository = logoutModule.createCityWlsRequestUseCase(startupInfoRepository, tempSessionModel, settingsManager, cityChangeUrlStore);
        dagger.internal.Preconditions.checkNotNull(dataRepository);
        return dataRepository;
    }
}
