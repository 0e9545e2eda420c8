/*
 * Reads several streams back to back as one, moving to the next only once the current one reports
 * end of stream.
 */
package mineno.util.io;

import mineno.util.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Iterator;

public class CompositeInputStream extends InputStream {
	protected final InputStream[] ins;
	protected final Iterator<InputStream> iter;
	protected InputStream current;
	public CompositeInputStream(InputStream ... ins) {
		this.ins=ins;
		iter=Arrays.asList(ins).iterator();
	}

	@Override
	public int read() throws IOException {
		int ch=0;
		// current starts null, so the first call pulls the first stream; an empty stream is
		// skipped within this same loop.
		while(null==current || (ch=current.read())<0){
			if(!iter.hasNext())
				return -1;
			current=iter.next();
		}
		return ch;
	}
	
	@Override
	public void close() throws IOException {
		StreamUtils.tryClose(ins);
		// skip the streams that were never read
		while(iter.hasNext()) iter.next();
		super.close();
	}
}
