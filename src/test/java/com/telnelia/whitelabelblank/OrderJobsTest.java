/*
 * Fills the order form in MainActivity and checks the price it shows and the order the server
 * receives. form() logs in, starts MainActivity and pushes the pickup (index 0) and, when asked,
 * the destination (index 1) into the shared AddressCache subject, the same way the picker does.
 * Prices are read as on-screen text, and orders() reads the server's web-order list to check what
 * was sent. The token field is set by form(), so orders() works only after it.
 */
package com.telnelia.whitelabelblank;

import static com.telnelia.whitelabelblank.AppRun.*;
import static org.junit.Assert.assertTrue;

import android.view.View;
import com.telnelia.whitelabelblank.address.AddressCache;
import com.telnelia.whitelabelblank.model.order.address.Address;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import com.telnelia.whitelabelblank.network.responses.AddressItem;
import com.telnelia.whitelabelblank.view.cartype.CarTypeSelector;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ua.com.evos.taxi7979.R;

/** The order form against the server stand-in: route Khreshchatyk St 1 to Peremohy Ave 1 costs 62 there. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    /**
     * Set by form() and sent by orders() as the bearer token.
     */
    private String token;

    private MainActivity form(boolean route) throws Exception {
        device();
        token = loggedIn();
        MainActivity a = start(MainActivity.class);
        point(0, 50.4470, 30.5230, "Khreshchatyk St");
        if (route) point(1, 50.4475, 30.4920, "Peremohy Ave");
        return a;
    }

    /** As the address picker hands a chosen point back to the form. */
    private static void point(int i, Double lat, Double lng, String street) {
        AddressCache.INSTANCE.getAddressItemSubject().onNext(new AddressItem(new Address(street, "1", lat, lng), i));
        settle();
    }

    /** Server replies may come after the looper has been quiet for a while. */
    private String orders() throws Exception {
        // Sends a GET for the web-order list with the bearer token and decodes the body as UTF-8;
        // try-with-resources closes the stream.
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "orders/api/v2.0/weborders").openConnection();
        c.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void sendsTheOrderAtTheChangedPriceAndLooksForACar() throws Exception {
        form(true);
        // The route costs 62, and one tap on "+" raises it by 3, to 65.
        assertTrue(await("62 UAH"));
        click("+");
        assertTrue(shows("65 UAH"));
        click("Order");
        assertTrue(await("Looking for a car"));
        // Each orders() call is a separate request; the cost is stored as a JSON double, so it
        // reads 65.0.
        assertTrue(orders().contains("Peremohy Ave") && orders().contains("\"order_cost\":65.0"));
    }

    @Test
    public void carTypeRepricesTheRoute() throws Exception {
        MainActivity a = form(true);
        ((CarTypeSelector) a.findViewById(R.id.carTypeRow)).smoothScrollToPosition(3);
        advance(1000);
        assertTrue(await("93 UAH") && shows("Premium"));
    }

    @Test
    public void extraServiceRepricesTheRoute() throws Exception {
        MainActivity a = form(true);
        // The labels' parents carry the click listeners; Baggage raises 62 to 72 once the options
        // screen is closed with back and settle() has run.
        click((View) find("Options").getParent());
        click((View) find("Baggage").getParent());
        a.onBackPressed();
        settle();
        assertTrue(await("72 UAH"));
    }

    @Test
    public void paysByCard() throws Exception {
        // addCard returns the card's id, which the order must carry as client_sub_card.
        String card = server().addCard(PHONE, "411111******1111");
        form(true);
        click("Cash");
        // The mask "411111******1111" is shown in groups of four.
        click("4111 11** **** 1111");
        assertTrue(shows("4111") && !shows("Cash"));
        click("Order");
        assertTrue(await("Looking for a car") && orders().contains("\"client_sub_card\":\"" + card + "\""));
    }

    @Test
    public void refusesAnOrderWithoutRouteWithInvalidPointsOrOutsideTheServiceArea() throws Exception {
        form(false);
        click("Order");
        assertTrue(shows("Enter the route first."));
        // A point with null coordinates gives an error, and an order with it is not valid; the
        // Rynok Sq coordinates then lie outside the service area.
        point(1, null, null, "Peremohy Ave");
        assertTrue(await("Something went wrong"));
        click("Order");
        assertTrue(await("The order is not valid."));
        point(1, 49.8397, 24.0297, "Rynok Sq");
        click("Order");
        assertTrue(await("The address is outside the service area."));
    }

    @Test
    public void debtIsOfferedForRepaymentInsteadOfOrdering() throws Exception {
        // Debt is server state shared between tests, so it is reset to 0 in finally even when an
        // assertion fails.
        server().setDebt(PHONE, 150);
        try {
            form(true);
            click("Order");
            assertTrue(shows("You have a debt of 150.00"));
            assertTrue(!shows("Looking for a car"));
        } finally {
            server().setDebt(PHONE, 0);
        }
    }
}
