/*
 * Holds the ID and N attributes of one R row read by RefListHandler.
 */
package app.feed.xml;

final class NamedRef {
	final ResponseHandler2 parent;
	public String id;
	public String name;

	NamedRef(final ResponseHandler2 parent) {
		this.parent = parent;
	}
}
