/*
 * Serves the app's address lookup and its upload from one local HttpServer. A
 * URLStreamHandlerFactory reroutes every https URL of the JVM to that server's port, and
 * Const.API_URL points plain http calls at it too. The geocode context records each query and
 * answers with geocodeAnswer, which a test may change before the lookup runs. The root context
 * records any other request as an upload. waitFor polls while idling the main looper, because the
 * server answers on its own threads and the row is updated through the looper.
 */
package com.alvatia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.os.Looper;
import android.view.View;

import com.alvatia.adapter.VehicleListAdapter;
import com.alvatia.adapter.VehicleListAdapterTest;
import com.alvatia.model.VehicleData;
import com.alvatia.vamos.Const;
import com.alvatia.vamos.DBHelper;
import com.deeplimitlite.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers the geocoding service (the fixed https address in Constant) and the tracking server from
 * a server on this machine: every https request of the test JVM goes to it.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressLookupTest {

    /** A geocoding answer whose address components are given as "long name:type". */
    static String geocode(String status, String... components) {
        // For example, geocode("OK", "12:street_number") yields
        // {"status":"OK","results":[{"formatted_address":"...","address_components":[{"long_name":"12","types":["street_number","political"]}]}]}.
        StringBuilder json = new StringBuilder("{\"status\":\"" + status + "\",\"results\":[{"
                + "\"formatted_address\":\"12, MG Road, Chennai, Tamil Nadu 600001, India\",\"address_components\":[");
        for (String component : components) {
            // Split on ':' so a long name must not contain a colon; only the first two parts are
            // used.
            String[] parts = component.split(":");
            // A comma is added only when the last character is not '[', that is, before every
            // component but the first.
            json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                    .append("{\"long_name\":\"").append(parts[0]).append("\",\"types\":[\"").append(parts[1]).append("\",\"political\"]}");
        }
        return json.append("]}]}").toString();
    }

    /**
     * The default answer, whose components follow the formatted address: street number, route,
     * locality, state, country and postal code.
     */
    static final String GEOCODE_OK = geocode("OK", "12:street_number", "MG Road:route", "Chennai:locality",
            "Tamil Nadu:administrative_area_level_1", "India:country", "600001:postal_code");

    private HttpServer server;
    /**
     * Both lists are synchronized because the server's threads add to them while the test thread
     * reads.
     */
    private final List<String> geocodeQueries = Collections.synchronizedList(new ArrayList<String>());
    private final List<String> uploads = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Volatile so that a value set on the test thread is seen by the server's handler thread.
     */
    private volatile String geocodeAnswer = GEOCODE_OK;

    @Before
    public void startLocalServers() throws IOException {
        // Port 0 takes any free port on loopback; a backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/maps/api/geocode/json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                geocodeQueries.add(exchange.getRequestURI().getRawQuery());
                answer(exchange, geocodeAnswer);
            }
        });
        // HttpServer picks the longest matching prefix, so "/" receives every request outside the
        // geocode path.
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Path and raw query are kept still percent-encoded, so the upload can be compared
                // character for character.
                uploads.add(exchange.getRequestURI().getRawPath() + "?" + exchange.getRequestURI().getRawQuery());
                answer(exchange, "{\"status\":\"saved\"}");
            }
        });
        server.start();
        int port = server.getAddress().getPort();
        // The port changes with each test's server, so it is published here and read by
        // LocalHttpsHandler on every connection.
        System.setProperty("test.https.port", String.valueOf(port));
        Const.API_URL = "http://127.0.0.1:" + port + "/";
        // URL.setURLStreamHandlerFactory may be set only once per JVM, so the property keeps later
        // test instances from installing it again; returning null leaves every other protocol to
        // its default handler.
        if (System.getProperty("test.https.installed") == null) {
            System.setProperty("test.https.installed", "yes");
            URL.setURLStreamHandlerFactory(new URLStreamHandlerFactory() {
                @Override
                public URLStreamHandler createURLStreamHandler(String protocol) {
                    return "https".equals(protocol) ? new LocalHttpsHandler() : null;
                }
            });
        }
    }

    @After
    public void stopLocalServers() {
        server.stop(0);
    }

    static class LocalHttpsHandler extends URLStreamHandler {
        @Override
        protected URLConnection openConnection(URL url) throws IOException {
            // Keeps the path and query (getFile) but swaps scheme, host and port, and bypasses any
            // proxy so the request reaches the local server.
            return new URL("http", "127.0.0.1", Integer.getInteger("test.https.port"), url.getFile()).openConnection(Proxy.NO_PROXY);
        }
    }

    private static void answer(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes("UTF-8");
        // The exact byte count is sent as the content length before the body is written and
        // closed.
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static void waitFor(String what, java.util.concurrent.Callable<Boolean> done) throws Exception {
        // Polls against a 20 second deadline, idling the main looper and sleeping 20 ms between
        // checks, and fails by assertion once the deadline passes.
        long end = System.currentTimeMillis() + 20000;
        while (!done.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private View rowWithShortAddress(Activity activity) {
        ContentValues appId = new ContentValues();
        appId.put("name", "appid");
        appId.put("value", "fleet-user");
        // The stored appid is what the upload carries as appId=fleet-user.
        new DBHelper(activity).getWritableDatabase().insert(DBHelper.TABLE_STD, null, appId);
        VehicleData vehicle = new VehicleData();
        vehicle.setShortName("TN01");
        vehicle.setStatus("ON");
        vehicle.setPosition("P");
        vehicle.setVehicleType("Bus");
        // "-" is the short address that makes the row look the address up from the coordinates.
        vehicle.setAddress("-");
        vehicle.setLatitude("13.0827");
        vehicle.setLongitude("80.2707");
        List<VehicleData> vehicles = new ArrayList<VehicleData>();
        vehicles.add(vehicle);
        return VehicleListAdapterTest.rows(VehicleListAdapterTest.showInList(activity,
                new VehicleListAdapter(activity, vehicles))).get(0);
    }

    @Test
    public void shortAddressIsLookedUpShownAndUploaded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View row = rowWithShortAddress(activity);

        waitFor("the address", () -> !VehicleListAdapterTest.text(row, R.id.id_lastseen_vehicle).isEmpty());
        // Street number and route are joined with a space, and the other parts with commas, ending
        // with the postal code.
        assertEquals("12 MG Road,Chennai,Tamil Nadu,India,600001", VehicleListAdapterTest.text(row, R.id.id_lastseen_vehicle));
        // The query carries the row's latitude and longitude and the key from the address_api
        // string resource.
        assertEquals("latlng=13.0827,80.2707&key=" + activity.getString(R.string.address_api), geocodeQueries.get(0));
        waitFor("the upload", () -> !uploads.isEmpty());
        // The upload sends the formatted address form-encoded (", " becomes "%2C+") with the
        // coordinates, a fixed status and the stored app id.
        assertEquals("/storeAddress?address=12%2C+MG+Road%2C+Chennai%2C+Tamil+Nadu+600001%2C+India"
                + "&lattitude=13.0827&longitude=80.2707&status=mob&appId=fleet-user", uploads.get(0));
    }

    @Test
    public void lookupWithoutAnAnswerRetriesThenShowsLoading() throws Exception {
        // Any status other than OK counts as no answer, whatever the results.
        geocodeAnswer = "{\"status\":\"OVER_QUERY_LIMIT\",\"results\":[]}";
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final View row = rowWithShortAddress(activity);

        waitFor("the last try", () -> !VehicleListAdapterTest.text(row, R.id.id_lastseen_vehicle).isEmpty());
        assertEquals("Loading Address...", VehicleListAdapterTest.text(row, R.id.id_lastseen_vehicle));
        // Exactly ten geocode requests are made before the row settles on the loading text, and
        // nothing is uploaded.
        assertEquals(10, geocodeQueries.size());
        assertTrue(uploads.isEmpty());
    }

    @Test
    public void addressPartsAreJoinedInTheirOwnOrder() {
        geocodeAnswer = geocode("OK", "600001:postal_code", "India:country", "Tamil Nadu:administrative_area_level_1",
                "Chennai District:administrative_area_level_2", "Chennai:locality", "Egmore:sublocality",
                "12:street_number", "MG Road:route");

        // The components arrive reversed, yet the output follows a fixed type order: street number
        // and route, then sublocality, locality, district, state, country and postal code;
        // getAddress runs synchronously on the test thread.
        assertEquals("12 MG Road,Egmore,Chennai,Chennai District,Tamil Nadu,India,600001",
                Constant.getAddress("13.0827", "80.2707", "fleet-user", "key"));
    }

    @Test
    public void statusOtherThanOkGivesNoAddress() {
        geocodeAnswer = geocode("ZERO_RESULTS", "12:street_number", "MG Road:route");

        // An empty string, even though the answer holds street components.
        assertEquals("", Constant.getAddress("13.0827", "80.2707", "fleet-user", "key"));
    }
}
