/*
 * Reads and writes XML through JAXB, creating a new JAXBContext from the context path on every
 * call, so nothing is shared between calls. The ClassLoader overloads pass their loader to
 * createContext and the others pass null. The byte-array variants buffer the whole document in
 * memory.
 */
package mineno.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;

/**
 * JAXB 관련 유틸리티 클래스입니다.
 * 
 */
public class JaxbUtils {
	protected JaxbUtils() {
	}

	/**
	 * A null loader falls back to the one-argument newInstance, which resolves the context path
	 * with the thread's context class loader.
	 */
	protected static JAXBContext createContext(String context, ClassLoader cl) throws JAXBException {
		if (null == cl) {
			return JAXBContext.newInstance(context);
		}

		return JAXBContext.newInstance(context, cl);
	}

	@SuppressWarnings("unchecked")
	public static <K> K unmarshall(String context, ClassLoader cl, InputStream in) throws JAXBException {
		JAXBContext ctx = createContext(context, cl);
		Unmarshaller unmarshaller = ctx.createUnmarshaller();
		// The cast to K is unchecked, so a wrong type surfaces as ClassCastException where the
		// caller uses the result.
		return (K) unmarshaller.unmarshal(in);
	}

	public static <K> K unmarshall(String context, InputStream in) throws JAXBException {
		return unmarshall(context, null, in);
	}

	public static void marshall(String context, ClassLoader cl, Object obj, OutputStream out) throws JAXBException {
		JAXBContext ctx = createContext(context, cl);
		Marshaller marshaller = ctx.createMarshaller();
		// Every marshalled document is written indented.
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
		marshaller.marshal(obj, out);
	}

	public static byte[] marshall(String context, ClassLoader cl, Object obj) throws JAXBException {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		marshall(context, cl, obj, byteOut);
		return byteOut.toByteArray();
	}

	public static void marshall(String context, Object obj, OutputStream out) throws JAXBException {
		marshall(context, null, obj, out);
	}

	public static byte[] marshall(String context, Object obj) throws JAXBException {
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		marshall(context, obj, byteOut);
		return byteOut.toByteArray();
	}
}
