package uk.co.ixtaza.mtm2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

/**
 * Collects form parameters and posts them in one request, then hands the parsed reply to the
 * listener.
 */
public class GServClient
{
	private static final int	READ_KEY = 0;
	private static final int	READ_SIZE = 1;
	private static final int	READ_VALUE = 2;

	private HttpPost			postRequest;
	private List<NameValuePair> params;
	private ResponseListener	listener = null;
	private Hashtable<String, String>			paramTable = new Hashtable<String, String>();
	private Vector<KeyValue>	results = new Vector<KeyValue>();
	private StringBuffer		keyBuffer = new StringBuffer();
	private StringBuffer		valueBuffer = new StringBuffer();
	private HttpClient			httpClient;

	public GServClient(String ServerURL)
	{		
		// Prepare the httpClient and POST method			
		HttpParams httpParameters = new BasicHttpParams();
				
		// Set HTTP protocol version
		HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
				
		// Set timeout in milisecs until a connection is established.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 15000);
				
		// Disable stale connection check.
		HttpConnectionParams.setStaleCheckingEnabled(httpParameters, false);
				
		httpClient = new DefaultHttpClient(httpParameters);	
		postRequest = new HttpPost(ServerURL);
	}

	/**
	 * Parses a GServ response read from the given reader
	 * @param in GServ response
	 * @return A vector of KeyValues pairs
	 */
	private Vector<KeyValue> parseResponse(BufferedReader in) throws IOException
	{
		// Initialize vars
		int state = READ_KEY;
		// The same results vector is returned on every call and cleared here, so a listener that
		// keeps it sees it emptied by the next reply.
		int r, valueSz = 0, i = 0;
		
		// Clear results
		results.removeAllElements();		
		keyBuffer.delete(0, keyBuffer.length());

		// Loop through the response characters
		while( (r = in.read()) != -1 )
		{
			// Reply format: key characters up to '=', a four-character length, then exactly that
			// many value characters. Pairs repeat until end of stream.
			char c = (char)r;
			
			switch( state )
			{
				case READ_KEY:
					if( c != '=' ) keyBuffer.append(c);
					else
					{
						state = READ_SIZE;
						valueBuffer.delete(0, valueBuffer.length());
						i = 0;
						valueSz = 0;
					}
					break;
					
				case READ_SIZE:
					// value size is sent as four big-endian bytes
					valueSz = (valueSz << 8) | r;
					// Example: 0, 0, 1, 2 give (1 << 8) | 2 = 258.
					i++;
					if( i == 4 )
					{
						state = READ_VALUE; i = 0;
						// An empty value is complete at once, so the next character starts a key.
						if( valueSz == 0 )
						{
							results.addElement(new KeyValue(keyBuffer.toString(), ""));
							keyBuffer.delete(0, keyBuffer.length());
							state = READ_KEY;
						}
					}
					break;
					
				case READ_VALUE:
					if( i < valueSz ) valueBuffer.append( c );
					i++;
					// A pair cut short by end of stream is never added to results.
					if( i >= valueSz )
					{
						results.addElement(new KeyValue(keyBuffer.toString(), valueBuffer.toString()));
						keyBuffer.delete(0, keyBuffer.length());
						state = READ_KEY;
					}
					break;
			}
		}
		
		return results;
	}
	
	/**
	 * Parameters pile up in paramTable until send, and a repeated key replaces the earlier value.
	 */
	public void addParam(String key, int value)
	{
		if( paramTable != null )
			paramTable.put(key, Integer.toString(value));
	}

	public void addParam(String key, byte value)
	{
		if( paramTable != null )
			paramTable.put(key, (new Byte(value)).toString());
	}
	
	/**
	 * Hashtable rejects null, so a null value throws NullPointerException.
	 */
	public void addParam(String key, String value)
	{
		if( paramTable != null )
			paramTable.put(key, value);
	}
	
	// Designates a listener
	public void setListener( ResponseListener listener )
	{
		this.listener = listener;
	}
	
	// Sends the request to GServ
	public boolean send(byte requestType)
	{
		try
		{		
			// Create the parameter list
			params = new ArrayList<NameValuePair>(2);

			// Notify listener, if any
			if( listener != null ) listener.onSending( requestType );
			
			// Add the custom parametres
			for (Enumeration<String> myEnum = paramTable.keys(); myEnum.hasMoreElements(); )
			{
				// Hashtable enumeration order, not insertion order, sets the order of parameters
				// in the body.
				keyBuffer.delete(0, keyBuffer.length());
				keyBuffer.append( myEnum.nextElement() );
				
				valueBuffer.delete(0, valueBuffer.length());
				valueBuffer.append( paramTable.get( keyBuffer.toString() ) );
				
				if( params != null )
					params.add(new BasicNameValuePair(keyBuffer.toString(), valueBuffer.toString()));
			}
			// The table is cleared before the request goes out, so parameters are lost even if the
			// send fails.
			if( paramTable != null ) paramTable.clear();			
		
			// Send request			
			postRequest.setEntity(new UrlEncodedFormEntity(params));
				
			// Get response
			final HttpResponse response = httpClient.execute(postRequest);
			
			// Check HTTP response code
			int httpCode = response.getStatusLine().getStatusCode();		
			// Like every failure below, this ends in the catch: send returns false and onResponse
			// is not called.
			if( httpCode != HttpStatus.SC_OK ) throw new Exception("Connection failed. HTTP response code: " + httpCode); 
			
			// Open the response body; each byte reads as one character, as the value sizes are bytes
			final BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent(), "ISO-8859-1"));

			// Check GServ response code, sent in the first three characters
			final char code[] = new char[3];
			// A reply shorter than three characters, or one holding non-digits, makes parseInt
			// throw and counts as failure.
			for (int n = 0; n < 3; n++) code[n] = (char)in.read();
			int responseCode = Integer.parseInt(new String(code));
			if( responseCode != 200 ) throw new Exception("Connection failed. GServ responds code: " + responseCode); 
			
			// Notify listener, if any
			if( listener != null ) listener.onResponse( requestType, parseResponse(in) );
			
			in.close();
	
			// All went well
			return true;
			
		} catch(Exception e)
		{
			// Something failed
			e.printStackTrace();
			// onSending may already have been called by the time false is returned.
			return false;
		} finally
		{
			// An unread or failed reply gives its connection back, so the next send can use it.
			postRequest.releaseConnection();
		}
	}
}
