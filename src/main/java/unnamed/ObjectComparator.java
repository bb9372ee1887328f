package unnamed;

/**
 * Orders two objects: negative, zero or positive as o1 comes before, with or after o2.
 */
public interface ObjectComparator {
    int compare(Object o1, Object o2);
}
