/*
 * Mutable string pair, filled by the response parser for each key and value.
 */
package uk.co.ixtaza.mtm2;

public class KeyValue
{
	public String key, value;
	
	public KeyValue( String key, String value )
	{
		this.key = key;
		this.value = value;
	}
}
