package com.rendavia.userprofile.activities;

import com.google.android.gms.maps.model.LatLng;
import com.rendavia.constants.NunoConstants;
import com.rendavia.utils.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Asks the directions service (NunoConstants.DIRECTIONS_URL, XML) for a route and reads its points.
 */
public class GMapV2GetRouteDirection {

    public GMapV2GetRouteDirection() {
    }

    /**
     * The route from start to end for the travel mode ("driving"), as the service's XML; null when
     * it cannot be fetched or parsed. Blocks, so it runs off the UI thread.
     */
    public Document getDocument(LatLng start, LatLng end, String mode) {
        String url = NunoConstants.DIRECTIONS_URL + "?origin=" + start.latitude + ","
                + start.longitude + "&destination=" + end.latitude + "," + end.longitude
                + "&mode=" + mode;
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            InputStream in = connection.getInputStream();
            try {
                return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Logger.errorMessage(e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * The route's points in order: the first step's start and then every step's end. Empty for a
     * null document or one without steps.
     */
    public ArrayList<LatLng> getDirection(Document doc) {
        ArrayList<LatLng> points = new ArrayList<LatLng>();
        if (doc == null) {
            return points;
        }
        NodeList steps = doc.getElementsByTagName("step");
        for (int i = 0; i < steps.getLength(); i++) {
            Element step = (Element) steps.item(i);
            if (i == 0) {
                points.add(location(step, "start_location"));
            }
            points.add(location(step, "end_location"));
        }
        return points;
    }

    /** The lat/lng of the step's direct child element with this name. */
    private LatLng location(Element step, String name) {
        for (Node child = step.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof Element && name.equals(child.getNodeName())) {
                Element location = (Element) child;
                double lat = Double.parseDouble(text(location, "lat"));
                double lng = Double.parseDouble(text(location, "lng"));
                return new LatLng(lat, lng);
            }
        }
        throw new IllegalArgumentException("step without " + name);
    }

    private String text(Element parent, String name) {
        return parent.getElementsByTagName(name).item(0).getTextContent().trim();
    }
}
