/*
 * Holds one order's details as parsed from JSON by Gson, with each field bound to a key by its
 * @SerializedName annotation and RouteStop describing one point of the route. Gson fills the
 * private fields by reflection, so there are no setters. The getters return the stored values, and
 * for lists the very same list objects. A key missing from the JSON leaves a primitive field at 0
 * or false but an object field at null.
 */
package com.telnelia.whitelabelblank.network.responses;

import com.telnelia.whitelabelblank.model.order.Order;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OrderInfoResponse {

    /**
     * One point of the route list. lat and lng are primitives, so a stop sent without coordinates
     * reads as 0.0, 0.0 rather than null.
     */
    public static class RouteStop {

        /**
         * Kept as the string that arrives in the JSON; it isn't parsed into a number.
         */
        @SerializedName("number")
        private String number;
        @SerializedName("lat")
        private double lat;
        @SerializedName("lng")
        private double lng;
        @SerializedName("name")
        private String name;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }
    }

    /**
     * addCost and orderCost are doubles, so amounts are binary floating point; for example 0.1
     * plus 0.2 doesn't come out as exactly 0.3.
     */
    @SerializedName("add_cost")
    private double addCost;
    @SerializedName("change_cost_allowed")
    private boolean changeCostAllowed;
    /**
     * Boxed, so a missing or JSON-null reason stays null instead of becoming 0. Check for null
     * before unboxing into an int, which would throw.
     */
    @SerializedName("change_cost_not_allowed_reason")
    private Integer changeCostNotAllowedReason;
    /**
     * A primitive int, so an absent close_reason reads as 0 and can't be told apart from a 0 that
     * was actually sent.
     */
    @SerializedName("close_reason")
    private int closeReason;
    @SerializedName("comment")
    private String comment;
    /**
     * Boxed like the change-cost reason, so it is null when the key is absent.
     */
    @SerializedName("corporate_account_id")
    private Integer corporateAccountId;
    @SerializedName("create_date_time")
    private String createDateTime;
    @SerializedName("crew_average_rating")
    private Float crewAverageRating;
    /**
     * Declared as ArrayList, so Gson builds an ArrayList for this key; the getter returns that
     * same list.
     */
    @SerializedName("custom_extra_charges")
    private ArrayList<Integer> customExtraCharges;
    @SerializedName("dispatching_order_uid")
    private String dispatchingOrderUid;
    @SerializedName("driver_execution_status")
    private int driverExecutionStatus;
    @SerializedName("driver_phone")
    private String driverPhone;
    @SerializedName("execution_status")
    private Order.ExecutionStatus executionStatus;
    @SerializedName("extra_charge_codes")
    private List<String> extraChargeCodes;
    @SerializedName("find_car_delay")
    private int findCarDelay;
    @SerializedName("find_car_timeout")
    private int findCarTimeout;
    @SerializedName("order_car_info")
    private String orderCarInfo;
    @SerializedName("order_cost")
    private double orderCost;
    @SerializedName("currency")
    private String currency;
    @SerializedName("pay_bonuses")
    private boolean payBonuses;
    @SerializedName("payment_type")
    private int paymentType;
    @SerializedName("rating")
    private int rating;
    @SerializedName("rating_comment")
    private String ratingComment;
    @SerializedName("required_time")
    private String requiredTime;
    @SerializedName("reservation")
    private boolean reservation;
    /**
     * Null when the key is absent, and an empty list for an empty JSON array. Callers who change
     * the list returned by the getter change this response too.
     */
    @SerializedName("route")
    private List<RouteStop> route;
    @SerializedName("route_address_entrance_from")
    private String routeAddressEntranceFrom;
    @SerializedName("user_full_name")
    private String userFullName;
    @SerializedName("user_phone")
    private String userPhone;


    /**
     * The key is spelled taxiColumnId, unlike the snake_case keys around it, and Gson matches
     * names exactly, so the JSON must use that spelling.
     */
    @SerializedName("taxiColumnId")
    private int taxiColumnId;
    @SerializedName("minibus")
    private boolean minibus;
    @SerializedName("premium")
    private boolean premium;
    @SerializedName("wagon")
    private boolean wagon;
    /**
     * Typed as Object, so Gson keeps whatever JSON value arrives in its generic form, such as a
     * String, a Double, a map or a list.
     */
    @SerializedName("app_registration_token")
    private Object appRegistrationToken;
    @SerializedName("client_sub_card")
    private String clientSubCard;
    /**
     * Handled as Object in the same way as app_registration_token.
     */
    @SerializedName("flexible_tariff_name")
    private Object flexibleTariffName;
    @SerializedName("route_undefined")
    private boolean routeUndefined;

    public boolean isChangeCostAllowed() {
        return changeCostAllowed;
    }

    public boolean isMinibus() {
        return minibus;
    }

    public boolean isPremium() {
        return premium;
    }

    public boolean isReservation() {
        return reservation;
    }

    public boolean isRouteUndefined() {
        return routeUndefined;
    }

    public boolean isWagon() {
        return wagon;
    }

    public double getAddCost() {
        return addCost;
    }

    public Integer getChangeCostNotAllowedReason() {
        return changeCostNotAllowedReason;
    }

    public int getCloseReason() {
        return closeReason;
    }

    public String getComment() {
        return comment;
    }

    public Integer getCorporateAccountId() {
        return corporateAccountId;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public Float getCrewAverageRating() {
        return crewAverageRating;
    }

    public ArrayList<Integer> getCustomExtraCharges() {
        return customExtraCharges;
    }

    public String getDispatchingOrderUid() {
        return dispatchingOrderUid;
    }

    public int getDriverExecutionStatus() {
        return driverExecutionStatus;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public Order.ExecutionStatus getExecutionStatus() {
        return executionStatus;
    }

    public List<String> getExtraChargeCodes() {
        return extraChargeCodes;
    }

    public int getFindCarDelay() {
        return findCarDelay;
    }

    public int getFindCarTimeout() {
        return findCarTimeout;
    }

    public String getOrderCarInfo() {
        return orderCarInfo;
    }

    public double getOrderCost() {
        return orderCost;
    }

    public boolean isPayBonuses() {
        return payBonuses;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public int getRating() {
        return rating;
    }

    public String getRatingComment() {
        return ratingComment;
    }

    public String getRequiredTime() {
        return requiredTime;
    }

    public List<RouteStop> getRoute() {
        return route;
    }

    public String getRouteAddressEntranceFrom() {
        return routeAddressEntranceFrom;
    }

    public String getUserFullName() {
        return userFullName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public int getTaxiColumnId() {
        return taxiColumnId;
    }
}
