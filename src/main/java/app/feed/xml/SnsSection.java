/*
 * Section for "SNs" elements; buildResult turns its rows into ItemInfo records.
 */
package app.feed.xml;

final class SnsSection extends Section {
	final ResponseHandler2 parent4;

	protected SnsSection(final ResponseHandler2 parent) {
		super(parent, "SNs");
		this.parent4 = parent;
	}
}
