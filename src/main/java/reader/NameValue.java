/*
 * A plain pair of a public name string and a public value string.
 */
package reader;

public class NameValue {
	public String name;
	public String value;
}
