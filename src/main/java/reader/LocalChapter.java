/*
 * A Chapter whose flags is set to 1 after the base constructor has set it to 0.
 */
package reader;

public class LocalChapter extends Chapter {
	public String localName;
	public String localPath;

	public LocalChapter(String id, String title, String path) {
		super(id, title, path);
		this.flags = 1;
	}
}
