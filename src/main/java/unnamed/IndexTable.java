package unnamed;

import java.util.Hashtable;

/**
 * A lookup from keys to slots of an IndexedBuffer.
 */
public class IndexTable extends Hashtable {
}
