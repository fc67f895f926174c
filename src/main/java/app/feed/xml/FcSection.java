/*
 * Section for "FC" elements; buildResult turns its rows into StringPair links.
 */
package app.feed.xml;

final class FcSection extends Section {
	final ResponseHandler2 parent2;

	protected FcSection(final ResponseHandler2 parent) {
		super(parent, "FC");
		this.parent2 = parent;
	}
}
