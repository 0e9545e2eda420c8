/*
 * Parses indentation-structured text resources into Preference entries. load reads each URL of the
 * source fully into memory and hands it to read, which joins continued lines and passes each
 * logical line to processLine with a stack of enclosing key names. Bracketed section headers pick
 * the namespace, tab depth picks the parent keys, and each key line registers a dotted key with
 * the text after '='.
 */
package mineno.config.loader;

import mineno.config.Preference;
import mineno.constant.IStringConstants;
import mineno.util.CollectionUtils;
import mineno.util.Msg;
import mineno.util.StreamUtils;
import mineno.util.StringUtils;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.net.URL;
import java.text.ParseException;
import java.util.Iterator;
import java.util.Stack;

public class StructuredResourceReader extends AbstractLoader implements IStringConstants {

    protected enum Status {
        ST_INDENT,
        ST_ATTR,
        ST_VAL
    }

    protected final static String SEC_OPEN = "[";

    protected final static String SEC_CLOSE = "]";

    protected final static String PREFIX_COMMENT = "#";

    protected final static char CH_ATTR_VAL = '=';

    protected final static char CH_ESCAPE = '\\';

    /**
     * Prefix put before every section name; load sets it from its argument.
     */
    protected String ns = "";

    /**
     * Namespace passed to register; null until a section header appears, which means the default
     * namespace, and not reset between resources.
     */
    protected String title = null;

    public StructuredResourceReader(Source src) {
        super(src);
    }

    public void load(String ns) throws IOException {
        Iterator<URL> iter = src.iterator();
        InputStream in;
        this.ns = StringUtils.nvl(ns);

        while (iter.hasNext()) {
            URL url = iter.next();

            in = url.openStream();
            try {
                ByteArrayInputStream byteIn = new ByteArrayInputStream(StreamUtils.getBytes(in));
                read(byteIn);
            } finally {
                StreamUtils.tryClose(in);
            }
        }
    }

    protected void read(InputStream in) throws IOException {
        // Decodes with the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String line = null, pending = "";
        // Key names of the enclosing lines, outermost first; it starts empty for each resource.
        Stack<String> names = new Stack<String>();

        try {
            while (null != (line = reader.readLine())) {
                // pending carries a continued line's text, minus its backslash, into the next
                // physical line.
                pending = pending + line;
                pending = processLine(pending, names);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Parses one logical line. Returns the pending text when the line continues
     * with a trailing escape, otherwise an empty string.
     */
    protected String processLine(String line, Stack<String> names) throws ParseException {

        if (line.startsWith(PREFIX_COMMENT)) return "";

        // Counts the backslashes at the end of the text. An odd count marks a continuation, and
        // the last character is dropped.
        int cnt = 0;
        for (int i = line.length() - 1; 0 <= i && CH_ESCAPE == line.charAt(i); i--) {
            cnt++;
        }
        // For "a=1\" the count is 1 and "a=1" is carried over; "a=1\\" has a count of 2 and is
        // parsed now.
        if (1 == (cnt % 2)) return line.substring(0, line.length() - 1);

        if (line.startsWith(SEC_OPEN) && line.endsWith(SEC_CLOSE)) {
            // "[db]" with prefix "app." sets title "app.db"; spaces around the name are trimmed.
            title = this.ns + line.substring(1, line.length() - 1).trim();
            return "";
        }

        try {
            StringReader reader = new StringReader(line);
            int ch = 0;
            Status status = Status.ST_INDENT;
            int nTab = 0;
            StringBuilder nameBuffer = new StringBuilder(), valBuffer = new StringBuilder();
            boolean bEscape = false;
            int nRead = 0;

            while (0 <= (ch = reader.read())) {
                nRead++;
                switch (status) {
                case ST_INDENT:
                    if ('\t' == ch) {
                        nTab++;
                        continue;
                    }
                    // A line with n tabs keeps only its n nearest ancestors, so a dedent closes
                    // the deeper keys.
                    while (nTab < names.size())
                        names.pop();
                    status = Status.ST_ATTR;
                case ST_ATTR:
                    // The dot check comes before the escape check, so even an escaped '.' in a key
                    // is rejected; dots after '=' belong to the value.
                    if ('.' == ch) throw new ParseException(Msg.bind("{0}에 허용하지 않는 문자 '.'가 포함되어 있습니다.", line), nRead);
                    if (bEscape) {
                        nameBuffer.append((char) ch);
                        bEscape = false;
                    } else if (CH_ESCAPE == ch) bEscape = true;
                    else if (CH_ATTR_VAL == ch) status = Status.ST_VAL;
                    else nameBuffer.append((char) ch);
                    continue;
                case ST_VAL:
                    valBuffer.append((char) ch);
                    continue;
                }
            }
            // Blank or tab-only lines register nothing and leave the stack unchanged.
            if (status == Status.ST_INDENT) return "";

            StringBuilder qn = new StringBuilder();
            int n = CollectionUtils.size(names);

            for (int i = 0; i < n; i++) {
                qn.append(names.get(i));
                qn.append('.');
            }
            qn.append(StringUtils.trim(nameBuffer.toString()));
            // Pushed even without '=', so a key line also becomes the parent of more-indented
            // lines; with an empty prefix under [app], "server" then "\tport=80" registers
            // "server" with an empty value and "server.port" with "80" in namespace "app".
            names.push(StringUtils.trim(nameBuffer.toString()));
            Preference.register(this.title, qn.toString(), valBuffer.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }
}
