/*
 * Downloads the ranking list on a background thread and hands it, parsed into UserData entries, to
 * an OnTitleByIdxListener. run() sends an empty POST to an endpoint chosen by GConfig.mNation and
 * reads the whole response as text. The text, or an error code with null data, travels in a
 * Message to mAfterDown. There, on the thread that built this object, XmlParser.titleData parses
 * the text and the listener is called. The error-code scheme and the cleanup in disconnect match
 * readMyRankInfoThread1.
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
import java.util.ArrayList;

class titleDataByIdxThread extends Thread
{
	/**
	 * Receives (errCode, list); the list is null whenever errCode is nonzero or parsing returned
	 * null.
	 */
	private OnTitleByIdxListener 	m_onTitleListener	= null;
       
	/**
	 * Fields let disconnect release whatever was opened; each is nulled after closing so repeated
	 * calls skip it.
	 */
	private PrintWriter		m_out				= null;
	private BufferedReader	m_in				= null;   
	private HttpURLConnection	m_http				= null;   
	
    titleDataByIdxThread(OnTitleByIdxListener onListener)
    {
    	m_onTitleListener	= onListener;
    }
    
    /**
     * Closes the reader, then the writer, then the connection, and sets this thread's interrupt
     * flag; exceptions while closing are ignored.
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
     * Cleans up, then reports errCode with null data; mAfterDown skips parsing for any nonzero
     * code. Codes: 6 bad URL, 1 connection or method setup, 4 or 11 opening the body, 5 reading
     * the response.
     */
    void sendErrorMessage(int errCode)
    {
    	disconnect();
    	
		Message msg = new Message();
		Bundle bd = new Bundle();
		bd.putInt("errCode", errCode);
		bd.putString("data", null);
		msg.setData(bd);
		mAfterDown.sendMessage(msg);		    		
    }

    
    @Override
	public void run()
    {
    	URL url = null;
		try 
		{
			// Endpoint path follows mNation; values other than 1 or 2 use the third.
			if ( GConfig.mNation == 1 )
			{
				url = new URL("https://pizza-server.example/pizza/read_ranking.php");
			}
			else if ( GConfig.mNation == 2 )
			{
				url = new URL("https://pizza-server.example/pizza_ja/read_ranking.php");
			}
			else 
			{
				url = new URL("https://pizza-server.example/pizza_en/read_ranking.php");
				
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
		
		// 25-second limits; all setup must happen before getOutputStream opens the connection.
		m_http.setConnectTimeout(25000);
		m_http.setReadTimeout(25000);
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
		
		// Nothing is appended, so the POST body is empty.
		StringBuffer buffer 		= new StringBuffer();
		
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

    	// Closing the writer finishes the body before getInputStream sends the request.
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
		

		
		StringBuffer sb			= new StringBuffer();
		String 	m_result			= null;
		try 
		{
			// Every line is kept with "\n" appended, so a two-line reply "a","b" becomes "a\nb\n";
			// an empty reply gives "" with errCode 0.
			while((m_result = m_in.readLine()) != null)
			{
				sb.append(m_result + "\n");
			}

		} 
		catch (IOException e) 
		{
			Log.w("titleDataThread", e);
			sendErrorMessage(5);
			return;
		}
        String data = sb.toString();
		
		Message msg = new Message();
		Bundle bd = new Bundle();
		bd.putInt("errCode", 0);
		bd.putString("data", data);
		msg.setData(bd);
		// The message is queued first; disconnect only releases resources and does not affect
		// delivery.
		mAfterDown.sendMessage(msg);		
		disconnect();
    }

	
	/**
	 * The no-argument constructor binds to the Looper of the constructing thread, so parsing and
	 * the listener call run there, not on this worker thread.
	 */
	Handler mAfterDown = new Handler()
	{        
		@Override
		public void handleMessage(Message msg)
		{
			Bundle bd			= msg.getData();
			int 	nErrCode	= bd.getInt("errCode"); 
			
			ArrayList<UserData> dataList 	= null;
			if ( nErrCode == 0 )
			{
				// The text is converted with the platform default charset before parsing; parse
				// output drives the null check below.
				dataList = XmlParser.titleData(bd.getString("data").getBytes());
			}
			if ( dataList != null )
        	{
				m_onTitleListener.onResult(nErrCode, dataList);
        	}
        	else
        	{
        		m_onTitleListener.onResult(nErrCode, null);
        	}
		}
    };
}
