package mineno.util;

import java.util.ArrayList;
import java.util.List;

/**
 * List enables to chain elements.
 *
 */
public class ChainedList<E> extends ArrayList<E> implements List<E> {
    private static final long serialVersionUID = -6465493197400705061L;

    /**
     * Put element.
     *
     * @param element Element to add
     * @return This instance
     */
    public ChainedList<E> addElement(E element) {
        this.add(element);

        return this;
    }
}
