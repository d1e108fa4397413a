/*
 * Tests the library's ad-catalog calls, HTTP helpers, logger and JSON parser under Robolectric,
 * against a local AdCatalogServer started once for the whole class. LibTest is itself the listener
 * given to each LASCommanClass, so its three callbacks store their arguments in fields. Each test
 * then polls those fields through await, which idles the main looper until the field is set. The
 * catalog address is put into the adcatalog.url system property before any LASCommanClass is
 * built, and every test gets a fresh Activity.
 */
package wd.watercolor.effect.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adcatalog.AdCatalogServer;
import wd.watercolor.effect.lib.json.JSONExitApps;
import wd.watercolor.effect.lib.json.JSONSpecialApps;
import wd.watercolor.effect.lib.json.JsonParser;
import wd.watercolor.effect.lib.las.LASCommanClass;
import wd.watercolor.effect.lib.network.GetDataFromServer;
import wd.watercolor.effect.lib.network.HttpProcess;
import wd.watercolor.effect.lib.util.Logger;

@RunWith(RobolectricTestRunner.class)
public class LibTest implements LASCommanClass.OnLASCommanClassListener {
    /**
     * Shared by all tests; its requests log is never cleared, so request counts include calls made
     * by earlier tests.
     */
    static AdCatalogServer catalog;
    Activity activity;
    /**
     * Callback results; null means no answer yet, which is why a test resets result to null before
     * reusing it for a second call.
     */
    String result;
    ArrayList<JSONExitApps> exitApps;
    ArrayList<JSONSpecialApps> specialApps;
    String campId;
    /**
     * Boxed rather than boolean so that null can mean the update callback has not fired.
     */
    Boolean update;

    /**
     * Overwrites both fields on every answer; the "No record found." assertion expects apps to
     * arrive as null.
     */
    public void onResultExitAdList(String result, ArrayList<JSONExitApps> apps) {
        this.result = result;
        exitApps = apps;
    }

    public void onResultSpecialAdList(String result, ArrayList<JSONSpecialApps> apps, String adCampId) {
        this.result = result;
        specialApps = apps;
        campId = adCampId;
    }

    public void onResultDownlaodUpdate(boolean status) {
        update = status;
    }

    @BeforeClass
    public static void startCatalog() throws Exception {
        catalog = new AdCatalogServer(0);
        // Runs in @BeforeClass so the property exists before any LASCommanClass is built; port 0
        // lets the server take any free port.
        System.setProperty("adcatalog.url", catalog.url());
    }

    @AfterClass
    public static void stopCatalog() {
        catalog.stop();
    }

    @Before
    public void openActivity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private LASCommanClass las() {
        return new LASCommanClass(activity, this);
    }

    /**
     * Waits up to 10000 ms for done to become true, idling the main looper each round so that
     * callbacks posted to it run on the test thread; on timeout the test fails with "no answer in
     * time".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /**
     * Binds a loopback socket only to learn a free port and closes it on return, so the URL points
     * at a port where nothing listens.
     */
    private static String closedUrl() throws Exception {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    @Test
    public void exitAppsComeFromTheCatalog() throws Exception {
        // App 101 is known to the catalog, and the server offers every other app, so two entries
        // come back in catalog order.
        las().callExitApps("101");
        await(() -> result != null);
        assertEquals("-", result);
        assertEquals("Pencil Sketch", exitApps.get(0).getName());
        assertEquals("wd.photo.frames", exitApps.get(1).getPackage());
        assertEquals(2, exitApps.size());

        result = null;
        las().callExitApps("999");
        await(() -> result != null);
        assertEquals("No record found.", result);
        assertNull(exitApps);

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the call answers at once, before returning, so no await is
        // needed.
        shadowOf(manager).setActiveNetworkInfo(null);
        las().callExitApps("101");
        assertEquals("Network is not available.", result);
    }

    @Test
    public void specialAppsAnswerWithTheFirstCampaign() throws Exception {
        las().callSpecialApps("C1");
        await(() -> result != null);
        assertEquals("-", result);
        assertEquals(2, specialApps.size());
        assertEquals("Sketch any photo", specialApps.get(0).getDesc1());
        assertEquals("C1", campId);

        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        las().callSpecialApps("C1");
        assertEquals("Network is not available.", result);
        assertNull(specialApps);
        // The offline path clears the campaign id to an empty string, not null.
        assertEquals("", campId);
    }

    @Test
    public void hitReachesTheCatalogWithSpacesEncoded() throws Exception {
        las().callHitAdsAPI("101", "102", "Exit dialog tap");
        // The server logs the raw query, so the spaces in the remark must appear here as %20.
        String hit = "HitAdsReport.aspx?TAppId=101&HAppId=102&Remark=Exit%20dialog%20tap";
        await(() -> catalog.requests.contains(hit));
    }

    @Test
    public void downloadUpdateAsksOnlyTheFirstTime() throws Exception {
        las().callDownloadUpdate("101");
        await(() -> update != null);
        assertTrue(update);
        update = null;
        // The second call answers false at once, without a request, so the count of OpenAppCall
        // requests stays at exactly one.
        las().callDownloadUpdate("101");
        assertFalse(update);
        assertEquals(1, catalog.requests.stream().filter(r -> r.startsWith("OpenAppCall.aspx")).count());
    }

    @Test
    public void httpHelpersAnswerOrFail() throws Exception {
        // The echo handler replies with the request method, a space and the request body. A GET
        // therefore reads "GET ", and a post with an empty body shows what the helper returns
        // instead.
        HttpServer echo = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        echo.createContext("/", exchange -> {
            byte[] body = (exchange.getRequestMethod() + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        echo.start();
        try {
            String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/";
            List<NameValuePair> form = Arrays.asList(new BasicNameValuePair("name", "a b"));
            assertEquals("POST name=a+b", HttpProcess.postDataOnServerPOST(url, form));
            assertEquals("POST raw", HttpProcess.postDataOnServer(url, "raw".getBytes(StandardCharsets.UTF_8)));
            assertEquals("GET ", HttpProcess.getData(url));
            assertEquals("", HttpProcess.postDataOnServer(url));

            // The one-element-per-field array lets the lambda write results out. 7 is the number
            // handed back unchanged with the text.
            String[] answer = new String[2];
            new GetDataFromServer((text, number) -> {
                answer[0] = text;
                answer[1] = String.valueOf(number);
            }, 7).getJsonFromServer(activity, url, new ArrayList<NameValuePair>(form), false);
            await(() -> answer[0] != null);
            assertEquals("POST name=a+b", answer[0]);
            assertEquals("7", answer[1]);
        } finally {
            echo.stop(0);
        }
        // The closed port yields "-1" from most helpers, but "" from the byte-array post.
        String closed = closedUrl();
        assertEquals("-1", HttpProcess.postDataOnServerPOST(closed, new ArrayList<NameValuePair>()));
        assertEquals("-1", HttpProcess.getData(closed));
        assertEquals("", HttpProcess.postDataOnServer(closed, new byte[1]));
        assertEquals("-1", HttpProcess.postDataOnServer(closed));
    }

    @Test
    public void loggerPrintsInChunksAndAppendsToTheYearFile() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            // 9000 characters are printed as 4000 + 4000 + 1000, one chunk per line.
            Logger.fullsystemLog("x".repeat(9000));
        } finally {
            System.setOut(out);
        }
        List<String> lines = Arrays.asList(printed.toString().split(System.lineSeparator()));
        assertEquals(Arrays.asList(4000, 4000, 1000), Arrays.asList(lines.get(0).length(), lines.get(1).length(), lines.get(2).length()));
        assertEquals(3, lines.size());

        Logger.writetofile("first");
        Logger.writetofile("second");
        // The file name uses the two-digit year, and each write is appended after a "\n\r "
        // prefix.
        String year = new SimpleDateFormat("yy").format(new Date());
        File file = new File(Environment.getExternalStorageDirectory(), "Trailerpop_" + year + ".txt");
        assertEquals("\n\r first\n\r second", Files.readString(file.toPath()));
    }

    @Test
    public void jsonParserReadsFlagsAndCounts() {
        assertTrue(JsonParser.isSuccessed("{\"success\":true}"));
        assertTrue(JsonParser.isSuccessed("{\"response\":true}"));
        assertTrue(JsonParser.isSuccessed("{\"result\":true}"));
        // An explicit false success wins over a true result.
        assertFalse(JsonParser.isSuccessed("{\"success\":false,\"result\":true}"));
        assertFalse(JsonParser.isSuccessed("-1"));
        assertEquals("gone", JsonParser.getMessage("{\"Msg\":\"gone\"}"));
        assertEquals(3, JsonParser.isSuccessFlag("{\"flag\":3}"));
        assertEquals(12, JsonParser.getTotalRecords("{\"total_records\":12}"));
        // A body without a Key array parses to an empty list rather than null.
        assertEquals(0, JsonParser.getExitAppDetail("{\"success\":true}").size());
    }
}
