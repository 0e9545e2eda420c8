/*
 * Sends a JAXB root element through JaxbUtils using a package context path. The test marshals a
 * Book to XML bytes and checks the title element. It then unmarshals the bytes with the test's
 * class loader and compares both fields.
 */
package mineno.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;

import javax.xml.bind.annotation.XmlRootElement;

import org.junit.Test;

public class JaxbUtilsTest {

    /**
     * Listed in mineno/util/jaxb.index, so the package is a JAXB context path.
     */
    @XmlRootElement
    public static class Book {
        /**
         * Public fields without accessors are mapped as child elements by JAXB's default access,
         * which the "<title>" check relies on.
         */
        public String title;
        public int pages;
    }

    @Test
    public void marshallAndUnmarshallByContextPath() throws Exception {
        Book book = new Book();
        book.title = "Proofs";
        book.pages = 120;

        byte[] xml = JaxbUtils.marshall("mineno.util", book);
        // The XML text is the failure message, so a mismatch shows what was produced.
        assertTrue(new String(xml), new String(xml).contains("<title>Proofs</title>"));

        Book read = JaxbUtils.unmarshall("mineno.util", getClass().getClassLoader(), new ByteArrayInputStream(xml));
        assertEquals("Proofs", read.title);
        assertEquals(120, read.pages);
    }
}
