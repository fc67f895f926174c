package app.feed.xml;

import com.game.net.login.RecordStore;
import com.game.net.login.StringTriple;
import com.game.net.records.LoginResponse;
import com.game.net.records.QuoteServer;

import java.util.List;

/**
 * A read-only view of what one parsed feed response yields; each getter covers one kind of result.
 */
public interface ParseResult {

	String getName();

	QuoteServer[] getSeries();

	StringTriple[] getCodes();

	String getVersion();

	List getItems();

	LoginResponse getUserInfo();

	RecordStore getResponse();

	/** Same as getUserInfo. */
	LoginResponse getLoginResponse();

	/** Same as getName: the msg of the update element. */
	String getMessage();

	/** Same as getItems: the announcements. */
	List getNotices();
}
