package com.telnelia.whitelabelblank;

import static com.telnelia.whitelabelblank.AppRun.*;

import android.view.View;
import android.widget.EditText;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ua.com.evos.taxi7979.R;

@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    @Before
    public void setUp() throws Exception {
        device();
        loggedIn();
    }

    private static View row(String label) {
        return (View) find(label).getParent().getParent();
    }

    @Test
    public void explore() throws Exception {
        server().addCard(PHONE, "444455XXXXXX1111");
        server().setDebt(PHONE, 150);
        start(MainActivity.class);
        click("Profile");
        click(row("Payment type"));
        System.out.println("S1 " + texts());
        click("Cards");
        System.out.println("S2 " + texts());
        click(((View) find("4444").getParent()).findViewById(R.id.deleteImg));
        System.out.println("S3 " + texts());
        click("Yes");
        System.out.println("S4 " + texts());
        click((View) find("Add card").getParent());
        System.out.println("S5 " + texts() + top());
        ((EditText) top().findViewById(R.id.etCardNum)).setText("4111111111111111");
        ((EditText) top().findViewById(R.id.etCardExpMM)).setText("12");
        ((EditText) top().findViewById(R.id.etCardExpYY)).setText("40");
        ((EditText) top().findViewById(R.id.etCardCVV)).setText("123");
        shadowOf(top()).clickMenuItem(R.id.choose_menu_done_item);
        settle();
        System.out.println("S6 " + texts() + top());
        click("Balance");
        System.out.println("S7 " + texts() + top());
        click("Repay");
        System.out.println("S8 " + texts() + top());
        click("4444");
        shadowOf(top()).clickMenuItem(R.id.choose_menu_done_item);
        settle();
        System.out.println("S9 " + texts() + top());
    }
    private static org.robolectric.shadows.ShadowActivity shadowOf(android.app.Activity a) { return org.robolectric.Shadows.shadowOf(a); }
}
