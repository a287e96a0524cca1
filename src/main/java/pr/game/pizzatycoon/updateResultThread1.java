/*
 * Posts the player's id, level and score to a server as a form-encoded request on a worker thread
 * and hands the listener an index taken from the reply. run connects, writes the body, reads the
 * whole response, passes it to XmlParser.getIdx and posts errCode and idx to mAfterDown; failures
 * go through sendErrorMessage. mAfterDown is created with the object, so onResult runs on the
 * constructing thread's looper.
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

class updateResultThread1 extends Thread 
{
	private String mUserId = null;
	private OnIdxListener m_onTitleListener = null;
	private int m_score = 0;
	private int m_lv = 0;

	/**
	 * Kept as fields so disconnect can close whichever were opened before a failure; each is
	 * nulled after closing so a repeated call skips it.
	 */
	private PrintWriter m_out = null;
	private BufferedReader m_in = null;
	private HttpURLConnection m_http = null;	
	
	updateResultThread1( String ur_id, int nLv, int score, OnIdxListener onIdxListener )
	{
		mUserId = ur_id;
		m_onTitleListener = onIdxListener;
		m_score = score;
		m_lv = nLv;
	}

	private void disconnect() 
	{
		try 
		{
			if( m_in != null )
			{ 
				m_in.close(); 
				m_in = null;
			}		
			if( m_out != null )
			{
				m_out.close();
				m_out = null;
			}
			if( m_http != null )
			{
				m_http.disconnect();
				m_http = null;
			}
			// Interrupts this worker itself; exceptions from closing are swallowed so cleanup
			// never throws back into run.
			interrupt();
		} catch( Exception e ) { }		
	}
	
	/**
	 * Cleans up first, then reports errCode with idx 0; each caller returns right after, so one
	 * message is posted per failed run.
	 */
	void sendErrorMessage( int errCode )
	{
		disconnect();
		
		Message msg = new Message();
		Bundle bd = new Bundle();
		bd.putInt("errCode", errCode);
		bd.putInt("idx", 0);
		msg.setData( bd ); 
		mAfterDown.sendMessage(msg);

		return;		
	}

	public void run()
	{		
		URL url;
		try 
		{ 
			// mNation 1 and 2 each select their own endpoint path, and any other value falls back
			// to the third.
			if( GConfig.mNation ==  1 )
				url = new URL( "https://pizza-server.example/pizza/update_result1.php" ); 
			else if( GConfig.mNation == 2 )
				url = new URL( "https://pizza-server.example/pizza_ja/update_result1.php" ); 
			else
				url = new URL( "https://pizza-server.example/pizza_en/update_result1.php" ); 
		} 
		catch( MalformedURLException e ) 
		{ 
			Log.w("titleDataThread", e);
			sendErrorMessage( 6 );
			return; 
		}
		try 
		{
			m_http = (HttpURLConnection)url.openConnection();
		} catch( IOException e ) 
		{ 
			Log.w("titleDataThread", e);
			sendErrorMessage( 1 );
			return; 
		}
	
		// Connect and read each give up after 20 seconds, which reaches the IOException handlers
		// below.
		m_http.setConnectTimeout( 20000 );
		m_http.setReadTimeout( 20000 );
		m_http.setUseCaches( false );
		try
		{
			m_http.setRequestMethod( "POST" );
		} catch( ProtocolException e )
		{
			Log.w("titleDataThread", e);
			sendErrorMessage( 1 );
			return; 
		}
		
		m_http.setDoInput( true );
		m_http.setDoOutput( true );
		m_http.setRequestProperty("content-type", "application/x-www-form-urlencoded");

		// For id "abc", level 7 and score 1200 the body is "ur_id=abc&cur_lv=7&cur_score=1200".
		StringBuffer buffer = new StringBuffer();
		buffer.append( "ur_id" ).append( "=" ).append( mUserId + "&" );
		buffer.append( "cur_lv" ).append( "=" ).append( m_lv +"&" );
		buffer.append( "cur_score" ).append( "=" ).append( "" + m_score );
		

		OutputStreamWriter outStream;
		try 
		{
			outStream = new OutputStreamWriter( m_http.getOutputStream(), "utf-8" );
		} 
		catch( UnsupportedEncodingException e ) 
		{
			Log.w("titleDataThread", e);
			sendErrorMessage( 4 );
			return; 
		} 
		catch (IOException e) 
		{
			Log.w("titleDataThread", e);
			sendErrorMessage( 11 );
			return; 
		}
		
		// Flushing and closing the writer finishes the request body before getInputStream below
		// asks for the reply.
		m_out = new PrintWriter( outStream );
		m_out.write( buffer.toString() );
		m_out.flush();
		m_out.close();
		m_out = null;
		
		InputStream inputStream;
		try 
		{
			inputStream = m_http.getInputStream();
		} catch( IOException e ) 
		{ 
			Log.w("titleDataThread", e);
			sendErrorMessage( 5 );
			return; 
		}
		
		InputStreamReader tmp;
		try
		{
			tmp = new InputStreamReader( inputStream, "utf-8" );
		} catch( UnsupportedEncodingException e )
		{
			Log.w("titleDataThread", e);
			sendErrorMessage( 5 );
			return;
		}
		m_in = new BufferedReader( tmp );

		// Every reply line is kept, each followed by a newline, so the parser gets the full text.
		StringBuffer sb = new StringBuffer();
		String s;
		try 
		{
			while( ( s=m_in.readLine() ) != null )
				sb.append( s+"\n" );
		} catch( IOException e ) 
		{
			Log.w("titleDataThread", e);
			sendErrorMessage( 5 );
			return; 
		}

		// Whatever getIdx returns is passed on unchanged as idx, alongside errCode 0.
		int nIdx = XmlParser.getIdx( sb.toString().getBytes() );
		
		Message msg = new Message();
		Bundle bd = new Bundle();
		bd.putInt("errCode", 0);
		bd.putInt("idx", nIdx );
		msg.setData( bd );
		mAfterDown.sendMessage(msg);
					
		disconnect();
	}

	Handler mAfterDown = new Handler() 
	{
		public void handleMessage(Message msg)
		{
			Bundle bd = msg.getData();
			int nErrCode = bd.getInt("errCode");
			int nIdx = bd.getInt("idx");
			m_onTitleListener.onResult( nErrCode, nIdx );			
		}
	};
}
