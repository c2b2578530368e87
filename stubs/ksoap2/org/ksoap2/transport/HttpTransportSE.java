// Stand-in for the ksoap2 library (not served by Maven Central): only the members SoapRequest calls.
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Posts a SOAP 1.1 envelope over HTTP and reads the reply's body element back into the envelope. */
public class HttpTransportSE {
	private final String url;
	/** Set by callers; this stand-in keeps no dumps. */
	public boolean debug;

	public HttpTransportSE(String url) {
		this.url = url;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Document doc = factory.newDocumentBuilder().newDocument();
		Element env = doc.createElementNS(SoapEnvelope.ENV, "v:Envelope");
		Element body = doc.createElementNS(SoapEnvelope.ENV, "v:Body");
		SoapObject out = (SoapObject) envelope.bodyOut;
		Element method = doc.createElementNS(out.getNamespace(), "n0:" + out.getName());
		boolean qualified = envelope instanceof SoapSerializationEnvelope && ((SoapSerializationEnvelope) envelope).dotNet;
		for (int i = 0; i < out.getPropertyCount(); i++) {
			Element param = qualified ? doc.createElementNS(out.getNamespace(), "n0:" + out.getPropertyName(i))
					: doc.createElement(out.getPropertyName(i));
			param.setTextContent(out.getPropertyAsString(i));
			method.appendChild(param);
		}
		doc.appendChild(env).appendChild(body).appendChild(method);
		StringWriter request = new StringWriter();
		TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(request));
		byte[] bytes = request.toString().getBytes("UTF-8");

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
		conn.setRequestProperty("SOAPAction", soapAction);
		OutputStream os = conn.getOutputStream();
		os.write(bytes);
		os.close();
		InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = is.read(buf)) > 0;) {
			reply.write(buf, 0, n);
		}
		is.close();

		Document in = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(reply.toByteArray()));
		Element replyBody = (Element) in.getElementsByTagNameNS(SoapEnvelope.ENV, "Body").item(0);
		Element first = firstElement(replyBody);
		if (first == null || "Fault".equals(first.getLocalName())) {
			// A fault is kept as a plain Exception holding all the text inside the fault element,
			// joined, where ksoap2 keeps a SoapFault that carries faultcode and faultstring.
			envelope.bodyIn = new Exception(first == null ? "empty SOAP body" : first.getTextContent());
			return;
		}
		SoapObject result = new SoapObject(first.getNamespaceURI(), first.getLocalName());
		for (Node n = first.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				String text = n.getTextContent();
				// Every child becomes its text content, with nested elements flattened, where
				// ksoap2 builds nested SoapObjects or SoapPrimitives; an empty leaf gives
				// "anyType{}", as an empty ksoap2 SoapObject prints.
				result.addProperty(n.getLocalName(), text.length() == 0 && firstElement((Element) n) == null ? "anyType{}" : text);
			}
		}
		envelope.bodyIn = result;
	}

	private static Element firstElement(Element parent) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() == Node.ELEMENT_NODE) {
				return (Element) n;
			}
		}
		return null;
	}
}
