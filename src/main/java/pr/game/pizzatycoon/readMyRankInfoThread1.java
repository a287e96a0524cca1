/*
 * Fetches one user's ranking position from a server on a background thread and reports it to an
 * OnIdxListener. run() posts the user id, reads only the first response line, drops its first
 * character and decodes the rest as an int. Success and each handled failure end in a Message
 * carrying errCode and idx, sent to mAfterDown. mAfterDown's handleMessage then calls the listener
 * on the thread that constructed this object.
 */
package pr.game.pizzatycoon;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

class readMyRankInfoThread1 extends Thread
{
	/**
	 * Sent as the ur_id form field; a null id becomes the text "null" through the string
	 * concatenation in run.
	 */
	private String mUserId = null;

	/**
	 * Receives (errCode, rank) from mAfterDown.handleMessage; it is never called directly from the
	 * worker thread.
	 */
	private OnIdxListener 	m_onTitleListener	= null;
       
	/**
	 * The connection resources are fields so that disconnect can release whichever ones were
	 * opened, from any exit point of run.
	 */
	private PrintWriter		m_out				= null;
	private BufferedReader	m_in				= null;   
	private HttpURLConnection	m_http				= null;   
	
    readMyRankInfoThread1(String id, OnIdxListener onIdxListener)
    {
    	mUserId					= id;
    	m_onTitleListener		= onIdxListener;
    }
    
    /**
     * Closes the reader, then the writer, then the connection, nulling each so a second call skips
     * it, and sets this thread's interrupt flag; any exception while closing is swallowed so
     * reporting still goes ahead.
     */
    private void disconnect()
    {
    	try
    	{
			if ( m_in != null )
	    	{
	    		m_in.close();
	    		m_in	= null;
	    	}
	       
	    	if ( m_out != null )
	    	{
	    		m_out.close();
	    		m_out	= null;
	    	}
	    	
	    	if ( m_http != null )
	    	{
	    		m_http.disconnect();
	    		m_http	= null;
	    	}

	    	interrupt();    		
    	}
    	catch (Exception e)
    	{
    		
    	}
    }

    /**
     * Releases resources first, then reports the code with idx 0, so the listener sees a rank of 0
     * on every failure. Codes used by run: 6 bad URL, 1 connection or method setup, 4 or 11
     * opening the request body, 5 any response problem.
     */
    void sendErrorMessage(int errCode)
    {
    	disconnect();
    	
		Message msg = new Message();
		Bundle bd = new Bundle();
		bd.putInt("errCode", errCode);
		bd.putInt("idx", 0);
		msg.setData(bd);
		mAfterDown.sendMessage(msg);		    		
    }

    
    @Override
	public void run()
    {
    	URL url = null;
		try 
		{
			// mNation picks the endpoint path; any value other than 1 or 2, including 0, uses the
			// third.
			if ( GConfig.mNation == 1 )
			{
				url = new URL("https://pizza-server.example/pizza/read_my_ranking_info.php");
			}
			else if ( GConfig.mNation == 2 )
			{
				url = new URL("https://pizza-server.example/pizza_ja/read_my_ranking_info.php");
			}
			else 
			{
				url = new URL("https://pizza-server.example/pizza_en/read_my_ranking_info.php");
				
			}	
		} 
		catch (MalformedURLException e) 
		{

			Log.w("titleDataThread", e);
			sendErrorMessage(6);
			return;
		}

		try 
		{
			m_http			= (HttpURLConnection) url.openConnection();
		} 
		catch (IOException e) 
		{
			Log.w("titleDataThread", e);
			sendErrorMessage(1);
			return;
		}
		
		// The 20-second limits and the request method must be set before getOutputStream, which
		// opens the connection.
		m_http.setConnectTimeout(20000);
		m_http.setReadTimeout(20000);
		m_http.setUseCaches(false);
		
		try 
		{
			m_http.setRequestMethod("POST");
		} 
		catch (ProtocolException e) 
		{
			Log.w("titleDataThread", e);
			sendErrorMessage(1);
			return;

		}

		m_http.setDoInput(true);
		m_http.setDoOutput(true);
		m_http.setRequestProperty("content-type", "application/x-www-form-urlencoded");
		
		StringBuffer buffer 		= new StringBuffer();
		buffer.append("ur_id").append("=").append(""+mUserId);
		
		OutputStreamWriter outStream = null;
		try 
		{
			outStream = new OutputStreamWriter(m_http.getOutputStream(),"utf-8");
		} 
		catch (UnsupportedEncodingException e) 
		{
			Log.w("titleDataThread", e);
			sendErrorMessage(4);
			return;
		} 
		catch (IOException e) 
		{
			Log.w("titleDataThread", e);
			sendErrorMessage(11);
			return;
		}
		
		m_out 						= new PrintWriter(outStream);

		m_out.write(buffer.toString());
		m_out.flush();

    	// Closing the writer completes the body before getInputStream, which sends the request and
    	// waits for the reply.
    	m_out.close();
    	m_out	= null;


    	InputStream inputStream = null;
		try 
		{
			inputStream = m_http.getInputStream();
		} 
		catch (IOException e) 
		{
			Log.w("titleDataThread", e);
			sendErrorMessage(5);
			return;
		}
		InputStreamReader reader = null;
		try 
		{
			reader = new InputStreamReader(inputStream,"utf-8");
		} 
		catch (UnsupportedEncodingException e) 
		{
			Log.w("titleDataThread", e);
			sendErrorMessage(5);
			return;
		}
		m_in 						= new BufferedReader(reader);
		

		
		String 	m_result			= null;
		try 
		{

			// Only the first line is used. A null here means the body was empty, which is reported
			// as error 5.
			m_result			= m_in.readLine();
			

		} 
		catch (IOException e) 
		{
			Log.w("titleDataThread", e);
			sendErrorMessage(5);
			return;
		}

		if ( m_result == null )
		{
			sendErrorMessage(5);
			return;
		}

		// the first character of the response is skipped, the rest is the rank
		String idxstr = "";
		int i = 1;
		
		for( ; i < m_result.length(); i++ ){
			
			idxstr = idxstr + m_result.charAt(i);
		
		}

		int nRank;
		try 
		{
			// Example: "x42" gives idxstr "42" and rank 42. A one-character line leaves idxstr
			// empty, so decode throws and error 5 is sent. decode also accepts a sign and 0x, # or
			// leading-0 prefixes, so "x010" decodes as octal, giving 8.
			nRank = Integer.decode(idxstr);
		} 
		catch (NumberFormatException e) 
		{
			Log.w("titleDataThread", e);
			sendErrorMessage(5);
			return;
		}
		
		Message msg = new Message();
		Bundle bd = new Bundle();
		bd.putInt("errCode", 0);
		bd.putInt("idx", nRank);
		msg.setData(bd);
		// The message is queued before disconnect runs; the listener call happens later on the
		// handler's thread.
		mAfterDown.sendMessage(msg);		
		
		
		disconnect();
    }

	
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that constructs this
	 * object, not to this worker, so handleMessage and the listener run there; constructing on a
	 * thread without a Looper throws.
	 */
	Handler mAfterDown = new Handler()
	{        
		@Override
		public void handleMessage(Message msg)
		{
			Bundle bd			= msg.getData();
			int 	nErrCode	= bd.getInt("errCode"); 
			int		nIdx		= bd.getInt("idx");
								
			m_onTitleListener.onResult(nErrCode, nIdx);
		}
		
    };
}
