/*
 * Captures every attribute of a "User" element as key/value Tuples when the element starts, and
 * converts them on request into a LoginResponse. onTagStart only stores raw strings; toUserInfo
 * later maps the known keys to fields and turns the numeric ones into ints. toUserInfo returns
 * null until a User element has been seen.
 */
package app.feed.xml;

import app.feed.ElementHandler;
import com.game.net.login.Tuple;
import com.game.net.records.LoginResponse;

import org.xml.sax.Attributes;

public final class UserHandler extends ElementHandler {
	final ResponseHandler parent;
	private Tuple[] entries = null;

	protected UserHandler(final ResponseHandler parent) {
		super("User");
		this.parent = parent;
		entries = null;
	}

	@Override
	protected final void onTagStart(final Attributes atts) {
		int attCount = atts.getLength();
        // The array is sized to the attribute count and keeps attribute order; a later User
        // element replaces the whole snapshot.
        Tuple[] items = new Tuple[attCount];
		for (int i = 0; i < attCount; i++) {
			Tuple t = new Tuple();
			t.key = atts.getQName(i);
			t.value = atts.getValue(i);
            items[i] = t;
        }
        entries = items;
	}

	/**
	 * Keys are matched case-insensitively and unknown keys are skipped, so the response fields for
	 * absent keys are never assigned.
	 */
	final public LoginResponse toUserInfo() {
		LoginResponse response = null;
		if (entries != null) {
            response = new LoginResponse();
            Tuple[] e = entries;
			if (e == null) {
                return response;
            }
            int serieSize = e.length;
            for (int i = 0; i < serieSize; i++) {
				String name = e[i].key;
				String value = e[i].value;
				if ("AuthID".equalsIgnoreCase(name)) {
					// AuthID, Se, ID, Gp, Ol, Mx, Org, Pro and SubPro go through Integer.parseInt,
					// so AuthID="12" gives 12. An empty or non-numeric value throws
					// NumberFormatException out of this method.
					response.authId = Integer.parseInt(value);
				} else if ("Se".equalsIgnoreCase(name)) {
					response.series = Integer.parseInt(value);
				} else if ("ID".equalsIgnoreCase(name)) {
					response.id = Integer.parseInt(value);
				} else if ("Gp".equalsIgnoreCase(name)) {
					response.group = Integer.parseInt(value);
				} else if ("GpN".equalsIgnoreCase(name)) {
					// The keys that are not numeric are copied unchanged as strings.
					response.groupName = value;
				} else if ("Ol".equalsIgnoreCase(name)) {
					response.online = Integer.parseInt(value);
				} else if ("Mx".equalsIgnoreCase(name)) {
					response.max = Integer.parseInt(value);
				} else if ("De".equalsIgnoreCase(name)) {
					response.description = value;
				} else if ("Org".equalsIgnoreCase(name)) {
					response.orgId = Integer.parseInt(value);
				} else if ("OrgN".equalsIgnoreCase(name)) {
					response.organization = value;
				} else if ("Pro".equalsIgnoreCase(name)) {
					response.product = Integer.parseInt(value);
				} else if ("SubPro".equalsIgnoreCase(name)) {
					response.subProduct = Integer.parseInt(value);
				} else if ("ProN".equalsIgnoreCase(name)) {
					response.productName = value;
				} else if ("Ver".equalsIgnoreCase(name)) {
					response.latestVersion = value;
				} else if ("TT".equalsIgnoreCase(name)) {
					response.tt = value;
				} else if ("upAd".equalsIgnoreCase(name)) {
					response.upgradeUrl = value;
				} else if ("MinVer".equalsIgnoreCase(name)) {
					response.minVersion = value;
				} else if ("Tp".equalsIgnoreCase(name)) {
					response.tp = value;
				} else if ("Tk".equalsIgnoreCase(name)) {
					response.token = value;
				} else if ("VT".equalsIgnoreCase(name)) {
					response.vt = value;
				} else if ("PH".equalsIgnoreCase(name)) {
					response.ph = value;
				} else if ("Sver".equalsIgnoreCase(name)) {
					response.serverVersion = value;
				} else if ("CN".equalsIgnoreCase(name)) {
					response.channelCode = value;
				} else if ("CNN".equalsIgnoreCase(name)) {
					response.cnn = value;
				}
			}
		}
		return response;
	}
}
