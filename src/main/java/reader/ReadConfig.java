/*
 * A plain holder of public reader display switches and a theme string.
 */
package reader;

public class ReadConfig {
	public boolean enabled;
	public boolean nightMode;
	public boolean keepScreenOn;
	public boolean autoScroll;
	public String theme;
}
