/*
 * Fixed-capacity storage made of five parallel arrays, two of bytes and three of shorts, each
 * sized to the constructor's capacity, plus three empty hashtables and a dirty flag that starts
 * false.
 */
package unnamed;

import java.util.Hashtable;

public class IndexedBuffer {
    /**
     * Length of every array, set once in the constructor.
     */
    public short capacity;

    public byte[] bytesA;
    public short[] shortsA;
    public byte[] bytesB;
    public short[] shortsB;
    public short[] shortsC;

    public Hashtable firstIndex;
    public Hashtable secondIndex;
    public Hashtable thirdIndex;
    public boolean dirty;

    public IndexedBuffer(short cap) {
        capacity = cap;
        bytesA = new byte[capacity];
        shortsA = new short[capacity];
        bytesB = new byte[capacity];
        shortsB = new short[capacity];
        shortsC = new short[capacity];
        firstIndex = new Hashtable();
        secondIndex = new Hashtable();
        thirdIndex = new Hashtable();
        dirty = false;
    }

}
