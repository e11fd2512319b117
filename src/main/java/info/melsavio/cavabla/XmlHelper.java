/*
 * Applies a parsed update reply to the local question store. useXml reads the text of the first
 * response element and picks a reaction, and insertXml copies each question element into
 * DatabaseHelper. Only the NewQuestions status leads to insertion. The three database error codes
 * and BaseIsUpToDate each show a toast, and any other status is ignored. A null document does
 * nothing.
 */
package info.melsavio.cavabla;

import android.content.Context;
import android.widget.Toast;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class XmlHelper {
	
	DatabaseHelper dbH;
	Context c;

	public XmlHelper(Context c, DatabaseHelper dbH) {
		this.dbH = dbH;
		this.c = c;
	}
	
	public void useXml(Document doc) {
		
		if (doc != null) {
			
			// Expects a response element with a text child. Without one, the chain throws a
			// NullPointerException, which this method does not catch.
			String strResponse = doc.getDocumentElement()
									.getElementsByTagName("response")
									.item(0)
									.getChildNodes()
									.item(0)
									.getNodeValue();
			
			if (strResponse.compareTo("DatabaseConnectError") == 0 || strResponse.compareTo("DatabaseSelectError") == 0 || strResponse.compareTo("DatabaseQeuryError") ==0) {
				
				Toast.makeText(c, "Bağışlayın, görünür onlayn bazada problem var. Daha sonra təkrar yoxlayın : " + strResponse, Toast.LENGTH_LONG).show();

			}
			else if (strResponse.compareTo("BaseIsUpToDate") == 0) {
				
				Toast.makeText(c, "Sizin sual bazanız ən son versiyadır. Baza yenilənmədi", Toast.LENGTH_LONG).show();
				
			}
			else if (strResponse.compareTo("NewQuestions") == 0) {
				
				Toast.makeText(c, "Yeni suallar yüklənildi. Suallar oyuna əlavə edilir...", Toast.LENGTH_LONG).show();
				// The same document is scanned again, this time for question elements.
				insertXml(doc);
				
			}
		}
	}
	
	public void insertXml(Document doc) {
		
		String id, level, text, a1, a2, a3, a4, correct;
		
		try {
			
			NodeList suallar = doc.getDocumentElement().getElementsByTagName("question");
			
			// Every question needs all eight child elements with text. One missing field throws,
			// and the catch ends the loop, so rows inserted earlier stay and later ones are
			// skipped.
			for (int i = 0; i < suallar.getLength(); i++) {
				
				Element sual = (Element) suallar.item(i);
				
				id		= sual.getElementsByTagName("id").item(0).getChildNodes().item(0).getNodeValue();
				level	= sual.getElementsByTagName("level").item(0).getChildNodes().item(0).getNodeValue();
				text	= sual.getElementsByTagName("text").item(0).getChildNodes().item(0).getNodeValue();
				a1		= sual.getElementsByTagName("answer1").item(0).getChildNodes().item(0).getNodeValue();
				a2		= sual.getElementsByTagName("answer2").item(0).getChildNodes().item(0).getNodeValue();
				a3		= sual.getElementsByTagName("answer3").item(0).getChildNodes().item(0).getNodeValue();
				a4		= sual.getElementsByTagName("answer4").item(0).getChildNodes().item(0).getNodeValue();
				correct	= sual.getElementsByTagName("correct").item(0).getChildNodes().item(0).getNodeValue();
				
				// Values go in as the raw strings from the XML, with no conversion of level or
				// correct here.
				dbH.insert(null, id, level, text, a1, a2, a3, a4, correct);
				
			}
		} catch (Exception e) {
			Toast.makeText(c, e.toString(), Toast.LENGTH_LONG).show();
		}
	}
}
