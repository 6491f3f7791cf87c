/*
 * Append-only list stored as a chain of arrays, so growing never copies earlier elements. Each
 * chunk holds chunkSize elements plus one extra slot that points to the next chunk. add fills the
 * tail chunk and starts a new one when it is full. toString walks the chain from head, following
 * the link slot, for size elements.
 */
package app.net;

import java.util.ArrayList;
import java.util.List;

public class ChunkedArrayList {

    public final int chunkSize;

    public Object[] head;

    public Object[] tail;

    public int tailIndex;

    public volatile int size;
    
    public ChunkedArrayList(int chunkSize) {
        this.chunkSize = chunkSize;
    }

    public void add(Object e) {
        // In every branch size is written last, so the element and any new link are stored before
        // the larger volatile size becomes visible.
        int s = size;
        if (s == 0) {
            Object[] array = new Object[chunkSize + 1];
            array[0] = e;
            tailIndex = 1;
            head = tail = array;
            size = 1;
        } else {
            // With chunkSize 2, adding a, b and c gives [a, b, link] then [c, null, null], and
            // tailIndex is 1 after c.
            int i = tailIndex;
            if (i == chunkSize) {
                // the last slot of a full chunk links to the next chunk
                Object[] array = new Object[chunkSize + 1];
                array[0] = e;
                tailIndex = 1;
                tail[i] = array;
                tail = array;
                size = s + 1;
            } else {
                tail[i] = e;
                tailIndex = i + 1;
                size = s + 1;
            }
        }
    }

    public Object[] getHead() {
        return head;
    }

    public int getSize() {
        return size;
    }

    @Override
    public String toString() {
        int capacity = getSize();
        List list = new ArrayList(capacity + 1);

        Object  list2[] = getHead();
        int j = 0;
        int chunkSize = this.chunkSize;
        for(int i = 0; i< capacity; ){
            list.add(list2[j++]);
            i++;
            if(j == chunkSize){
                list2 = (Object[])list2[chunkSize];
                j=0;
            }
        }
        return  list.toString();
    }
}
