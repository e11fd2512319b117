/*
 * Fetches question updates over HTTP and turns the XML reply into a DOM document. requestUpdate
 * returns the raw body as a UTF-8 string, and parseXml then parses that string. Both methods
 * report failures as toasts through the stored context and return null instead of throwing.
 * Callers must therefore check for null. parseXml also returns null when given null, so a failed
 * request passes straight through to the next step.
 */
package info.melsavio.cavabla;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class WebHelper {

	Context context;

	public WebHelper(Context c) {

		context = c;
		
	}

	/**
	 * Sends a POST with last appended as the query value and reads the whole response body as
	 * UTF-8. Any exception, including a network failure, leaves the result null.
	 */
	public String requestUpdate(long last) {
		
		String response = null;
		
		try {
			
			// Create a new HttpClient and Post Header
	        HttpClient httpclient = new DefaultHttpClient();
	        HttpPost httppost = new HttpPost("http://quiz-api.example/cavabla/api.php?last=" + String.valueOf(last));

	        // Execute HTTP Post Request
	        HttpResponse responsePost = httpclient.execute(httppost);
	        // The entity is read fully before the connection manager is shut down, because
	        // shutting down first would close the stream.
	        String strResponse = EntityUtils.toString(responsePost.getEntity(), HTTP.UTF_8);
	        httpclient.getConnectionManager().shutdown();
	        
	        response = strResponse;
			
		} catch (final Exception e) {
			
			// The request runs off the UI thread, so its error is shown from the main looper.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				public void run() {
					Toast.makeText(context, e.toString(), Toast.LENGTH_LONG).show();
				}
			});
			
		}
		
		return response;
		
	}
	
	public Document parseXml(String xml) {

		Document doc = null;

		if (xml != null) {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			
			try {
				DocumentBuilder db = dbf.newDocumentBuilder();
				InputSource is = new InputSource();
				
				is.setEncoding("UTF-8");
				is.setCharacterStream(new StringReader(xml));
				doc = db.parse(is);
			} 
			catch (ParserConfigurationException e) {
				Toast.makeText(context, "XML parse error: " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
			catch (SAXException e) {
				Toast.makeText(context, "Wrong XML file structure: " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
			catch (IOException e) {	
				Toast.makeText(context, "I/O exeption: " + e.getMessage(), Toast.LENGTH_LONG).show();
			}
		}

		return doc;
		
	}
}
