package mineno.util;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * XML을 이용하여 업무를 처리하기 위한 도구입니다.
 *
 */
public final class XMLUtils {

    private XMLUtils() {
    }

    /**
     * XML Element 정보를 관리하기 위한 도구입니다.
     *
     */
    public static class ElementInfo {

        /** 부모 엘리먼트 정보를 관리합니다. ( may null ) */
        public final ElementInfo parent;
        /** 엘리먼트 이름입니다. */
        public final String name;
        /** 자식 Element 정보를 관리합니다. ( never null ) */

        private Collection< ElementInfo > children = new ArrayList< ElementInfo >();
        /** Element에 설정된 속성을 관리합니다. ( never null ) */
        public HashMap< String, String > attrs = new HashMap< String, String >();

        /**
         *  ElementInfo 도구를 준비합니다.
         *
         *  @param name Element 이름
         */
        public ElementInfo( String name ) {
            // Creates a root entry: it has no parent and is added to no children list.
            this( null, name );
        }

        /**
         * ElementInfo 도구를 준비합니다.
         *
         * @param parent 부모 Element
         * @param name Element 이름
         */
        public ElementInfo( ElementInfo parent, String name ) {
            this.parent = parent;
            this.name = name;

            // Registering here keeps children in construction order, which for parse is document
            // order.
            if ( null != parent ) {
                parent.children.add( this );
            }
        }

        /**
         * 자식 노드 정보를 제공합니다.
         *
         * @return 자식 노드 정보
         */
        public Collection< ElementInfo > getChildren() {
            return Collections.unmodifiableCollection( children );
        }

        /**
         * 설정된 속성 값을 제공합니다.
         *
         * @param key 속성명
         *
         * @return 속성 값
         */
        public String getAttribute( String key ) {
            return attrs.get( key );
        }

        /**
         * 설정된 속성명들을 제공합니다.
         */
        public Collection< String > getAttributes()  {
            // The view is backed by attrs, so keys put into attrs later show up in it.
            return Collections.unmodifiableCollection( attrs.keySet() );
        }

        /**
         * 속성을 추가합니다. 이미 존재하는 경우 값이 덮어 씌여 집니다.
         *
         * @param key 속성명
         * @param value 속성값
         */
        private void addAttribute( String key, String value ) {
            attrs.put( key, value );
        }

        /** 지정한 들여쓰기 깊이로 시각화 합니다. */
        public String toString( int indent ) {
            StringBuilder buffer = new StringBuilder();

            for ( int i = 0; i < indent; ++i ) {
                buffer.append( '\t' );
            }

            buffer.append( name );
            // Attributes print through HashMap.toString in no fixed order; a root "a" with child
            // "b" carrying x=1 gives "a{}\n\tb{x=1}\n".
            buffer.append( attrs );
            buffer.append( '\n' );

            for ( ElementInfo child : children ) {
                buffer.append( child.toString( indent + 1 ) );
            }

            return buffer.toString();
        }

        /** root로 부터 시각화 합니다. */
        public String toString( ) {
            return toString( 0 );
        }
    }

    /** 지정한 노드를 재귀적으로 순회하며 Element 정보를 구성합니다. */
    private static ElementInfo iterate( Node node, ElementInfo parent ) {
        // Returns the ElementInfo made for node. For a document it returns the first one made
        // among its children, which is the root element. Attribute and skipped nodes hand back
        // parent.
        int nodeType = node.getNodeType();

        ElementInfo elementInfo = null;

        String elementName = null;

        NodeList children = null;

        switch ( nodeType ) {
            case Node.ATTRIBUTE_NODE:

                Attr attr = ( Attr ) node;
                // parent is the element's own info here, since attributes are reached only from
                // the loop at the end of this method.
                parent.addAttribute( attr.getName(), attr.getValue() );

                return parent;

            case Node.ELEMENT_NODE:

                Element element = ( Element )node;

                elementName = element.getNodeName();
                elementInfo = new ElementInfo( parent, elementName );

                break;

            // A document gets no entry of its own; its children are visited with a null parent, so
            // the root element's info has parent null.
            case Node.DOCUMENT_NODE:
                Document doc = ( Document ) node;

                elementName = doc.getNodeName();

                break;

            case Node.CDATA_SECTION_NODE:
            case Node.COMMENT_NODE:
            case Node.DOCUMENT_FRAGMENT_NODE:
            case Node.DOCUMENT_TYPE_NODE:
            case Node.ENTITY_NODE:
            case Node.ENTITY_REFERENCE_NODE:
            case Node.NOTATION_NODE:
            case Node.PROCESSING_INSTRUCTION_NODE:
            case Node.TEXT_NODE:
                // Text and CDATA are dropped, so element text content is never recorded.
                return parent;

            default:
                break;
        }

        ElementInfo ret = elementInfo;

        children = node.getChildNodes();

        int nElement = children.getLength();

        for ( int i = 0; i < nElement; ++i ) {
            ElementInfo temp = iterate( children.item( i ), elementInfo );

            // For a document, this skips the nulls returned for a leading comment or doctype and
            // keeps the first real element.
            if ( null == ret ) {
                ret = temp;
            }
        }

        NamedNodeMap attrs = node.getAttributes();

        // Only elements carry attributes; for a document this is null.
        if ( null == attrs ) {
            return ret;
        }

        int nAttr = attrs.getLength();

        for ( int i = 0; i < nAttr; ++i ) {
            iterate( attrs.item( i ), elementInfo );
        }

        return ret;
    }

    /**
     * document 정보로 부터 root Element 정보를 읽습니다.
     *
     * @param doc root Element를 읽어 들일 doucment 정보
     *
     * @return root출력 정보
     */
    public static ElementInfo parse( Document doc ) {
        return iterate( doc, null );
    }

    /**
     * XML 컨텐츠 인코딩을 추측합니다. 추측할 수 없는 경우 null이 리턴됩니다.
     *
     * @param contents 바이트 단위 입출력 컨텐츠
     */
    public static String guessEncoding( byte [] contents ) {
        if ( null == contents ) {
            return null;
        }

        int lineSepIndex = 0;
        int contentsLength = contents.length;

        // Only the first line is searched: everything before the first '\n', or the whole array if
        // there is none.
        for ( ; lineSepIndex < contentsLength; ++lineSepIndex ) {
            if ( ( byte ) '\n' == contents[ lineSepIndex ] ) {
                break;
            }
        }

        // Decoded with the platform default charset, which is enough for an ASCII declaration.
        String header = new String( contents, 0, lineSepIndex );

        int encodingIndex = header.indexOf( "encoding" );

        if ( 0 > encodingIndex ) {
            return null;
        }

        // The value sits between the next two quotes of the kind that comes first, double or
        // single, e.g. encoding="EUC-KR" or encoding='EUC-KR' yields EUC-KR.
        int doubleIndex = header.indexOf( '"', encodingIndex );
        int singleIndex = header.indexOf( '\'', encodingIndex );
        char quote = ( ( 0 <= singleIndex ) && ( ( 0 > doubleIndex ) || ( singleIndex < doubleIndex ) ) ) ? '\'' : '"';
        int startIndex = ( ( '"' == quote ) ? doubleIndex : singleIndex ) + 1;
        int endIndex = header.indexOf( quote, startIndex );

        if ( ( 0 < startIndex ) && ( 0 <= endIndex ) ) {
            return header.substring( startIndex, endIndex );
        }

        return null;
    }

    /**
     * 추측한 인코딩으로 해당 내용을 문자열로 표현합니다.
     * 인코딩을 추측할 수 없는 경우 null이 리턴됩니다.
     */
    public static String toString( byte [] contents ) throws UnsupportedEncodingException {
        String encoding = guessEncoding( contents );

        if ( null == encoding ) {
            return null;
        }

        // Throws UnsupportedEncodingException when the declared name is not a charset the JVM
        // knows.
        return new String( contents, encoding );
    }
}
