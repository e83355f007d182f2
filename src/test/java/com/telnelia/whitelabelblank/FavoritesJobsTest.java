/*
 * Drives the favourite-address screens under the profile through the UI, and checks each result
 * both on screen and through the HTTP address API that the app itself uses. setUp logs in, deletes
 * every stored favourite and empties the shared AddressCache subject, so each test starts with no
 * favourites. The http, add and favourite helpers seed and read server state with the bearer token
 * kept in the token field. The view helpers open the list and then act on whatever activity or
 * dialog window is on top. Because http needs the token, it works only after setUp has run.
 */
package com.telnelia.whitelabelblank;

import static com.telnelia.whitelabelblank.AppRun.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telnelia.whitelabelblank.address.AddressCache;
import com.telnelia.whitelabelblank.mvp.main.MainActivity;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import ua.com.evos.taxi7979.R;

/** Favourite addresses from the profile, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesJobsTest {
    /**
     * Bearer token from loggedIn(); it stays null until setUp runs, and every http call sends it.
     */
    private String token;

    @Before
    public void setUp() throws Exception {
        device();
        token = loggedIn();
        // The list is fetched once before the loop, so deleting entries does not change what the
        // loop walks over.
        for (var f : favourites()) http("DELETE", "client/addresses/" + f.getAsJsonObject().get("favorite_address_uid").getAsString(), null);
        // AddressCache.INSTANCE is a single shared object that outlives one test, so its subject
        // is reset to the cache's empty item.
        AddressCache.INSTANCE.getAddressItemSubject().onNext(AddressCache.INSTANCE.getEmpty());
    }

    private String http(String method, String path, String body) throws Exception {
        // The path is appended to baseUrl + "orders/api/", for example "client/addresses/<uid>".
        HttpURLConnection c = (HttpURLConnection) new URL(server().baseUrl() + "orders/api/" + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", "Bearer " + token);
        // GET and DELETE pass a null body; setDoOutput must come before getOutputStream, or
        // writing the body throws.
        if (body != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(body.getBytes());
        }
        // Reading the response sends the request, and HttpURLConnection throws on a 4xx or 5xx
        // status, so a refused call fails the test.
        return new String(c.getInputStream().readAllBytes());
    }

    private JsonArray favourites() throws Exception {
        return JsonParser.parseString(http("GET", "client/addresses", null)).getAsJsonArray();
    }

    private JsonObject favourite(String alias) throws Exception {
        // Returns the first favourite whose alias matches exactly, or null; callers that chain
        // .get on the result need the alias to exist.
        for (var f : favourites()) if (alias.equals(f.getAsJsonObject().get("alias").getAsString())) return f.getAsJsonObject();
        return null;
    }

    private void add(String alias, int type, String street, String number) throws Exception {
        // Keys are unquoted and strings single-quoted, and every seeded favourite gets the same
        // coordinates; type 1 fills Home, 2 fills Work and 3 is a plain favourite, as the list
        // test shows.
        http("POST", "client/addresses", "{alias:'" + alias + "',type:" + type + ",comment:'',address:{name:'" + street
                + "',number:'" + number + "',lat:50.45,lng:30.51}}");
    }

    /**
     * Each step needs the previous screen: MainActivity, then the Profile tab, then the favourites
     * row.
     */
    private static void open() {
        start(MainActivity.class);
        click("Profile");
        tap("Favorite addresses");
    }

    /** Clicks the row that shows the text. */
    private static void tap(String text) {
        // The assertion message lists every visible text, which helps when the label is missing.
        View v = find(text);
        assertNotNull(text + " among " + texts(), v);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        click(v);
    }

    private static EditText field(int id) {
        // Returns null if the top activity has no view with this id.
        return top().findViewById(id);
    }

    private static void type(int id, String text) {
        field(id).setText(text);
        // settle() lets text watchers run, and the enabled state of Save depends on them.
        settle();
    }

    private static boolean saveEnabled() {
        // Save counts as enabled when it has a click listener attached, not by isEnabled.
        return top().findViewById(R.id.saveButton).hasOnClickListeners();
    }

    /** The confirm dialog's OK button. */
    private static void ok() {
        // The confirm dialog lives in its own window, so every window is searched and any okButton
        // found is clicked.
        for (View w : windows()) if (w.findViewById(R.id.okButton) != null) click(w.findViewById(R.id.okButton));
    }

    /** In the picker, as the user searches a street and picks a house. */
    private static void pickKhreshchatyk22() {
        AutoCompleteTextView search = top().findViewById(R.id.actvAutocompleteAddress);
        // An AutoCompleteTextView shows its dropdown only while it has focus, so focus is
        // requested before the text is typed.
        search.requestFocus();
        search.setText("khresh");
        // First the street suggestion, then the house suggestion it leads to; each must appear
        // before it is tapped.
        for (String s : new String[] {"Khreshchatyk St", "Khreshchatyk St 22"}) {
            assertTrue(await(s));
            tap(s);
        }
        click(top().findViewById(R.id.confirm));
    }

    @Test
    public void listShowsHomeAndWorkFirst() throws Exception {
        add("Gym", 3, "Volodymyrska St", "40");
        add("Office", 2, "Peremohy Ave", "37");
        open();
        List<String> t = texts();
        // Takes five texts from "Home" on: "Office" (type 2) shows as the Work row with its
        // address, and "Gym" (type 3) shows its alias, then its address.
        assertEquals(List.of("Home", "Work", "Peremohy Ave 37", "Gym", "Volodymyrska St 40"), t.subList(t.indexOf("Home"), t.indexOf("Home") + 5));
    }

    @Test
    public void addsAPickedAddressWithNameEntranceAndComment() throws Exception {
        open();
        click("Add address");
        pickKhreshchatyk22();
        // The edit field joins street and house with a comma, while the list row joins them with a
        // space.
        assertEquals("Khreshchatyk St, 22", field(R.id.editAddress).getText().toString());
        // A picked address alone is not enough; Save stays off until a name is entered.
        assertFalse(saveEnabled());
        type(R.id.editName, "Gym");
        type(R.id.editEntrance, "3");
        type(R.id.editComment, "gate 2");
        click("Save");
        JsonObject f = favourite("Gym");
        // A new favourite saved under a free name gets type 3, and the typed entrance "3" comes
        // back as the number 3.
        assertEquals(3, f.get("type").getAsInt());
        assertEquals(3, f.get("entrance").getAsInt());
        assertEquals("gate 2", f.get("comment").getAsString());
        assertEquals("22", f.getAsJsonObject("address").get("number").getAsString());
        assertTrue(await("Khreshchatyk St 22"));
    }

    @Test
    public void editsAFavouriteOnceSomethingChanged() throws Exception {
        add("Gym", 3, "Volodymyrska St", "40");
        open();
        tap("Gym");
        assertEquals("Volodymyrska St, 40", field(R.id.editAddress).getText().toString());
        // Save turns on only once something changes, and a name of only a space counts as blank
        // and turns it off again.
        assertFalse(saveEnabled());
        type(R.id.editComment, "gate 2");
        assertTrue(saveEnabled());
        type(R.id.editName, " ");
        assertFalse(saveEnabled());
        type(R.id.editName, "Pool");
        click("Save");
        assertEquals("gate 2", favourite("Pool").get("comment").getAsString());
        assertTrue(await("Pool"));
    }

    @Test
    public void clearsHomeAndDeletesAFavourite() throws Exception {
        add("Home", 1, "Peremohy Ave", "1");
        add("Gym", 3, "Volodymyrska St", "40");
        open();
        // The Home row shows its address, not its alias.
        tap("Peremohy Ave 1");
        click(top().findViewById(R.id.action_bar_menu_button));
        // For Home the menu offers to clear it; for Gym the same button deletes, so afterwards the
        // server holds no favourites.
        assertTrue(shows("Clear the address \"Home\"?"));
        ok();
        tap("Gym");
        click(top().findViewById(R.id.action_bar_menu_button));
        ok();
        assertEquals(0, favourites().size());
        assertTrue(await("Add address"));
        assertFalse(shows("Gym") || shows("Peremohy Ave 1"));
    }

    @Test
    public void twelveRowsAllowOnlyHomeOrWorkMore() throws Exception {
        // Ten favourites plus the Home and Work rows make the limit of 12: adding is refused, but
        // the empty Home slot still opens the picker.
        for (int i = 0; i < 10; i++) add("Fav" + i, 3, "Volodymyrska St", "" + i);
        open();
        click("Add address");
        assertTrue(shows("You can save up to 12 addresses."));
        click("OK");
        tap("Home");
        assertNotNull(top().findViewById(R.id.actvAutocompleteAddress));
    }

    @Test
    public void failedSaveSaysTryAgain() throws Exception {
        add("Gym", 3, "Volodymyrska St", "40");
        open();
        tap("Gym");
        // The favourite is deleted behind the open editor, so the save request that follows fails.
        http("DELETE", "client/addresses/" + favourite("Gym").get("favorite_address_uid").getAsString(), null);
        type(R.id.editComment, "gate 2");
        click("Save");
        assertTrue(shows("Something went wrong. Try again."));
    }
}
