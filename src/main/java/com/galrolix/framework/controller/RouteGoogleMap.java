/*
 * Fetches a route between two coordinates from the Google Directions XML endpoint and turns it
 * into a list of LatLng points. executeTask builds the request URL and parses the reply with
 * entity expansion, external entities and the external DTD turned off through disableFeature. It
 * checks the status, then passes the encoded polyline of each step in the first leg to
 * decodePolylines. The decoder appends points to the lstLatLng field, which executeTask returns,
 * so the points of all steps end up in one list in step order.
 */
package com.galrolix.framework.controller;

import com.galrolix.framework.activity.BaseActivity;
import com.google.android.gms.maps.model.LatLng;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class RouteGoogleMap extends BaseTask<ArrayList<LatLng>> {

    /**
     * Filled by decodePolylines and returned by executeTask; nothing in this class clears it.
     */
    private final ArrayList<LatLng> lstLatLng = new ArrayList<>();
    private String url;
    private LatLng origin;
    private LatLng dest;

    //Constructor
    public RouteGoogleMap(BaseActivity activity, LatLng origin, LatLng dest) {
        super(activity);
        this.origin = origin;
        this.dest = dest;
        // Base task flags: loading shown, progress hidden, guest runs allowed.
        setLoadingVisible(true);
        setProgressVisible(false);
        setWorkOnGuest(true);
    }

    @Override
    public ArrayList<LatLng> executeTask() throws Exception {
        // Origin of route
        String coordinatesOrigin = origin.latitude + "," + origin.longitude;

        // Destination of route
        String coordinatesDest = dest.latitude + "," + dest.longitude;
        // Coordinates use default double-to-string conversion, so origin 48.85,2.35 gives
        // origin=48.85,2.35; language=fr asks for the reply text in French.
        String url = "http://maps.googleapis.com/maps/api/directions/xml?sensor=false&language=fr&origin=" + coordinatesOrigin + "&destination=" + coordinatesDest;
        URL googleMapRequest = new URL(url);
        InputStream xmlStream = googleMapRequest.openStream();
        // Building the parser
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setIgnoringComments(true);
        // Do not expand entity references from the remote document
        dbf.setExpandEntityReferences(false);
        // Do not load external entities or an external DTD
        disableFeature(dbf, "http://xml.org/sax/features/external-general-entities");
        disableFeature(dbf, "http://xml.org/sax/features/external-parameter-entities");
        disableFeature(dbf, "http://apache.org/xml/features/nonvalidating/load-external-dtd");
        DocumentBuilder db = dbf.newDocumentBuilder();
        Document document = db.parse(xmlStream);
        document.getDocumentElement().normalize();

        // Any status other than OK yields null rather than an empty list; a reply with no status
        // element makes item(0) null and the call throws.
        String status = document.getElementsByTagName("status").item(0).getTextContent();
        if (!"OK".equals(status))
            return null;

        // Only the first leg is read.
        Element element = (Element) document.getElementsByTagName("leg").item(0);
        NodeList nodeList = element.getElementsByTagName("step");
        int length = nodeList.getLength();
        for (int i = 0; i < length; i++) {
            Node node = nodeList.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE) {
                Element stepElement = (Element) node;
                // Each step's first points element holds its encoded polyline; decoding it appends
                // that step's points after those of earlier steps.
                decodePolylines(stepElement.getElementsByTagName("points").item(0).getTextContent());
            }
        }
        return lstLatLng;
    }

    /**
     * Sets one parser feature to false and ignores ParserConfigurationException, so a parser that
     * does not know the feature still parses with its defaults.
     */
    private static void disableFeature(DocumentBuilderFactory dbf, String feature) {
        try {
            dbf.setFeature(feature, false);
        } catch (ParserConfigurationException ignored) {
            // feature not supported by this parser implementation
        }
    }

    /**
     * Decodes the encoded polyline format: each value is a run of characters, each char minus 63
     * giving five data bits plus a continuation bit 0x20. Latitude and longitude are deltas from
     * the previous point, summed into lat and lng and divided by 1E5 to get degrees. A single 'A'
     * (65) gives b = 2 with no continuation and result 2, which is even, so the delta is +1, i.e.
     * 0.00001 degrees.
     */
    private void decodePolylines(String encodedPoints) {
        int index = 0;
        int lat = 0, lng = 0;

        while (index < encodedPoints.length()) {
            int shift = 0, result = 0;
            int b;
            do {
                // A string that ends in the middle of a run makes charAt throw
                // StringIndexOutOfBoundsException.
                b = encodedPoints.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);

            // Sign rule: odd results are negative, so result 3 gives ~1 = -2 and result 4 gives 2.
            int dlat = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lat += dlat;

            shift = 0;
            result = 0;
            do {
                b = encodedPoints.charAt(index++) - 63;
                result |= (b & 0x1f) << shift;
                shift += 5;
            } while (b >= 0x20);

            int dlng = ((result & 1) != 0 ? ~(result >> 1) : (result >> 1));
            lng += dlng;

            lstLatLng.add(new LatLng((((double) lat / 1E5)), (((double) lng / 1E5))));
        }
    }
}
