/* Part of the bank web service stand-in (see BankServer): the ATM and branch locations, and the directions. */
package com.quararo.bank;

import static com.quararo.bank.BankServer.el;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

class LocationCalls {

	/** The reply's field tags, in the order the app reads them by position; TelNumber, last, only when set. */
	static final String[] FIELDS = { "Name", "Name2", "Address1", "Address2", "City", "State", "Zip", "Phone1",
			"DayHours", "WeekendHours", "Latitude", "Longitude", "LocationType", "DIDayHours", "DIWeekendHours",
			"FridayLobbyHours", "FridayDIHours", "TelNumber" };

	/** Points of a route: the start, the end and the evenly spaced points between them. */
	static final int ROUTE_POINTS = 5;

	static void register(BankServer bank) {
		// Asked without a session (the app sends no cookie), from the main menu and from the More tab.
		bank.on("GetLocations", call -> {
			StringBuilder out = new StringBuilder(el("nextAction", "Locations"));
			for (String[] l : call.data.rows("location")) {
				out.append("<Table>");
				for (int i = 0; i < FIELDS.length; i++)
					if (i < FIELDS.length - 1 || !l[i].isEmpty())
						out.append(el(FIELDS[i], l[i]));
				out.append("</Table>");
			}
			return out.toString();
		});
		// The directions service: /maps?saddr=lat,lon&daddr=lat,lon&...&output=kml, GET or POST (an empty body).
		bank.onPath("/maps", LocationCalls::route);
	}

	/** A KML route from saddr to daddr: a straight line through a few points, as lon,lat,0 tuples. */
	static void route(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().readAllBytes();
		Map<String, String> query = new HashMap<String, String>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String part : (raw == null ? "" : raw).split("&")) {
			String[] kv = part.split("=", 2);
			if (kv.length == 2)
				query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
		}
		double[] from = point(query.get("saddr"));
		double[] to = point(query.get("daddr"));
		if (from == null || to == null || !"kml".equals(query.get("output"))) {
			BankServer.send(exchange, 400, "text/plain", "saddr, daddr (lat,lon) and output=kml are needed");
			return;
		}
		StringBuilder coordinates = new StringBuilder();
		for (int i = 0; i < ROUTE_POINTS; i++) {
			double f = i / (double) (ROUTE_POINTS - 1);
			if (i > 0)
				coordinates.append(' ');
			coordinates.append(String.format(Locale.ROOT, "%.6f,%.6f,0", from[1] + (to[1] - from[1]) * f, from[0] + (to[0] - from[0]) * f));
		}
		BankServer.send(exchange, 200, "application/vnd.google-earth.kml+xml",
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?><kml xmlns=\"http://earth.google.com/kml/2.0\"><Document>"
						+ "<Placemark><name>Route</name><GeometryCollection><LineString><coordinates>" + coordinates
						+ "</coordinates></LineString></GeometryCollection></Placemark></Document></kml>");
	}

	/** "lat,lon" as two numbers, or null. */
	private static double[] point(String text) {
		try {
			String[] ll = text.split(",");
			return new double[] { Double.parseDouble(ll[0].trim()), Double.parseDouble(ll[1].trim()) };
		} catch (RuntimeException e) {
			return null;
		}
	}
}
