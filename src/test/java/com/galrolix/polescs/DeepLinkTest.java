package com.galrolix.polescs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.inputmethod.EditorInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.galrolix.framework.activity.MenuActivity;
import com.galrolix.framework.activity.SelectLocationActivity;
import com.galrolix.framework.activity.SplashScreenActivity;
import com.galrolix.framework.utils.ViewTools;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** Links to the web site, opened from another app: Android starts the activity the manifest declares for them. */
@RunWith(RobolectricTestRunner.class)
public class DeepLinkTest extends AppTest {

    @After
    public void freshLocationService() throws Exception {
        new DirectoryTest().freshLocationService();
    }

    /** The app has been used before: it holds a session. */
    private static void started() {
        Host.launch();
        assertTrue(Host.runUntil(() -> Host.current instanceof MenuActivity && screen().contains("Appel à projets 2019"), 30000));
    }

    /** A tap on the link in a browser or a mail. */
    static void open(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        Host.start(intent.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    @Test
    public void postAndProfileLinks() {
        started();
        open("http://www.acme.example/fr/feed/104");
        assertTrue(Host.runUntil(() -> screen().contains("Nouveau président du pôle"), 30000));
        open("https://www.acme.example/profile/11");
        assertTrue(Host.runUntil(() -> screen().contains("CTO de BioTech Provence."), 30000));
        // a link to the news page itself, with no post, opens the app at its start
        open("http://www.acme.example/feed");
        assertTrue(Host.runUntil(() -> Host.current instanceof SplashScreenActivity, 10000));
    }

    @Test
    public void passLinkShowsTheTicket() {
        started();
        open("http://www.acme.example/pass/type/YURPLAN");
        assertTrue(Host.runUntil(() -> screen().containsAll(Arrays.asList("No ticket has been added to the app yet.", "Sign in to get your ticket.")), 30000));
        open("http://www.acme.example/pass/WEEZEVENT/WZ-50-0042");
        assertTrue(Host.runUntil(() -> screen().contains("Rencontres Santé & Numérique – entrée") && screen().contains("50-0042-7781"), 30000));
        // the pass is kept: the tickets of its type show it
        open("http://www.acme.example/pass/type/PASS");
        assertTrue(Host.runUntil(() -> screen().contains("50-0042-7781"), 30000));
    }

    @Test
    public void aTicketsQrCodeHoldsItsCodeAsItIs() throws Exception {
        String code = "Entrée 50/0042 7781";
        Bitmap qr = ViewTools.generateQRBitmapFromData(code, 200, 200);
        int[] pixels = new int[200 * 200];
        qr.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(200, 200, pixels)));
        assertEquals(code, new QRCodeReader().decode(image, Map.of(DecodeHintType.PURE_BARCODE, true)).getText());
    }

    @Test
    public void uberLinkShowsPickupTimesThenPricesToADropOff() throws Exception {
        new DirectoryTest().freshLocationService();
        DirectoryTest.locate(43.4833, 5.3833);
        started();

        open("http://www.acme.example/uber");
        // 7 km from the cars waiting in the town centre: 16 min, longer for the bigger cars
        Host.runUntil(() -> rows().contains("uberX 16 min") && rows().contains("Van 23 min"), 30000);
        assertEquals(Arrays.asList("uberX 16 min", "Berline 20 min", "Van 23 min"), rows());

        // the drop-off is looked up by address: a word of no address finds nothing, the station's name finds it
        pickDropOff();
        search("zzyzx");
        assertTrue(Host.runUntil(() -> "No results.".equals(ShadowToast.getTextOfLatestToast()), 10000));
        search("gare saint charles");
        ListView results = Host.current.findViewById(R.id.lvResults);
        assertTrue(Host.runUntil(() -> results.getAdapter().getCount() > 0, 10000));
        assertEquals(Arrays.asList("Square Narvik\n13001 Marseille\nFrance"), items(results));
        results.performItemClick(null, 0, 0);
        // 20 km away as the crow flies, 26 km by road in 39 minutes
        assertTrue(Host.runUntil(() -> rows().contains("Van (€74-93) 23 min"), 30000));
        assertEquals(Arrays.asList("uberX (€41-52) 16 min", "Berline (€64-81) 20 min", "Van (€74-93) 23 min"), rows());

        // or it is where the device is: the nearest address, at the minimum fares
        pickDropOff();
        Host.current.findViewById(R.id.ll_my_position).performClick();
        assertTrue(Host.runUntil(() -> rows().contains("Van (€20-25) 23 min"), 30000));
        assertEquals(Arrays.asList("uberX (€7-9) 16 min", "Berline (€15-19) 20 min", "Van (€20-25) 23 min"), rows());
        assertEquals("Arteparc, Route de la Côte d'Azur, 13590 Meyreuil, France",
                ((TextView) Host.current.findViewById(R.id.editTextDropOff)).getText().toString());
    }

    /** Taps the drop-off field, which opens the location picker. */
    private static void pickDropOff() {
        Host.current.findViewById(R.id.editTextDropOff).performClick();
        assertTrue(Host.runUntil(() -> Host.current instanceof SelectLocationActivity, 10000));
    }

    /** Types the text in the picker and asks for the search from the keyboard. */
    private static void search(String text) {
        TextView field = Host.current.findViewById(R.id.etSearch);
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static List<String> items(ListView list) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) items.add(String.valueOf(list.getAdapter().getItem(i)));
        return items;
    }

    /** The rows of the Uber list, as its adapter shows them. */
    private static List<String> rows() {
        List<String> rows = new ArrayList<>();
        ListView list = Host.current.findViewById(com.galrolix.framework.R.id.lvResults);
        for (int i = list == null ? 0 : list.getHeaderViewsCount(); list != null && i < list.getAdapter().getCount(); i++) {
            rows.add(String.join(" ", Host.texts(list.getAdapter().getView(i, null, list))));
        }
        return rows;
    }
}
