/*
 * Covers the payment screens under the profile: the tabs, bonuses, listing and deleting cards,
 * checking a new card, repaying a debt, and the corporate account. setUp resets the device and
 * logs in, and openPayments reuses openProfile and row from ProfileJobsTest to reach the screen.
 * Server state a test changes, such as bonuses or added cards, is undone in finally blocks where a
 * test relies on it. done() taps the toolbar's done item, which confirms both the card form and
 * the repayment choice.
 */
package com.telnelia.whitelabelblank;

import static com.telnelia.whitelabelblank.AppRun.*;
import static com.telnelia.whitelabelblank.ProfileJobsTest.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import com.telnelia.whitelabelblank.mvp.profile.binding.PaymentMethodsFragment;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import ua.com.evos.taxi7979.R;

@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {

    @Before
    public void setUp() throws Exception {
        device();
        loggedIn();
    }

    static void openPayments() {
        openProfile();
        click(row("Payment type"));
    }

    static void done() {
        // settle() runs after the tap so that the requests it starts can finish before the next
        // assertion.
        Shadows.shadowOf(top()).clickMenuItem(R.id.choose_menu_done_item);
        settle();
    }

    @Test
    public void tabsFollowTheAccount() {
        openPayments();
        assertTrue(texts().containsAll(List.of("Cards", "Balance", "Bonuses")));
    }

    @Test
    public void bonusesAreShown() throws Exception {
        server().setBonuses(PHONE, 12.9);
        try {
            openPayments();
            click("Bonuses");
            // A bonus of 12.9 is shown as "12", cut down to a whole number.
            assertEquals("12", ((TextView) top().findViewById(R.id.bonusesSum)).getText().toString());
        } finally {
            server().setBonuses(PHONE, 0);
        }
    }

    @Test
    public void cardIsListedAndDeleted() throws Exception {
        server().addCard(PHONE, "510000XXXXXX0001");
        openPayments();
        click("Cards");
        // The delete icon sits in the same row as the card's mask text.
        click(((android.view.View) find("5100 00XX XXXX 0001").getParent()).findViewById(R.id.deleteImg));
        click("Yes");
        assertFalse(shows("5100 00XX XXXX 0001"));
        assertTrue(shows("Add card"));
    }

    @Test
    public void everyCardOfAScrolledListCanBeDeleted() throws Exception {
        List<String> guids = new ArrayList<>();
        // Adds twelve cards, with masks ending 0010 to 0021, which is enough to make the list
        // scroll.
        for (int i = 10; i < 22; i++) guids.add(server().addCard(PHONE, "510000XXXXXX00" + i));
        try {
            openPayments();
            click("Cards");
            RecyclerView list = top().findViewById(R.id.cardsList);
            // Thirty scrolls of 100 pixels reach the end of the list before the check runs on the
            // way back.
            for (int i = 0; i < 30; i++) list.scrollBy(0, 100);
            // Scrolling back up, the rows that leave are bound again to other cards.
            for (int i = 0; i < 30; i++) {
                list.scrollBy(0, -100);
                for (int c = 0; c < list.getChildCount(); c++) {
                    View row = list.getChildAt(c);
                    boolean add = ((TextView) row.findViewById(R.id.cardMaskText)).getText().toString().equals("Add card");
                    // Only the "Add card" row hides its delete icon; a rebound row must show or
                    // hide it according to the card it now shows.
                    assertEquals(add ? View.GONE : View.VISIBLE, row.findViewById(R.id.deleteImg).getVisibility());
                }
            }
        } finally {
            // Cleanup goes through the app's own API client on the payment fragment; blockingGet
            // waits until each delete completes.
            for (String guid : guids) ((PaymentMethodsFragment) screen()).apiStore.getApi().deleteCard(guid).blockingGet();
        }
    }

    @Test
    public void addedCardIsCheckedThenDeclinedByTheService() throws Exception {
        openPayments();
        click("Cards");
        // The first "Add card" fails and must stop the spinner; the second tap opens the form.
        server().failNext("GET /orders/api/clients/cards/fondy/binddata");
        click((android.view.View) find("Add card").getParent());
        assertFalse(top().findViewById(R.id.payment_cards_progress).isShown()); // the failed request stops the spinner
        click((android.view.View) find("Add card").getParent());
        // Each row breaks one field of the valid set 4111111111111111, 12, 40, 123, in field
        // order: the number, month 13, year 20, a two-digit CVV.
        String[][] cards = {{"4111111111111112", "12", "40", "123"}, {"4111111111111111", "13", "40", "123"},
                {"4111111111111111", "12", "20", "123"}, {"4111111111111111", "12", "40", "12"}};
        int[] fields = {R.id.etCardNum, R.id.etCardExpMM, R.id.etCardExpYY, R.id.etCardCVV};
        for (int c = 0; c < cards.length; c++) {
            for (int f = 0; f < 4; f++) type(fields[f], cards[c][f]);
            done();
            // Row c breaks field c, so the error is expected on fields[c].
            assertNotNull(((EditText) top().findViewById(fields[c])).getError());
        }
        // The last row left a two-digit CVV, so setting "123" makes every field valid, and the
        // service then declines the card.
        type(R.id.etCardCVV, "123");
        done();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("Declined"));
        assertTrue(top() instanceof MainActivity);
        assertTrue(shows("Card not added"));
    }

    @Test
    public void debtIsShownAndItsRepaymentDeclined() throws Exception {
        server().addCard(PHONE, "444455XXXXXX1111");
        server().setDebt(PHONE, 150);
        openPayments();
        click("Balance");
        // The balance shows the debt of 150 as "-150.0".
        assertTrue(texts().containsAll(List.of("-150.0", "You have a debt.")));
        click("Repay");
        assertTrue(shows("Your debt is 150 UAH."));
        click("4444 55XX XXXX 1111");
        done();
        assertTrue(await("The debt was not paid off. Try again."));
        assertTrue(shows("-150.0"));
        click("OK");
        click("Repay");
        click("4444 55XX XXXX 1111");
        // The second repayment attempt is made with the server down and must end with the same
        // message.
        serverDown();
        done();
        assertTrue(await("The debt was not paid off. Try again."));
    }

    @Test
    public void corporateAccountNameIsShown() throws Exception {
        // Registers a corporate account with id 7 and this name, which the Corporate tab must
        // show.
        server().setCorporateAccount(PHONE, 7, "Acme Ltd");
        openPayments();
        click("Corporate");
        assertTrue(shows("Acme Ltd"));
    }
}
