package com.telnelia.whitelabelblank.settings;

import com.google.android.gms.maps.model.LatLng;
import com.telnelia.whitelabelblank.model.CarOption;
import com.telnelia.whitelabelblank.settings.json.CitiesItem;
import com.telnelia.whitelabelblank.settings.json.PhonesItem;

import java.util.List;
import java.util.Map;

/**
 * Per-city settings of the app, keyed by the city uid that the session holds.
 */
public interface SettingsManager {

    enum SettingsMode { DEFAULT, ADDRESS, TAXIMETER }

    /** City uid to display name, in file order. */
    Map<String, String> getCities();

    List<CitiesItem> getAccounts();

    String getDefaultCityId();

    String getCityName(String city);

    /** The value sent as DispatchingUid to the white-label server. */
    String resolve(String city);

    /** The taxi column id. */
    int resolveCity(String city);

    default int getCityId(String city) {
        return resolveCity(city);
    }

    String tokenPrefix(String city);

    List<PhonesItem> getPhones(String city);

    String getFeedbackEmail();

    String getAboutUs();

    String getUserAgreement();

    List<CarOption> getCarOptions(String city);

    /** ADDRESS or TAXIMETER when that order type is disabled for the city. */
    SettingsMode getSettingsMode(String city);

    LatLng getCityCenter(String city);

    /** Whether an order may be placed for another passenger's phone. */
    boolean isCityAllowed(String city);

    boolean isNearbyCarsEnabled(String city);

    boolean isPaymentTypeAvailable(String city);

    boolean isBonusesAvailable(String city);
}
