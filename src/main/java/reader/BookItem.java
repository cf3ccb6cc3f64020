/*
 * Holds a book's descriptive and reading-state fields as public mutable data. Every constructor
 * goes through the four-argument one, which sets version to "1" and status to STATUS_NORMAL. The
 * longer constructors then add either progress and a version, or a sortOrder.
 */
package reader;

import host.core.api.book.BookStatus;

public class BookItem {
	public String title;
	public String name;
	public String author;

    public String bookId;

	public String description;
	public int chapterCount;

    public String cover;
	public String category;
	public Volume volume;
	public String version;
	public BookSource source;
	public BookStatus status;

	public SourceInfo sourceInfo;

	public int progress;
	public int sortOrder;

	public BookItem(String bookId, String name, String category, String description) {
		this.version = "1";
		this.status = BookStatus.STATUS_NORMAL;
		this.bookId = bookId;
		this.name = name;
		this.category = category;
		this.description = description;
	}

	public BookItem(String bookId, String name, String category, String description, int progress, String version) {
		this(bookId, name, category, description);
		this.progress = progress;
		// This replaces the "1" that the delegated constructor set.
		this.version = version;
	}

	public BookItem(String bookId, String name, String category, String description, int sortOrder, int ignored) {
		this(bookId, name, category, description);
		this.sortOrder = sortOrder;
	}
}
