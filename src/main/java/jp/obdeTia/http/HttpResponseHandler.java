/*
 * Android Handler that turns a message carrying an HTTP result into a callback: subclasses
 * implement onSuccess and onFailure, and handleMessage picks one from the message's
 * http_post_success flag.
 */
package jp.obdeTia.http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public abstract class HttpResponseHandler extends Handler
{
	public HttpResponseHandler()
	{
		super();
	}

	/**
	 * Callbacks then run on the thread of the given looper; the no-argument constructor binds to
	 * the calling thread's looper.
	 */
	public HttpResponseHandler( Looper looper )
	{
		super( looper );
	}

	public abstract void onSuccess( String response );
	public abstract void onFailure( String response );

	@Override
	public void handleMessage( Message message )
	{
		boolean success = message.getData().getBoolean( "http_post_success" );
		// The bundle must hold http_response, since its toString result becomes the text passed to
		// either callback.
		String response = message.getData().get( "http_response" ).toString();
		if ( success )
            onSuccess( response );
        else
        	onFailure( response );
	}
}
