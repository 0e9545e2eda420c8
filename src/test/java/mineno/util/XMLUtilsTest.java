/*
 * Checks that XMLUtils turns a DOM Document into a tree of ElementInfo nodes with parents,
 * attributes and children. It also checks how the encoding named in an XML declaration is found
 * and used to decode raw bytes.
 */
package mineno.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.w3c.dom.Document;

public class XMLUtilsTest {

    @Test
    public void parseBuildsElementTree() throws Exception {
        String xml = "<!-- c --><a x=\"1\">text<b y=\"2\"><![CDATA[d]]></b><c/></a>";
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes()));

        XMLUtils.ElementInfo root = XMLUtils.parse(doc);
        assertEquals("a", root.name);
        assertNull(root.parent);
        assertEquals("1", root.getAttribute("x"));
        List<XMLUtils.ElementInfo> children = new ArrayList<XMLUtils.ElementInfo>(root.getChildren());
        // Only element children count. The text, the CDATA and the comment before the root add no
        // nodes, which leaves b and c.
        assertEquals(2, children.size());
        assertSame(root, children.get(0).parent);
        assertEquals("2", children.get(0).getAttribute("y"));
        // Each element is printed on its own line as its name with its attributes in braces. Each
        // level of depth adds one tab.
        assertEquals("a{x=1}\n\tb{y=2}\n\tc{}\n", root.toString());
    }

    @Test
    public void encodingComesFromTheDeclaration() throws UnsupportedEncodingException {
        String xml = "<?xml version=\"1.0\" encoding=\"EUC-KR\"?>\n<a>한글</a>";
        // The declaration is read from the encoded bytes, and toString decodes them with it,
        // giving back the original text.
        assertEquals("EUC-KR", XMLUtils.guessEncoding(xml.getBytes("EUC-KR")));
        assertEquals(xml, XMLUtils.toString(xml.getBytes("EUC-KR")));
        // A declaration without an encoding gives null. Single quotes are accepted, and attributes
        // after the encoding are passed over.
        assertNull(XMLUtils.guessEncoding("<?xml version=\"1.0\"?>".getBytes()));
        assertEquals("UTF-8", XMLUtils.guessEncoding("<?xml version=\"1.0\" encoding='UTF-8' standalone=\"no\"?>".getBytes()));
        // Without a declaration, toString gives null.
        assertNull(XMLUtils.toString("<a/>".getBytes()));
        try {
            // An unknown charset name cannot be used to decode.
            XMLUtils.toString("<?xml encoding=\"NO-SUCH\"?>".getBytes());
            fail();
        } catch (UnsupportedEncodingException expected) {
        }
    }
}
