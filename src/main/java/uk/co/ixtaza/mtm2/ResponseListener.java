package uk.co.ixtaza.mtm2;

import java.util.Vector;

/**
 * Both callbacks run on the thread that calls send; the responses vector is cleared by the next
 * reply.
 */
interface ResponseListener
{
	// Called right before sending a request
	public void onSending( byte requestType );
	
	// Called as soon as a response is received
	public void onResponse( byte requestType, Vector<KeyValue> responses );
}
