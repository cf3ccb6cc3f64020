/*
 * Holds chapter data; the constructors default chapterId to "1" and flags to 0, and the
 * four-argument form then overrides flags.
 */
package reader;

public class Chapter {
	public String title;

    public int index;
	public String path;

    public String id;

	public String chapterId;
	public String name;
	public BookSource book;
	/**
	 * LocalChapter sets this to 1, and the four-argument constructor accepts any value.
	 */
	public int flags;

	public String url;
	public String tag;
	public String extra;

	public Chapter(String id, String title, String path) {
		this.chapterId = "1";
		this.flags = 0;
		this.id = id;
		this.title = title;
		this.path = path;
	}

	public Chapter(String id, String title, String path, int flags) {
		this(id, title, path);
		this.flags = flags;
	}

	public void setTimestamp(long timestamp) {
	}
}
