/*
 * Turns the current DraftOrderModel, the UserSession, the city id lookup and the Firebase token
 * into an OrderRequest, either for a cost estimate or for the real order. Both builders read every
 * draft value at call time, so the request reflects whatever the draft holds at that moment. They
 * differ in three places: the estimate sends the session name, a price of zero and an order flag
 * of false, while the order sends the display name, the draft price for address orders and the
 * draft's own order flag. A corporate account id is added only when payment is corporate and the
 * session has a corporate account.
 */
package com.telnelia.whitelabelblank.order.service.impl;

import com.telnelia.whitelabelblank.order.service.OrderParamsProvider;
import com.telnelia.whitelabelblank.model.CarOption;
import com.telnelia.whitelabelblank.model.order.OrderDraft.OrderRequest;
import com.telnelia.whitelabelblank.model.order.PayType;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.model.user.UserSession;
import com.telnelia.whitelabelblank.model.user.firebase.FirebaseTokenRepository;
import com.telnelia.whitelabelblank.mvp.neworder.route.OrderPresenter.OrderType;
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftDateTime;
import com.telnelia.whitelabelblank.mvp.neworder.draft.DraftOrderModel;
import com.telnelia.whitelabelblank.settings.SettingsManager;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class OrderParamsBuilder implements OrderParamsProvider {
    /**
     * Prints local date-time with no zone or offset; for example, hour 14 and minute 5 print as
     * ...T14:05:00. Joda formatters are immutable, so one static instance serves every call.
     */
    private static final DateTimeFormatter dateTimeFormatter = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");
    /**
     * Used only to turn the session's city into a city id.
     */
    private final SettingsManager cityRepository;
    private final FirebaseTokenRepository firebaseTokenRepository;
    private final DraftOrderModel orderState;
    private final UserSession userProfile;

    public OrderParamsBuilder(DraftOrderModel draftOrderModel, UserSession userSettings, SettingsManager settingsManager, FirebaseTokenRepository firebaseTokenRepository) {
        this.orderState = draftOrderModel;
        this.userProfile = userSettings;
        this.cityRepository = settingsManager;
        this.firebaseTokenRepository = firebaseTokenRepository;
    }

    private double getPrice() {
        return this.orderState.getPrice().getValue();
    }

    private CarOption getCarOption() {
        return this.orderState.getCarOption().getValue();
    }

    /**
     * Copies the custom extra charge ids into a new list, so a null holder or a null value gives
     * an empty list rather than null.
     */
    private ArrayList<Integer> getAdditionalOptionIds() {
        ArrayList<Integer> arrayList = new ArrayList<>();
        if (!(this.orderState.getCustomExtraCharges() == null || this.orderState.getCustomExtraCharges().getValue() == null)) {
            arrayList.addAll(this.orderState.getCustomExtraCharges().getValue());
        }
        return arrayList;
    }

    private OrderType getOrderType() {
        return this.orderState.getOrderType().getValue();
    }

    private List<Address> getRoutePoints() {
        return this.orderState.getRoute().getValue();
    }

    private DraftDateTime getScheduledTime() {
        return this.orderState.getDateTime().getValue();
    }

    /**
     * All three flags come from the draft's car option, which therefore must be set before either
     * builder runs.
     */
    private void fillCarOptions(OrderRequest orderRequest) {
        orderRequest.setWagon(getCarOption().isWagon());
        orderRequest.setMinibus(getCarOption().isMinibus());
        orderRequest.setPremium(getCarOption().isPremium());
    }

    @Override
    public OrderRequest createEstimateParams() {
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setName(this.userProfile.getName());
        orderRequest.setPhone(this.orderState.getPhone().getValue());
        // Starts true and is cleared below unless payment is corporate and a corporate account
        // exists; createOrderParams runs the same check the other way round and reaches the same
        // result.
        boolean isCorporate = true;
        orderRequest.setTaximeter(getOrderType() == OrderType.TAXIMETER);
        orderRequest.setEntrance(this.orderState.getEntrance().getValue());
        fillCarOptions(orderRequest);
        // Taximeter orders send only the first route point and address orders send the whole
        // route. subList(0, 1) needs at least one point and is a view onto the draft's list, not a
        // copy.
        if (getOrderType() == OrderType.ADDRESS) {
            orderRequest.setRoute(getRoutePoints());
        } else {
            orderRequest.setRoute(getRoutePoints().subList(0, 1));
        }
        orderRequest.setExtraCharges(this.orderState.getExtraCharges().getValue());
        orderRequest.setCustomExtraCharges(getAdditionalOptionIds());
        DraftDateTime scheduledTime = getScheduledTime();
        // ASAP sends no completion time and scheduled=false; otherwise the draft time is formatted
        // with the pattern above and scheduled is true.
        if (scheduledTime.isAsap()) {
            orderRequest.setCompletionTime(null);
            orderRequest.setScheduled(false);
        } else {
            orderRequest.setCompletionTime(dateTimeFormatter.print(scheduledTime.getTime()));
            orderRequest.setScheduled(true);
        }
        orderRequest.setComment(this.orderState.getComment().getValue());
        // The session's city is turned into an id through SettingsManager on each build.
        orderRequest.setCity(this.cityRepository.getCityId(this.userProfile.getCity()));
        orderRequest.setFirebaseToken(this.firebaseTokenRepository.getToken());
        orderRequest.setPayment(this.orderState.getPayType().getValue(), this.orderState.getPaymentAmount().getValue());
        // Estimates always go out with price 0 and order flag false, whatever the draft holds.
        orderRequest.setPrice(0.0d);
        orderRequest.setOrderFlag(false);
        if (this.orderState.getPayType().getValue().getOrderType() != PayType.OrderType.CORPORATE || this.userProfile.getCorporateAccount() == null) {
            isCorporate = false;
        }
        // Read again from the session here, after the check above found a corporate account.
        if (isCorporate) {
            orderRequest.setCorporateAccountId(this.userProfile.getCorporateAccount().getId());
        }
        return orderRequest;
    }

    @Override
    public OrderRequest createOrderParams() {
        OrderRequest orderRequest = new OrderRequest();
        // Uses the display name, where the estimate uses the plain session name.
        orderRequest.setName(this.userProfile.getDisplayName());
        orderRequest.setPhone(this.orderState.getPhone().getValue());
        orderRequest.setTaximeter(getOrderType() == OrderType.TAXIMETER);
        // Only address orders carry the draft price: a draft price of 12.5 goes out as 12.5 for
        // ADDRESS and as 0.0 for TAXIMETER.
        orderRequest.setPrice(getOrderType() == OrderType.ADDRESS ? getPrice() : 0.0d);
        orderRequest.setEntrance(this.orderState.getEntrance().getValue());
        fillCarOptions(orderRequest);
        // Same route rule as in the estimate: taximeter orders need at least one route point and
        // send only the first.
        if (getOrderType() == OrderType.ADDRESS) {
            orderRequest.setRoute(getRoutePoints());
        } else {
            orderRequest.setRoute(getRoutePoints().subList(0, 1));
        }
        orderRequest.setExtraCharges(this.orderState.getExtraCharges().getValue());
        orderRequest.setCustomExtraCharges(getAdditionalOptionIds());
        boolean isCorporate = false;
        DraftDateTime scheduledTime = getScheduledTime();
        if (scheduledTime.isAsap()) {
            orderRequest.setCompletionTime(null);
            orderRequest.setScheduled(false);
        } else {
            orderRequest.setCompletionTime(dateTimeFormatter.print(scheduledTime.getTime()));
            orderRequest.setScheduled(true);
        }
        orderRequest.setComment(this.orderState.getComment().getValue());
        orderRequest.setCity(this.cityRepository.getCityId(this.userProfile.getCity()));
        orderRequest.setFirebaseToken(this.firebaseTokenRepository.getToken());
        PayType payType = this.orderState.getPayType().getValue();
        orderRequest.setPayment(payType, this.orderState.getPaymentAmount().getValue());
        // Sends the draft's order flag, where the estimate always sends false.
        orderRequest.setOrderFlag(this.orderState.getOrderFlag().getValue());
        // The corporate id is added only for corporate payment and only when the session has a
        // corporate account; otherwise no id is set.
        if (payType.getOrderType() == PayType.OrderType.CORPORATE && this.userProfile.getCorporateAccount() != null) {
            isCorporate = true;
        }
        if (isCorporate) {
            orderRequest.setCorporateAccountId(this.userProfile.getCorporateAccount().getId());
        }
        return orderRequest;
    }
}
